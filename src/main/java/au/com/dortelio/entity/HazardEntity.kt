/*
 * Holds one hazard record as Gson reads it, with each SerializedName binding a lowercase JSON key
 * such as duedate or teammembers to a camelCase property.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Only mediaUrl and teamMembers are declared nullable, dueDate stays a plain string while
 * dateAdded becomes a nested BaseEntity.DateEntity, and priority is read as an Int.
 */
data class HazardEntity(
    @SerializedName("issue")
    val issue: String,
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("solution")
    val solution: String,
    @SerializedName("duedate")
    val dueDate: String,
    @SerializedName("staff")
    val staff: String,
    @SerializedName("mediaurl")
    val mediaUrl: String?,
    @SerializedName("progressnotes")
    val progressNotes: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("dateadded")
    val dateAdded: BaseEntity.DateEntity,
    @SerializedName("status")
    val status: String,
    @SerializedName("teammembers")
    val teamMembers: List<String>?
): BaseEntity()
