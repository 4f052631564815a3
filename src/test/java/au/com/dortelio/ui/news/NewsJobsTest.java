/*
 * Checks that the staff news list shows as many rows as the store holds news records, and that the
 * parent news screen shows its feed item.
 */
package au.com.dortelio.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.calvelix.CalveLixActivity;
import au.com.dortelio.ui.parentnews.ParentNewsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** News: the staff news list and the parent news feed show the articles the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffNewsListsTheArticles() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        CalveLixActivity activity = Robolectric.buildActivity(CalveLixActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.staff_news_recycler_view);

        // The wait lasts until the adapter is set and holds at least one row.
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // The row count is compared with the number of stored news records, not with a fixed
        // number.
        assertEquals(rule.stored("news").size(), list.getAdapter().getItemCount());
    }

    @Test
    public void parentNewsListsTheFeedsItems() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // As MenuFragment opens it.
        ParentNewsActivity activity = Robolectric.buildActivity(ParentNewsActivity.class).setup().get();

        // The parent feed is expected to give exactly one row.
        assertEquals(1, Screens.rows(activity, R.id.parent_news_recycler_view));
        assertTrue(Screens.shows(activity, "Reading to toddlers every day helps language"));
    }
}
