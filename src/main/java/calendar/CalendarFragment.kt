/*
 * Shows a month calendar marked with the events of the selected year, a list of those events, and
 * toolbar filter and PDF buttons. initViews sets up the list and hooks the calendar's date
 * listener. It records the calendar's year and asks the presenter to load that month and year. It
 * then requests calendar events from the API, using credentials from shared preferences. The
 * showEvents and showEventsPdf callbacks update the calendar, list and PDF button, a change of
 * year triggers a new load, and a fully granted permission result exports the loaded events to a
 * PDF.
 */
package calendar

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.api.MvpFragment
import app.api.findCachedView
import app.api.ViewClickListener
import app.childcare.api.AppNavigator
import app.childcare.api.PrefsStore
import listener.ItemClickListener
import app.resources.ViewIds
import app.ui.misc.RecyclerViewSetup
import au.com.dortelio.entity.CalendarEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.view.CalendarView
import calendar.CalendarView as CalendarView2
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

class CalendarFragment : MvpFragment<CalendarView2, CalendarPresenter>(), CalendarView2,
    ItemClickListener, CalendarView.OnDateChangeListener {
    /**
     * Holds the last non-empty list passed to showEvents; this is the data a PDF export uses.
     */
    var events: List<CalendarEntity>? = null
    /**
     * Year whose events were last requested; it is DEFAULT_VALUE only until initViews reads the
     * calendar's year.
     */
    var currentYear = DEFAULT_VALUE

    override fun initViews() {
        setView(this)

        val context = getBaseActivity()
        val layoutManager = LinearLayoutManagerWrapper(context, RecyclerView.VERTICAL, false)
        findCachedView<RecyclerView>(ViewIds.calendar_recycler_view)
            ?.run {
                RecyclerViewSetup.setupRecyclerView(
                    this, true,
                    layoutManager,
                    context,
                    R.drawable.divider_line
                )
            }
        findCachedView<AppCompatImageButton>(ViewIds.toolbar_btn_filter)!!.setOnClickListener(
            ViewClickListener(
                this
            )
        )

        findCachedView<CalendarView>(ViewIds.calendar_calendar_view)!!.run {
            setOnDateChangeListener(this@CalendarFragment)
            currentYear = year
        }
        // The first load asks for the month and year the calendar shows.
        getModel().loadEvents(getBaseActivity(), findCachedView<CalendarView>(ViewIds.calendar_calendar_view)!!.month, currentYear)

        // This request is separate from loadEvents, and its response goes to EventsPdfCallback
        // with the presenter.
        val presenter = getModel()
        val service = ApiClient().service
        // Missing preferences or keys become empty strings, so the request is still sent, with
        // empty values.
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        service.getCalendarEvents(centreId, userId, token)
            .enqueue(EventsPdfCallback(presenter))
    }

    override fun navigateToReports() {
        // The tag is the URL stored by showEventsPdf. The button stays hidden until then, so a
        // click always finds a String tag.
        AppNavigator.openDocument(
            getBaseActivity(), findCachedView<AppCompatImageButton>(ViewIds.toolbar_btn_right)!!.tag
                    as String, PrefsStore.sharedPreferences?.getString(
                "pref_centre_name",
                ""
            ) ?: ""
        )
    }

    /**
     * Casts the host to MainActivity, so this throws in any other activity. The calendar receives
     * the list even when it is null or empty, so its days are always redrawn. Only the list, its
     * header and the filter button depend on there being events.
     */
    override fun showEvents(list: List<CalendarEntity>?) {
        (getBaseActivity() as MainActivity).calendarLoaded = true
        findCachedView<CalendarView>(ViewIds.calendar_calendar_view)!!.run {
            this.events = list
            refreshDays()
        }
        if (list == null || list.isEmpty()) {
            (findCachedView<CustomTextView>(ViewIds.calendar_tv_events))!!.visibility = View.GONE
            (findCachedView<ViewGroup>(ViewIds.calendar_recycler_view))?.visibility = View.GONE
            (findCachedView<AppCompatImageButton>(ViewIds.toolbar_btn_filter))!!.visibility =
                View.GONE
        } else {
            events = list
            (findCachedView<CustomTextView>(ViewIds.calendar_tv_events))!!.visibility =
                View.VISIBLE
            (findCachedView<RecyclerView>(ViewIds.calendar_recycler_view))!!.visibility =
                View.VISIBLE
            (findCachedView<AppCompatImageButton>(ViewIds.toolbar_btn_filter))!!.visibility =
                View.VISIBLE
            // A new adapter is built for each result instead of updating the existing one.
            val calendarEventAdapter =
                CalendarEventAdapter(getBaseActivity(), this, list)
            findCachedView<RecyclerView>(ViewIds.calendar_recycler_view)!!.adapter =
                calendarEventAdapter
        }
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val context = getBaseActivity()
        // Throws if the item is not a CalendarEntity; only its id goes into the intent, under the
        // key intent_event_details.
        val id = (item as CalendarEntity).id
        Intent(context, EventDetailActivity::class.java).also {
            it.putExtra("intent_event_details", id)
            context.startActivity(it)
        }
    }

    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        findCachedView<CustomTextView>(ViewIds.toolbar_txt_title)!!.setText(R.string.title_calendar)
        // The PDF button stays hidden until showEventsPdf supplies a URL.
        findCachedView<AppCompatImageButton>(ViewIds.toolbar_btn_right)!!.run {
            visibility = View.GONE
            setImageResource(R.drawable.ic_action_pdf)
        }
        findCachedView<AppCompatImageButton>(ViewIds.toolbar_btn_filter)!!.setImageResource(R.drawable.ic_event_add)
    }


    override fun getLayoutResId(): Int
        = R.layout.fragment_calendar

    override fun getModelClass() = CalendarPresenter::class.java

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // This runs for any request code. An empty result or any denied permission stops here.
        // Only when every permission is granted are the stored events exported for the month the
        // calendar shows.
        if (grantResults.isEmpty()) return
        for (result in grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) return
        getModel().exportEventsPdf(
            getBaseActivity(), events,
            findCachedView<CalendarView>(ViewIds.calendar_calendar_view)!!.month
        )
    }

    override fun onDateChanged(month: Int, year: Int) {
        // Only a change of year starts a load. Moving between two months of the same year just
        // redraws the calendar. Moving from the last month of one year to the first month of the
        // next loads the new year.
        if (year != currentYear) {
            currentYear = year
            getModel().loadEvents(getBaseActivity(), month, year)
        } else
            // Events of this year are already loaded; only redraw the calendar.
            findCachedView<CalendarView>(ViewIds.calendar_calendar_view)!!.refreshDays()
    }

    override fun showEventsPdf(url: String) {
        findCachedView<AppCompatImageButton>(ViewIds.toolbar_btn_right)!!.also {
            it.visibility = View.VISIBLE
            // navigateToReports opens the URL stored in this tag.
            it.tag = url
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
