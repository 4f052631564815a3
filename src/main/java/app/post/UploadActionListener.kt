/*
 * Turns taps on the upload screen's controls into the next step, chosen by the integer action
 * fixed when the listener is built. The code runs inside the UploadActivity scope, so names like
 * extendMode, mediaList and staffUsers read that activity's current state at click time, not at
 * construction. Most actions pack that state into an Intent and start a picker screen for a
 * result, each with its own request code so the returning result can be told apart. Actions 2 and
 * 3 open the activity's date and time pickers in place, and any unlisted action opens the
 * portfolio menu.
 */
package app.post

import android.content.Intent
import android.view.View
import android.widget.TextView
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity
import au.com.dortelio.ui.privitix.PriviTixActivity
import au.com.dortelio.ui.tagstaff.TagStaffActivity
import au.com.dortelio.ui.upload.UploadActivity
import java.io.Serializable

class UploadActionListener(
    private val activity: UploadActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.run {
            // Declared without a value because only the branches that launch a screen assign it,
            // and each of those assigns it exactly once before use.
            val intent: Intent?
            when (action) {
                // Action 0 opens PriviTixActivity with a flag saying it came from upload, plus the
                // activity's extendMode, under request code 101.
                0 -> {
                    intent = (
                        Intent(this, PriviTixActivity::class.java).putExtra(
                            "intent_media_from_upload",
                            true
                        )
                        ).putExtra(
                            "intent_media_extend",
                            extendMode
                        )
                    startActivityForResult(
                        intent,
                        101
                    )
                }
                // Action 1 opens the media editor with video, PDF and MP3 all enabled, the current
                // mediaList as the preselection, and the activity's gridType.
                1 -> {
                    intent = (
                        Intent(this, EditMediaActivity::class.java).putExtra(
                            "intent_camera_show_video",
                            true
                        )
                        ).putExtra(
                            "intent_camera_show_pdf",
                            true
                        )
                        .putExtra(
                            "intent_camera_show_mp3",
                            true
                        )
                        .putExtra(
                            "intent_camera_media_selected",
                            mediaList as Serializable?
                        )
                        .putExtra(
                            "intent_open_from_push",
                            true
                        )
                        .putExtra(
                            "intent_camera_grid_type",
                            gridType
                        )

                    // Request code 108 is unique to this media path.
                    startActivityForResult(intent, 108)
                }
                // Precondition: actions 2 and 3 must be attached to a TextView, because the
                // clicked view is cast to one and passed on to the picker.
                2 -> showDatePicker(view as TextView)
                3 -> showTimePicker(view as TextView)
                4 -> {
                    intent = Intent(this, TagStaffActivity::class.java)
                        .putExtra("intent_tag_people", staffUsers as Serializable?)
                    startActivityForResult(intent, 112)
                }
                // Action 5 uses upload type 1 and sends every current tagging list, from learning
                // ids through phoenixCups, so the outcome screen opens with all existing
                // selections.
                5 -> {
                    intent = Intent(this, LearningOutcomeActivity::class.java)
                        .putExtra("intent_upload_type", 1)
                        .putExtra("intent_upload_tagging_learning", learningIds)
                        .putExtra("intent_upload_tagging_nqs", nqsIds)
                        .putExtra("intent_upload_tagging_theorists", theoristIds)
                        .putExtra("intent_upload_tagging_principles", principleIds)
                        .putExtra("intent_upload_tagging_milestones", milestoneIds)
                        .putExtra("intent_upload_tagging_mtop", mtopOutcomeIds)
                        .putExtra("intent_upload_tagging_qld", kindyOutcomeIds)
                        .putExtra("intent_upload_tagging_aboriginal", aboriginalWays)
                        .putExtra("intent_upload_phoenix_cups", phoenixCups)
                    startActivityForResult(intent, 102)
                }
                // Action 6 reuses LearningOutcomeActivity with type 4, passing hashTags under the
                // tag-people key, and request code 105.
                6 -> {
                    intent = Intent(this, LearningOutcomeActivity::class.java)
                        .putExtra("intent_upload_type", 4)
                        .putExtra("intent_tag_people", hashTags)
                    startActivityForResult(intent, 105)
                }
                7 -> {
                    intent = Intent(this, CurriculumActivity::class.java)
                        .putExtra("intent_program_for_upload", true)
                        .putExtra("intent_web_custom_program", programs)
                    startActivityForResult(intent, 106)
                }
                else -> showPortfolioMenu()
            }
        }
    }
}
