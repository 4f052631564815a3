/*
 * Binds a dialog list of child notes. An item that is a ChildDetailEntity becomes a row showing
 * only the child's name. Every other item is treated as a ReportEntity and shows a "By staff at
 * time" line above its notes. The constructor hands the list to BaseListAdapter,
 * onCreateViewHolder inflates one row layout for both kinds, and onBindViewHolder toggles which of
 * the holder's three text views are visible.
 */
package app.attendance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.resources.ViewIds;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChildNotesAdapter extends BaseListAdapter {

    public ChildNotesAdapter(List<? extends BaseEntity> list) {
        super();
        setItems(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = ViewInflater.inflate(viewGroup, "parent", R.layout.item_dialog_child_notes, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");

        return new NoteViewHolder(inflate);
    }

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder noteViewHolder, int i) {
        Intrinsics.checkNotNullParameter(noteViewHolder, "holder");
        NoteViewHolder noteViewHolder2 = (NoteViewHolder) noteViewHolder;
        BaseEntity baseEntity = (BaseEntity) this.dataList.get(i);
        Intrinsics.checkNotNullExpressionValue(baseEntity, "adapterItems[position]");
        BaseEntity baseEntity2 = baseEntity;
        // Each branch sets all three visibilities, because a recycled holder keeps whatever the
        // previous item left.
        if (baseEntity2 instanceof ChildDetailEntity) {
            noteViewHolder2.notesView.setVisibility(View.GONE);
            noteViewHolder2.staffView.setVisibility(View.GONE);
            noteViewHolder2.nameView.setVisibility(View.VISIBLE);
            TextView nameView = noteViewHolder2.nameView;
            UserEntity child = ((ChildDetailEntity) baseEntity2).getChild();
            // A ChildDetailEntity with no child throws here instead of binding.
            Intrinsics.checkNotNull(child);
            nameView.setText(child.getName());
            return;
        } else {
            // Any item that is not a ChildDetailEntity must be a ReportEntity, or this cast throws
            // ClassCastException.
            ReportEntity reportEntity = (ReportEntity) baseEntity2;
            noteViewHolder2.notesView.setVisibility(View.VISIBLE);
            noteViewHolder2.staffView.setVisibility(View.VISIBLE);
            noteViewHolder2.nameView.setVisibility(View.GONE);
            TextView staffView = noteViewHolder2.staffView;
            Object[] objArr = new Object[2];
            objArr[0] = reportEntity.getStaff();
            BaseEntity.DateEntity dateAdded = reportEntity.getDateAdded();
            // A missing date passes null, which %s prints as "null"; example: staff S with a date
            // of 14:07 gives "By S at 14:07".
            objArr[1] = dateAdded == null ? null : dateAdded.getDateString("HH:mm");
            TextFormatter.setFormattedText(objArr, objArr.length, "By %s at %s", "format(format, *args)", staffView);
            noteViewHolder2.notesView.setText(reportEntity.getNotes());
        }
    }

    /**
     * Finds the three text views once per holder, so a bind only sets text and visibility; each
     * lookup fails fast through its null check if the layout lacks the id.
     */
    public final class NoteViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public final TextView notesView;

        public final TextView staffView;

        public NoteViewHolder(View view) {
            super(view);
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.item_dialog_child_notes_tv_name);
            Intrinsics.checkNotNullExpressionValue(customTextView, "view.item_dialog_child_notes_tv_name");
            nameView = customTextView;
            CustomTextView customTextView2 = (CustomTextView) view.findViewById(ViewIds.item_dialog_child_notes_tv_note);
            Intrinsics.checkNotNullExpressionValue(customTextView2, "view.item_dialog_child_notes_tv_note");
            notesView = customTextView2;
            CustomTextView customTextView3 = (CustomTextView) view.findViewById(ViewIds.item_dialog_child_notes_tv_staff);
            Intrinsics.checkNotNullExpressionValue(customTextView3, "view.item_dialog_child_notes_tv_staff");
            this.staffView = customTextView3;
        }
    }
}
