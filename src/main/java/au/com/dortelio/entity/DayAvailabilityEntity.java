/*
 * Holds one day's record as read from or written to JSON with Gson, each field bound to a
 * lowercase key by @SerializedName. Gson sets the fields directly, so the final accessors below
 * only read and write them. A key missing from the JSON leaves its field at the Java default:
 * null, 0 or false.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayAvailabilityEntity extends BaseEntity {
    @SerializedName("attendancedate")
    private String attendanceDate;
    @SerializedName("day")
    private String day;
    @SerializedName("fee")
    private Float fee;
    @SerializedName("norrotia")
    private DayAvailabilityEntity norroTia;
    @SerializedName("passday")
    private boolean passDay;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("vacancy")
    private int vacancy;
    @SerializedName("date")
    private Date date;

    public DayAvailabilityEntity() {
        super(false, 1, null);
    }

    public final String getAttendanceDate() {
        return this.attendanceDate;
    }

    public final void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public final String getDay() {
        return this.day;
    }

    public final void setDay(String day) {
        this.day = day;
    }

    public final Float getFee() {
        return this.fee;
    }

    public final void setFee(Float fee) {
        this.fee = fee;
    }

    public final DayAvailabilityEntity getNorroTia() {
        return this.norroTia;
    }

    public final void setNorroTia(DayAvailabilityEntity norroTia) {
        this.norroTia = norroTia;
    }

    public final boolean isPassDay() {
        return this.passDay;
    }

    public final void setPassDay(boolean passDay) {
        this.passDay = passDay;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final int getVacancy() {
        return this.vacancy;
    }

    public final void setVacancy(int vacancy) {
        this.vacancy = vacancy;
    }

    public final Date getDate() {
        return this.date;
    }

    public final void setDate(Date date) {
        this.date = date;
    }
}
