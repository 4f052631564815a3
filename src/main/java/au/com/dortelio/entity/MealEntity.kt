/*
 * Holds one JSON record of meal text fields read through Gson, with each lowercase key mapped onto
 * a nullable String that extends BaseEntity.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Only lunch and picture have defaults, so direct construction must pass the other six.
 */
data class MealEntity(
    @SerializedName("breakfast")
    val breakFast: String?,
    @SerializedName("morningtea")
    val morningTea: String?,
    @SerializedName("afternoontea")
    val afternoonTea: String?,
    @SerializedName("dinner")
    val dinner: String?,
    @SerializedName("notes")
    val notes: String?,
    @SerializedName("lateafternoontea")
    val lateAfternoonTea: String?,
    @SerializedName("lunch")
    val lunch: String? = null,
    @SerializedName("picture")
    val picture: String? = null
) : BaseEntity()
