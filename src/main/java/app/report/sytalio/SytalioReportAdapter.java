/*
 * Shows the list built by ReportAssembleCallback using two row layouts. Header entities get the
 * header layout with name and avatar; all other entities get the detail layout with staff, change
 * type and time. One holder class serves both layouts and looks up every view id, so views absent
 * from the inflated layout stay null, which is why binding checks them first. Delete taps are
 * forwarded to the context acting as ItemClickListener.
 */
package app.report.sytalio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.List;

public final class SytalioReportAdapter extends BaseListAdapter {

  public LayoutInflater mInflater;

  public SytalioReportAdapter(Context ctx, List<ReportEntity> nappies) {
    super();
    this.context = ctx;
    setItems(nappies);
    mInflater = LayoutInflater.from(ctx);
    // The context passed in must implement ItemClickListener, or this cast throws.
    clickListener = (ItemClickListener) ctx;
  }

  @Override
  public int getItemViewType(int position) {
    // Header rows get type 1 and detail rows type 0; onCreateViewHolder picks the layout from this
    // value.
    return ((ReportEntity) dataList.get(position)).isHeader()
            ? SytalioHolder.DEFAULT_TYPE + 1
            : SytalioHolder.DEFAULT_TYPE;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    SytalioHolder sytalioHolder = (SytalioHolder) holder;
    ReportEntity report = (ReportEntity) dataList.get(position);

    if (report.isHeader()) {
      // nameText exists only in the layout that contains its id, so the null check covers the
      // other layout.
      if (sytalioHolder.nameText != null) {
        sytalioHolder.nameText.setText(report.getChild());
      }

      AppUtils.INSTANCE.loadAvatar(
              getContext(), sytalioHolder.avatarImage,
              report.getChildId(), "children", false
      );

    } else {
      if (sytalioHolder.changeByText != null) {
        sytalioHolder.changeByText.setText(report.getChangeBy());
      }
      if (sytalioHolder.actionText != null) {
        sytalioHolder.actionText.setText(report.getChangeType());
      }
      if (sytalioHolder.timeText != null) {
        // Formats the time as twelve-hour "hh:mm a", so 14:05 shows as "02:05 PM".
        sytalioHolder.timeText.setText(report
                .getTimestamp()
                .getDateString("hh:mm a")
        );
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view;

    if (viewType == SytalioHolder.DEFAULT_TYPE + 1) {
      view = mInflater.inflate(R.layout.item_sytalio_header, parent, false);

    } else {
      view = mInflater.inflate(R.layout.item_sytalio_detail, parent, false);
    }
    return new SytalioHolder(view);
  }


  public final class SytalioHolder extends RecyclerView.ViewHolder {

    public ImageView avatarImage;
    public TextView nameText;
    public TextView changeByText;
    public TextView actionText;
    public TextView timeText;
    public static final int DEFAULT_TYPE = 0x000;

    public SytalioHolder(final View itemView) {
      super(itemView);
      timeText = itemView.findViewById(ViewIds.item_child_detail_time);
      actionText = itemView.findViewById(ViewIds.item_child_detail_action);
      changeByText = itemView.findViewById(ViewIds.item_child_detail_staff);
      nameText = itemView.findViewById(ViewIds.item_sytalio_detail_tv_name);
      avatarImage = itemView.findViewById(ViewIds.item_sytalio_detail_imv_avatar);
      TextView deleteButton =
              itemView.findViewById(ViewIds.item_sytalio_btn_delete);
      // Only a layout that contains the delete button gets this listener.
      if (deleteButton != null) {
        // delete taps are handed to the item click listener
        deleteButton.setOnClickListener(view -> clickListener.onItemClick(
                dataList.get(getAdapterPosition()),
                view,
                getAdapterPosition()
        ));
      }
    }
  }
}
