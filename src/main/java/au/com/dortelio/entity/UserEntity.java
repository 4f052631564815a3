/*
 * Holds one person record as Gson maps it to and from JSON. Each @SerializedName fixes the
 * lowercase key, and Gson reads and writes the private fields directly, so accessor names do not
 * affect parsing. The one shape carries identity and contact details, room placement, several
 * boolean flags, twenty weekday attendance flags and nested lists of ReportEntity, RoomEntity and
 * OutcomeEntity records. RoomEntity lists this type and this type lists RoomEntity, so the JSON
 * can nest both ways.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cloneable must stay on the type for super.clone() in clone() to succeed rather than throw.
 */
public class UserEntity extends BaseEntity implements Cloneable {
    @SerializedName("address")
    private String address;
    @SerializedName("alias")
    private String alias;
    /**
     * The flag and its description come from separate keys, and nothing here ties them together.
     * So allergiesDescription may be null while allergies is true, or the reverse.
     */
    @SerializedName("allergies")
    private boolean allergies;
    @SerializedName("allergiesdescription")
    private String allergiesDescription;
    /**
     * These are plain strings rather than nested records. The field is null, not empty, when the
     * key is missing, since nothing here creates a list.
     */
    @SerializedName("assignedchildren")
    private ArrayList<String> assignedChildren;
    @SerializedName("attending")
    private boolean attending;
    @SerializedName("bankaccount")
    private String bankAccount;
    /**
     * Bank details are kept as text, so any leading zeros in the JSON string survive, which an int
     * field would drop.
     */
    @SerializedName("bankbsb")
    private String bankBsb;
    @SerializedName("centre")
    private String centre;
    /**
     * The name and the id arrive under separate keys and are stored apart, so setting one through
     * its setter leaves the other unchanged. The same holds for child and childId, for staff,
     * staffId and staffName, for parentId and parentName, and for user and userId.
     */
    @SerializedName("centreid")
    private String centreId;
    @SerializedName("child")
    private String child;
    @SerializedName("childid")
    private String childId;
    /**
     * These are nested ReportEntity records, unlike assignedChildren, which holds strings.
     */
    @SerializedName("children")
    private ArrayList<ReportEntity> children;
    @SerializedName("contactno")
    private String contactNo;
    /**
     * This field has a getter but no setter. The same is true of medicalQualifications, profile,
     * qualification and every weekday flag. Within this class they change only through Gson's
     * field writes or a clone.
     */
    @SerializedName("contactnoprivate")
    private boolean contactNoPrivate;
    @SerializedName("crn")
    private String crn;
    @SerializedName("date")
    private String date;
    /**
     * date is raw text, while datetime is a DateEntity read from a different key. Both are stored
     * as received, so they can disagree.
     */
    @SerializedName("datetime")
    private DateEntity datetime;
    /**
     * This int reads 0 both for a real 0 and for a missing key.
     */
    @SerializedName("day")
    private int day;
    @SerializedName("developer")
    private boolean developer;
    @SerializedName("dob")
    private DateEntity dob;
    @SerializedName("email")
    private String email;
    /**
     * email and emailAddress are two distinct keys with their own accessor pairs. Writing one does
     * not change the other, so a caller reading an address may need to check both.
     */
    @SerializedName("emailaddress")
    private String emailAddress;
    @SerializedName("emergencycontact")
    private String emergencyContact;
    @SerializedName("emergencycontactno")
    private String emergencyContactNo;
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("homephone")
    private String homePhone;
    /**
     * Like every boolean here, this defaults to false when the key is absent, so a missing flag
     * reads the same as a false one.
     */
    @SerializedName("incentre")
    private boolean inCentre;
    @SerializedName("info")
    private String info;
    @SerializedName("nopost")
    private boolean noPost;
    /**
     * noPost and postApprover are independent flags, and nothing here stops both from being true.
     */
    @SerializedName("postapprover")
    private boolean postApprover;
    @SerializedName("socialmedia")
    private boolean socialMedia;
    @SerializedName("leavetype")
    private String leaveType;
    @SerializedName("location")
    private String location;
    @SerializedName("medicalqualifications")
    private ArrayList<String> medicalQualifications;
    @SerializedName("medication")
    private boolean medication;
    /**
     * name, firstName, surname, alias, username and user are all separate keys. Nothing here
     * builds name from firstName and surname.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("nextofkin")
    private String nextOfKin;
    @SerializedName("organisation")
    private String organisation;
    @SerializedName("parentid")
    private String parentId;
    @SerializedName("parentname")
    private String parentName;
    @SerializedName("password")
    private String password;
    /**
     * contactNo, phone, homePhone, workPhone and emergencyContactNo are separate text fields, each
     * under its own key. None is filled from another.
     */
    @SerializedName("phone")
    private String phone;
    @SerializedName("photoid")
    private String photoId;
    @SerializedName("position")
    private String position;
    /**
     * The postcode is text rather than a number, so any leading zero is kept.
     */
    @SerializedName("postcode")
    private String postCode;
    @SerializedName("profile")
    private String profile;
    @SerializedName("qualification")
    private String qualification;
    /**
     * position is a single string while registeredPositions is a list, and the two are stored
     * independently.
     */
    @SerializedName("registeredpositions")
    private ArrayList<String> registeredPositions;
    @SerializedName("reason")
    private String reason;
    @SerializedName("relationship")
    private String relationship;
    @SerializedName("res1")
    private int res1;
    @SerializedName("roomid")
    private String roomId;
    /**
     * The record has two room slots, each an independent id and name pair. Nothing links roomId to
     * roomName, so changing a room needs both setters called.
     */
    @SerializedName("roomid2")
    private String roomId2;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("roomname2")
    private String roomName2;
    @SerializedName("roomobject")
    private boolean roomObject;
    /**
     * These are nested RoomEntity records, which themselves hold UserEntity staff lists. The
     * getter returns this stored list, and a clone shares it.
     */
    @SerializedName("rooms")
    private ArrayList<RoomEntity> rooms;
    @SerializedName("rprank")
    private int rpRank;
    @SerializedName("severemedicalcondition")
    private String severeMedicalCondition;
    @SerializedName("sleep")
    private ArrayList<ReportEntity> sleep;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffname")
    private String staffName;
    @SerializedName("stafftype")
    private String staffType;
    @SerializedName("state")
    private String state;
    @SerializedName("status")
    private String status;
    /**
     * The status text and statusDate come from separate keys, so setting one does not touch the
     * other.
     */
    @SerializedName("statusdate")
    private DateEntity statusDate;
    /**
     * suburb is stored apart from address, state and postCode, each under its own key. Nothing
     * here joins them into one string.
     */
    @SerializedName("suburb")
    private String suburb;
    @SerializedName("surname")
    private String surname;
    @SerializedName("sytalio")
    private String sytalio;
    @SerializedName("sytaliorashcream")
    private boolean sytalioRashCream;
    /**
     * sytalio, sytalioTime and sytalioType are text and sytalioRashCream is a boolean, each under
     * its own key. The time is kept as text, not as a DateEntity like datetime.
     */
    @SerializedName("sytaliotime")
    private String sytalioTime;
    @SerializedName("sytaliotype")
    private String sytalioType;
    @SerializedName("tags")
    private ArrayList<OutcomeEntity> tags;
    @SerializedName("taxid")
    private String taxId;
    @SerializedName("title")
    private String title;
    @SerializedName("token")
    private String token;
    @SerializedName("user")
    private String user;
    @SerializedName("userid")
    private String userId;
    /**
     * This is free text as received. No check limits it to a set of known values.
     */
    @SerializedName("usertype")
    private String userType;
    @SerializedName("username")
    private String username;
    @SerializedName("usi")
    private String usi;
    @SerializedName("visitorpicture")
    private String visitorPicture;
    @SerializedName("workphone")
    private String workPhone;
    /**
     * Gson matches the wwcnumber key, not the field name. The field can be renamed without
     * changing the JSON, but editing the annotation changes the key that is read and written.
     */
    @SerializedName("wwcnumber")
    private String wwcc;
    // The weekdays the child attends; the day filter takes any of a day's four flags.
    @SerializedName("monday")
    private boolean monday;
    /**
     * Each weekday has four separate flags (plain, alt, 2 and 2alt), each under its own key and
     * stored independently. Nothing in the class combines them.
     */
    @SerializedName("mondayalt")
    private boolean mondayAlt;
    @SerializedName("monday2")
    private boolean monday2;
    @SerializedName("monday2alt")
    private boolean monday2Alt;
    @SerializedName("tuesday")
    private boolean tuesday;
    @SerializedName("tuesdayalt")
    private boolean tuesdayAlt;
    @SerializedName("tuesday2")
    private boolean tuesday2;
    @SerializedName("tuesday2alt")
    private boolean tuesday2Alt;
    @SerializedName("wednesday")
    private boolean wednesday;
    @SerializedName("wednesdayalt")
    private boolean wednesdayAlt;
    @SerializedName("wednesday2")
    private boolean wednesday2;
    @SerializedName("wednesday2alt")
    private boolean wednesday2Alt;
    @SerializedName("thursday")
    private boolean thursday;
    @SerializedName("thursdayalt")
    private boolean thursdayAlt;
    @SerializedName("thursday2")
    private boolean thursday2;
    @SerializedName("thursday2alt")
    private boolean thursday2Alt;
    @SerializedName("friday")
    private boolean friday;
    @SerializedName("fridayalt")
    private boolean fridayAlt;
    @SerializedName("friday2")
    private boolean friday2;
    @SerializedName("friday2alt")
    private boolean friday2Alt;

