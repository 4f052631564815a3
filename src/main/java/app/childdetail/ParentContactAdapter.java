/*
 * Fills parent contact rows for a RecyclerView from a list of UserEntity. The constructor stores
 * the context and items. onBindViewHolder reads the item at each position into the holder's views,
 * builds one phone text and turns the numbers in it into tel: links. onCreateViewHolder inflates
 * the row layout and wraps it in a ParentContactHolder. That holder finds the row's views and
 * routes photo taps back through this adapter.
 */
package app.childdetail;

import android.content.Context;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import java.util.List;

public final class ParentContactAdapter extends BaseListAdapter {

    /**
     * The list goes to BaseListAdapter.setItems, and onBindViewHolder later reads it through
     * dataList by position.
     */
    public ParentContactAdapter(Context context, List<UserEntity> parents) {
        this.context = context;
        setItems(parents);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParentContactHolder mholder;
        UserEntity parent;
        String cellText;

        // The cast only holds for holders made by onCreateViewHolder below.
        mholder = (ParentContactHolder) holder;

        parent = (UserEntity) this.dataList.get(position);
        mholder.nameText.setText(parent.getName());
        mholder.relationshipText.setText(parent.getRelationship());

        // Format phone
        cellText = "";
        // If neither number is present, cellText stays empty and the phone view shows no text.
        if (parent.getPhone() != null && !parent.getPhone().isEmpty()) {
            cellText = this.getContext().getString(R.string.phone) + ": " + parent.getPhone();
        }

        if (parent.getWorkPhone() != null && !parent.getWorkPhone().isEmpty()) {
            // A separator is added only after a home number, so a work number on its own has none
            // in front of it.
            if (cellText.length() > 0) {
                // Line break between home phone and work phone depends on current layout
                // If it is tablet layout, then display them on the same line
                cellText = cellText + (
                        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_tablet, null)
                                .findViewById(R.id.layout_tablet) != null ? " / " : "\n"
                );
            }
            // For example, home 0400 and work 0299 give "[phone]: 0400 / [work]: 0299" when the
            // tablet view is found, or two lines otherwise.
            cellText = cellText + this.getContext().getString(R.string.work) + ": " + parent.getWorkPhone();
        }
        // Show phone
        mholder.phoneText.setText(cellText);
        // Make phone numbers clickable as tel: links
        Linkify.addLinks(mholder.phoneText, Patterns.PHONE, "tel:",
                Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);

        // Load parent's avatar image
        AppUtils.INSTANCE.loadAvatar(this.getContext(), mholder.avatarImage,
                parent.getId(), "parent",
                false
        );

        if (parent.getPhotoId() == null || parent.getPhotoId().isEmpty()) {
            // If photo id is not available, hide the photo image
            mholder.photoImage.setVisibility(View.GONE);
        } else {
            // If photo id is available, show the photo image
            mholder.photoImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_child_detail_parent_contact,
                parent,
                false
        );
        return new ParentContactHolder(view);
    }

    /**
     * Keeps a row's views so binding does not search the layout again.
     */
    public final class ParentContactHolder extends RecyclerView.ViewHolder {
        public static final int INIT_VALUE = 0;

        public final ImageView avatarImage;
        public final TextView nameText;
        public final TextView phoneText;
        public final TextView relationshipText;
        public final ImageView photoImage;

        public ParentContactHolder(View view) {
            super(view);

            // Each cast needs the row layout to hold that custom view class under that id, or
            // construction throws ClassCastException.
            avatarImage = (CircularImageView) view.findViewById(ViewIds.item_parent_contact_imv);
            nameText = (CustomTextView) view.findViewById(ViewIds.item_parent_contact_tv_name);
            phoneText = (CustomTextView) view.findViewById(ViewIds.item_parent_contact_tv_contact);
            relationshipText = (CustomTextView) view.findViewById(ViewIds.item_parent_contact_tv_relationship);

            photoImage = (RectangleImageView) view.findViewById(ViewIds.item_parent_contact_imv_photo);

            // Photo taps go to a ClickDispatcher built from this adapter and this holder. Binding
            // hides the photo when there is no photo id, so only parents with one get a tappable
            // photo.
            photoImage.setOnClickListener(new ClickDispatcher(ParentContactAdapter.this, this));
        }
    }
}
