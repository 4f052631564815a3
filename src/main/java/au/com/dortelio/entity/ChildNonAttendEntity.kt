/*
 * Gson-mapped child record with an id, names and rooms; every property is a nullable var.
 */
package au.com.dortelio.entity

import com.google.gson.annotations.SerializedName

data class ChildNonAttendEntity(
    @SerializedName("id") var id: String?,
    @SerializedName("firstname") var firstname: String?,
    @SerializedName("surname") var surname: String?,
    @SerializedName("rooms") var rooms: List<Room>?
) {

    /**
     * Nested room entry holding an id and display name.
     */
    data class Room(
        @SerializedName("id") var id: String?,
        @SerializedName("roomName") var roomName: String?
    )
}