    /**
     * Gson calls this no-argument constructor when building records, so the fixed arguments passed
     * to BaseEntity apply to every parsed user as well as to ones made in code.
     */
    public UserEntity() {
        super(false, 1, null);
    }

    /**
     * A field-by-field copy, so a copy can be ticked in a picker without touching the original.
     */
    @Override
    public UserEntity clone() {
        try {
            // Because the copy is field-by-field, it shares every list (rooms, children, tags and
            // the others) and every DateEntity with the original. Replacing a field on the copy
            // leaves the original alone, but editing a shared list or date object changes both.
            return (UserEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // Reaching here would mean Cloneable is missing from the hierarchy. The AssertionError
            // keeps the checked exception out of clone's signature.
            throw new AssertionError(e);
        }
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final boolean isAllergies() {
        return this.allergies;
    }

    public final void setAllergies(boolean allergies) {
        this.allergies = allergies;
    }

    public final String getAllergiesDescription() {
        return this.allergiesDescription;
    }

    public final void setAllergiesDescription(String allergiesDescription) {
        this.allergiesDescription = allergiesDescription;
    }

    /**
     * Returns the stored list, not a copy, as the other list getters do. Changes made through it
     * show up in this record and in any clone.
     */
    public final ArrayList<String> getAssignedChildren() {
        return this.assignedChildren;
    }

    /**
     * Stores the caller's list as it is, so later changes the caller makes to it appear here. The
     * other list setters behave the same way.
     */
    public final void setAssignedChildren(ArrayList<String> assignedChildren) {
        this.assignedChildren = assignedChildren;
    }

    public final boolean isAttending() {
        return this.attending;
    }

    public final void setAttending(boolean attending) {
        this.attending = attending;
    }

    public final String getBankAccount() {
        return this.bankAccount;
    }

    public final void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public final String getBankBsb() {
        return this.bankBsb;
    }

    public final void setBankBsb(String bankBsb) {
        this.bankBsb = bankBsb;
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

    public final ArrayList<ReportEntity> getChildren() {
        return this.children;
    }

    public final void setChildren(ArrayList<ReportEntity> children) {
        this.children = children;
    }

    public final String getContactNo() {
        return this.contactNo;
    }

    public final void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public final boolean isContactNoPrivate() {
        return this.contactNoPrivate;
    }

    public final ArrayList<String> getMedicalQualifications() {
        return this.medicalQualifications;
    }

    public final String getCrn() {
        return this.crn;
    }

    public final void setCrn(String crn) {
        this.crn = crn;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final DateEntity getDatetime() {
        return this.datetime;
    }

    public final void setDatetime(DateEntity datetime) {
        this.datetime = datetime;
    }

    /**
     * Returns the stored int with no range check. Nothing here maps it to the weekday flags.
     */
    public final int getDay() {
        return this.day;
    }

    public final void setDay(int day) {
        this.day = day;
    }

    public final boolean isDeveloper() {
        return this.developer;
    }

    public final void setDeveloper(boolean developer) {
        this.developer = developer;
    }

    public final DateEntity getDob() {
        return this.dob;
    }

    public final void setDob(DateEntity dob) {
        this.dob = dob;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmailAddress() {
        return this.emailAddress;
    }

    public final void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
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

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getHomePhone() {
        return this.homePhone;
    }

    public final void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public final boolean isInCentre() {
        return this.inCentre;
    }

    public final void setInCentre(boolean inCentre) {
        this.inCentre = inCentre;
    }

    public final String getInfo() {
        return this.info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final boolean isNoPost() {
        return this.noPost;
    }

    public final void setNoPost(boolean noPost) {
        this.noPost = noPost;
    }

    public final boolean isPostApprover() {
        return this.postApprover;
    }

    public final void setPostApprover(boolean postApprover) {
        this.postApprover = postApprover;
    }

    public final boolean isSocialMedia() {
        return this.socialMedia;
    }

    public final void setSocialMedia(boolean socialMedia) {
        this.socialMedia = socialMedia;
    }

    public final String getLeaveType() {
        return this.leaveType;
    }

    public final void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final boolean isMedication() {
        return this.medication;
    }

    public final void setMedication(boolean medication) {
        this.medication = medication;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getNextOfKin() {
        return this.nextOfKin;
    }

    public final void setNextOfKin(String nextOfKin) {
        this.nextOfKin = nextOfKin;
    }

    public final String getOrganisation() {
        return this.organisation;
    }

    public final void setOrganisation(String organisation) {
        this.organisation = organisation;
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

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getPhotoId() {
        return this.photoId;
    }

    public final void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public final String getPosition() {
        return this.position;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final String getPostCode() {
        return this.postCode;
    }

    public final void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public final String getProfile() {
        return this.profile;
    }

    public final String getQualification() {
        return this.qualification;
    }

    public final ArrayList<String> getRegisteredPositions() {
        return this.registeredPositions;
    }

    public final void setRegisteredPositions(ArrayList<String> registeredPositions) {
        this.registeredPositions = registeredPositions;
    }

    public final String getRelationship() {
        return this.relationship;
    }

    public final void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public final int getRes1() {
        return this.res1;
    }

    public final void setRes1(int res1) {
        this.res1 = res1;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final String getRoomId2() {
        return this.roomId2;
    }

    public final void setRoomId2(String roomId2) {
        this.roomId2 = roomId2;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final String getRoomName2() {
        return this.roomName2;
    }

    public final void setRoomName2(String roomName2) {
        this.roomName2 = roomName2;
    }

    public final boolean isRoomObject() {
        return this.roomObject;
    }

    public final void setRoomObject(boolean roomObject) {
        this.roomObject = roomObject;
    }

    public final ArrayList<RoomEntity> getRooms() {
        return this.rooms;
    }

    public final void setRooms(ArrayList<RoomEntity> rooms) {
        this.rooms = rooms;
    }

    /**
     * An int with no range check. It reads 0 both when set to 0 and when the key was absent.
     */
    public final int getRpRank() {
        return this.rpRank;
    }

    public final void setRpRank(int rpRank) {
        this.rpRank = rpRank;
    }

    public final String getSevereMedicalCondition() {
        return this.severeMedicalCondition;
    }

    public final void setSevereMedicalCondition(String severeMedicalCondition) {
        this.severeMedicalCondition = severeMedicalCondition;
    }

    /**
     * Returns nested ReportEntity records, the same type that children holds.
     */
    public final ArrayList<ReportEntity> getSleep() {
        return this.sleep;
    }

    public final void setSleep(ArrayList<ReportEntity> sleep) {
        this.sleep = sleep;
    }

    public final String getStaff() {
        return this.staff;
    }

    public final void setStaff(String staff) {
        this.staff = staff;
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

    public final String getStaffType() {
        return this.staffType;
    }

    public final void setStaffType(String staffType) {
        this.staffType = staffType;
    }

    public final String getState() {
        return this.state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final DateEntity getStatusDate() {
        return this.statusDate;
    }

    /**
     * Stores the given DateEntity reference itself, so changing that object later also changes
     * this record.
     */
    public final void setStatusDate(DateEntity statusDate) {
        this.statusDate = statusDate;
    }

    public final String getSuburb() {
        return this.suburb;
    }

    public final void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    /**
     * getSurName/setSurName and getSurname/setSurname both use the single surname field. Either
     * pair reads what the other wrote, and the last setter call wins.
     */
    public final String getSurName() {
        return this.surname;
    }

    public final void setSurName(String surName) {
        this.surname = surName;
    }

    public final String getSurname() {
        return this.surname;
    }

    public final void setSurname(String surname) {
        this.surname = surname;
    }

    public final String getSytalio() {
        return this.sytalio;
    }

    public final void setSytalio(String sytalio) {
        this.sytalio = sytalio;
    }

    public final boolean isSytalioRashCream() {
        return this.sytalioRashCream;
    }

    public final void setSytalioRashCream(boolean sytalioRashCream) {
        this.sytalioRashCream = sytalioRashCream;
    }

    public final String getSytalioTime() {
        return this.sytalioTime;
    }

    public final void setSytalioTime(String sytalioTime) {
        this.sytalioTime = sytalioTime;
    }

    public final String getSytalioType() {
        return this.sytalioType;
    }

    public final void setSytalioType(String sytalioType) {
        this.sytalioType = sytalioType;
    }

    public final ArrayList<OutcomeEntity> getTags() {
        return this.tags;
    }

    public final void setTags(ArrayList<OutcomeEntity> tags) {
        this.tags = tags;
    }

    public final String getTaxId() {
        return this.taxId;
    }

    public final void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getUser() {
        return this.user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserType() {
        return this.userType;
    }

    public final void setUserType(String userType) {
        this.userType = userType;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getUsi() {
        return this.usi;
    }

    public final void setUsi(String usi) {
        this.usi = usi;
    }

    public final String getVisitorPicture() {
        return this.visitorPicture;
    }

    public final void setVisitorPicture(String visitorPicture) {
        this.visitorPicture = visitorPicture;
    }

    public final String getWorkPhone() {
        return this.workPhone;
    }

    public final void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public final String getReason() {
        return this.reason;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final String getWwcc() {
        return this.wwcc;
    }

    public final void setWwcc(String wwcc) {
        this.wwcc = wwcc;
    }

    /**
     * Each weekday getter returns one stored flag with no fallback to the others. For example, a
     * record with only mondayAlt set gives false here and true from isMondayAlt.
     */
    public final boolean isMonday() {
        return this.monday;
    }

    public final boolean isMondayAlt() {
        return this.mondayAlt;
    }

    public final boolean isMonday2() {
        return this.monday2;
    }

    public final boolean isMonday2Alt() {
        return this.monday2Alt;
    }

    public final boolean isTuesday() {
        return this.tuesday;
    }

    public final boolean isTuesdayAlt() {
        return this.tuesdayAlt;
    }

    public final boolean isTuesday2() {
        return this.tuesday2;
    }

    public final boolean isTuesday2Alt() {
        return this.tuesday2Alt;
    }

    public final boolean isWednesday() {
        return this.wednesday;
    }

    public final boolean isWednesdayAlt() {
        return this.wednesdayAlt;
    }

    public final boolean isWednesday2() {
        return this.wednesday2;
    }

    public final boolean isWednesday2Alt() {
        return this.wednesday2Alt;
    }

    public final boolean isThursday() {
        return this.thursday;
    }

    public final boolean isThursdayAlt() {
        return this.thursdayAlt;
    }

    public final boolean isThursday2() {
        return this.thursday2;
    }

    public final boolean isThursday2Alt() {
        return this.thursday2Alt;
    }

    public final boolean isFriday() {
        return this.friday;
    }

    public final boolean isFridayAlt() {
        return this.fridayAlt;
    }

    public final boolean isFriday2() {
        return this.friday2;
    }

    /**
     * This is the last of the twenty weekday getters, four per day from Monday to Friday. There is
     * no Saturday or Sunday flag, so no getter here reports a weekend day.
     */
    public final boolean isFriday2Alt() {
        return this.friday2Alt;
    }
}
