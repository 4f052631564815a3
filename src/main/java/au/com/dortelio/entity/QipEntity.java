/*
 * Holds a record decoded by Gson whose content is grouped into seven numbered sections, qa1 to
 * qa7, each made of three parallel fields: a list of QA rows, a list of MediaEntity images and a
 * strengths text. Around them sit single values such as centre, statement, responsiblePerson and
 * the lastUpdated DateEntity, plus a list of ExceedingTheme entries. QA and ExceedingTheme are the
 * element types of those lists; QA extends BaseEntity, while ExceedingTheme only implements
 * Serializable. Every accessor stores or returns the reference as is, with no copying or checks.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All top-level fields have both a getter and a setter; only the nested QA and ExceedingTheme
 * classes have getter-only fields.
 */
public class QipEntity extends BaseEntity {
    @SerializedName("additionalinfo")
    private String additionalInfo;
    @SerializedName("centre")
    private String centre;
    @SerializedName("childrengrouped")
    private String childrenGrouped;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and callers can rely on
     * that concrete type; it is null when the key is absent.
     */
    @SerializedName("exceedingthemes")
    private ArrayList<ExceedingTheme> exceedingThemes;
    @SerializedName("lastupdated")
    private DateEntity lastUpdated;
    @SerializedName("nos")
    private String nos;
    /**
     * The seven sections follow one key pattern for N from 1 to 7: qaN holds the QA rows,
     * qaNimages the media and qaNstrengths the text. Nothing indexes them, so adding an eighth
     * section means adding all three fields and their six accessors by hand.
     */
    @SerializedName("qa1")
    private ArrayList<QA> qa1;
    /**
     * Image lists and QA lists with the same number are independent: nothing ties an image to a
     * particular QA row or checks that the lists are in step.
     */
    @SerializedName("qa1images")
    private ArrayList<MediaEntity> qa1Images;
    @SerializedName("qa1strengths")
    private String qa1Strengths;
    @SerializedName("qa2")
    private ArrayList<QA> qa2;
    @SerializedName("qa2images")
    private ArrayList<MediaEntity> qa2Images;
    @SerializedName("qa2strengths")
    private String qa2Strengths;
    @SerializedName("qa3")
    private ArrayList<QA> qa3;
    @SerializedName("qa3images")
    private ArrayList<MediaEntity> qa3Images;
    @SerializedName("qa3strengths")
    private String qa3Strengths;
    @SerializedName("qa4")
    private ArrayList<QA> qa4;
    @SerializedName("qa4images")
    private ArrayList<MediaEntity> qa4Images;
    @SerializedName("qa4strengths")
    private String qa4Strengths;
    @SerializedName("qa5")
    private ArrayList<QA> qa5;
    @SerializedName("qa5images")
    private ArrayList<MediaEntity> qa5Images;
    @SerializedName("qa5strengths")
    private String qa5Strengths;
    @SerializedName("qa6")
    private ArrayList<QA> qa6;
    @SerializedName("qa6images")
    private ArrayList<MediaEntity> qa6Images;
    @SerializedName("qa6strengths")
    private String qa6Strengths;
    @SerializedName("qa7")
    private ArrayList<QA> qa7;
    @SerializedName("qa7images")
    private ArrayList<MediaEntity> qa7Images;
    @SerializedName("qa7strengths")
    private String qa7Strengths;
    @SerializedName("qippdf")
    private String qipPdf;
    @SerializedName("responsibleperson")
    private String responsiblePerson;
    @SerializedName("statement")
    private String statement;

    /**
     * Passes false, 1 and null to BaseEntity, like the other entities; Gson uses this no-argument
     * constructor, so every field starts as null.
     */
    public QipEntity() {
        super(false, 1, null);
    }

    public final String getAdditionalInfo() {
        return this.additionalInfo;
    }

    public final void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public final String getCentre() {
        return this.centre;
    }

    public final void setCentre(String centre) {
        this.centre = centre;
    }

    public final String getChildrenGrouped() {
        return this.childrenGrouped;
    }

    public final void setChildrenGrouped(String childrenGrouped) {
        this.childrenGrouped = childrenGrouped;
    }

