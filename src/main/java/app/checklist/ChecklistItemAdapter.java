/*
 * Edits the items of one checklist in a RecyclerView. Each row shows the item name and, by answer
 * type, a checkbox, a text field, both, or heading styling. Answers are written straight into the
 * entity's value: "checked" for a switch, "checked/<text>" for a ticked combo, and plain text
 * otherwise. After changes, updateCompletion reports true to the listener when all switch and
 * combo items are ticked; unticking a box reports false. The binding flag mutes the checkbox
 * listener while onBindViewHolder sets the checkbox state.
 */
package app.checklist;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.resources.ViewIds;

import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

public final class ChecklistItemAdapter extends BaseListAdapter<ChecklistEntity> {

    /**
     * Receives true from updateCompletion and false from the checkbox listener whenever a box is
     * unticked.
     */
    public final ChecklistChangeListener listener;

    /**
     * True only around the setChecked calls in onBindViewHolder, so setting state on a recycled
     * row doesn't rewrite its value.
     */
    private boolean binding;

    public interface ChecklistChangeListener {
        void onCompletionChanged(boolean isDone);
    }

    public ChecklistItemAdapter(final @NonNull List<ChecklistEntity> checkLists,
                                final @NonNull ChecklistChangeListener listener) {
        setItems(checkLists);
        this.listener = listener;
    }

