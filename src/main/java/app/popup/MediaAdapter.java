/*
 * Shows a form's media list as thumbnails, with one add slot at the end. getItemCount reports one
 * more than the list size, getItemViewType gives the last position the add type, and only
 * removable holders are filled from the list. Each holder wires its click once, in its
 * constructor: a thumbnail's remove button goes to one listener, and the whole add slot goes to
 * another. A media item that has an uploaded URL loads its remote thumbnail; otherwise the local
 * file's thumbnail is shown.
 */
package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import app.childcare.api.AppUtils;
import app.api.ViewClickListener;
import listener.ItemClickListener;

/**
 * The picked media of a form, one removable thumbnail each, followed by one add slot. A tap on the
 * add slot reaches the context's onItemClick with a null item (app.api.ViewClickListener kind 6); a
 * tap on a remove button drops that item (ViewClickListener2 kind 3). The context must implement
 * ItemClickListener.
 */
public final class MediaAdapter extends BaseListAdapter<MediaEntity> {
    public final Context context;
    public final ItemClickListener itemClickListener;

    public MediaAdapter(Context context) {
        this.context = context;
        // The cast happens at construction, so a context that is not an ItemClickListener fails
        // here with ClassCastException, not on the first tap.
        this.itemClickListener = (ItemClickListener) context;
    }

    public final java.util.ArrayList<MediaEntity> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // An empty list gives a count of 1, so only the add slot shows. For example, 3 media give
        // 4 rows: positions 0 to 2 are thumbnails and position 3 is the add slot.
        return getDataList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This must match getItemCount: the position equal to the list size is the add slot, so
        // onBindViewHolder never calls get on it.
        return position < getDataList().size() ? RemovableItemViewHolder.VIEW_TYPE : AddItemViewHolder.VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == AddItemViewHolder.VIEW_TYPE) {
            return new AddItemViewHolder(inflater.inflate(R.layout.item_media_add, parent, false));
        }
        return new RemovableItemViewHolder(inflater.inflate(R.layout.item_media_removable, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The add slot has no data to bind, and returning early also keeps get(position) from
        // reading one past the end of the list.
        if (!(viewHolder instanceof RemovableItemViewHolder)) {
            return;
        }
        RemovableItemViewHolder holder = (RemovableItemViewHolder) viewHolder;
        MediaEntity media = getDataList().get(position);
        // Media not uploaded yet show a thumbnail of the local file; uploaded ones load their
        // thumbnail URL.
        if (TextUtils.isEmpty(media.getUploadedUrl())) {
            AppUtils.INSTANCE.loadMediaThumbnail(context, holder.thumbnail, media, false, true);
        } else {
            AppUtils.INSTANCE.loadImagePlaceholder(context, holder.thumbnail, media.getThumbnail(), 1);
        }
    }

    public final class RemovableItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The two view types only need to differ, because onCreateViewHolder checks for the add
         * type and treats any other value as removable.
         */
        public static final int VIEW_TYPE = 0;
        public final ImageView thumbnail;
        public final ImageView removeButton;

        public RemovableItemViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.item_media_removable_imv_thumb);
            removeButton = view.findViewById(R.id.item_media_removable_btn_remove);
            // The remove listener gets the adapter and this holder, not a fixed position, because
            // the same holder is reused for different items.
            removeButton.setOnClickListener(new ViewClickListener2(MediaAdapter.this, this));
        }
    }

    public final class AddItemViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 1;

        public AddItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(new ViewClickListener(MediaAdapter.this));
        }
    }
}
