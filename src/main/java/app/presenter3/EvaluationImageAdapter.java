/*
 * Shows a list of image URL strings as square thumbnails in a RecyclerView. The constructor stores
 * the list through setItems. onCreateViewHolder inflates one item layout per holder.
 * onBindViewHolder loads the URL at the bound position into that holder's image and attaches a
 * click listener that carries the adapter and the position.
 */
package app.presenter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.SquareImageView;

import app.childcare.api.AppUtils;

import app.clicks.ItemClickListener;

import app.resources.ViewIds;

import app.api.BaseListAdapter;

import java.util.List;

public final class EvaluationImageAdapter extends BaseListAdapter<String> {
    /**
     * Keeps the third constructor argument as given. ProgramAdapter passes the full comma-joined
     * media string that the list was split from.
     */
    public final String mediaUrl;

    public EvaluationImageAdapter(Context context, List<String> list, String str) {
        this.mediaUrl = str;
        this.context = context;
        setItems(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_evaluation_image, viewGroup, false);
        return new ImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        List<? extends String> items = getItems();
        // With a null list or a null entry the holder is left untouched, so a recycled holder
        // keeps the image and listener of its earlier position.
        if (items != null) {
            String str = items.get(i);
            if (str != null) {
                // The square placeholder drawable is shown until the resized image at this URL has
                // loaded.
                AppUtils.INSTANCE.loadResizedImage(getContext(), imageViewHolder.imageView, str, R.drawable.imv_placeholder_square, 0);
                // A fresh listener is made on every bind, so the position it carries always
                // matches the item just bound.
                imageViewHolder.imageView.setOnClickListener(new ItemClickListener(this, i));
            }
        }
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final SquareImageView imageView;

        public ImageViewHolder(View view2) {
            super(view2);
            SquareImageView squareImageView = (SquareImageView) view2.findViewById(ViewIds.evaluation_imv_temp);
            this.imageView = squareImageView;
        }
    }
}
