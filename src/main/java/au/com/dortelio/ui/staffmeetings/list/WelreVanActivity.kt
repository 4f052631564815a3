/*
 * Lists staff meeting entries and routes to screens for adding a meeting or viewing one. Setup
 * registers the activity as the view, configures the list with a divider and a refresh listener,
 * then starts loadMeetings. The view model answers through showMeetings, which installs a fresh
 * adapter. The add screen is launched by openReportListing and item taps launch the details
 * screen, both for a result, and a RESULT_OK from either one triggers a reload.
 */
package au.com.dortelio.ui.staffmeetings.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MeetingEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity
import au.com.dortelio.ui.staffmeetings.details.WelreVanDetailsActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.decoration.DividerItemDecoration
import listener.ItemClickListener
import app.resources.ViewIds
import staffmeetinglist.ScreenAdapter
import staffmeetinglist.WelreVanListView
import staffmeetinglist.WelreVanViewModel
import swipe.StaffMeetingRefreshListener

class WelreVanActivity : BaseViewModelActivity<WelreVanListView, WelreVanViewModel>(),
    WelreVanListView, ItemClickListener {

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        attachView(this)
        val layoutManager = LinearLayoutManagerWrapper(
            this, RecyclerView.VERTICAL, false
        )
        findViewById<RecyclerView>(ViewIds.staff_meeting_recycler_view)?.apply {
            this.setHasFixedSize(false)
            this.layoutManager = layoutManager
            this.addItemDecoration(
                DividerItemDecoration(
                    this@WelreVanActivity,
                    R.drawable.divider_line_primary
                )
            )
        }
        findViewById<SwipeRefreshLayout>(ViewIds.staff_meeting_refresh).apply {
            // The listener is given the activity rather than the refresh layout, which is why the
            // outer this is qualified.
            this.setOnRefreshListener(StaffMeetingRefreshListener(this@WelreVanActivity))
        }
        viewModel.loadMeetings()
    }

    override fun getLayoutResId(): Int
        = R.layout.activity_staff_meeting

    /**
     * Request code 1 marks the add screen, though onActivityResult below does not distinguish
     * request codes.
     */
    override fun openReportListing() {
        val intent = Intent(this, AddWelreVanActivity::class.java)
        startActivityForResult(intent, 1)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).apply {
            this.setText(R.string.staff_meeting_minutes)
        }
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).apply {
            this.setImageResource(R.drawable.ic_action_add)
        }
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).apply {
            this.setImageResource(R.drawable.ic_action_back)
        }
    }

    override fun getViewModelClass() = WelreVanViewModel::class.java

    /**
     * Any request code is accepted. A RESULT_OK from the add screen (1) or the details screen (12)
     * reloads the list, while a cancelled return keeps the current one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            viewModel.loadMeetings()
        }
    }

    /**
     * Replaces the adapter on each load rather than updating the existing one.
     */
    override fun showMeetings(meetings: List<MeetingEntity>) {
        findViewById<RecyclerView>(ViewIds.staff_meeting_recycler_view).apply {
            this.adapter = ScreenAdapter(this@WelreVanActivity, meetings)
        }
    }

    override fun onItemClick(o: Any?, view: View, position: Int) {
        val intent = Intent(this, WelreVanDetailsActivity::class.java)
        // Passing the entity to putExtra compiles only if MeetingEntity is Parcelable or
        // Serializable, so the details screen receives a copy of the tapped item.
        intent.putExtra("intent_program_detail", o as MeetingEntity)
        startActivityForResult(intent, 12)
    }
}
