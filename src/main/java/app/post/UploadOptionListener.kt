/*
 * Handles a second set of upload-screen taps, again picked by a fixed action number and run in the
 * UploadActivity scope so it reads that activity's live fields. Actions 4 to 7 start
 * LearningOutcomeActivity or RelatedPostsActivity for a result, using types 7, 5 and 6 and request
 * codes 113, 111, 109 and 110. The other actions work in place: they open date, time or portfolio
 * pickers, or update the private and announcement controls.
 */
package app.post

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.childcare.api.AppUtils
import app.resources.ViewIds
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity
import au.com.dortelio.ui.relatedposts.RelatedPostsActivity
import au.com.dortelio.ui.upload.UploadActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import java.util.Date

class UploadOptionListener(private val activity: UploadActivity,
                           private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.run {
            var intent: Intent?
            when (action) {
                0 -> {
                    // Action 0 opens the shared date picker on the calendar field, starting from
                    // the current date.
                    AppUtils.showDatePicker(activity,
                            findViewById<CustomEditText>(ViewIds.upload_edt_calendar), null,
                            Date(), true, true,
                            true, null)
                }
                1 -> showPortfolioMenu()
                2 -> showDatePicker(view as TextView)
                3 -> showTimePicker(view as TextView)
                4 -> {
                    // Reads the tag view's tag as text; if no tag is set, toString yields the
                    // string "null", which is then sent as the link target.
                    val type = findViewById<CustomClickTextView>(ViewIds.upload_tv_tag).tag.toString()
                    intent = Intent(this, LearningOutcomeActivity::class.java)
                            .putExtra("intent_upload_type", 7)
                            .putExtra("intent_upload_link_to", type)
                            .putExtra("intent_tag_people", childGoals)
                    startActivityForResult(intent, 113)
                }
                5 -> {
                    // Action 5 sends the same tag text, the extend mode, the linked media and
                    // relatedId so related-post selection starts from the current link.
                    intent = Intent(this, RelatedPostsActivity::class.java)
                            .putExtra("intent_tag_people", findViewById<CustomClickTextView>(ViewIds.upload_tv_tag).tag.toString())
                            .putExtra("intent_media_extend", extendMode)
                            .putExtra("intent_upload_related", linkedMedia)
                            .putExtra("intent_upload_link_to", relatedId)
                    startActivityForResult(intent, 111)
                }
                6 -> {
                    intent = Intent(this, LearningOutcomeActivity::class.java)
                            .putExtra("intent_upload_type", 5)
                            .putExtra("intent_tag_people", sevenPillars)
                    startActivityForResult(intent, 109)
                }
                7 -> {
                    intent = Intent(this, LearningOutcomeActivity::class.java)
                            .putExtra("intent_upload_type", 6)
                            .putExtra("intent_tag_people", hashTags)
                    startActivityForResult(intent, 110)
                }
                else -> {
                    // Any other action marks the post private only when at least one staff user is
                    // tagged, then refreshes the announcement visibility in every case.
                    if (!staffUsers.isNullOrEmpty()) {
                        findViewById<CheckBox>(ViewIds.upload_cb_private).isChecked = true
                    }
                    updateAnnouncementVisibility()
                }
            }
        }
    }
}
