/*
 * Holds one wait-list enquiry as Gson reads and writes it: the centre and its id, the parent's
 * names, contact details and relationship, free-text additional information, and two fixed child
 * slots with the same five fields each. Each field's @SerializedName gives its lowercase JSON key,
 * so a Java name can change without changing the wire format, while editing an annotation changes
 * the key sent and read. Every value is a String with no checks, and the accessors store and
 * return exactly what they are given, null included.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaitListEntity extends BaseEntity {
    /**
     * The JSON key and the field differ only in letter case, and Gson matches keys exactly, so a
     * payload sending "additionalInformation" in camel case would leave this field null.
     */
    @SerializedName("additionalinformation")
    private String additionalInformation;
    @SerializedName("centre")
    private String centre;
    /**
     * The centre id is kept as text beside the centre's name, and nothing in this class ties the
     * two together; each is set and read on its own.
     */
    @SerializedName("centreid")
    private String centreId;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("parentsurname")
    private String parentSurName;
    @SerializedName("parentfirstname")
    private String parentFirstName;
    @SerializedName("relationship")
    private String relationship;
    /**
     * The first child's slot; child1 and child2 use the same five keys (days, age, surname, first
     * name, gender). A family with one child leaves the child2 fields null, and there is no field
     * for a third child, so a "child3" key in the JSON is ignored when Gson reads it.
     */
    @SerializedName("child1days")
    private String child1Days;
    /**
     * Age is text rather than a number, so whatever format the sender uses reaches the reader
     * unchanged.
     */
    @SerializedName("child1age")
    private String child1Age;
    @SerializedName("child1surname")
    private String child1SurName;
    @SerializedName("child1firstname")
    private String child1FirstName;
    @SerializedName("child1gender")
    private String child1Gender;
    @SerializedName("child2days")
    private String child2Days;
    @SerializedName("child2age")
    private String child2Age;
    @SerializedName("child2surname")
    private String child2SurName;
    @SerializedName("child2firstname")
    private String child2FirstName;
    @SerializedName("child2gender")
    private String child2Gender;

    /**
     * Public no-argument constructor that Gson can use to build the entity; it passes BaseEntity
     * the same values as YoutubeFeed does.
     */
    public WaitListEntity() {
        super(false, 1, null);
    }

    /**
     * Every accessor is a final plain read or write with no validation or trimming, so an empty
     * string and null stay distinct.
     */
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

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getParentSurName() {
        return this.parentSurName;
    }

    public final void setParentSurName(String parentSurName) {
        this.parentSurName = parentSurName;
    }

    public final String getParentFirstName() {
        return this.parentFirstName;
    }

    public final void setParentFirstName(String parentFirstName) {
        this.parentFirstName = parentFirstName;
    }

    public final String getRelationship() {
        return this.relationship;
    }

    public final void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public final String getChild1Days() {
        return this.child1Days;
    }

    public final void setChild1Days(String child1Days) {
        this.child1Days = child1Days;
    }

    public final String getChild1Age() {
        return this.child1Age;
    }

    public final void setChild1Age(String child1Age) {
        this.child1Age = child1Age;
    }

    public final String getChild1SurName() {
        return this.child1SurName;
    }

    public final void setChild1SurName(String child1SurName) {
        this.child1SurName = child1SurName;
    }

    public final String getChild1FirstName() {
        return this.child1FirstName;
    }

    public final void setChild1FirstName(String child1FirstName) {
        this.child1FirstName = child1FirstName;
    }

    public final String getChild1Gender() {
        return this.child1Gender;
    }

    public final void setChild1Gender(String child1Gender) {
        this.child1Gender = child1Gender;
    }

    public final String getChild2Days() {
        return this.child2Days;
    }

    public final void setChild2Days(String child2Days) {
        this.child2Days = child2Days;
    }

    public final String getChild2Age() {
        return this.child2Age;
    }

    public final void setChild2Age(String child2Age) {
        this.child2Age = child2Age;
    }

    public final String getChild2SurName() {
        return this.child2SurName;
    }

    public final void setChild2SurName(String child2SurName) {
        this.child2SurName = child2SurName;
    }

    public final String getChild2FirstName() {
        return this.child2FirstName;
    }

    public final void setChild2FirstName(String child2FirstName) {
        this.child2FirstName = child2FirstName;
    }

    public final String getChild2Gender() {
        return this.child2Gender;
    }

    /**
     * Setting one child2 field does not fill the other four; a half-filled second child is kept
     * exactly as given.
     */
    public final void setChild2Gender(String child2Gender) {
        this.child2Gender = child2Gender;
    }
}
