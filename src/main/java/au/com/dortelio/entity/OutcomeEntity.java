/*
 * Holds one outcome record as Gson reads it from JSON: each field carries a @SerializedName with
 * the lowercase key it maps to, and the class adds nothing beyond plain get/set pairs. The four
 * constructors chain into one another, so every path ends in the no-argument constructor, which
 * passes false, 1 and null to BaseEntity. Fields absent from the JSON keep Java defaults: strings
 * read null, ints 0 and booleans false. Callers must treat those defaults as values that were not
 * sent, not as real data.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutcomeEntity extends BaseEntity {
    /**
     * The int fields achieved, monthRange and resId read 0 when their key is missing, so a sent 0
     * cannot be told apart from an absent value.
     */
    @SerializedName("achieved")
    private int achieved;
    @SerializedName("area")
    private String area;
    @SerializedName("description")
    private String description;
    /**
     * headerObject and selected are primitive booleans, so a missing key leaves them false and an
     * explicit false looks the same.
     */
    @SerializedName("headerobject")
    private boolean headerObject;
    @SerializedName("monthrange")
    private int monthRange;
    @SerializedName("outcome")
    private String outcome;
    @SerializedName("outcomeid")
    private String outcomeId;
    @SerializedName("outcomestring")
    private String outcomeString;
    @SerializedName("primary")
    private String primary;
    @SerializedName("qldoutcome")
    private String qldOutcome;
    @SerializedName("resid")
    private int resId;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("tag")
    private String tag;
    @SerializedName("title")
    private String title;
    @SerializedName("primaryid")
    private String primaryId;
    @SerializedName("qaid")
    private String qaId;
    @SerializedName("qa")
    private String qa;
    @SerializedName("nqsid")
    private String nqsId;
    @SerializedName("milestone")
    private String milestone;
    @SerializedName("developmentalarea")
    private String developmentalArea;
    @SerializedName("observe")
    private String observe;
    @SerializedName("theorist")
    private String theorist;
    @SerializedName("category")
    private String category;

    /**
     * Every other constructor ends here. Gson also builds decoded instances through this
     * no-argument constructor, so each instance gets BaseEntity's arguments false, 1 and null.
     */
    public OutcomeEntity() {
        super(false, 1, null);
    }

    /**
     * Sets only the title; description and the other strings stay null and resId stays 0.
     */
    public OutcomeEntity(String title) {
        this();
        this.title = title;
    }

    /**
     * Delegates with a null description, so new OutcomeEntity("Play", 5) ends with title "Play",
     * description null and resId 5.
     */
    public OutcomeEntity(String title, int resId) {
        this(title, null, resId);
    }

    /**
     * Calls this(title) first, which runs the no-argument constructor, and only then stores
     * description and resId; a null description is kept as null.
     */
    public OutcomeEntity(String title, String description, int resId) {
        this(title);
        this.description = description;
        this.resId = resId;
    }

    /**
     * The accessors below neither check nor copy: each setter replaces the field and each getter
     * returns it as stored.
     */
    public final int getAchieved() {
        return this.achieved;
    }

    public final void setAchieved(int achieved) {
        this.achieved = achieved;
    }

    public final String getArea() {
        return this.area;
    }

    public final void setArea(String area) {
        this.area = area;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final boolean isHeaderObject() {
        return this.headerObject;
    }

    public final void setHeaderObject(boolean headerObject) {
        this.headerObject = headerObject;
    }

    public final int getMonthRange() {
        return this.monthRange;
    }

    public final void setMonthRange(int monthRange) {
        this.monthRange = monthRange;
    }

    public final String getOutcome() {
        return this.outcome;
    }

    public final void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public final String getOutcomeId() {
        return this.outcomeId;
    }

    public final void setOutcomeId(String outcomeId) {
        this.outcomeId = outcomeId;
    }

    public final String getOutcomeString() {
        return this.outcomeString;
    }

    public final void setOutcomeString(String outcomeString) {
        this.outcomeString = outcomeString;
    }

    public final String getPrimary() {
        return this.primary;
    }

    public final void setPrimary(String primary) {
        this.primary = primary;
    }

    public final String getQldOutcome() {
        return this.qldOutcome;
    }

    public final void setQldOutcome(String qldOutcome) {
        this.qldOutcome = qldOutcome;
    }

    public final int getResId() {
        return this.resId;
    }

    public final void setResId(int resId) {
        this.resId = resId;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Besides description and resId, title is the only field a constructor sets; outside JSON
     * decoding, the setters are the only way to fill the other fields.
     */
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getPrimaryId() {
        return this.primaryId;
    }

    public final void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public final String getQaId() {
        return this.qaId;
    }

    public final void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public final String getQa() {
        return this.qa;
    }

    public final void setQa(String qa) {
        this.qa = qa;
    }

    public final String getNqsId() {
        return this.nqsId;
    }

    public final void setNqsId(String nqsId) {
        this.nqsId = nqsId;
    }

    public final String getMilestone() {
        return this.milestone;
    }

    public final void setMilestone(String milestone) {
        this.milestone = milestone;
    }

    public final String getDevelopmentalArea() {
        return this.developmentalArea;
    }

    public final void setDevelopmentalArea(String developmentalArea) {
        this.developmentalArea = developmentalArea;
    }

    public final String getObserve() {
        return this.observe;
    }

    public final void setObserve(String observe) {
        this.observe = observe;
    }

    public final String getTheorist() {
        return this.theorist;
    }

    public final void setTheorist(String theorist) {
        this.theorist = theorist;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }
}
