/*
 * Holds one comment as read from JSON by Gson: its text, an optional media URL, the time it was
 * added, and the users who liked it. It also carries identity strings for the user and for staff.
 * Fields are reached through plain get/set pairs, and nothing here links the user fields to the
 * staff fields or checks them.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentEntity extends BaseEntity {
    @SerializedName("comment")
    private String comment;
    /**
     * The timestamp is a DateEntity rather than a java.util.Date, so it is built from the nested
     * JSON object.
     */
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    /**
     * A count of likes is the size of this list, but the list is null when the key is missing.
     * Treat null as zero before counting.
     */
    @SerializedName("likedby")
    private ArrayList<UserEntity> likedBy;
    @SerializedName("mediaurl")
    private String mediaUrl;
    /**
     * user, username and userId come from separate keys. No code here keeps them consistent, so
     * one may be set while another is null.
     */
    @SerializedName("user")
    private String user;
    @SerializedName("staff")
    private String staff;
    /**
     * The staff identity comes from its own keys, independent of the user fields above.
     */
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("userid")
    private String userId;
    /**
     * User type is raw text, compared as a string by any caller.
     */
    @SerializedName("usertype")
    private String userType;
    @SerializedName("username")
    private String username;

    /**
     * Same fixed BaseEntity arguments as the other entities. Gson creates instances through it.
     */
    public CommentEntity() {
        super(false, 1, null);
    }

    public final String getComment() {
        return this.comment;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final ArrayList<UserEntity> getLikedBy() {
        return this.likedBy;
    }

    public final void setLikedBy(ArrayList<UserEntity> likedBy) {
        this.likedBy = likedBy;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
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

    public final String getUserType() {
        return this.userType;
    }

    public final void setUserType(String userType) {
        this.userType = userType;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getStaff() {
        return this.staff;
    }

    public final void setStaff(String staff) {
        this.staff = staff;
    }

    public final String getStaffId() {
        return this.staffId;
    }

    public final void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}
