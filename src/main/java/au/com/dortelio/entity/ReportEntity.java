/*
 * Carries one report record as Gson decodes it, mapping each field by @SerializedName: sign-in and
 * sign-out times and parents, room and centre, temperature and sunscreen entries, meal amounts
 * with their notes, bottle feeds and attendance details. Meal and bottle amounts are kept as the
 * raw text that was sent. Each amount has a numeric getter that goes through toAmount, which turns
 * missing or non-numeric text into 0, and a Text getter that returns the raw string. The bottle
 * and bottleTime fields are transient, so Gson's default mapping skips them. isEmptyAttendance
 * recognises an entry with no id and no sign-in, and clone makes copies that share nested objects.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Cloneable, which Object.clone requires before it will copy an instance.
 */
public class ReportEntity extends BaseEntity implements Cloneable {
    @SerializedName("afternoonteanote")
    private String afternoonTeaNote;
    @SerializedName("amount")
    private int amount;
    @SerializedName("appliedtime")
    private DateEntity appliedTime;
    @SerializedName("attendancedate")
    private String attendanceDate;
    /**
     * Starts as a five-slot array of nulls. Gson builds the object through the no-argument
     * constructor, so this initializer runs and the array survives when the JSON has no
     * attendancereport key; a JSON array of any length replaces it.
     */
    @SerializedName("attendancereport")
    private String[] attendanceReport = new String[5];
    /**
     * Lists are null, not empty, when their key is absent, so callers should iterate only after a
     * null check.
     */
    @SerializedName("attendances")
    private ArrayList<AttendanceEntity> attendances;
    /**
     * attending and the booleans header, inCentre, norroTia, roomObject, selected and sunscreen
     * read false when their keys are missing, so a missing key cannot be told from an explicit
     * false.
     */
    @SerializedName("attending")
    private boolean attending;
    @SerializedName("bottleid")
    private String bottleId;
    // "bottle" and "bottletime" come as text or as an array/object; ReportDeserializer reads them.
    private transient String bottleTime;
    /**
     * bottleTimeDate is a separate DateEntity and is not derived from the transient bottleTime
     * text, so the two can hold different times.
     */
    @SerializedName("bottletimedate")
    private DateEntity bottleTimeDate;
    /**
     * These are nested ReportEntity records, so each bottle entry is a full report of the same
     * type and is decoded the same way.
     */
    @SerializedName("bottles")
    private List<ReportEntity> bottles;
    @SerializedName("breakfastnote")
    private String breakfastNote;
    @SerializedName("centre")
    private String centre;
    @SerializedName("centreid")
    private String centreId;
    @SerializedName("changeby")
    private String changeBy;
    @SerializedName("changetype")
    private String changeType;
    @SerializedName("child")
    private String child;
    @SerializedName("childid")
    private String childId;
    @SerializedName("comments")
    private String comments;
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    @SerializedName("dinnernote")
    private String dinnerNote;
    /**
     * enterTemperature and temperature are separate text fields, with temperatureTime as a
     * DateEntity; neither temperature is parsed as a number here.
     */
    @SerializedName("entertemperature")
    private String enterTemperature;
    @SerializedName("fedbyid")
    private String fedById;
    @SerializedName("handover")
    private String handover;
    @SerializedName("header")
    private boolean header;
    @SerializedName("incentre")
    private boolean inCentre;
    @SerializedName("insectrepellent")
    private String insectRepellent;
    @SerializedName("norrotia")
    private boolean norroTia;
    @SerializedName("roomobject")
    private boolean roomObject;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("latesnacknote")
    private String lateSnackNote;
    @SerializedName("lunch1note")
    private String lunch1Note;
    @SerializedName("lunch2note")
    private String lunch2Note;
    @SerializedName("mediaurl")
    private String mediaUrl;
    /**
     * milk, water, amount and status are ints that read 0 when absent; Gson fails decoding when
     * the JSON gives such a field a value with a fraction.
     */
    @SerializedName("milk")
    private int milk;
    @SerializedName("morningteanote")
    private String morningTeaNote;
    @SerializedName("note")
    private String note;
    @SerializedName("notes")
    private String notes;
    /**
     * pending is a boxed Boolean with three states: null when the key is missing or null in the
     * JSON, otherwise true or false. Unboxing it into a boolean without a check throws
     * NullPointerException on null.
     */
    @SerializedName("pending")
    private Boolean pending;
    @SerializedName("position")
    private String position;
    @SerializedName("postid")
    private String postId;
    @SerializedName("room")
    private String room;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("sessionofcare")
    private String sessionOfCare;
    /**
     * signIn and signOut are DateEntity objects that stay null until sent; isEmptyAttendance tests
     * signIn for null to spot a day without a record.
     */
    @SerializedName("signin")
    private DateEntity signIn;
    @SerializedName("signinparent")
    private String signInParent;
    @SerializedName("signinparentid")
    private String signInParentId;
    @SerializedName("signout")
    private DateEntity signOut;
    @SerializedName("signoutparent")
    private String signOutParent;
    @SerializedName("signoutparentid")
    private String signOutParentId;
    /**
     * signatureIn and signatureOut are held as strings exactly as sent; nothing here decodes or
     * checks them.
     */
    @SerializedName("signaturein")
    private String signatureIn;
    @SerializedName("signatureout")
    private String signatureOut;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("status")
    private int status;
    @SerializedName("sunscreenam")
    private String sunScreenAm;
    @SerializedName("sunscreenpm")
    private String sunScreenPm;
    /**
     * sunscreen is a boolean flag, while sunScreenAm and sunScreenPm are separate text fields;
     * nothing here keeps them consistent.
     */
    @SerializedName("sunscreen")
    private boolean sunscreen;
    @SerializedName("sytaliotype")
    private String sytalioType;
    @SerializedName("tag")
    private String tag;
    @SerializedName("temperature")
    private String temperature;
    @SerializedName("temperaturetime")
    private DateEntity temperatureTime;
    @SerializedName("timestamp")
    private DateEntity timestamp;
    @SerializedName("username")
    private String userName;
    @SerializedName("water")
    private int water;
    /**
     * The raw bottle amount text. Like bottleTime it is transient, so Gson's default mapping
     * neither reads nor writes it, and within this class only the setBottle overloads store it.
     */
    private transient String bottle;
    /**
     * From lateSnake to morningTea the amounts are stored as the JSON text; the matching getters
     * parse that text, and the Text getters return it unchanged.
     */
    @SerializedName("latesnack")
    private String lateSnake;
    @SerializedName("afternoontea")
    private String afternoonTea;
    @SerializedName("breakfast")
    private String breakfast;
    @SerializedName("dinner")
    private String dinner;
    @SerializedName("lunch1")
    private String lunch1;
    @SerializedName("lunch2")
    private String lunch2;
    @SerializedName("morningtea")
    private String morningTea;

