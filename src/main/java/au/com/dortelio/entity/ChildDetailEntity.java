/*
 * Bundles a child's UserEntity, the child's id as a separate string, and that child's list of
 * ReportEntity notes, all read from JSON by Gson behind plain accessors.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildDetailEntity extends BaseEntity {
    @SerializedName("child")
    private UserEntity child;
    @SerializedName("childid")
    private String childId;
    /**
     * The list is null when the key is absent. The getter returns this same list, not a copy.
     */
    @SerializedName("notes")
    private ArrayList<ReportEntity> notes;

    public ChildDetailEntity() {
        super(false, 1, null);
    }

    public final UserEntity getChild() {
        return this.child;
    }

    public final void setChild(UserEntity child) {
        this.child = child;
    }

    public final String getChildId() {
        return this.childId;
    }

    public final void setChildId(String childId) {
        this.childId = childId;
    }

    public final ArrayList<ReportEntity> getNotes() {
        return this.notes;
    }

    public final void setNotes(ArrayList<ReportEntity> notes) {
        this.notes = notes;
    }
}
