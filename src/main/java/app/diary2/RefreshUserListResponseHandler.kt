/*
 * Parses a successful API response into a user list and stores it in an ObjectRef shared with the
 * caller, which reads the result from that holder afterwards. A failed response returns at once
 * and leaves the holder untouched.
 */
package app.diary2

import app.childcare.api.ApiHelper
import kotlin.jvm.internal.Ref.ObjectRef
import au.com.dortelio.entity.UserEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RefreshUserListResponseHandler(private val userListRef: ObjectRef<ArrayList<UserEntity?>?>?) :
    ApiHelper.ResponseCallback {
    override fun onResponse(success: Boolean, response: String?) {
        if (!success) {
            return
        }

        // Any exception from parsing or from the cast is swallowed, so the holder keeps its
        // earlier value.
        try {
            userListRef!!.element =
                Gson().fromJson<MutableList<UserEntity?>?>(
                    response,
                    RefreshUserListTypeToken().type
                ) as ArrayList<UserEntity?>
        } catch (ignored: Exception) {
        }
    }

    class RefreshUserListTypeToken : TypeToken<List<UserEntity>>()
}
