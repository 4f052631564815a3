/*
 * Routes one CompoundButton check-change callback to one of five owners, chosen by the constructor
 * used. The two signature screens show or hide a medication-name field and their medication views,
 * the reflection screen refreshes its draft icon, the upload screen shows a toast, and the post
 * view manages its poll's other-answer field. Each constructor fixes the pair of type and owner,
 * and onCheckedChanged casts owner back to the class matching type. The two fields must therefore
 * always be set together.
 */
package app.attendance;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import app.resources.ViewIds;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.parentsignchildrenin.MibeNoChildrenInActivity;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.postview.PostView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

 /**
  * Selects the branch in onCheckedChanged: 0 AttendanceModeActivity, 1 MibeNoChildrenInActivity, 2
  * ReflectionActivity, 3 UploadActivity; 4, set by the PostView constructor, and any other value
  * reach the default branch.
  */
 public final int type;
 /**
  * The screen or view to act on; it is cast back to the class that matches type, so a mismatched
  * pair throws ClassCastException.
  */
 public final Object owner;
 
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		// Declared before the switch and shared by cases 0 and 1; it stays null unless the
		// selected list is read below.
		Integer count = null;
        switch (type) {
	            case 0: {
        AttendanceModeActivity attendanceModeActivity = (AttendanceModeActivity) owner;
        Intrinsics.checkNotNullParameter(attendanceModeActivity, "this$0");
        // Checking shows the medication name field. Medication views turn on only when two or more
        // children are selected.
        if (z) {
            ((CustomEditText) attendanceModeActivity.findCachedViewById(ViewIds.signature_edt_medication_name)).setVisibility(View.VISIBLE);
            AttendanceModeAdapter adapter = attendanceModeActivity.getChildAdapter();
            if (adapter != null) {
                Collection<ReportEntity> collection = adapter.selectedEntities;
                // With no adapter or an empty selection, control falls to the call after the if,
                // which hides the medication views even though the name field was just shown.
                if (collection != null && !collection.isEmpty()) {
                    AttendanceModeAdapter adapter1 = attendanceModeActivity.getChildAdapter();
                    if (adapter1 != null) {
                        ArrayList<ReportEntity> list = adapter1.selectedEntities;
                        if (list != null) {
                            count = list.size();
                        }
                    }
                    // Throws if the second adapter read found no list, since count would then
                    // still be null.
                    Intrinsics.checkNotNull(count);
                    // Example: one selected child gives count 1 and falls through to hide the
                    // medication views; three give 3, show them and return.
                    if (count.intValue() >= 2) {
                        attendanceModeActivity.setMedicationVisible(true);
                        return;
                    }
                }
            }
        } else {
            ((CustomEditText) attendanceModeActivity.findCachedViewById(ViewIds.signature_edt_medication_name)).setVisibility(View.GONE);
        }
        // Reached when the box is unchecked, or when it is checked with fewer than two selected
        // children.
        attendanceModeActivity.setMedicationVisible(false);
        break;
        }
        case 1: {
               // Same steps as case 0, using the parent signature's medication field and the
               // activity's childAdapter field instead of a getter.
               MibeNoChildrenInActivity mibeNoChildrenInActivity = (MibeNoChildrenInActivity) owner;
               Intrinsics.checkNotNullParameter(mibeNoChildrenInActivity, "this$0");
               if (z) {
                   ((CustomEditText) mibeNoChildrenInActivity.findCachedViewById(ViewIds.parent_signature_edt_medication_name)).setVisibility(View.VISIBLE);
                   AttendanceModeAdapter adapter = mibeNoChildrenInActivity.childAdapter;
                   if (adapter != null) {
                       Collection<ReportEntity> collection = adapter.selectedEntities;
                       if (collection != null && !collection.isEmpty()) {
                           AttendanceModeAdapter adapter1 = mibeNoChildrenInActivity.childAdapter;
                           if (adapter1 != null) {
                               ArrayList<ReportEntity> list = adapter1.selectedEntities;
                               if (list != null) {
                                   count = list.size();
                               }
                           }
                           Intrinsics.checkNotNull(count);
                           if (count.intValue() >= 2) {
                               mibeNoChildrenInActivity.setMedicationVisible(true);
                               return;
                           }
                       }
                   }
               } else {
                   ((CustomEditText) mibeNoChildrenInActivity.findCachedViewById(ViewIds.parent_signature_edt_medication_name)).setVisibility(View.GONE);
               }
               mibeNoChildrenInActivity.setMedicationVisible(false);
        break;
        }
      
      case 2: {
               ReflectionActivity reflectionActivity = (ReflectionActivity) owner;
               Intrinsics.checkNotNullParameter(reflectionActivity, "this$0");
               // The new checked state is ignored here; only the draft icon is refreshed.
               reflectionActivity.updateDraftIcon();
        break;
      }
        case 3: {
           BaseActivity uploadActivity = (UploadActivity) owner;
           Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
           uploadActivity.showToast(z ? R.string.comment_turned_off : R.string.comment_turned_on);
        break;
        }
        default: {
            // Reached by type 4 from the PostView constructor, and by any other type value.
            PostView postView = (PostView) owner;
            Intrinsics.checkNotNullParameter(postView, "this$0");
            int otherEditId = ViewIds.view_post_poll_edt_other;
            ((CustomEditText) postView.findChildViewById(otherEditId)).setError(null);
            if (z) {
                ((CustomEditText) postView.findChildViewById(otherEditId)).requestFocus();
                int pollGroupId = ViewIds.view_post_rg_poll;
                // Clear the poll choice without triggering the group's own listener.
                ((RadioGroup) postView.findChildViewById(pollGroupId)).setOnCheckedChangeListener(null);
                ((RadioGroup) postView.findChildViewById(pollGroupId)).clearCheck();
                ((RadioGroup) postView.findChildViewById(pollGroupId)).setOnCheckedChangeListener(postView.getPollCheckListener());
            } else {
                ((CustomEditText) postView.findChildViewById(otherEditId)).clearFocus();
            }
        }
    }
	}

     /**
      * Each constructor sets type to match its owner's class, and this is the only way the two
      * fields are set.
      */
     public CheckedChangeListener(AttendanceModeActivity attendanceModeActivity) {type=0; owner = attendanceModeActivity;
    }

     public CheckedChangeListener(MibeNoChildrenInActivity  mibeNoChildrenInActivity) {type=1;owner =  mibeNoChildrenInActivity;
    }
    public CheckedChangeListener(ReflectionActivity reflectionActivity) {
		type=2; owner =reflectionActivity; }

    public CheckedChangeListener(UploadActivity uploadActivity) { type=3;
owner = uploadActivity;     }

    public CheckedChangeListener(PostView postView) {
		type=4; owner = postView;
    }
}
