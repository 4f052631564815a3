/*
 * Stand-in for MaterialChipsInput's ChipsAdapter, which the registry does not serve. Written from
 * the app's callers: it keeps the chips chosen in a ChipsInput and shows one small view per chip
 * before the text field; a tap on a chip opens its details, whose delete button removes it when
 * the input allows deleting.
 */
package com.pchmn.materialchips.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;
import com.pchmn.materialchips.views.DetailedChipView;

import java.util.ArrayList;
import java.util.List;

public class ChipsAdapter {

    public final ChipsInput chipsInput;
    private final ViewGroup chipsLayout;
    private final DetailedChipView detailedChipView;
    private final List<ChipInterface> chips = new ArrayList<>();

    public ChipsAdapter(ChipsInput chipsInput, ViewGroup chipsLayout, DetailedChipView detailedChipView) {
        this.chipsInput = chipsInput;
        this.chipsLayout = chipsLayout;
        this.detailedChipView = detailedChipView;
    }

    public List<ChipInterface> getChips() {
        return new ArrayList<>(chips);
    }

    public void addChip(ChipInterface chip) {
        for (ChipInterface chosen : chips) {
            if (chosen.getLabel() != null && chosen.getLabel().equals(chip.getLabel())) {
                return;
            }
        }
        chips.add(chip);
        // the chip views come before the text field, which stays last
        chipsLayout.addView(chipView(chip), chips.size() - 1);
    }

    public void removeChip(int position) {
        if (position < 0 || position >= chips.size()) {
            return;
        }
        chips.remove(position);
        chipsLayout.removeViewAt(position);
    }

    private TextView chipView(final ChipInterface chip) {
        TextView view = new TextView(chipsLayout.getContext());
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE0E0E0);
        background.setCornerRadius(16 * density);
        view.setBackground(background);
        int padding = (int) (8 * density);
        view.setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(chip.getLabel());
        view.setOnClickListener(v -> detailedChipView.show(chip, () -> {
            if (chipsInput.chipDeletable) {
                removeChip(chips.indexOf(chip));
            }
            detailedChipView.fadeOut();
        }));
        return view;
    }
}
