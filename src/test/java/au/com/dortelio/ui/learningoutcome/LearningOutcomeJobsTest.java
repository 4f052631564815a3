package au.com.dortelio.ui.learningoutcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.childcare.api.PrefsStore;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Tagging a post: the centre's learning outcomes are listed and the ticked one goes back to the upload. */
@RunWith(RobolectricTestRunner.class)
public class LearningOutcomeJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void tickedLearningOutcomeIsReturnedToTheUpload() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The centre's configuration turns on tagging by learning outcome.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", true);
        // As the upload screen's "tag outcomes" button opens it, with nothing tagged yet.
        LearningOutcomeActivity activity = Screens.open(LearningOutcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearningOutcomeActivity.class)
                        .putExtra("intent_upload_type", 1)
                        .putExtra("intent_upload_tagging_learning", "")
                        .putExtra("intent_upload_tagging_nqs", "")
                        .putExtra("intent_upload_tagging_theorists", "")
                        .putExtra("intent_upload_tagging_principles", "")
                        .putExtra("intent_upload_tagging_milestones", "")
                        .putExtra("intent_upload_tagging_mtop", "")
                        .putExtra("intent_upload_tagging_qld", ""));
        ViewGroup list = activity.findViewById(R.id.learning_outcome_recycler_view);
        // The condition only becomes true once an outcome row is attached. layOut always returns
        // false, so each poll that finds no row just measures and lays out the list again, letting
        // the recycler attach rows once the outcomes arrive.
        StandInBackend.idleUntil(() -> list.findViewById(R.id.item_outcome_tv) != null || layOut(list));

        // The click goes to the row's item_outcome_ll container, not the text view. The match is a
        // substring of the visible outcome text.
        row(list, "strong sense of identity").findViewById(R.id.item_outcome_ll).performClick();
        // The right toolbar button is what sets the result intent, so the assertion after it reads
        // the ticked outcomes.
        activity.findViewById(R.id.toolbar_btn_right).performClick();

        // With only the one outcome ticked, the tagging extra holds the single string "1".
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("intent_upload_tagging_learning"));
    }

    @Test
    public void outcomeTaggedEarlierStaysTaggedWhenReopened() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", true);
        // As the upload screen reopens it for a post already tagged with outcome 2.
        LearningOutcomeActivity activity = Screens.open(LearningOutcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearningOutcomeActivity.class)
                        .putExtra("intent_upload_type", 1)
                        .putExtra("intent_upload_tagging_learning", "2"));
        // The press waits until the screen has loaded its tag data, so the returned value reflects
        // what was passed in rather than an unloaded state.
        StandInBackend.idleUntil(() -> activity.getUploadTag() != null);

        // No row is touched, so the result should carry the incoming tag "2" unchanged.
        activity.findViewById(R.id.toolbar_btn_right).performClick();

        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("intent_upload_tagging_learning"));
    }

    /**
     * Measures and lays out the view at an exact 1080 by 1920 so a RecyclerView attaches child
     * rows under Robolectric. It returns false so it can sit on the right of an || without ever
     * ending a wait by itself.
     */
    private static boolean layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return false;
    }

    /**
     * Only searches children the list has attached, so the list must be laid out first. Rows whose
     * outcome text view is hidden are skipped. If no row matches, it fails the test with an
     * AssertionError naming the text.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView outcome = list.getChildAt(i).findViewById(R.id.item_outcome_tv);
            if (outcome.getVisibility() == View.VISIBLE && outcome.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
