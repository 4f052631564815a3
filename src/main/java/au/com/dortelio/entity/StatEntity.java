/*
 * Holds a set of activity figures and a list of UserEntity log records, filled by Gson from the
 * keys named in each @SerializedName. Every field other than logs is a String, so callers must
 * parse a figure before any arithmetic. A key absent from the JSON leaves its field null rather
 * than zero.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatEntity extends BaseEntity {
    /**
     * The getter returns this same list and the setter stores the caller's list, so changes made
     * on either side are shared rather than copied.
     */
    @SerializedName("logs")
    private ArrayList<UserEntity> logs;
    @SerializedName("posts")
    private String posts;
    @SerializedName("sleepchecks")
    private String sleepChecks;
    @SerializedName("sytaliochanges")
    private String sytalioChanges;
    @SerializedName("totalposts")
    private String totalPosts;
    /**
     * The total and the last-30 total come from separate keys and are stored independently.
     * Nothing here checks one against the other.
     */
    @SerializedName("totalpostslast30")
    private String totalPostsLast30;
    @SerializedName("totalreflections")
    private String totalReflections;

    public StatEntity() {
        super(false, 1, null);
    }

    public final ArrayList<UserEntity> getLogs() {
        return this.logs;
    }

    public final void setLogs(ArrayList<UserEntity> logs) {
        this.logs = logs;
    }

    public final String getPosts() {
        return this.posts;
    }

    public final void setPosts(String posts) {
        this.posts = posts;
    }

    public final String getSleepChecks() {
        return this.sleepChecks;
    }

    public final void setSleepChecks(String sleepChecks) {
        this.sleepChecks = sleepChecks;
    }

    public final String getSytalioChanges() {
        return this.sytalioChanges;
    }

    public final void setSytalioChanges(String sytalioChanges) {
        this.sytalioChanges = sytalioChanges;
    }

    public final String getTotalPosts() {
        return this.totalPosts;
    }

    public final void setTotalPosts(String totalPosts) {
        this.totalPosts = totalPosts;
    }

    public final String getTotalPostsLast30() {
        return this.totalPostsLast30;
    }

    public final void setTotalPostsLast30(String totalPostsLast30) {
        this.totalPostsLast30 = totalPostsLast30;
    }

    public final String getTotalReflections() {
        return this.totalReflections;
    }

    public final void setTotalReflections(String totalReflections) {
        this.totalReflections = totalReflections;
    }
}
