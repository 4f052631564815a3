/*
 * Turns a list of ReflectionEntity items into RecyclerView rows. onCreateViewHolder inflates
 * item_staff_reflection, and ViewHolder looks up its child views once. onBindViewHolder then fills
 * in the staff name, title, formatted date, avatar, type icon, draft marker and a feedback colour
 * bar. Items come from the list given to the constructor; each row's click goes to a
 * DispatchClickListener built with this adapter and its holder.
 */
package app.reflection.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.clicks.DispatchClickListener;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class StaffReflectionAdapter extends BaseListAdapter {

    /**
     * Stores the context used for avatar loading and colour lookup, the list onBindViewHolder
     * reads, and the ItemClickListener in clickListener.
     */
    public StaffReflectionAdapter(Context context, ItemClickListener itemClickListener, List<ReflectionEntity> list) {
        setContext(context);
        setItems(list);
        clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Every item must be a ReflectionEntity; a null item fails the check, and any other type
        // fails the cast.
        Object obj = dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        ReflectionEntity entity = (ReflectionEntity) obj;

        TextView textView = holder.staffNameText;
        textView.setText(entity.getStaff());

        TextView textView2 = holder.titleText;
        textView2.setText(entity.getTitle());

        TextView textView3 = holder.dateText;
        // getDateAdded() must not be null; the pattern gives a short month name, a two-digit day
        // and a four-digit year.
        textView3.setText(entity.getDateAdded().getDateString("MMM dd, yyyy"));

        AppUtils appUtils = AppUtils.INSTANCE;
        appUtils.loadAvatar(getContext(), holder.profileImage, entity.getStaffId(), "staff", false);

        String reflectionType = entity.getReflectionType();
        int isTypeEmpty;
        // A null type and an empty type are treated alike: both hide the icon.
        if (reflectionType != null && reflectionType.length() != 0) {
            isTypeEmpty = 0;
        } else {
            isTypeEmpty = 1;
        }

        // Both branches set visibility because holders are recycled: a row that hid the icon must
        // show it again when it is rebound to an item that has a type.
        if (isTypeEmpty != 0) {
            ImageView imageView = holder.typeImage;
            // GONE keeps no space for the icon.
            imageView.setVisibility(View.GONE);
        } else {
            ImageView imageView2 = holder.typeImage;
            imageView2.setVisibility(View.VISIBLE);

            String reflectionTypeNameStr = entity.getReflectionType();
            Intrinsics.checkNotNull(reflectionTypeNameStr);
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "US");
            // Locale.US keeps lowercasing independent of the device locale, so "TEAM" still
            // matches. Example: "Team" becomes "team" and shows ic_upload_staff, while
            // "Individual" or any other non-empty value shows ic_upload_people.
            String lowerCaseType = reflectionTypeNameStr.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCaseType, "this as java.lang.String).toLowerCase(locale)");

            boolean isTeam = Intrinsics.areEqual(lowerCaseType, "team");
            int res = isTeam ? R.drawable.ic_upload_staff : R.drawable.ic_upload_people;
            imageView2 = holder.typeImage;
            imageView2.setImageResource(res);
        }

        boolean isDraft = entity.getDraft();
        // Set on every bind, for the same recycling reason as the type icon.
        int visibility = isDraft ? View.VISIBLE : View.GONE;
        holder.draftImage.setVisibility(visibility);

        View view = holder.feedbackView;
        Context context = getContext();
        String feedback = entity.getManagersFeedback();

        int isFeedbackEmpty;
        if (feedback != null && feedback.length() != 0) {
            isFeedbackEmpty = 0;
        } else {
            isFeedbackEmpty = 1;
        }
        // Missing feedback, null or empty, paints the bar red; any non-empty text paints it green.
        int colorRes = isFeedbackEmpty != 0 ? R.color.red : R.color.green;

        // Resolves the resource id to an actual colour value for this context, which
        // setBackgroundColor needs instead of the id.
        int resolvedColor = ContextCompat.getColor(context, colorRes);

        view.setBackgroundColor(resolvedColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_staff_reflection, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    /**
     * Caches the row's child views so that binding does no repeated lookups. Each lookup must find
     * its id in the layout, or the null check fails when the holder is created.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VIEW_TYPE = 0;

        public final TextView dateText;
        public final View feedbackView;
        public final ImageView typeImage;
        public final ImageView profileImage;
        public final TextView titleText;
        public final TextView staffNameText;
        public final ImageView draftImage;

        public ViewHolder(View view) {
            super(view);

            CustomClickTextView textView = (CustomClickTextView) view.findViewById(ViewIds.item_staff_reflection_tv_date);
            Intrinsics.checkNotNullExpressionValue(textView, "view.item_staff_reflection_tv_date");
            dateText = textView;

            CustomClickTextView textView2 = (CustomClickTextView) view.findViewById(ViewIds.item_staff_reflection_tv_title);
            Intrinsics.checkNotNullExpressionValue(textView2, "view.item_staff_reflection_tv_title");
            titleText = textView2;

            View feedbackView = view.findViewById(ViewIds.item_staff_reflection_v_feedback);
            Intrinsics.checkNotNullExpressionValue(feedbackView, "view.item_staff_reflection_v_feedback");
            this.feedbackView = feedbackView;

            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_staff_reflection_imv_type);
            Intrinsics.checkNotNullExpressionValue(imageView, "view.item_staff_reflection_imv_type");
            typeImage = imageView;

            CircularImageView circularImageView = (CircularImageView) view.findViewById(ViewIds.item_staff_reflection_imv_profile);
            Intrinsics.checkNotNullExpressionValue(circularImageView, "view.item_staff_reflection_imv_profile");
            profileImage = circularImageView;

            CustomClickTextView textView3 = (CustomClickTextView) view.findViewById(ViewIds.item_staff_reflection_tv_staff_name);
            Intrinsics.checkNotNullExpressionValue(textView3, "view.item_staff_reflection_tv_staff_name");
            staffNameText = textView3;

            ImageView imageView2 = (ImageView) view.findViewById(ViewIds.item_staff_reflection_imv_draft);
            Intrinsics.checkNotNullExpressionValue(imageView2, "view.item_staff_reflection_imv_draft");
            draftImage = imageView2;

            // The listener is made once per holder, not per item, so it stays in place when the
            // holder is rebound to other items.
            view.setOnClickListener(new DispatchClickListener(StaffReflectionAdapter.this, this, view));
        }
    }

}
