/*
 * RecyclerView adapter that renders DiaryEntity items as item_curriculum rows. Three flags fixed
 * at construction shape every row. showChecks makes a selectable row with a checkbox and a room
 * line. showProgress adds a completion bar and percent text, but only for entries with no custom
 * value and when checks are off. readOnly hides the post action. The context passed in also serves
 * as the ItemClickListener. Each holder wires its post text and row container to listeners that
 * receive both this adapter and the holder.
 */
package app.curriculum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.TextFormatter;
import app.attendance.ViewClickListener2;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;

import listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CurriculumAdapter extends BaseListAdapter<DiaryEntity> {
    /**
     * These flags never change after construction, so every row of one adapter instance uses the
     * same layout mode.
     */
    public final boolean showChecks;
    public final boolean showProgress;
    public final boolean readOnly;
    public final LayoutInflater inflater;

    /**
     * Argument order is showProgress then showChecks, the reverse of the field declarations, so
     * take care when adding call sites.
     */
    public CurriculumAdapter(Context ctx, List<DiaryEntity> entities, boolean showProgress, boolean showChecks, boolean readOnly) {
        context = ctx;
        setItems(entities);
        this.showChecks = showChecks;
        this.showProgress = showProgress;
        this.readOnly = readOnly;
        LayoutInflater from = LayoutInflater.from(ctx);
        Intrinsics.checkNotNullExpressionValue(from, "from(ctx)");
        inflater = from;
        // ctx must implement ItemClickListener; otherwise this cast throws ClassCastException
        // during construction.
        clickListener = (ItemClickListener) ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to supply layout params.
        View view = inflater.inflate(R.layout.item_curriculum, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CurriculumViewHolder(view);
    }

    /**
     * Looks up the six child views once per holder creation, so binding a recycled holder only
     * updates content and visibility.
     */
    public final class CurriculumViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public static final int DEFAULT_POSITION = 0;

        public final TextView titleView;
        public final CheckBox checkBox;
        public final TextView percentView;
        public final ProgressBar progressBar;
        public final LinearLayout avatarLayout;
        public final TextView postView;

        public CurriculumViewHolder(View view) {
            super(view);
            CustomClickTextView tv = (CustomClickTextView) view.findViewById(ViewIds.item_curriculum_tv);
            Intrinsics.checkNotNullExpressionValue(tv, "itemView.item_curriculum_tv");
            titleView = tv;

            CheckBox cb = (CheckBox) view.findViewById(ViewIds.item_curriculum_cb_check);
            Intrinsics.checkNotNullExpressionValue(cb, "itemView.item_curriculum_cb_check");
            checkBox = cb;

            CustomClickTextView percentTv = (CustomClickTextView) view.findViewById(ViewIds.item_curriculum_tv_percent);
            Intrinsics.checkNotNullExpressionValue(percentTv, "itemView.item_curriculum_tv_percent");
            percentView = percentTv;

            ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.item_curriculum_percent);
            Intrinsics.checkNotNullExpressionValue(progressBar, "itemView.item_curriculum_percent");
            this.progressBar = progressBar;

            LinearLayout llAvatar = (LinearLayout) view.findViewById(ViewIds.item_curriculum_ll_avatar);
            Intrinsics.checkNotNullExpressionValue(llAvatar, "itemView.item_curriculum_ll_avatar");
            avatarLayout = llAvatar;

            CustomClickTextView postTv = (CustomClickTextView) view.findViewById(ViewIds.item_curriculum_tv_post);
            Intrinsics.checkNotNullExpressionValue(postTv, "itemView.item_curriculum_tv_post");
            postView = postTv;

            ((CustomClickTextView) view.findViewById(ViewIds.item_curriculum_tv_post))
                .setOnClickListener(new ViewClickListener2(CurriculumAdapter.this, this));

            ((ConstraintLayout) view.findViewById(ViewIds.item_curriculum_ll))
                .setOnClickListener(new ClickListener(CurriculumAdapter.this, this));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is safe because onCreateViewHolder only ever creates CurriculumViewHolder
        // instances.
        CurriculumViewHolder holder = (CurriculumViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        DiaryEntity diaryEntity = (DiaryEntity) item;
        // Example: in check mode, title "Art" with rooms string "A, B" becomes "Art", a newline,
        // then the room label, ": " and "A, B". Otherwise the text is the title alone.
        String text = "";
        if (showChecks) {
            String title = diaryEntity.getTitle();
            String room = getContext().getString(R.string.room);
            String rooms = diaryEntity.getStringRooms();
            text = title + "\n" + room + ": " + rooms;
        } else {
            text = diaryEntity.getTitle();
        }
        AppUtils appUtils = AppUtils.INSTANCE;
        // Staff ids are withheld in check mode, so avatar data is supplied only in the plain or
        // progress layouts.
        appUtils.showCurriculumAvatars(getContext(), inflater, holder.titleView, holder.avatarLayout, text, showChecks ? null : diaryEntity.getArrayStaffIds());
        // All three conditions must hold. The else branch sets GONE explicitly because holders are
        // recycled, and a row that showed progress must not keep it when it is rebound to another
        // entry.
        if (showProgress && diaryEntity.getCustom() == null && !showChecks) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.percentView.setVisibility(View.VISIBLE);
            // ProgressBar's default maximum is 100, so for example completed 40 fills the bar to
            // 40 and the percent text becomes "40%".
            holder.progressBar.setProgress(diaryEntity.getCompleted());
            
            TextView percentView = holder.percentView;
            Object[] percentArgs = new Object[]{diaryEntity.getCompleted()};
            String percentFormat = "%s%%"; // Ensure '%' is escaped for formatting
            TextFormatter.setFormattedText(percentArgs, 1, percentFormat, "format(format, *args)", percentView);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.percentView.setVisibility(View.GONE);
        }
        // The checked state comes from the entity, which CurriculumLoadCallback marks for entries
        // that were already selected.
        if (showChecks) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(diaryEntity.isChecked());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The post action is hidden if any of these holds: check mode, AppUtils.isParent()
        // returning true, or readOnly.
        holder.postView.setVisibility((showChecks || appUtils.isParent() || readOnly) ? View.GONE : View.VISIBLE);
    }
}
