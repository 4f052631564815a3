/*
 * Binds CalveLixEntity items into item_staff_news rows, each showing a title, a date and an
 * optional image. Taps on a row go through ClickDispatcher, and the activity, which must implement
 * ItemClickListener, is stored as the click listener. Taps on the image open a full preview
 * through CalveLixMediaListener. Every row is created with the same holder type.
 */
package calvelix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.ViewInflater;
import listener.ItemClickListener;

import au.com.dortelio.entity.CalveLixEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView;

import java.util.List;

public final class CalveLixAdapter extends BaseListAdapter
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CalveLixViewHolder h = (CalveLixViewHolder) holder;
        // dataList holds the items passed to setItems in the constructor; the cast requires them
        // to be CalveLixEntity.
        CalveLixEntity e = (CalveLixEntity) dataList.get(
                position);

        h.titleView.setText(e.getTitle().getRendered());
        // The content view shows the entry's date.
        h.contentView.setText(e.getDate());

        // The image needs acf and a non-empty URL; an empty-string URL, for example, hides it. The
        // GONE branch matters because RecyclerView reuses holders, which would otherwise keep the
        // previous item's image.
        if(e.getAcf() != null && e.getAcf().getImageUrl() != null
                && e.getAcf().getImageUrl().length() != 0) {
            h.mediaView.setVisibility(View.VISIBLE);
            h.mediaView.setMedia(e.getAcf()
                    .getImageUrl(),
                    new CalveLixMediaListener(this, e));
        }
        else {
            h.mediaView.setVisibility(View.GONE);
        }
    }

    public final class CalveLixViewHolder extends
            RecyclerView.ViewHolder
    {
        public static final int viewType = 0;

        public final TextView titleView;
        public final TextView contentView;
        public final PagerMediaView mediaView;

        public CalveLixViewHolder(View v)
        {
            super(v);
            titleView = v.findViewById(R.id.item_staff_news_tv_title);
            contentView = v.findViewById(
                    R.id.item_staff_news_tv_content);
            mediaView = v.findViewById(
                    R.id.item_staff_news_media_view);
            // Taps anywhere on the item view go through ClickDispatcher with this holder.
            v.findViewById(R.id.item_staff_news_view)
                    .setOnClickListener(
                            new ClickDispatcher(CalveLixAdapter.this, this));
        }
    }

    public CalveLixAdapter(BaseActivity c,
            List<CalveLixEntity> data)
    {
        context = c;
        setItems(data);
        // The activity is cast to ItemClickListener, so passing an activity that does not
        // implement it throws ClassCastException.
        clickListener = (ItemClickListener) c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every call inflates a new item_staff_news row through ViewInflater; viewType is not
        // used.
        return new CalveLixViewHolder(ViewInflater.inflateLayout(
                parent,
                "parent",
                R.layout.item_staff_news,
                parent,
                false));
    }
}
