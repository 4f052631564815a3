/*
 * Carries out a delete once the user confirms it in a dialog, either for a post comment or for a
 * temperature report; which secondary constructor built the listener decides the kind. The comment
 * path removes the comment from the list at once, then sends the delete and leaves the reply to
 * DeleteCommentCallback. The report path sends the delete first and changes the local lists only
 * after the server reply. Both paths read the user id, token and centre id from PrefsStore and
 * wrap them in a JSON body under one key.
 */
package app.ui.dialog

import android.content.DialogInterface
import app.childcare.api.PrefsStore
import app.network.ApiClient
import app.resources.ViewIds
import au.com.dortelio.smartplayel.R
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.temperaturedetails.TemperatureDetailActivity
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

// Confirms the deletion of a post comment (type 0) or of a temperature report (type 1).
class DeleteConfirmListener private constructor(
    val type: Int,
    val activity: Any,
    val item: Any?
) : DialogInterface.OnClickListener {

    constructor(activity: PostDetailActivity, item: CommentEntity) : this(0, activity, item)

    /**
     * The item is typed Any? here but is cast to ReportEntity in onClick, so any other type throws
     * when the user confirms.
     */
    constructor(activity: TemperatureDetailActivity, item: Any?) : this(1, activity, item)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any type other than 0 takes the report branch; only the two constructors set the type,
        // so it is always 0 or 1.
        when (this.type) {
            0 -> {
                val activity = (this.activity as PostDetailActivity)
                val commentEntity = (this.item as CommentEntity)
                // Closes any swiped-open row before the list changes, so no row is left open over
                // shifted data.
                activity.findViewById<SwipeListView>(ViewIds.details_recycler_view).closeOpenedItems()
                val adapter = activity.adapter!!
                // The comment disappears from the adapter before the server has answered, so the
                // list updates right away whatever the reply.
                adapter.dataList.remove(commentEntity)
                adapter.notifyDataSetChanged()
                val viewModel = activity.viewModel
                val commentId = commentEntity.id
                // Throws if the activity has no postMedia loaded.
                val postId = activity.postMedia!!.id
                val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""

                val commentJson = (JsonObject())
                commentJson.addProperty("UserId", userId)
                commentJson.addProperty("Token", token)
                commentJson.addProperty("Id", commentId)
                commentJson.addProperty("PostId", postId)
                commentJson.addProperty("CentreId", centreId)
                val requestJson = (JsonObject())
                requestJson.add("comment", commentJson)
                val apiClient = (ApiClient())
                val callback = (DeleteCommentCallback(viewModel))
                // The request is queued rather than run in place; its result goes to
                // DeleteCommentCallback, which holds the activity's view model.
                apiClient.postService.deleteComment(requestJson).enqueue(callback)
            }
            else -> {
                val activity = (this.activity as TemperatureDetailActivity)
                activity.findViewById<SwipeListView>(ViewIds.report_details_recycler_view).closeOpenedItems()
                val entity = (this.item as ReportEntity)
                activity.viewModel
                val id = entity.id
                val temperatureJson = (JsonObject())
                val staffId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                temperatureJson.addProperty("StaffId", staffId)
                val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                temperatureJson.addProperty("Token", token)
                val target = "Id"

                temperatureJson.addProperty(target, id)
                val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                temperatureJson.addProperty("CentreId", centreId)
                val requestJson = (JsonObject())
                requestJson.add("temperature", temperatureJson)
                val reportService = (ApiClient().reportService)
                val request = (reportService.deleteTemperature(requestJson))
                // The local removal runs only when the server answers "deleted"; any other answer
                // or a failure is shown to the user.
                request.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({
                    if (it.result != "deleted") {
                        activity.showMessage(R.string.error_try_again)
                        return@subscribe
                    }
                    // The report is removed from the activity's reports list and from the
                    // adapter's dataList separately, then the adapter is told to redraw.
                    activity.reports?.remove(entity)

                    val adapter = activity.adapter
                    adapter.dataList.remove(entity)
                    adapter.notifyDataSetChanged()
                }, {
                    activity.showMessage(R.string.error_try_again)
                })
            }
        }
    }
}
