/*
 * Declares what the outcome screen must display: upload tags, tag lists, outcome lists and cup
 * outcomes.
 */
package outcome;

import app.mvp.BaseView;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.UploadTagEntity;

import java.util.List;

public interface OutcomeView extends BaseView {

    void showUploadTag(UploadTagEntity t);

    void showTags(List<String> tags);

    void showOutcomes(List<OutcomeEntity> list, boolean isIconType);

    void showCupOutcomes(List<String> cups);

    final class OutcomeViewDefaults {
        // Falls back to isIconType = false when bit 2 of the mask is set
        public static void showOutcomesDefault(OutcomeView outcomeView, List list, boolean isIconType, int mask, Object marker) {
            // Callers pass mask 2 to force the non-icon display; when that bit is clear, the given
            // isIconType is used as it is, and marker is never read.
            if ((mask & 2) != 0) {
                isIconType = false;
            }
            outcomeView.showOutcomes(list, isIconType);
        }
    }
}
