/*
 * Holds one media record as Gson reads it, together with two nested types. Poll is an inner class
 * with ten String slots and a boxed other flag; SmartLink is a static nested class with screen and
 * id. Most fields are ArrayList<String> tag or id lists, Strings kept verbatim, or primitive
 * flags; a few carry other entities (CommentEntity, DiaryEntity, PollResultEntity, UserEntity,
 * DateEntity) parsed by their own mappings. Every accessor is a direct read or write, lists are
 * shared rather than copied, and nothing keeps counters such as likes and comments in step with
 * the matching lists.
 */
package au.com.dortelio.entity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaEntity extends BaseEntity {
    @SerializedName("aboriginalway")
    private ArrayList<String> aboriginalWay;
    /**
     * allComments, feedback, messageComments, messageLikes and readConfirmation are five separate
     * CommentEntity lists from five keys; nothing here merges them or keeps them consistent.
     */
    @SerializedName("allcomments")
    private ArrayList<CommentEntity> allComments;
    /**
     * children is a single String while childrenIds is a list; they come from separate keys, and
     * no code here derives one from the other.
     */
    @SerializedName("children")
    private String children;
    @SerializedName("childrengoals")
    private ArrayList<String> childrenGoals;
    @SerializedName("childrenids")
    private ArrayList<String> childrenIds;
    /**
     * comments and likes are int counts read from the JSON, separate from allComments and likedBy.
     * For example, likes can read 3 while likedBy holds two ids, since nothing recomputes it.
     */
    @SerializedName("comments")
    private int comments;
    @SerializedName("custom")
    private boolean custom;
    @SerializedName("customprogram")
    private boolean customProgram;
    @SerializedName("customtags")
    private ArrayList<String> customTags;
    @SerializedName("data")
    private String data;
    /**
     * date is a primitive long while dateAdded is a DateEntity; the long stays 0 when the key is
     * missing, so 0 cannot be told apart from an absent date.
     */
    @SerializedName("date")
    private long date;
    @SerializedName("dateadded")
    private DateEntity dateAdded;
    /**
     * Several tag groups arrive as a names list and an id list from separate keys:
     * devmilestones/devmilestonesid, nqs/nqsid, theorists/theoristsid, mtopoutcomes/mtopoutcomesid
     * and outcomes/outcomeids. Nothing here checks that a pair has the same length or order.
     */
    @SerializedName("devmilestones")
    private ArrayList<String> devMilestones;
    @SerializedName("devmilestonesid")
    private ArrayList<String> devMilestonesId;
    @SerializedName("evaluation")
    private String evaluation;
    @SerializedName("example")
    private String example;
    @SerializedName("feedback")
    private ArrayList<CommentEntity> feedback;
    @SerializedName("followupdate")
    private String followUpDate;
    @SerializedName("fromgallery")
    private boolean fromGallery;
    @SerializedName("grid")
    private String grid;
    /**
     * The flags from here to selected are primitives, so each reads false when its key is absent.
     * selected is mapped like the rest, so it is also written out whenever Gson serializes this
     * object.
     */
    @SerializedName("announcement")
    private boolean announcement;
    @SerializedName("draft")
    private boolean draft;
    @SerializedName("nocommenting")
    private boolean noCommenting;
    @SerializedName("parent")
    private boolean parent;
    @SerializedName("pinned")
    private boolean pinned;
    /**
     * Named isPrivate because private is a Java keyword; the annotation still maps it to the JSON
     * key "private", and the accessors are isPrivate and setPrivate.
     */
    @SerializedName("private")
    private boolean isPrivate;
    @SerializedName("review")
    private boolean review;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("kindyoutcomes")
    private ArrayList<String> kindyOutcomes;
    @SerializedName("koolkidz")
    private ArrayList<String> koolkidz;
    @SerializedName("likedby")
    private ArrayList<String> likedBy;
    @SerializedName("likes")
    private int likes;
    @SerializedName("linkto")
    private String linkTo;
    @SerializedName("linktotitle")
    private String linkToTitle;
    @SerializedName("mediatype")
    private String mediaType;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("messagecomments")
    private ArrayList<CommentEntity> messageComments;
    @SerializedName("messagelikes")
    private ArrayList<CommentEntity> messageLikes;
    @SerializedName("mtopoutcomesid")
    private ArrayList<String> mtopOutcomesId;
    /**
     * Holds a NativeAd from the Google Mobile Ads SDK next to the JSON fields; the annotation maps
     * it to "nativeads" like any other field.
     */
    @SerializedName("nativeads")
    private NativeAd nativeAds;
    @SerializedName("nqs")
    private ArrayList<String> nqs;
    @SerializedName("nqsid")
    private ArrayList<String> nqsId;
    @SerializedName("obdate")
    private String obDate;
    @SerializedName("obend")
    private String obEnd;
    @SerializedName("obstart")
    private String obStart;
    @SerializedName("observation")
    private String observation;
    @SerializedName("outcomeids")
    private ArrayList<String> outcomeIds;
    @SerializedName("outcomes")
    private ArrayList<String> outcomes;
    @SerializedName("phoenixcups")
    private ArrayList<String> phoenixCups;
    /**
     * poll maps to the "poll" key and is typed as the inner Poll class below, while pollResults is
     * a separate PollResultEntity list from its own key.
     */
    @SerializedName("poll")
    private Poll poll;
    @SerializedName("pollresults")
    private ArrayList<PollResultEntity> pollResults;
    @SerializedName("portfolio")
    private String portfolio;
    @SerializedName("post")
    private String post;
    @SerializedName("principles")
    private ArrayList<String> principles;
    /**
     * program is a list of DiaryEntity while programId is a single String from another key; the id
     * is not derived from the list.
     */
    @SerializedName("program")
    private ArrayList<DiaryEntity> program;
    @SerializedName("programid")
    private String programId;
    @SerializedName("readconfirmation")
    private ArrayList<CommentEntity> readConfirmation;
    @SerializedName("sevenpillars")
    private ArrayList<String> sevenPillars;
    /**
     * size is a primitive long and extension a String, set independently; a size of 0 may mean an
     * empty file or a missing key.
     */
    @SerializedName("size")
    private long size;
    @SerializedName("extension")
    private String extension;
    /**
     * Typed as the static nested SmartLink, which has no setters, so its contents come only from
     * deserialization.
     */
    @SerializedName("smartlink")
    private SmartLink smartLink;
    @SerializedName("staffid")
    private String staffId;
    @SerializedName("staffids")
    private ArrayList<String> staffIds;
    @SerializedName("staffnames")
    private ArrayList<String> staffNames;
    @SerializedName("theorists")
    private ArrayList<String> theorists;
    @SerializedName("theoristsid")
    private ArrayList<String> theoristsId;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("title")
    private String title;
    /**
     * tracks holds UserEntity objects, each parsed by that class's own mapping.
     */
    @SerializedName("tracks")
    private ArrayList<UserEntity> tracks;
    /**
     * uploadedUrl, url, mediaUrl and thumbnail are four independent String fields; none is derived
     * from another here.
     */
    @SerializedName("uploadedurl")
    private String uploadedUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String username;
    @SerializedName("video")
    private boolean video;
    @SerializedName("wheretonext")
    private String whereToNext;
    @SerializedName("mtopoutcomes")
    private ArrayList<String> mtopOutcomes;

    /**
     * Only constructor, running the shared BaseEntity setup. Afterwards every list and object
     * field is null, ints and longs are 0, and booleans are false until Gson or the setters fill
     * them.
     */
    public MediaEntity() {
        super(false, 1, null);
    }

    public final ArrayList<String> getAboriginalWay() {
        return this.aboriginalWay;
    }

    public final void setAboriginalWay(ArrayList<String> aboriginalWay) {
        this.aboriginalWay = aboriginalWay;
    }

    /**
     * Returns the stored list itself; adding a comment through it does not change the comments
     * count.
     */
    public final ArrayList<CommentEntity> getAllComments() {
        return this.allComments;
    }

    public final void setAllComments(ArrayList<CommentEntity> allComments) {
        this.allComments = allComments;
    }

    public final String getChildren() {
        return this.children;
    }

    public final void setChildren(String children) {
        this.children = children;
    }

    public final ArrayList<String> getChildrenGoals() {
        return this.childrenGoals;
    }

    public final void setChildrenGoals(ArrayList<String> childrenGoals) {
        this.childrenGoals = childrenGoals;
    }

    public final ArrayList<String> getChildrenIds() {
        return this.childrenIds;
    }

    public final void setChildrenIds(ArrayList<String> childrenIds) {
        this.childrenIds = childrenIds;
    }

    public final int getComments() {
        return this.comments;
    }

    /**
     * Sets the count only and leaves the comment lists as they are, so a caller updating one must
     * update the other.
     */
    public final void setComments(int comments) {
        this.comments = comments;
    }

    public final boolean isCustom() {
        return this.custom;
    }

    public final void setCustom(boolean custom) {
        this.custom = custom;
    }

    /**
     * Unlike the other flag getters, this one uses the get prefix, so callers and bean-style tools
     * must look for getCustomProgram.
     */
    public final boolean getCustomProgram() {
        return this.customProgram;
    }

    public final void setCustomProgram(boolean customProgram) {
        this.customProgram = customProgram;
    }

    public final ArrayList<String> getCustomTags() {
        return this.customTags;
    }

    public final void setCustomTags(ArrayList<String> customTags) {
        this.customTags = customTags;
    }

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final long getDate() {
        return this.date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final DateEntity getDateAdded() {
        return this.dateAdded;
    }

    public final void setDateAdded(DateEntity dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final ArrayList<String> getDevMilestones() {
        return this.devMilestones;
    }

    public final void setDevMilestones(ArrayList<String> devMilestones) {
        this.devMilestones = devMilestones;
    }

    public final ArrayList<String> getDevMilestonesId() {
        return this.devMilestonesId;
    }

    public final void setDevMilestonesId(ArrayList<String> devMilestonesId) {
        this.devMilestonesId = devMilestonesId;
    }

    public final String getEvaluation() {
        return this.evaluation;
    }

    public final void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public final String getExample() {
        return this.example;
    }

    public final void setExample(String example) {
        this.example = example;
    }

    public final ArrayList<CommentEntity> getFeedback() {
        return this.feedback;
    }

    public final void setFeedback(ArrayList<CommentEntity> feedback) {
        this.feedback = feedback;
    }

    public final String getFollowUpDate() {
        return this.followUpDate;
    }

    public final void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public final boolean isFromGallery() {
        return this.fromGallery;
    }

    public final void setFromGallery(boolean fromGallery) {
        this.fromGallery = fromGallery;
    }

    public final String getGrid() {
        return this.grid;
    }

    public final void setGrid(String grid) {
        this.grid = grid;
    }

    public final boolean isAnnouncement() {
        return this.announcement;
    }

    public final void setAnnouncement(boolean announcement) {
        this.announcement = announcement;
    }

    public final boolean isDraft() {
        return this.draft;
    }

    public final void setDraft(boolean draft) {
        this.draft = draft;
    }

    public final boolean isNoCommenting() {
        return this.noCommenting;
    }

    public final void setNoCommenting(boolean noCommenting) {
        this.noCommenting = noCommenting;
    }

    public final boolean isParent() {
        return this.parent;
    }

    public final void setParent(boolean parent) {
        this.parent = parent;
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final boolean isPrivate() {
        return this.isPrivate;
    }

    public final void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public final boolean isReview() {
        return this.review;
    }

    public final void setReview(boolean review) {
        this.review = review;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final ArrayList<String> getKindyOutcomes() {
        return this.kindyOutcomes;
    }

    public final void setKindyOutcomes(ArrayList<String> kindyOutcomes) {
        this.kindyOutcomes = kindyOutcomes;
    }

    public final ArrayList<String> getKoolkidz() {
        return this.koolkidz;
    }

    public final void setKoolkidz(ArrayList<String> koolkidz) {
        this.koolkidz = koolkidz;
    }

    public final ArrayList<String> getLikedBy() {
        return this.likedBy;
    }

    public final void setLikedBy(ArrayList<String> likedBy) {
        this.likedBy = likedBy;
    }

    /**
     * Returns the stored int; for example, after setLikes(5) it reads 5 regardless of how many ids
     * likedBy holds.
     */
    public final int getLikes() {
        return this.likes;
    }

    public final void setLikes(int likes) {
        this.likes = likes;
    }

    public final String getLinkTo() {
        return this.linkTo;
    }

    public final void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public final String getLinkToTitle() {
        return this.linkToTitle;
    }

    public final void setLinkToTitle(String linkToTitle) {
        this.linkToTitle = linkToTitle;
    }

    public final String getMediaType() {
        return this.mediaType;
    }

    public final void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public final ArrayList<CommentEntity> getMessageComments() {
        return this.messageComments;
    }

    public final void setMessageComments(ArrayList<CommentEntity> messageComments) {
        this.messageComments = messageComments;
    }

    public final ArrayList<CommentEntity> getMessageLikes() {
        return this.messageLikes;
    }

    public final void setMessageLikes(ArrayList<CommentEntity> messageLikes) {
        this.messageLikes = messageLikes;
    }

    public final ArrayList<String> getMtopOutcomesId() {
        return this.mtopOutcomesId;
    }

    public final void setMtopOutcomesId(ArrayList<String> mtopOutcomesId) {
        this.mtopOutcomesId = mtopOutcomesId;
    }

    /**
     * Returns the same NativeAd reference that was set; this class never creates one.
     */
    public final NativeAd getNativeAds() {
        return this.nativeAds;
    }

    public final void setNativeAds(NativeAd nativeAds) {
        this.nativeAds = nativeAds;
    }

    public final ArrayList<String> getNqs() {
        return this.nqs;
    }

    public final void setNqs(ArrayList<String> nqs) {
        this.nqs = nqs;
    }

    public final ArrayList<String> getNqsId() {
        return this.nqsId;
    }

    public final void setNqsId(ArrayList<String> nqsId) {
        this.nqsId = nqsId;
    }

    public final String getObDate() {
        return this.obDate;
    }

    public final void setObDate(String obDate) {
        this.obDate = obDate;
    }

    public final String getObEnd() {
        return this.obEnd;
    }

    public final void setObEnd(String obEnd) {
        this.obEnd = obEnd;
    }

    public final String getObStart() {
        return this.obStart;
    }

    public final void setObStart(String obStart) {
        this.obStart = obStart;
    }

    public final String getObservation() {
        return this.observation;
    }

    public final void setObservation(String observation) {
        this.observation = observation;
    }

    public final ArrayList<String> getOutcomeIds() {
        return this.outcomeIds;
    }

    public final void setOutcomeIds(ArrayList<String> outcomeIds) {
        this.outcomeIds = outcomeIds;
    }

    public final ArrayList<String> getOutcomes() {
        return this.outcomes;
    }

    public final void setOutcomes(ArrayList<String> outcomes) {
        this.outcomes = outcomes;
    }

    public final ArrayList<String> getPhoenixCups() {
        return this.phoenixCups;
    }

    public final void setPhoenixCups(ArrayList<String> phoenixCups) {
        this.phoenixCups = phoenixCups;
    }

    /**
     * Returns the held Poll, or null if no "poll" value was read and setPoll was never called.
     */
    public final Poll getPoll() {
        return this.poll;
    }

    public final void setPoll(Poll poll) {
        this.poll = poll;
    }

    public final ArrayList<PollResultEntity> getPollResults() {
        return this.pollResults;
    }

    public final void setPollResults(ArrayList<PollResultEntity> pollResults) {
        this.pollResults = pollResults;
    }

    public final String getPortfolio() {
        return this.portfolio;
    }

    public final void setPortfolio(String portfolio) {
        this.portfolio = portfolio;
    }

    public final String getPost() {
        return this.post;
    }

    public final void setPost(String post) {
        this.post = post;
    }

    public final ArrayList<String> getPrinciples() {
        return this.principles;
    }

    public final void setPrinciples(ArrayList<String> principles) {
        this.principles = principles;
    }

    public final ArrayList<DiaryEntity> getProgram() {
        return this.program;
    }

    public final void setProgram(ArrayList<DiaryEntity> program) {
        this.program = program;
    }

    public final String getProgramId() {
        return this.programId;
    }

    public final void setProgramId(String programId) {
        this.programId = programId;
    }

    public final ArrayList<CommentEntity> getReadConfirmation() {
        return this.readConfirmation;
    }

    public final void setReadConfirmation(ArrayList<CommentEntity> readConfirmation) {
        this.readConfirmation = readConfirmation;
    }

    public final ArrayList<String> getSevenPillars() {
        return this.sevenPillars;
    }

    public final void setSevenPillars(ArrayList<String> sevenPillars) {
        this.sevenPillars = sevenPillars;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final void setExtension(String extension) {
        this.extension = extension;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    /**
     * Returns null when the record carried no "smartlink" object and none was set.
     */
    public final SmartLink getSmartLink() {
        return this.smartLink;
    }

    public final void setSmartLink(SmartLink smartLink) {
        this.smartLink = smartLink;
    }

    public final String getStaffId() {
        return this.staffId;
    }

    public final void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public final ArrayList<String> getStaffIds() {
        return this.staffIds;
    }

    public final void setStaffIds(ArrayList<String> staffIds) {
        this.staffIds = staffIds;
    }

    public final ArrayList<String> getStaffNames() {
        return this.staffNames;
    }

    public final void setStaffNames(ArrayList<String> staffNames) {
        this.staffNames = staffNames;
    }

    public final ArrayList<String> getTheorists() {
        return this.theorists;
    }

    public final void setTheorists(ArrayList<String> theorists) {
        this.theorists = theorists;
    }

    public final ArrayList<String> getTheoristsId() {
        return this.theoristsId;
    }

    public final void setTheoristsId(ArrayList<String> theoristsId) {
        this.theoristsId = theoristsId;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final ArrayList<UserEntity> getTracks() {
        return this.tracks;
    }

    public final void setTracks(ArrayList<UserEntity> tracks) {
        this.tracks = tracks;
    }

    public final String getUploadedUrl() {
        return this.uploadedUrl;
    }

    public final void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final boolean isVideo() {
        return this.video;
    }

    public final void setVideo(boolean video) {
        this.video = video;
    }

    public final String getWhereToNext() {
        return this.whereToNext;
    }

    public final void setWhereToNext(String whereToNext) {
        this.whereToNext = whereToNext;
    }

    public final ArrayList<String> getMtopOutcomes() {
        return this.mtopOutcomes;
    }

    public final void setMtopOutcomes(ArrayList<String> mtopOutcomes) {
        this.mtopOutcomes = mtopOutcomes;
    }

    /**
     * Inner (non-static) class, so creating one with new needs an enclosing MediaEntity, as in
     * media.new Poll(); it extends BaseEntity and runs the same base setup.
     */
    public final class Poll extends BaseEntity {
        /**
         * Ten String slots a1 to a10 map one-to-one onto keys "a1" to "a10". Each is independent
         * and stays null when its key is absent; for example, JSON with only a1 to a3 leaves a4 to
         * a10 null.
         */
        @SerializedName("a1")
        private String a1;
        @SerializedName("a2")
        private String a2;
        @SerializedName("a3")
        private String a3;
        @SerializedName("a4")
        private String a4;
        @SerializedName("a5")
        private String a5;
        @SerializedName("a6")
        private String a6;
        @SerializedName("a7")
        private String a7;
        @SerializedName("a8")
        private String a8;
        @SerializedName("a9")
        private String a9;
        @SerializedName("a10")
        private String a10;
        /**
         * other is a boxed Boolean, unlike the primitive flags in MediaEntity, so it can be true,
         * false, or null when the key is missing. Unboxing it directly, as in if
         * (poll.getOther()), throws NullPointerException on null.
         */
        @SerializedName("other")
        private Boolean other;

        /**
         * Uses the same fixed BaseEntity arguments as every entity class here.
         */
        public Poll() {
            super(false, 1, null);
        }

        public final String getA1() {
            return this.a1;
        }

        public final void setA1(String a1) {
            this.a1 = a1;
        }

        public final String getA2() {
            return this.a2;
        }

        public final void setA2(String a2) {
            this.a2 = a2;
        }

        public final String getA3() {
            return this.a3;
        }

        public final void setA3(String a3) {
            this.a3 = a3;
        }

        public final String getA4() {
            return this.a4;
        }

        public final void setA4(String a4) {
            this.a4 = a4;
        }

        public final String getA5() {
            return this.a5;
        }

        public final void setA5(String a5) {
            this.a5 = a5;
        }

        public final String getA6() {
            return this.a6;
        }

        public final void setA6(String a6) {
            this.a6 = a6;
        }

        public final String getA7() {
            return this.a7;
        }

        public final void setA7(String a7) {
            this.a7 = a7;
        }

        public final String getA8() {
            return this.a8;
        }

        public final void setA8(String a8) {
            this.a8 = a8;
        }

        public final String getA9() {
            return this.a9;
        }

        public final void setA9(String a9) {
            this.a9 = a9;
        }

        public final String getA10() {
            return this.a10;
        }

        public final void setA10(String a10) {
            this.a10 = a10;
        }

        /**
         * Returns the boxed value as is; Boolean.TRUE.equals(getOther()) treats null as false
         * without risking an unboxing exception.
         */
        public final Boolean getOther() {
            return this.other;
        }

        public final void setOther(Boolean other) {
            this.other = other;
        }
    }

    /**
     * Static nested and Serializable, but not a BaseEntity. It has only the default constructor
     * and two getters, so a SmartLink built with new keeps screen and id null, and values arrive
     * only through reflective deserialization such as Gson's.
     */
    public static final class SmartLink implements java.io.Serializable {
        @SerializedName("screen")
        private String screen;
        @SerializedName("id")
        private String id;

        /**
         * Returns screen as read, or null when the key was absent.
         */
        public final String getScreen() {
            return this.screen;
        }

        /**
         * Returns id exactly as received; as a String field it keeps numeric ids from the JSON as
         * text.
         */
        public final String getId() {
            return this.id;
        }
    }

}
