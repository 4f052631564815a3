/*
 * Gathers one child's detail view from a single JSON object. It has the child and parent
 * UserEntity values, a calvotor list of users, one daily-information report, one meal menu, and
 * lists of ReportEntity rows for attendance, notes, sunscreen, sytaliochanges and temperature.
 * Gson fills the fields by key, and the accessors hand back the stored objects without copying.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildDetailV2Entity extends BaseEntity {
    /**
     * Every list in this class is null when its key is missing, so check each one separately
     * before use.
     */
    @SerializedName("attendance")
    private ArrayList<ReportEntity> attendance;
    /**
     * This is a list of UserEntity, not of reports, even though it sits beside the report lists.
     */
    @SerializedName("calvotor")
    private ArrayList<UserEntity> calvoTor;
    @SerializedName("child")
    private UserEntity child;
    /**
     * This is a single ReportEntity rather than a list, so at most one daily-information entry is
     * kept per child.
     */
    @SerializedName("dailyinformation")
    private ReportEntity dailyInformation;
    /**
     * The menu is one MealEntity object, null if the key is absent.
     */
    @SerializedName("menu")
    private MealEntity menu;
    @SerializedName("notes")
    private ArrayList<ReportEntity> notes;
    @SerializedName("parents")
    private ArrayList<UserEntity> parents;
    @SerializedName("sunscreens")
    private ArrayList<ReportEntity> sunscreens;
    /**
     * Uses the same ReportEntity type as the other report lists. Only the key "sytaliochanges"
     * tells these rows apart.
     */
    @SerializedName("sytaliochanges")
    private ArrayList<ReportEntity> sytalioChanges;
    @SerializedName("temperature")
    private ArrayList<ReportEntity> temperature;

    /**
     * Same fixed BaseEntity arguments as the other entities. Gson needs this no-arg constructor.
     */
    public ChildDetailV2Entity() {
        super(false, 1, null);
    }

    public final ArrayList<ReportEntity> getAttendance() {
        return this.attendance;
    }

    public final void setAttendance(ArrayList<ReportEntity> attendance) {
        this.attendance = attendance;
    }

    public final ArrayList<UserEntity> getCalvoTor() {
        return this.calvoTor;
    }

    public final void setCalvoTor(ArrayList<UserEntity> calvoTor) {
        this.calvoTor = calvoTor;
    }

    public final UserEntity getChild() {
        return this.child;
    }

    public final void setChild(UserEntity child) {
        this.child = child;
    }

    public final ReportEntity getDailyInformation() {
        return this.dailyInformation;
    }

    public final void setDailyInformation(ReportEntity dailyInformation) {
        this.dailyInformation = dailyInformation;
    }

    public final MealEntity getMenu() {
        return this.menu;
    }

    public final void setMenu(MealEntity menu) {
        this.menu = menu;
    }

    public final ArrayList<ReportEntity> getNotes() {
        return this.notes;
    }

    public final void setNotes(ArrayList<ReportEntity> notes) {
        this.notes = notes;
    }

    public final ArrayList<UserEntity> getParents() {
        return this.parents;
    }

    public final void setParents(ArrayList<UserEntity> parents) {
        this.parents = parents;
    }

    public final ArrayList<ReportEntity> getSunscreens() {
        return this.sunscreens;
    }

    public final void setSunscreens(ArrayList<ReportEntity> sunscreens) {
        this.sunscreens = sunscreens;
    }

    public final ArrayList<ReportEntity> getSytalioChanges() {
        return this.sytalioChanges;
    }

    public final void setSytalioChanges(ArrayList<ReportEntity> sytalioChanges) {
        this.sytalioChanges = sytalioChanges;
    }

    public final ArrayList<ReportEntity> getTemperature() {
        return this.temperature;
    }

    public final void setTemperature(ArrayList<ReportEntity> temperature) {
        this.temperature = temperature;
    }
}
