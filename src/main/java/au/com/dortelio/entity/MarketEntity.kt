/*
 * Holds one JSON record read through Gson, with each @SerializedName mapping a lowercase key onto
 * a camel-case property. The dateadded key becomes a nested BaseEntity.DateEntity, while the
 * messagecomments and viewed arrays become lists of BaseEntity.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Price and the media URL stay as plain strings, exactly as received.
 */
data class MarketEntity(
    @SerializedName("username")
    val userName: String = "",
    @SerializedName("userid")
    val userId: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("category")
    val category: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("mediaurl")
    val mediaurl: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("dateadded")
    val dateAdded: BaseEntity.DateEntity?,
    @SerializedName("messagecomments")
    val messageComments: List<BaseEntity>?,
    @SerializedName("viewed")
    val viewed: List<BaseEntity>?
) : BaseEntity()
