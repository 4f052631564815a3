/*
 * Drives an expandable list of timeline details, where each group entity has a title and child
 * entities, all drawn from the single item_timeline_info layout. Group rows show only the header
 * text with an expand-more or expand-less arrow. Child rows show either a user (avatar, name and
 * type) or an outcome text with an optional cup icon. The parent group's title decides which child
 * form appears, and the child's info text decides which cup appears, both by exact equality with
 * localised strings. The expandable base class calls the create and bind methods below.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.HomePopupEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import expandablelist.ChildViewHolder;
import expandablelist.ExpandableAdapter;
import expandablelist.GroupViewHolder;
import expandablemodel.ExpandableGroup;

import java.util.List;

import app.childcare.api.AppUtils;
import app.resources.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public final class TimelineInfoAdapter
        extends ExpandableAdapter<BaseEntity, BaseEntity, GroupViewHolder<BaseEntity, BaseEntity>, ChildViewHolder<BaseEntity>> {

    /**
     * Resolves the string resources that binding compares titles and info texts against, so a
     * title only matches when it equals the text from this context's resources.
     */
    public final Context context;

    public TimelineInfoAdapter(final Context context, final List<? extends BaseEntity> entities) {
        super(entities);

        this.context = context;
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupIndex, int itemIndex, Object item) {
        final TimelineInfoHolder timelineInfoHolder = (TimelineInfoHolder) holder;
        final HomePopupEntity homePopupEntity = (HomePopupEntity) item;
        // The parent group is taken from the base class's items by index, and its title decides
        // how this child renders.
        final BaseEntity group = items.get(groupIndex);

        // Child rows never show the header part of the shared layout.
        timelineInfoHolder.headerView.setVisibility(View.GONE);

        // "Likes" and "Viewed by" groups list users, other groups show an outcome text
        if (Intrinsics.areEqual(group.getGroupTitle(), context.getString(R.string.title_likes))
                || Intrinsics.areEqual(group.getGroupTitle(), context.getString(R.string.viewed_by))) {
            // Every view that either branch toggles is set explicitly, since a recycled holder may
            // last have shown the other form.
            timelineInfoHolder.cupView.setVisibility(View.GONE);
            timelineInfoHolder.outcomeView.setVisibility(View.GONE);
            timelineInfoHolder.infoLayout.setVisibility(View.VISIBLE);
            timelineInfoHolder.avatarView.setVisibility(View.VISIBLE);
            timelineInfoHolder.typeView.setVisibility(View.VISIBLE);
            timelineInfoHolder.nameView.setText(homePopupEntity.getUsername());
            timelineInfoHolder.typeView.setText(homePopupEntity.getUserType());

            // The avatar is keyed by the user's id and user type, the same type string shown in
            // the type label.
            AppUtils.INSTANCE.loadAvatar(context, timelineInfoHolder.avatarView,
                    homePopupEntity.getId(), homePopupEntity.getUserType(), false);
        } else {
            // The info text is matched against each cup string in turn. For example, an info equal
            // to the cup_safety text sets ic_cup_safety, while a text matching none of the five
            // hides the cup but is still shown.
            if (Intrinsics.areEqual(homePopupEntity.getInfo(), context.getString(R.string.cup_mastery))) {
                timelineInfoHolder.cupView.setVisibility(View.VISIBLE);
                timelineInfoHolder.cupView.setImageResource(R.drawable.ic_cup_mastery);
            } else if (Intrinsics.areEqual(homePopupEntity.getInfo(), context.getString(R.string.cup_connection))) {
                timelineInfoHolder.cupView.setVisibility(View.VISIBLE);
                timelineInfoHolder.cupView.setImageResource(R.drawable.ic_cup_connection);
            } else if (Intrinsics.areEqual(homePopupEntity.getInfo(), context.getString(R.string.cup_safety))) {
                timelineInfoHolder.cupView.setVisibility(View.VISIBLE);
                timelineInfoHolder.cupView.setImageResource(R.drawable.ic_cup_safety);
            } else if (Intrinsics.areEqual(homePopupEntity.getInfo(), context.getString(R.string.cup_fun))) {
                timelineInfoHolder.cupView.setVisibility(View.VISIBLE);
                timelineInfoHolder.cupView.setImageResource(R.drawable.ic_cup_fun);
            } else if (Intrinsics.areEqual(homePopupEntity.getInfo(), context.getString(R.string.cup_freedom))) {
                timelineInfoHolder.cupView.setVisibility(View.VISIBLE);
                timelineInfoHolder.cupView.setImageResource(R.drawable.ic_cup_freedom);
            } else {
                timelineInfoHolder.cupView.setVisibility(View.GONE);
            }

            // The outcome text shows whether or not a cup matched, and the user block is hidden.
            timelineInfoHolder.outcomeView.setText(homePopupEntity.getInfo());
            timelineInfoHolder.infoLayout.setVisibility(View.GONE);
            timelineInfoHolder.outcomeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupIndex, ExpandableGroup group) {
        final GroupHeaderHolder categoryHolder = (GroupHeaderHolder) holder;
        final BaseEntity groupEntity = (BaseEntity) group;

        // Group rows reuse the child layout but hide the info block and show only the header.
        categoryHolder.infoLayout.setVisibility(View.GONE);
        categoryHolder.headerView.setVisibility(View.VISIBLE);
        categoryHolder.headerView.setText(groupEntity.getGroupTitle());
        // The arrow follows the holder's expanded flag at bind time: ic_expand_less when expanded,
        // ic_expand_more when collapsed.
        categoryHolder.headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, categoryHolder.expanded ?
                R.drawable.ic_expand_less : R.drawable.ic_expand_more, 0);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timeline_info, parent, false);
        return new TimelineInfoHolder(view);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Groups inflate the same layout as children, and GroupHeaderHolder picks out only the
        // header and the info block.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timeline_info, parent, false);
        return new GroupHeaderHolder(view);
    }

    /**
     * Holds every view a child row may toggle, looked up once when the holder is created.
     */
    public final class TimelineInfoHolder extends ChildViewHolder<BaseEntity> {
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView typeView;
        public final LinearLayout infoLayout;
        public final TextView headerView;
        public final TextView outcomeView;
        public final ImageView cupView;

        public TimelineInfoHolder(View itemView) {
            super(itemView);
            avatarView = (CircularImageView) itemView.findViewById(ViewIds.item_timeline_info_imv_avatar);
            nameView = (CustomClickTextView) itemView.findViewById(ViewIds.item_timeline_info_tv_name);
            typeView = (CustomClickTextView) itemView.findViewById(ViewIds.item_timeline_info_tv_type);
            infoLayout = itemView.findViewById(ViewIds.item_timeline_info_ll);
            headerView = (CustomTextView) itemView.findViewById(ViewIds.item_timeline_info_tv_header);
            outcomeView = (CustomClickTextView) itemView.findViewById(ViewIds.item_timeline_info_tv_outcome);
            cupView = itemView.findViewById(ViewIds.item_timeline_info_imv_cup);
        }
    }

    public final class GroupHeaderHolder extends GroupViewHolder<BaseEntity, BaseEntity> {
        public LinearLayout infoLayout;
        public TextView headerView;

        /**
         * Redraws the header arrow from the holder's expanded field when the expand state changes,
         * matching what onBindGroupViewHolder draws.
         */
        @Override
        public void onExpandStateChanged(boolean expanded) {
            headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    this.expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more, 0);
        }

        public GroupHeaderHolder(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(ViewIds.item_timeline_info_ll);
            headerView = (CustomTextView) itemView.findViewById(ViewIds.item_timeline_info_tv_header);
        }
    }


}
