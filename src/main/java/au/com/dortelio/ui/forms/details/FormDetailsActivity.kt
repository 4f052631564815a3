/*
 * Loads a form definition by the id passed in the intent, builds one input view per element into
 * form_details_ln, and on submit reads those views back into a JSON response that is sent with
 * optional media and a signature. Each built view carries its own metadata: the default tag holds
 * the field name from createTag, isSelected marks a required field, and checkbox containers keep
 * the element type under R.id.form_view_tag_type. Loading passes 0 to the presenter callbacks and
 * submitting passes 1. Picked media returns through onActivityResult onto mediaView's tag, and
 * openAppointment reads media from the tag of a ConstraintLayout in the form.
 */
package au.com.dortelio.ui.forms.details

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputType
import android.text.util.Linkify
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import app.attendance.ClickDispatcher
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.FormElementEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomRadioButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.forms.details.ChildSelectAdapter
import app.forms.details.FormDetailsErrorCallback
import app.forms.details.FormDetailsPresenter
import app.forms.details.FormDetailsResultCallback
import app.forms.details.FormDetailsView
import app.forms.details.MediaPickerClickListener
import app.norrotia.JsonWrapUtil
import kotlinx.android.synthetic.main.activity_form_details.*
import network.ApiClient
import app.upload.UploadResultReceiver
import app.childcare.api.MediaUploader
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FormDetailsActivity : BaseViewModelActivity<FormDetailsView, FormDetailsPresenter>(),
    FormDetailsView {

    /**
     * Form id taken from the intent and sent as FormId by sendAnswer. An empty value makes
     * onInitialize finish before any request is made.
     */
    var formId = ""
    /**
     * Stays null when none of the form's children belong to the current user; openAppointment then
     * sends an empty children array.
     */
    var childrenAdapter: ChildSelectAdapter? = null
    /**
     * Read only in onActivityResult: a successful pick with request code 108 stores the media list
     * as this view's tag, and any other result sets this field to null.
     */
    @JvmField
    var mediaView: View? = null
    /**
     * Receives the picked media count as text when request 108 succeeds.
     */
    @JvmField
    var mediaCountView: TextView? = null

    override fun getLayoutResId() = R.layout.activity_form_details

    override fun getViewModelClass(): Class<FormDetailsPresenter> {
        return FormDetailsPresenter::class.java
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)

        formId = intent.getStringExtra("intent_program_detail") as String
        if (formId.isEmpty()) {
            finish()
            return
        }
        val presenter = viewModel
        val id = formId
        // Progress is shown before the request is sent; this method does not hide it.
        presenter.view?.showProgress()
        val apiService = ApiClient().apiService
        // Each value falls back to an empty string when preferences are not available or the key
        // is missing, so the request is still sent.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // subscribeOn runs the request on the IO scheduler and observeOn delivers both callbacks
        // on the main thread, where views can be touched. The 0 marks them as the load, as opposed
        // to 1 for the submit in sendAnswer.
        apiService.getFormBuilder(centreId, userId, token, id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(FormDetailsResultCallback(presenter, 0), FormDetailsErrorCallback(presenter, 0))
        // Submission starts from this button, which opens the child selection dialog; validation
        // runs later, inside that dialog's callback.
        form_details_btn_sign_in.setOnClickListener {
            openAppointment()
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        toolbar_btn_right.visibility = View.INVISIBLE
    }

    /**
     * Sets the title, then builds the child picker and one view per form element in order, ending
     * with a signature pad when one is required. A null or empty element list leaves only the
     * title.
     */
    override fun onFormLoaded(form: FormBuilderEntity) {
        toolbar_txt_title.text = form.formName
        form.formJson?.let { form_element_entities ->
            if (form_element_entities.isEmpty()) return
            // Build children entities
            val childrenEntities = mutableListOf<BaseEntity>()
            // Only children listed both on the form and in the current user's comma-separated
            // pref_child_ids are offered. A blank preference splits to a single empty string, so
            // it matches no non-empty id.
            val currentUserChildrenIdString = PrefsStore.sharedPreferences?.getString("pref_child_ids", "") ?: ""
            val currentUserChildrenId = currentUserChildrenIdString.split(",")
            if (!form.childrenId.isNullOrEmpty() && currentUserChildrenId.isNotEmpty()) {
                // Names are paired with ids by position. For example, childrenId [7, 9] with
                // children "Ann,Ben" and pref_child_ids "9,4" builds one entity, Ben with id 9.
                val childrenName = form.children.split(",")
                form.childrenId.forEachIndexed { i, childId ->
                    for (currentUserChildId in currentUserChildrenId) {
                        if (currentUserChildId == childId) {
                            childrenEntities.add(
                                BaseEntity(childrenName[i], false).apply {
                                    id = childId
                                }
                            )
                            // Stops at the first match, so an id repeated in the preference adds
                            // the child only once.
                            break
                        }
                    }
                }
            }

            if (childrenEntities.isEmpty()) {
                form_details_rev_children.visibility = View.GONE
                form_details_text_children.visibility = View.GONE
            } else {
                form_details_rev_children.visibility = View.VISIBLE
                form_details_text_children.visibility = View.VISIBLE
                // With exactly one eligible child, that child starts checked.
                if (childrenEntities.size == 1) {
                    childrenEntities.first().isChecked = true
                }
                childrenAdapter = ChildSelectAdapter(childrenEntities)
                form_details_rev_children.adapter = childrenAdapter
            }

            // Each element adds its views straight to form_details_ln, so their order there is the
            // form order that openAppointment walks on submit.
            form_element_entities.forEach { element ->
                var label: String? = null
                var placeHolder: String? = null
                val type = element.type
                val isRequired = element.required
                val values = element.values
                when (type) {
                    "header" -> {
                        label = element.label
                        addTextElement(label, type, true)
                    }

                    "paragraph" -> {
                        label = element.label
                        addTextElement(label, type, false)
                    }

                    "text",
                    "number",
                    "textarea",
                    -> {
                        label = element.label
                        placeHolder = element.placeholder
                        if (!label.isNullOrEmpty()) {
                            val labelTextView = createLabel(label)
                            form_details_ln.addView(labelTextView)
                        }
                        // The tag is the field name sent on submit, and isSelected is the required
                        // flag that openAppointment reads back. For example, a required "Name"
                        // field gets tag "Name" and isSelected true.
                        val edtInput = CustomEditText(this)
                        edtInput.tag = createTag(label)
                        edtInput.hint = placeHolder ?: ""
                        edtInput.isSelected = isRequired
                        TextViewCompat.setTextAppearance(edtInput, R.style.edtFormInput)
                        form_details_ln.addView(edtInput)
                        when (type) {
                            "textarea" -> {
                                edtInput.apply {
                                    setLines(7)
                                    gravity = Gravity.TOP
                                }
                            }

                            else -> { // Default is text and number
                                edtInput.apply {
                                    setLines(1)
                                    // Only "number" changes the input type here; a text field
                                    // keeps the edit text's default input type.
                                    when (type) {
                                        "number" -> inputType = InputType.TYPE_CLASS_NUMBER
                                        "email" -> inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                    }
                                }
                            }
                        }
                    }

                    "select" -> {
                        label = element.label
                        // A select element is drawn as a checkbox group, so several options can be
                        // checked. Its answer is built like a checkbox group's, with type
                        // "select".
                        addOptionGroup(label, type, element.values, isRequired)
                    }

                    "date" -> {
                        label = element.label
                        if (!label.isNullOrEmpty()) {
                            val labelTextView = createLabel(label)
                            form_details_ln.addView(labelTextView)
                            labelTextView.isSelected = isRequired
                        }

                        // Not focusable, so tapping it does not open the keyboard; taps go to
                        // ClickDispatcher instead. On submit it is read like any text field, with
                        // type "text".
                        val textDate = CustomEditText(this)
                        textDate.tag = createTag(label)
                        // The hint here is the label, not the placeholder that text fields use.
                        textDate.hint = label
                        textDate.isFocusable = false
                        textDate.isSelected = isRequired
                        TextViewCompat.setTextAppearance(textDate, R.style.edtExcursion)
                        form_details_ln.addView(textDate)
                        val dateListener = ClickDispatcher(this@FormDetailsActivity, textDate)
                        textDate.setOnClickListener(dateListener)
                    }

                    "checkbox-group",
                    "radio-group",
                    -> {
                        label = element.label
                        when (type) {
                            "checkbox-group" -> addOptionGroup(
                                label,
                                type,
                                values,
                                isRequired
                            )

                            else -> {
                                // A radio group without options is skipped entirely, label
                                // included.
                                if (values.isNullOrEmpty()) return@forEach
                                if (!label.isNullOrEmpty()) {
                                    val textViewTitle = createLabel(label)
                                    form_details_ln.addView(textViewTitle)
                                }

                                // Tagged and flagged like the other inputs; on submit, the text of
                                // its checked button becomes the answer.
                                val rdgGroup = RadioGroup(this)
                                rdgGroup.tag = createTag(label)
                                rdgGroup.isSelected = isRequired
                                rdgGroup.orientation = RadioGroup.VERTICAL
                                form_details_ln.addView(rdgGroup)
                                values.forEach { itemEntity ->
                                    val radioButton = CustomRadioButton(this)
                                    TextViewCompat.setTextAppearance(radioButton, R.style.lbFormParagraph)
                                    radioButton.tag = createTag(itemEntity.label)
                                    // Generated ids let the RadioGroup track which button is
                                    // checked and keep the choice exclusive.
                                    radioButton.id = View.generateViewId()
                                    radioButton.text = itemEntity.label
                                    radioButton.isChecked = itemEntity.selected
                                    rdgGroup.addView(radioButton)
                                }
                            }
                        }
                    }

                    "file" -> {
                        label = element.label
                        val multiple = element.multiple
                        // This row's tag is where openAppointment looks for the picked media list,
                        // since it reads media from any ConstraintLayout child of the form.
                        val container = ConstraintLayout(this)
                        form_details_ln.addView(container)
                        val constraintSet = ConstraintSet()
                        val ibRight = CustomImageButton(this)
                        ibRight.id = View.generateViewId()
                        ibRight.setImageResource(R.drawable.ic_popup_picture)
                        ibRight.setColorFilter(
                            ContextCompat.getColor(this, R.color.colorPrimary),
                            PorterDuff.Mode.MULTIPLY
                        )
                        container.addView(ibRight)
                        val length = CustomTextView(this)
                        length.id = View.generateViewId()
                        // Shows the number of picked items, starting at 0.
                        length.text = "0"
                        TextViewCompat.setTextAppearance(length, R.style.tvNum)
                        container.addView(length)
                        if (!label.isNullOrEmpty()) {
                            val labelTextView = createLabel(label)
                            labelTextView.layoutParams = LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1.0f
                            )
                            container.addView(labelTextView)
                            // Cloning copies the views already in the container into the set, so
                            // the connections below refer to existing ids; the id generated in
                            // createLabel is what lets the label be connected.
                            constraintSet.clone(container)
                            constraintSet.connect(
                                labelTextView.id,
                                ConstraintSet.START,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.START
                            )
                            constraintSet.connect(
                                labelTextView.id,
                                ConstraintSet.END,
                                ibRight.id,
                                ConstraintSet.START
                            )
                            constraintSet.connect(
                                labelTextView.id,
                                ConstraintSet.TOP,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.TOP
                            )
                            constraintSet.connect(
                                labelTextView.id,
                                ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.BOTTOM
                            )
                        }
                        // Lays the row out from the right: the count is pinned to the parent's
                        // end, the picture button sits just before it, and the label (when
                        // present) spans from the start to the button. All three are centred
                        // vertically.
                        constraintSet.connect(
                            ibRight.id,
                            ConstraintSet.END,
                            length.id,
                            ConstraintSet.START
                        )
                        constraintSet.connect(
                            ibRight.id,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP
                        )
                        constraintSet.connect(
                            ibRight.id,
                            ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.connect(
                            length.id,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP
                        )
                        constraintSet.connect(
                            length.id,
                            ConstraintSet.END,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END
                        )
                        constraintSet.applyTo(container)
                        // The picker listener receives the count view, the container and the
                        // element's multiple flag.
                        ibRight.setOnClickListener(
                            MediaPickerClickListener(
                                this@FormDetailsActivity,
                                length,
                                container,
                                multiple
                            )
                        )
                    }

                    else -> {
                        // Element types not listed above add no view.
                        return@forEach
                    }
                }
            }
            // The signature pad comes after all elements; on submit, an empty signature is
            // rejected.
            if (form.signatureRequired) {
                val signatureHint = getString(R.string.signature)
                form_details_ln.addView(createLabel(signatureHint))
                val signatureView = SignatureView(this)
                form_details_ln.addView(signatureView)
            }
        }
    }

    /**
     * Shows the child selection dialog. Its callback walks the form's views in order, validates
     * the required ones, builds one JSON entry per answered view and then submits. Any failed
     * check shows a message and sends nothing.
     */
    private fun openAppointment() {
        ChildSelectDialog(childrenAdapter) {
            val formResponse = JsonArray()
            var signature: String? = null
            var mediaEntities: List<MediaEntity>? = null
            // Only direct children of form_details_ln are visited, which is why each option group
            // keeps its checkboxes inside one LinearLayout and the file row sits inside one
            // ConstraintLayout.
            form_details_ln.forEach { view ->
                var type: String? = null
                var name: String? = null
                var valueItem: String? = null
                var response: String? = null
                var selected = false
                var isValidate = true
                // Branch order matters: RadioGroup is a LinearLayout subclass, so it must be
                // matched before the LinearLayout branch. Views that match no branch keep selected
                // false and isValidate true, so they are neither checked nor sent.
                when (view) {
                    is CustomEditText -> {
                        type = "text"
                        name = view.tag as? String
                        response = view.text.toString()
                        // A required field with empty text fails and an optional one passes.
                        // Because selected is set to true, every text field is sent, with empty
                        // ones carrying an empty userData.
                        isValidate = !view.isSelected || response.isNotEmpty()
                        selected = true
                    }

                    is RadioGroup -> {
                        type = "radio-group"
                        name = view.tag as? String
                        for (index in 0 until view.childCount) {
                            val itemView = view.getChildAt(index)
                            if (itemView is RadioButton && itemView.isChecked) {
                                selected = true
                                response = itemView.text.toString()
                                break
                            }
                        }
                        // A required group passes only when a button is checked; an unchecked
                        // optional group passes but is not sent.
                        isValidate = !view.isSelected || selected
                    }

                    is SignatureView -> signature = view.signature

                    is ConstraintLayout -> mediaEntities = view.tag as? List<MediaEntity>

                    is LinearLayout -> {
                        // The type comes from the R.id.form_view_tag_type tag set in
                        // addOptionGroup, so it is "checkbox-group" or "select".
                        type = view.getTag(R.id.form_view_tag_type) as String?
                        name = view.tag as? String
                        for (index in 0 until view.childCount) {
                            val itemView = view.getChildAt(index)
                            if (itemView is CheckBox && itemView.isChecked) {
                                val tag = itemView.tag
                                // Checked labels and their value tags are joined with ", ". For
                                // example, checking "Milk" (value m) and "Eggs" (value e) gives
                                // userData "Milk, Eggs" and value "m, e".
                                response = if (response == null) {
                                    itemView.text.toString()
                                } else {
                                    "$response, ${itemView.text}"
                                }
                                valueItem = if (valueItem == null) {
                                    tag?.toString()
                                } else {
                                    "$valueItem, $tag"
                                }
                                selected = true
                            }
                        }
                        isValidate = !view.isSelected || selected
                    }
                }

                // The labelled return leaves the whole dialog callback, not just this view, so the
                // first failing required field stops the submission.
                if (!isValidate) {
                    showMessage(R.string.form_result_required)
                    return@ChildSelectDialog
                }

                val json = FormElementEntity(
                    type = type,
                    name = name,
                    value = valueItem,
                    userData = response
                ).json
                // Unanswered radio and checkbox groups are left out of the response.
                if (selected) {
                    formResponse.add(json)
                }
            }

            // When no view was answered at all, the same required message is shown and nothing is
            // sent.
            if (formResponse.size() == 0) {
                showMessage(R.string.form_result_required)
                return@ChildSelectDialog
            }

            // Only an empty signature is rejected; null, which means the form has no signature
            // pad, passes.
            if (signature?.isEmpty() == true) {
                showMessage(R.string.signature_required)
                return@ChildSelectDialog
            }

            val children = JsonArray()
            // Each selected child becomes an object with Name and ID; with no adapter the array
            // stays empty but is still sent.
            childrenAdapter?.getSelectedChildren()?.forEach { child ->
                val name = child.groupTitle
                val id = child.id
                val sc = JsonObject()
                sc.addProperty("Name", name)
                sc.addProperty("ID", id)
                children.add(sc)
            }

            // Progress stays visible through the upload and the submit; submitWithMedia hides it
            // when the upload fails.
            showProgress()
            submitWithMedia(signature, mediaEntities, formResponse, children)
        }.also {
            it.show(supportFragmentManager, DialogFragment::class.java.name)
        }
    }

    /**
     * Builds a vertical LinearLayout holding an optional label followed by one checkbox per
     * option. Each checkbox is tagged with the option value and starts in the option's selected
     * state. Nothing is added, label included, when there are no options.
     */
    fun addOptionGroup(
        label: String?, itemType: String?, optionEntities: List<FormElementEntity>?,
        isRequired: Boolean
    ) {
        if (optionEntities.isNullOrEmpty()) return
        val ll = LinearLayout(this)
        // Two tags are set: the element type under R.id.form_view_tag_type and the field name
        // under the default tag, and openAppointment reads both back.
        ll.setTag(R.id.form_view_tag_type, itemType)
        ll.tag = createTag(label)
        ll.isSelected = isRequired
        ll.orientation = LinearLayout.VERTICAL
        form_details_ln.addView(ll)
        if (!label.isNullOrEmpty()) {
            val labelTextView = createLabel(label)
            // The label sits inside the group, so the top-level walk in openAppointment finds a
            // single LinearLayout per group.
            ll.addView(labelTextView)
        }

        optionEntities.forEach { itemEntity ->
            val checkbox = CustomCheckbox(this)
            TextViewCompat.setTextAppearance(checkbox, R.style.lbFormParagraph)
            checkbox.tag = itemEntity.value
            checkbox.id = View.generateViewId()
            checkbox.text = itemEntity.label
            checkbox.isChecked = itemEntity.selected
            ll.addView(checkbox)
        }
    }

    /**
     * Adds a header (centred, title style) or a paragraph as plain text, with the element type
     * stored as its tag.
     */
    fun addTextElement(text: String?, key: String?, isTitle: Boolean) {
        val textView = CustomTextView(this)
        if (isTitle) {
            TextViewCompat.setTextAppearance(textView, R.style.lbFormTitle)
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            TextViewCompat.setTextAppearance(textView, R.style.lbFormParagraph)
        }

        textView.tag = key
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        textView.text = text
        // Must run after the text is set, because Linkify scans the current text and turns web
        // URLs into clickable links.
        Linkify.addLinks(textView, Linkify.WEB_URLS)
        form_details_ln.addView(textView)
    }

    /**
     * The generated id is what lets ConstraintSet connect the label in the file row.
     */
    fun createLabel(label: String?): CustomTextView {
        val textViewTitle = CustomTextView(this)
        textViewTitle.id = View.generateViewId()
        TextViewCompat.setTextAppearance(textViewTitle, R.style.tvFormLabel)
        textViewTitle.text = label
        return textViewTitle
    }

    /**
     * Returns the label, or a single space when it is null or empty: createTag(null) gives " " and
     * createTag("Name") gives "Name". The result becomes the name sent for the field.
     */
    fun createTag(label: String?): String {
        return label.takeIf {
            !it.isNullOrEmpty()
        } ?: " "
    }

    /**
     * Builds the submit body from the form id, the centre and user values in UserPrefs, the media
     * URL and the signature. It wraps the body under "forms" with JsonWrapUtil and sends it with
     * callback code 1.
     */
    fun sendAnswer(
        signature: String?,
        mediaUrl: String?,
        formResponse: JsonArray,
        selectedChildren: JsonArray?
    ) {
        val presenter = viewModel
        val id = formId
        val jsonObject = JsonObject()
        jsonObject.addProperty("FormId", id)
        jsonObject.addProperty("CentreId", UserPrefs.getCentreId())
        jsonObject.addProperty("Centre", UserPrefs.getCentreName())
        jsonObject.addProperty("UserId", UserPrefs.getUserId())
        jsonObject.addProperty("Username", UserPrefs.getUsername())
        jsonObject.addProperty("Token", UserPrefs.getUserToken())
        // Gson stores a null media URL or signature as JSON null rather than leaving the property
        // out.
        jsonObject.addProperty("MediaUrl", mediaUrl)
        jsonObject.addProperty("Signature", signature)
        // The response array is sent as a JSON string, not as a nested array like SelectedChildren
        // below.
        jsonObject.addProperty("FormResponse", formResponse.toString())
        // SelectedChildren is left out only when null; openAppointment always passes an array,
        // even an empty one.
        if (selectedChildren != null) {
            jsonObject.add("SelectedChildren", selectedChildren)
        }
        val body = JsonWrapUtil.wrap("forms", jsonObject)
        ApiClient().apiService.submitForm(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FormDetailsResultCallback(presenter, 1), FormDetailsErrorCallback(presenter, 1))
    }

    /**
     * With no media it sends at once with an empty media URL; otherwise it uploads first and sends
     * with the URL the upload returns.
     */
    fun submitWithMedia(
        signature: String?,
        mediaEntities: List<MediaEntity>?,
        formResponse: JsonArray,
        children: JsonArray?
    ) {
        if (mediaEntities.isNullOrEmpty()) {
            sendAnswer(signature, "", formResponse, children)
            return
        }
        val upload = MediaUploader()
        val result = object : UploadResultReceiver.ResultListener {
            override fun onResult(code: Int, data: Bundle?) {
                // A missing result bundle counts as an upload failure: progress is hidden and the
                // media failure message is shown.
                if (data == null) {
                    hideProgress()
                    showMessage(R.string.injury_report_media_fails)
                    return
                }
                // Only code 201 is acted on; results with any other code change nothing here.
                if (code == 201) {
                    if (data.getBoolean("intent_upload_service_success")) {
                        val url = data.getString("intent_upload_service_media_url")
                        sendAnswer(signature, url, formResponse, children)
                    } else {
                        hideProgress()
                        showMessage(R.string.injury_report_media_fails)
                    }
                }
            }
        }
        upload.startUpload(this, mediaEntities, result)
    }

    /**
     * On success it shows the submitted message and closes through hideKeyboardAndFinish; a
     * failure is not reported here.
     */
    override fun onFormSaved(isSuccess: Boolean) {
        if (isSuccess) {
            showMessage(R.string.form_submitted)
            hideKeyboardAndFinish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 108 with RESULT_OK and data stores the picked media on mediaView and the count
        // on mediaCountView. Other request codes or a cancelled result clear mediaView instead.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                108 -> {
                    data?.let {
                        // The extra is cast to a list of MediaEntity, and its size becomes the
                        // count text; for example, three items show "3".
                        val mediaEntities = it.getSerializableExtra("intent_injury_media") as List<MediaEntity>
                        mediaView?.tag = mediaEntities
                        mediaCountView?.text = mediaEntities.size.toString()
                    }
                }

                else -> mediaView = null
            }
        } else {
            mediaView = null
        }
    }

    companion object {
        const val DEFAULT_FORM_ID = 0
    }
}
