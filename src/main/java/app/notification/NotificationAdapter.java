/*
 * Binds notification records into rows built from the item_staff_notification layout. Each row
 * shows a relative time, an icon picked from the action, and one spannable message. The message is
 * the user name in colorPrimary, then a localized action phrase, then the title in colorPrimary.
 * The adapter takes its context and click listener from a fragment, and each view holder gives its
 * row a ViewClickListener2 bound to this adapter.
 */
package app.notification;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.NotificationEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseFragment;
import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import listener.ItemClickListener;

import java.util.Locale;

import static java.util.Objects.requireNonNull;

public final class NotificationAdapter extends BaseListAdapter {
    public NotificationAdapter(final BaseFragment ctx) {
        super();
        // requireContext throws IllegalStateException if the fragment is not attached, so the
        // adapter must be built while it is attached. The fragment must also implement
        // ItemClickListener, or the cast below throws.
        context = ctx.requireContext();
        clickListener = (ItemClickListener) ctx;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        final NotificationEntity entity = (NotificationEntity) dataList.get(position);
        viewHolder.timeText.setText(entity.getCreatedDate().getTimeAgo(getContext()));
        final SpannableString ssName = new SpannableString(entity.getUserName());
        ssName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)),
            0, ssName.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Line breaks in the title become spaces so the title flows inline within the message.
        // requireNonNull throws if the title is null.
        final SpannableString ssPurpose = new SpannableString(
            requireNonNull(entity.getTitle()).replace("\n", " ").replace("\r", " ")
        );
        ssPurpose.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)),
            0, ssPurpose.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int stringResId;
        // The action is lowercased with Locale.US so that the comparison does not depend on the
        // device's locale rules. Any value other than like, for example LIKE versus comment, falls
        // into the commented branch. For instance, LIKE matches, while comment or an unknown
        // action takes the else branch.
        if (requireNonNull(entity.getAction()).toLowerCase(Locale.US).equals("like")) {
            stringResId = R.string.has_liked;
            viewHolder.avatarView.setImageResource(R.drawable.ic_staff_notification_like);
        } else {
            stringResId = R.string.has_commented;
            viewHolder.avatarView.setImageResource(R.drawable.ic_staff_notification_comment);
        }

        // The order of the appends builds the sentence. For example, a name of Ann, the action
        // like and the title Photo\nday give Ann, then the has_liked text, then Photo day, with
        // only the two ends coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ssName);
        builder.append(getContext().getString(stringResId));
        builder.append(ssPurpose);
        viewHolder.messageText.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
        final int viewType) {
        // Inflating with attachToRoot set to false leaves adding the row to the RecyclerView
        // itself.
        return new NotificationViewHolder(
            LayoutInflater.from(getContext())
                .inflate(R.layout.item_staff_notification, parent, false));
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public static final int viewType = 0;
        public final TextView timeText;
        public final ImageView avatarView;
        public final TextView messageText;

        public NotificationViewHolder(final View view) {
            super(view);
            timeText = view.findViewById(R.id.item_staff_notification_tv_time);
            avatarView = view.findViewById(R.id.item_staff_notification_imv_avatar);
            messageText = view.findViewById(R.id.item_staff_notification_tv_msg);
            view.setOnClickListener(new ViewClickListener2(NotificationAdapter.this, this));
        }
    }
}
