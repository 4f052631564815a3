/*
 * Models a reflection record that Gson maps from JSON, covering its centre and staff member, text,
 * type, manager feedback, date added, team members, media, notes and optional lists of outcome,
 * NQS and theorist entries.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName, draft and nqs, use their own names as JSON keys, while centredId
 * reads "centreid". Outcomes, mtopOutcomes, theorists and nqs each have a companion id list, but
 * kindyOutcomes and aboriginalWay do not. Title and reflection default to empty strings, draft to
 * false, and the lists to null. mediaUrls is a single String, not a list.
 */
data class ReflectionEntity(
        @SerializedName("centreid")
        val centredId: String,
        @SerializedName("centre")
        val centre: String,
        @SerializedName("staffid")
        val staffId: String,
        @SerializedName("staff")
        val staff: String,
        @SerializedName("title")
        var title: String = "",
        @SerializedName("reflectiontype")
        var reflectionType: String?,
        @SerializedName("reflection")
        var reflection: String = "",
        @SerializedName("managersfeedback")
        val managersFeedback: String?,
        @SerializedName("dateadded")
        val dateAdded: DateEntity,
        @SerializedName("teammembers")
        var teamMembers: List<String>?,
        @SerializedName("mediaurl")
        var mediaUrls: String?,
        @SerializedName("notes")
        var notes: String?,
        var draft: Boolean = false,
        @SerializedName("learningoutcomes")
        val outcomes: List<String>? = null,
        @SerializedName("learningoutcomesid")
        val outcomeIds: List<String>? = null,
        val nqs: List<String>? = null,
        @SerializedName("nqsid")
        val nqsId: List<String>? = null,
        @SerializedName("kindyoutcomes")
        val kindyOutcomes: List<String>? = null,
        @SerializedName("mtopoutcomes")
        val mtopOutcomes: List<String>? = null,
        @SerializedName("mtopoutcomesid")
        val mtopOutcomesId: List<String>? = null,
        @SerializedName("theoristsid")
        val theoristsId: List<String>? = null,
        @SerializedName("aboriginalway")
        val aboriginalWay: List<String>? = null,
        @SerializedName("theorists")
        val theorists: List<String>? = null
) : BaseEntity()
