/*
 * Stand-in for MaterialChipsInput's ChipsInput (com.github.pchmn:MaterialChipsInput), which the
 * registry does not serve. Written from the app's callers: the chosen chips are shown in a flowing
 * row, followed by a text field; typing filters the list given to setFilterableList, shown under
 * the field, and a tap on an entry adds it as a chip (each label once). A tap on a chip opens its
 * details, whose delete button removes it. getSelectedChipList returns the chosen chips in order.
 */
package com.pchmn.materialchips;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nex3z.flowlayout.FlowLayout;
import com.pchmn.materialchips.adapter.ChipsAdapter;
import com.pchmn.materialchips.adapter.FilterableAdapter;
import com.pchmn.materialchips.model.ChipInterface;
import com.pchmn.materialchips.views.DetailedChipView;
import com.pchmn.materialchips.views.FilterableListView;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {

    /** Told when the text field gains focus while a filterable list is set. */
    public interface ChipsListener {
        void onInputFocused();
    }

    public final List<ChipsListener> chipsListeners = new ArrayList<>();
    /** The list of choices under the text field; null until setFilterableList. */
    public FilterableListView filterableListView;
    /** Whether the delete button of a chip's details removes the chip. */
    public boolean chipDeletable = true;

    private final ChipsAdapter chipsAdapter;
    private final EditText editText;
    private final DetailedChipView detailedChipView;

    public ChipsInput(Context context) {
        this(context, null);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FlowLayout chipsLayout = new FlowLayout(context);
        chipsLayout.setChildSpacing((int) (4 * getResources().getDisplayMetrics().density));
        addView(chipsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        detailedChipView = new DetailedChipView(context);
        detailedChipView.setVisibility(GONE);
        addView(detailedChipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setSingleLine(true);
        chipsAdapter = new ChipsAdapter(this, chipsLayout, detailedChipView);
        chipsLayout.addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setMinEms(4);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ChipsInput.this.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                onTextChanged("");
            } else if (filterableListView != null) {
                for (ChipsListener listener : chipsListeners) {
                    listener.onInputFocused();
                }
            }
        });
    }

    /** The choices offered while typing. */
    public void setFilterableList(List<? extends ChipInterface> list) {
        if (filterableListView == null) {
            filterableListView = new FilterableListView(getContext());
            filterableListView.setVisibility(GONE);
            addView(filterableListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        filterableListView.setAdapter(new FilterableAdapter(this, list));
    }

    public void setHideFilterableList() {
        if (filterableListView != null) {
            filterableListView.fadeOut();
        }
    }

    /** Filters the choices by the typed text; empty text hides them. */
    public void onTextChanged(CharSequence text) {
        if (filterableListView == null) {
            return;
        }
        FilterableAdapter adapter = (FilterableAdapter) filterableListView.getAdapter();
        adapter.filter(text == null ? "" : text.toString());
        if (text == null || text.length() == 0 || adapter.getCount() == 0) {
            filterableListView.fadeOut();
        } else {
            filterableListView.fadeIn();
        }
    }

    /** Adds the chip unless one with the same label is already chosen, and clears the text field. */
    public void addChip(ChipInterface chip) {
        chipsAdapter.addChip(chip);
        if (editText.length() > 0) {
            editText.setText("");
        }
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return chipsAdapter.getChips();
    }
}
