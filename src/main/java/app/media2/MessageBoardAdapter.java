/*
 * Shows message-board items in a RecyclerView, where each row is a MessageView bound to one
 * MediaEntity from dataList. Each bind gives the view a new MessageCallback holding this adapter,
 * the row position, the entity and the holder, so the row's actions can reach back into the
 * adapter. onItemRemoved is how such a callback reports a row it has already taken out of
 * dataList. The constructor uses one activity as both context and click listener.
 */
package app.media2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.messageview.MessageView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import listener.ItemClickListener;
import app.resources.ViewIds;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class MessageBoardAdapter extends BaseListAdapter {

    /** The row at position has left dataList. */
    public final void onItemRemoved(int position) {
        // The item must already be gone from dataList, so the adapter's count matches when
        // RecyclerView applies the removal.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        Object baseEntity = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(baseEntity, "adapterItems[position]");
        Collection<?> allComments = ((MediaEntity) baseEntity).getAllComments();
        // Messages without comments use view type 0, messages with comments type 1.
        if (allComments == null || allComments.isEmpty()) {
            return 0;
        }
        return 1;
    }

    public MessageBoardAdapter(BaseActivity baseActivity) {
        this.context = baseActivity;
        // Throws ClassCastException unless the activity implements ItemClickListener.
        this.clickListener = (ItemClickListener) baseActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row is inflated from item_message_board, whichever view type getItemViewType
        // returned.
        View inflateLayout = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_message_board, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflateLayout, "view");
        return new MediaViewHolder(inflateLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(mediaViewHolder, "holder");
        Object baseEntity = this.dataList.get(i);
        Intrinsics.checkNotNullExpressionValue(baseEntity, "adapterItems[position]");
        MediaEntity mediaEntity = (MediaEntity) baseEntity;
        // The callback keeps the bind-time index. onRefresh looks the entity up again instead.
        mediaViewHolder.messageView.setMedia((BaseActivity) getContext(), mediaEntity, new MessageCallback(this, i, mediaEntity, mediaViewHolder));
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public final MessageView messageView;

        public MediaViewHolder(View view) {
            super(view);
            // The MessageView is found once per holder and reused on every later bind.
            MessageView messageView = (MessageView) view.findViewById(ViewIds.item_message_board);
            Intrinsics.checkNotNullExpressionValue(messageView, "view.item_message_board");
            this.messageView = messageView;
        }
    }
}