    /**
     * Passes false, 1 and null to BaseEntity; Gson also creates instances through this
     * constructor, which is why the attendanceReport initializer takes effect on decoded objects.
     */
    public ReportEntity() {
        super(false, 1, null);
    }

    public final String getAfternoonTeaNote() {
        return this.afternoonTeaNote;
    }

    public final void setAfternoonTeaNote(String afternoonTeaNote) {
        this.afternoonTeaNote = afternoonTeaNote;
    }

    public final int getAmount() {
        return this.amount;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final DateEntity getAppliedTime() {
        return this.appliedTime;
    }

    public final void setAppliedTime(DateEntity appliedTime) {
        this.appliedTime = appliedTime;
    }

    public final String getAttendanceDate() {
        return this.attendanceDate;
    }

    public final void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    /**
     * Returns the array itself, so writing into a slot changes this entity and any clone that
     * shares the array.
     */
    public final String[] getAttendanceReport() {
        return this.attendanceReport;
    }

    public final void setAttendanceReport(String[] attendanceReport) {
        this.attendanceReport = attendanceReport;
    }

    public final ArrayList<AttendanceEntity> getAttendances() {
        return this.attendances;
    }

    public final void setAttendances(ArrayList<AttendanceEntity> attendances) {
        this.attendances = attendances;
    }

    public final boolean isAttending() {
        return this.attending;
    }

    public final void setAttending(boolean attending) {
        this.attending = attending;
    }

    public final String getBottleId() {
        return this.bottleId;
    }

    public final void setBottleId(String bottleId) {
        this.bottleId = bottleId;
    }

    /**
     * Returns null until a setter or other reading code stores a value, because Gson's default
     * mapping skips this transient field.
     */
    public final String getBottleTime() {
        return this.bottleTime;
    }

    public final void setBottleTime(String bottleTime) {
        this.bottleTime = bottleTime;
    }

    public final DateEntity getBottleTimeDate() {
        return this.bottleTimeDate;
    }

    public final void setBottleTimeDate(DateEntity bottleTimeDate) {
        this.bottleTimeDate = bottleTimeDate;
    }

    public final List<ReportEntity> getBottles() {
        return this.bottles;
    }

    public final void setBottles(List<ReportEntity> bottles) {
        this.bottles = bottles;
    }

    public final String getBreakfastNote() {
        return this.breakfastNote;
    }

    public final void setBreakfastNote(String breakfastNote) {
        this.breakfastNote = breakfastNote;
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

    public final String getChangeBy() {
        return this.changeBy;
    }

    public final void setChangeBy(String changeBy) {
        this.changeBy = changeBy;
    }

    public final String getChangeType() {
        return this.changeType;
    }

    public final void setChangeType(String changeType) {
        this.changeType = changeType;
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

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final String getDinnerNote() {
        return this.dinnerNote;
    }

    public final void setDinnerNote(String dinnerNote) {
        this.dinnerNote = dinnerNote;
    }

    public final String getEnterTemperature() {
        return this.enterTemperature;
    }

    public final void setEnterTemperature(String enterTemperature) {
        this.enterTemperature = enterTemperature;
    }

    public final String getFedById() {
        return this.fedById;
    }

    public final void setFedById(String fedById) {
        this.fedById = fedById;
    }

    public final String getHandover() {
        return this.handover;
    }

    public final void setHandover(String handover) {
        this.handover = handover;
    }

    public final boolean isHeader() {
        return this.header;
    }

    public final void setHeader(boolean header) {
        this.header = header;
    }

    public final boolean isInCentre() {
        return this.inCentre;
    }

    public final void setInCentre(boolean inCentre) {
        this.inCentre = inCentre;
    }

    public final String getInsectRepellent() {
        return this.insectRepellent;
    }

    public final void setInsectRepellent(String insectRepellent) {
        this.insectRepellent = insectRepellent;
    }

    public final boolean isNorroTia() {
        return this.norroTia;
    }

    public final void setNorroTia(boolean norroTia) {
        this.norroTia = norroTia;
    }

    public final boolean isRoomObject() {
        return this.roomObject;
    }

    public final void setRoomObject(boolean roomObject) {
        this.roomObject = roomObject;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getLateSnackNote() {
        return this.lateSnackNote;
    }

    public final void setLateSnackNote(String lateSnackNote) {
        this.lateSnackNote = lateSnackNote;
    }

    public final String getLunch1Note() {
        return this.lunch1Note;
    }

    public final void setLunch1Note(String lunch1Note) {
        this.lunch1Note = lunch1Note;
    }

    public final String getLunch2Note() {
        return this.lunch2Note;
    }

    public final void setLunch2Note(String lunch2Note) {
        this.lunch2Note = lunch2Note;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public final int getMilk() {
        return this.milk;
    }

    public final void setMilk(int milk) {
        this.milk = milk;
    }

    public final String getMorningTeaNote() {
        return this.morningTeaNote;
    }

    public final void setMorningTeaNote(String morningTeaNote) {
        this.morningTeaNote = morningTeaNote;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    public final Boolean getPending() {
        return this.pending;
    }

    public final void setPending(Boolean pending) {
        this.pending = pending;
    }

    public final String getPosition() {
        return this.position;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }

    public final String getRoom() {
        return this.room;
    }

    public final void setRoom(String room) {
        this.room = room;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final String getSessionOfCare() {
        return this.sessionOfCare;
    }

    public final void setSessionOfCare(String sessionOfCare) {
        this.sessionOfCare = sessionOfCare;
    }

    public final DateEntity getSignIn() {
        return this.signIn;
    }

    public final void setSignIn(DateEntity signIn) {
        this.signIn = signIn;
    }

    public final String getSignInParent() {
        return this.signInParent;
    }

    public final void setSignInParent(String signInParent) {
        this.signInParent = signInParent;
    }

    public final String getSignInParentId() {
        return this.signInParentId;
    }

    public final void setSignInParentId(String signInParentId) {
        this.signInParentId = signInParentId;
    }

    public final DateEntity getSignOut() {
        return this.signOut;
    }

    public final void setSignOut(DateEntity signOut) {
        this.signOut = signOut;
    }

    public final String getSignOutParent() {
        return this.signOutParent;
    }

    public final void setSignOutParent(String signOutParent) {
        this.signOutParent = signOutParent;
    }

    public final String getSignOutParentId() {
        return this.signOutParentId;
    }

    public final void setSignOutParentId(String signOutParentId) {
        this.signOutParentId = signOutParentId;
    }

    public final String getSignatureIn() {
        return this.signatureIn;
    }

    public final void setSignatureIn(String signatureIn) {
        this.signatureIn = signatureIn;
    }

    public final String getSignatureOut() {
        return this.signatureOut;
    }

    public final void setSignatureOut(String signatureOut) {
        this.signatureOut = signatureOut;
    }

    public final String getStaff() {
        return this.staff;
    }

    public final void setStaff(String staff) {
        this.staff = staff;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getSunScreenAm() {
        return this.sunScreenAm;
    }

    public final void setSunScreenAm(String sunScreenAm) {
        this.sunScreenAm = sunScreenAm;
    }

    public final String getSunScreenPm() {
        return this.sunScreenPm;
    }

    public final void setSunScreenPm(String sunScreenPm) {
        this.sunScreenPm = sunScreenPm;
    }

    public final boolean isSunscreen() {
        return this.sunscreen;
    }

    public final void setSunscreen(boolean sunscreen) {
        this.sunscreen = sunscreen;
    }

    public final String getSytalioType() {
        return this.sytalioType;
    }

    public final void setSytalioType(String sytalioType) {
        this.sytalioType = sytalioType;
    }

    public final String getTemperature() {
        return this.temperature;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final DateEntity getTemperatureTime() {
        return this.temperatureTime;
    }

    public final void setTemperatureTime(DateEntity temperatureTime) {
        this.temperatureTime = temperatureTime;
    }

    public final DateEntity getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(DateEntity timestamp) {
        this.timestamp = timestamp;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final int getWater() {
        return this.water;
    }

    public final void setWater(int water) {
        this.water = water;
    }

    /** The bottle amount in ml as a number; 0 when none or not a number. */
    public final double getBottle() {
        // Parses the stored text through toAmount on each call, so "120" gives 120.0, while "120
        // ml" or null gives 0.0.
        return toAmount(this.bottle);
    }

    /**
     * Whole numbers are stored without a decimal part. 120.0 equals Math.rint(120.0), so the long
     * cast stores "120"; 120.5 differs from its rint of 120.0, so it is stored as "120.5".
     * getBottle parses either text back to the same double.
     */
    public final void setBottle(double amount) {
        this.bottle = amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    /**
     * Stores the text as given, with no trimming or check, so getBottle returns 0.0 for anything
     * toAmount cannot parse while getBottleText still returns the original.
     */
    public final void setBottle(String bottle) {
        this.bottle = bottle;
    }

    /**
     * Returns the stored text unchanged: it may be null, a whole number such as "120" written by
     * setBottle(double), or any text passed to setBottle(String).
     */
    public final String getBottleText() {
        return this.bottle;
    }

    /**
     * Numeric view of the lateSnake text via toAmount; unlike bottle there is no double setter, so
     * values go in only as text.
     */
    public final double getLateSnake() {
        return toAmount(this.lateSnake);
    }

    public final void setLateSnake(String lateSnake) {
        this.lateSnake = lateSnake;
    }

    public final String getLateSnakeText() {
        return this.lateSnake;
    }

    /**
     * Each field below follows the same pair: a double getter that parses through toAmount and a
     * Text getter that returns the raw string. So "2" gives 2.0, while "half" gives 0.0 and the
     * Text getter still shows "half".
     */
    public final double getAfternoonTea() {
        return toAmount(this.afternoonTea);
    }

    public final String getAfternoonTeaText() {
        return this.afternoonTea;
    }

    public final void setAfternoonTea(String afternoonTea) {
        this.afternoonTea = afternoonTea;
    }

    public final double getBreakfast() {
        return toAmount(this.breakfast);
    }

    public final String getBreakfastText() {
        return this.breakfast;
    }

    public final void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public final double getDinner() {
        return toAmount(this.dinner);
    }

    public final String getDinnerText() {
        return this.dinner;
    }

    public final void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public final double getLunch1() {
        return toAmount(this.lunch1);
    }

    public final String getLunch1Text() {
        return this.lunch1;
    }

    public final void setLunch1(String lunch1) {
        this.lunch1 = lunch1;
    }

    public final double getLunch2() {
        return toAmount(this.lunch2);
    }

    public final String getLunch2Text() {
        return this.lunch2;
    }

    public final void setLunch2(String lunch2) {
        this.lunch2 = lunch2;
    }

    public final double getMorningTea() {
        return toAmount(this.morningTea);
    }

    public final String getMorningTeaText() {
        return this.morningTea;
    }

    public final void setMorningTea(String morningTea) {
        this.morningTea = morningTea;
    }

    /**
     * Shared by every numeric getter. Null gives 0.0 without parsing, and the text is trimmed
     * first, so " 1.5 " parses to 1.5. Double.parseDouble also accepts forms such as "1e2", giving
     * 100.0.
     */
    private static double toAmount(String text) {
        try {
            return text == null ? 0.0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            // Any NumberFormatException, as for "1.5 ml", becomes 0.0. Callers therefore see no
            // difference between unparseable text and a true zero, so use the Text getter to tell
            // them apart.
            return 0.0;
        }
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getStaffId() {
        return this.staffId;
    }

    public final void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    /**
     * True for the stand-in entry of a day without an attendance record: it has no id and no
     * sign-in.
     */
    public final boolean isEmptyAttendance() {
        // Calls isEmpty on getId() directly, so the check expects BaseEntity to supply a non-null
        // id. An entry with an id but no sign-in, or a sign-in but no id, is not treated as empty.
        return getId().isEmpty() && this.signIn == null;
    }

    /**
     * A field-by-field copy, so a filter chip can hold a copy that is ticked without touching the
     * original.
     */
    @Override
    public ReportEntity clone() {
        try {
            // Copies through super.clone(). With a field-by-field copy, fields that hold objects,
            // such as attendanceReport, the attendances and bottles lists and the DateEntity
            // times, point at the same objects in the copy. Only reassigning a field or changing a
            // primitive like selected stays local to the copy.
            return (ReportEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // ReportEntity implements Cloneable, so this branch is treated as unreachable and
            // turned into an unchecked AssertionError instead of a checked exception on the
            // signature.
            throw new AssertionError(e);
        }
    }
}
