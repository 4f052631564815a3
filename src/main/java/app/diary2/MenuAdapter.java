/*
 * Binds menu entities into an expandable two-level list of header rows and item rows. Headers show
 * a RoomEntity, with staff avatars, child count and a green or red status colour, or a DiaryEntity
 * with the header's default look. Items show a UserEntity, a FormBuilderEntity or a DiaryEntity.
 * Holders find their views once at creation, and every bind resets shared views before showing the
 * ones its entity type needs, because holders are reused across rows. Item and header binding both
 * call configureAvatarRow to size a horizontal avatar row and, on non-tablet layouts, attach
 * NavigationTouchListener so the navigation view does not take over sideways drags in that row.
 */
package app.diary2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;

import expandablelist.ChildViewHolder;
import expandablelist.ExpandableAdapter;
import expandablelist.GroupViewHolder;
import expandablemodel.ExpandableGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.clicks.DispatchClickListener;
import listener.ItemClickListener;
import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Groups and children are both typed as BaseEntity, so each bind method picks its layout by
 * runtime instanceof checks rather than by view type.
 */
public final class MenuAdapter
        extends ExpandableAdapter<BaseEntity, BaseEntity, GroupViewHolder<BaseEntity, BaseEntity>, ChildViewHolder<BaseEntity>> {

    /**
     * Assigned 0 in the static block at the end of the class; NavigationTouchListener reads it.
     */
    public static final int ITEM_TYPE_DEFAULT;

    /**
     * Sets the scroll view's width to a whole number of avatars, then decides by probing a layout
     * resource whether to attach the shared touch listener. A maxWidth of 0 or less leaves the
     * width alone and only does the touch setup. Header binding uses this with 0, and item binding
     * uses it with 3.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void configureAvatarRow(HorizontalScrollView avatarRow, int maxWidth) {
        // The dimension is in pixels and the cast truncates it; for example 48.7 becomes 48.
        int
                avatarSize = (int)
                context.getResources()
                        .getDimension(R.dimen.item_curriculum_avatar_all);
        // Example: an avatar size of 48 and a maxWidth of 3 set the width to 144 pixels, enough
        // for three avatars, and the rest scroll. The layout params are changed in place.
        if (maxWidth > 0) {
            avatarRow.getLayoutParams().width = avatarSize * maxWidth;
        }
        Context ctx = context;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        LayoutInflater mInflater = LayoutInflater.from(ctx);
        // Inflated with no parent only for the lookup below; the view is then dropped.
        View inflate = mInflater.inflate(R.layout.layout_tablet, null);
        // Only the tablet variant of this layout contains layout_tablet.
        boolean flag = inflate.findViewById(R.id.layout_tablet) != null;
        // On tablet layouts no touch listener is set, so the row keeps its default touch handling.
        if (!flag) {
            avatarRow.setOnTouchListener(NavigationTouchListener.INSTANCE);
        }
    }

    /**
     * The holder must be a MenuItemHolder, because the cast fails for anything else;
     * onCreateChildViewHolder is what makes these. An entity that is none of the three handled
     * types keeps only the reset state below, plus whatever the previous binding of this holder
     * left visible.
     */
    @Override
    public void onBindChildViewHolder(
            ChildViewHolder holder,
            int groupPosition,
            int childPosition,
            Object item
    ) {
        MenuItemHolder itemHolder = (MenuItemHolder) holder;
        BaseEntity entity = (BaseEntity) item;
        // A new listener is made on every bind so that it carries this row's current entity and
        // holder, not those of an earlier row that used the same holder.
        itemHolder.itemView.setOnClickListener(new DispatchClickListener(this, entity, itemHolder));
        // Reset before branching: these three views are hidden here, and only the branches that
        // need them show them again.
        itemHolder.royaltyLayout.setVisibility(View.GONE);
        itemHolder.curriculumView.setVisibility(View.GONE);
        itemHolder.doneIcon.setVisibility(View.GONE);
        // A child row: name, age, avatar and the allergy, medication and severe-condition icons,
        // each driven by a flag on the entity.
        if (entity instanceof UserEntity) {
            itemHolder.nameView.setText(((UserEntity) entity).getName());
            itemHolder.newIcon.setVisibility(View.GONE);
            itemHolder.ageView.setVisibility(View.VISIBLE);
            itemHolder.infoLayout.setVisibility(View.VISIBLE);
            itemHolder.avatarView.setVisibility(View.VISIBLE);
            itemHolder.allergiesIcon.setVisibility(
                    ((UserEntity) entity).isAllergies() ? View.VISIBLE : View.GONE
            );
            // The overlay is hidden (INVISIBLE, keeping its space) when the child is attending,
            // and shown over the row when not.
            itemHolder.overlapView.setVisibility(
                    ((UserEntity) entity).isAttending() ? View.INVISIBLE : View.VISIBLE
            );
            itemHolder.medicationIcon.setVisibility(
                    ((UserEntity) entity).isMedication() ? View.VISIBLE : View.GONE
            );
            String str = ((UserEntity) entity).getSevereMedicalCondition();
            // A null or empty condition string counts as none, so the severe icon shows only when
            // there is text.
            boolean flag = str == null || str.length() == 0;
            itemHolder.severeIcon.setVisibility(flag ?  View.GONE : View.VISIBLE);
            // The date of birth is cast to BaseEntity.DateEntity before AppUtils turns it into age
            // text.
            itemHolder.ageView.setText(
                    AppUtils.INSTANCE.getAge((BaseEntity.DateEntity) ((UserEntity) entity).getDob())
            );
            // Loads the avatar by the entity id, with "children" and false as the remaining
            // arguments.
            AppUtils.INSTANCE.loadAvatar(
                    context,
                    itemHolder.avatarView,
                    entity.getId(),
                    "children",
                    false
            );
            // Sets paint flag bit 0x10 when the child is not in centre and the current user is not
            // a parent, and clears it in every other case, so a reused view never keeps the bit
            // from an earlier child.
            if (!((UserEntity) entity).isInCentre() && !AppUtils.INSTANCE.isParent())
                itemHolder.nameView.setPaintFlags(itemHolder.nameView.getPaintFlags() | 0x10);
            else itemHolder.nameView.setPaintFlags(itemHolder.nameView.getPaintFlags() & ~0x10);
        }
        else if (entity instanceof FormBuilderEntity) {
            // A form row hides every child-specific view and shows only the curriculum area with
            // the form name.
            itemHolder.ageView.setVisibility(View.GONE);
            itemHolder.overlapView.setVisibility(View.GONE);
            itemHolder.avatarView.setVisibility(View.GONE);
            itemHolder.infoLayout.setVisibility(View.GONE);
            itemHolder.curriculumView.setVisibility(View.VISIBLE);
            itemHolder.newIcon.setVisibility(View.GONE);
            // The last argument is null, so no staff avatar ids are given for forms.
            AppUtils.INSTANCE.showCurriculumAvatars(
                    context,
                    inflater,
                    itemHolder.curriculumText,
                    itemHolder.avatarLayout,
                    ((FormBuilderEntity) entity).getFormName(),
                    null
            );
        }
        else if (entity instanceof DiaryEntity) {
            // A diary row never shows age, overlay or avatar. It then takes either the loyalty
            // layout or the curriculum layout.
            itemHolder.ageView.setVisibility(View.GONE);
            itemHolder.overlapView.setVisibility(View.GONE);
            itemHolder.avatarView.setVisibility(View.GONE);
            // Document-and-loyalty diaries show their title in the loyalty layout and return
            // early. The curriculum area and the done icon stay hidden from the reset above, and
            // the new and done logic below is skipped.
            if (((DiaryEntity) entity).isDocument() && ((DiaryEntity) entity).isLoyalty()) {
                itemHolder.newIcon.setVisibility(View.GONE);
                if (((DiaryEntity) entity).isLoyalty()) {
                    itemHolder.loyaltyView.setText(((DiaryEntity) entity).getTitle());
                    itemHolder.infoLayout.setVisibility(View.INVISIBLE);
                    itemHolder.royaltyLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            // For all other diaries, the info block is removed from layout and the curriculum area
            // is shown.
            itemHolder.infoLayout.setVisibility(View.GONE);
            itemHolder.curriculumView.setVisibility(View.VISIBLE);
            // Only a list of more than three staff ids narrows the avatar row to three avatars'
            // width; a null list or one with three or fewer skips this.
            if (((DiaryEntity) entity).getArrayStaffIds() != null) {
                ArrayList<String> staffIds = ((DiaryEntity) entity).getArrayStaffIds();
                Intrinsics.checkNotNull(staffIds);
                if (staffIds.size() > 3) {
                    configureAvatarRow(itemHolder.avatarScroll, 3);
                }
            }
            // The new icon follows the entity's checked flag.
            itemHolder.newIcon.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
            ImageView view = itemHolder.doneIcon;
            DiaryEntity diaryEntity = (DiaryEntity) entity;
            // Shown only when the current user has given permission for the excursion.
            boolean isParentNotified;
            if (diaryEntity.isExcursion()) {
                List<DiaryEntity> parents = diaryEntity.getParentPermission();
                if (parents == null || parents.isEmpty()) isParentNotified = false;
                else {
                    // The id falls back to an empty string when the preferences are not set up yet
                    // or hold no user id.
                    String uid = "";
                    SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                    if (sharedPreferences != null) {
                        String id = sharedPreferences.getString(
                                "pref_user_id",
                                ""
                        );
                        if (id != null) uid = id;
                    }
                    isParentNotified = false;
                    // Stops at the first permission whose parent id equals the stored id;
                    // Intrinsics.areEqual also treats two nulls as equal without throwing.
                    for (DiaryEntity diary : parents) {
                        if (Intrinsics.areEqual(diary.getParentId(), uid)) {
                            isParentNotified = true;
                            break;
                        }
                    }
                }
            }
            else isParentNotified = false;
            view.setVisibility(isParentNotified ? View.VISIBLE : View.GONE);
            // Passes the diary title and staff id list (which may be null), so the avatar row
            // matches the sizing chosen above.
            AppUtils.INSTANCE.showCurriculumAvatars(
                    context,
                    inflater,
                    itemHolder.curriculumText,
                    itemHolder.avatarLayout,
                    ((DiaryEntity) entity).getTitle(),
                    ((DiaryEntity) entity).getArrayStaffIds());
        }
    }

    /**
     * Binds a header. The holder must be a MenuHeaderHolder. RoomEntity and DiaryEntity each set
     * colours, background and visibility; any other entity type changes only the collapse icon.
     */
    @Override
    public void onBindGroupViewHolder(
            GroupViewHolder holder,
            int groupPosition,
            ExpandableGroup group
    ) {
        MenuHeaderHolder header = (MenuHeaderHolder) holder;
        BaseEntity parent = (BaseEntity) group;
        // When items is non-empty, the header entity comes from items at groupPosition, so that
        // list must have an entry for every group position. When items is empty, the group object
        // itself is used.
        if (items.size() > 0) {
            parent = items.get(groupPosition);
        }
        // Throws if the chosen entity is null.
        Intrinsics.checkNotNullExpressionValue(parent, "if (mItems.size > 0) {\n\n\u2026         parent\n        }");
        // Room headers always use white title text and a white collapse icon, and get a green or
        // red background below.
        if (parent instanceof RoomEntity) {
            header.staffScroll.setVisibility(View.VISIBLE);
            header.ratioView.setVisibility(View.VISIBLE);
            header.titleView.setText(((RoomEntity) parent).getRoomName());
            header.titleView.setTextColor(
                    ContextCompat.getColor(context, R.color.white)
            );
            // Example: a reqd string of "Reqd" and getStaffReqD() of 2 give "Reqd: 2".
            String str = context.getString(R.string.reqd) + ": " + ((RoomEntity) parent).getStaffReqD();
            header.staffReqView.setText(str);
            header.collapseButton.setImageTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
            );
            Collection<UserEntity> staffs = ((RoomEntity) parent).getStaffs();
            // With no staff, the old avatars are cleared from this reused holder and the ratio
            // text is just the child count.
            if (staffs == null || staffs.isEmpty()) {
                header.staffLayout.removeAllViews();
                header.ratioView.setText(String.valueOf(((RoomEntity) parent).getChildrenInRoom()));
            }
            else {
                ArrayList<String> avatars = new ArrayList<>();
                // Every staff member must have a non-null staff id; checkNotNull throws on the
                // first null one.
                for (UserEntity user : ((RoomEntity) parent).getStaffs()) {
                    String staffId = user.getStaffId();
                    Intrinsics.checkNotNull(staffId);
                    avatars.add(staffId);
                }
                // A maxWidth of 0 keeps the current width and only sets up touch handling for the
                // staff row.
                configureAvatarRow(header.staffScroll, 0);
                Context appContext = context;
                LayoutInflater mInflater = inflater;
                Intrinsics.checkNotNullExpressionValue(mInflater, "mInflater");
                // The child count goes into ratioView as text, and the staff ids become avatars in
                // staffLayout.
                AppUtils.INSTANCE.showCurriculumAvatars(
                        appContext,
                        mInflater,
                        header.ratioView,
                        header.staffLayout,
                        String.valueOf(((RoomEntity) parent).getChildrenInRoom()),
                        avatars
                );
            }
            // Green when the room meets its ratio or has no children, otherwise red. For example,
            // a room with 0 children is green even if isRatio() is false.
            if (((RoomEntity) parent).isRatio() || ((RoomEntity) parent).getChildrenInRoom() == 0) {
                header.ratioView.setBackgroundResource(R.drawable.menu_ratio_bg_green);
                header.itemView.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.ratio_green)
                );
            }
            else {
                header.ratioView.setBackgroundResource(R.drawable.menu_ratio_bg_red);
                header.itemView.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.ratio_red)
                );
            }
        }
        else if (parent instanceof DiaryEntity) {
            // Diary headers hide the room-only views and put back the title colours and background
            // saved in the holder's constructor, undoing any room styling from an earlier use of
            // this holder.
            header.staffScroll.setVisibility(View.GONE);
            header.ratioView.setVisibility(View.GONE);
            header.titleView.setText(((DiaryEntity) parent).getTitle());
            header.titleView.setTextColor(header.defaultTitleColors);
            // newDrawable() gives each bind its own drawable from the saved state; with no saved
            // background, the background is cleared.
            header.itemView.setBackground(
                    header.defaultBackground != null ? header.defaultBackground.newDrawable() : null
            );
            header.collapseButton.setImageTintList(
                    ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.colorPrimary)));
        }
        // The icon follows the holder's expanded flag on each bind; onExpandStateChanged updates
        // it when the group is toggled.
        header.collapseButton.setImageResource(
                header.expanded ? R.drawable.ic_arrow_down : R.drawable.ic_menu_arrow_right
        );
    }

    /**
     * Inflated against the parent for layout params but not attached, since the list attaches the
     * holder's view itself.
     */
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_menu, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MenuItemHolder(view);
    }

    /**
     * Same inflation pattern as for items, using the header layout.
     */
    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_menu_header, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MenuHeaderHolder(view);
    }

    /**
     * The adapter's context, used for resources, colours, strings and avatar loading.
     */
    public final Context context;
    /**
     * Built once from the context in the constructor and passed to AppUtils when drawing avatars.
     */
    public final LayoutInflater inflater;
    /**
     * Starts as a new empty list. While it stays empty, headers bind to the group object given to
     * onBindGroupViewHolder.
     */
    public ArrayList<BaseEntity> items;
    /**
     * Click callback supplied at construction.
     */
    public final ItemClickListener listener;

    /**
     * The given list goes to the superclass, and checkNotNullParameter throws if it is null.
     */
    public MenuAdapter(Context context, List<? extends BaseEntity> items, ItemClickListener listener) {
        super(items);
        Intrinsics.checkNotNullParameter(items, "items");
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * An inner class, so each item holder belongs to one adapter instance. It keeps every item-row
     * view that onBindChildViewHolder switches between.
     */
    public final class MenuItemHolder extends ChildViewHolder<BaseEntity> {

        /**
         * Assigned 0 in the static block just below.
         */
        public static final int ITEM_FLAG_DEFAULT;

        static {
            ITEM_FLAG_DEFAULT = 0;
        }

        public final ImageView allergiesIcon;
        public final TextView ageView;
        public final ImageView avatarView;
        public final LinearLayout avatarLayout;
        public final HorizontalScrollView avatarScroll;
        public final View curriculumView;
        public final TextView curriculumText;
        public final ImageView doneIcon;
        public final ConstraintLayout infoLayout;
        public final TextView loyaltyView;
        public final ImageView medicationIcon;
        public final TextView nameView;
        public final ImageView newIcon;
        public final View overlapView;
        public final LinearLayout royaltyLayout;
        public final ImageView severeIcon;

        /**
         * Each view is looked up once and checked for null, so a layout without one of these ids
         * fails here when the holder is created rather than later during a bind. The casts also
         * require the matching custom view classes in the layout.
         */
        public MenuItemHolder(View view) {
            super(view);
            ConstraintLayout infoLayout = (ConstraintLayout)
            view.findViewById(ViewIds.item_menu_ll_info);
            Intrinsics.checkNotNullExpressionValue(infoLayout, "view.item_menu_ll_info");
            this.infoLayout = infoLayout;
            View overlapView = view.findViewById(ViewIds.item_menu_view_overlap);
            Intrinsics.checkNotNullExpressionValue(overlapView, "view.item_menu_view_overlap");
            this.overlapView = overlapView;
            View curriculumView = view.findViewById(ViewIds.item_menu_ll_curriculum);
            Intrinsics.checkNotNullExpressionValue(curriculumView, "view.item_menu_ll_curriculum");
            this.curriculumView = curriculumView;
            LinearLayout royaltyLayout = (LinearLayout)
            view.findViewById(ViewIds.item_menu_ll_royalty);
            Intrinsics.checkNotNullExpressionValue(royaltyLayout, "view.item_menu_ll_royalty");
            this.royaltyLayout = royaltyLayout;
            LinearLayout avatarLayout = (LinearLayout)
            view.findViewById(ViewIds.item_curriculum_ll_avatar);
            Intrinsics.checkNotNullExpressionValue(avatarLayout, "view.item_curriculum_ll_avatar");
            this.avatarLayout = avatarLayout;
            HorizontalScrollView avatarScroll = (HorizontalScrollView)
            view.findViewById(ViewIds.item_curriculum_hs_avatar);
            Intrinsics.checkNotNullExpressionValue(avatarScroll, "view.item_curriculum_hs_avatar");
            this.avatarScroll = avatarScroll;
            ImageView severeIcon = (ImageView)
            view.findViewById(ViewIds.item_menu_imv_severe);
            Intrinsics.checkNotNullExpressionValue(severeIcon, "view.item_menu_imv_severe");
            this.severeIcon = severeIcon;
            ImageView avatarView = (CircularImageView)
            view.findViewById(ViewIds.item_menu_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(avatarView, "view.item_menu_imv_avatar");
            this.avatarView = avatarView;
            ImageView allergiesIcon = (ImageView)
            view.findViewById(ViewIds.item_menu_imv_allergies);
            Intrinsics.checkNotNullExpressionValue(allergiesIcon, "view.item_menu_imv_allergies");
            this.allergiesIcon = allergiesIcon;
            ImageView medicationIcon = (ImageView)
            view.findViewById(ViewIds.item_menu_imv_medication);
            Intrinsics.checkNotNullExpressionValue(medicationIcon, "view.item_menu_imv_medication");
            this.medicationIcon = medicationIcon;
            TextView ageView = (CustomTextView)
            view.findViewById(ViewIds.item_menu_tv_age);
            Intrinsics.checkNotNullExpressionValue(ageView, "view.item_menu_tv_age");
            this.ageView = ageView;
            TextView nameView = (CustomClickTextView)
            view.findViewById(ViewIds.item_menu_tv_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "view.item_menu_tv_name");
            this.nameView = nameView;
            TextView curriculumText = (CustomClickTextView)
            view.findViewById(ViewIds.item_curriculum_tv);
            Intrinsics.checkNotNullExpressionValue(curriculumText, "view.item_curriculum_tv");
            this.curriculumText = curriculumText;
            ImageView doneIcon = (AppCompatImageView)
            view.findViewById(ViewIds.item_curriculum_imv_done);
            Intrinsics.checkNotNullExpressionValue(doneIcon, "view.item_curriculum_imv_done");
            this.doneIcon = doneIcon;
            TextView loyaltyView = (CustomClickTextView)
            view.findViewById(ViewIds.item_menu_tv_loyalty);
            Intrinsics.checkNotNullExpressionValue(loyaltyView, "view.item_menu_tv_loyalty");
            this.loyaltyView = loyaltyView;
            ImageView newIcon = (ImageView)
            view.findViewById(ViewIds.item_menu_imv_new);
            Intrinsics.checkNotNullExpressionValue(newIcon, "view.item_menu_imv_new");
            this.newIcon = newIcon;
        }

    }

    /**
     * Keeps the header views, plus the title colours and background the header had when inflated,
     * so diary headers can return to them after room styling.
     */
    public static final class MenuHeaderHolder extends GroupViewHolder<BaseEntity, BaseEntity> {
        public final ImageView collapseButton;
        public final TextView ratioView;
        public final TextView staffReqView;
        public final LinearLayout staffLayout;
        public final HorizontalScrollView staffScroll;
        public final TextView titleView;
        /**
         * Read from the title before any bind changes it.
         */
        public final ColorStateList defaultTitleColors;
        /**
         * Holds a constant state rather than a drawable, so each bind can make a fresh copy; it is
         * null when the inflated view has no background.
         */
        public final Drawable.ConstantState defaultBackground;

        public MenuHeaderHolder(View view) {
            super(view);
            TextView titleView = (CustomTextView)
            view.findViewById(ViewIds.item_menu_tv_header);
            Intrinsics.checkNotNullExpressionValue(titleView, "view.item_menu_tv_header");
            this.titleView = titleView;
            this.defaultTitleColors = titleView.getTextColors();
            Drawable background = view.getBackground();
            this.defaultBackground = background != null ? background.getConstantState() : null;
            TextView ratioView = (CustomTextView)
            view.findViewById(ViewIds.item_menu_tv_ratio_child);
            Intrinsics.checkNotNullExpressionValue(ratioView, "view.item_menu_tv_ratio_child");
            this.ratioView = ratioView;
            TextView staffReqView = (CustomTextView)
            view.findViewById(ViewIds.item_menu_tv_staff_req);
            Intrinsics.checkNotNullExpressionValue(staffReqView, "view.item_menu_tv_staff_req");
            this.staffReqView = staffReqView;
            ImageView collapseButton = (CustomImageButton)
            view.findViewById(ViewIds.item_menu_btn_collapse);
            Intrinsics.checkNotNullExpressionValue(collapseButton, "view.item_menu_btn_collapse");
            this.collapseButton = collapseButton;
            LinearLayout staffLayout = (LinearLayout)
            view.findViewById(ViewIds.item_menu_header_ratio_hl_staff);
            Intrinsics.checkNotNullExpressionValue(staffLayout, "view.item_menu_header_ratio_hl_staff");
            this.staffLayout = staffLayout;
            HorizontalScrollView staffScroll = (HorizontalScrollView)
            view.findViewById(ViewIds.item_menu_header_ratio_hs_staff);
            Intrinsics.checkNotNullExpressionValue(staffScroll, "view.item_menu_header_ratio_hs_staff");
            this.staffScroll = staffScroll;
        }

        /**
         * Swaps the arrow when the group expands or collapses, using the same two drawables as
         * onBindGroupViewHolder.
         */
        @Override
        public void onExpandStateChanged(boolean expanded) {
            collapseButton.setImageResource(
                    expanded ? au.com.dortelio.smartplayel.R.drawable.ic_arrow_down
                            : au.com.dortelio.smartplayel.R.drawable.ic_menu_arrow_right
            );
        }

    }

    static {
        // ITEM_TYPE_DEFAULT is set to 0 here, when the class is initialised.
        ITEM_TYPE_DEFAULT = 0;
    }

}
