/*
 * Shows a reflection's team members as avatar items in a RecyclerView, optionally followed by one
 * trailing add item. Every position uses the same layout and MemberViewHolder; the view type only
 * decides which of the two image views is visible and whether an avatar is loaded. When the add
 * item is enabled, the context passed in must implement ItemClickListener, and taps on the add
 * button go through a ClickHandler bound to this adapter.
 */
package app.reflection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.api.ClickHandler;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomImageButton;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReflectionMembersAdapter extends BaseListAdapter<UserEntity> {

    public final int memberViewType = 1;
    public final int addViewType = 2;
    /**
     * Fixed at construction; getItemCount and getItemViewType both depend on it, so the add slot
     * is always the last position.
     */
    public final boolean hasAddButton;

    public ReflectionMembersAdapter(@NotNull Context ctx, boolean showAddBtn, @NotNull List<UserEntity> members) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(members, "members");
        this.setContext(ctx);
        this.setItems(members);
        this.hasAddButton = showAddBtn;
        if (this.hasAddButton) {
            // The cast throws ClassCastException if the context is not an ItemClickListener;
            // without the add button the listener is never assigned here.
            this.clickListener = (ItemClickListener) ctx;
        }

    }

    @Override
    public int getItemCount() {
        // Example: three members with the add button give four items, positions 0 to 2 for members
        // and 3 for the add item.
        return this.hasAddButton ? this.dataList.size() + 1 : this.dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size exists only when the add slot is counted, so only that
        // position gets the add type.
        return this.hasAddButton && position == this.dataList.size() ? this.addViewType : this.memberViewType;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder returns a MemberViewHolder for every view
        // type.
        ReflectionMembersAdapter.MemberViewHolder viewHolder = (ReflectionMembersAdapter.MemberViewHolder) holder;
        if (this.getItemViewType(position) == this.memberViewType) {
            // Visibility is set both ways in each branch because a recycled holder may last have
            // shown the other item type.
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.memberImage.setVisibility(View.VISIBLE);
            Object item = this.dataList.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
            BaseEntity member = (UserEntity) item;
            // The avatar is loaded by the member id with the "staff" kind into the circular image
            // view.
            AppUtils.INSTANCE.loadAvatar(this.getContext(), viewHolder.memberImage, member.getId(), "staff", false);
        } else {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.memberImage.setVisibility(View.GONE);
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // viewType is not used; both item kinds share this one layout.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_reflection_member, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(mCtx).inflate(R.lay…on_member, parent, false)");
        return new ReflectionMembersAdapter.MemberViewHolder(view);
    }

    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView addButton;
        @NotNull
        public final ImageView memberImage;

        public MemberViewHolder(@NotNull View view) {
            super(view);
            CustomImageButton addView = (CustomImageButton) view.findViewById(ViewIds.item_imv_reflection_add);
            Intrinsics.checkNotNullExpressionValue(addView, "view.item_imv_reflection_add");
            this.addButton = addView;
            CircularImageView memberView = (CircularImageView) view.findViewById(ViewIds.item_imv_reflection_member);
            Intrinsics.checkNotNullExpressionValue(memberView, "view.item_imv_reflection_member");
            this.memberImage = memberView;
            // The listener is attached on every holder, but the button is only visible on the add
            // slot.
            this.addButton.setOnClickListener(new ClickHandler(ReflectionMembersAdapter.this));
        }
    }
}