    /**
     * Returns the stored list itself, so a caller that sorts or edits it changes what this entity
     * holds.
     */
    public final ArrayList<ExceedingTheme> getExceedingThemes() {
        return this.exceedingThemes;
    }

    public final void setExceedingThemes(ArrayList<ExceedingTheme> exceedingThemes) {
        this.exceedingThemes = exceedingThemes;
    }

    public final DateEntity getLastUpdated() {
        return this.lastUpdated;
    }

    public final void setLastUpdated(DateEntity lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final String getNos() {
        return this.nos;
    }

    public final void setNos(String nos) {
        this.nos = nos;
    }

    /**
     * Returns the live list, so adding rows to it changes this entity directly; it is null rather
     * than empty when qa1 was not sent.
     */
    public final ArrayList<QA> getQa1() {
        return this.qa1;
    }

    public final void setQa1(ArrayList<QA> qa1) {
        this.qa1 = qa1;
    }

    public final ArrayList<MediaEntity> getQa1Images() {
        return this.qa1Images;
    }

    public final void setQa1Images(ArrayList<MediaEntity> qa1Images) {
        this.qa1Images = qa1Images;
    }

    public final String getQa1Strengths() {
        return this.qa1Strengths;
    }

    public final void setQa1Strengths(String qa1Strengths) {
        this.qa1Strengths = qa1Strengths;
    }

    /**
     * The accessors for qa2 to qa7 mirror the qa1 trio exactly and differ only in the field they
     * touch.
     */
    public final ArrayList<QA> getQa2() {
        return this.qa2;
    }

    public final void setQa2(ArrayList<QA> qa2) {
        this.qa2 = qa2;
    }

    public final ArrayList<MediaEntity> getQa2Images() {
        return this.qa2Images;
    }

    public final void setQa2Images(ArrayList<MediaEntity> qa2Images) {
        this.qa2Images = qa2Images;
    }

    public final String getQa2Strengths() {
        return this.qa2Strengths;
    }

    public final void setQa2Strengths(String qa2Strengths) {
        this.qa2Strengths = qa2Strengths;
    }

    public final ArrayList<QA> getQa3() {
        return this.qa3;
    }

    public final void setQa3(ArrayList<QA> qa3) {
        this.qa3 = qa3;
    }

    public final ArrayList<MediaEntity> getQa3Images() {
        return this.qa3Images;
    }

    public final void setQa3Images(ArrayList<MediaEntity> qa3Images) {
        this.qa3Images = qa3Images;
    }

    public final String getQa3Strengths() {
        return this.qa3Strengths;
    }

    public final void setQa3Strengths(String qa3Strengths) {
        this.qa3Strengths = qa3Strengths;
    }

    public final ArrayList<QA> getQa4() {
        return this.qa4;
    }

    public final void setQa4(ArrayList<QA> qa4) {
        this.qa4 = qa4;
    }

    public final ArrayList<MediaEntity> getQa4Images() {
        return this.qa4Images;
    }

    public final void setQa4Images(ArrayList<MediaEntity> qa4Images) {
        this.qa4Images = qa4Images;
    }

    public final String getQa4Strengths() {
        return this.qa4Strengths;
    }

    public final void setQa4Strengths(String qa4Strengths) {
        this.qa4Strengths = qa4Strengths;
    }

    public final ArrayList<QA> getQa5() {
        return this.qa5;
    }

    public final void setQa5(ArrayList<QA> qa5) {
        this.qa5 = qa5;
    }

    public final ArrayList<MediaEntity> getQa5Images() {
        return this.qa5Images;
    }

    public final void setQa5Images(ArrayList<MediaEntity> qa5Images) {
        this.qa5Images = qa5Images;
    }

    public final String getQa5Strengths() {
        return this.qa5Strengths;
    }

    public final void setQa5Strengths(String qa5Strengths) {
        this.qa5Strengths = qa5Strengths;
    }

    public final ArrayList<QA> getQa6() {
        return this.qa6;
    }

    public final void setQa6(ArrayList<QA> qa6) {
        this.qa6 = qa6;
    }

    public final ArrayList<MediaEntity> getQa6Images() {
        return this.qa6Images;
    }

    public final void setQa6Images(ArrayList<MediaEntity> qa6Images) {
        this.qa6Images = qa6Images;
    }

    public final String getQa6Strengths() {
        return this.qa6Strengths;
    }

    public final void setQa6Strengths(String qa6Strengths) {
        this.qa6Strengths = qa6Strengths;
    }

    public final ArrayList<QA> getQa7() {
        return this.qa7;
    }

    public final void setQa7(ArrayList<QA> qa7) {
        this.qa7 = qa7;
    }

    public final ArrayList<MediaEntity> getQa7Images() {
        return this.qa7Images;
    }

    public final void setQa7Images(ArrayList<MediaEntity> qa7Images) {
        this.qa7Images = qa7Images;
    }

    public final String getQa7Strengths() {
        return this.qa7Strengths;
    }

    public final void setQa7Strengths(String qa7Strengths) {
        this.qa7Strengths = qa7Strengths;
    }

    /**
     * qipPdf is plain text as sent in the JSON; no URL or path handling is done here.
     */
    public final String getQipPdf() {
        return this.qipPdf;
    }

    public final void setQipPdf(String qipPdf) {
        this.qipPdf = qipPdf;
    }

    public final String getResponsiblePerson() {
        return this.responsiblePerson;
    }

    public final void setResponsiblePerson(String responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public final String getStatement() {
        return this.statement;
    }

    public final void setStatement(String statement) {
        this.statement = statement;
    }

    /**
     * One row of a section, with its standard, identified issue, outcome or goal, priority, steps,
     * success measure, by-when value and progress all kept as text. Because it is a non-static
     * inner class, code outside QipEntity can create one only through an instance, as in qip.new
     * QA().
     */
    public final class QA extends BaseEntity {
        @SerializedName("standard")
        private String standard;
        @SerializedName("identifiedissue")
        private String identifiedIssue;
        @SerializedName("outcomeorgoal")
        private String outcomeOrGoal;
        @SerializedName("priority")
        private String priority;
        @SerializedName("steps")
        private String steps;
        @SerializedName("successmeasure")
        private String successMeasure;
        /**
         * byWhen is text, not a DateEntity, so any date it holds is not parsed here.
         */
        @SerializedName("bywhen")
        private String byWhen;
        @SerializedName("progress")
        private String progress;

        /**
         * Passes BaseEntity the same fixed arguments false, 1 and null as the outer class.
         */
        public QA() {
            super(false, 1, null);
        }

        public final String getStandard() {
            return this.standard;
        }

        public final void setStandard(String standard) {
            this.standard = standard;
        }

        public final String getIdentifiedIssue() {
            return this.identifiedIssue;
        }

        public final void setIdentifiedIssue(String identifiedIssue) {
            this.identifiedIssue = identifiedIssue;
        }

        public final String getOutcomeOrGoal() {
            return this.outcomeOrGoal;
        }

        public final void setOutcomeOrGoal(String outcomeOrGoal) {
            this.outcomeOrGoal = outcomeOrGoal;
        }

        /**
         * From priority to progress there are getters only, so these five values come from the
         * JSON and cannot be changed through this class.
         */
        public final String getPriority() {
            return this.priority;
        }

        public final String getSteps() {
            return this.steps;
        }

        public final String getSuccessMeasure() {
            return this.successMeasure;
        }

        public final String getByWhen() {
            return this.byWhen;
        }

        public final String getProgress() {
            return this.progress;
        }
    }

    /**
     * One exceeding theme of a standard: the standard number and the practice that is embedded,
     * informed and shaped.
     */
    public static final class ExceedingTheme implements java.io.Serializable {
        /**
         * Every field is text with a getter and no setter, so an ExceedingTheme is read-only after
         * decoding; standard is a plain string, not a link to a QA row.
         */
        @SerializedName("standard")
        private String standard;
        @SerializedName("embedded")
        private String embedded;
        @SerializedName("informed")
        private String informed;
        @SerializedName("shaped")
        private String shaped;

        public final String getStandard() {
            return this.standard;
        }

        public final String getEmbedded() {
            return this.embedded;
        }

        public final String getInformed() {
            return this.informed;
        }

        public final String getShaped() {
            return this.shaped;
        }
    }
}
