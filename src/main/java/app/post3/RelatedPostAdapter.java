/*
 * Recycler adapter that lists posts as rows with a checkbox and a one-line summary. Each bind
 * mirrors the item's selected flag on the checkbox and records that item in selectedEntity when it
 * is selected. The summary is the title, or the post text when the title is empty, with line
 * breaks stripped, cut to a resource-defined length plus an ellipsis, and followed by the added
 * date when present. Row clicks go to ClickDispatcher together with this adapter and the holder.
 */
package app.post3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;

import app.attendance.ClickDispatcher;

import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RelatedPostAdapter extends BaseListAdapter
{
    /**
     * Set only during binding and never cleared here, so it holds the most recently bound selected
     * item.
     */
    @Nullable
    public MediaEntity selectedEntity;

    public RelatedPostAdapter(@NonNull Context context) {
        super();
        this.context = (Context)context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_post, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026ated_post, parent, false)");
        return new RelatedPostHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // dataList is the inherited backing list, and its items must be MediaEntity or the cast
        // fails.
        final MediaEntity item = (MediaEntity)this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        final MediaEntity entity = item;
        final RelatedPostHolder relatedPostHolder = (RelatedPostHolder)holder;
        relatedPostHolder.getCheckBox().setChecked(entity.isSelected());
        if (entity.isSelected()) {
            this.selectedEntity = entity;
        }
        final String title = entity.getTitle();
        final boolean b = title == null || title.length() == 0;
        String s;
        if (b) {
            s = entity.getPost();
        }
        else {
            s = entity.getTitle();
        }
        // Throws when the title is empty and the post is also null.
        Intrinsics.checkNotNull(s);
        int n = 0;
        // Newlines and carriage returns are removed rather than replaced with spaces, so the
        // text's lines join directly.
        String s2 = StringsKt.replace(StringsKt.replace((String)s, "\n", "", false), "\r", "", false);
        final int integer = this.getContext().getResources().getInteger(R.integer.related_post_max_char);
        // With a limit of 40, for example, a 50-character text keeps its first 40 characters and
        // gains "...", giving 43.
        if (s2.length() > integer) {
            final String substring = s2.substring(0, integer);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            s2 = Intrinsics.stringPlus(substring, "...");
        }
        // n acts as a flag, set to 1 only when an added date exists.
        if (entity.getDateAdded() != null) {
            n = 1;
        }
        String s3;
        if (n != 0) {
            final StringBuilder sb = new StringBuilder();
            sb.append(s2);
            sb.append(" (");
            sb.append(entity.getDateAdded().getDateString("MMM dd, yyyy"));
            sb.append(')');
            s3 = sb.toString();
        }
        else {
            s3 = s2;
        }
        relatedPostHolder.getPostText().setText(s3);
    }

    /**
     * An inner class, so its click listener can be given the enclosing adapter.
     */
    public final class RelatedPostHolder extends RecyclerView.ViewHolder
    {
        public static final int defaultValue = 0;
        private final TextView postText;
        private final CheckBox checkBox;

        public final TextView getPostText() {
            return this.postText;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public RelatedPostHolder(@NonNull final View view) {
            super(view);
            // Both views must exist in item_related_post, or the not-null check fails while the
            // holder is being built.
            final View viewById = view.findViewById(ViewIds.item_related_post_tv_post);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.item_related_post_tv_post");
            this.postText = (TextView)viewById;
            final View viewById2 = view.findViewById(ViewIds.item_related_post_cb_check);
            Intrinsics.checkNotNullExpressionValue(viewById2, "view.item_related_post_cb_check");
            this.checkBox = (CheckBox)viewById2;
            // The whole row receives the click, not just the checkbox.
            view.setOnClickListener(new ClickDispatcher(RelatedPostAdapter.this, this));
        }
    }
}
