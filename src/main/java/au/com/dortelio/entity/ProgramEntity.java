/*
 * Models a program document as Gson reads it. It has scalar text fields such as title, room and
 * weekCommencing, a list of staff ids, a reflection history, and one list of Program entries for
 * each weekday from monday to friday. Program and Reflection are the element types of those lists,
 * and each maps its own @SerializedName keys. Only categoryId, evaluation, programEvaluation,
 * programReflection and title have setters; the other top-level fields have getters alone and keep
 * whatever the JSON supplied.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgramEntity extends BaseEntity {
    @SerializedName("categoryid")
    private String categoryId;
    @SerializedName("evaluation")
    private String evaluation;
    @SerializedName("programevaluation")
    private String programEvaluation;
    /**
     * An ordered list of Reflection entries that is null, not empty, when the key is absent, so a
     * caller taking the last element must check for both null and size zero.
     */
    @SerializedName("programreflection")
    private List<Reflection> programReflection;
    @SerializedName("title")
    private String title;
    @SerializedName("programpdf")
    private String programPdf;
    @SerializedName("programtype")
    private String programType;
    @SerializedName("room")
    private String room;
    @SerializedName("staff")
    private String staff;
    @SerializedName("staffids")
    private List<String> staffIds;
    @SerializedName("summary")
    private String summary;
    @SerializedName("weekcommencing")
    private String weekCommencing;
    @SerializedName("goals")
    private String goals;
    /**
     * Each weekday key holds its own list, and only monday to friday are mapped; Gson ignores any
     * other day key in the JSON.
     */
    @SerializedName("monday")
    private List<Program> monday;
    @SerializedName("tuesday")
    private List<Program> tuesday;
    @SerializedName("wednesday")
    private List<Program> wednesday;
    @SerializedName("thursday")
    private List<Program> thursday;
    @SerializedName("friday")
    private List<Program> friday;

    /**
     * Passes BaseEntity the same fixed arguments false, 1 and null as the nested Program; Gson
     * also builds instances through this constructor.
     */
    public ProgramEntity() {
        super(false, 1, null);
    }

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final String getEvaluation() {
        return this.evaluation;
    }

    public final void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public final String getProgramEvaluation() {
        return this.programEvaluation;
    }

    public final void setProgramEvaluation(String programEvaluation) {
        this.programEvaluation = programEvaluation;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this entity.
     */
    public final List<Reflection> getProgramReflection() {
        return this.programReflection;
    }

    public final void setProgramReflection(List<Reflection> programReflection) {
        this.programReflection = programReflection;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * From here to getFriday there are getters only: these fields are filled by Gson writing the
     * private fields directly, not through setters.
     */
    public final String getProgramPdf() {
        return this.programPdf;
    }

    public final String getProgramType() {
        return this.programType;
    }

    public final String getRoom() {
        return this.room;
    }

    public final String getStaff() {
        return this.staff;
    }

    /**
     * staffIds is a separate list from the staff text, and nothing here keeps the two in step.
     */
    public final List<String> getStaffIds() {
        return this.staffIds;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getWeekCommencing() {
        return this.weekCommencing;
    }

    public final String getGoals() {
        return this.goals;
    }

    /**
     * Returns null when the day is missing from the JSON, and an empty list when the day is
     * present with no entries.
     */
    public final List<Program> getMonday() {
        return this.monday;
    }

    public final List<Program> getTuesday() {
        return this.tuesday;
    }

    public final List<Program> getWednesday() {
        return this.wednesday;
    }

    public final List<Program> getThursday() {
        return this.thursday;
    }

    public final List<Program> getFriday() {
        return this.friday;
    }

    /**
     * One entry of the program's reflection history; the update screen shows and edits the last
     * one.
     */
    public static final class Reflection implements java.io.Serializable {
        @SerializedName("reflection")
        private String reflection;

        public final String getReflection() {
            return this.reflection;
        }

        public final void setReflection(String reflection) {
            this.reflection = reflection;
        }
    }

    /**
     * One entry of a weekday's list. Unlike Reflection, it extends BaseEntity and is built with
     * the arguments false, 1 and null; completed defaults to false when its key is missing.
     */
    public static final class Program extends BaseEntity {
        @SerializedName("category")
        private String category;
        @SerializedName("categoryid")
        private String categoryId;
        @SerializedName("completed")
        private boolean completed;
        @SerializedName("evaluation")
        private String evaluation;
        /**
         * evaluationMediaUrl is stored as plain text with no parsing or validation.
         */
        @SerializedName("evaluationmediaurl")
        private String evaluationMediaUrl;
        @SerializedName("learningexperience")
        private String learningExperience;

        public Program() {
            super(false, 1, null);
        }

        public final String getCategory() {
            return this.category;
        }

        public final void setCategory(String category) {
            this.category = category;
        }

        public final String getCategoryId() {
            return this.categoryId;
        }

        public final void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public final boolean isCompleted() {
            return this.completed;
        }

        public final void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public final String getEvaluation() {
            return this.evaluation;
        }

        public final void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        public final String getEvaluationMediaUrl() {
            return this.evaluationMediaUrl;
        }

        public final void setEvaluationMediaUrl(String evaluationMediaUrl) {
            this.evaluationMediaUrl = evaluationMediaUrl;
        }

        public final String getLearningExperience() {
            return this.learningExperience;
        }

        public final void setLearningExperience(String learningExperience) {
            this.learningExperience = learningExperience;
        }
    }

}
