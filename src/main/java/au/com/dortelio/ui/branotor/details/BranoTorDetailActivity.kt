/*
 * Shows one developmental summary record handed over in the launching intent, filling a fixed
 * layout with text, avatar, media, check icons and inflated list rows. onInitialize reads the
 * serialized entity, fires a detail request whose result is discarded, then copies each field into
 * its view. Optional sections are made visible only when their data is present, and left as the
 * layout declares them otherwise. setCheckIcon turns each learning outcome flag into one of two
 * end drawables. setupToolbar swaps the left toolbar button image and hides the right one.
 */
package au.com.dortelio.ui.branotor.details

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton

import api.ApiRequestHelper
import app.api.JsonObjectHelper
import au.com.dortelio.entity.BranoTorEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaView
import app.resources.ViewIds
import app.childcare.api.AppUtils
import app.childcare.api.UserPrefs
import app.bundle.EmptyCallback

import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The activity keeps no fields of its own; everything it displays is read from the intent extra
 * inside onInitialize.
 */
class BranoTorDetailActivity : BaseViewModelActivity<app.mvp.BaseView, EmptyCallback>() {

    /**
     * Supplies the class object matching the second type argument to the base activity.
     */
    override fun getViewModelClass(): Class<EmptyCallback> {
        return EmptyCallback::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dev_summary_details
    }

