/*
 * Immutable account record holding id, names, email and password as strings.
 */
package au.com.dortelio.entity

data class DbAccountEntity(
    val id: String,
    val firstName: String,
    val surName: String,
    val email: String,
    val password: String
)
