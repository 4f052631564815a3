/*
 * Shows one library book followed by its reviews in a RecyclerView: position 0 is bound as the
 * book card and every later position as a review row. Both row kinds share DetailViewHolder, which
 * looks up every possible child view and keeps null for those the inflated layout lacks, so
 * binding guards each view. The current user's id is read from shared preferences once, when the
 * adapter is built. It decides whether the borrow button offers return or borrow, and which of
 * three like icons is shown.
 */
package library;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import app.api.BaseListAdapter;

import app.attendance.ClickDispatcher;
import app.attendance.ViewClickListener2;

import app.resources.ViewIds;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

import listener.ItemClickListener;

import java.util.List;
import java.util.Objects;

public final class LibraryDetailAdapter extends BaseListAdapter {
    /**
     * Compared with borrower and like user ids; it is an empty string when preferences are
     * unavailable or return null.
     */
    public String userId;

    public LibraryDetailAdapter(BaseActivity context, List<LibraryEntity> items) {
        this.context = context;
        setItems(items);
        // The hosting activity must implement ItemClickListener, or this cast throws
        // ClassCastException.
        clickListener = (ItemClickListener) context;
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        String userId = preferences != null ? preferences.getString("pref_user_id", "") : "";
        if (userId == null)
            userId = "";
        this.userId = userId;
    }

