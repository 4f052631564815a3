package au.com.dortelio.ui.curriculum;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Curriculum: the program list shows the centre's programs. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void curriculumListShowsThePrograms() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        CurriculumActivity activity = Robolectric.buildActivity(CurriculumActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.curriculum_program_rv);

        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
    }
}
