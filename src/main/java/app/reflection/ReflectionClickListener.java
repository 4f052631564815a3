/*
 * Routes a click on the reflection screen to one of two screens, chosen by the action code given
 * at construction, and starts it for a result that ReflectionActivity receives. Action 0 opens
 * media editing with the activity's current media list and request code 108. Any other value opens
 * outcome tagging with the activity's current tag id lists and request code 102.
 */
package app.reflection;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ReflectionClickListener implements View.OnClickListener {
    @NonNull
    public final ReflectionActivity activity;
    /**
     * Only 0 is matched explicitly; every other value, not just 1, takes the tagging branch.
     */
    public final int action;

    public ReflectionClickListener(@NonNull ReflectionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                final ReflectionActivity activity = this.activity;
                Object companion = ReflectionActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The activity's current media list goes in as the selected media, so the editor
                // opens with what is already attached.
                ArrayList<MediaEntity> arrayList = activity.mediaEntities;
                Intent intent = new Intent(activity, EditMediaActivity.class);
                intent.putExtra("intent_camera_show_video", true);
                intent.putExtra("intent_camera_media_selected", arrayList);
                // Request code 108 lets the activity tell this result apart from the tagging
                // result sent with 102.
                activity.startActivityForResult(intent, 108);
                break;
            }
            default: {
                final ReflectionActivity activity = this.activity;
                Object companion = ReflectionActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(activity, LearningOutcomeActivity.class);
                // The upload type 1 and the is-reflection flag below mark the request as coming
                // from a reflection rather than another upload flow.
                intent.putExtra("intent_upload_type", 1);
                intent.putExtra("intent_upload_tagging_learning", activity.outcomeIds);
                intent.putExtra("intent_upload_tagging_nqs", activity.nqsIds);
                intent.putExtra("intent_upload_tagging_theorists", activity.theoristsIds);
                intent.putExtra("intent_upload_tagging_mtop", activity.mtopOutcomeIds);
                intent.putExtra("intent_upload_tagging_qld", activity.kindyOutcomeIds);
                intent.putExtra("intent_upload_tagging_aboriginal", activity.aboriginalOutcomes);
                intent.putExtra("intent_upload_tagging_aboriginal", activity.aboriginalOutcomes);
                intent.putExtra("intent_upload_is_reflection", true);
                activity.startActivityForResult(intent, 102);
                break;
            }
        }
    }
}
