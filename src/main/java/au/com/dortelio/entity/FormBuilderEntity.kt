/*
 * Describes a form for Gson, which maps lowercase JSON keys to camelCase properties and turns
 * formjson into the form's FormElementEntity list.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * children is one string, while childrenid is an array of strings.
 */
data class FormBuilderEntity(
    @SerializedName("formname")
    val formName: String,
    @SerializedName("formdescription")
    val formDescription: String,
    @SerializedName("children")
    val children: String,
    @SerializedName("formjson")
    val formJson: List<FormElementEntity>,
    @SerializedName("staffid")
    val staffId: String,
    @SerializedName("staff")
    val staff: String,
    @SerializedName("signaturerequired")
    val signatureRequired: Boolean,
    @SerializedName("childrenid")
    val childrenId: List<String>
) : BaseEntity()
