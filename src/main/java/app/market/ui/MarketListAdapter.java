/*
 * Binds market listing entities to the rows of a RecyclerView. The constructor stores the items,
 * takes the activity as the item click listener and reads the signed-in user id from shared
 * preferences once. Each bind then fills a row's title, formatted price, comment count and first
 * image. It shows the edit button only on rows whose entity user id matches that stored id.
 */
package app.market.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.resources.ViewIds;

import au.com.dortelio.entity.MarketEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import listener.ItemClickListener;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.List;

public final class MarketListAdapter extends BaseListAdapter {
    /**
     * Read once at construction, so later changes to the preference are not seen here; it is empty
     * when the preferences are not initialised or hold no value.
     */
    public final String userId;

    /**
     * Looks up the row's child views once per inflated row and wires the row click and the
     * edit-button click to listeners, each given this adapter and this holder.
     */
    public final class MarketViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView titleView;
        public final TextView priceView;
        public final TextView commentView;
        public final ImageView imageView;
        public final ImageView editButton;

        public MarketViewHolder(View view) {
            super(view);
            CustomTextView priceText = view.findViewById(ViewIds.item_buy_swap_sell_tv_price);
            this.priceView = priceText;
            CustomTextView titleText = view.findViewById(ViewIds.item_buy_swap_sell_tv_title);
            this.titleView = titleText;
            ScalingImageView image = view.findViewById(ViewIds.item_buy_swap_sell_imv);
            this.imageView = image;
            ImageView editIcon = view.findViewById(ViewIds.item_buy_swap_sell_btn_edit);
            this.editButton = editIcon;
            CustomTextView commentText = view.findViewById(ViewIds.item_buy_swap_sell_tv_comment);
            this.commentView = commentText;
            view.setOnClickListener(new ViewClickListener2(MarketListAdapter.this, this));
            this.editButton.setOnClickListener(new ClickListener(MarketListAdapter.this, this));
        }
    }

    public MarketListAdapter(final BaseActivity baseActivity, List<MarketEntity> list) {
        super();
        this.context = baseActivity;
        setItems(list);
        // The activity passed in must implement ItemClickListener, otherwise this cast throws
        // ClassCastException.
        this.clickListener = (ItemClickListener) baseActivity;
        SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
        String stringPref = "";
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("pref_user_id", "");
            stringPref = string != null ? string : stringPref;
        }
        this.userId = stringPref;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewInflater.inflate(viewGroup, "parent", R.layout.item_buy_swap_sell, viewGroup, false);
        return new MarketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MarketViewHolder marketViewHolder = (MarketViewHolder) viewHolder;
        Object obj = this.getItems().get(position);
        MarketEntity marketEntity = (MarketEntity) obj;
        // Rows are recycled, so each bind sets every visibility again.
        // Otherwise a hidden view would carry over from an earlier item.
        marketViewHolder.priceView.setVisibility(View.VISIBLE);
        marketViewHolder.titleView.setVisibility(View.VISIBLE);
        marketViewHolder.imageView.setVisibility(View.VISIBLE);
        // Only the owner of the listing may edit it
        if (this.userId.equals(marketEntity.getUserId())) {
            marketViewHolder.editButton.setVisibility(View.VISIBLE);
        } else {
            marketViewHolder.editButton.setVisibility(View.GONE);
        }
        marketViewHolder.titleView.setText(marketEntity.getTitle());
        // A price that parses as a number gets a dollar prefix, so 12.5 shows as $12.5, while text
        // such as Free is shown unchanged.
        CharSequence price = StringsKt.toDoubleOrNull(marketEntity.getPrice()) == null ? marketEntity.getPrice() : String.format("$%s", new Object[]{marketEntity.getPrice()});
        TextView commentView = marketViewHolder.commentView;
        Collection<?> messageComments = marketEntity.getMessageComments();
        // A null or empty comment collection shows 0; otherwise the collection size is shown, so
        // three comments show 3.
        boolean noComments = true;
        if (messageComments != null && !messageComments.isEmpty()) {
            noComments = false;
        }
        commentView.setText(noComments ? "0" : String.valueOf(marketEntity.getMessageComments().size()));
        marketViewHolder.priceView.setText(price);
        // The media URL field holds comma-separated URLs and only the first is loaded, so a,b
        // loads a; R.drawable.ic_type_image and 0 are also passed to the loader.
        List<String> split = StringsKt.split(marketEntity.getMediaurl(), new String[]{","}, false, 0);
        AppUtils.INSTANCE.loadResizedImage(getContext(), marketViewHolder.imageView, split.get(0), R.drawable.ic_type_image, 0);
    }
}
