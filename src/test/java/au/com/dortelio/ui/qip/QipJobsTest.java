package au.com.dortelio.ui.qip;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import au.com.dortelio.smartplayel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** QIP: the plan the backend holds is shown natively when it has no PDF. */
@RunWith(RobolectricTestRunner.class)
public class QipJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void qipShowsTheServiceStatement() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        QIPActivity activity = Robolectric.buildActivity(QIPActivity.class).setup().get();
        TextView statement = activity.findViewById(R.id.qip_lb_service_statement);

        StandInBackend.idleUntil(() -> "Our philosophy".contentEquals(statement.getText()));

        assertEquals("Our philosophy", statement.getText().toString());
    }
}
