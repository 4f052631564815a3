/*
 * Displays one reflection entity on a detail screen. initViews reads the entity from the fragment
 * arguments and passes it to showReflection, which fills the title, text and date, toggles the
 * optional sections and the toolbar edit button, and schedules deferred work. The reflection field
 * is the state shared between rendering and navigation: navigateToReports sends it to
 * ReflectionActivity, and onActivityResult renders whatever entity comes back. Each optional
 * section is hidden first and shown again only when its data is non-empty, so calling
 * showReflection again never leaves an earlier reflection's sections visible.
 */
package app.reflection.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseFragment
import app.childcare.api.PrefsStore
import app.presenter2.ResultHandler
import app.reflection.ReflectionMembersAdapter
import app.resources.ViewIds
import app.ui.misc.ActionRunnable
import au.com.dortelio.entity.ReflectionEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.MediaView
import com.jakewharton.rxbinding4.view.layoutChanges

class ReflectionDetailFragment : BaseFragment() {

    var presenter: ReflectionMembersAdapter? = null

    /**
     * Holds the last reflection passed to showReflection; navigateToReports does nothing while it
     * is null.
     */
    var reflection: ReflectionEntity? = null

    @SuppressLint("CheckResult")
    override fun initViews() {
        // Precondition: the arguments must hold a ReflectionEntity under this key, because the
        // non-null cast throws otherwise.
        val reflection = arguments?.getSerializable("BUNDLE_REFLECTION_DETAIL") as ReflectionEntity
        showReflection(reflection)
    }

    @SuppressLint("CheckResult")
    fun showReflection(reflection: ReflectionEntity) {
        // Progress is turned on here but is not turned off anywhere inside this method.
        showProgress()
        // Stored before rendering so that navigation edits the entity that is currently on screen.
        this.reflection = reflection
        val view = requireView()

        // If user created the reflection OR is the team member in one reflection
        // Show the edit button
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "")
            ?: ""

        // if user created the reflection show edit button for him
        if (userId == reflection.staffId) {
            // Author case: the right toolbar button, which setupToolbarListeners makes INVISIBLE,
            // gets the edit icon and becomes visible. A missing preference store or key yields an
            // empty id, which only matches an empty staffId.
            view.findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).apply {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_action_edit)
            }
        } else {
            // if user is the team member, also show edit button
            val teamMembers = reflection.teamMembers
            // Team-member case: edit is also offered when the user id appears in teamMembers. A
            // null or empty list skips the search.
            if (!teamMembers.isNullOrEmpty() && teamMembers.find { it == userId } != null) {
                view.findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_action_edit)
                }
            }
        }

        // Title
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_title).apply {
            text = reflection.title
        }

        // Reflection
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_reflection).apply {
            text = reflection.reflection
        }

        // Date
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_date).apply {
            // The quoted text in the pattern is a literal prefix, followed by the abbreviated
            // month, two-digit day and four-digit year.
            text = reflection.dateAdded.getDateString("'Date: 'MMM dd, yyyy")
        }

        // Notes
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_notes).visibility = View.GONE
        // The label and value are hidden first so that a re-render with empty notes clears what an
        // earlier reflection showed.
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_notes).visibility = View.GONE
        if (!reflection.notes.isNullOrEmpty()) {
            view.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_notes).visibility = View.VISIBLE
            view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_notes).apply {
                visibility = View.VISIBLE
                text = reflection.notes
            }
        }

        // managers feedback
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_feedback).visibility = View.GONE
        // The feedback section uses the same hide-then-show rule, so empty feedback leaves both
        // views gone.
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_feedback).visibility = View.GONE
        if (!reflection.managersFeedback.isNullOrEmpty()) {
            view.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_feedback).visibility = View.VISIBLE
            view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_feedback).apply {
                visibility = View.VISIBLE
                text = reflection.managersFeedback
            }
        }

        // type
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_type).visibility = View.GONE
        if (!reflection.reflectionType.isNullOrEmpty()) {
            val textView = view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_type)
            textView.visibility = View.VISIBLE
            // Produces "label: value", with the label taken from the reflection_type string
            // resource and the value from the entity.
            textView.text = String.format(
                "%s: %s",
                getString(R.string.reflection_type),
                reflection.reflectionType
            )
        }

        // draft
        view.findViewById<ImageView>(ViewIds.reflection_details_imv_draft).visibility =
            if (reflection.draft) View.VISIBLE else View.GONE

        // Team members
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_member).visibility = View.GONE
        view.findViewById<RecyclerView>(ViewIds.reflection_detail_rv_member).visibility = View.GONE
        // The member label and list appear only when teamMembers has at least one entry.
        if (!reflection.teamMembers.isNullOrEmpty()) {
            view.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_member).visibility = View.VISIBLE

            view.findViewById<RecyclerView>(ViewIds.reflection_detail_rv_member).visibility = View.VISIBLE
            // The subscription listens to the title view rather than the member list. take(1) ends
            // it after one layout event, and ResultHandler receives this fragment and the
            // reflection.
            val titleView = view.findViewById<CustomTextView>(ViewIds.reflection_detail_tv_title)
            // Handled once, on the first event of the title view
            titleView.layoutChanges().take(1L)
                .subscribe(
                    ResultHandler(
                        this,
                        reflection
                    )
                )

            // These calls ask for a fresh layout pass, so the layout event that the subscription
            // above waits for can arrive even when the title text leaves its size unchanged.
            titleView.invalidate()
            titleView.requestLayout()
        }

        // Media
        view.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_media).visibility = View.GONE
        view.findViewById<MediaView>(ViewIds.reflection_detail_mv_media).visibility = View.GONE
        if (!reflection.mediaUrls.isNullOrEmpty()) {
            view.findViewById<CustomTextView>(ViewIds.reflection_detail_lb_media).visibility = View.VISIBLE

            view.findViewById<MediaView>(ViewIds.reflection_detail_mv_media).apply {
                visibility = View.VISIBLE
                // The non-null assertion depends on the isNullOrEmpty check just above.
                setMedia(getBaseActivity(), reflection.mediaUrls!!, null)
            }
        }

        // Deferred by 200 ms on the main looper
        Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, reflection), 200)
    }

    override fun hideLoading() {
        setProgressVisible(false)
    }

    /**
     * Sends the current reflection under the same extra key that onActivityResult reads back, with
     * request code 1.
     */
    override fun navigateToReports() {
        reflection?.let {
            val intent = Intent(getBaseActivity(), ReflectionActivity::class.java).apply {
                putExtra("intent_program_detail", it)
            }
            startActivityForResult(intent, 1)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_reflection_detail

    /**
     * The parent setup runs first, then the right button is made INVISIBLE, which keeps its space;
     * showReflection may make it visible again for the author or a team member.
     */
    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        val view = requireView()
        with(view) {
            findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE

            findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).apply {
                setImageResource(R.drawable.ic_action_back)
            }

            findViewById<CustomTextView>(ViewIds.toolbar_txt_title).apply {
                setText(R.string.reflection)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. Only RESULT_OK with a ReflectionEntity extra re-renders
        // the screen; any other result leaves it as it is.
        if (resultCode == Activity.RESULT_OK) {
            val reflection =
                data?.getSerializableExtra("intent_program_detail") as ReflectionEntity?
                    ?: return

            showReflection(reflection)
        }
    }

    companion object {
        const val NO_ID = 0
    }
}
