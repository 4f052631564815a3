/*
 * Lists learning outcomes in a RecyclerView, where each entry is either a group header or an
 * outcome row, and one inflated layout carries both forms. onBindViewHolder picks the form from
 * isHeaderObject, hides the other half, and fills in the text, the check state and an achievement
 * badge. The outcomeType given at construction decides whether an outcome row shows its tag or its
 * outcome string. Header rows and outcome rows get separate click listeners, and each listener is
 * given the holder and this adapter.
 */
package outcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;

import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.smartplayel.R;

import java.util.List;
import java.util.Locale;

public final class LearningOutcomeAdapter extends BaseListAdapter<OutcomeEntity> {

    /**
     * Fixed for each adapter: 6 makes outcome rows show "#" plus the tag, and any other value
     * shows the trimmed outcome string.
     */
    public final int outcomeType;

    public LearningOutcomeAdapter(Context context, List<OutcomeEntity> outcomes, int outcomeType) {
        this.context = context;
        this.outcomeType = outcomeType;
        setItems(outcomes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_learning_outcome, parent, false);
        return new LearningOutcomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearningOutcomeViewHolder outcomeHolder = (LearningOutcomeViewHolder) holder;
        OutcomeEntity child = (OutcomeEntity) dataList.get(position);
        // Both layouts are set on every bind because holders are recycled: a holder last used for
        // a header must have its header hidden again when it shows an outcome row, and the
        // reverse.
        if (child.isHeaderObject()) {
            outcomeHolder.outcomeLayout.setVisibility(View.GONE);
            outcomeHolder.headerLayout.setVisibility(View.VISIBLE);
            outcomeHolder.headerText.setText(child.getPrimary());
            outcomeHolder.headerCheck.setChecked(child.isSelected());
        } else {
            outcomeHolder.headerLayout.setVisibility(View.GONE);
            outcomeHolder.outcomeLayout.setVisibility(View.VISIBLE);
            //Set text
            switch (outcomeType) {
                case 6:
                    //Append "#" before tag
                    outcomeHolder.outcomeText.setText(String.format("#%s", new Object[]{child.getTag()}));
                    break;
                default:
                    outcomeHolder.outcomeText.setText(child.getOutcomeString().trim());
                    break;
            }

            //Set check box
            outcomeHolder.outcomeCheck.setChecked(child.isSelected());
            // Made visible first so that a recycled holder whose badge was hidden by an achieved
            // count of 0 shows it again for any other count.
            outcomeHolder.achievedText.setVisibility(View.VISIBLE);

            //Set achieved
            switch (child.getAchieved()) {
                case 0:
                    outcomeHolder.achievedText.setVisibility(View.GONE);
                    break;
                case 1:
                    outcomeHolder.achievedText.setText(R.string.working_towards);
                    outcomeHolder.achievedText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange));
                    break;
                case 2:
                    outcomeHolder.achievedText.setText(R.string.achieved);
                    outcomeHolder.achievedText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                    break;
                default:
                    // Locale.US keeps the count in ASCII digits; a count of 3 gives the achieved
                    // string followed by " 3x".
                    outcomeHolder.achievedText.setText(String.format(Locale.US, "%s %dx",
                            getContext().getString(R.string.achieved), child.getAchieved()));
                    outcomeHolder.achievedText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                    break;
            }
        }
    }

    /**
     * Looks up both the header views and the outcome views once; the outcome layout
     * item_outcome_ll and the header layout item_outcome_rl_header are the click targets set in
     * initEvents.
     */
    public final class LearningOutcomeViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public TextView headerText;
        public CheckBox headerCheck;
        public RelativeLayout headerLayout;
        public TextView outcomeText;
        public CheckBox outcomeCheck;
        public LinearLayout outcomeLayout;
        public TextView achievedText;

        public LearningOutcomeViewHolder(View itemView) {
            super(itemView);
            initWidgets(itemView);
            initEvents(this);
        }

        private void initWidgets(View itemView) {
            outcomeText = itemView.findViewById(R.id.item_outcome_tv);
            headerText = itemView.findViewById(R.id.item_outcome_tv_header);
            headerLayout = itemView.findViewById(R.id.item_outcome_rl_header);
            outcomeLayout = itemView.findViewById(R.id.item_outcome_ll);
            outcomeCheck = itemView.findViewById(R.id.item_outcome_cb);
            headerCheck = itemView.findViewById(R.id.item_outcome_cb_header);
            achievedText = itemView.findViewById(R.id.item_outcome_tv_achieved);
        }

        /**
         * Outcome rows use ViewClickListener2 and header rows use ClickListener, so taps on rows
         * and taps on headers are handled by different classes.
         */
        private void initEvents(LearningOutcomeViewHolder holder) {
            LinearLayout layout = itemView.findViewById(R.id.item_outcome_ll);
            layout.setOnClickListener(new ViewClickListener2(holder, LearningOutcomeAdapter.this));
            RelativeLayout rlLayout = itemView.findViewById(R.id.item_outcome_rl_header);
            rlLayout.setOnClickListener(new ClickListener(holder, LearningOutcomeAdapter.this));
        }

    }
}
