/*
 * Feeds a RecyclerView with a flat list of ReportEntity rows that mixes three kinds: room
 * separators, child headers and temperature readings. getItemViewType classifies each row,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the views that
 * layout holds. ReportViewHolder looks up every possible view id in each layout, so fields missing
 * from a layout stay null, and binding only touches the ones its row kind needs. The Context
 * passed in also serves as the item click listener.
 */
package app.report2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.TextFormatter;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import kotlin.jvm.internal.Intrinsics;

import listener.ItemClickListener;

import java.util.List;

import kotlin.text.StringsKt;

public final class ReportAdapter extends BaseListAdapter {

    public final LayoutInflater inflater;

    /**
     * The context must implement ItemClickListener, because the cast at the end throws
     * ClassCastException otherwise.
     */
    public ReportAdapter(Context context, List<ReportEntity> list) {
        this.context = context;
        setItems(list);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "from(ctx)");
        this.inflater = layoutInflater;

        clickListener = (ItemClickListener) context;
    }

    /**
     * Room rows take precedence over headers, so an entity flagged as both yields 2; a header
     * yields 1 and every other row 0, which are the codes onCreateViewHolder switches on.
     */
    @Override
    public int getItemViewType(int i) {
        Object obj = this.dataList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        ReportEntity entity = (ReportEntity) obj;

        int type;
        if (entity.isRoomObject()) {
            type = 2;
        } else {
            type = entity.isHeader() ? 1 : 0;
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view;
        String frag;

        // View type 1 inflates the header layout, 2 the room layout, and any other value,
        // including 0, the detail layout.
        if (i != 1) {
            if (i != 2) {
                view = this.inflater.inflate(R.layout.item_sunscreen_detail, viewGroup, false);
                frag = "mInflater.inflate(R.layo\u2026en_detail, parent, false)";
            } else {
                view = this.inflater.inflate(R.layout.item_sytalio_room, viewGroup, false);
                frag = "mInflater.inflate(R.layo\u2026appy_room, parent, false)";
            }
        } else {
            view = this.inflater.inflate(R.layout.item_sytalio_header, viewGroup, false);
            frag = "mInflater.inflate(R.layo\u2026py_header, parent, false)";
        }

        // The string only labels the failure message if inflate returned null.
        Intrinsics.checkNotNullExpressionValue(view, frag);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ReportViewHolder holder = (ReportViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object obj = this.dataList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        ReportEntity entity = (ReportEntity) obj;

        // Room and header rows use checkNotNull, so their layouts must contain header, name and
        // avatar or binding throws; detail rows null-check each view instead.
        if (entity.isRoomObject()) {
            TextView textView = holder.header;
            Intrinsics.checkNotNull(textView);
            textView.setText(entity.getRoomName());
        } else if (entity.isHeader()) {
            TextView textView2 = holder.name;
            Intrinsics.checkNotNull(textView2);
            textView2.setText(entity.getChild());
            AppUtils appUtils = AppUtils.INSTANCE;
            Context context = getContext();
            ImageView avatar = holder.avatar;
            Intrinsics.checkNotNull(avatar);
            appUtils.loadAvatar(context, avatar, entity.getChildId(), "children", false);
        } else {
            TextView name = holder.staff;
            if (name != null) {
                name.setText(entity.getStaff());
            }
            TextView action = holder.action;
            if (action != null) {
                // The reading and a unit string fill "%s°%s", which puts the degree sign between
                // them.
                TextFormatter.setFormattedText(new Object[]{entity.getTemperature(), this.getContext().getString(R.string.temperature_c)},
                        2, "%s\u00b0%s", "format(format, *args)", action);
            }
            // A missing or unparseable temperature gives null, which counts as out of range below.
            Double mTemp = StringsKt.toDoubleOrNull(entity.getTemperature());
            // Style 0 is normal and 1 is bold: values from 36.0 to 37.5 inclusive stay normal, so
            // "36.8" is normal while "37.6", "35.9" or "n/a" are bold.
            int bolding = mTemp != null && !(mTemp < 36.0) && !(mTemp > 37.5) ? 0 : 1;
            TextView action2 = holder.action;
            if (action2 != null) {
                // Passing the current typeface keeps the font family and changes only the style.
                Typeface typeface = action2.getTypeface();
                action2.setTypeface(typeface, bolding);
            }
            TextView time = holder.time;
            if (time != null) {
                // With no recorded time the text is set to null, which clears any text the reused
                // holder showed before.
                String timeStr = null;
                BaseEntity.DateEntity timeObj = entity.getTemperatureTime();
                if (timeObj != null) {
                    timeStr = timeObj.getDateString("hh:mm a");
                }
                time.setText(timeStr);
            }
        }
    }

    /**
     * Caches the views of one row; each lookup returns null when the inflated layout lacks that
     * id.
     */
    public final class ReportViewHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_VIEW_TYPE = 0;

        public ImageView avatar;
        public TextView name;
        public TextView action;
        public TextView time;
        public TextView staff;
        public TextView header;

        public ReportViewHolder(View view) {
            super(view);
            this.avatar = (CircularImageView) view.findViewById(ViewIds.item_sytalio_detail_imv_avatar);
            this.name = (CustomClickTextView) view.findViewById(ViewIds.item_sytalio_detail_tv_name);
            this.action = (CustomTextView) view.findViewById(ViewIds.item_child_detail_action);
            this.time = (CustomTextView) view.findViewById(ViewIds.item_child_detail_time);
            this.staff = (CustomTextView) view.findViewById(ViewIds.item_child_detail_staff);
            this.header = (CustomTextView) view.findViewById(ViewIds.item_sytalio_tv_header);
            // Only layouts that have a delete button get a listener, built from this adapter and
            // this holder.
            TextView delete = (CustomClickTextView) view.findViewById(ViewIds.item_sunscreen_btn_delete);

            if (delete != null) {
                delete.setOnClickListener(new ClickListener(ReportAdapter.this, this));
            }
        }
    }
}
