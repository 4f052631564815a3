package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaitListEntity extends BaseEntity {
    @SerializedName("additionalinformation")
    private String additionalInformation;
    @SerializedName("centre")
    private String centre;
    @SerializedName("centreid")
    private String centreId;

    public WaitListEntity() {
        super(false, 1, null);
    }

    public final String getAdditionalInformation() {
        return this.additionalInformation;
    }

    public final void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public final String getCentre() {
        return this.centre;
    }

    public final void setCentre(String centre) {
        this.centre = centre;
    }

    public final String getCentreId() {
        return this.centreId;
    }

    public final void setCentreId(String centreId) {
        this.centreId = centreId;
    }
}
