/*
 * Shows board cards in a draggable column: each BoardEntity becomes a card with its description, a
 * horizontal strip of staff, the first of its media images and a colour bar for its relevance. The
 * constructor hands the list to the drag library's mItemList, which getData, getUniqueItemId and
 * onBindViewHolder all read. onCreateViewHolder inflates a card, BoardViewHolder finds its views,
 * wires the click and sets up the staff strip once per holder, and onBindViewHolder then fills
 * those views for each position.
 */
package app.clicks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.attendance.ViewInflater;
import app.board.BoardMemberAdapter;
import app.childcare.api.AppUtils;
import app.listener.OnItemClickListener;
import app.resources.ViewIds;

import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.ScalingImageView;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.Collection;
import java.util.List;

import kotlin.text.StringsKt;

public final class BoardAdapter extends DragItemAdapter<BoardEntity, BoardAdapter.BoardViewHolder> {
    /**
     * Each BoardViewHolder passes this value to its super constructor, so it must be set before
     * any holder is created, as the constructor does.
     */
    public final boolean expanded;
    public final Context context;
    public final List<BoardEntity> boards;
    public final OnItemClickListener callback;

    public BoardAdapter(Context context, List list, OnItemClickListener callback, boolean expanded, int defaults) {
        super();
        // bit 3 of the defaults mask makes expanded fall back to true
        boolean resolved = (defaults & 8) != 0 ? true : expanded;
        this.expanded = resolved;
        this.context = context;
        this.boards = list;
        this.callback = callback;
        // boards and mItemList start as the same list object, and notifyDataSetChanged then draws
        // the column from it.
        mItemList = list;
        notifyDataSetChanged();
    }

    // The board details screen's form; mask 8 gives expanded its default, true.
    public BoardAdapter(Context context, List<BoardEntity> list, OnItemClickListener callback) {
        this(context, list, callback, false, 8);
    }

    /** The cards of this column, in display order. */
    public final List<BoardEntity> getData() {
        return mItemList;
    }

    @Override
    public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_board_item, parent, false);
        return new BoardViewHolder(view);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The drag library tells cards apart by this value, which is taken from the entity's long
        // id at that position.
        List<BoardEntity> list = mItemList;
        return list.get(position).getLongId();
    }

    @Override
    public void onBindViewHolder(BoardViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        List<BoardEntity> list = mItemList;
        BoardEntity entity = list.get(position);
        holder.description.setText(entity.getDescription());
        Collection staff = entity.getStaff();
        // A null or empty staff collection hides the strip. Otherwise a new BoardMemberAdapter is
        // built on every bind and replaces the one left from the view's previous card.
        if (staff == null || staff.isEmpty()) {
            holder.staffList.setVisibility(View.GONE);
        } else {
            holder.staffList.setVisibility(View.VISIBLE);
            BoardMemberAdapter memberAdapter = new BoardMemberAdapter(this.context, entity.getStaff());
            holder.staffList.setAdapter(memberAdapter);
        }
        String mediaUrl = entity.getMediaUrl();
        // The image is hidden when the url is null or empty.
        if (mediaUrl == null || mediaUrl.length() == 0) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // only the first of the comma separated media urls is shown
            String firstUrl = StringsKt.split(entity.getMediaUrl(), new String[]{","}, false, 0).get(0);
            // For "a.jpg,b.jpg" the split yields ["a.jpg", "b.jpg"] and only "a.jpg" is loaded; a
            // url without commas is loaded whole.
            AppUtils.INSTANCE.loadImageWithHolder(this.context, holder.image, firstUrl, 2);
        }
        String relevance = entity.getRelevance();
        int colorRes;
        if (relevance != null) {
            // The match is case-sensitive. success and Neutral give board_low, Moderate and info
            // give board_medium, and warning and Important give board_high. Any other string, such
            // as "Success", and null both give very_high.
            switch (relevance) {
                case "success":
                    colorRes = R.color.board_low;
                    break;
                case "Neutral":
                    colorRes = R.color.board_low;
                    break;
                case "Moderate":
                    colorRes = R.color.board_medium;
                    break;
                case "info":
                    colorRes = R.color.board_medium;
                    break;
                case "warning":
                    colorRes = R.color.board_high;
                    break;
                case "Important":
                    colorRes = R.color.board_high;
                    break;
                default:
                    colorRes = R.color.very_high;
                    break;
            }
        } else {
            colorRes = R.color.very_high;
        }
        holder.relevanceView.setBackgroundResource(colorRes);
    }

    public final class BoardViewHolder extends DragItemAdapter.ViewHolder {
        public static final int DEFAULT_VALUE = 0;
        public final TextView description;
        public final RecyclerView staffList;
        public final ScalingImageView image;
        public final View relevanceView;

        public BoardViewHolder(View view) {
            // The root id and expanded go to the drag library's ViewHolder; reading expanded from
            // the outer adapter is why this holder is an inner class.
            super(view, R.id.item_board_item_root, BoardAdapter.this.expanded);
            CustomClickTextView descriptionView = (CustomClickTextView) view.findViewById(ViewIds.item_board_item_tv_des);
            this.description = descriptionView;
            int staffListId = ViewIds.item_board_item_recycler_view_staff;
            RecyclerView staffView = (RecyclerView) view.findViewById(staffListId);
            this.staffList = staffView;
            ScalingImageView imageView = (ScalingImageView) view.findViewById(ViewIds.item_board_item_imv);
            this.image = imageView;
            View relevance = view.findViewById(ViewIds.item_board_item_v_relevance);
            this.relevanceView = relevance;
            // A click anywhere on the card goes to DispatchClickListener with this adapter, holder
            // and view.
            view.setOnClickListener(new DispatchClickListener(BoardAdapter.this, this, view));
            Context ctx = BoardAdapter.this.context;
            // The staff list is looked up a second time. The horizontal layout manager is set only
            // if the view exists, and fixed size tells RecyclerView that adapter changes leave the
            // strip's size unchanged.
            RecyclerView recyclerView = (RecyclerView) view.findViewById(staffListId);
            LinearLayoutManagerWrapper wrapper = new LinearLayoutManagerWrapper(ctx, RecyclerView.HORIZONTAL, false);
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(wrapper);
            }
        }
    }
}