    @Override
    public long getItemId(int i) {
        LibraryEntity libraryEntity = (LibraryEntity) dataList.get(i);
        // Uses the entry's added date as its id, or 0 when it has none, so all entries without a
        // date share id 0.
        return libraryEntity.getDateAdded() == null ? 0 : libraryEntity.getDateAdded().getDate();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // View type 1 comes only from position 0 (see getItemViewType) and gets the detail layout;
        // any other type gets the review layout.
        if (i == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .item_library_detail, viewGroup, false);
            return new DetailViewHolder(view);
        }
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                .item_library_review, viewGroup, false);
        return new DetailViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DetailViewHolder holder = (DetailViewHolder) viewHolder;
        LibraryEntity entity = (LibraryEntity) dataList.get(i);
        switch (getItemViewType(i)) {
            case 0://review
                if (holder.reviewerName != null) {
                    holder.reviewerName.setText(entity.getUser());
                }
                if (holder.reviewText != null) {
                    holder.reviewText.setText(entity.getReview());
                }
                if (holder.reviewDate != null) {
                    // The date text is set to null when the review has no added date.
                    holder.reviewDate.setText(entity.getDateAdded() != null ? entity
                            .getDateAdded().getDateString("MMM dd, yyyy") : null);
                }
                break;
            case 1://item
                AppUtils.INSTANCE.loadResizedImage(getContext(), holder.thumb, entity.getPicture(),
                        R.drawable.imv_placeholder_square, 0);
                if (holder.title != null) {
                    holder.title.setText(entity.getTitle());
                }
                if (holder.description != null) {
                    holder.description.setText(entity.getDescription());
                }
                if (holder.author != null) {
                    holder.author.setText(entity.getAuthor());
                }

                // The book counts as the current user's when they are among its borrowers
                boolean isMyBook = false;
                if (!(entity.getBorrowers() == null || entity.getBorrowers().isEmpty())) {
                    for (LibraryEntity user : entity.getBorrowers()) {
                        if (Objects.equals(user.getUserId(), userId)) {
                            isMyBook = true;
                            break;
                        }
                    }
                }



                // Both conditions are needed: a book borrowed by someone else, or listing the user
                // without the status "borrowed", still shows the borrow button. The outcome is
                // also stored on the entity through setChecked, so it matches what the button
                // offers.
                if (Objects.equals(entity.getStatus(), "borrowed") && isMyBook) {
                    entity.setChecked(true);
                    if (holder.borrowButton != null)
                        holder.borrowButton.setBackgroundResource(R.drawable.bg_red_radius_5);
                    if (holder.borrowButton != null)
                        holder.borrowButton.setText(R.string.return_this_book);
                } else {
                    entity.setChecked(false);
                    if (holder.borrowButton != null)
                        holder.borrowButton.setBackgroundResource(R.drawable.bg_menu_people);
                    if (holder.borrowButton != null)
                        holder.borrowButton.setText(R.string.borrow_this_book);
                }
                if (holder.reviewsLabel != null) {
                    // Only the book row exists when getItemCount() is 1, so the reviews heading is
                    // hidden when there are no reviews.
                    holder.reviewsLabel.setVisibility(getItemCount() == 1 ? View.GONE :
                            View.VISIBLE);
                }
                if (holder.likesCount != null) {
                    // The count shown is getTotalLikes, not the size of the likes list.
                    holder.likesCount.setText(String.valueOf(entity.getTotalLikes()));
                }
                // Three icon states: a null or empty likes list keeps ic_action_like, a list
                // containing the user gives ic_action_liked, and a list without the user gives
                // ic_action_like_border. For example, likes from users "a" and "b" with userId "b"
                // show the liked icon.
                int drawable = R.drawable.ic_action_like;

                if (!(entity.getLikes() == null || entity.getLikes().isEmpty())) {
                    boolean isLiked = false;
                    for (LibraryEntity user : entity.getLikes()) {
                        if (Objects.equals(user.getUserId(), userId)) {
                            isLiked = true;
                            break;
                        }
                    }
                    if (isLiked) {
                        drawable = R.drawable.ic_action_liked;
                    } else {
                        drawable = R.drawable.ic_action_like_border;
                    }
                }
                if (holder.likeButton != null) {
                    holder.likeButton.setImageResource(drawable);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for the book card at position 0 and 0 for every review; onCreateViewHolder and
        // onBindViewHolder rely on exactly these two values.
        return position == 0 ? 1 : 0;
    }

    /**
     * Serves both layouts: findViewById returns null for ids absent from the inflated layout, so
     * fields belonging to the other row kind stay null, which is why every use is null-checked.
     */
    public final class DetailViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public static final int DEFAULT_FLAG = 0;
        public final ImageView thumb;
        public final TextView title;
        public final TextView description;
        public final TextView author;
        public final TextView borrowButton;
        public final TextView reviewsLabel;
        public final ImageView likeButton;
        public final TextView likesCount;
        public final TextView reviewerName;
        public final TextView reviewText;
        public final TextView reviewDate;

        public DetailViewHolder(View view) {
            super(view);
            thumb = (ScalingImageView) view.findViewById(ViewIds.item_library_details_imv_thumb);
            title = (CustomTextView) view.findViewById(ViewIds.item_library_details_tv_title);
            author = (CustomTextView) view.findViewById(ViewIds.item_library_details_tv_author);
            description = (CustomTextView) view.findViewById(ViewIds.item_library_details_tv_des);
            borrowButton = (CustomTextView) view.findViewById(ViewIds.item_library_detail_btn_borrow);
            reviewsLabel = (CustomTextView) view.findViewById(ViewIds.item_library_detail_lb_reviews);
            likeButton = (CustomImageButton) view.findViewById(ViewIds.item_library_detail_btn_like);
            likesCount = (CustomTextView) view.findViewById(ViewIds.item_library_detail_tv_like);
            reviewerName = (CustomTextView) view.findViewById(ViewIds.item_library_review_tv_name);
            reviewDate = (CustomTextView) view.findViewById(ViewIds.item_library_review_tv_date);
            reviewText = (CustomTextView) view.findViewById(ViewIds.item_library_review_tv_review);
            // Click listeners are attached only when the layout contains the button, and each is
            // given this adapter and this holder.
            if (borrowButton != null) {
                borrowButton.setOnClickListener(new ClickDispatcher(LibraryDetailAdapter.this, this));
            }
            if (likeButton != null) {
                likeButton.setOnClickListener(new ViewClickListener2(LibraryDetailAdapter.this, this));
            }
        }
    }

}
