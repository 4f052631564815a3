/*
 * Holds one incident report as Gson reads it, covering the event, the people involved, the
 * notifications made and the signatures collected. Each @SerializedName maps a lowercase JSON key
 * to a camel-case field; most values are Strings kept verbatim, alongside two primitive booleans,
 * two DateEntity dates and two lists. The accessors are direct reads and writes with no
 * validation. Paired fields such as directorNotified and directorNotifiedDateTime are set
 * separately, and nothing here keeps them in step; whoever fills the object has to.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InjuryEntity extends BaseEntity {
    /**
     * actionTaken and actionTakenDetails come from separate keys; nothing ties the details to the
     * action, so either can be set without the other.
     */
    @SerializedName("actiontaken")
    private String actionTaken;
    @SerializedName("actiontakendetails")
    private String actionTakenDetails;
    @SerializedName("additionalnotes")
    private String additionalNotes;
    /**
     * affected is a list of Strings while viewed is a list of UserEntity; both stay null, not
     * empty, when their key is absent.
     */
    @SerializedName("affected")
    private ArrayList<String> affected;
    /**
     * centre and centreId, like child/childId and staffName/staffId, are two separate strings kept
     * side by side; setting one never updates the other.
     */
    @SerializedName("centre")
    private String centre;
    @SerializedName("centreid")
    private String centreId;
    @SerializedName("child")
    private String child;
    @SerializedName("childid")
    private String childId;
    /**
     * dateAdded and parentDate are DateEntity objects, but incidentDate and the four ...DateTime
     * fields are Strings. The two groups are not interchangeable, and the String ones reach
     * callers unparsed.
     */
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    @SerializedName("directornotified")
    private String directorNotified;
    @SerializedName("directornotifieddatetime")
    private String directorNotifiedDateTime;
    /**
     * draft is a String here, so a JSON boolean arrives as its text form; code testing it compares
     * text such as "true" rather than reading a flag.
     */
    @SerializedName("draft")
    private String draft;
    /**
     * These two flags are primitives, so a report built with new or missing the key reads false.
     * There is no separate unknown state, unlike the String notification fields, which can be
     * null.
     */
    @SerializedName("emergencyservicesattend")
    private boolean emergencyServicesAttend;
    @SerializedName("generalactivity")
    private String generalActivity;
    @SerializedName("illness")
    private String illness;
    @SerializedName("incidentdate")
    private String incidentDate;
    @SerializedName("incidenttype")
    private String incidentType;
    @SerializedName("injurytrauma")
    private String injuryTrauma;
    @SerializedName("medicalattention")
    private boolean medicalAttention;
    @SerializedName("location")
    private String location;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("missing")
    private String missing;
    @SerializedName("otheragency")
    private String otherAgency;
    @SerializedName("otheragencydatetime")
    private String otherAgencyDateTime;
    @SerializedName("parentcomments")
    private String parentComments;
    @SerializedName("parentdate")
    private DateEntity parentDate;
    @SerializedName("parentname")
    private String parentName;
    @SerializedName("parentnotified")
    private String parentNotified;
    @SerializedName("parentnotifieddatetime")
    private String parentNotifiedDateTime;
    /**
     * The signature fields for parent, person completing, rp and witness are plain Strings; this
     * class never inspects or decodes them.
     */
    @SerializedName("parentsignature")
    private String parentSignature;
    @SerializedName("personcompletingsignature")
    private String personCompletingSignature;
    @SerializedName("regulatoryauthority")
    private String regulatoryAuthority;
    @SerializedName("regulatoryauthoritydatetime")
    private String regulatoryAuthorityDateTime;
    @SerializedName("rpname")
    private String rpName;
    @SerializedName("rpsignature")
    private String rpSignature;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffname")
    private String staffName;
    @SerializedName("stepstaken")
    private String stepsTaken;
    @SerializedName("takenorremoved")
    private String takenOrRemoved;
    /**
     * token is stored as an ordinary String and is read or compared nowhere in this class.
     */
    @SerializedName("token")
    private String token;
    /**
     * Each viewed element is a UserEntity parsed by that class's own mapping; getViewed hands out
     * this same list, so edits through it change the report.
     */
    @SerializedName("viewed")
    private ArrayList<UserEntity> viewed;
    @SerializedName("witnessname")
    private String witnessName;
    @SerializedName("witnesssignature")
    private String witnessSignature;

    /**
     * Only constructor. It runs the shared BaseEntity setup, after which every String, list and
     * DateEntity field is null and both booleans are false until Gson or the setters fill them.
     */
    public InjuryEntity() {
        super(false, 1, null);
    }

    public final String getActionTaken() {
        return this.actionTaken;
    }

    public final void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public final String getActionTakenDetails() {
        return this.actionTakenDetails;
    }

    public final void setActionTakenDetails(String actionTakenDetails) {
        this.actionTakenDetails = actionTakenDetails;
    }

    public final String getAdditionalNotes() {
        return this.additionalNotes;
    }

    public final void setAdditionalNotes(String additionalNotes) {
        this.additionalNotes = additionalNotes;
    }

    /**
     * Returns the live list, so a caller that adds an entry alters the report; a null result means
     * the key was absent or null in the JSON, or the list was never set.
     */
    public final ArrayList<String> getAffected() {
        return this.affected;
    }

    public final void setAffected(ArrayList<String> affected) {
        this.affected = affected;
    }

    public final String getChild() {
        return this.child;
    }

    public final void setChild(String child) {
        this.child = child;
    }

    public final String getChildId() {
        return this.childId;
    }

    public final void setChildId(String childId) {
        this.childId = childId;
    }

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final String getDirectorNotified() {
        return this.directorNotified;
    }

    public final void setDirectorNotified(String directorNotified) {
        this.directorNotified = directorNotified;
    }

    public final String getDirectorNotifiedDateTime() {
        return this.directorNotifiedDateTime;
    }

    public final void setDirectorNotifiedDateTime(String directorNotifiedDateTime) {
        this.directorNotifiedDateTime = directorNotifiedDateTime;
    }

    public final String getDraft() {
        return this.draft;
    }

    public final void setDraft(String draft) {
        this.draft = draft;
    }

    public final boolean isEmergencyServicesAttend() {
        return this.emergencyServicesAttend;
    }

    public final void setEmergencyServicesAttend(boolean emergencyServicesAttend) {
        this.emergencyServicesAttend = emergencyServicesAttend;
    }

    public final String getGeneralActivity() {
        return this.generalActivity;
    }

    public final void setGeneralActivity(String generalActivity) {
        this.generalActivity = generalActivity;
    }

    public final String getIllness() {
        return this.illness;
    }

    public final void setIllness(String illness) {
        this.illness = illness;
    }

    public final String getIncidentDate() {
        return this.incidentDate;
    }

    public final void setIncidentDate(String incidentDate) {
        this.incidentDate = incidentDate;
    }

    public final String getIncidentType() {
        return this.incidentType;
    }

    public final void setIncidentType(String incidentType) {
        this.incidentType = incidentType;
    }

    public final String getInjuryTrauma() {
        return this.injuryTrauma;
    }

    public final void setInjuryTrauma(String injuryTrauma) {
        this.injuryTrauma = injuryTrauma;
    }

    public final boolean isMedicalAttention() {
        return this.medicalAttention;
    }

    /**
     * Overwrites the primitive flag; there is no way to return it to an unset state, only to
     * false.
     */
    public final void setMedicalAttention(boolean medicalAttention) {
        this.medicalAttention = medicalAttention;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public final String getMissing() {
        return this.missing;
    }

    public final void setMissing(String missing) {
        this.missing = missing;
    }

    public final String getOtherAgency() {
        return this.otherAgency;
    }

    public final void setOtherAgency(String otherAgency) {
        this.otherAgency = otherAgency;
    }

    public final String getOtherAgencyDateTime() {
        return this.otherAgencyDateTime;
    }

    public final void setOtherAgencyDateTime(String otherAgencyDateTime) {
        this.otherAgencyDateTime = otherAgencyDateTime;
    }

    public final String getParentComments() {
        return this.parentComments;
    }

    public final void setParentComments(String parentComments) {
        this.parentComments = parentComments;
    }

    public final DateEntity getParentDate() {
        return this.parentDate;
    }

    public final void setParentDate(DateEntity parentDate) {
        this.parentDate = parentDate;
    }

    public final String getParentName() {
        return this.parentName;
    }

    public final void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public final String getParentNotified() {
        return this.parentNotified;
    }

    public final void setParentNotified(String parentNotified) {
        this.parentNotified = parentNotified;
    }

    public final String getParentNotifiedDateTime() {
        return this.parentNotifiedDateTime;
    }

    public final void setParentNotifiedDateTime(String parentNotifiedDateTime) {
        this.parentNotifiedDateTime = parentNotifiedDateTime;
    }

    public final String getParentSignature() {
        return this.parentSignature;
    }

    public final void setParentSignature(String parentSignature) {
        this.parentSignature = parentSignature;
    }

    public final String getPersonCompletingSignature() {
        return this.personCompletingSignature;
    }

    public final void setPersonCompletingSignature(String personCompletingSignature) {
        this.personCompletingSignature = personCompletingSignature;
    }

    public final String getRegulatoryAuthority() {
        return this.regulatoryAuthority;
    }

    public final void setRegulatoryAuthority(String regulatoryAuthority) {
        this.regulatoryAuthority = regulatoryAuthority;
    }

    public final String getRegulatoryAuthorityDateTime() {
        return this.regulatoryAuthorityDateTime;
    }

    public final void setRegulatoryAuthorityDateTime(String regulatoryAuthorityDateTime) {
        this.regulatoryAuthorityDateTime = regulatoryAuthorityDateTime;
    }

    public final String getRpName() {
        return this.rpName;
    }

    public final void setRpName(String rpName) {
        this.rpName = rpName;
    }

    public final String getRpSignature() {
        return this.rpSignature;
    }

    public final void setRpSignature(String rpSignature) {
        this.rpSignature = rpSignature;
    }

    public final String getStaffId() {
        return this.staffId;
    }

    public final void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public final String getStaffName() {
        return this.staffName;
    }

    public final void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public final String getStepsTaken() {
        return this.stepsTaken;
    }

    public final void setStepsTaken(String stepsTaken) {
        this.stepsTaken = stepsTaken;
    }

    public final String getTakenOrRemoved() {
        return this.takenOrRemoved;
    }

    public final void setTakenOrRemoved(String takenOrRemoved) {
        this.takenOrRemoved = takenOrRemoved;
    }

    public final ArrayList<UserEntity> getViewed() {
        return this.viewed;
    }

    public final void setViewed(ArrayList<UserEntity> viewed) {
        this.viewed = viewed;
    }

    public final String getWitnessName() {
        return this.witnessName;
    }

    public final void setWitnessName(String witnessName) {
        this.witnessName = witnessName;
    }

    public final String getWitnessSignature() {
        return this.witnessSignature;
    }

    public final void setWitnessSignature(String witnessSignature) {
        this.witnessSignature = witnessSignature;
    }

    /**
     * Reads centre as received; it is independent of getCentreId, so the two can disagree if set
     * separately.
     */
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

    public final String getToken() {
        return this.token;
    }

    /**
     * Replaces token; since the field carries no transient marker, the new value is included the
     * next time Gson serializes this report.
     */
    public final void setToken(String token) {
        this.token = token;
    }
}
