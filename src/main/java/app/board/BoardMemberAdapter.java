/*
 * Feeds a list of staff users into a row of circular avatar images, one per user. The constructor
 * requires a non-null context, which is used both to inflate each item layout and to load avatars.
 * Binding passes each user's staff id to AppUtils.loadAvatar under the category staff.
 */
package app.board;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BoardMemberAdapter extends BaseListAdapter {

    /**
     * BoardAdapter builds one of these for each board's staff strip; a null ctx throws before any
     * items are set.
     */
    public BoardMemberAdapter(Context ctx, List<UserEntity> objects) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        setContext(ctx);
        setItems(objects);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BoardMemberAdapter.MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
        Intrinsics.checkNotNullParameter(memberViewHolder, "holder");
        Object adapterItem = dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(adapterItem, "adapterItems[position]");
        UserEntity userEntity = (UserEntity) adapterItem;
        // The avatar is looked up by staff id under the staff category, with the final flag passed
        // as false.
        AppUtils.INSTANCE.loadAvatar(getContext(), memberViewHolder.avatarView, userEntity.getStaffId(), "staff", false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_board_member, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(mCtx).inflate(R.lay…rd_member, parent, false)");
        return new MemberViewHolder(view);
    }

    public final class MemberViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatarView;

        public MemberViewHolder(View view) {
            super(view);
            CircularImageView imageMember = view.findViewById(ViewIds.item_board_member_imv);
            Intrinsics.checkNotNullExpressionValue(imageMember, "view.item_board_member_imv");
            avatarView = imageMember;
        }
    }
}
