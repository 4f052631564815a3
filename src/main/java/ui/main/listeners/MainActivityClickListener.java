/*
 * Handles clicks on the main screen. Action 0 handles bottom tab buttons, and any other action
 * opens the notification list. Tapping the tab already selected forwards to the current fragment's
 * onTabReselected. Choosing a tab whose fragment class differs from the one shown clears
 * canSwitchTab and replaces the container fragment.
 */
package ui.main.listeners;

import android.view.LayoutInflater;
import android.view.View;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainActivity;

import app.api.BaseFragment;
import app.api.MvpFragment;

import app.adapter.HomeFragment;

import calendar.CalendarFragment;
import app.notification.list.NotificationsFragment;
import app.notification.NotificationFragment;
import app.settings.SettingFragment;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int i) {
        action = i;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                MainActivity activity = this.activity;
                // While canSwitchTab is false, every tab click is ignored. It is cleared below
                // just before a replacement.
                if (activity.canSwitchTab) {
                    // A selected button marks the tab that is already active.
                    if (view.isSelected()) {
                        BaseFragment current = (MvpFragment) activity.getSupportFragmentManager()
                                .findFragmentById(R.id.activity_container);
                        if (current == null) {
                            return;
                        }
                        // Only the tablet layout variant contains the layout_tablet view
                        boolean isTablet = LayoutInflater.from(activity).inflate(R.layout.layout_tablet, null)
                                .findViewById(R.id.layout_tablet) != null;
                        // On phones every fragment handles the reselect. On tablets only these
                        // five fragment types do, and any other fragment in the container falls
                        // through to the normal switch below.
                        if (!isTablet || current instanceof HomeFragment
                                || current instanceof CalendarFragment || current instanceof NotificationFragment
                                || current instanceof NotificationsFragment
                                || current instanceof SettingFragment) {
                            current.onTabReselected();
                            return;
                        }
                    }
                    activity.selectBottomTab(view.getId());
                    BaseFragment current = (BaseFragment) activity.getSupportFragmentManager()
                            .findFragmentById(R.id.activity_container);
                    if (current != null) {
                        int id = view.getId();
                        MvpFragment next;
                        // Calendar, clock and setting buttons map to their fragments. Every other
                        // id builds a HomeFragment with the activity's current timeline filter and
                        // title.
                        if (id == R.id.main_bottom_btn_calendar) {
                            next = new CalendarFragment();
                        } else if (id == R.id.main_bottom_btn_clock) {
                            next = new NotificationFragment();
                        } else if (id == R.id.main_bottom_btn_setting) {
                            next = new SettingFragment();
                        } else {
                            next = HomeFragment.newInstance(activity.timelineFilter, activity.timelineTitle);
                        }
                        // Replace the content only when a different tab was chosen
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(current.getClass(), next.getClass())) {
                            activity.canSwitchTab = false;
                            activity.replaceFragment(next, true);
                        }
                    }
                }
                return;
            }
            default:
                activity.showNotificationList();
                return;
        }
    }
}
