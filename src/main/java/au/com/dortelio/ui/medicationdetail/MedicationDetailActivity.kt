/*
 * Shows one child's medication records as swipeable pages with a dots indicator, arrow hints and a
 * toolbar send button. onInitialize sets up the toolbar, builds the request from the child id
 * extra and the centre, user and token preferences, and enqueues a MedicationCallback that wraps
 * the view model. showMedications either shows an empty message or reverses the list, binds it to
 * the pager and opens the requested record. mMedications and mAdapter are assigned only in a
 * non-empty showMedications. updateNavigationButtons and openReportListing read them, so they need
 * that call to have happened first.
 */
package au.com.dortelio.ui.medicationdetail

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager.widget.ViewPager
import au.com.dortelio.entity.MedicationEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.DisablePagingViewPager
import app.api.BaseFragment
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import java.util.Locale
import medication.MedicationCallback
import medication.MedicationPagerAdapter
import medication.MedicationPresenter
import medication.MedicationView
import network.ApiClient
import app.childcare.api.PrefsStore
import app.resources.ViewIds

class MedicationDetailActivity : BaseViewModelActivity<MedicationView, MedicationPresenter>(), MedicationView {

    /**
     * Records backing the pager, in reversed order. Index i here is pager page i.
     */
    lateinit var mMedications: List<MedicationEntity>
    lateinit var mAdapter: MedicationPagerAdapter

    override fun getLayoutResId(): Int {
        // The soft input mode is set as a side effect of layout lookup, so the window resizes
        // rather than pans when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_medication_detail
    }

    override fun getViewModelClass(): Class<MedicationPresenter> = MedicationPresenter::class.java

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        val childId = intent.getStringExtra("intent_injury_child")
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.medication_records)
        // Throws if the launching intent lacks the child id extra, so callers must always supply
        // it.
        val requiredChildId = childId!!
        viewModel.view?.showProgress()
        ApiClient().api
            .getChildMedication(
                PrefsStore.sharedPreferences?.getString("pref_centre_id", "").orEmpty(),
                PrefsStore.sharedPreferences?.getString("pref_user_id", "").orEmpty(),
                PrefsStore.sharedPreferences?.getString("pref_user_tkn", "").orEmpty(),
                requiredChildId
            )
            .enqueue(MedicationCallback(viewModel))
        // Keeps two pages on each side of the current one alive.
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).setOffscreenPageLimit(2)
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).setPagingEnabled(true)
        // Re-evaluated on every scroll frame, so the arrows and toolbar follow the page under the
        // finger rather than waiting for a settled selection.
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) = updateNavigationButtons()
            override fun onPageScrollStateChanged(value: Int) {}
            override fun onPageSelected(value: Int) {}
        })
    }

    override fun showMedications(medications: List<MedicationEntity>?) {
        // Null and empty lists are handled alike: every paging control is hidden and the message
        // names the child from the intent, or uses an empty name if that extra is absent.
        // mMedications stays unassigned on this path.
        if (medications.isNullOrEmpty()) {
            findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
            findViewById<CustomTextView>(ViewIds.toolbar_tv_portfolio).visibility = View.GONE
            findViewById<DotsIndicator>(ViewIds.view_pager_indicator).visibility = View.GONE
            findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.GONE
            findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).visibility = View.GONE
            findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.GONE
            findViewById<CustomTextView>(ViewIds.medication_detail_tv_empty).visibility = View.VISIBLE
            val child = intent.getStringExtra("intent_injury_child_name")
            findViewById<CustomTextView>(ViewIds.medication_detail_tv_empty).text =
                String.format(Locale.US, getString(R.string.no_medication_report), child ?: "")
            return
        }
        (medications as ArrayList<MedicationEntity>).reverse()
        mMedications = medications
        findViewById<CustomTextView>(ViewIds.medication_detail_tv_empty).visibility = View.GONE
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).visibility = View.VISIBLE
        mAdapter = MedicationPagerAdapter(supportFragmentManager, mMedications)
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).setAdapter(mAdapter)
        // With no id extra, or no matching id, the last page is opened.
        var index = mMedications.lastIndex
        val id = intent.getStringExtra("intent_injury_id")
        if (!id.isNullOrEmpty()) {
            // The loop does not stop at a hit, so the last record with a matching id wins. For
            // example, with a match at index 1 of 3, page 1 is opened.
            for ((i, element) in mMedications.withIndex()) {
                if (element.id == id) {
                    index = i
                }
            }
        }
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).setCurrentItem(index)
        findViewById<DotsIndicator>(ViewIds.view_pager_indicator)
            .setViewPager(findViewById(ViewIds.medication_detail_viewpager))
        // Called directly so the buttons match the starting page even if no scroll callback fires
        // for setCurrentItem.
        updateNavigationButtons()
    }

    /**
     * Sets the send button, the portfolio label and the arrow hints from the current pager
     * position and the record shown there.
     */
    fun updateNavigationButtons() {
        val currentItem = findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).currentItem
        if (mMedications.isEmpty()) {
            findViewById<CustomTextView>(ViewIds.toolbar_tv_portfolio).visibility = View.GONE
        } else {
            val reportInfo = mMedications[currentItem]
            // Completed records show the portfolio label instead of the send button.
            if (reportInfo.isCompleted) {
                findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.toolbar_tv_portfolio).visibility = View.VISIBLE
            } else {
                findViewById<CustomTextView>(ViewIds.toolbar_tv_portfolio).visibility = View.GONE
                val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "").orEmpty()
                // The send button is hidden only when the stored user type is empty or equals
                // "parent" ignoring case, and the record already carries a parent signature. With
                // any other user type it stays visible.
                val hideSendButton = (userType.isEmpty() || userType.equals("parent", true))
                        && !reportInfo.parentSignature.isNullOrEmpty()
                if (!hideSendButton) findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility =
                    View.VISIBLE else findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).visibility = View.GONE
            }
        }
        // The single-record case is checked first because there index 0 is also lastIndex.
        // INVISIBLE keeps the arrows' layout space. With 3 records, page 0 shows only the right
        // arrow, page 1 shows both, and page 2 shows only the left.
        if (mMedications.size == 1) {
            findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.INVISIBLE
            findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.INVISIBLE
        } else {
            if (currentItem == mMedications.lastIndex) {
                findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.INVISIBLE
            } else if (currentItem == 0) {
                findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.INVISIBLE
                findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Forwards to the fragment of the visible page, which must be a BaseFragment stored at the
     * same index in adapter.fragments.
     */
    override fun openReportListing() {
        val adapter = mAdapter
        val currentItem = findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).currentItem
        (adapter.fragments[currentItem] as BaseFragment).onPostLoad()
    }

    override fun setButtonsEnabled(enabled: Boolean, isCentre: Boolean) = Unit
}
