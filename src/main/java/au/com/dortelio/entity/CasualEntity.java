/*
 * Holds one casual booking row from JSON: the attendance date, the child's name and id, the room's
 * id and name, and a status. Every field is a String behind a plain get/set pair, with no parsing
 * or checks.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CasualEntity extends BaseEntity {
    @SerializedName("attendancedate")
    private String attendanceDate;
    @SerializedName("child")
    private String child;
    @SerializedName("childid")
    private String childId;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    /**
     * Status is free text with no fixed set of values defined here, so callers compare raw
     * strings.
     */
    @SerializedName("status")
    private String status;

    /**
     * Same fixed BaseEntity arguments as the other entities. Gson uses this no-arg constructor.
     */
    public CasualEntity() {
        super(false, 1, null);
    }

    public final String getAttendanceDate() {
        return this.attendanceDate;
    }

    public final void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public final String getChild() {
        return this.child;
    }

    public final void setChild(String child) {
        this.child = child;
    }

    public final String getChildId() {
        return this.childId;
    }

    public final void setChildId(String childId) {
        this.childId = childId;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
