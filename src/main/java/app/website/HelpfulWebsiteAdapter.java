/*
 * Lists helpful website entries as rows with a title and a summary. Taps on each row's item layout
 * go to ClickDispatcher, given the adapter and the holder. The ItemClickListener passed to the
 * constructor is stored in the adapter's clickListener field.
 */
package app.website;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseListAdapter;

import app.attendance.ClickDispatcher;
import app.attendance.ViewInflater;
import app.resources.ViewIds;

import java.util.List;

import listener.ItemClickListener;

public final class HelpfulWebsiteAdapter extends BaseListAdapter {

    /**
     * Unlike the other list adapters here, this one stores no Context.
     */
    public HelpfulWebsiteAdapter(List<? extends SettingEntity> items,
                                 ItemClickListener clickListener) {
        setItems(items);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_helpful_website, parent, false);
        return new WebsiteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        WebsiteHolder holder = ((WebsiteHolder) vh);
        // Items must be SettingEntity; the title and summary are set again on every bind.
        SettingEntity item = (SettingEntity) dataList.get(position);

        holder.descView.setText(item.getSummary());
        holder.titleView.setText(item.getTitle());
    }

    /**
     * An inner class, so the click dispatcher can reach the adapter that made the holder.
     */
    public final class WebsiteHolder extends RecyclerView.ViewHolder {
        public static final int defaultPosition = 0;
        public static final int ITEM_TYPE = 0;

        public TextView descView, titleView;

        public WebsiteHolder(View itemView) {
            super(itemView);

            // The casts require CustomClickTextView for both text ids in item_helpful_website.
            descView = (CustomClickTextView) itemView.findViewById(ViewIds.item_website_tv_des);
            titleView = (CustomClickTextView) itemView.findViewById(ViewIds.item_website_tv_title);

            ((LinearLayout) itemView.findViewById(ViewIds.item_website_ll)).setOnClickListener(new ClickDispatcher(HelpfulWebsiteAdapter.this, this));
        }
    }
}
