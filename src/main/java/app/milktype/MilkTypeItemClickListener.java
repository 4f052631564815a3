package app.milktype;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import app.childcare.api.AppNavigator;
import app.selecttask.SelectTaskFragment;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.calvelix.CalveLixActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;
import au.com.dortelio.ui.myweeklytimesheets.MyWeeklyTimeSheetsActivity;

/**
 * Rows of the staff task list's overflow popup. Each row is told by the title resource it was
 * built with (res1): my documents, my weekly timesheets, the administrator portal, early years
 * news and my employee details. The popup closes after a row is chosen.
 */
public final class MilkTypeItemClickListener implements AdapterView.OnItemClickListener {
    public final List<SettingEntity> items;
    public final SelectTaskFragment fragment;

    public MilkTypeItemClickListener(List<SettingEntity> items, SelectTaskFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.mOptionPopup.dismiss();
        int title = items.get(position).getRes1();
        if (title == R.string.my_document) {
            // Type 1 is the signed-in staff member's own documents
            Intent intent = new Intent(fragment.getBaseActivity(), DocumentActivity.class);
            intent.putExtra("intent_document_staff", 1);
            fragment.startActivity(intent);
        } else if (title == R.string.my_weekly_timesheets) {
            fragment.startActivity(new Intent(fragment.getBaseActivity(), MyWeeklyTimeSheetsActivity.class));
        } else if (title == R.string.administrator_portal) {
            AppNavigator.Companion.openCustomTab(fragment.getBaseActivity(), "https://www.portal.example/");
        } else if (title == R.string.early_years_news) {
            fragment.startActivity(new Intent(fragment.getBaseActivity(), CalveLixActivity.class));
        } else if (title == R.string.my_employee_details) {
            fragment.startActivity(new Intent(fragment.getBaseActivity(), EmployeeDetailsActivity.class));
        }
    }
}
