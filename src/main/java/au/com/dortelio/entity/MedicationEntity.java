/*
 * Holds one medication record as Gson maps it from JSON. Each @SerializedName binds a lowercase
 * JSON key to a camel-case field, and a key missing from the payload leaves its field null, or
 * false for completed. The record nests two lists of Administered entries, one under
 * medicationadministered and one under tobeadministered, and both are parsed with the same
 * eight-key shape. Accessors read and write fields directly, with no checks or conversion, so a
 * list returned by a getter is the stored list and edits made through it change the entity. Some
 * dates arrive as DateEntity objects, while expiry and last-administered stay raw strings.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fields here are added to whatever BaseEntity declares, and Gson reads inherited fields by
 * the same key rules.
 */
public class MedicationEntity extends BaseEntity {
    @SerializedName("acknowledgement")
    private String acknowledgement;
    /**
     * The JSON value for this key must be an object that Gson can bind to DateEntity; a plain
     * string under acknowledgementdate makes the whole parse throw instead of leaving the field
     * null.
     */
    @SerializedName("acknowledgementdate")
    private DateEntity acknowledgementDate;
    @SerializedName("authorisationcomments")
    private String authorisationComments;
    /**
     * Expects a JSON array of strings, for example ["phone","written"], which becomes a
     * two-element list; an empty array gives an empty list, not null.
     */
    @SerializedName("authorisationreceived")
    private ArrayList<String> authorisationReceived;
    @SerializedName("child")
    private String child;
    @SerializedName("childid")
    private String childId;
    @SerializedName("comments")
    private String comments;
    /**
     * This is a primitive, so a missing or null completed key leaves false, and a record that
     * never sent the key looks the same as one marked not completed.
     */
    @SerializedName("completed")
    private boolean completed;
    @SerializedName("contacteddate")
    private DateEntity contactedDate;
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    /**
     * Kept as the text the server sent, with no parsing or format check, so any date comparison
     * has to parse it first.
     */
    @SerializedName("expirydate")
    private String expiryDate;
    @SerializedName("lastadministered")
    private String lastAdministered;
    @SerializedName("mediaurl")
    private String mediaUrl;
    /**
     * Each element is a JSON object read into an Administered through that class's own key
     * mapping; keys the element lacks stay null inside it.
     */
    @SerializedName("medicationadministered")
    private ArrayList<Administered> medicationAdministered;
    @SerializedName("medicationname")
    private String medicationName;
    @SerializedName("parent")
    private String parent;
    @SerializedName("parentname")
    private String parentName;
    @SerializedName("parentsignature")
    private String parentSignature;
    /**
     * Has the same element shape as medicationAdministered, so one Administered entry can be moved
     * between the two lists without conversion.
     */
    @SerializedName("tobeadministered")
    private ArrayList<Administered> tobeAdministered;

    /**
     * Passes fixed arguments to BaseEntity. Gson uses a no-argument constructor when one exists,
     * so records built by parsing go through this same call.
     */
    public MedicationEntity() {
        super(false, 1, null);
    }

    public final String getAcknowledgement() {
        return this.acknowledgement;
    }

    public final void setAcknowledgement(String acknowledgement) {
        this.acknowledgement = acknowledgement;
    }

    public final DateEntity getAcknowledgementDate() {
        return this.acknowledgementDate;
    }

    public final void setAcknowledgementDate(DateEntity acknowledgementDate) {
        this.acknowledgementDate = acknowledgementDate;
    }

    public final String getAuthorisationComments() {
        return this.authorisationComments;
    }

    public final void setAuthorisationComments(String authorisationComments) {
        this.authorisationComments = authorisationComments;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this record.
     */
    public final ArrayList<String> getAuthorisationReceived() {
        return this.authorisationReceived;
    }

    /**
     * Stores the caller's reference, so later changes to that list show up here; passing null
     * clears the field.
     */
    public final void setAuthorisationReceived(ArrayList<String> authorisationReceived) {
        this.authorisationReceived = authorisationReceived;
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

    public final String getComments() {
        return this.comments;
    }

    public final void setComments(String comments) {
        this.comments = comments;
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public final DateEntity getContactedDate() {
        return this.contactedDate;
    }

    public final void setContactedDate(DateEntity contactedDate) {
        this.contactedDate = contactedDate;
    }

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    public final void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public final String getLastAdministered() {
        return this.lastAdministered;
    }

    public final void setLastAdministered(String lastAdministered) {
        this.lastAdministered = lastAdministered;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Returns the live list, or null when the payload had no medicationadministered key, so
     * callers must check for null before iterating.
     */
    public final ArrayList<Administered> getMedicationAdministered() {
        return this.medicationAdministered;
    }

    /**
     * Replaces the whole list reference; entries in the old list are not merged in.
     */
    public final void setMedicationAdministered(ArrayList<Administered> medicationAdministered) {
        this.medicationAdministered = medicationAdministered;
    }

    public final String getMedicationName() {
        return this.medicationName;
    }

    public final void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public final String getParent() {
        return this.parent;
    }

    public final void setParent(String parent) {
        this.parent = parent;
    }

    public final String getParentName() {
        return this.parentName;
    }

    public final void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public final String getParentSignature() {
        return this.parentSignature;
    }

    public final void setParentSignature(String parentSignature) {
        this.parentSignature = parentSignature;
    }

    public final ArrayList<Administered> getTobeAdministered() {
        return this.tobeAdministered;
    }

    public final void setTobeAdministered(ArrayList<Administered> tobeAdministered) {
        this.tobeAdministered = tobeAdministered;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing MedicationEntity, and
     * code that builds one directly needs an outer instance, as in record.new Administered(). Each
     * entry keeps date-time, time, dosage and method as separate strings, with nothing here
     * linking dateTime to time.
     */
    public final class Administered extends BaseEntity {
        @SerializedName("datetime")
        private String dateTime;
        @SerializedName("dosage")
        private String dosage;
        @SerializedName("method")
        private String method;
        @SerializedName("staffname")
        private String staffName;
        /**
         * Signatures are held as opaque strings and passed through unchanged; nothing here checks
         * or decodes them.
         */
        @SerializedName("staffsignature")
        private String staffSignature;
        @SerializedName("time")
        private String time;
        @SerializedName("witness")
        private String witness;
        @SerializedName("witnesssignature")
        private String witnessSignature;

        /**
         * Uses the same fixed BaseEntity arguments as the outer record's constructor.
         */
        public Administered() {
            super(false, 1, null);
        }

        /**
         * Returns the raw text exactly as parsed; there is no conversion to a date type.
         */
        public final String getDateTime() {
            return this.dateTime;
        }

        public final void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public final String getDosage() {
            return this.dosage;
        }

        public final void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public final String getMethod() {
            return this.method;
        }

        public final void setMethod(String method) {
            this.method = method;
        }

        public final String getStaffName() {
            return this.staffName;
        }

        public final void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public final String getStaffSignature() {
            return this.staffSignature;
        }

        public final void setStaffSignature(String staffSignature) {
            this.staffSignature = staffSignature;
        }

        public final String getTime() {
            return this.time;
        }

        public final void setTime(String time) {
            this.time = time;
        }

        public final String getWitness() {
            return this.witness;
        }

        public final void setWitness(String witness) {
            this.witness = witness;
        }

        public final String getWitnessSignature() {
            return this.witnessSignature;
        }

        public final void setWitnessSignature(String witnessSignature) {
            this.witnessSignature = witnessSignature;
        }
    }

}
