package au.com.dortelio.entity

import com.google.gson.JsonObject

/**
 * With no SerializedName, property names must match the JSON keys. values nests child elements.
 * An answer sent back is built from type, name, value and userData; json is that answer as JSON.
 */
data class FormElementEntity(
    val type: String?,
    val label: String? = null,
    val placeholder: String? = null,
    val value: String?,
    val selected: Boolean = false,
    val required: Boolean = false,
    val multiple: Boolean = false,
    val values: MutableList<FormElementEntity>? = null,
    val name: String? = null,
    val userData: String? = null
) : BaseEntity() {
    val json: JsonObject
        get() = JsonObject().apply {
            addProperty("type", type)
            addProperty("name", name)
            addProperty("value", value)
            addProperty("userData", userData)
        }
}
