/*
 * Fetches the reflection list for the stored centre and user and hands it to the attached view.
 * loadReflections shows progress, reads the centre id, user id and token from shared preferences,
 * using an empty string when one is missing, and enqueues an asynchronous call. Both callbacks
 * hide progress, and the view is reached through safe calls, so a view detached before the
 * callback arrives receives nothing.
 */
package app.reflection.ui

import app.childcare.api.PrefsStore
import app.mvp.BasePresenter
import au.com.dortelio.entity.ReflectionEntity
import network.ApiCallback
import network.ApiClient
import retrofit2.Call
import retrofit2.Response

class ReflectionListPresenter : BasePresenter<ReflectionsView>() {

    fun loadReflections() {
        view?.showProgress()

        ApiClient().apiService.getReflections(
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "")
                ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "")
                ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "")
                ?: ""
        ).enqueue(object :
            ApiCallback<List<ReflectionEntity>>() {
            override fun onFailure(call: Call<List<ReflectionEntity>>, t: Throwable) {
                super.onFailure(call, t)
                view?.hideProgress()
            }

            override fun onResponse(
                call: Call<List<ReflectionEntity>>,
                response: Response<List<ReflectionEntity>>
            ) {
                // In Retrofit a null body, as from a non-success status, skips showReflections,
                // but progress is still hidden on the next line.
                response.body()?.let {
                    view?.showReflections(it)
                }
                view?.hideProgress()
            }
        })

    }
}
