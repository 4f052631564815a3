/*
 * Shows a booking screen where a person picks a child, then a room, then a week, and sees seven
 * day slots with vacancy and fee. On start it asks the user service for the users, fills the room
 * spinner with them, and builds 48 Monday-based week entries for a pager. A change of user or week
 * runs reloadDaySlots, which refills the filter spinner with that user's rooms. Choosing a real
 * room sends a vacancy request for that room and the current week's Monday. showDayAvailability
 * then turns the reply into day views. The users, weekDates and roomAdapter lists are indexed by
 * the matching spinner or pager position, so each must be set before its widget's listener fires.
 */
package au.com.dortelio.ui.norrotia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.decoration.RoomEntityAdapter;

import api.ApiService;
import api.UserApiService;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.casualdetail.CasualDetailActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.DayAvailabilityView;

import callback.ApiCallback;

import app.norrotia.BookingSubmitClickListener;
import app.norrotia.NorroTiaPresenter;
import app.norrotia.NorroTiaView;
import app.norrotia.DayAvailabilityCallback;
import app.norrotia.NextWeekClickListener;
import app.norrotia.RoomSpinnerAdapter;
import app.norrotia.WeekPagerAdapter;

import app.dispatch.CallbackAdapter;
import app.dispatch.DispatchHandler;

import app.attendance.ClickListener;
import app.attendance.ViewClickListener2;

import app.mvp.BaseView;

import network.ApiClient;

