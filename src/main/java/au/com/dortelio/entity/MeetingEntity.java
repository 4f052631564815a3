/*
 * Holds one meeting record that Gson parses from JSON, with each @SerializedName tying a lowercase
 * key to a field; keys the payload leaves out stay null. Apologies, attendance and staff agendas
 * are lists of MeetingEntity, so the type nests inside itself, and each nested element fills only
 * the keys its own JSON object carries. Only dateAdded is a DateEntity, while meeting date,
 * meeting time and next meeting remain plain strings. Accessors pass references straight through,
 * so a list returned by a getter is the stored one.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingEntity extends BaseEntity {
    @SerializedName("agenda")
    private String agenda;
    /**
     * Each element is read with the full meeting mapping. An entry that carries only staff and
     * staffid keys ends up with those two fields set and every other field null.
     */
    @SerializedName("apologies")
    private ArrayList<MeetingEntity> apologies;
    /**
     * Has the same element type and parsing rules as apologies; the same nested object can appear
     * in both lists if the payload sends it twice.
     */
    @SerializedName("attending")
    private ArrayList<MeetingEntity> attending;
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("meetingdate")
    private String meetingDate;
    @SerializedName("meetingtime")
    private String meetingTime;
    @SerializedName("minutes")
    private String minutes;
    @SerializedName("nextmeeting")
    private String nextMeeting;
    @SerializedName("notes")
    private String notes;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffid")
    private String staffId;
    /**
     * Nesting has no depth limit in this class: an agenda element can itself carry staffagendas,
     * and Gson follows the JSON as deep as it goes.
     */
    @SerializedName("staffagendas")
    private ArrayList<MeetingEntity> staffAgendas;
    /**
     * staffRequireIds and staffRequireNames are separate lists, and nothing here keeps their
     * lengths or order matched.
     */
    @SerializedName("staffrequireids")
    private ArrayList<String> staffRequireIds;
    @SerializedName("staffrequirenames")
    private ArrayList<String> staffRequireNames;
    @SerializedName("title")
    private String title;

    /**
     * Passes the same fixed arguments to BaseEntity as the other entities do, and Gson calls it
     * for every parsed meeting and nested element.
     */
    public MeetingEntity() {
        super(false, 1, null);
    }

    public final String getAgenda() {
        return this.agenda;
    }

    public final void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    /**
     * Returns the live list, or null when the apologies key was absent; an empty JSON array gives
     * an empty list instead.
     */
    public final ArrayList<MeetingEntity> getApologies() {
        return this.apologies;
    }

    public final void setApologies(ArrayList<MeetingEntity> apologies) {
        this.apologies = apologies;
    }

    public final ArrayList<MeetingEntity> getAttending() {
        return this.attending;
    }

    public final void setAttending(ArrayList<MeetingEntity> attending) {
        this.attending = attending;
    }

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Returns the unparsed server text; an empty string and null are different results here.
     */
    public final String getMeetingDate() {
        return this.meetingDate;
    }

    public final void setMeetingDate(String meetingDate) {
        this.meetingDate = meetingDate;
    }

    public final String getMeetingTime() {
        return this.meetingTime;
    }

    public final void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public final String getMinutes() {
        return this.minutes;
    }

    public final void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public final String getNextMeeting() {
        return this.nextMeeting;
    }

    public final void setNextMeeting(String nextMeeting) {
        this.nextMeeting = nextMeeting;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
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

    public final ArrayList<MeetingEntity> getStaffAgendas() {
        return this.staffAgendas;
    }

    /**
     * Replaces the list reference wholesale, and the caller keeps sharing it afterwards.
     */
    public final void setStaffAgendas(ArrayList<MeetingEntity> staffAgendas) {
        this.staffAgendas = staffAgendas;
    }

    public final ArrayList<String> getStaffRequireIds() {
        return this.staffRequireIds;
    }

    public final void setStaffRequireIds(ArrayList<String> staffRequireIds) {
        this.staffRequireIds = staffRequireIds;
    }

    public final ArrayList<String> getStaffRequireNames() {
        return this.staffRequireNames;
    }

    public final void setStaffRequireNames(ArrayList<String> staffRequireNames) {
        this.staffRequireNames = staffRequireNames;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
