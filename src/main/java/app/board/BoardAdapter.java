/*
 * Binds a list of board entities into RecyclerView rows, each showing the board name, a
 * date-and-creator line, an edit icon and a horizontal strip of staff avatars. The constructor
 * reads the signed-in user id from shared preferences once and treats the hosting activity as the
 * item click listener. onCreateViewHolder inflates each row, BoardViewHolder finds and wires its
 * views, and onBindViewHolder fills them for each position. The staff strip gets a new
 * BoardMemberAdapter on every bind, which handles avatar loading.
 */
package app.board;

import android.content.SharedPreferences;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import app.api.BaseListAdapter;
import app.api.ClickHandler;
import app.api.ViewClickListener;
import app.attendance.ViewInflater;
import app.childcare.api.PrefsStore;
import listener.ItemClickListener;
import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BoardAdapter extends BaseListAdapter {

    /**
     * Compared with each board's creator id to decide whether the edit icon shows.
     */
    public final String currentUserId;

    public BoardAdapter(BaseActivity context, List<BoardEntity> objects) {
        // Falls back to an empty string when the preference store is not set up and when the
        // stored value is null, so currentUserId is never null.
        String id = "";
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String storedId = preferences.getString("pref_user_id", "");
            if (storedId != null) {
                id = storedId;
            }
        }
        currentUserId = id;
        this.context = context;
        setItems(objects);
        // The activity must implement ItemClickListener, or this cast throws ClassCastException
        // when the adapter is built.
        clickListener = (ItemClickListener) context;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BoardAdapter.BoardViewHolder boardViewHolder = (BoardViewHolder) holder;
        Intrinsics.checkNotNullParameter(boardViewHolder, "holder");
        Object adapterItem = dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(adapterItem, "adapterItems[position]");
        BoardEntity boardEntity = (BoardEntity) adapterItem;
        // Only boards whose creator id equals the current user id show the edit icon; areEqual
        // compares without failing on a null creator id.
        boardViewHolder.editView.setVisibility((Intrinsics.areEqual(boardEntity.getCreatorId(), currentUserId)) ? View.VISIBLE : View.GONE);
        BaseEntity.DateEntity dateAdded = boardEntity.getDateAdded();
        // Formats the added date with the pattern dd MMM, so in an English locale the line reads
        // like "05 Mar - " followed by the creator name.
        String dateString = dateAdded == null ? null : dateAdded.getDateString("dd MMM");
        String creator = boardEntity.getCreator();
        String createdByText = dateString + " - " + creator;
        boardViewHolder.nameView.setText(boardEntity.getName());
        boardViewHolder.createdByView.setText(createdByText);
        // A null or empty staff list hides the strip; otherwise a fresh member adapter replaces
        // whatever a recycled holder last showed.
        boolean isNullOrEmpty = boardEntity.getStaff() == null || boardEntity.getStaff().isEmpty();
        if (isNullOrEmpty) {
            boardViewHolder.staffList.setVisibility(View.GONE);
        } else {
            boardViewHolder.staffList.setVisibility(View.VISIBLE);
            BoardMemberAdapter memberAdapter = new BoardMemberAdapter(getContext(), boardEntity.getStaff());
            boardViewHolder.staffList.setAdapter(memberAdapter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_board, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new BoardViewHolder(view);
    }

    public final class BoardViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public final TextView createdByView;

        public final ImageView editView;

        public final RecyclerView staffList;
        public static final int DEFAULT_VIEW_TYPE = 0;

        public BoardViewHolder(View view) {
            super(view);

            CustomClickTextView tvName = view.findViewById(ViewIds.item_board_tv_name);
            Intrinsics.checkNotNullExpressionValue(tvName, "view.item_board_tv_name");
            nameView = tvName;
            CustomClickTextView tvCreateBy = view.findViewById(ViewIds.item_board_tv_created_by);
            Intrinsics.checkNotNullExpressionValue(tvCreateBy, "view.item_board_tv_created_by");
            createdByView = tvCreateBy;
            CustomImageButton imvEdit = view.findViewById(ViewIds.item_board_imv_edit);
            Intrinsics.checkNotNullExpressionValue(imvEdit, "view.item_board_imv_edit");
            editView = imvEdit;
            RecyclerView rvStaff = view.findViewById(ViewIds.item_board_rv_staff);
            Intrinsics.checkNotNullExpressionValue(rvStaff, "view.item_board_rv_staff");
            staffList = rvStaff;
            // The edit icon and the whole row each get their own listener built from this holder.
            editView.setOnClickListener(new ClickHandler(this));
            view.setOnClickListener(new ViewClickListener(this));
            Context ctx = BoardAdapter.this.getContext();
            // Gives the staff strip a horizontal, non-reversed layout manager once per holder, so
            // each bind only has to swap the adapter; fixed size tells RecyclerView that item
            // changes do not resize the strip.
            RecyclerView rv = view.findViewById(ViewIds.item_board_rv_staff);
            LinearLayoutManagerWrapper wp = new LinearLayoutManagerWrapper(ctx, LinearLayoutManager.HORIZONTAL, false);
            if (rv != null) {
                rv.setHasFixedSize(true);
                rv.setLayoutManager(wp);
            }
        }

        public final void onClick(View v) {
            // Uses the position at click time rather than at bind time, so a row that has moved
            // reports its current item; checkNotNull throws if no click listener is set.
            Object adapterItem = dataList.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(adapterItem, "adapterItems[adapterPosition]");
            BoardEntity boardEntity = (BoardEntity) adapterItem;
            ItemClickListener itemClickListener = clickListener;
            Intrinsics.checkNotNull(itemClickListener);
            itemClickListener.onItemClick(boardEntity, v, getAdapterPosition());
        }
    }
}
