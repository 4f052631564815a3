/*
 * A single click listener that runs one of three actions, chosen by which constructor built it.
 * Each constructor stores its two arguments as untyped first and second and sets type. onClick
 * then casts them back, so the pair always matches the type. The actions are: report item clicks
 * forwarded to the adapter's listener, opening an image picker from a dialog, and adding a chip to
 * a chips input.
 */
package app.report7;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.api.BaseFragment;
import listener.ItemClickListener;

import com.pchmn.materialchips.ChipsInput;

import com.pchmn.materialchips.adapter.FilterableAdapter;
import com.pchmn.materialchips.model.ChipInterface;

public final class ActionClickListener implements View.OnClickListener{
    /**
     * Type 0 pairs a report adapter with one of its view holders; ReportViewHolder uses this for
     * its delete button.
     */
    public ActionClickListener(ReportAdapter adapter, ReportAdapter.ReportViewHolder holder){ this.first = adapter; this.second = holder;type = 0;}

    @Override
    public final void onClick(View view) {
        switch (type) {
             case 0: {
                 ReportAdapter adapter = (ReportAdapter) first;
                 ReportAdapter.ReportViewHolder holder = (ReportAdapter.ReportViewHolder) second;
                 ItemClickListener listener = adapter.clickListener;
                 if (listener != null) {
                     // The position is read at click time, so it reflects the holder's current
                     // place in the list and not where it was when the listener was created.
                     listener.onItemClick(adapter.dataList.get(holder.getAdapterPosition()), view, holder.getAdapterPosition());
                 }
                 return;
             }
             case 1: {
                 Dialog dialog = (Dialog) first;
                 BaseFragment fragment = (BaseFragment) second;
                 dialog.dismiss();
                 // The dialog is dismissed before the image picker starts; the picked image is
                 // delivered to the fragment's onActivityResult with request code 102.
                 fragment.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 102);
                 return;
             }
             // Reached only through the FilterableAdapter/ChipInterface constructor, type 2.
             default: {
                 FilterableAdapter chipsAdapter = (FilterableAdapter) first;
                 ChipInterface chip = (ChipInterface) second;
                 ChipsInput chipsInput = chipsAdapter.chipsInput;
                 // Nothing happens when chipsInput is null.
                 if (chipsInput != null) {
                     chipsInput.addChip(chip);
                 }
                 return;
             }
        }
    }

    /**
     * Type 1 pairs the dialog to dismiss with the fragment that starts the image picker.
     */
    public ActionClickListener(Dialog dialog, BaseFragment p1) { this.first = dialog; this.second = p1;type = 1;}
    /**
     * Type 2 pairs a chips adapter with the chip to add when the view is clicked.
     */
    public ActionClickListener(FilterableAdapter chipsAdapter, ChipInterface chip) { this.first = chipsAdapter; this.second = chip;type = 2;}

    // selects which of the three click actions runs
    public final int type;
    /**
     * Holds the first constructor argument; its real type depends on type, and onClick casts it
     * accordingly.
     */
    public final Object first;
    public final Object second;
}
