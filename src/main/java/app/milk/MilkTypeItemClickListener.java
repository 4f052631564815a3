package app.milk;

import android.view.View;
import android.widget.AdapterView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.reenrolments.WelteRexActivity;
import au.com.dortelio.ui.view.CustomEditText;

import app.resources.ViewIds;

import java.util.List;

/**
 * Picks a child from the re-enrolment child popup: the child's first name, surname and date of
 * birth (yyyy-MM-dd, the form's date format) fill the form, and the popup closes.
 */
public final class MilkTypeItemClickListener implements AdapterView.OnItemClickListener {
    public final List<UserEntity> users;
    public final WelteRexActivity activity;

    public MilkTypeItemClickListener(List<UserEntity> users, WelteRexActivity activity) {
        this.users = users;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserEntity child = users.get(position);
        ((CustomEditText) activity.findViewById(ViewIds.re_enrolment_edt_first_name)).setText(child.getFirstName());
        ((CustomEditText) activity.findViewById(ViewIds.re_enrolment_edt_sur_name)).setText(child.getSurname());
        BaseEntity.DateEntity dob = (BaseEntity.DateEntity) child.getDob();
        ((CustomEditText) activity.findViewById(ViewIds.re_enrolment_edt_dob)).setText(dob == null ? "" : dob.getDateString("yyyy-MM-dd"));
        activity.childPopup.dismiss();
    }
}
