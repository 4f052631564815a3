/*
 * Click handler for NorroTiaActivity chosen by the int given at construction: 0 advances the week
 * pager one page, and any other value opens a document through AppNavigator with two empty
 * strings.
 */
package app.norrotia;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.ui.norrotia.NorroTiaActivity;

import app.childcare.api.AppNavigator;

import app.resources.ViewIds;

public final class NextWeekClickListener implements View.OnClickListener {
    public final int switching_field;
    public final NorroTiaActivity activity;

    public NextWeekClickListener(NorroTiaActivity norroTiaActivity, int i) {
        this.switching_field = i;
        this.activity = norroTiaActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.switching_field;
        if (i == 0) {
            // Move the week pager one page forward
            NorroTiaActivity norroTiaActivity = this.activity;
            // On the last page the request for the next index is clamped by ViewPager, so further
            // clicks leave it in place.
            int casual_booking_week_pager = ViewIds.casual_booking_week_pager;
            ((ViewPager) norroTiaActivity.findCachedViewById(casual_booking_week_pager))
                    .setCurrentItem(((ViewPager) norroTiaActivity.findCachedViewById(casual_booking_week_pager)).getCurrentItem() + 1);
        } else {
            AppNavigator.Companion.openDocument(this.activity, "", "");
        }
    }
}
