/*
 * Holds one roster record that Gson builds from JSON, with @SerializedName mapping lowercase keys
 * such as "staffid" onto camelCase fields; unannotated fields take their JSON key from the field
 * name. The same type nests lists of itself under each weekday, so one instance can carry a whole
 * week whose day lists hold individual entries. After deserialization, only check-in/out status,
 * check-in/out time and rp can be changed, through setters. The leave value stays raw JSON until
 * getLeaves converts it on each call.
 */
package au.com.dortelio.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RosterEntity extends BaseEntity {
    private String checkInOutStatus;
    private String checkInOutTime;
    @SerializedName("checkintime")
    private String checkInTime;
    @SerializedName("checkouttime")
    private String checkOutTime;
    private String comments;
    private String day;
    @SerializedName("dayofweek")
    private String dayOfWeek;
    private String end;
    private List<au.com.dortelio.entity.RosterEntity> friday;
    @SerializedName("fromintoout")
    private String fromInOut;
    private String session;
    @SerializedName("anaphylaxis")
    private boolean isAnaphylaxis;
    @SerializedName("asthma")
    private boolean isAsthma;
    @SerializedName("firstaid")
    private boolean isFirstAid;
    /**
     * Stored as a raw JsonElement so that an array or any other JSON shape under "leave" still
     * lets the rest of the entity deserialize; typed conversion is left to getLeaves.
     */
    private JsonElement leave;
    @SerializedName("leavetype")
    private String leaveType;
    private String lunch;
    private List<au.com.dortelio.entity.RosterEntity> monday;
    @SerializedName("notes")
    private String notes;

    private String qualifications;
    @SerializedName("reportdate")
    private String reportDate;
    private String room;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("rosteredhours")
    private String rosterHours;
    @SerializedName("rosterintime")
    private String rosterIn;
    @SerializedName("rosterouttime")
    private String rosterOut;
    private List<au.com.dortelio.entity.RosterEntity> saturday;
    private String shift;
    private String staff;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffname")
    private String staffName;
    private String start;
    private List<au.com.dortelio.entity.RosterEntity> sunday;
    private List<au.com.dortelio.entity.RosterEntity> thursday;
    private List<au.com.dortelio.entity.RosterEntity> tuesday;
    private List<au.com.dortelio.entity.RosterEntity> wednesday;

    /**
     * Starts as an empty list when the constructor runs; setRp can replace it with any list,
     * including null, and getRp hands out the stored reference itself, so changes by callers
     * affect this object.
     */
    private List<au.com.dortelio.entity.RosterEntity> rp = new ArrayList<>();

    public final String getCheckInOutStatus() {
        return this.checkInOutStatus;
    }

    public final void setCheckInOutStatus(String checkInOutStatus) {
        this.checkInOutStatus = checkInOutStatus;
    }

    public final String getCheckInOutTime() {
        return this.checkInOutTime;
    }

    public final void setCheckInOutTime(String checkInOutTime) {
        this.checkInOutTime = checkInOutTime;
    }

    public final String getCheckInTime() {
        return this.checkInTime;
    }

    public final String getCheckOutTime() {
        return this.checkOutTime;
    }

    public final String getComments() {
        return this.comments;
    }

    public final String getDay() {
        return this.day;
    }

    public final String getDayOfWeek() {
        return this.dayOfWeek;
    }

    public final String getEnd() {
        return this.end;
    }

    public final List<au.com.dortelio.entity.RosterEntity> getFriday() {
        return this.friday;
    }

    public final String getFromInOut() {
        return this.fromInOut;
    }

    public final String getLeaveType() {
        return this.leaveType;
    }

    public final String getLunch() {
        return this.lunch;
    }

    public final List<au.com.dortelio.entity.RosterEntity> getMonday() {
        return this.monday;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final String getQualifications() {
        return this.qualifications;
    }

    public final String getReportDate() {
        return this.reportDate;
    }

    public final String getRoom() {
        return this.room;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final String getRosterHours() {
        return this.rosterHours;
    }

    public final String getRosterIn() {
        return this.rosterIn;
    }

    public final String getRosterOut() {
        return this.rosterOut;
    }

    public final List<au.com.dortelio.entity.RosterEntity> getRp() {
        return this.rp;
    }

    public final void setRp(List<au.com.dortelio.entity.RosterEntity> rp) {
        this.rp = rp;
    }

    public final List<au.com.dortelio.entity.RosterEntity> getSaturday() {
        return this.saturday;
    }

    public final String getSession() {
        return this.session;
    }

    public final String getShift() {
        return this.shift;
    }

    public final String getStaff() {
        return this.staff;
    }

    public final String getStaffId() {
        return this.staffId;
    }

    public final String getStaffName() {
        return this.staffName;
    }

    public final String getStart() {
        return this.start;
    }

    public final List<au.com.dortelio.entity.RosterEntity> getSunday() {
        return this.sunday;
    }

    public final List<au.com.dortelio.entity.RosterEntity> getThursday() {
        return this.thursday;
    }

    public final List<au.com.dortelio.entity.RosterEntity> getTuesday() {
        return this.tuesday;
    }

    public final List<au.com.dortelio.entity.RosterEntity> getWednesday() {
        return this.wednesday;
    }

    public final boolean isAnaphylaxis() {
        return this.isAnaphylaxis;
    }

    public final boolean isAsthma() {
        return this.isAsthma;
    }

    public final boolean isFirstAid() {
        return this.isFirstAid;
    }

    // "leave" is only parsed as a user list when the server sent a JSON array
    public final ArrayList<UserEntity> getLeaves() {
        if (this.leave instanceof JsonArray) {
            try {
                // The anonymous TypeToken subclass keeps the generic List<UserEntity> type that
                // erasure would drop, so Gson builds UserEntity elements rather than generic maps.
                Type type = new TypeToken<List<UserEntity>>() {}.getType();
                Object leaves = new Gson().fromJson(this.leave, type);
                // Gson fills a List-typed target with an ArrayList by default, which is what lets
                // this cast succeed.
                return (ArrayList<UserEntity>) leaves;
            } catch (Exception e) {
                // Any conversion or cast failure is swallowed here, and control falls through to
                // the empty-list return, so callers get an empty list instead of an exception.
                e.getMessage();
            }
        }

        // Reached when leave is absent, JSON null or not an array, or when conversion failed; a
        // new list is created on every such call.
        return new ArrayList<>();
    }

    /**
     * None of the roster fields are set here; only rp receives its empty-list initializer.
     */
    public RosterEntity(String id, List<? extends BaseEntity> child) {
        super(id, child);
    }
}
