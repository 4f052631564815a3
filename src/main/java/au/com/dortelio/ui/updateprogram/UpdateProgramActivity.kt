/*
 * Lets the user edit a program's evaluation and its latest reflection and send them to the server.
 * setupToolbar reads the ProgramEntity from the intent into mProgram, and onInitialize and the
 * send path read that field afterwards. openReportListing merges the stored session values with
 * the two edited fields and enqueues the updateProgram call with UpdateProgramCallback.
 * onProgramUpdated, on success, copies the edited text back into mProgram and returns it to the
 * caller as the activity result.
 */
package au.com.dortelio.ui.updateprogram

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageButton
import api.ApiClient
import au.com.dortelio.entity.ProgramEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import updateprogram.UpdateProgramCallback
import updateprogram.UpdateProgramView
import updateprogram.UpdateProgramViewModel
import app.childcare.api.PrefsStore

class UpdateProgramActivity : BaseViewModelActivity<UpdateProgramView, UpdateProgramViewModel>(), UpdateProgramView {

    /**
     * lateinit: any read before setupToolbar assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProgram: ProgramEntity

    override fun openReportListing() {
        val programViewModel = viewModel
        val programId = mProgram.id
        // Both fields are read at call time, so the request carries whatever text is on screen
        // when this runs.
        val evaluation = findViewById<CustomEditText>(R.id.btnUpdateProgramEvaluation).text.toString()
        val reflection = findViewById<CustomEditText>(R.id.btnUpdateProgramReflection).text.toString()
        // The safe call skips showing progress when no view is attached to the view model.
        programViewModel.view?.showProgress()

        // Request body: session values from the stored preferences plus the edited program fields
        val program = JsonObject()
        // A missing preferences object or key falls back to an empty string, so each session
        // property is a JSON string and never null.
        program.addProperty("UserId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
        program.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
        program.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
        program.addProperty("ProgramId", programId)
        program.addProperty("Evaluation", evaluation)
        program.addProperty("Reflection", reflection)
        val body = JsonObject()
        // The fields are nested one level down, giving a body like {"curriculum": {"UserId": ...,
        // "Evaluation": ...}}.
        body.add("curriculum", program)
        // enqueue returns at once; the outcome reaches UpdateProgramCallback, which holds the view
        // model.
        ApiClient.instance.service.updateProgram(body).enqueue(UpdateProgramCallback(programViewModel))
    }

    override fun getLayoutResId(): Int {
        // Set before the layout is inflated so the window resizes for the soft keyboard and both
        // edit fields stay reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_update_program
    }

    override fun getViewModelClass(): Class<UpdateProgramViewModel> {
        return UpdateProgramViewModel::class.java
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // Attaching first lets viewModel.view be used by the send path.
        attachView(this)
        // An empty id leaves nothing to update, so the screen closes; the return keeps the fields
        // of a finishing activity from being filled.
        if (mProgram.id.isEmpty()) {
            finish()
            return
        }
        findViewById<CustomEditText>(R.id.btnUpdateProgramEvaluation).setText(mProgram.programEvaluation)
        // Only the last reflection is shown and edited; with three reflections, the third fills
        // the field.
        mProgram.programReflection?.let {
            if (it.isNotEmpty()) {
                findViewById<CustomEditText>(R.id.btnUpdateProgramReflection).setText(it.last().reflection)
            }
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // The cast throws if the extra is absent or is not a ProgramEntity; the same key carries
        // the entity back in the result.
        mProgram = intent.getSerializableExtra("intent_curriculum_program_id") as ProgramEntity
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text = mProgram.title
    }

    /**
     * A false result leaves the screen open and shows nothing here.
     */
    override fun onProgramUpdated(result: Boolean) {
        if (result) {
            showMessage(R.string.program_evaluation_updated)
            mProgram.programEvaluation = findViewById<CustomEditText>(R.id.btnUpdateProgramEvaluation).text.toString()
            // Keeps the local entity matching what was sent, so the caller gets current values
            // without refetching.
            mProgram.programReflection?.apply {
                if (isNotEmpty()) {
                    last().reflection = findViewById<CustomEditText>(R.id.btnUpdateProgramReflection).text.toString()
                }
            }
            // With no reflection yet, the one sent becomes the first, as the server stores it.
            if (mProgram.programReflection.isNullOrEmpty()) {
                mProgram.programReflection = listOf(ProgramEntity.Reflection().apply {
                    reflection = findViewById<CustomEditText>(R.id.btnUpdateProgramReflection).text.toString()
                })
            }

            // The updated entity goes back under the key it arrived with.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("intent_curriculum_program_id", mProgram)
            })
            finish()
        }
    }
}
