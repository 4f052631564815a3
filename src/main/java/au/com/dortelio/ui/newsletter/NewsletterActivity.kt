package au.com.dortelio.ui.newsletter

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import app.childcare.api.AppNavigator
import app.childcare.api.IgnoreCallback
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import decoration.DividerLineDecoration
import app.diary.DiaryAdapter
import app.diary.DiaryCallback
import app.diary.DiaryPresenter
import app.diary.DiaryView
import app.api.NestedJsonHelper
import list.ItemClickListener
import network.ApiClient
import app.resources.ViewIds

import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import com.google.gson.JsonObject

class NewsletterActivity : BaseViewModelActivity<DiaryView, DiaryPresenter>(), DiaryView,
        ItemClickListener {

    override fun getLayoutResId(): Int = R.layout.activity_newsletter

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)

        attachView(this)
        val rvNewsletter = findViewById<RecyclerView>(ViewIds.newsletter_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)

        rvNewsletter?.run {
            setHasFixedSize(true)
            rvNewsletter.layoutManager = layoutManager
            addItemDecoration(
                    DividerLineDecoration(
                            this@NewsletterActivity,
                            R.drawable.divider_line
                    )
            )
        }

        viewModel.view?.showProgress()

        // Empty strings are sent when a preference is missing. The arguments go in the order
        // centre, token, user id.
        ApiClient().apiService.getDailyDiary(
                PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "",
                PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        ).enqueue(DiaryCallback(viewModel))
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE hides the button but keeps its space in the toolbar layout.
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.newsletters)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
    }

    override fun getViewModelClass(): Class<DiaryPresenter> = DiaryPresenter::class.java

    override fun showDiaries(items: List<DiaryEntity>) {
        // A new adapter is created on each call, replacing the previous list.
        val newsletterAdapter = DiaryAdapter(this, items)
        findViewById<RecyclerView>(ViewIds.newsletter_recycler_view).adapter = newsletterAdapter
    }

    /**
     * The clicked item must be a DiaryEntity. Any other type fails the cast with a
     * ClassCastException.
     */
    override fun onItemClick(o: Any?, v: View, position: Int) {
        val diaryModel = o as DiaryEntity

        val dId = diaryModel.id
        val jsonObject = JsonObject()
        jsonObject.addProperty("Id", UserPrefs.userId)
        jsonObject.addProperty("Token", UserPrefs.userToken)
        jsonObject.addProperty("CentreId", UserPrefs.centreId)
        jsonObject.addProperty("DocumentId", dId)
        jsonObject.addProperty("Firstname", UserPrefs.firstName)
        jsonObject.addProperty("Surname", UserPrefs.surname)
        val reqJsonObject =
                NestedJsonHelper.buildNestedObject(jsonObject, "UserType", UserPrefs.userType, "user", jsonObject)

        // The tracking response is ignored, so the document opens straight away whatever the
        // tracking result.
        ApiClient().apiService.trackNewsletter(reqJsonObject).enqueue(IgnoreCallback())
        AppNavigator.openDocument(this, diaryModel.document, diaryModel.title)
    }
}
