/*
 * Holds one notification as Gson parses it from JSON, with each @SerializedName binding a
 * lowercase key to a field. Many keys name a separate record type and hold either one string or a
 * list of strings; which keys are filled depends on the payload, and absent ones stay null. read
 * is a primitive boolean, so it falls back to false, and createdDate and scheduleDate must arrive
 * as objects that match DateEntity. Accessors read and write fields directly, with list getters
 * returning the stored lists.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationEntity extends BaseEntity {
    /**
     * Free text taken as sent; nothing in this class interprets or restricts its values.
     */
    @SerializedName("action")
    private String action;
    @SerializedName("attendances")
    private String attendances;
    @SerializedName("boards")
    private String boards;
    @SerializedName("checklist")
    private String checklist;
    @SerializedName("child")
    private String child;
    /**
     * The JSON value must be an object that binds to DateEntity; a plain string here makes the
     * parse throw.
     */
    @SerializedName("createddate")
    private DateEntity createdDate;
    /**
     * The key type is fixed per field: event, post, program, staffdocuments, staffmessage and
     * usefuldocuments need JSON arrays, while the other reference keys need single strings, and a
     * mismatch in either direction makes Gson throw.
     */
    @SerializedName("event")
    private ArrayList<String> event;
    @SerializedName("excursion")
    private String excursion;
    @SerializedName("incidentreport")
    private String incidentReport;
    /**
     * A missing or null read key leaves false, so an unsent flag reads as unread.
     */
    @SerializedName("read")
    private boolean read;
    @SerializedName("medication")
    private String medication;
    @SerializedName("post")
    private ArrayList<String> post;
    /**
     * postId is a single string kept apart from the post list, and nothing here requires the id to
     * appear in that list.
     */
    @SerializedName("postid")
    private String postId;
    @SerializedName("program")
    private ArrayList<String> program;
    @SerializedName("roster")
    private String roster;
    @SerializedName("staffdiary")
    private String staffDiary;
    @SerializedName("staffdocuments")
    private ArrayList<String> staffDocuments;
    @SerializedName("staffmeetings")
    private String staffMeetings;
    @SerializedName("staffmessage")
    private ArrayList<String> staffMessage;
    @SerializedName("tasks")
    private String tasks;
    @SerializedName("title")
    private String title;
    @SerializedName("usefuldocuments")
    private ArrayList<String> usefulDocuments;
    @SerializedName("username")
    private String userName;
    /**
     * Holds the notification text unchanged, separate from title; either may be null when the
     * payload leaves it out.
     */
    @SerializedName("notification")
    private String notification;
    /**
     * Parsed the same way as createdDate, and stays null when no schedule is sent.
     */
    @SerializedName("scheduledate")
    private DateEntity scheduleDate;

    /**
     * Passes the fixed arguments shared by every entity class to BaseEntity, and Gson calls it
     * once per parsed notification.
     */
    public NotificationEntity() {
        super(false, 1, null);
    }

    public final String getAction() {
        return this.action;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getAttendances() {
        return this.attendances;
    }

    public final void setAttendances(String attendances) {
        this.attendances = attendances;
    }

    public final String getBoards() {
        return this.boards;
    }

    public final void setBoards(String boards) {
        this.boards = boards;
    }

    public final String getChecklist() {
        return this.checklist;
    }

    public final void setChecklist(String checklist) {
        this.checklist = checklist;
    }

    public final String getChild() {
        return this.child;
    }

    public final void setChild(String child) {
        this.child = child;
    }

    public final DateEntity getCreatedDate() {
        return this.createdDate;
    }

    public final void setCreatedDate(DateEntity createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Returns the stored list itself, so adding an id through it changes this notification.
     */
    public final ArrayList<String> getEvent() {
        return this.event;
    }

    public final void setEvent(ArrayList<String> event) {
        this.event = event;
    }

    public final String getExcursion() {
        return this.excursion;
    }

    public final void setExcursion(String excursion) {
        this.excursion = excursion;
    }

    public final String getIncidentReport() {
        return this.incidentReport;
    }

    public final void setIncidentReport(String incidentReport) {
        this.incidentReport = incidentReport;
    }

    public final boolean isRead() {
        return this.read;
    }

    /**
     * Only changes the local field; nothing in this class sends the new value anywhere.
     */
    public final void setRead(boolean read) {
        this.read = read;
    }

    public final String getMedication() {
        return this.medication;
    }

    public final void setMedication(String medication) {
        this.medication = medication;
    }

    /**
     * Returns null when the post key was absent, so callers must check for null before reading
     * elements.
     */
    public final ArrayList<String> getPost() {
        return this.post;
    }

    public final void setPost(ArrayList<String> post) {
        this.post = post;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }

    public final ArrayList<String> getProgram() {
        return this.program;
    }

    public final void setProgram(ArrayList<String> program) {
        this.program = program;
    }

    public final String getRoster() {
        return this.roster;
    }

    public final void setRoster(String roster) {
        this.roster = roster;
    }

    public final String getStaffDiary() {
        return this.staffDiary;
    }

    public final void setStaffDiary(String staffDiary) {
        this.staffDiary = staffDiary;
    }

    public final ArrayList<String> getStaffDocuments() {
        return this.staffDocuments;
    }

    public final void setStaffDocuments(ArrayList<String> staffDocuments) {
        this.staffDocuments = staffDocuments;
    }

    public final String getStaffMeetings() {
        return this.staffMeetings;
    }

    public final void setStaffMeetings(String staffMeetings) {
        this.staffMeetings = staffMeetings;
    }

    public final ArrayList<String> getStaffMessage() {
        return this.staffMessage;
    }

    public final void setStaffMessage(ArrayList<String> staffMessage) {
        this.staffMessage = staffMessage;
    }

    public final String getTasks() {
        return this.tasks;
    }

    public final void setTasks(String tasks) {
        this.tasks = tasks;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final ArrayList<String> getUsefulDocuments() {
        return this.usefulDocuments;
    }

    public final void setUsefulDocuments(ArrayList<String> usefulDocuments) {
        this.usefulDocuments = usefulDocuments;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getNotification() {
        return this.notification;
    }

    public final void setNotification(String notification) {
        this.notification = notification;
    }

    /**
     * Returns the DateEntity object as parsed, or one set later through the setter, without
     * copying it.
     */
    public final DateEntity getScheduleDate() {
        return this.scheduleDate;
    }

    public final void setScheduleDate(DateEntity scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
