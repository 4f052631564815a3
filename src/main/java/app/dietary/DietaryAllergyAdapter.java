/*
 * Binds a list of children to rows of the item_dietary_allergy layout. The constructor hands the
 * list to the base adapter and makes the screen its click listener. Each new row gets a holder
 * that looks up both text views once and wires the row's click, and onBindViewHolder fills those
 * views from the child at that position.
 */
package app.dietary;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewInflater;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.dietaryrequirement.DietaryActivity;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

/**
 * One row per child: the name, and the allergies description below it. A tap goes to the
 * screen's onItemClick.
 */
public final class DietaryAllergyAdapter extends BaseListAdapter {

    /**
     * The screen itself is stored as the base adapter's click listener, so DietaryActivity must be
     * of that listener type.
     */
    public DietaryAllergyAdapter(DietaryActivity activity, List<UserEntity> users) {
        super();
        setItems(users);
        this.clickListener = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_dietary_allergy, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userHolder = (UserViewHolder) holder;
        // The base list is untyped here, so each item is cast, and an item that is not a
        // UserEntity fails with ClassCastException.
        UserEntity user = (UserEntity) this.dataList.get(position);
        userHolder.nameView.setText(user.getName());
        userHolder.allergiesView.setText(user.getAllergiesDescription());
    }

    public final class UserViewHolder extends RecyclerView.ViewHolder {
        public final CustomTextView nameView;
        public final CustomTextView allergiesView;

        public UserViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_dietary_tv_name);
            allergiesView = view.findViewById(R.id.item_dietary_tv_allergies);
            // The listener is set once per holder, not on every bind, so a recycled row keeps a
            // single listener whatever child it shows.
            view.setOnClickListener(new ClickListener(DietaryAllergyAdapter.this, this));
        }
    }
}
