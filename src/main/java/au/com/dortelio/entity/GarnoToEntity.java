/*
 * Holds a record of ten numbered goal texts, each with its own completion flag, plus dates,
 * comments, media and status text, as read from or written to JSON with Gson. Each field is bound
 * to a lowercase key by @SerializedName. Gson sets the fields directly, and the final accessors
 * only read or replace them. Keys absent from the JSON leave fields null or false.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GarnoToEntity extends BaseEntity {
    /**
     * A single string under the child key; nothing here checks it against any other record.
     */
    @SerializedName("child")
    private String child;
    /**
     * Separate from initialcomments; both are kept as text exactly as received.
     */
    @SerializedName("commentsforparents")
    private String commentsForParents;
    /**
     * Typed as Date and parsed by the Date handling of the Gson instance in use, while startdate
     * and enddate stay plain text.
     */
    @SerializedName("date")
    private Date date;
    /**
     * Kept as text, with no parsing and no check that it falls after startDate.
     */
    @SerializedName("enddate")
    private String endDate;
    /**
     * Goals one to ten are separate fields, each with a matching goalNcompleted Boolean under its
     * own key. No array or loop links them, so adding a goal needs a new field pair, new keys and
     * four accessors.
     */
    @SerializedName("goal1")
    private String goal1;
    /**
     * Sits after goal1 in alphabetical key order; Gson matches fields by key name, so this order
     * does not change parsing.
     */
    @SerializedName("goal10")
    private String goal10;
    /**
     * Boxed Boolean, so each completion flag has three states: true, false, or null when the key
     * is absent.
     */
    @SerializedName("goal10completed")
    private Boolean goal10Completed;
    @SerializedName("goal1completed")
    private Boolean goal1Completed;
    @SerializedName("goal2")
    private String goal2;
    @SerializedName("goal2completed")
    private Boolean goal2Completed;
    @SerializedName("goal3")
    private String goal3;
    @SerializedName("goal3completed")
    private Boolean goal3Completed;
    @SerializedName("goal4")
    private String goal4;
    @SerializedName("goal4completed")
    private Boolean goal4Completed;
    @SerializedName("goal5")
    private String goal5;
    @SerializedName("goal5completed")
    private Boolean goal5Completed;
    @SerializedName("goal6")
    private String goal6;
    @SerializedName("goal6completed")
    private Boolean goal6Completed;
    @SerializedName("goal7")
    private String goal7;
    @SerializedName("goal7completed")
    private Boolean goal7Completed;
    @SerializedName("goal8")
    private String goal8;
    @SerializedName("goal8completed")
    private Boolean goal8Completed;
    @SerializedName("goal9")
    private String goal9;
    @SerializedName("goal9completed")
    private Boolean goal9Completed;
    @SerializedName("initialcomments")
    private String initialComments;
    /**
     * Primitive flags, so roomobject and selected read as false when absent, unlike the boxed goal
     * flags.
     */
    @SerializedName("roomobject")
    private boolean roomObject;
    @SerializedName("selected")
    private boolean selected;
    /**
     * Plain text; no URL check is done here.
     */
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("startdate")
    private String startDate;
    /**
     * Free text; no set of allowed values is enforced in this class.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("title")
    private String title;

    /**
     * Passes fixed arguments to the BaseEntity constructor; Gson calls this no-argument
     * constructor when it creates instances from JSON.
     */
    public GarnoToEntity() {
        super(false, 1, null);
    }

    public final String getChild() {
        return this.child;
    }

    public final void setChild(String child) {
        this.child = child;
    }

    public final String getCommentsForParents() {
        return this.commentsForParents;
    }

    public final void setCommentsForParents(String commentsForParents) {
        this.commentsForParents = commentsForParents;
    }

    public final Date getDate() {
        return this.date;
    }

    public final void setDate(Date date) {
        this.date = date;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final String getGoal1() {
        return this.goal1;
    }

    public final void setGoal1(String goal1) {
        this.goal1 = goal1;
    }

    public final String getGoal10() {
        return this.goal10;
    }

    public final void setGoal10(String goal10) {
        this.goal10 = goal10;
    }

    /**
     * Can return null; using it directly in a condition unboxes it and throws NullPointerException
     * when the key was absent.
     */
    public final Boolean getGoal10Completed() {
        return this.goal10Completed;
    }

    /**
     * Accepts null, which puts the flag back in the absent state.
     */
    public final void setGoal10Completed(Boolean goal10Completed) {
        this.goal10Completed = goal10Completed;
    }

    /**
     * The flag for goal1, placed after goal10's to match the alphabetical key order of the fields.
     */
    public final Boolean getGoal1Completed() {
        return this.goal1Completed;
    }

    public final void setGoal1Completed(Boolean goal1Completed) {
        this.goal1Completed = goal1Completed;
    }

    public final String getGoal2() {
        return this.goal2;
    }

    public final void setGoal2(String goal2) {
        this.goal2 = goal2;
    }

    public final Boolean getGoal2Completed() {
        return this.goal2Completed;
    }

    public final void setGoal2Completed(Boolean goal2Completed) {
        this.goal2Completed = goal2Completed;
    }

    public final String getGoal3() {
        return this.goal3;
    }

    public final void setGoal3(String goal3) {
        this.goal3 = goal3;
    }

    public final Boolean getGoal3Completed() {
        return this.goal3Completed;
    }

    public final void setGoal3Completed(Boolean goal3Completed) {
        this.goal3Completed = goal3Completed;
    }

    public final String getGoal4() {
        return this.goal4;
    }

    public final void setGoal4(String goal4) {
        this.goal4 = goal4;
    }

    public final Boolean getGoal4Completed() {
        return this.goal4Completed;
    }

    public final void setGoal4Completed(Boolean goal4Completed) {
        this.goal4Completed = goal4Completed;
    }

    public final String getGoal5() {
        return this.goal5;
    }

    public final void setGoal5(String goal5) {
        this.goal5 = goal5;
    }

    public final Boolean getGoal5Completed() {
        return this.goal5Completed;
    }

    public final void setGoal5Completed(Boolean goal5Completed) {
        this.goal5Completed = goal5Completed;
    }

    public final String getGoal6() {
        return this.goal6;
    }

    public final void setGoal6(String goal6) {
        this.goal6 = goal6;
    }

    public final Boolean getGoal6Completed() {
        return this.goal6Completed;
    }

    public final void setGoal6Completed(Boolean goal6Completed) {
        this.goal6Completed = goal6Completed;
    }

    public final String getGoal7() {
        return this.goal7;
    }

    public final void setGoal7(String goal7) {
        this.goal7 = goal7;
    }

    public final Boolean getGoal7Completed() {
        return this.goal7Completed;
    }

    public final void setGoal7Completed(Boolean goal7Completed) {
        this.goal7Completed = goal7Completed;
    }

    public final String getGoal8() {
        return this.goal8;
    }

    public final void setGoal8(String goal8) {
        this.goal8 = goal8;
    }

    public final Boolean getGoal8Completed() {
        return this.goal8Completed;
    }

    public final void setGoal8Completed(Boolean goal8Completed) {
        this.goal8Completed = goal8Completed;
    }

    public final String getGoal9() {
        return this.goal9;
    }

    public final void setGoal9(String goal9) {
        this.goal9 = goal9;
    }

    public final Boolean getGoal9Completed() {
        return this.goal9Completed;
    }

    public final void setGoal9Completed(Boolean goal9Completed) {
        this.goal9Completed = goal9Completed;
    }

    public final String getInitialComments() {
        return this.initialComments;
    }

    public final void setInitialComments(String initialComments) {
        this.initialComments = initialComments;
    }

    /**
     * Returns false both for an explicit false and for a missing roomobject key.
     */
    public final boolean isRoomObject() {
        return this.roomObject;
    }

    public final void setRoomObject(boolean roomObject) {
        this.roomObject = roomObject;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    /**
     * Stores the text as given; nothing checks its format or that it comes before endDate.
     */
    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
