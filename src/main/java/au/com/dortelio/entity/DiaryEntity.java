/*
 * Holds one diary record as read from or written to JSON with Gson, each private field bound to a
 * lowercase key by @SerializedName. Gson fills the fields directly, so the final getters and
 * setters only read or replace them and add no checks or conversions. A key absent from the JSON
 * leaves reference fields null and primitive ones at 0 or false. The parentpermission entries are
 * parsed as further instances of this same class.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiaryEntity extends BaseEntity {
    @SerializedName("arraystaffids")
    private ArrayList<String> arrayStaffIds;
    /**
     * A single string under children, separate from the childrenid list below; nothing here keeps
     * the two in step.
     */
    @SerializedName("children")
    private String children;
    @SerializedName("childrenid")
    private ArrayList<String> childrenId;
    @SerializedName("colour")
    private String colour;
    /**
     * An int, not a boolean, so the JSON must give a number here; the boolean taskcompleted flag
     * is a separate field.
     */
    @SerializedName("completed")
    private int completed;
    /**
     * Kept as text, so no number parsing or rounding happens in this class.
     */
    @SerializedName("cost")
    private String cost;
    @SerializedName("custom")
    private String custom;
    /**
     * The only boxed flag in this class, so an absent key leaves it null instead of false, and
     * getCustomProgram can return null.
     */
    @SerializedName("customprogram")
    private Boolean customProgram;
    /**
     * Typed as DateEntity, like startdatetime and enddatetime, while excursiondate below stays
     * plain text; no conversion between these forms is done here.
     */
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    @SerializedName("description")
    private String description;
    /**
     * Primitive, so a missing diary key reads as false and cannot be told apart from an explicit
     * false.
     */
    @SerializedName("diary")
    private boolean diary;
    @SerializedName("document")
    private String document;
    /**
     * Contact name and number are separate strings, with no format check on the number.
     */
    @SerializedName("emergencycontact")
    private String emergencyContact;
    @SerializedName("emergencycontactno")
    private String emergencyContactNo;
    @SerializedName("enddatetime")
    private DateEntity endDateTime;
    @SerializedName("excursion")
    private boolean excursion;
    @SerializedName("excursiondate")
    private String excursionDate;
    @SerializedName("excursiontitle")
    private String excursionTitle;
    @SerializedName("loyalty")
    private boolean loyalty;
    /**
     * Stored as plain text; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("outcome")
    private String outcome;
    @SerializedName("parentcontactno")
    private String parentContactNo;
    @SerializedName("parentid")
    private String parentId;
    @SerializedName("parentname")
    private String parentName;
    /**
     * Each entry is itself a DiaryEntity, so it can hold its own parentpermission list; the list
     * is null, not empty, when the key is absent.
     */
    @SerializedName("parentpermission")
    private ArrayList<DiaryEntity> parentPermission;
    @SerializedName("postid")
    private String postId;
    @SerializedName("relationship")
    private String relationship;
    @SerializedName("signature")
    private String signature;
    /**
     * No check here that the start comes before endDateTime; both are stored as given.
     */
    @SerializedName("startdatetime")
    private DateEntity startDateTime;
    @SerializedName("stringrooms")
    private String stringRooms;
    @SerializedName("tag")
    private String tag;
    @SerializedName("taskcompleted")
    private boolean taskCompleted;
    @SerializedName("title")
    private String title;
    /**
     * Free text; no set of allowed values is enforced in this class.
     */
    @SerializedName("type")
    private String type;
    /**
     * Bound to the isdocument key; this boolean is separate from the document string above, and
     * its accessors are isDocument and setIsDocument.
     */
    @SerializedName("isdocument")
    private boolean isDocument;

    /**
     * Passes fixed arguments to the BaseEntity constructor; Gson uses this no-argument constructor
     * when it creates instances, so the superclass setup also runs for parsed records.
     */
    public DiaryEntity() {
        super(false, 1, null);
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this entity;
     * the same holds for the other list getters.
     */
    public final ArrayList<String> getArrayStaffIds() {
        return this.arrayStaffIds;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public final void setArrayStaffIds(ArrayList<String> arrayStaffIds) {
        this.arrayStaffIds = arrayStaffIds;
    }

    public final String getChildren() {
        return this.children;
    }

    public final void setChildren(String children) {
        this.children = children;
    }

    public final ArrayList<String> getChildrenId() {
        return this.childrenId;
    }

    public final void setChildrenId(ArrayList<String> childrenId) {
        this.childrenId = childrenId;
    }

    public final String getColour() {
        return this.colour;
    }

    public final void setColour(String colour) {
        this.colour = colour;
    }

    /**
     * Returns 0 when the completed key was absent, the int default.
     */
    public final int getCompleted() {
        return this.completed;
    }

    public final void setCompleted(int completed) {
        this.completed = completed;
    }

    public final String getCost() {
        return this.cost;
    }

    public final void setCost(String cost) {
        this.cost = cost;
    }

    public final String getCustom() {
        return this.custom;
    }

    public final void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Callers must check for null before using the result in a condition, since unboxing null
     * throws NullPointerException.
     */
    public final Boolean getCustomProgram() {
        return this.customProgram;
    }

    public final void setCustomProgram(Boolean customProgram) {
        this.customProgram = customProgram;
    }

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final boolean isDiary() {
        return this.diary;
    }

    public final void setDiary(boolean diary) {
        this.diary = diary;
    }

    public final String getDocument() {
        return this.document;
    }

    public final void setDocument(String document) {
        this.document = document;
    }

    public final String getEmergencyContact() {
        return this.emergencyContact;
    }

    public final void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public final String getEmergencyContactNo() {
        return this.emergencyContactNo;
    }

    public final void setEmergencyContactNo(String emergencyContactNo) {
        this.emergencyContactNo = emergencyContactNo;
    }

    public final DateEntity getEndDateTime() {
        return this.endDateTime;
    }

    public final void setEndDateTime(DateEntity endDateTime) {
        this.endDateTime = endDateTime;
    }

    public final boolean isExcursion() {
        return this.excursion;
    }

    public final void setExcursion(boolean excursion) {
        this.excursion = excursion;
    }

    public final String getExcursionDate() {
        return this.excursionDate;
    }

    public final void setExcursionDate(String excursionDate) {
        this.excursionDate = excursionDate;
    }

    public final String getExcursionTitle() {
        return this.excursionTitle;
    }

    public final void setExcursionTitle(String excursionTitle) {
        this.excursionTitle = excursionTitle;
    }

    public final boolean isLoyalty() {
        return this.loyalty;
    }

    public final void setLoyalty(boolean loyalty) {
        this.loyalty = loyalty;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public final String getOutcome() {
        return this.outcome;
    }

    public final void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public final String getParentContactNo() {
        return this.parentContactNo;
    }

    public final void setParentContactNo(String parentContactNo) {
        this.parentContactNo = parentContactNo;
    }

    public final String getParentId() {
        return this.parentId;
    }

    public final void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public final String getParentName() {
        return this.parentName;
    }

    public final void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * May return null when the JSON had no parentpermission key.
     */
    public final ArrayList<DiaryEntity> getParentPermission() {
        return this.parentPermission;
    }

    public final void setParentPermission(ArrayList<DiaryEntity> parentPermission) {
        this.parentPermission = parentPermission;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }

    public final String getRelationship() {
        return this.relationship;
    }

    public final void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final DateEntity getStartDateTime() {
        return this.startDateTime;
    }

    public final void setStartDateTime(DateEntity startDateTime) {
        this.startDateTime = startDateTime;
    }

    public final String getStringRooms() {
        return this.stringRooms;
    }

    public final void setStringRooms(String stringRooms) {
        this.stringRooms = stringRooms;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final boolean isTaskCompleted() {
        return this.taskCompleted;
    }

    public final void setTaskCompleted(boolean taskCompleted) {
        this.taskCompleted = taskCompleted;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the boolean isdocument flag; getDocument returns the separate document string.
     */
    public final boolean isDocument() {
        return this.isDocument;
    }

    public final void setIsDocument(boolean isDocument) {
        this.isDocument = isDocument;
    }

}
