/*
 * Represents a settings or document entry that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. Several convenience constructors build entries locally from
 * integer values plus a name or room id. All of them chain through the no-argument constructor.
 * writeToParcel and the Parcel constructor move a fixed subset of the fields in one shared order,
 * and the nested CREATOR turns a parcel back into an instance.
 */
package au.com.dortelio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettingEntity extends BaseEntity implements Parcelable {
    /**
     * Android's Parcelable mechanism looks up a public static field named CREATOR to rebuild
     * instances; it holds the only instance of the nested class, whose constructor is private.
     */
    public static final CREATOR CREATOR = new CREATOR();
    @SerializedName("doctype")
    private String docType;
    private String docId;
    @SerializedName("expirydate")
    private DateEntity expiryDate;
    private String folder;
    private String name;
    private String notes;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("questions")
    private Question questions;
    /**
     * Integer values set by the convenience constructors, setters or a parcel; the constructor
     * parameter names are shifted by one relative to these fields.
     */
    private int res;
    private int res1;
    private int res2;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    private String summary;
    @SerializedName("track")
    private ArrayList<UserEntity> track;
    private String title;
    @SerializedName("unread_message")
    private int unreadMessage;
    private String url;
    private String document;
    /**
     * Travels through parcels as a single byte but is set by no constructor or setter in this
     * class.
     */
    private boolean isHeaderObject;

    /**
     * Receives the nested "questions" JSON object with up to five question strings; as a
     * non-static inner class each instance belongs to an enclosing SettingEntity, and it has only
     * getters.
     */
    public final class Question extends BaseEntity {
        private String question1;
        private String question2;
        private String question3;
        private String question4;
        private String question5;

        public Question() {
            super(false, 1, null);
        }

        public final String getQuestion1() {
            return this.question1;
        }

        public final String getQuestion2() {
            return this.question2;
        }

        public final String getQuestion3() {
            return this.question3;
        }

        public final String getQuestion4() {
            return this.question4;
        }

        public final String getQuestion5() {
            return this.question5;
        }
    }

    public final String getDocId() {
        return this.docId;
    }

    public final void setDocId(String docId) {
        this.docId = docId;
    }

    public final String getDocType() {
        return this.docType;
    }

    public final String getDocument() {
        return this.document;
    }

    public final void setDocument(String document) {
        this.document = document;
    }

    public final DateEntity getExpiryDate() {
        return this.expiryDate;
    }

    public final String getFolder() {
        return this.folder;
    }

    public final void setFolder(String folder) {
        this.folder = folder;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final Question getQuestions() {
        return this.questions;
    }

    public final int getRes() {
        return this.res;
    }

    public final int getRes1() {
        return this.res1;
    }

    public final void setRes1(int res1) {
        this.res1 = res1;
    }

    public final int getRes2() {
        return this.res2;
    }

    public final void setRes2(int res2) {
        this.res2 = res2;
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

    public final String getSummary() {
        return this.summary;
    }

    public final String getTitle() {
        return this.title;
    }

    public final ArrayList<UserEntity> getTrack() {
        return this.track;
    }

    public final void setTrack(ArrayList<UserEntity> track) {
        this.track = track;
    }

    public final int getUnreadMessage() {
        return this.unreadMessage;
    }

    public final void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Every other constructor chains here through this(), so the BaseEntity setup runs exactly
     * once per object.
     */
    public SettingEntity() {
        super(false, 1, null);
    }

    /**
     * Parameter names shift by one: new SettingEntity(10, 20, 30, "x") gives res=10, res1=20,
     * res2=30 and name "x".
     */
    public SettingEntity(int res1, int res2, int res3, String name) {
        this();
        this.res = res1;
        this.res1 = res2;
        this.name = name;
        this.res2 = res3;
    }

    /**
     * Same mapping as the four-argument form, but res2 keeps its default of 0.
     */
    public SettingEntity(int res1, int res2, String name) {
        this();
        this.res = res1;
        this.res1 = res2;
        this.name = name;
    }

    public SettingEntity(int res, String name) {
        this();
        this.res = res;
        this.name = name;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a step on one side only makes every later value land in the wrong field. docType,
     * expiryDate, folder and unreadMessage are not carried, so they come back null or 0.
     */
    public SettingEntity(Parcel parcel) {
        this();
        this.res = parcel.readInt();
        this.res1 = parcel.readInt();
        this.res2 = parcel.readInt();
        this.url = parcel.readString();
        this.name = parcel.readString();
        this.title = parcel.readString();
        this.summary = parcel.readString();
        this.document = parcel.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for this flag.
        this.isHeaderObject = parcel.readByte() != 0;
        this.roomId = parcel.readString();
        this.roomName = parcel.readString();
        this.notes = parcel.readString();
        this.mediaUrl = parcel.readString();
        this.docId = parcel.readString();
        // track and questions travel through Java serialization rather than Parcelable, and a null
        // value round-trips as null.
        this.track = (ArrayList)parcel.readSerializable();
        this.questions = (Question)parcel.readSerializable();
    }

    /**
     * Sets only roomId and name; res, res1 and res2 stay 0.
     */
    public SettingEntity(String roomId, String name) {
        this();
        this.roomId = roomId;
        this.name = name;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.res);
        parcel.writeInt(this.res1);
        parcel.writeInt(this.res2);
        parcel.writeString(this.url);
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeString(this.summary);
        parcel.writeString(this.document);
        parcel.writeByte((byte)(this.isHeaderObject ? 1 : 0));
        parcel.writeString(this.roomId);
        parcel.writeString(this.roomName);
        parcel.writeString(this.notes);
        parcel.writeString(this.mediaUrl);
        parcel.writeString(this.docId);
        parcel.writeSerializable(this.track);
        parcel.writeSerializable(this.questions);
    }

    public static final class CREATOR implements Parcelable.Creator<SettingEntity> {
        private CREATOR() {}

        @Override
        public SettingEntity createFromParcel(Parcel parcel) {
            return new SettingEntity(parcel);
        }

        @Override
        public SettingEntity[] newArray(int size) {
            return new SettingEntity[size];
        }
    }
}
