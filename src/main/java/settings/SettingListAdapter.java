/*
 * Binds setting entities into an expandable list. Group rows show a title and an expand/collapse
 * arrow. Child rows show a title, an optional expiry date, a description and a check mark. The
 * constructor stores the start of the current day in today, and onBindChildViewHolder compares
 * each expiry date against it. Both row kinds inflate item_document: group binding hides the
 * content block and child binding hides the header, so one layout serves both. A click on a child
 * row goes to a ClickDispatcher built from this adapter and the entity.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.attendance.ClickDispatcher;
import app.childcare.api.PrefsStore;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import expandablelist.ChildViewHolder;
import expandablelist.ExpandableAdapter;
import expandablelist.GroupViewHolder;

import expandablemodel.ExpandableGroup;

import androidx.core.content.ContextCompat;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SettingListAdapter extends ExpandableAdapter {
    public final Context context;
    public final ItemClickListener listener;
    public final Calendar today;

    public SettingListAdapter(BaseActivity activity, List<? extends BaseEntity> settingEntities) {
        super(settingEntities);
        this.context = activity;
        // Construction throws ClassCastException unless the activity also implements
        // ItemClickListener.
        this.listener = (ItemClickListener)activity;
        // today is set once, when the adapter is created, and is never recomputed on later binds.
        Calendar instance = Calendar.getInstance();
        this.today = instance;
        // Start of the current day, used to flag expired items
        this.today.setTime(new Date());
        // Calendar fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so
        // these four calls zero the time of day.
        this.today.set(11, 0);
        this.today.set(12, 0);
        this.today.set(13, 0);
        this.today.set(14, 0);
    }

    /**
     * Holder for group rows: layout is the content block that group binding hides, and headerView
     * carries the title and arrow.
     */
    public final class SettingHeaderViewHolder extends GroupViewHolder<BaseEntity, BaseEntity> {
        public final ConstraintLayout layout;

        public final TextView headerView;

        /**
         * The arrow comes from the holder's expanded field: ic_expand_less when expanded,
         * ic_expand_more otherwise. The zeros clear the left, top and bottom drawables.
         */
        @Override
        public void onExpandStateChanged(boolean state) {
            this.headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (this.expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more), 0);
        }

        public SettingHeaderViewHolder(View view) {
            super(view);
            ConstraintLayout contentLayout = (ConstraintLayout) view.findViewById(ViewIds.item_document_cl_content);
            this.layout = contentLayout;
            CustomTextView header = (CustomTextView) view.findViewById(ViewIds.item_document_tv_header);
            this.headerView = header;
        }
    }

    /**
     * Holder for child rows. dateView and phoneDateView receive the same due text, and the tablet
     * check decides which one is shown.
     */
    public final class SettingItemViewHolder extends ChildViewHolder<BaseEntity> {
        public final TextView headerView;

        public final TextView titleView;

        public final TextView descriptionView;

        public final TextView dateView;

        public final TextView phoneDateView;

        public final ImageView checkView;

        public SettingItemViewHolder(View view) {
            super(view);
            CustomClickTextView title = (CustomClickTextView) view.findViewById(ViewIds.item_document_tv_doc);
            this.titleView = title;
            CustomTextView header = (CustomTextView) view.findViewById(ViewIds.item_document_tv_header);
            this.headerView = header;
            CustomClickTextView description = (CustomClickTextView) view.findViewById(ViewIds.item_document_tv_des);
            this.descriptionView = description;
            CustomClickTextView date = (CustomClickTextView) view.findViewById(ViewIds.item_document_tv_date);
            this.dateView = date;
            CustomClickTextView phoneDate = (CustomClickTextView) view.findViewById(ViewIds.item_document_tv_date_phone);
            this.phoneDateView = phoneDate;
            ImageView check = (ImageView) view.findViewById(ViewIds.item_document_imv_check);
            this.checkView = check;
        }
    }

    /**
     * Each optional view has its visibility set on every path, so a recycled holder never shows
     * leftovers from the entity it held before. The obj argument must be a SettingEntity.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder viewHolder, int position, int childIndex, Object obj) {
        final SettingItemViewHolder holder = (SettingItemViewHolder)viewHolder;
        final SettingEntity entity = (SettingEntity) obj;
        // Child rows never show the header text.
        holder.headerView.setVisibility(View.GONE);
        holder.titleView.setText(entity.getTitle());
        if (entity.getExpiryDate() != null) {
            // The text is the due_to_expiries string, then " : ", then the expiry formatted as
            // abbreviated month, two-digit day and four-digit year.
            final String dueText = String.format("%s : %s", new Object[] { this.context.getString(R.string.due_to_expiries), entity.getExpiryDate().getDateString("MMM dd, yyyy") });
            // Tablet check: the inflated layout contains the layout_tablet view
            final View view = LayoutInflater.from(this.context).inflate(R.layout.layout_tablet, (ViewGroup)null);
            // A fresh view is inflated for every row that has an expiry date. Only the presence of
            // the id is used, and the view is then dropped.
            boolean isTablet = (view.findViewById(R.id.layout_tablet) != null);
            if (isTablet) {
                holder.dateView.setText(dueText);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.phoneDateView.setVisibility(View.GONE);
            }
            else {
                holder.phoneDateView.setText(dueText);
                holder.dateView.setVisibility(View.GONE);
                holder.phoneDateView.setVisibility(View.VISIBLE);
            }
            final long date = entity.getExpiryDate().getDate();
            final long timeInMillis = this.today.getTimeInMillis();
            final Context context = this.context;
            int arg = 0;
            // An expiry strictly before today's midnight is red. An expiry at any time today or
            // later uses the normal list color, so one millisecond before midnight already counts
            // as expired.
            if (date < timeInMillis) {
                arg = R.color.red;
            }
            else {
                arg = R.color.item_list_content;
            }
            final int color = ContextCompat.getColor(context, arg);
            // Both date views get the color, so whichever one is visible matches.
            holder.dateView.setTextColor(color);
            holder.phoneDateView.setTextColor(color);
        }
        else {
            holder.dateView.setVisibility(View.GONE);
            holder.phoneDateView.setVisibility(View.GONE);
        }
        ArrayList list = null;
        // The description is hidden only when notes and summary are both null or empty. Otherwise
        // a non-null summary wins over notes. For example, an empty summary with notes "x" shows
        // the empty summary, because only a null summary falls back to notes.
        if (TextUtils.isEmpty(entity.getNotes())) {
            if (TextUtils.isEmpty(entity.getSummary())) {
                holder.descriptionView.setVisibility(View.GONE);
            }
            else {
                String summary = null;
                if (entity.getSummary() != null) {
                    summary = entity.getSummary();
                }
                else {
                    summary = entity.getNotes();
                }
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(summary);
            }
        }
        else {
            String notes = null;
            if (entity.getSummary() != null) {
                notes = entity.getSummary();
            }
            else {
                notes = entity.getNotes();
            }
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(notes);
        }
        // userId keeps its empty default when no preferences are loaded or nothing is stored under
        // pref_user_id.
        String userId = "";
        final SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            final String stored = preferences.getString("pref_user_id", "");
            if (stored != null) {
                userId = stored;
            }
        }
        // Entries of the track list that belong to the current user
        if (entity.getTrack() != null) {
            list = new ArrayList();
            final Iterator iterator = entity.getTrack().iterator();
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                // Each track element must be a UserEntity, or the cast throws. Objects.equals
                // tolerates a null id on the entry, which never matches the non-null userId.
                if (Objects.equals(((UserEntity)next).getUserId(), userId)) {
                    list.add(next);
                }
            }
        }
        boolean tracked = false;
        // The check mark needs at least one matching entry; a null track list hides it too.
        if (list != null && !list.isEmpty()) {
            tracked = true;
        }
        else {
            tracked = false;
        }
        if (tracked) {
            holder.checkView.setVisibility(View.VISIBLE);
        }
        else {
            holder.checkView.setVisibility(View.GONE);
        }
        // Each bind sets a new listener, replacing the one from the holder's previous entity.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, entity));
    }

    /**
     * The group must be a BaseEntity. The arrow is chosen the same way as in onExpandStateChanged,
     * so a rebound header matches its holder's current state.
     */
    @Override
    public void onBindGroupViewHolder(GroupViewHolder groupViewHolder, int n, final ExpandableGroup expandableGroup) {
        final SettingHeaderViewHolder settingHeaderViewHolder = (SettingHeaderViewHolder)groupViewHolder;
        final BaseEntity baseEntity = (BaseEntity)expandableGroup;
        settingHeaderViewHolder.layout.setVisibility(View.GONE);
        settingHeaderViewHolder.headerView.setText(baseEntity.getGroupTitle());
        settingHeaderViewHolder.headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, (settingHeaderViewHolder.expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more), 0);
    }

    /**
     * With attachToRoot false, the inflated row itself is returned, using layout params taken from
     * the parent, rather than the parent.
     */
    @Override
    public ChildViewHolder onCreateChildViewHolder(final ViewGroup viewGroup, final int n) {
        return new SettingItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_document, viewGroup, false));
    }

    /**
     * Group rows use the same layout as child rows; each holder type picks different views from
     * it.
     */
    @Override
    public GroupViewHolder onCreateGroupViewHolder(final ViewGroup viewGroup, final int n) {
        return new SettingHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_document, viewGroup, false));
    }
}
