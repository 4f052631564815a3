/*
 * Shows one editable bottle-feed row per report. The constructor builds the spinner choices, each
 * holder wires its spinner and note field back into the report at its adapter position, and
 * onBindViewHolder pushes the report's current values into the reused views. Edits are written
 * straight into the ReportEntity objects held in dataList, so the list the fragment later
 * serializes already carries the user's choices.
 */
package app.report.bottle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public final class BottleReportAdapter extends BaseListAdapter {

  /**
   * Spinner choices shared by every holder: an empty entry at index 0, then "5" to "500" in steps
   * of 5. That makes 101 entries, and index i holds the amount i*5.
   */
  public final List<String> amounts;

  public BottleReportAdapter(Context context, ItemClickListener clickListener,
                             List<ReportEntity> reports) {
    super();
    this.context = context;
    setItems(reports);
    this.clickListener = clickListener;
    amounts = new ArrayList<>();
    // The empty first entry lets an amount of 0 map to index 0. onItemSelected skips it, so
    // picking it leaves the stored amount unchanged.
    amounts.add("");
    for (int i = 5; i <= 500; i += 5) {
      amounts.add(String.valueOf(i));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final BottleHolder bottleHolder = (BottleHolder) holder;
    ReportEntity report = (ReportEntity) dataList.get(position);

    AppUtils.INSTANCE.loadAvatar(getContext(), bottleHolder.avatarImage,
            report.getChildId(), "children", false);

    String name = report.getChild();

    // A "*" in the child name marks an allergy: it is stripped and an allergy icon is drawn after
    // the name. Otherwise the drawable is cleared, because a recycled holder may still show the
    // icon from an earlier row.
    if (name.contains("*")) {
      name = name.replace("*", "");
      bottleHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.drawable.ic_daily_allergy, 0);

    } else {
      bottleHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    bottleHolder.nameText.setText(name);
    bottleHolder.noteEdit.setText(report.getNote());
    // Maps the amount back to a spinner index by dividing by 5. For example, 120 gives index 24
    // ("120") and 0 gives the empty entry, while 123 also gives 24 because integer division rounds
    // down.
    bottleHolder.spinner.setSelection(report.getAmount() / 5);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_report_bottle, parent, false);
    return new BottleHolder(view);
  }

  public final class BottleHolder extends RecyclerView.ViewHolder {

    public Spinner spinner;
    public ImageView avatarImage;
    public TextView nameText;
    public EditText noteEdit;

    public BottleHolder(View itemView) {
      super(itemView);
      nameText = itemView.findViewById(ViewIds.item_report_tv_name);
      avatarImage = itemView.findViewById(ViewIds.item_report_imv_avatar);
      spinner = itemView.findViewById(ViewIds.item_report_bottle_spn);
      noteEdit = itemView.findViewById(ViewIds.item_report_bottle_edt_note);

      Context ctx = getContext();
      Spinner spinner = this.spinner;
      List<?> item = amounts;
      // Every holder gets its own ArrayAdapter over the same shared amounts list.
      spinner.setAdapter(new ArrayAdapter(ctx, R.layout.item_spn_bottle, item));
      Drawable background = spinner.getBackground();
      // Tints the spinner background with the primary colour; SRC_ATOP keeps the drawable's shape
      // and replaces its colour.
      background.setColorFilter(new PorterDuffColorFilter(
              ContextCompat.getColor(ctx, R.color.colorPrimary),
              PorterDuff.Mode.SRC_ATOP
      ));
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

          // getAdapterPosition returns -1 while the holder has no position, for example while the
          // list is being replaced. This guard skips that case and any position past the end of
          // dataList.
          if (getAdapterPosition() >= dataList.size() || getAdapterPosition() < 0) {
            return;
          }

          ReportEntity report = (ReportEntity) dataList.get(getAdapterPosition());
          // The empty entry at index 0 trims to "", which is why it never reaches parseInt.
          String amount = spinner.getSelectedItem().toString().trim();

          if (!amount.isEmpty()) {
            report.setAmount(Integer.parseInt(amount));
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
      });
      // A separate NoteTextWatcher copies every note edit into the report at this holder's
      // position.
      noteEdit.addTextChangedListener(new NoteTextWatcher(BottleReportAdapter.this, this));
    }
  }
}
