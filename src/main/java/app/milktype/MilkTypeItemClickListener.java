package app.milktype;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.calvelix.CalveLixActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;
import au.com.dortelio.ui.mystats.MyStatsActivity;
import au.com.dortelio.ui.myweeklytimesheets.MyWeeklyTimeSheetsActivity;

import app.selecttask.SelectTaskFragment;

import java.util.List;

/**
 * Item clicks of the task list's option popup. Each entry is told apart by the string resource it
 * was built with (SettingEntity.res1): my documents, my weekly timesheets, the administrator portal
 * (the staff member's own stats, MyStatsActivity), early years news and my employee details each
 * open their screen. The popup closes on every click.
 */
public final class MilkTypeItemClickListener implements AdapterView.OnItemClickListener {
    public final List<SettingEntity> options;
    public final SelectTaskFragment fragment;

    public MilkTypeItemClickListener(List<SettingEntity> options, SelectTaskFragment fragment) {
        this.options = options;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.mOptionPopup.dismiss();
        Activity activity = fragment.getBaseActivity();
        int option = options.get(position).getRes1();
        Intent intent = null;
        if (option == R.string.my_document) {
            intent = new Intent(activity, DocumentActivity.class);
            // 1 is the staff member's own documents in DocumentActivity.
            intent.putExtra("intent_document_staff", 1);
        } else if (option == R.string.my_weekly_timesheets) {
            intent = new Intent(activity, MyWeeklyTimeSheetsActivity.class);
        } else if (option == R.string.administrator_portal) {
            intent = new Intent(activity, MyStatsActivity.class);
        } else if (option == R.string.early_years_news) {
            intent = new Intent(activity, CalveLixActivity.class);
        } else if (option == R.string.my_employee_details) {
            intent = new Intent(activity, EmployeeDetailsActivity.class);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
