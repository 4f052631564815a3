/*
 * Parses an API response into a user list and stores it in an ObjectRef shared with the caller.
 * Unlike the refresh handler, it ignores the success flag and tries to parse every response. A
 * parse or cast exception is swallowed and leaves the holder's previous value.
 */
package app.diary2

import app.childcare.api.ApiHelper
import kotlin.jvm.internal.Ref.ObjectRef
import au.com.dortelio.entity.UserEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class UserListResponseHandler(private val userListRef: ObjectRef<ArrayList<UserEntity?>?>?) :
    ApiHelper.ResponseCallback {
    override fun onResponse(success: Boolean, response: String?) {
        try {
            userListRef!!.element =
                Gson().fromJson<MutableList<UserEntity?>?>(
                    response,
                    UserListTypeToken().type
                ) as ArrayList<UserEntity?>
        } catch (ignored: Exception) {
        }
    }

    class UserListTypeToken : TypeToken<List<UserEntity>>()
}
