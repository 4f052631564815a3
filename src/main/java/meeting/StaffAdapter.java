/*
 * Lists staff in a RecyclerView: each row shows a first name and a surname split from a full name,
 * plus an avatar loaded by staff id. Ids and names come as two parallel lists matched by position.
 * The ids become the adapter's items and so set the row count, while the names are read directly
 * by position.
 */
package meeting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomTextView;

import kotlin.text.StringsKt;

import java.util.List;

public final class StaffAdapter extends BaseListAdapter {

    //region Properties

    public final List<String> staffNames;

    //endregion

    //region Constructor

    public StaffAdapter(Context context, List<String> staffIds, List<String> staffNames) {
        super();

        // staffNames must be at least as long as staffIds, or binding a later row throws an
        // IndexOutOfBoundsException.
        this.staffNames = staffNames;
        this.context = context;

        // No setContext call follows, so the avatar loads with the context passed in here.
        setItems(staffIds);
    }

    //endregion

    //region RecyclerView.Adapter

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_staff_meeting_staff, parent, false);
        return new StaffHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        StaffHolder holder = (StaffHolder) rawHolder;

        // The full name is split at its first space into first name and surname
        int index = StringsKt.indexOf(this.staffNames.get(position), " ", 0, false);
        // For example "Ann Marie Lee" has its first space at 3, giving the first name "Ann" and
        // the surname "Marie Lee"; "Ann" alone gives "Ann" and an empty surname; a leading space
        // gives an empty first name.
        String surname = index < 0 ? "" : this.staffNames.get(position).substring(index + 1);
        String firstName = index < 0 ? this.staffNames.get(position) : this.staffNames.get(position).substring(0, index);
        holder.firstNameView.setText(firstName);
        holder.surnameView.setText(surname);
        // The avatar is keyed by the id at the same position as the name, which is what keeps the
        // two lists aligned per row.
        AppUtils.INSTANCE.loadAvatar(getContext(), holder.avatarView, (String) dataList.get(position), "staff", false);
    }

    //endregion

    //region Inner class

    public static final class StaffHolder extends RecyclerView.ViewHolder {

        //region Properties

        public final TextView surnameView;

        public final TextView firstNameView;

        public final ImageView avatarView;

        //endregion

        //region Constructor

        public StaffHolder(View view) {
            super(view);

            // Each lookup is cast to its custom view type, so the layout must hold those types at
            // these IDs, or construction throws a ClassCastException.
            final CustomTextView surnameView = (CustomTextView) view.findViewById(ViewIds.item_meeting_staff_tv_sname);
            this.surnameView = surnameView;

            final CustomTextView firstNameView = (CustomTextView) view.findViewById(ViewIds.item_meeting_staff_tv_fname);
            this.firstNameView = firstNameView;

            final CircularImageView avatarView = (CircularImageView) view.findViewById(ViewIds.item_meeting_staff_imv_profile);
            this.avatarView = avatarView;
        }

        //endregion

    }

    //endregion

}
