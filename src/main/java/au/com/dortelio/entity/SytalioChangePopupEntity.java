package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SytalioChangePopupEntity extends BaseEntity {
    @SerializedName("sytaliochanges")
    private String sytalioChanges;

    public SytalioChangePopupEntity() {
        super(false, 1, null);
    }

    public final String getSytalioChanges() {
        return this.sytalioChanges;
    }

    public final void setSytalioChanges(String sytalioChanges) {
        this.sytalioChanges = sytalioChanges;
    }
}
