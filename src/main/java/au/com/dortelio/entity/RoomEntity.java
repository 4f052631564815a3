/*
 * Holds one room's record as Gson maps it to and from JSON. Each @SerializedName fixes the
 * lowercase key, and Gson reads and writes the private fields directly, so the accessors take no
 * part in parsing. Beside the room's own child count, the record carries centre-wide totals, a
 * staff figure held as text and the list of assigned UserEntity records. clone gives an editable
 * copy.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoomEntity extends BaseEntity implements Cloneable {
    /**
     * The int and boolean fields keep 0 or false when their key is missing from the JSON, so an
     * absent count reads the same as a real zero.
     */
    @SerializedName("childreninroom")
    private int childrenInRoom;
    @SerializedName("ratio")
    private boolean ratio;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("selecteditemposition")
    private String selectedItemPosition;
    /**
     * This figure is text, unlike the int counts around it. Parse it before comparing it with
     * totalStaffInRooms, and expect null when the key is absent.
     */
    @SerializedName("staffreqd")
    private String staffReqD;
    @SerializedName("staffs")
    private ArrayList<UserEntity> staffs;
    @SerializedName("totalchildrenincentre")
    private int totalChildrenInCentre;
    @SerializedName("totalstaffinrooms")
    private int totalStaffInRooms;
    @SerializedName("centrestaffrequirements")
    private int centreStaffRequirements;

    public RoomEntity() {
        super(false, 1, null);
    }

    public RoomEntity(String id, String roomName) {
        // this() must run first so the base setup happens before setId. setId fills the inherited
        // id, not roomId, so getRoomId() stays null on a room built this way until setRoomId is
        // called.
        this();
        setId(id);
        this.roomName = roomName;
    }

    public final int getTotalChildrenInCentre() {
        return this.totalChildrenInCentre;
    }

    public final void setTotalChildrenInCentre(int totalChildrenInCentre) {
        this.totalChildrenInCentre = totalChildrenInCentre;
    }

    public final int getTotalStaffInRooms() {
        return this.totalStaffInRooms;
    }

    public final void setTotalStaffInRooms(int totalStaffInRooms) {
        this.totalStaffInRooms = totalStaffInRooms;
    }

    public final int getCentreStaffRequirements() {
        return this.centreStaffRequirements;
    }

    public final void setCentreStaffRequirements(int centreStaffRequirements) {
        this.centreStaffRequirements = centreStaffRequirements;
    }

    public final int getChildrenInRoom() {
        return this.childrenInRoom;
    }

    public final void setChildrenInRoom(int childrenInRoom) {
        this.childrenInRoom = childrenInRoom;
    }

    public final boolean isRatio() {
        return this.ratio;
    }

    public final void setRatio(boolean ratio) {
        this.ratio = ratio;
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

    public final String getSelectedItemPosition() {
        return this.selectedItemPosition;
    }

    public final void setSelectedItemPosition(String selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public final String getStaffReqD() {
        return this.staffReqD;
    }

    public final void setStaffReqD(String staffReqD) {
        this.staffReqD = staffReqD;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this room
     * and any clone that shares the list.
     */
    public final ArrayList<UserEntity> getStaffs() {
        return this.staffs;
    }

    public final void setStaffs(ArrayList<UserEntity> staffs) {
        this.staffs = staffs;
    }

    /**
     * A field-by-field copy, so a filter chip can hold a copy that is ticked without touching the
     * original.
     */
    @Override
    public RoomEntity clone() {
        try {
            // The class is Cloneable, so this call is not expected to throw. The catch turns the
            // checked exception into an AssertionError, so callers need no throws clause.
            return (RoomEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
