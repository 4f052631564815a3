/*
 * Keeps each media item's checked flag in step with its row's checkbox, then reports every toggle
 * to the adapter's click listener with the comma-joined URLs from getCheckedUrls, the checkbox and
 * the row position.
 */
package app.media;

import android.widget.CompoundButton;

import listener.ItemClickListener;

import au.com.dortelio.entity.MediaEntity;

import java.util.Objects;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final MediaAdapter adapter;
    public final MediaAdapter.MediaViewHolder holder;

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        ((MediaEntity)this.adapter.dataList.get(this.holder.getAdapterPosition())).setChecked(checked);
        final ItemClickListener clickListener = this.adapter.clickListener;
        // Throws NullPointerException if the adapter has no listener, after the entity's flag has
        // already been updated.
        Objects.requireNonNull(clickListener);
        clickListener.onItemClick(this.adapter.getCheckedUrls(), compoundButton, this.holder.getAdapterPosition());
    }

    public CheckChangeListener(final MediaAdapter adapter, final MediaAdapter.MediaViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
