/*
 * Stand-in for MaterialChipsInput's DetailedChipView, which the registry does not serve: the card
 * a ChipsInput opens for a tapped chip, with its label, its info line and a delete button.
 */
package com.pchmn.materialchips.views;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

public class DetailedChipView extends LinearLayout {

    private final TextView label;
    private final TextView info;
    private final Button delete;

    public DetailedChipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        label = new TextView(context);
        info = new TextView(context);
        delete = new Button(context);
        delete.setText("\u2715");
        addView(label);
        addView(info);
        addView(delete);
    }

    /** Shows the chip; onDelete runs when the delete button is tapped. */
    public void show(ChipInterface chip, Runnable onDelete) {
        label.setText(chip.getLabel());
        info.setText(chip.getInfo());
        delete.setOnClickListener(v -> onDelete.run());
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        startAnimation(animation);
        setVisibility(VISIBLE);
    }

    public void fadeOut() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        startAnimation(animation);
        setVisibility(GONE);
    }
}
