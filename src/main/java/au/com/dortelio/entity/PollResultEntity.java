/*
 * Carries one poll vote as Gson maps it from JSON, with a convenience constructor that fills every
 * field at once; the rest are plain accessors with no checks.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PollResultEntity extends BaseEntity {
    @SerializedName("other")
    private String other;
    @SerializedName("vote")
    private String vote;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String username;
    @SerializedName("count")
    private int count;

    public PollResultEntity() {
        super(false, 1, null);
    }

    /**
     * Runs this() first for BaseEntity's fixed arguments, then sets the id through the inherited
     * setId because that field is not declared here. All six values are stored as passed, nulls
     * included.
     */
    public PollResultEntity(String id, String vote, String userId, String username, int count, String other) {
        this();
        setId(id);
        this.vote = vote;
        this.userId = userId;
        this.username = username;
        this.count = count;
        this.other = other;
    }

    public final String getOther() {
        return this.other;
    }

    public final void setOther(String other) {
        this.other = other;
    }

    public final String getVote() {
        return this.vote;
    }

    public final void setVote(String vote) {
        this.vote = vote;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    /**
     * count is a plain int, so a missing "count" key reads 0.
     */
    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
