/*
 * Shows the forms available to the signed-in user as a vertical list and opens one form's details
 * when an item is tapped. On initialization the activity attaches itself to its
 * FormBuilderPresenter, shows progress and requests the forms using the stored centre id, user id
 * and token. The response is handed to the presenter through CallbackAdapter and DispatchHandler.
 * showForms then replaces the list adapter, and onItemClick starts FormDetailsActivity with the
 * tapped form's id.
 */
package au.com.dortelio.ui.forms.list

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.childcare.api.PrefsStore
import app.dispatch.CallbackAdapter
import app.dispatch.DispatchHandler
import app.decoration.DividerItemDecoration
import app.formbuilder.FormBuilderAdapter
import app.formbuilder.FormBuilderPresenter
import app.formbuilder.FormBuilderView
import listener.ItemClickListener
import app.network.ApiClient

import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.forms.details.FormDetailsActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import kotlinx.android.synthetic.main.activity_form_list.*
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FormListActivity : BaseViewModelActivity<FormBuilderView, FormBuilderPresenter>(),
        FormBuilderView, ItemClickListener {

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        // Attached before the request so that the view lookup just below and the later response
        // callbacks can reach this activity.
        attachView(this)

        getViewModel().let {
            it.view?.showProgress()

            // Centre id, user id and token of the signed-in user, empty when missing
            ApiClient().service
                    .getForms(
                            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackAdapter(it), DispatchHandler(it))
        }

        form_builder_rv?.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(this@FormListActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@FormListActivity, R.drawable.divider_line_primary))
        }
    }

    override fun showForms(forms: List<FormBuilderEntity>?) {
        // A new adapter is built on every call, so the list shows whatever forms were passed last,
        // and that list may be null.
        form_builder_rv.adapter = FormBuilderAdapter(this, forms)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.forms)
        // INVISIBLE keeps the button's space in the layout, so the title does not shift.
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    override fun getViewModelClass(): Class<FormBuilderPresenter> = FormBuilderPresenter::class.java

    override fun getLayoutResId(): Int = R.layout.activity_form_list

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // The item must be a FormBuilderEntity, because any other value makes this cast throw.
        val formId = (item as FormBuilderEntity).id
        Intent(this, FormDetailsActivity::class.java).apply {
            // The details screen has to read the id under this same key.
            putExtra("intent_program_detail", formId)
            startActivity(this)
        }
    }
}
