/*
 * Shows a post's comments as a list: each row gets the commenter's name, a relative time, an
 * avatar or the centre logo, the comment text, any attached media and a like count with a liked or
 * unliked icon. The holder finds each child view once and hands delete, like-button and like-count
 * clicks to listener objects that receive both this adapter and the holder. Every bind reads user,
 * centre and logo settings from PrefsStore.sharedPreferences and uses defaults when those
 * preferences are absent. The constructor sets the context before any row is bound, because
 * binding and inflation call getContext().
 */
package app.ui.dialog;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.ClickListener;
import app.attendance.ViewClickListener2;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.MediaView;
import kotlin.jvm.internal.Intrinsics;
import listener.ItemClickListener;
import app.resources.ViewIds;
import kotlin.text.StringsKt;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CommentAdapter extends BaseListAdapter {

    /**
     * Holds the row's views once, so binding never searches the layout again.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public static final int DEFAULT_LIKES = 0;

        public final ImageView avatarView;

        public final TextView usernameView;

        public final TextView timeView;

        public final TextView commentView;

        public final ConstraintLayout frontLayout;

        public final MediaView mediaView;

        public final ImageView likeButton;

        public final TextView likeCountView;


        /**
         * Each Intrinsics check throws if the inflated layout lacks that id, so a layout without
         * one of these views fails as soon as a holder is created. The three click targets are
         * looked up again below only to attach their listeners.
         */
        public ViewHolder(View view) {
            super(view);
            CircularImageView avatarimage = (CircularImageView) view.findViewById(ViewIds.post_cmt_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(avatarimage, "itemView.post_cmt_imv_avatar");
            avatarView = avatarimage;
            CustomClickTextView customclicktextview = (CustomClickTextView) view.findViewById(ViewIds.post_cmt_txt_username);
            Intrinsics.checkNotNullExpressionValue(customclicktextview, "itemView.post_cmt_txt_username");
            usernameView = customclicktextview;
            customclicktextview = (CustomClickTextView) view.findViewById(ViewIds.post_cmt_txt_time);
            Intrinsics.checkNotNullExpressionValue(customclicktextview, "itemView.post_cmt_txt_time");
            timeView = customclicktextview;
            customclicktextview = (CustomClickTextView) view.findViewById(ViewIds.post_cmt_txt_post);
            Intrinsics.checkNotNullExpressionValue(customclicktextview, "itemView.post_cmt_txt_post");
            commentView = customclicktextview;
            ConstraintLayout constraintlayout = (ConstraintLayout) view.findViewById(ViewIds.item_comment_view_front);
            Intrinsics.checkNotNullExpressionValue(constraintlayout, "itemView.item_comment_view_front");
            frontLayout = constraintlayout;
            MediaView media = (MediaView) view.findViewById(ViewIds.post_cmt_media_view);
            Intrinsics.checkNotNullExpressionValue(media, "itemView.post_cmt_media_view");
            mediaView = media;
            CustomImageButton imagebutton = (CustomImageButton) view.findViewById(ViewIds.post_cmt_imv_like);
            Intrinsics.checkNotNullExpressionValue(imagebutton, "itemView.post_cmt_imv_like");
            likeButton = imagebutton;
            customclicktextview = (CustomClickTextView) view.findViewById(ViewIds.post_cmt_tv_like);
            Intrinsics.checkNotNullExpressionValue(customclicktextview, "itemView.post_cmt_tv_like");
            likeCountView = customclicktextview;
            ((CustomClickTextView) view.findViewById(ViewIds.item_home_btn_delete)).setOnClickListener(new ClickListener(ViewHolder.this, CommentAdapter.this));
            ((CustomImageButton) view.findViewById(ViewIds.post_cmt_imv_like)).setOnClickListener(new ClickDispatcher(CommentAdapter.this, ViewHolder.this));
            ((CustomClickTextView) view.findViewById(ViewIds.post_cmt_tv_like)).setOnClickListener(new ViewClickListener2(CommentAdapter.this, ViewHolder.this));
        }
    }

    /**
     * Read once in the constructor from pref_user_id, or empty when the preferences are missing,
     * so a later change of user is not seen by this adapter.
     */
    public final String currentUserId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewholder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // dataList must hold CommentEntity items here, or this cast throws.
        CommentEntity commententity = (CommentEntity) dataList.get(i);
        holder.usernameView.setText(commententity.getUsername());
        BaseEntity.DateEntity dateAdded = commententity.getDateAdded();
        holder.timeView.setText(dateAdded.getTimeAgo(getContext()));
        String logo = "-";
        SharedPreferences logoPrefs = PrefsStore.sharedPreferences;
        String logoSetting;
        // The setting defaults to "-", which is non-empty, so the per-user avatar branch below is
        // taken only when an empty string is stored explicitly.
        if (logoPrefs == null || (logoSetting = logoPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-")) == null) {
            logoSetting = "-";
        }
        if (logoSetting.length() > 0) {
            // Comments without a user or posted by the centre itself show the configured logo
            boolean flag = false;
            // flag ends up true only for a non-empty user id that differs from the centre id. For
            // example, a comment with user id "c1" at centre "c1", or with no user id at all, gets
            // the logo.
            String userId = commententity.getUserId();
            if (userId != null && userId.length() != 0) {
                SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
                String centreId;
                if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
                    centreId = "";
                }
                flag = !Intrinsics.areEqual(commententity.getUserId(), centreId);
            }
            if (flag) {
                AppUtils.INSTANCE.loadAvatar(getContext(), holder.avatarView, commententity.getUserId(), commententity.getUserType(), false);
            } else {
                AppUtils appUtils = AppUtils.INSTANCE;
                SharedPreferences prefs = PrefsStore.sharedPreferences;
                if (prefs != null) {
                    // The logo setting is read again here, and "-" is passed through
                    // getProxyImageUrl when nothing is stored.
                    String storedLogo = prefs.getString("PREF_CONFIG_FEATURE_LOGO", "-");
                    if (storedLogo != null) {
                        logo = storedLogo;
                    }
                }
                String url = appUtils.getProxyImageUrl(logo);
                appUtils.loadImage(getContext(), holder.avatarView, url, null, null);
            }
        } else {
            AppUtils.INSTANCE.loadAvatar(getContext(), holder.avatarView, commententity.getUserId(), commententity.getUserType(), false);
        }
        SharedPreferences typePrefs = PrefsStore.sharedPreferences;
        String userType;
        if (typePrefs == null || (userType = typePrefs.getString("pref_user_type", "")) == null) {
            userType = "";
        }
        // The selected state marks comments by other people, and it is set only when the user type
        // is empty or equals "parent" ignoring case. For any other type it is left as it was.
        if (userType.length() == 0 || StringsKt.equals(userType, "parent", true)) {
            holder.frontLayout.setSelected(!Intrinsics.areEqual(commententity.getUserId(), currentUserId));
        }
        String comment = commententity.getComment();
        // Visibility is set in both branches because holders are reused for different comments.
        if (comment == null || comment.length() == 0) {
            holder.commentView.setVisibility(View.GONE);
        } else {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.setText(commententity.getComment());
        }
        String mediaUrl = commententity.getMediaUrl();
        if (mediaUrl == null || mediaUrl.length() == 0) {
            holder.mediaView.setVisibility(View.GONE);
        } else {
            holder.mediaView.setVisibility(View.VISIBLE);
            // The constructor stores a BaseActivity as the context, which is what makes this cast
            // hold.
            holder.mediaView.setMedia((BaseActivity) getContext(), commententity.getMediaUrl());
        }
        Collection<UserEntity> likedBy = commententity.getLikedBy();
        if (likedBy != null && !likedBy.isEmpty()) {
            boolean flag1 = false;
            // Stops at the first liker whose id matches pref_user_id, which is read again for each
            // entry.
            for (Iterator<UserEntity> iterator = commententity.getLikedBy().iterator(); iterator.hasNext();) {
                String likedUserId = iterator.next().getUserId();
                SharedPreferences userPrefs = PrefsStore.sharedPreferences;
                String userId;
                if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                    userId = "";
                }
                if (Intrinsics.areEqual(likedUserId, userId)) {
                    flag1 = true;
                    break;
                }
            }

            // The count is the number of likers. For example, three likers that include the
            // current user show "3" with the liked icon.
            holder.likeCountView.setText(String.valueOf(commententity.getLikedBy().size()));
            holder.likeButton.setImageResource(flag1 ? R.drawable.ic_action_liked : R.drawable.ic_action_like_border);
        } else {
            // A null or empty liker list shows "0" and the plain like icon, not the border icon
            // used when others have liked the comment.
            holder.likeCountView.setText("0");
            holder.likeButton.setImageResource(R.drawable.ic_action_like);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_post_details, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    /**
     * baseactivity must implement ItemClickListener, or the cast at the end throws. context is
     * assigned first so that getContext() works once rows are bound.
     */
    public CommentAdapter(List<? extends BaseEntity> list, BaseActivity baseactivity) {
        context = baseactivity;
        setItems(list);
        String user_Id = "";
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String storedUserId = preferences.getString("pref_user_id", "");
            if (storedUserId != null) {
                user_Id = storedUserId;
            }
        }
        currentUserId = user_Id;
        clickListener = (ItemClickListener) baseactivity;
    }
}
