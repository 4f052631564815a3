/*
 * Models one library item as Gson reads it, with String details plus three lists whose elements
 * are themselves LibraryEntity objects. Because of that recursion, the same key mapping parses
 * both the item and each borrowers, likes and reviews entry. Each entry fills only the keys it
 * carries and leaves the rest null. Accessors store and return references directly, without
 * copying or validation.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LibraryEntity extends BaseEntity {
    @SerializedName("author")
    private String author;
    @SerializedName("bibkey")
    private String bibKey;
    /**
     * Nested LibraryEntity entries can carry their own borrowers, likes and reviews, so Gson
     * follows the nesting as deep as the JSON goes; a missing key leaves the list null.
     */
    @SerializedName("borrowers")
    private ArrayList<LibraryEntity> borrowers;
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    @SerializedName("description")
    private String description;
    @SerializedName("isbnnumber")
    private String isbnNumber;
    @SerializedName("likes")
    private ArrayList<LibraryEntity> likes;
    @SerializedName("picture")
    private String picture;
    /**
     * review (one String) and reviews (a list) come from separate keys, and nothing links the
     * single String to the list.
     */
    @SerializedName("review")
    private String review;
    @SerializedName("reviews")
    private ArrayList<LibraryEntity> reviews;
    @SerializedName("status")
    private String status;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("title")
    private String title;
    /**
     * totalLikes is a String stored as sent, not a count derived from likes. It can differ from
     * likes.size() and must be parsed before any arithmetic, e.g. "12" becomes 12 through
     * Integer.parseInt.
     */
    @SerializedName("totallikes")
    private String totalLikes;
    @SerializedName("user")
    private String user;
    @SerializedName("userid")
    private String userId;

    /**
     * Only constructor, with the shared BaseEntity setup; nested entries that Gson creates go
     * through it too, so every list element gets the same base state.
     */
    public LibraryEntity() {
        super(false, 1, null);
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getBibKey() {
        return this.bibKey;
    }

    public final void setBibKey(String bibKey) {
        this.bibKey = bibKey;
    }

    public final ArrayList<LibraryEntity> getBorrowers() {
        return this.borrowers;
    }

    public final void setBorrowers(ArrayList<LibraryEntity> borrowers) {
        this.borrowers = borrowers;
    }

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getIsbnNumber() {
        return this.isbnNumber;
    }

    public final void setIsbnNumber(String isbnNumber) {
        this.isbnNumber = isbnNumber;
    }

    /**
     * Returns the live list; changing it changes this item but does not touch totalLikes.
     */
    public final ArrayList<LibraryEntity> getLikes() {
        return this.likes;
    }

    public final void setLikes(ArrayList<LibraryEntity> likes) {
        this.likes = likes;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public final String getReview() {
        return this.review;
    }

    public final void setReview(String review) {
        this.review = review;
    }

    public final ArrayList<LibraryEntity> getReviews() {
        return this.reviews;
    }

    public final void setReviews(ArrayList<LibraryEntity> reviews) {
        this.reviews = reviews;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTotalLikes() {
        return this.totalLikes;
    }

    public final void setTotalLikes(String totalLikes) {
        this.totalLikes = totalLikes;
    }

    public final String getUser() {
        return this.user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
