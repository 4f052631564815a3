/*
 * Handles the actions of one bound message row and turns them into adapter or activity work. A
 * post completion goes to the adapter's click listener. An edit request opens AddMessageActivity
 * for the given entity. A refresh takes the entity out of the adapter's list.
 */
package app.media2;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.messageboard.add.AddMessageActivity;

import listener.ItemClickListener;
import app.message.MessageListener;

public final class MessageCallback implements MessageListener {
    public final MessageBoardAdapter adapter;
    public final int position;
    public final MediaEntity entity;
    public final MessageBoardAdapter.MediaViewHolder holder;

    @Override
    public void onPosted(boolean z) {
        ItemClickListener itemClickListener = this.adapter.clickListener;
        if (itemClickListener != null) {
            // Passes the holder's MessageView and the index captured at bind time. Unlike
            // onRefresh, this path does not look the index up again.
            itemClickListener.onItemClick(this.entity, this.holder.messageView, this.position);
        }
    }

    public MessageCallback(MessageBoardAdapter messageBoardAdapter, int i, MediaEntity mediaEntity, MessageBoardAdapter.MediaViewHolder mediaViewHolder) {
        this.adapter = messageBoardAdapter;
        this.position = i;
        this.entity = mediaEntity;
        this.holder = mediaViewHolder;
    }

    @Override
    public void onMediaChanged(MediaEntity mediaEntity) {
        ComponentActivity baseActivity = (BaseActivity) this.adapter.getContext();
        Intent intent = new Intent(baseActivity, AddMessageActivity.class);
        intent.putExtra("intent_program_detail", mediaEntity);
        // Request code 10 marks this launch when the result comes back to the activity's
        // onActivityResult.
        baseActivity.startActivityForResult(intent, 10);
    }

    @Override
    public void onRefresh() {
        // Looks up the entity's current index, and the list removal and the adapter notification
        // both use that same index.
        int currentPosition = this.adapter.dataList.indexOf(this.entity);
        // If the entity is no longer in the list, for example after an earlier refresh, neither
        // the list nor the adapter is touched.
        if (currentPosition < 0) {
            return;
        }
        this.adapter.dataList.remove(currentPosition);
        this.adapter.onItemRemoved(currentPosition);
    }
}
