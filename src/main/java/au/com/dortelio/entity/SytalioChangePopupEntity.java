/*
 * Wraps one list of ReportEntity records that Gson reads from the sytaliochanges key. The field
 * stays null when that key is absent, and the getter returns the stored list itself.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SytalioChangePopupEntity extends BaseEntity {
    @SerializedName("sytaliochanges")
    private ArrayList<ReportEntity> sytalioChanges;

    public SytalioChangePopupEntity() {
        super(false, 1, null);
    }

    public final ArrayList<ReportEntity> getSytalioChanges() {
        return this.sytalioChanges;
    }

    public final void setSytalioChanges(ArrayList<ReportEntity> sytalioChanges) {
        this.sytalioChanges = sytalioChanges;
    }
}
