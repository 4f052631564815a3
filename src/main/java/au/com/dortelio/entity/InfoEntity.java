/*
 * Carries one record of details as Gson fills it: sixteen keys, each mapped by @SerializedName to
 * a field, of which fifteen are Strings and "sessiontimes" is a list of Strings. No field is
 * parsed or checked, so times, URLs and contact details stay in whatever text form the JSON sent,
 * and absent keys leave fields null. The getters and setters are plain pass-throughs with no side
 * effects.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfoEntity extends BaseEntity {
    @SerializedName("acecqa")
    private String acecqa;
    @SerializedName("afterhourcontact")
    private String afterHourContact;
    @SerializedName("centreaddress")
    private String centreAddress;
    /**
     * closingTime and openingTime are Strings, so any comparison or arithmetic on these times has
     * to parse them first; nothing here validates their format.
     */
    @SerializedName("closingtime")
    private String closingTime;
    @SerializedName("email")
    private String email;
    /**
     * facebookUrl, mediaUrl and websiteUrl are stored as raw text; nothing here checks that they
     * are well formed or non-empty.
     */
    @SerializedName("facebookurl")
    private String facebookUrl;
    @SerializedName("logo")
    private String logo;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("openingtime")
    private String openingTime;
    @SerializedName("operatinginfo")
    private String operatingInfo;
    @SerializedName("phone")
    private String phone;
    @SerializedName("uv")
    private String uv;
    @SerializedName("websiteurl")
    private String websiteUrl;
    @SerializedName("welterexdetails")
    private String welteRexDetails;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList directly; a missing key
     * leaves it null, not empty, so callers must null-check before iterating.
     */
    @SerializedName("sessiontimes")
    private ArrayList<String> sessionTimes;

    /**
     * Only constructor, making the same BaseEntity call as the other entities; every instance,
     * whether made by Gson or by new, starts with all sixteen fields null.
     */
    public InfoEntity() {
        super(false, 1, null);
    }

    public final String getAcecqa() {
        return this.acecqa;
    }

    public final void setAcecqa(String acecqa) {
        this.acecqa = acecqa;
    }

    public final String getAfterHourContact() {
        return this.afterHourContact;
    }

    public final void setAfterHourContact(String afterHourContact) {
        this.afterHourContact = afterHourContact;
    }

    public final String getCentreAddress() {
        return this.centreAddress;
    }

    public final void setCentreAddress(String centreAddress) {
        this.centreAddress = centreAddress;
    }

    public final String getClosingTime() {
        return this.closingTime;
    }

    public final void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getFacebookUrl() {
        return this.facebookUrl;
    }

    public final void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getOpeningTime() {
        return this.openingTime;
    }

    public final void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public final String getOperatingInfo() {
        return this.operatingInfo;
    }

    public final void setOperatingInfo(String operatingInfo) {
        this.operatingInfo = operatingInfo;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getUv() {
        return this.uv;
    }

    public final void setUv(String uv) {
        this.uv = uv;
    }

    public final String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public final void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public final String getWelteRexDetails() {
        return this.welteRexDetails;
    }

    public final void setWelteRexDetails(String welteRexDetails) {
        this.welteRexDetails = welteRexDetails;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing times through the result
     * changes this entity.
     */
    public final ArrayList<String> getSessionTimes() {
        return this.sessionTimes;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show up here, and passing
     * null clears the times.
     */
    public final void setSessionTimes(ArrayList<String> sessionTimes) {
        this.sessionTimes = sessionTimes;
    }
}
