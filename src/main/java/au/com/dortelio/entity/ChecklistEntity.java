/*
 * Gson model of one checklist record, mapping lowercase JSON keys such as "answertype" to
 * camel-case fields. checklist and signOff hold nested records of the same type, so items and
 * sign-offs form a tree. dateAdded uses DateEntity for the "$date" form. Only due, group and value
 * can be changed after parsing.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChecklistEntity extends BaseEntity {
    @SerializedName("answertype")
    private String answerType;
    @SerializedName("centre")
    private String centre;
    @SerializedName("centreid")
    private String centreId;
    /**
     * Nested items are parsed with the same mapping; the list stays null when the key is absent.
     */
    private List<ChecklistEntity> checklist;
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    private String due;
    /**
     * Stays "" when the JSON has no group key, because Gson builds objects through the implicit
     * no-argument constructor, which runs this initializer.
     */
    private String group = "";
    private String item;
    @SerializedName("listtype")
    private String listType;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("signoff")
    private List<ChecklistEntity> signOff;
    @SerializedName("staffname")
    private String staffName;
    private String status;
    private String value;

    public final String getAnswerType() {
        return this.answerType;
    }

    public final String getCentre() {
        return this.centre;
    }

    public final String getCentreId() {
        return this.centreId;
    }

    public final List<ChecklistEntity> getChecklist() {
        return this.checklist;
    }

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final String getDue() {
        return this.due;
    }

    public final String getGroup() {
        return this.group;
    }

    public final String getItem() {
        return this.item;
    }

    public final String getListType() {
        return this.listType;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final List<ChecklistEntity> getSignOff() {
        return this.signOff;
    }

    public final String getStaffName() {
        return this.staffName;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setDue(String due) {
        this.due = due;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
