package au.com.dortelio.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.selecttask.SelectTaskFragment;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.report.listing.ReportListingActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/**
 * The staff task list (ReportListingActivity, as sign-in opens it on a phone) of a centre whose
 * plan has the features the tasks need: taps a task (its row, or a part of it such as its detail
 * icon) or an entry of its options menu and answers the screen intent the list starts.
 */
public final class TaskList {
    private static final String[] FEATURES = {"rostering", "elterex", "stafftimesheets", "incidentreport", "medicationreport",
        "staffdiary", "boards", "staffdocuments"};

    private TaskList() {
    }

    /** Taps the task with this title. */
    public static Intent tap(StandInBackend rule, int title) throws InterruptedException {
        return tap(rule, title, R.id.item_listing_ll);
    }

    /** Taps that part (the row, or its detail icon) of the task with this title. */
    public static Intent tap(StandInBackend rule, int title, int part) throws InterruptedException {
        ReportListingActivity list = open(rule);
        RecyclerView rows = list.findViewById(R.id.report_listing_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 40000);
        List<?> tasks = ((app.api.BaseListAdapter<?>) rows.getAdapter()).dataList;
        for (int i = 0; i < tasks.size(); i++) {
            if (list.getString(title).equals(((SettingEntity) tasks.get(i)).getName())) {
                rows.findViewHolderForAdapterPosition(i).itemView.findViewById(part).performClick();
            }
        }
        return shadowOf(list).getNextStartedActivity();
    }

    /** Taps the entry of the list's options menu (the "more" button) with this title. */
    public static Intent option(StandInBackend rule, int title) throws InterruptedException {
        ReportListingActivity list = open(rule);
        SelectTaskFragment tasks = (SelectTaskFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectTaskFragment).findFirst().get();
        tasks.requireView().findViewById(R.id.report_listing_imv_more).performClick();
        android.widget.ListAdapter options = tasks.mOptionPopup.getListView().getAdapter();
        for (int i = 0; i < options.getCount(); i++) {
            if (list.getString(title).equals(((SettingEntity) options.getItem(i)).getName())) {
                tasks.mOptionPopup.performItemClick(i);
            }
        }
        return shadowOf(list).getNextStartedActivity();
    }

    /** The list, its tasks shown, with no screen it or an earlier step started left to answer. */
    private static ReportListingActivity open(StandInBackend rule) throws InterruptedException {
        JsonArray features = new JsonArray();
        for (String sku : FEATURES) {
            JsonObject feature = new JsonObject();
            feature.addProperty("sku", sku);
            features.add(feature);
        }
        synchronized (rule.backend.store()) {
            rule.backend.store().find("centres", "5f0000000000000000000001").add("features", features);
        }
        ReportListingActivity list = Screens.open(ReportListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportListingActivity.class).putExtra("intent_select_task_from_login", true));
        // The tasks are added once the centre's configuration has loaded.
        StandInBackend.idleUntil(() -> list.findViewById(R.id.report_listing_recycler_view) != null);
        Screens.rows(list, R.id.report_listing_recycler_view);
        while (shadowOf(list).getNextStartedActivity() != null) {
            // earlier screens
        }
        return list;
    }
}
