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
    @SerializedName("programreflection")
    private String programReflection;
    @SerializedName("title")
    private String title;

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

    public final String getProgramReflection() {
        return this.programReflection;
    }

    public final void setProgramReflection(String programReflection) {
        this.programReflection = programReflection;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final class Program extends BaseEntity {
        @SerializedName("category")
        private String category;
        @SerializedName("categoryid")
        private String categoryId;
        @SerializedName("completed")
        private boolean completed;
        @SerializedName("evaluation")
        private String evaluation;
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
