/*
 * Holds one attendance record: whether the person is attending, and who signed in and out, when,
 * and with what signature.
 */
package au.com.dortelio.entity

data class AttendanceEntity(
    val isAttending: Boolean,
    val signInPerson: String?,
    val signInPersonId: String?,
    val signInTime: BaseEntity.DateEntity?,
    val signatureIn: String?,
    val signOutPerson: String?,
    val signOutPersonId: String?,
    val signOutTime: BaseEntity.DateEntity?,
    val signatureOut: String?
) : BaseEntity() {
}
