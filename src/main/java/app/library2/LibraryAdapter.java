/*
 * RecyclerView adapter that shows one row per LibraryEntity in the inherited dataList.
 * onCreateViewHolder inflates the item layout, and the holder looks up its five child views once
 * and attaches a row click listener built from the adapter and holder. onBindViewHolder then fills
 * those cached views from the entity at the given position. The constructing activity serves as
 * both the context and the item click listener.
 */
package app.library2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryAdapter extends BaseListAdapter {

    /**
     * Caches a row's child views so that binding does no view lookups; it expects a view inflated
     * from item_library.
     */
    public final class LibraryViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView descriptionView;
        public final TextView isbnView;
        public final TextView statusView;
        public final ImageView thumbView;
        public final TextView titleView;

        /**
         * Each lookup is checked for null, so a layout missing any of these ids throws here
         * instead of failing later during binding.
         */
        public LibraryViewHolder(View view) {
            super(view);
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.item_library_tv_status);
            Intrinsics.checkNotNullExpressionValue(customTextView, "view.item_library_tv_status");
            this.statusView = customTextView;
            CustomTextView customTextView2 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_title);
            Intrinsics.checkNotNullExpressionValue(customTextView2, "view.item_library_tv_title");
            this.titleView = customTextView2;
            CustomTextView customTextView3 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_des);
            Intrinsics.checkNotNullExpressionValue(customTextView3, "view.item_library_tv_des");
            this.descriptionView = customTextView3;
            CustomTextView customTextView4 = (CustomTextView) view.findViewById(ViewIds.item_library_tv_isbn);
            Intrinsics.checkNotNullExpressionValue(customTextView4, "view.item_library_tv_isbn");
            this.isbnView = customTextView4;
            ScalingImageView scalingImageView = (ScalingImageView) view.findViewById(ViewIds.item_library_imv_thumb);
            Intrinsics.checkNotNullExpressionValue(scalingImageView, "view.item_library_imv_thumb");
            this.thumbView = scalingImageView;
            // The listener is attached once per holder rather than per bind, so recycled rows keep
            // it.
            view.setOnClickListener(new ViewClickListener2(LibraryAdapter.this, this));
        }
    }

    /**
     * The activity must also implement ItemClickListener, or this cast throws a
     * ClassCastException.
     */
    public LibraryAdapter(BaseActivity baseActivity) {
        this.context = baseActivity;
        this.clickListener = (ItemClickListener) baseActivity;
    }

    /**
     * The status label uses GONE rather than INVISIBLE, so rows that are not borrowed collapse
     * its space.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LibraryViewHolder libraryViewHolder = (LibraryViewHolder) holder;
        Intrinsics.checkNotNullParameter(libraryViewHolder, "holder");
        // position must be inside dataList, and every element must be a LibraryEntity for the cast
        // below to succeed.
        Object item = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        LibraryEntity libraryEntity = (LibraryEntity) item;
        // stringPlus appends the ISBN straight after "ISBN:" with no space; a null ISBN yields
        // "ISBN:null".
        String isbnText = Intrinsics.stringPlus("ISBN:", libraryEntity.getIsbnNumber());
        libraryViewHolder.titleView.setText(libraryEntity.getTitle());
        libraryViewHolder.descriptionView.setText(libraryEntity.getDescription());
        libraryViewHolder.isbnView.setText(isbnText);
        AppUtils.INSTANCE.loadResizedImage(getContext(), libraryViewHolder.thumbView, libraryEntity.getPicture(), R.drawable.imv_placeholder_square, 0);
        // The status label is only shown for borrowed items
        libraryViewHolder.statusView.setVisibility((TextUtils.isEmpty(libraryEntity.getStatus()) || !Intrinsics.areEqual(libraryEntity.getStatus(), "borrowed")) ? View.GONE : View.VISIBLE);
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateLayout = ViewInflater.inflateLayout(parent, "parent", R.layout.item_library, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflateLayout, "view");
        return new LibraryViewHolder(inflateLayout);
    }
}
