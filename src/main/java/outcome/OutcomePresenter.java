/*
 * Turns a list of outcome entities into one delimited string of the selected ones, with the mode
 * choosing which field is written.
 */
package outcome;

import app.mvp.BasePresenter;

import au.com.dortelio.entity.OutcomeEntity;

import java.util.List;

public final class OutcomePresenter extends BasePresenter<OutcomeView> {
    //Join outcomes into string. Mode 1 is getting ID, Mode 2 is getting Outcome string
    public final String joinSelectedOutcomes(List<OutcomeEntity> outcomes, int mode) {
        if (outcomes == null || outcomes.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String delimiter = "";
        String nKBCSeperator = ";";
        String value = "";
        // Headers and unselected entries are skipped, so an all-unselected list also gives "". The
        // delimiter is appended before each value, so the first value has none. Modes 2 and 5
        // separate values with ";" and all other modes with ","; for example, mode 1 with selected
        // ids a and b gives "a,b". Mode 5 writes "area - outcome".
        for (OutcomeEntity object : outcomes) {
            if (!object.isHeaderObject() && object.isSelected()) {
                builder.append(delimiter);
                delimiter = ",";
                switch (mode) {
                    case 2:
                        value = object.getOutcome();
                        delimiter = nKBCSeperator;
                        break;
                    case 5:
                        value = String.format("%s - %s", new Object[]{object.getArea(), object.getQldOutcome()});
                        delimiter = ";";
                        break;
                    case 1:
                    case 3:
                        value = object.getId();
                        break;
                    default:
                        value = object.getOutcomeId();
                        break;
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }
}
