/*
 * Groups three lists of user records, children, staff and visitors, each read from or written to
 * its own JSON key by Gson. Each list is null when its key is absent. The getters return the
 * stored list itself, so a caller that changes it changes this entity.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvacuationEntity extends BaseEntity {
    @SerializedName("children")
    private ArrayList<UserEntity> children;
    @SerializedName("staff")
    private ArrayList<UserEntity> staff;
    @SerializedName("visitors")
    private ArrayList<UserEntity> visitors;

    public EvacuationEntity() {
        super(false, 1, null);
    }

    /**
     * Returns null, not an empty list, when no children key was parsed.
     */
    public final ArrayList<UserEntity> getChildren() {
        return this.children;
    }

    public final void setChildren(ArrayList<UserEntity> children) {
        this.children = children;
    }

    public final ArrayList<UserEntity> getStaff() {
        return this.staff;
    }

    public final void setStaff(ArrayList<UserEntity> staff) {
        this.staff = staff;
    }

    public final ArrayList<UserEntity> getVisitors() {
        return this.visitors;
    }

    public final void setVisitors(ArrayList<UserEntity> visitors) {
        this.visitors = visitors;
    }
}