    // Notifies the listener only once every switch and combo item is checked.
    public void updateCompletion() {
        // Stops at the first unticked switch or combo. Items with a null type are skipped, and
        // text or heading items never block. An empty list reports true at once.
        for (final ChecklistEntity item : dataList) {
            if (item.getAnswerType() == null) {
                continue;
            }
            // Prefix match, so any answer type starting with "switch" must hold exactly "checked".
            if (item.getAnswerType().startsWith("switch") && !"checked".equals(item.getValue())) {
                return;
            }
            if (!item.getAnswerType().startsWith("combo")) {
                continue;
            }
            // A combo counts only with the "checked/" prefix; for example "checked/Done" passes
            // but "Done" stops the loop.
            if (!item.getValue().startsWith("checked/")) {
                return;
            }
        }
        // Only true is sent from here; false comes from the checkbox listener.
        listener.onCompletionChanged(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        // Stores the context used for every ContextCompat colour lookup in the bind and in
        // updateTextColor.
        setContext(parent.getContext());
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_checklist, parent, false);
        return new ChecklistItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        final ChecklistItemHolder itemHolder = (ChecklistItemHolder) holder;
        final ChecklistEntity item = (ChecklistEntity) dataList.get(position);

        itemHolder.itemName.setText(item.getItem());
        // Reset because a heading row hides the separator and its holder may be reused for a
        // normal item.
        itemHolder.separator.setVisibility(View.VISIBLE);
        String answerType = item.getAnswerType();
        if (answerType != null) {
            // A null or unknown type leaves the control visibility as it was and goes straight to
            // the common styling below.
            switch (answerType) {
                case "switch":
                    itemHolder.valueText.setVisibility(View.GONE);
                    itemHolder.checkBox.setVisibility(View.VISIBLE);
                    // Mutes the checkbox listener so that restoring the state doesn't rewrite the
                    // value or call the listener.
                    binding = true;
                    itemHolder.checkBox.setChecked("checked".equals(item.getValue()));
                    binding = false;
                    break;
                case "text":
                    itemHolder.checkBox.setVisibility(View.GONE);
                    // setText fires the row's TextWatcher, which stores the trimmed field text
                    // back as the value and calls updateCompletion.
                    itemHolder.valueText.setText(item.getValue());
                    itemHolder.valueText.setVisibility(View.VISIBLE);
                    break;
                case "combo":
                    itemHolder.valueText.setVisibility(View.VISIBLE);
                    itemHolder.checkBox.setVisibility(View.VISIBLE);
                    // A checked combo stores its text behind a "checked/" prefix
                    String itemValue = item.getValue();
                    // The TextWatcher isn't muted by binding. Setting the checkbox before the text
                    // lets it rebuild the same value, so "checked/Done" stays "checked/Done".
                    binding = true;
                    if (itemValue.startsWith("checked/")) {
                        itemHolder.checkBox.setChecked(true);
                        // Strips the prefix so the field shows only the answer text, for example
                        // "checked/Done" shows "Done".
                        itemValue = itemValue.substring("checked/".length());
                        itemHolder.valueText.setText(itemValue);
                    } else {
                        itemHolder.checkBox.setChecked(false);
                        itemHolder.valueText.setText(itemValue);
                    }
                    binding = false;
                    break;
                // A heading has no answer: its controls and separator are hidden and it uses the
                // primary colour on the screen background.
                case "heading":
                    itemHolder.separator.setVisibility(View.GONE);
                    itemHolder.checkBox.setVisibility(View.GONE);
                    itemHolder.valueText.setVisibility(View.GONE);
                    itemHolder.itemName.setFont(1);
                    itemHolder.rowLayout.setBackgroundColor(
                            ContextCompat.getColor(getContext(), R.color.screen_bg));
                    itemHolder.itemName.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    // Returns before the common styling, which would overwrite the heading's font,
                    // background and colour.
                    return;
            }
        }
        // Non-heading rows reset the font, background and colour, since the holder may have shown
        // a heading before.
        itemHolder.itemName.setFont(3);
        itemHolder.rowLayout.setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.white));
        itemHolder.itemName.setTextColor(
                ContextCompat.getColor(getContext(), R.color.item_list_content));
        String itemValue = item.getValue();
        // Recolours by value, so a row whose value starts with "checked" shows in the primary
        // colour.
        updateTextColor(itemValue, itemHolder.itemName, itemHolder.valueText);
        // Mask 1 is Linkify.WEB_URLS, so web addresses in the item name become tappable.
        Linkify.addLinks(itemHolder.itemName, 1);
    }

    public final class ChecklistItemHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rowLayout;
        public CheckBox checkBox;
        public CustomTextView itemName;
        public EditText valueText;
        public View separator;

        public ChecklistItemHolder(View view) {
            super(view);
            this.checkBox = view.findViewById(ViewIds.item_checklist_sw);
            this.itemName = (CustomClickTextView) view.findViewById(ViewIds.item_checklist_tv_name);
            this.valueText = (CustomEditText) view.findViewById(ViewIds.item_checklist_edt);
            this.rowLayout = view.findViewById(ViewIds.item_check_list_view);
            this.separator = view.findViewById(ViewIds.item_checklist_v_sep);
            // Listeners are set once per holder and look up the row's item by adapter position
            // each time they fire.
            checkBox.setOnCheckedChangeListener(
                    (@NonNull CompoundButton buttonView, boolean isChecked) -> {
                        // Ignores changes made by onBindViewHolder itself.
                        if (binding) {
                            return;
                        }
                        ChecklistEntity item =
                                (ChecklistEntity) dataList.get(getAdapterPosition());
                        String text = valueText.getText().toString().trim();
                        if (checkBox.isChecked()) {
                            // A combo keeps its trimmed text behind "checked/", for example " Done
                            // " becomes "checked/Done"; every other type stores "checked".
                            item.setValue("combo".equals(item.getAnswerType()) ? ("checked/" + text) :
                                    "checked");
                            updateCompletion();
                        } else {
                            // Unticking stores the trimmed field text, which drops any "checked/"
                            // prefix; for a switch this is the hidden field's text.
                            item.setValue(text);
                            listener.onCompletionChanged(false);
                        }
                        updateTextColor(item.getValue(), itemName, valueText);
                    });
            ((CustomEditText) view.findViewById(ViewIds.item_checklist_edt))
                    .addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(final CharSequence s, final int start,
                                                      final int count, final int after) {
                        }

                        @Override
                        public void onTextChanged(final CharSequence s, final int start,
                                                  final int before, final int count) {
                            // Fires on every text change, including the setText calls in
                            // onBindViewHolder, and rewrites the value each time.
                            ChecklistEntity item = (ChecklistEntity) dataList.get(getAdapterPosition());
                            String text = valueText.getText().toString().trim();
                            // The prefix is kept only for a combo whose box is ticked, so typing
                            // into a ticked combo keeps it complete.
                            item.setValue("combo".equals(item.getAnswerType()) && checkBox.isChecked()
                                    ? ("checked/" + text)
                                    : text);
                            // A text edit can complete the list but never reports false.
                            updateCompletion();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
        }
    }

    /**
     * Primary colour for any value starting with "checked", including "checked/" combos; value
     * must be non-null.
     */
    public void updateTextColor(final @NonNull String value, final @NonNull TextView itemName,
                                final @NonNull EditText valueText) {
        if (value.startsWith("checked")) {
            itemName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            valueText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            itemName.setTextColor(ContextCompat.getColor(getContext(), R.color.item_list_content));
            valueText.setTextColor(ContextCompat.getColor(getContext(), R.color.item_list_content));
        }
    }
}