    /**
     * Calls super and attaches itself as the view before any lookups or requests, then fills every
     * view in one pass; nothing here is refreshed later.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        // Callers must put a BranoTorEntity under "intent_program_detail". Otherwise
        // this cast throws before anything is shown.
        val data =
            intent.getSerializableExtra("intent_program_detail") as BranoTorEntity
        // Loads the child's avatar by childId into the circular image view, using the "children"
        // category; the final false is passed through unchanged.
        AppUtils.loadAvatar(
            this,
            findViewById<CircularImageView>(ViewIds.dev_summary_imv_profile),
            data.childId,
            "children",
            false
        )

        // The request body starts from the stored session values (token, user id, centre id,
        // username), then JsonObjectHelper adds UserType and this summary's Id to form param.
        val sumId = data.id
        val user = JsonObject()
        user.addProperty("Token", UserPrefs.getUserToken())
        user.addProperty("UserId", UserPrefs.getUserId())
        user.addProperty("CentreId", UserPrefs.getCentreId())
        user.addProperty("Username", UserPrefs.getUsername())
        val param = JsonObjectHelper.addPropertyAndCreate(
            user, "UserType", UserPrefs.getUserType(), "Id", sumId
        )
        // The call is subscribed on the io scheduler and observed on the main thread, but both
        // handlers are empty. Any response and any error are dropped, so the screen shows only
        // what arrived in the intent.
        ApiRequestHelper.addAndGetClient(param, "user", user).apiService
            .getBranoTorDetail(param)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            // no-op handlers
            .subscribe({ }, { })

        // The title is the period followed by the first four characters of summaryDate, which for
        // a yyyy-MM-dd value is the year. A summaryDate shorter than four characters makes
        // substring throw StringIndexOutOfBoundsException.
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).text =
            data.period + " " + data.summaryDate.substring(
                0,
                4
            )

        // The name line joins the localized "developmental summary" label and the period with " -
        // ".
        findViewById<CustomTextView>(ViewIds.dev_summary_tv_name).text =
            String.format(
                "%s - %s", getString(R.string.developmental_summary),
                data.period
            )

        // Parsing uses the default locale and the yyyy-MM-dd pattern. A string whose start does
        // not match throws ParseException. Text after a valid prefix is ignored, because
        // parse(String) does not have to consume the whole input.
        val parser = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date: Date = parser.parse(data.summaryDate)
        // Android's DateFormat renders the parsed date with an abbreviated month name, day and
        // four-digit year after the "report date" label.
        findViewById<CustomTextView>(ViewIds.dev_summary_tv_date).text = String.format(
            "%s: %s",
            getString(R.string.report_date),
            DateFormat.format("MMM dd, yyyy", date).toString()
        )

        findViewById<CustomTextView>(ViewIds.dev_summary_tv_staff).text = String.format(
            "%s: %s",
            getString(R.string.completed_by),
            data.staff
        )

        findViewById<CustomTextView>(ViewIds.dev_summary_tv_child).text = data.childName

        findViewById<CustomTextView>(ViewIds.dev_summary_tv_dob).text = String.format(
            "%s: %s",
            getString(R.string.dob_age),
            data.age
        )

        findViewById<CustomTextView>(ViewIds.dev_summary_tv_room).text = String.format(
            "%s: %s",
            getString(R.string.room),
            data.room
        )

        // Each optional text section shows both its label and its value only when the field is
        // neither null nor empty. Otherwise neither view is touched.
        if (!data.experiences.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_experiences).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_experiences).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_experiences).text =
                data.experiences
        }

        if (!data.friends.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_friends).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_friends).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_friends).text = data.friends
        }

        if (!data.educatorsNotes.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_educator).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_educator).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_educator).text =
                data.educatorsNotes
        }

        if (!data.leadersNotes.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_education).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_education).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_education).text =
                data.leadersNotes
        }

        if (!data.goals.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_goals).visibility = View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_goals).visibility = View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_goals).text = data.goals
        }

        // The media label and ThumbMediaView are revealed only for a non-empty URL. setMedia gets
        // this activity, the URL and true.
        if (!data.mediaUrl.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_media).visibility = View.VISIBLE
            findViewById<ThumbMediaView>(ViewIds.dev_summary_media_view).visibility = View.VISIBLE
            findViewById<ThumbMediaView>(ViewIds.dev_summary_media_view).setMedia(
                this,
                data.mediaUrl, true
            )
        }

        // Learning outcome 1 has four flags, and each one sets the check drawable on its own row.
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo1_1), data.lo11
        )
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo1_2), data.lo12
        )
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo1_3), data.lo13
        )
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo1_4), data.lo14
        )

        // Unlike the sections above, the note fields are tested with isNotEmpty and no null check.
        // The notes label and text appear only for a non-empty note.
        if (data.note1.isNotEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo1_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_lo1_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo1_notes).text = data.note1
        }

        // Outcome 2 mirrors outcome 1: four flags, then its optional note.
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo2_1), data.lo21
        )
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo2_2), data.lo22
        )
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo2_3), data.lo23
        )
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo2_4), data.lo24
        )

        if (data.note2.isNotEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo2_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_lo2_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo2_notes).text = data.note2
        }

        // Outcome 3 has only two flags before its note.
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo3_1), data.lo31
        )
        setCheckIcon(
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo3_2), data.lo32
        )

        if (data.note3.isNotEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo3_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_lo3_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo3_notes).text = data.note3
        }

        // Outcome 4 has four flags.
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo4_1), data.lo41)
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo4_2), data.lo42)
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo4_3), data.lo43)
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo4_4), data.lo44)

        if (data.note4.isNotEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo4_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_lo4_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo4_notes).text = data.note4
        }

        // Outcome 5 has five flags, the most of any outcome.
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo5_1), data.lo51)
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo5_2), data.lo52)
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo5_3), data.lo53)
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo5_4), data.lo54)
        setCheckIcon(findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo5_5), data.lo55)

        if (data.note5.isNotEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo5_notes).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_lo5_notes).visibility = View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_tv_lo5_notes).text = data.note5
        }

        // The milestone block reveals a separator view, the container and its label together, and
        // only when the list is non-null and non-empty.
        if (!data.devmileStones.isNullOrEmpty()) {
            findViewById<View>(ViewIds.dev_summary_v_dev_milestones).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.dev_summary_ll_dev_milestones).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_dev_milestones).visibility =
                View.VISIBLE

            // Each milestone string becomes one row. It is inflated with the container as parent
            // so layout params come from it, but with attachToRoot false, so it must be added
            // explicitly. The item layout's root must be a TextView or the cast throws
            // ClassCastException.
            data.devmileStones.forEach {
                val textView = layoutInflater.inflate(
                    R.layout.item_dev_summary_milestone,
                    findViewById<LinearLayout>(ViewIds.dev_summary_ll_dev_milestones), false
                ) as TextView
                textView.text = it
                findViewById<LinearLayout>(ViewIds.dev_summary_ll_dev_milestones).addView(
                    textView
                )
            }
        }

        // The children goals block has a label and a container but no separator, unlike the
        // milestone block.
        if (!data.childrenGoals.isNullOrEmpty()) {
            findViewById<CustomTextView>(ViewIds.dev_summary_lb_children_goals).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(ViewIds.dev_summary_ll_children_goals).visibility =
                View.VISIBLE

            // Rows reuse the milestone item layout and show each goal's title. Layout params come
            // from the milestone container passed to inflate, while the row is added to the
            // children goals container.
            data.childrenGoals.forEach {
                val textView = layoutInflater.inflate(
                    R.layout.item_dev_summary_milestone,
                    findViewById<LinearLayout>(ViewIds.dev_summary_ll_dev_milestones), false
                ) as TextView
                textView.text = it.title
                findViewById<LinearLayout>(ViewIds.dev_summary_ll_children_goals).addView(
                    textView
                )
            }
        }
    }

    /**
     * After the base toolbar setup, the left button shows the back arrow. The right button is set
     * INVISIBLE, so it keeps its space in the toolbar.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left)
            .setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
    }

    /**
     * Only the end (right) drawable is set, and the zeros clear start, top and bottom. A true flag
     * shows ic_dev_summary_check and a false one shows ic_action_check, so every outcome row
     * carries one of the two icons.
     */
    fun setCheckIcon(view: TextView, checked: Boolean) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (checked) R.drawable.ic_dev_summary_check else R.drawable.ic_action_check,
            0
        )
    }
}
