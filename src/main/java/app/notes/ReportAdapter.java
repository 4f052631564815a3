/*
 * Shows report entries as private-note cards, each with the staff name, the date added, the note
 * text and a horizontal strip of attached media. Each card's strip gets a new NoteMediaAdapter
 * built from the entry's comma-separated media URL, or is hidden when that URL is null or empty.
 * Every holder sets up its strip's horizontal layout manager once, when it is created, so binding
 * only swaps adapters.
 */
package app.notes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.api.BaseListAdapter;

import app.attendance.ViewInflater;

import java.util.List;

import app.resources.ViewIds;

public final class ReportAdapter extends BaseListAdapter {

    public final class PrivateNoteViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final RecyclerView mediaList;
        public final TextView notesView;
        public final TextView staffView;

        public PrivateNoteViewHolder(View view) {
            super(view);
            TextView textView = (CustomClickTextView) view.findViewById(ViewIds.item_private_note_tv_staff);
            this.staffView = textView;
            TextView textView2 = (CustomClickTextView) view.findViewById(ViewIds.item_private_note_tv_date);
            this.dateView = textView2;
            TextView textView3 = (CustomClickTextView) view.findViewById(ViewIds.item_private_note_tv_note);
            this.notesView = textView3;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.item_private_note_rv_media);
            this.mediaList = recyclerView;
            // Uses the adapter's context, which the constructor sets before any holder can be
            // created.
            Context context = ReportAdapter.this.getContext();
            LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL, false);
            // Tells the strip that its size does not depend on its adapter's contents, so changing
            // the contents does not force a relayout.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManagerWrapper);
        }
    }


    public ReportAdapter(Context context, List<ReportEntity> list) {
        this.context = context;
        setItems(list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PrivateNoteViewHolder privateNoteViewHolder = (PrivateNoteViewHolder) viewHolder;
        Object obj = this.dataList.get(i);
        ReportEntity reportEntity = (ReportEntity) obj;
        privateNoteViewHolder.staffView.setText(reportEntity.getStaff());
        TextView textView = privateNoteViewHolder.dateView;
        BaseEntity.DateEntity dateAdded = reportEntity.getDateAdded();
        // The date is formatted as a four-digit year, month and day joined by dashes.
        textView.setText(dateAdded.getDateString("yyyy-MM-dd"));
        privateNoteViewHolder.notesView.setText(reportEntity.getNotes());
        String mediaUrl = reportEntity.getMediaUrl();
        // Holders are recycled, so visibility is set on both paths. A strip hidden for one entry
        // must become visible again when the holder is reused for an entry that has media.
        if (mediaUrl == null || mediaUrl.length() == 0) {
            privateNoteViewHolder.mediaList.setVisibility(View.GONE);
            return;
        }
        privateNoteViewHolder.mediaList.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = privateNoteViewHolder.mediaList;
        Context context = getContext();
        // A new media adapter is built on every bind, replacing whatever the recycled strip showed
        // before.
        recyclerView.setAdapter(new NoteMediaAdapter(context, reportEntity.getMediaUrl()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflateLayout = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_private_note, viewGroup, false);
        return new PrivateNoteViewHolder(inflateLayout);
    }
}
