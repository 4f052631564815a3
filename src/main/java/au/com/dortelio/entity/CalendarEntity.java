/*
 * Holds one calendar day or event as read from JSON by Gson. It has day-level flags (centre
 * closed, has event, RSVP required, today, valid), titles and descriptions, start and end
 * DateEntity values, a numeric event type and time, the rooms involved, and the RSVP answers.
 * Fields are reached only through plain get/set pairs. The nested Rsvp type is read-only, so its
 * values come only from deserialization.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarEntity extends BaseEntity {
    /**
     * Each flag is a primitive boolean, so a missing key reads as false.
     */
    @SerializedName("centreclosed")
    private boolean centreClosed;
    @SerializedName("day")
    private String day;
    @SerializedName("description")
    private String description;
    @SerializedName("enddate")
    private DateEntity endDate;
    /**
     * This is a bare int with no constants defined here, and it is 0 when the key is missing.
     */
    @SerializedName("eventtype")
    private int eventType;
    @SerializedName("hasevent")
    private boolean hasEvent;
    @SerializedName("rsvpreq")
    private boolean rsvpReq;
    @SerializedName("picture")
    private String picture;
    /**
     * The list is null when the key is absent. Check for null before iterating.
     */
    @SerializedName("rooms")
    private ArrayList<RoomEntity> rooms;
    /**
     * The JSON key is "rsvp" while the field and its accessors are spelled rvsp. Searching for
     * getRsvp will not find them.
     */
    @SerializedName("rsvp")
    private ArrayList<Rsvp> rvsp;
    @SerializedName("startdate")
    private DateEntity startDate;
    @SerializedName("sun")
    private boolean sun;
    /**
     * A primitive long that is 0 when missing. No unit is stated here.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("title")
    private String title;
    @SerializedName("today")
    private boolean today;
    @SerializedName("valid")
    private boolean valid;
    @SerializedName("eventspdf")
    private String eventsPdf;

    /**
     * Uses the same fixed BaseEntity arguments as the other entities. Gson creates instances
     * through this no-arg constructor.
     */
    public CalendarEntity() {
        super(false, 1, null);
    }

    public final boolean isCentreClosed() {
        return this.centreClosed;
    }

    public final void setCentreClosed(boolean centreClosed) {
        this.centreClosed = centreClosed;
    }

    public final String getDay() {
        return this.day;
    }

    public final void setDay(String day) {
        this.day = day;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final DateEntity getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(DateEntity endDate) {
        this.endDate = endDate;
    }

    public final int getEventType() {
        return this.eventType;
    }

    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public final boolean isHasEvent() {
        return this.hasEvent;
    }

    public final void setHasEvent(boolean hasEvent) {
        this.hasEvent = hasEvent;
    }

    public final boolean isRsvpReq() {
        return this.rsvpReq;
    }

    public final void setRsvpReq(boolean rsvpReq) {
        this.rsvpReq = rsvpReq;
    }

    public final String getPicture() {
        return this.picture;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public final ArrayList<RoomEntity> getRooms() {
        return this.rooms;
    }

    public final void setRooms(ArrayList<RoomEntity> rooms) {
        this.rooms = rooms;
    }

    /**
     * Returns the stored list itself, possibly null, not a copy.
     */
    public final ArrayList<Rsvp> getRvsp() {
        return this.rvsp;
    }

    public final void setRvsp(ArrayList<Rsvp> rvsp) {
        this.rvsp = rvsp;
    }

    public final DateEntity getStartDate() {
        return this.startDate;
    }

    public final void setStartDate(DateEntity startDate) {
        this.startDate = startDate;
    }

    public final boolean isSun() {
        return this.sun;
    }

    public final void setSun(boolean sun) {
        this.sun = sun;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isToday() {
        return this.today;
    }

    public final void setToday(boolean today) {
        this.today = today;
    }

    public final boolean isValid() {
        return this.valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    public final String getEventsPdf() {
        return this.eventsPdf;
    }

    public final void setEventsPdf(String eventsPdf) {
        this.eventsPdf = eventsPdf;
    }

    /**
     * One family's answer to the event's RSVP: "Going", "Maybe" or "Not Attending", and the
     * parent who gave it.
     */
    public static final class Rsvp implements java.io.Serializable {
        /**
         * Plain text rather than an enum, so callers compare strings and must match their case and
         * spelling exactly.
         */
        @SerializedName("attending")
        private String attending;
        @SerializedName("parentid")
        private String parentId;

        /**
         * Rsvp has getters only. Its fields are set by Gson reflection and stay null for missing
         * keys.
         */
        public final String getAttending() {
            return this.attending;
        }

        public final String getParentId() {
            return this.parentId;
        }
    }
}
