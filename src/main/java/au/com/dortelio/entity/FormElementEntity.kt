package au.com.dortelio.entity

/**
 * With no SerializedName, property names must match the JSON keys. values nests child elements.
 */
data class FormElementEntity(
    val type: String,
    val label: String,
    val placeholder: String,
    val value: String,
    val selected: Boolean = false,
    val required: Boolean = false,
    val multiple: Boolean = false,
    val values: MutableList<FormElementEntity>?
) : BaseEntity()
