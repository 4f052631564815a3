/*
 * Holds one news item that Gson builds from JSON keys id, link, title, excerpt, acf and date,
 * where acf may be absent.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

/**
 * Link and date are var, so they can be replaced after parsing.
 */
data class CalveLixEntity(
        @SerializedName("id")
        val id: Int,
        @SerializedName("link")
        var link: String,
        @SerializedName("title")
        val title: NewsChild,
        @SerializedName("excerpt")
        val excerpt: NewsChild,
        @SerializedName("acf")
        val acf: NewsChild?,
        @SerializedName("date")
        var date: String
) : BaseEntity()
