/*
 * Holds one popup record as Gson reads it from JSON. Each @SerializedName maps a lowercase key
 * such as "roomname" or "staffid" onto a camel-case field, and the accessors only read or replace
 * those fields, with no checks or conversion. The flags are primitive booleans, the two dates are
 * DateEntity objects, and the rest are Strings kept exactly as received. Both constructors reach
 * the same BaseEntity call; the one-argument form also fills info.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomePopupEntity extends BaseEntity {
    /**
     * The three health flags are primitives, so a key missing from the JSON, or a popup built with
     * new, leaves them false rather than null; callers cannot tell an absent flag from a false
     * one.
     */
    @SerializedName("anaphylaxis")
    private boolean anaphylaxis;
    @SerializedName("asthma")
    private boolean asthma;
    /**
     * end and start are plain Strings while endDate and startDate are DateEntity objects; the two
     * pairs are filled independently from separate keys and nothing here keeps them consistent.
     */
    @SerializedName("end")
    private String end;
    @SerializedName("enddate")
    private DateEntity endDate;
    @SerializedName("firstaid")
    private boolean firstAid;
    @SerializedName("info")
    private String info;
    @SerializedName("lunch")
    private String lunch;
    @SerializedName("qualifications")
    private String qualifications;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("shift")
    private String shift;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("start")
    private String start;
    @SerializedName("startdate")
    private DateEntity startDate;
    @SerializedName("usertype")
    private String userType;
    @SerializedName("username")
    private String username;

    /**
     * Passes the fixed arguments false, 1, null to BaseEntity, as every entity class here does;
     * because this is a no-argument constructor, Gson can use it, so deserialized popups get the
     * same base state as ones built with new.
     */
    public HomePopupEntity() {
        super(false, 1, null);
    }

    /**
     * Chains to this() first so the BaseEntity setup runs before info is assigned; for example new
     * HomePopupEntity("Room closed") yields info "Room closed" with every other field null or
     * false.
     */
    public HomePopupEntity(String info) {
        this();
        this.info = info;
    }

    public final boolean isAnaphylaxis() {
        return this.anaphylaxis;
    }

    public final void setAnaphylaxis(boolean anaphylaxis) {
        this.anaphylaxis = anaphylaxis;
    }

    public final boolean isAsthma() {
        return this.asthma;
    }

    public final void setAsthma(boolean asthma) {
        this.asthma = asthma;
    }

    public final String getEnd() {
        return this.end;
    }

    public final void setEnd(String end) {
        this.end = end;
    }

    public final DateEntity getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(DateEntity endDate) {
        this.endDate = endDate;
    }

    public final boolean isFirstAid() {
        return this.firstAid;
    }

    public final void setFirstAid(boolean firstAid) {
        this.firstAid = firstAid;
    }

    public final String getInfo() {
        return this.info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final String getLunch() {
        return this.lunch;
    }

    public final void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public final String getQualifications() {
        return this.qualifications;
    }

    public final void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final String getShift() {
        return this.shift;
    }

    public final void setShift(String shift) {
        this.shift = shift;
    }

    public final String getStaffId() {
        return this.staffId;
    }

    public final void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public final String getStart() {
        return this.start;
    }

    public final void setStart(String start) {
        this.start = start;
    }

    public final DateEntity getStartDate() {
        return this.startDate;
    }

    public final void setStartDate(DateEntity startDate) {
        this.startDate = startDate;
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
}
