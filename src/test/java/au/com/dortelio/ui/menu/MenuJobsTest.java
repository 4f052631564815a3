/*
 * Checks the side menu in two places: the staff menu on the report listing screen opened after
 * login, and the parent's menu in the home drawer. Menu rows are found by the row helper, which
 * creates and binds a holder for each adapter position without layout, together with an exact-text
 * shows search. A click that must reach an attached view, such as expanding a header, needs the
 * menu measured and laid out first. parentMenu opens the drawer and checks it holds a MenuFragment
 * before the parent tests use it. Starts are checked through the Robolectric shadow's next started
 * intent.
 */
package au.com.dortelio.ui.menu;

import static au.com.dortelio.ui.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.util.concurrent.TimeUnit;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.browser.WebViewActivity;
import app.adapter.HomeFragment;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;
import au.com.dortelio.ui.splash.SplashActivity;
import au.com.dortelio.ui.view.searchview.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import support.StandInBackend;

/** The side menu: the parent's entries (from the home toolbar's drawer), the staff child search (from the task list's). */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffChildSearchFindsTheChildByName() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The extra opens the listing as it appears straight after login, which is where the staff
        // menu with child search appears.
        ReportListingActivity activity = open(ReportListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportListingActivity.class)
                        .putExtra("intent_select_task_from_login", true));
        // The menu comes once the centre's config has loaded, then its own load (its answer puts
        // the menu's adapter in place of the results).
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.menu_recycler_view) != null);
        RecyclerView list = activity.findViewById(R.id.menu_recycler_view);
        // The menu's own load answering is what sets an adapter, so searching waits for it.
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        EditText search = ((SearchView) activity.findViewById(R.id.menu_search_view)).getSearchView();
        search.setText("Leo");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The search answer replaces the menu adapter with a UserListAdapter, so the adapter's
        // type marks the results as having arrived.
        StandInBackend.idleUntil(() -> list.getAdapter() instanceof app.diary2.UserListAdapter);
        assertTrue(list.getAdapter() instanceof app.diary2.UserListAdapter);
        // Exactly one stored child matches "Leo".
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The menu's row (made and bound as the list does) that shows this text, or null. */
    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        // For each position, a fresh holder is created and bound, as the list itself would do, so
        // rows can be found before any layout. It returns the first holder showing the text, and
        // null when there is no adapter or no match, which suits idleUntil checks for non-null.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            if (shows(holder.itemView, text)) {
                return holder;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // The match is exact text equality, not a substring, and visibility is not checked. The
        // loop stops at the first match.
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The signed-in parent's side menu, opened from the home toolbar's drawer button. */
    private MainActivity parentMenu() throws Exception {
        // The drawer button lives in HomeFragment's toolbar, so the fragments are searched for it
        // rather than the activity's own views.
        MainActivity activity = Screens.home();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                fragment.requireView().findViewById(R.id.toolbar_btn_left).performClick();
            }
        }
        // The drawer slides open (an animation Robolectric does not draw); it holds the menu.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fm_menu) instanceof MenuFragment);
        return activity;
    }

    @Test
    public void parentMenuOpensStatementsAndTheCcsCalculator() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        MainActivity activity = parentMenu();
        RecyclerView menu = activity.findViewById(R.id.main_fm_menu).findViewById(R.id.menu_recycler_view);
        // getNextStartedActivity consumes each intent, so each pass checks the start caused by its
        // own click. Both entries open the web view titled with the entry's text.
        for (String entry : new String[]{activity.getString(R.string.statement_invoices), activity.getString(R.string.ccs_calculator)}) {
            StandInBackend.idleUntil(() -> row(menu, entry) != null);
            row(menu, entry).itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(entry, next.getStringExtra("intent_web_title"));
        }
    }

    @Test
    public void parentMenuOpensTheLoyaltyPointsPage() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // The app's start loads the centre's features (loyalty among them) before it opens the home.
        SplashActivity splash = open(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Advancing the clock one second lets the splash screen's delayed work run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The splash starting its next screen shows the centre's features have loaded; parentMenu
        // then opens the home.
        StandInBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity activity = parentMenu();
        RecyclerView menu = activity.findViewById(R.id.main_fm_menu).findViewById(R.id.menu_recycler_view);
        String header = activity.getString(R.string.loyalty_points);
        StandInBackend.idleUntil(() -> row(menu, header) != null);
        // A header expands from its row on screen.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (shows(menu.getChildAt(i), header)) {
                menu.getChildAt(i).performClick();
            }
        }
        // The "points" entry only exists once the loyalty header has expanded.
        StandInBackend.idleUntil(() -> row(menu, "points") != null);
        row(menu, "points").itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().endsWith("?id=5f0000000000000000000304&cId=5f0000000000000000000001"));
    }
}
