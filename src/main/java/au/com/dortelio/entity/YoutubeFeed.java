/*
 * Models every level of a nested feed JSON with one recursive type: community, group, starRating,
 * statistics and thumbnail are themselves YoutubeFeed, so Gson fills the same class at each depth
 * and a node carries only the keys its JSON object has. For example {"statistics":{"views":10}}
 * yields getStatistics().getViews() == 10 while the top-level getViews() stays null.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YoutubeFeed extends BaseEntity {
    /**
     * Boxed Double and Integer rather than primitives, so a missing key reads as null instead of
     * 0; callers that unbox must check for null first.
     */
    @SerializedName("average")
    private Double average;
    /**
     * A nested getter returns null when its JSON object is absent, so a chain such as
     * getGroup().getThumbnail() needs a null check at each step.
     */
    @SerializedName("community")
    private YoutubeFeed community;
    @SerializedName("group")
    private YoutubeFeed group;
    @SerializedName("starrating")
    private YoutubeFeed starRating;
    @SerializedName("statistics")
    private YoutubeFeed statistics;
    @SerializedName("thumbnail")
    private YoutubeFeed thumbnail;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("videoid")
    private String videoId;
    @SerializedName("views")
    private Integer views;

    public YoutubeFeed() {
        super(false, 1, null);
    }

    public final Double getAverage() {
        return this.average;
    }

    public final void setAverage(Double average) {
        this.average = average;
    }

    public final YoutubeFeed getCommunity() {
        return this.community;
    }

    public final void setCommunity(YoutubeFeed community) {
        this.community = community;
    }

    public final YoutubeFeed getGroup() {
        return this.group;
    }

    public final void setGroup(YoutubeFeed group) {
        this.group = group;
    }

    public final YoutubeFeed getStarRating() {
        return this.starRating;
    }

    public final void setStarRating(YoutubeFeed starRating) {
        this.starRating = starRating;
    }

    public final YoutubeFeed getStatistics() {
        return this.statistics;
    }

    public final void setStatistics(YoutubeFeed statistics) {
        this.statistics = statistics;
    }

    public final YoutubeFeed getThumbnail() {
        return this.thumbnail;
    }

    public final void setThumbnail(YoutubeFeed thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final Integer getViews() {
        return this.views;
    }

    public final void setViews(Integer views) {
        this.views = views;
    }
}
