/*
 * Holds one child's record for a period, as Gson reads it from JSON, together with get/set pairs
 * that add no logic of their own. The record has text fields about the child, the period and the
 * staff member, and a media URL. It also has nineteen primitive lo flags grouped by their
 * two-digit keys, five note strings that start out empty, and two lists: devmilestones strings and
 * GarnoToEntity goals. Dates and ages stay as the raw strings the server sent, so any parsing is
 * left to the caller.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BranoTorEntity extends BaseEntity {
    @SerializedName("period")
    private String period;
    @SerializedName("staff")
    private String staff;
    /**
     * The date is held as a plain String, not a Date. Nothing here parses or checks it, so its
     * format is whatever the JSON supplied.
     */
    @SerializedName("summarydate")
    private String summaryDate;
    @SerializedName("childid")
    private String childId;
    @SerializedName("childname")
    private String childName;
    /**
     * Age is text, not a number, so values such as a phrase pass through unchanged. Compare or
     * sort it numerically only after parsing it yourself.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("room")
    private String room;
    @SerializedName("experiences")
    private String experiences;
    @SerializedName("friends")
    private String friends;
    @SerializedName("educatorsnotes")
    private String educatorsNotes;
    @SerializedName("leadersnotes")
    private String leadersNotes;
    @SerializedName("goals")
    private String goals;
    /**
     * The URL is stored without validation and may be null when the key is missing.
     */
    @SerializedName("mediaurl")
    private String mediaUrl;
    /**
     * The lo flags are primitive booleans. A missing key leaves false, so "absent" and "false"
     * cannot be told apart.
     */
    @SerializedName("lo11")
    private boolean lo11;
    @SerializedName("lo12")
    private boolean lo12;
    @SerializedName("lo13")
    private boolean lo13;
    @SerializedName("lo14")
    private boolean lo14;
    @SerializedName("lo21")
    private boolean lo21;
    @SerializedName("lo22")
    private boolean lo22;
    @SerializedName("lo23")
    private boolean lo23;
    @SerializedName("lo24")
    private boolean lo24;
    /**
     * The third group has only two flags (lo31, lo32), while the others have four or five. Keys
     * such as lo33 have no field, and Gson skips unknown keys, so code that treats the flags as a
     * grid must allow uneven rows.
     */
    @SerializedName("lo31")
    private boolean lo31;
    @SerializedName("lo32")
    private boolean lo32;
    @SerializedName("lo41")
    private boolean lo41;
    @SerializedName("lo42")
    private boolean lo42;
    @SerializedName("lo43")
    private boolean lo43;
    @SerializedName("lo44")
    private boolean lo44;
    /**
     * The fifth group is the largest, lo51 through lo55.
     */
    @SerializedName("lo51")
    private boolean lo51;
    @SerializedName("lo52")
    private boolean lo52;
    @SerializedName("lo53")
    private boolean lo53;
    @SerializedName("lo54")
    private boolean lo54;
    @SerializedName("lo55")
    private boolean lo55;
    /**
     * The notes start as "" rather than null. Gson runs the no-arg constructor, so a note whose
     * key is absent stays empty. An explicit JSON null or setNote1(null) still stores null.
     */
    @SerializedName("note1")
    private String note1 = "";
    @SerializedName("note2")
    private String note2 = "";
    @SerializedName("note3")
    private String note3 = "";
    @SerializedName("note4")
    private String note4 = "";
    @SerializedName("note5")
    private String note5 = "";
    /**
     * Unlike the notes, this list has no initial value, so it is null when the key is absent.
     */
    @SerializedName("devmilestones")
    private ArrayList<String> devmileStones;
    /**
     * Holds the nested GarnoToEntity objects, which Gson builds from the "childrengoals" array. It
     * is null if the key is missing.
     */
    @SerializedName("childrengoals")
    private ArrayList<GarnoToEntity> childrenGoals;

    /**
     * Passes the same fixed arguments to BaseEntity as every other entity here. Gson needs this
     * no-arg constructor to create the object and apply the field initializers above.
     */
    public BranoTorEntity() {
        super(false, 1, null);
    }

    public final String getPeriod() {
        return this.period;
    }

    public final void setPeriod(String period) {
        this.period = period;
    }

    public final String getStaff() {
        return this.staff;
    }

    public final void setStaff(String staff) {
        this.staff = staff;
    }

    public final String getSummaryDate() {
        return this.summaryDate;
    }

    public final void setSummaryDate(String summaryDate) {
        this.summaryDate = summaryDate;
    }

    public final String getChildId() {
        return this.childId;
    }

    public final void setChildId(String childId) {
        this.childId = childId;
    }

    public final String getChildName() {
        return this.childName;
    }

    public final void setChildName(String childName) {
        this.childName = childName;
    }

    public final String getAge() {
        return this.age;
    }

    public final void setAge(String age) {
        this.age = age;
    }

    public final String getRoom() {
        return this.room;
    }

    public final void setRoom(String room) {
        this.room = room;
    }

    public final String getExperiences() {
        return this.experiences;
    }

    public final void setExperiences(String experiences) {
        this.experiences = experiences;
    }

    public final String getFriends() {
        return this.friends;
    }

    public final void setFriends(String friends) {
        this.friends = friends;
    }

    public final String getEducatorsNotes() {
        return this.educatorsNotes;
    }

    public final void setEducatorsNotes(String educatorsNotes) {
        this.educatorsNotes = educatorsNotes;
    }

    public final String getLeadersNotes() {
        return this.leadersNotes;
    }

    public final void setLeadersNotes(String leadersNotes) {
        this.leadersNotes = leadersNotes;
    }

    public final String getGoals() {
        return this.goals;
    }

    public final void setGoals(String goals) {
        this.goals = goals;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public final boolean getLo11() {
        return this.lo11;
    }

    public final void setLo11(boolean lo11) {
        this.lo11 = lo11;
    }

    public final boolean getLo12() {
        return this.lo12;
    }

    public final void setLo12(boolean lo12) {
        this.lo12 = lo12;
    }

    public final boolean getLo13() {
        return this.lo13;
    }

    public final void setLo13(boolean lo13) {
        this.lo13 = lo13;
    }

    public final boolean getLo14() {
        return this.lo14;
    }

    public final void setLo14(boolean lo14) {
        this.lo14 = lo14;
    }

    public final boolean getLo21() {
        return this.lo21;
    }

    public final void setLo21(boolean lo21) {
        this.lo21 = lo21;
    }

    public final boolean getLo22() {
        return this.lo22;
    }

    public final void setLo22(boolean lo22) {
        this.lo22 = lo22;
    }

    public final boolean getLo23() {
        return this.lo23;
    }

    public final void setLo23(boolean lo23) {
        this.lo23 = lo23;
    }

    public final boolean getLo24() {
        return this.lo24;
    }

    public final void setLo24(boolean lo24) {
        this.lo24 = lo24;
    }

    public final boolean getLo31() {
        return this.lo31;
    }

    public final void setLo31(boolean lo31) {
        this.lo31 = lo31;
    }

    public final boolean getLo32() {
        return this.lo32;
    }

    public final void setLo32(boolean lo32) {
        this.lo32 = lo32;
    }

    public final boolean getLo41() {
        return this.lo41;
    }

    public final void setLo41(boolean lo41) {
        this.lo41 = lo41;
    }

    public final boolean getLo42() {
        return this.lo42;
    }

    public final void setLo42(boolean lo42) {
        this.lo42 = lo42;
    }

    public final boolean getLo43() {
        return this.lo43;
    }

    public final void setLo43(boolean lo43) {
        this.lo43 = lo43;
    }

    public final boolean getLo44() {
        return this.lo44;
    }

    public final void setLo44(boolean lo44) {
        this.lo44 = lo44;
    }

    public final boolean getLo51() {
        return this.lo51;
    }

    public final void setLo51(boolean lo51) {
        this.lo51 = lo51;
    }

    public final boolean getLo52() {
        return this.lo52;
    }

    public final void setLo52(boolean lo52) {
        this.lo52 = lo52;
    }

    public final boolean getLo53() {
        return this.lo53;
    }

    public final void setLo53(boolean lo53) {
        this.lo53 = lo53;
    }

    public final boolean getLo54() {
        return this.lo54;
    }

    public final void setLo54(boolean lo54) {
        this.lo54 = lo54;
    }

    public final boolean getLo55() {
        return this.lo55;
    }

    public final void setLo55(boolean lo55) {
        this.lo55 = lo55;
    }

    /**
     * Returns "" for a freshly built object whose note was never set or read from JSON.
     */
    public final String getNote1() {
        return this.note1;
    }

    public final void setNote1(String note1) {
        this.note1 = note1;
    }

    public final String getNote2() {
        return this.note2;
    }

    public final void setNote2(String note2) {
        this.note2 = note2;
    }

    public final String getNote3() {
        return this.note3;
    }

    public final void setNote3(String note3) {
        this.note3 = note3;
    }

    public final String getNote4() {
        return this.note4;
    }

    public final void setNote4(String note4) {
        this.note4 = note4;
    }

    public final String getNote5() {
        return this.note5;
    }

    public final void setNote5(String note5) {
        this.note5 = note5;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this entity.
     */
    public final ArrayList<String> getDevmileStones() {
        return this.devmileStones;
    }

    public final void setDevmileStones(ArrayList<String> devmileStones) {
        this.devmileStones = devmileStones;
    }

    public final ArrayList<GarnoToEntity> getChildrenGoals() {
        return this.childrenGoals;
    }

    /**
     * Keeps the passed reference. Later changes to that list show through getChildrenGoals.
     */
    public final void setChildrenGoals(ArrayList<GarnoToEntity> childrenGoals) {
        this.childrenGoals = childrenGoals;
    }
}
