/*
 * Binds program rows for a program detail screen. A program whose isChecked is true is drawn as a
 * group header. Every other program is drawn as a content row with its category, learning
 * experience, an optional completion checkbox, optional evaluation text and a nested image list
 * built from comma-separated media URLs. The showCheckbox and readOnly flags are fixed per
 * adapter, while the user type is read from shared preferences on every bind. Holders send clicks
 * from the evaluation button and the row click area to dispatcher objects that receive both the
 * adapter and the holder.
 */
package app.presenter3;

import android.content.SharedPreferences;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.BaseListAdapter;

import app.attendance.ClickDispatcher;
import app.attendance.ViewClickListener2;
import app.attendance.TextFormatter;
import app.attendance.ViewInflater;

import listener.ItemClickListener;

import app.childcare.api.PrefsStore;

import app.resources.ViewIds;

import java.util.List;

public final class ProgramAdapter extends BaseListAdapter<ProgramEntity.Program> {
    /**
     * When false, content rows hide the checkbox and mark the front layout as selected.
     */
    public final boolean showCheckbox;
    /**
     * When true, the evaluation text is hidden whatever the user type.
     */
    public final boolean readOnly;

    public ProgramAdapter(boolean z, boolean z2, List<ProgramEntity.Program> list, BaseActivity baseActivity) {
        this.showCheckbox = z;
        this.readOnly = z2;
        this.context = baseActivity;
        setItems(list);
        // The cast requires the activity to implement ItemClickListener; otherwise construction
        // fails with ClassCastException.
        this.clickListener = (ItemClickListener) baseActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_program_detail_program, viewGroup, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProgramViewHolder programViewHolder = (ProgramViewHolder) viewHolder;
        Object obj = this.dataList.get(i);
        ProgramEntity.Program program = (ProgramEntity.Program) obj;
        // A checked program is drawn as a group header showing only its group title. Its content,
        // checkbox and evaluation views are hidden.
        if (program.isChecked()) {
            // Each branch sets every visibility it depends on because holders are reused between
            // header rows and content rows.
            programViewHolder.frontLayout.setSelected(true);
            programViewHolder.categoryText.setVisibility(View.GONE);
            programViewHolder.headerText.setVisibility(View.VISIBLE);
            programViewHolder.checkBox.setVisibility(View.GONE);
            programViewHolder.experienceText.setVisibility(View.GONE);
            programViewHolder.evaluationText.setVisibility(View.GONE);
            programViewHolder.mediaList.setVisibility(View.GONE);
            programViewHolder.headerText.setText(program.getGroupTitle());
            return;
        }
        programViewHolder.headerText.setVisibility(View.GONE);
        programViewHolder.categoryText.setVisibility(View.VISIBLE);
        programViewHolder.experienceText.setVisibility(View.VISIBLE);
        programViewHolder.checkBox.setVisibility(this.showCheckbox ? View.VISIBLE : View.GONE);
        TextView evaluationText = programViewHolder.evaluationText;
        // Stays empty when the preferences are not yet set up or the key is missing, and empty
        // counts as an unknown user.
        String userType = "";
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String string = preferences.getString("pref_user_type", "");
            if (string != null) {
                userType = string;
            }
        }
        // The evaluation is hidden for parents, unknown users and in read-only mode
        boolean parentOrUnknown = userType.length() == 0 || kotlin.text.StringsKt.equals(userType, "parent", true);
        int visibility;
        // For a user type other than parent and not read-only, the text shows only when an
        // evaluation exists: "Good" gives VISIBLE, while null or "" gives GONE.
        if (!parentOrUnknown && !this.readOnly) {
            String evaluation = program.getEvaluation();
            if (evaluation != null && evaluation.length() != 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
        } else {
            visibility = View.GONE;
        }
        evaluationText.setVisibility(visibility);
        // The selection state follows showCheckbox, so rows without a checkbox are drawn selected.
        programViewHolder.frontLayout.setSelected(!this.showCheckbox);
        programViewHolder.categoryText.setText(program.getCategory());
        programViewHolder.experienceText.setText(program.getLearningExperience());
        // The checkbox reflects isCompleted, which is separate from the isChecked flag that picks
        // the header layout.
        programViewHolder.checkBox.setChecked(program.isCompleted());
        TextView evaluationText2 = programViewHolder.evaluationText;
        // Joins the localized evaluation label and the evaluation value with the pattern "%s: %s",
        // for example "<label>: Well done". The text is set even when the view is hidden.
        TextFormatter.setFormattedText(new Object[]{getContext().getString(R.string.evaluation), program.getEvaluation()}, 2, "%s: %s",
                "format(format, *args)", evaluationText2);
        // Mask 1 is Linkify.WEB_URLS, so web addresses in the learning experience become tappable
        // links.
        Linkify.addLinks(programViewHolder.experienceText, 1);
        String evaluationMediaUrl = program.getEvaluationMediaUrl();
        List mediaUrls;
        // A missing or empty media URL means no media list at all.
        if (evaluationMediaUrl == null || evaluationMediaUrl.length() == 0) {
            mediaUrls = null;
        } else {
            // Splits on a literal comma with no limit and keeps empty parts: "a.jpg,b.jpg" gives
            // two URLs, and "a.jpg," gives "a.jpg" and "".
            mediaUrls = kotlin.text.StringsKt.split(evaluationMediaUrl, new String[]{","}, false, 0);
        }
        if (mediaUrls == null || mediaUrls.isEmpty()) {
            programViewHolder.mediaList.setVisibility(View.GONE);
            return;
        }
        programViewHolder.mediaList.setVisibility(View.VISIBLE);
        // A new image adapter is built on every bind. It gets the split list plus the unsplit
        // string.
        EvaluationImageAdapter evaluationImageAdapter = new EvaluationImageAdapter(getContext(), mediaUrls, program.getEvaluationMediaUrl());
        programViewHolder.mediaList.setAdapter(evaluationImageAdapter);
    }

    public final class ProgramViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public static final int DEFAULT_STATE = 0;
        public final CheckBox checkBox;
        public final TextView headerText;
        public final TextView categoryText;
        public final TextView experienceText;
        public final ConstraintLayout frontLayout;
        public final TextView evaluationText;
        public final RecyclerView mediaList;

        public ProgramViewHolder(View view) {
            super(view);
            CheckBox checkBox2 = (CheckBox) view.findViewById(ViewIds.item_program_detail_cb);
            this.checkBox = checkBox2;
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.item_program_detail_tv_header);
            this.headerText = customTextView;
            CustomTextView customTextView2 = (CustomTextView) view.findViewById(ViewIds.item_program_detail_tv_category);
            this.categoryText = customTextView2;
            CustomTextView customTextView3 = (CustomTextView) view.findViewById(ViewIds.item_program_detail_tv_experience);
            this.experienceText = customTextView3;
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(ViewIds.item_program_detail_view_front);
            this.frontLayout = constraintLayout;
            CustomTextView customTextView4 = (CustomTextView) view.findViewById(ViewIds.item_program_detail_tv_evaluation);
            this.evaluationText = customTextView4;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.item_program_detail_rev_images);
            this.mediaList = recyclerView;
            // The listeners are attached once per holder when it is created. Each one is handed
            // the adapter and this holder rather than a position.
            TextView textView = (CustomClickTextView) view.findViewById(ViewIds.item_curriculum_btn_evaluation);
            textView.setOnClickListener(new ClickDispatcher(ProgramAdapter.this, this));
            view.findViewById(ViewIds.item_program_detail_view_click).setOnClickListener(new ViewClickListener2(ProgramAdapter.this, this));
        }
    }
}
