/*
 * Describes a Gson-mapped board item whose lowercase JSON keys, such as creatorid and duedate, are
 * mapped to camelCase properties by SerializedName. The type is recursive: cardOnList and cards
 * hold further BoardEntity values, so one object can carry a nested tree.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

data class BoardEntity(
    val name: String,
    val creator: String,
    @SerializedName("creatorid")
    val creatorId: String,
    val order: Int,
    val staff: MutableList<UserEntity>?,
    val list: String?,
    val list1: String?,
    val list2: String?,
    val list3: String?,
    val list4: String?,
    val description: String?,
    val relevance: String?,
    val cardOnList: MutableList<BoardEntity>,
    val cards: MutableList<BoardEntity>?,
    val listId: String,
    val boardId: String,
    @SerializedName("duedate")
    val dueDate: BaseEntity.DateEntity?,
    @SerializedName("dateadded")
    val dateAdded: BaseEntity.DateEntity?,
    @SerializedName("mediaurl")
    val mediaUrl: String?
) : BaseEntity() {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, and starts
     * at 0.
     */
    var longId: Long = 0
    /**
     * Keeps only the name, nested list and two ids; creator fields and mediaUrl become empty
     * strings, order becomes 0 and the other optional fields null.
     */
    constructor(name: String, cardInList: MutableList<BoardEntity>, boarId: String, listId: String) : this(
        name = name, creator = "", creatorId = "", order = 0, staff = null, list = null, list1 = null,
        list2 = null, list3 = null, list4 = null, description = null, relevance = null, cardOnList = cardInList,
        cards = null, listId = listId, boardId = boarId, dueDate = null, dateAdded = null, mediaUrl = ""
    )
}