import app.resources.ViewIds;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.childcare.api.PrefsStore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class NorroTiaActivity extends BaseViewModelActivity<NorroTiaView, NorroTiaPresenter>
        implements NorroTiaView {
    public static final int INITIAL_POSITION = 0;

    /**
     * Set only by showUsers. Kept in the same order as the room spinner's adapter, so a spinner
     * position is an index into this list.
     */
    public List<UserEntity> users;
    /**
     * One entry per week-pager page, built in onInitialize. The pager's current item is the index,
     * and getDate() gives that week's Monday.
     */
    public List<GarnoToEntity> weekDates;
    public DayAvailabilityView dayView;
    /**
     * Rebuilt by each setupRoomSpinner call. Its positions match the filter spinner's, and
     * position 0 is always the placeholder with no room id.
     */
    public RoomEntityAdapter<RoomEntity> roomAdapter;
    /**
     * Holds views found by findCachedViewById. A view is cached only once a lookup finds it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Does nothing until showUsers has stored the users. After that, the room spinner already has
     * an adapter over the same list, so its selected position indexes users. The days row is
     * cleared before the filter spinner is refilled, so no slots from the previous user or week
     * stay on screen.
     */
    public static final void reloadDaySlots(final NorroTiaActivity activity) {
        if (activity.users != null) {
            final LinearLayout layout = (LinearLayout) activity.findCachedViewById(
                    ViewIds.casual_booking_ll_days);
            if (layout != null) {
                layout.removeAllViews();
            }

            final UserEntity user = activity.users.get(
                    ((Spinner) activity.findCachedViewById(
                            ViewIds.report_list_spn_room)).getSelectedItemPosition());

            activity.setupRoomSpinner(user);
        }
    }

    /**
     * Looks a view up through the AppCompat delegate on the first request and returns the cached
     * instance afterwards. A null result is not cached, so a missing id is searched again on every
     * call and always returns null.
     */
    @Override
    public View findCachedViewById(final int id) {
        final Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);

        if (view == null) {
            view = this.getDelegate().findViewById(id);
            if (view == null) {
                return null;
            }
            cache.put(id, view);
        }

        return view;
    }

    @Override
    public void onInitialize(final Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);

        // The view must be attached before the presenter can route the user list and vacancy
        // replies back to this screen.
        this.presenter.attachView(this);

        final NorroTiaPresenter presenter = this.getViewModel();
        final BaseView view = presenter.view;
        if (view != null) {
            view.showProgress();
        }

        final UserApiService userApiService = new ApiClient().userApiService;
        final SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        String centreId;
        // Each of the three preference reads falls back to an empty string if the store has not
        // been set up or holds null. The request therefore always gets non-null arguments.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        final SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        final SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String userToken;
        if (tokenPrefs == null || (userToken = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            userToken = "";
        }
        // With RxJava, subscribeOn makes the request run on the io scheduler wherever it sits in
        // the chain. observeOn delivers the result and the error, both handled by presenter-bound
        // handlers, on the main thread.
        userApiService.getUsers(centreId, userId, userToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DispatchHandler(presenter), new CallbackAdapter(presenter));

        // The tablet layout carries a marker view; without it the filters are stacked vertically
        final View tabletLayout = LayoutInflater.from(this).inflate(R.layout.layout_tablet, (ViewGroup) null)
                .findViewById(R.id.layout_tablet);
        // The marker id is looked for in a freshly inflated layout_tablet. It is absent only when
        // the resource chosen for this device lacks it.
        if (tabletLayout == null) {
            ((LinearLayout) findCachedViewById(
                    ViewIds.report_list_ll_filter))
                    .setOrientation(LinearLayout.VERTICAL);
            // The same LayoutParams object
            // is then given to both spinners.
            final ViewGroup.LayoutParams lp = ((Spinner) findCachedViewById(
                    ViewIds.report_list_spn_room))
                    .getLayoutParams();
            // The width is changed on the room spinner's own params before they are shared, so
            // both spinners end up full width in the vertical filter row.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((Spinner) findCachedViewById(
                    ViewIds.report_list_spn_room))
                    .setLayoutParams(lp);
            ((Spinner) findCachedViewById(
                    ViewIds.report_list_spn_filter)).setLayoutParams(lp);
        }

        ((Spinner) findCachedViewById(ViewIds.report_list_spn_room)).getBackground()
                .setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);

        ((Spinner) findCachedViewById(ViewIds.report_list_spn_filter)).getBackground()
                .setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);

        ((LinearLayout) findCachedViewById(ViewIds.report_list_ll_filter)).setVisibility(View.VISIBLE);
        ((Spinner) findCachedViewById(ViewIds.report_list_spn_filter)).setVisibility(View.VISIBLE);
        if ("".length() > 0) {
            ((CustomClickTextView) findCachedViewById(ViewIds.casual_booking_tv_term))
                    .setVisibility(View.VISIBLE);
            ((CustomClickTextView) findCachedViewById(ViewIds.casual_booking_tv_term)).setText("");
        }

        final SharedPreferences loyaltyPrefs = PrefsStore.sharedPreferences;
        // The points checkbox appears only when the loyalty flag is true. A missing store counts
        // as false, so the checkbox keeps its layout visibility.
        if (loyaltyPrefs != null ? loyaltyPrefs.getBoolean("PREF_CONFIG_LOYALTY_PROGRAM", false) : false) {
            ((CheckBox) findCachedViewById(ViewIds.casual_booking_cb_point)).setVisibility(View.VISIBLE);
        }

        ((ViewPager) findCachedViewById(ViewIds.casual_booking_week_pager)).addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                    final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            // With a single page, the last-page branch runs first, so only the left arrow shows.
            // INVISIBLE keeps the arrow's space so the row does not shift.
            @Override
            public void onPageSelected(final int position) {
                // Progress shown here is hidden only by showDayAvailability or by the filter
                // listener's no-room branch.
                showProgress();
                final int pageIndex = ((ViewPager) findCachedViewById(
                        ViewIds.casual_booking_week_pager)).getCurrentItem();
                final PagerAdapter adapter = ((ViewPager) findCachedViewById(
                        ViewIds.casual_booking_week_pager)).getAdapter();
                // Hide the arrow that would lead past the first or last week
                if (pageIndex == adapter.getCount() - 1) {
                    ((ImageView) findCachedViewById(
                            ViewIds.casual_booking_imv_right)).setVisibility(View.INVISIBLE);
                    ((ImageView) findCachedViewById(
                            ViewIds.casual_booking_imv_left)).setVisibility(View.VISIBLE);
                } else if (pageIndex == 0) {
                    ((ImageView) findCachedViewById(
                            ViewIds.casual_booking_imv_right)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedViewById(
                            ViewIds.casual_booking_imv_left)).setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) findCachedViewById(
                            ViewIds.casual_booking_imv_left)).setVisibility(View.VISIBLE);
                    ((ImageView) findCachedViewById(
                            ViewIds.casual_booking_imv_right)).setVisibility(View.VISIBLE);
                }

                // Refills the rooms for the selected user so the days are requested again for the
                // newly selected week.
                reloadDaySlots(NorroTiaActivity.this);
            }
        });

        final Spinner spn = (Spinner) findCachedViewById(
                ViewIds.report_list_spn_room);
        if (spn != null) {
            spn.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onNothingSelected(final AdapterView<?> adapterView) {
                        }

                        @Override
                        public void onItemSelected(final AdapterView<?> adapterView, final View view,
                                final int position, final long id) {
                            // Picking another user rebuilds that user's room list in the filter
                            // spinner.
                            reloadDaySlots(NorroTiaActivity.this);
                        }
                    });
        }

        Spinner spn_filter = (Spinner) findCachedViewById(
                ViewIds.report_list_spn_filter);
        if (spn_filter != null) {
            spn_filter.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onNothingSelected(final AdapterView<?> adapterView) {
                        }

                        @Override
                        public void onItemSelected(final AdapterView<?> adapterView, final View view,
                                final int position, final long id) {
                            // Position 0 is the placeholder with a null room id, so choosing it,
                            // or a room with an empty id, takes the else branch. That branch only
                            // hides progress and sends no request.
                            final RoomEntity room = roomAdapter == null ? null
                                    : roomAdapter.getItem(position);
                            if (room != null && !TextUtils.isEmpty(room.getRoomId())) {
                                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.US);
                                // The request's start date is the Monday of the week on screen, in
                                // yyyy-MM-dd format with Locale.US so digits and format do not
                                // depend on the device locale.
                                final GarnoToEntity date = weekDates.get(
                                        ((ViewPager) findCachedViewById(
                                                ViewIds.casual_booking_week_pager))
                                                .getCurrentItem());

                                final String startDateStr = simpleDateFormat.format(date.getDate());

                                final NorroTiaPresenter presenter = NorroTiaActivity.this
                                        .getViewModel();
                                final String roomId = room.getRoomId();

                                final ApiService apiService = new ApiClient().apiService;
                                final SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
                                String centreId;
                                if (centrePrefs == null
                                        || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
                                    centreId = "";
                                }
                                final SharedPreferences userPrefs = PrefsStore.sharedPreferences;
                                String userId;
                                if (userPrefs == null
                                        || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                                    userId = "";
                                }
                                final SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
                                String userToken;
                                if (tokenPrefs == null
                                        || (userToken = tokenPrefs.getString("pref_user_tkn", "")) == null) {
                                    userToken = "";
                                }

                                // The call is queued with a callback bound to the presenter. The
                                // double cast through the raw ApiCallback type makes that callback
                                // fit the typed parameter.
                                apiService.getVacancy(
                                        centreId,
                                        userId,
                                        userToken,
                                        roomId,
                                        startDateStr).enqueue(
                                                (ApiCallback<List<DayAvailabilityEntity>>) (ApiCallback) new DayAvailabilityCallback(
                                                        presenter));
                            } else {
                                NorroTiaActivity.this.hideProgress();
                            }
                        }
                    });
        }

        ((CustomClickTextView) findCachedViewById(
                ViewIds.casual_booking_btn_submit)).setOnClickListener(
                        new BookingSubmitClickListener(NorroTiaActivity.this, 0));

        ((ImageView) findCachedViewById(
                ViewIds.casual_booking_imv_right)).setOnClickListener(
                        new NextWeekClickListener(NorroTiaActivity.this, 0));

        ((ImageView) findCachedViewById(
                ViewIds.casual_booking_imv_left)).setOnClickListener(
                        new BookingSubmitClickListener(NorroTiaActivity.this, 1));

        ((CustomClickTextView) findCachedViewById(
                ViewIds.casual_booking_tv_term)).setOnClickListener(
                        new NextWeekClickListener(NorroTiaActivity.this, 1));

        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.US);

        // Weeks start on the Monday of the current week
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        final ArrayList<GarnoToEntity> list = new ArrayList<>();
        // 48 pages cover 48 × 7 = 336 days starting from this week's Monday. Time of day is left
        // as it is, so each stored date keeps the current clock time.
        for (int i = 0; i < 48; i++) {
            GarnoToEntity entity = new GarnoToEntity();

            entity.setStartDate(dateFormat.format(calendar.getTime()));
            entity.setDate(calendar.getTime());

            // These adds move whole days and roll over months and
            // years.
            calendar.add(Calendar.DAY_OF_MONTH, 6);

            // The end date is the Sunday six days after the start. For example, a Monday the 29th
            // in a 31-day month ends on "… 04" of the next month. The following add of one day
            // makes the next entry start on Monday the 5th.
            entity.setEndDate(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            list.add(entity);
        }

        this.weekDates = list;

        ViewPager weekPager = (ViewPager) findCachedViewById(
                ViewIds.casual_booking_week_pager);

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // The adapter gets the same list object that weekDates points to, so pager positions and
        // weekDates indexes stay aligned.
        weekPager.setAdapter(new WeekPagerAdapter(fragmentManager, weekDates));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_casual_booking;
    }

    @Override
    public Class<NorroTiaPresenter> getViewModelClass() {
        return NorroTiaPresenter.class;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        ((CustomTextView) findCachedViewById(
                ViewIds.toolbar_txt_title)).setText(R.string.casual_booking_day);

        ((AppCompatImageButton) findCachedViewById(
                ViewIds.toolbar_btn_right)).setImageResource(
                        R.drawable.ic_action_info);

        ((AppCompatImageButton) findCachedViewById(
                ViewIds.toolbar_btn_left)).setImageResource(
                        R.drawable.ic_action_back);

    }

    @Override
    public void showUsers(final List<UserEntity> users) {
        // An empty user list closes the screen. With one or more users, the first user's rooms are
        // loaded into the filter spinner.
        if (users.isEmpty()) {
            this.finish();
        } else {
            this.users = users;

            final RoomSpinnerAdapter adapter = new RoomSpinnerAdapter(NorroTiaActivity.this,
                    R.layout.item_spn_daily,
                    this.users);

            ((Spinner) findCachedViewById(
                    ViewIds.report_list_spn_room)).setAdapter(adapter);

            final List<UserEntity> userList = this.users;

            // Index 0 matches the room spinner's starting selection, so the filter spinner starts
            // with the rooms of the user it shows.
            setupRoomSpinner(userList.get(0));

        }
    }

    /**
     * The filter list is the placeholder followed by a clone of each room, so the adapter does not
     * hold the user's own RoomEntity instances. A user with rooms A and B gives the positions
     * placeholder, A, B.
     */
    public final void setupRoomSpinner(final UserEntity user) {
        final ArrayList<RoomEntity> list = new ArrayList<>();
        final RoomEntity roomAll = new RoomEntity((String) null, this.getString(R.string.select_a_room));
        list.add(0, roomAll);
        for (final RoomEntity room : user.getRooms()) {
            list.add((RoomEntity) room.clone());
        }

        this.roomAdapter = new RoomEntityAdapter<>(this,
                R.layout.item_spn_daily,
                list);

        final Spinner filterSpinner = (Spinner) findCachedViewById(
                ViewIds.report_list_spn_filter);

        final RoomEntityAdapter<RoomEntity> adapter = this.roomAdapter;

        filterSpinner.setAdapter(adapter);
        // When there is exactly one room, the list is placeholder then that room, so index 1
        // selects the room directly and the user does not have to pick it.
        if (user.getRooms().size() == 1) {
            filterSpinner.setSelection(1);
        }

    }

    /**
     * Builds seven day entries, Monday to Sunday, for the week on the current pager page. It also
     * hides the button row.
     */
    @Override
    public void showDayAvailability(final List<DayAvailabilityEntity> dayAvailabilities) {
        ((LinearLayout) findCachedViewById(
                ViewIds.casual_booking_ll_button)).setVisibility(View.GONE);

        final ArrayList<DayAvailabilityEntity> result = new ArrayList<>();
        // Truncates today to midnight. Today therefore counts as not yet passed, and only earlier days are
        // marked.
        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date());
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MILLISECOND, 0);

        // Midnight today is the cut-off. Any day whose timestamp is before this value is marked as
        // passed.
        final Date now = currentDate.getTime();
        final List<GarnoToEntity> weeks = this.weekDates;

        final Date weekStart = weeks.get(((ViewPager) findCachedViewById(
                ViewIds.casual_booking_week_pager))
                .getCurrentItem()).getDate();

        // The stored Monday keeps the clock time it was built with, so today's entry is later than
        // midnight and is not counted as passed. For a Wednesday, on the current week's page,
        // Monday and Tuesday are marked passed and Wednesday to Sunday take vacancy data.
        currentDate.setTime(weekStart);

        // Field 7 is Calendar.DAY_OF_WEEK and 2 is Calendar.MONDAY. The week start is therefore
        // set to Monday again before seven days are counted from it.
        currentDate.set(7, 2);

        int i = 0;
        // Runs exactly seven times, Monday to Sunday. Each pass builds one entry with vacancy 0
        // and a yyyy-MM-dd attendance date, and that date is the key for matching the reply.
        while (i < 7) {
            i++;

            final DayAvailabilityEntity dayAvailable = new DayAvailabilityEntity();
            final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE", Locale.US);
            dayAvailable.setDay(dayNameFormat.format(currentDate.getTime()));
            dayAvailable.setVacancy(0);

            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            dayAvailable.setAttendanceDate(dateFormat.format(currentDate.getTime()));

            result.add(dayAvailable);

            // Days before today are shown as passed
            if (currentDate.getTime().getTime() >= now.getTime()) {
                // A null reply leaves every future day at vacancy 0 with no fee or room name.
                if (dayAvailabilities != null) {
                    for (final DayAvailabilityEntity dayAvailability : dayAvailabilities) {
                        final DayAvailabilityEntity norroTia = dayAvailability
                                .getNorroTia();

                        // Reply items are matched by their nested entity's attendance date string.
                        // If two items share a date, the later one overwrites the earlier one's
                        // vacancy, fee and room name.
                        if (Objects.equals(norroTia.getAttendanceDate(),
                                dayAvailable.getAttendanceDate())) {
                            dayAvailable.setVacancy(dayAvailability.getVacancy());
                            dayAvailable.setFee(dayAvailability.getFee());

                            dayAvailable.setRoomName(
                                    dayAvailability.getNorroTia().getRoomName());
                        }
                    }
                }
            } else {
                dayAvailable.setPassDay(true);
            }

            // Field 5 is Calendar.DAY_OF_MONTH. Adding one rolls over month and year ends, so a
            // week that crosses a month still gives consecutive dates.
            currentDate.add(5, 1);
        }

        ((LinearLayout) findCachedViewById(
                ViewIds.casual_booking_ll_days)).removeAllViews();

        for (final DayAvailabilityEntity day : result) {
            final DayAvailabilityView availabilityView = new DayAvailabilityView(this);
            availabilityView.setDayAvailability(day);
            // The view's enabled state is read after the data is set. Only views that report
            // enabled get the booking click listener, while every view gets the notification
            // listener.
            if (availabilityView.isEnabled()) {
                availabilityView.setOnClickListener(new ViewClickListener2(availabilityView, this));
            }

            availabilityView.setOnNotificationClick(new ClickListener(this, availabilityView));
            ((LinearLayout) findCachedViewById(
                    ViewIds.casual_booking_ll_days)).addView((View) availabilityView);
        }

        // Ends the progress started by onPageSelected or another showProgress call, once the seven
        // views are in place.
        this.hideProgress();
    }

    @Override
    public void openReportListing() {
        // Opens the casual booking detail screen, with no extras in the intent.
        this.startActivity(new Intent(this, CasualDetailActivity.class));
    }

    @Override
    public void showBookingResult(final String message) {
        int messageRes;
        // The reply code is matched exactly against four known values, and any other text shows
        // the generic booking error. A Java string switch needs a non-null value, so message must
        // not be null.
        switch (message) {
            case "booked":
                messageRes = R.string.casual_booked;
                break;
            case "no_vacancy":
                messageRes = R.string.no_vacancy;
                break;
            case "already_attending":
                messageRes = R.string.already_attending;
                break;
            case "insufficient_points":
                messageRes = R.string.casual_booking_insufficient_points;
                break;
            default:
                messageRes = R.string.booking_error;
        }

        this.showMessage(messageRes);
    }

}
