package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BranoTorEntity extends BaseEntity {
    @SerializedName("period")
    private String period;
    @SerializedName("staff")
    private String staff;
    @SerializedName("summarydate")
    private String summaryDate;

    public BranoTorEntity() {
        super(false, 1, null);
    }

    public final String getPeriod() {
        return this.period;
    }

    public final void setPeriod(String period) {
        this.period = period;
    }

    public final String getStaff() {
        return this.staff;
    }

    public final void setStaff(String staff) {
        this.staff = staff;
    }

    public final String getSummaryDate() {
        return this.summaryDate;
    }

    public final void setSummaryDate(String summaryDate) {
        this.summaryDate = summaryDate;
    }
}
