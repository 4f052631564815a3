/*
 * Stand-in for MaterialChipsInput's FilterableAdapter, which the registry does not serve. Written
 * from the app's callers: the rows of a FilterableListView, the choices whose label or info
 * contains the typed text (ignoring case); a tap on a row adds that choice to the ChipsInput.
 */
package com.pchmn.materialchips.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterableAdapter extends BaseAdapter {

    public final ChipsInput chipsInput;
    private final List<ChipInterface> all;
    private final List<ChipInterface> shown = new ArrayList<>();

    public FilterableAdapter(ChipsInput chipsInput, List<? extends ChipInterface> list) {
        this.chipsInput = chipsInput;
        this.all = new ArrayList<>(list);
        shown.addAll(all);
    }

    public void filter(String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (ChipInterface chip : all) {
            if (query.isEmpty() || contains(chip.getLabel(), query) || contains(chip.getInfo(), query)) {
                shown.add(chip);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ChipInterface getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        final ChipInterface chip = getItem(position);
        view.setText(chip.getLabel());
        view.setOnClickListener(v -> chipsInput.addChip(chip));
        return view;
    }
}
