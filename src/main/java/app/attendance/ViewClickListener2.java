/*
 * One click listener class serves many screens: each constructor stores a screen object in owner,
 * a companion object in item, and a fixed viewType. onClick switches on viewType, casts both
 * fields back and runs that screen's click behaviour. Most branches look up the clicked row in the
 * adapter's dataList by the holder's current position and pass it to the adapter's clickListener.
 * Others toggle selection flags and refresh rows, remove a row, open another activity or dialog,
 * or post a board card request to the server. The constructor's viewType and argument order must
 * match the casts in its case, or onClick throws ClassCastException.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.adapter.HomeFeedAdapter;
import app.board.card.BoardCardErrorConsumer;
import app.board.card.BoardCardSuccessConsumer;
import app.board.card.BoardCardView;
import app.board.card.BoardStaffPresenter;
import app.checkable.CheckableItemAdapter;
import app.childcare.api.AppNavigator;
import app.childcare.api.PrefsStore;
import app.curriculum.CurriculumAdapter;
import app.report.DailyReportAdapter;
import app.dialogs.ReportAdapter;
import app.diary.staff.DiaryAdapter;
import app.evacuation.EvacuationAdapter;
import app.formbuilder.FormBuilderAdapter;
import app.library2.LibraryAdapter;
import listener.ItemClickListener;
import app.market.ui.MarketListAdapter;
import app.mvp.BaseView;
import app.network.ApiClient;
import app.sytalio.report.SytalioReportAdapter;
import app.notes.NoteMediaAdapter;
import app.notification.list.NotificationAdapter;
import app.popup.MediaAdapter;
import app.presenter3.ProgramAdapter;
import app.qip.QipMediaAdapter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.staff.StaffDetailFragment;
import app.ui.dialog.CommentAdapter;
import app.diary2.UserListAdapter;

import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.norrotia.NorroTiaActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.staffmeetings.details.WelreVanDetailsActivity;
import au.com.dortelio.ui.view.DayAvailabilityView;

import com.google.gson.JsonObject;

import branotor.BranoTorAdapter;

import java.util.ArrayList;
import java.util.Objects;

import library.LibraryDetailAdapter;

import medication2.MedicationAdapter;

import outcome.LearningOutcomeAdapter;
import outcome.PhoenixCupAdapter;

public final class ViewClickListener2 implements View.OnClickListener {

    /**
     * Object the click acts on. Its real type depends on viewType, and for viewTypes 12, 18 and 24
     * it holds the view holder rather than the adapter.
     */
    public final Object owner;
    /**
     * Second object for the click. It is usually the view holder whose position picks the row, but
     * it is the adapter for viewTypes 12, 18 and 24, a staff list for 28 and a user for 29.
     */
    public final Object item;
    /**
     * Selects the case in onClick. It is set once per constructor to a distinct value from 0 to
     * 29, so a new screen needs both a new number here and a matching case that casts owner and
     * item to the same types.
     */
    public final int viewType;

    public ViewClickListener2(VisitorAttendanceAdapter owner, VisitorAttendanceAdapter.VisitorViewHolder item) {
        this.viewType = 0;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(AddBoardCardActivity owner, BoardEntity item) {
        this.viewType = 1;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(ReportAdapter owner, ReportAdapter.ReportViewHolder item) {
        this.viewType = 2;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(MediaAdapter owner, MediaAdapter.RemovableItemViewHolder item) {
        this.viewType = 3;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(MarketListAdapter owner, MarketListAdapter.MarketViewHolder item) {
        this.viewType = 4;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(DayAvailabilityView owner, NorroTiaActivity item) {
        this.viewType = 5;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(CheckableItemAdapter owner, CheckableItemAdapter.CheckableItemViewHolder item) {
        this.viewType = 6;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(CurriculumAdapter owner, CurriculumAdapter.CurriculumViewHolder item) {
        this.viewType = 7;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(BranoTorAdapter owner, BranoTorAdapter.ViewHolder item) {
        this.viewType = 8;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(EvacuationAdapter owner, EvacuationAdapter.EvacuationViewHolder item) {
        this.viewType = 9;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(FormBuilderAdapter owner, FormBuilderAdapter.FormHolder item) {
        this.viewType = 10;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(HomeFeedAdapter owner, HomeFeedAdapter.HomeViewHolder item) {
        this.viewType = 11;
        this.owner = owner;
        this.item = item;
    }

    /**
     * The holder comes first and the adapter second here, as for viewTypes 18 and 24; the matching
     * case casts owner to the holder and item to the adapter in that same order.
     */
    public ViewClickListener2(LearningOutcomeAdapter.LearningOutcomeViewHolder owner, LearningOutcomeAdapter item) {
        this.viewType = 12;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(PhoenixCupAdapter owner, PhoenixCupAdapter.PhoenixCupViewHolder item) {
        this.viewType = 13;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(LibraryDetailAdapter owner, LibraryDetailAdapter.DetailViewHolder item) {
        this.viewType = 14;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(LibraryAdapter owner, LibraryAdapter.LibraryViewHolder item) {
        this.viewType = 15;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(MedicationAdapter owner, MedicationAdapter.MedicationHolder item) {
        this.viewType = 16;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(SytalioReportAdapter owner, SytalioReportAdapter.SytalioReportViewHolder item) {
        this.viewType = 17;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(NotificationAdapter.NotificationViewHolder owner, NotificationAdapter item) {
        this.viewType = 18;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(app.notification.NotificationAdapter owner, app.notification.NotificationAdapter.NotificationViewHolder item) {
        this.viewType = 19;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(CommentAdapter owner, CommentAdapter.ViewHolder item) {
        this.viewType = 20;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(NoteMediaAdapter owner, NoteMediaAdapter.NoteMediaViewHolder item) {
        this.viewType = 21;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(ProgramAdapter owner, ProgramAdapter.ProgramViewHolder item) {
        this.viewType = 22;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(QipMediaAdapter owner, QipMediaAdapter.QipMediaViewHolder item) {
        this.viewType = 23;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(DailyReportAdapter.DailyViewHolder owner, DailyReportAdapter item) {
        this.viewType = 24;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(UserListAdapter owner, UserListAdapter.UserViewHolder item) {
        this.viewType = 25;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(app.report6.ReportAdapter owner, app.report6.ReportAdapter.ReportViewHolder item) {
        this.viewType = 26;
        this.owner = owner;
        this.item = item;
    }

    public ViewClickListener2(DiaryAdapter owner, DiaryAdapter.DiaryHolder item) {
        this.viewType = 27;
        this.owner = owner;
        this.item = item;
    }

    /**
     * The staff list is stored as item and passed unchanged to the attendance dialog when the
     * click fires.
     */
    public ViewClickListener2(WelreVanDetailsActivity owner, ArrayList<UserEntity> staffs) {
        this.viewType = 28;
        this.owner = owner;
        this.item = staffs;
    }

    /**
     * Only this user's id and name are read on click, to build the timeline intent in the default
     * case.
     */
    public ViewClickListener2(StaffDetailFragment owner, UserEntity user) {
        this.viewType = 29;
        this.owner = owner;
        this.item = user;
    }

    /**
     * Every branch reads state at click time rather than bind time, so row positions and flags
     * reflect any list changes since the view was bound.
     */
    @Override
    public final void onClick(View view) {
        // There is no case for 29: the default branch handles the staff detail constructor, and
        // any other value would also land there and fail its casts.
        switch (viewType) {
            case 0: {
                VisitorAttendanceAdapter adapter = (VisitorAttendanceAdapter) owner;
                VisitorAttendanceAdapter.VisitorViewHolder holder = (VisitorAttendanceAdapter.VisitorViewHolder) item;
                // The row is chosen by the holder's current adapter position, so a click on a row
                // that has shifted since binding still picks the matching entry in dataList.
                UserEntity userEntity = (UserEntity) adapter.dataList.get(holder.getAdapterPosition());
                UserEntity user = userEntity;
                // Only one user can be checked at a time
                if (adapter.checkedUsers.size() > 0) {
                    // Clicking the user who is already checked returns at once. Objects.equals
                    // compares the ids without failing on a null id, and the early return skips
                    // the refresh because nothing changed.
                    if (Objects.equals(user.getId(), adapter.checkedUsers.get(0).getId())) {
                        return;
                    }
                    // Example: checkedUsers holds A and B is tapped. A is unchecked and removed,
                    // then B is added and checked, so the list again holds exactly one user.
                    adapter.checkedUsers.get(0).setChecked(false);
                    adapter.checkedUsers.remove(0);
                }
                adapter.checkedUsers.add(user);
                user.setChecked(true);
                // A full refresh is used because two rows change state: the previously checked
                // user and the newly checked one.
                adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                AddBoardCardActivity activity = (AddBoardCardActivity) owner;
                BoardEntity card = (BoardEntity) item;
                int i = AddBoardCardActivity.DEFAULT_STATE;
                // The activity's view model is cast to the presenter, which is also handed to both
                // result consumers. Progress is shown only when the presenter still has a view
                // attached.
                BoardStaffPresenter presenter = (BoardStaffPresenter) activity.getViewModel();
                String cardId = card.getId();
                BaseView boardView = (BoardCardView) presenter.view;
                if (boardView != null) {
                    boardView.showProgress();
                }
                JsonObject cardJson = new JsonObject();
                String token = "";
                SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
                String centreId;
                // Each preference falls back to an empty string when the shared preferences are
                // not yet set up or return null, so every JSON property is always a string.
                if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
                    centreId = "";
                }
                cardJson.addProperty("CentreId", centreId);
                SharedPreferences userPrefs = PrefsStore.sharedPreferences;
                String userId;
                if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                    userId = "";
                }
                cardJson.addProperty("UserId", userId);
                // The token uses the same fallback, written as nested checks that keep the empty
                // default unless a non-null stored value is found.
                SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
                if (tokenPrefs != null) {
                    String storedToken = tokenPrefs.getString("pref_user_tkn", "");
                    if (storedToken != null) {
                        token = storedToken;
                    }
                }
                cardJson.addProperty("Token", token);
                cardJson.addProperty("CardId", cardId);
                // The request body nests the four fields under a single "card" key: centre, user,
                // token and the tapped card's id.
                JsonObject body = new JsonObject();
                body.add("card", cardJson);
                // The request runs on the io scheduler and its result is delivered on the Android
                // main thread. Success and error each go to a consumer built with the presenter
                // and 0.
                new ApiClient().apiService.sendBoardCard(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BoardCardSuccessConsumer(presenter, 0), new BoardCardErrorConsumer(presenter, 0));
                break;
            }
            case 2: {
                ReportAdapter adapter = (ReportAdapter) owner;
                ReportAdapter.ReportViewHolder holder = (ReportAdapter.ReportViewHolder) item;
                int i = ReportAdapter.ReportViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                // The adapter's clickListener is called without a null check, so one must be set
                // before any click arrives. The row's entry and its current position are both
                // passed on.
                itemClickListener.onItemClick(adapter.dataList.get(holder.getAdapterPosition()), view, holder.getAdapterPosition());
                break;
            }
            case 3: {
                MediaAdapter adapter = (MediaAdapter) owner;
                MediaAdapter.RemovableItemViewHolder holder = (MediaAdapter.RemovableItemViewHolder) item;
                int i = MediaAdapter.RemovableItemViewHolder.VIEW_TYPE;
                int position = holder.getAdapterPosition();
                // A negative position is skipped, so dataList.remove is never called with an
                // invalid index.
                if (position >= 0) {
                    adapter.dataList.remove(position);
                    // The row is removed from dataList before notifyItemRemoved, so the adapter's
                    // count already matches when the change is reported; later rows shift up by
                    // one.
                    adapter.notifyItemRemoved(position);
                }
                break;
            }
            case 4: {
                MarketListAdapter adapter = (MarketListAdapter) owner;
                MarketListAdapter.MarketViewHolder holder = (MarketListAdapter.MarketViewHolder) item;
                int i = MarketListAdapter.MarketViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                // The row object is passed as-is, with no cast; the listener receives whatever
                // type dataList holds.
                Object obj = adapter.dataList.get(holder.getAdapterPosition());
                itemClickListener.onItemClick(obj, view, holder.getAdapterPosition());
                break;
            }
            case 5: {
                DayAvailabilityView dayAvailabilityView = (DayAvailabilityView) owner;
                NorroTiaActivity activity = (NorroTiaActivity) item;
                int i = NorroTiaActivity.INITIAL_POSITION;
                // The tapped day toggles only when its inner layout is enabled. Its new selection
                // is the opposite of that layout's current selected state.
                if (((LinearLayout) dayAvailabilityView.findCachedViewById(R.id.item_day_avai_ll)).isEnabled()) {
                    boolean isSelected = ((LinearLayout) dayAvailabilityView.findCachedViewById(R.id.item_day_avai_ll)).isSelected();
                    dayAvailabilityView.setSelected(!isSelected);
                }
                DayAvailabilityView dayAvailabilityView2 = activity.dayView;
                // The activity remembers the last tapped day. A different earlier day is
                // deselected, so at most one day stays selected across the activity.
                if (dayAvailabilityView2 != null && dayAvailabilityView2 != dayAvailabilityView) {
                    dayAvailabilityView2.setSelected(false);
                }
                // The tapped day becomes the remembered one even when it was disabled, and the
                // booking button shows only if that day ends up selected. Example: tap an enabled,
                // unselected day and it becomes selected, the old day clears and the button shows;
                // tap it again and the button hides.
                activity.dayView = dayAvailabilityView;
                ((LinearLayout) activity.findCachedViewById(R.id.casual_booking_ll_button)).setVisibility(dayAvailabilityView.isSelected() ? View.VISIBLE : View.GONE);
                break;
            }
            case 6: {
                CheckableItemAdapter adapter = (CheckableItemAdapter) owner;
                CheckableItemAdapter.CheckableItemViewHolder holder = (CheckableItemAdapter.CheckableItemViewHolder) item;
                int i = CheckableItemAdapter.CheckableItemViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                Object obj = adapter.dataList.get(holder.getAdapterPosition());
                // The listener always receives 0 as the position, not the row's index, so it must
                // identify the row from the passed object.
                itemClickListener.onItemClick(obj, view, 0);
                break;
            }
            case 7: {
                CurriculumAdapter adapter = (CurriculumAdapter) owner;
                CurriculumAdapter.CurriculumViewHolder holder = (CurriculumAdapter.CurriculumViewHolder) item;
                int i = CurriculumAdapter.CurriculumViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                // The row is looked up by its absolute adapter position, and the listener again
                // gets 0 as the position.
                Object obj = adapter.dataList.get(holder.getAbsoluteAdapterPosition());
                itemClickListener.onItemClick(obj, view, 0);
                break;
            }
            case 8: {
                BranoTorAdapter adapter = (BranoTorAdapter) owner;
                BranoTorAdapter.ViewHolder holder = (BranoTorAdapter.ViewHolder) item;
                int i = BranoTorAdapter.ViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                // If no listener is set, the click does nothing and dataList is not read.
                if (itemClickListener != null) {
                    Object obj = adapter.dataList.get(holder.getAdapterPosition());
                    itemClickListener.onItemClick(obj, view, holder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 9: {
                EvacuationAdapter adapter = (EvacuationAdapter) owner;
                EvacuationAdapter.EvacuationViewHolder holder = (EvacuationAdapter.EvacuationViewHolder) item;
                int i = EvacuationAdapter.EvacuationViewHolder.VIEW_TYPE;
                UserEntity userEntity = (UserEntity) adapter.dataList.get(holder.getAdapterPosition());
                UserEntity user = userEntity;
                // The checked flag is flipped on the entity itself, and only that row is redrawn,
                // so other rows keep their state.
                boolean checked = !user.isChecked();
                user.setChecked(checked);
                adapter.notifyItemChanged(holder.getAdapterPosition());
                break;
            }
            case 10: {
                FormBuilderAdapter adapter = (FormBuilderAdapter) owner;
                FormBuilderAdapter.FormHolder holder = (FormBuilderAdapter.FormHolder) item;
                int i = FormBuilderAdapter.FormHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    Object obj = adapter.dataList.get(holder.getAdapterPosition());
                    itemClickListener.onItemClick(obj, view, holder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 11: {
                HomeFeedAdapter adapter = (HomeFeedAdapter) owner;
                HomeFeedAdapter.HomeViewHolder holder = (HomeFeedAdapter.HomeViewHolder) item;
                MediaEntity mediaEntity = adapter.dataList.get(holder.getAdapterPosition());
                MediaEntity media = mediaEntity;
                // The web view is opened with the adapter's activity and the tapped media's url
                // and post values.
                AppNavigator.Companion.openWebView(adapter.getActivity(), media.getUrl(), media.getPost());
                break;
            }
            case 12: {
                LearningOutcomeAdapter.LearningOutcomeViewHolder holder = (LearningOutcomeAdapter.LearningOutcomeViewHolder) owner;
                LearningOutcomeAdapter adapter = (LearningOutcomeAdapter) item;
                int i = LearningOutcomeAdapter.LearningOutcomeViewHolder.VIEW_TYPE;
                // A negative holder position means no row to toggle, and the click is ignored.
                if (holder.getAdapterPosition() >= 0) {
                    OutcomeEntity outcomeEntity = adapter.dataList.get(holder.getAdapterPosition());
                    OutcomeEntity outcomeEntity2 = outcomeEntity;
                    outcomeEntity2.setSelected(!outcomeEntity2.isSelected());
                    adapter.notifyItemChanged(holder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 13: {
                PhoenixCupAdapter phoenixCupAdapter = (PhoenixCupAdapter) owner;
                PhoenixCupAdapter.PhoenixCupViewHolder phoenixCupViewHolder = (PhoenixCupAdapter.PhoenixCupViewHolder) item;
                int i = PhoenixCupAdapter.PhoenixCupViewHolder.VIEW_TYPE;
                // The checkbox is flipped directly on the row view, and its new state is then
                // copied into the entity's selected flag, so view and data agree before the row is
                // rebound.
                OutcomeEntity outcomeEntity = (OutcomeEntity) phoenixCupAdapter.dataList.get(phoenixCupViewHolder.getAdapterPosition());
                OutcomeEntity outcomeEntity2 = outcomeEntity;
                ((CheckBox) phoenixCupViewHolder.itemView.findViewById(R.id.item_phoenix_cup_cb)).setChecked(!((CheckBox) phoenixCupViewHolder.itemView.findViewById(R.id.item_phoenix_cup_cb)).isChecked());
                outcomeEntity2.setSelected(((CheckBox) phoenixCupViewHolder.itemView.findViewById(R.id.item_phoenix_cup_cb)).isChecked());
                // Rebinding the row after the entity is updated keeps the redrawn checkbox in step
                // with the stored selection.
                phoenixCupAdapter.notifyItemChanged(phoenixCupViewHolder.getAdapterPosition());
                break;
            }
            case 14: {
                LibraryDetailAdapter adapter = (LibraryDetailAdapter) owner;
                LibraryDetailAdapter.DetailViewHolder holder = (LibraryDetailAdapter.DetailViewHolder) item;
                int i = LibraryDetailAdapter.DetailViewHolder.VIEW_TYPE;
                Object obj = adapter.dataList.get(holder.getAdapterPosition());
                // Each entry is cast to LibraryEntity before dispatch, so a different type in
                // dataList would throw here, even when no listener is set.
                LibraryEntity libraryEntity = (LibraryEntity) obj;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(libraryEntity, view, 0);
                    break;
                }
                break;
            }
            case 15: {
                LibraryAdapter adapter = (LibraryAdapter) owner;
                LibraryAdapter.LibraryViewHolder holder = (LibraryAdapter.LibraryViewHolder) item;
                int i = LibraryAdapter.LibraryViewHolder.VIEW_TYPE;
                Object obj = adapter.dataList.get(holder.getAdapterPosition());
                LibraryEntity libraryEntity = (LibraryEntity) obj;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(libraryEntity, view, 0);
                    break;
                }
                break;
            }
            case 16: {
                MedicationAdapter adapter = (MedicationAdapter) owner;
                MedicationAdapter.MedicationHolder holder = (MedicationAdapter.MedicationHolder) item;
                int i = MedicationAdapter.MedicationHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    // Both the lookup and the reported position use the absolute adapter position,
                    // so the index the listener gets matches the entry it receives.
                    Object obj = adapter.dataList.get(holder.getAbsoluteAdapterPosition());
                    itemClickListener.onItemClick(obj, view, holder.getAbsoluteAdapterPosition());
                    break;
                }
                break;
            }
            case 17: {
                SytalioReportAdapter adapter = (SytalioReportAdapter) owner;
                SytalioReportAdapter.SytalioReportViewHolder holder = (SytalioReportAdapter.SytalioReportViewHolder) item;
                int i = SytalioReportAdapter.SytalioReportViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapter.dataList.get(holder.getAdapterPosition()), view, holder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 18: {
                NotificationAdapter.NotificationViewHolder holder = (NotificationAdapter.NotificationViewHolder) owner;
                NotificationAdapter adapter = (NotificationAdapter) item;
                int i = NotificationAdapter.NotificationViewHolder.VIEW_TYPE;
                // Dispatch happens only for a non-negative position and a set listener; otherwise
                // the click is dropped silently.
                if (holder.getAdapterPosition() >= 0) {
                    ItemClickListener itemClickListener = adapter.clickListener;
                    if (itemClickListener != null) {
                        Object obj = adapter.dataList.get(holder.getAdapterPosition());
                        itemClickListener.onItemClick(obj, view, holder.getAdapterPosition());
                        break;
                    }
                }
                break;
            }
            case 19: {
                app.notification.NotificationAdapter adapter = (app.notification.NotificationAdapter) owner;
                app.notification.NotificationAdapter.NotificationViewHolder holder = (app.notification.NotificationAdapter.NotificationViewHolder) item;
                int i = app.notification.NotificationAdapter.NotificationViewHolder.viewType;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    Object obj = adapter.dataList.get(holder.getAdapterPosition());
                    // The listener gets 0 instead of the row index, as in several other cases.
                    itemClickListener.onItemClick(obj, view, 0);
                    break;
                }
                break;
            }
            case 20: {
                CommentAdapter adapter = (CommentAdapter) owner;
                CommentAdapter.ViewHolder holder = (CommentAdapter.ViewHolder) item;
                int i = CommentAdapter.ViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    Object obj = adapter.dataList.get(holder.getAdapterPosition());
                    itemClickListener.onItemClick(obj, view, holder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 21: {
                NoteMediaAdapter adapter = (NoteMediaAdapter) owner;
                NoteMediaAdapter.NoteMediaViewHolder holder = (NoteMediaAdapter.NoteMediaViewHolder) item;
                int i = NoteMediaAdapter.NoteMediaViewHolder.VIEW_TYPE;
                Context context = adapter.getContext();
                String mediaUrl = adapter.mediaUrl;
                int position = holder.getAdapterPosition();
                // Every row opens the adapter's single mediaUrl, not a per-row value. The row
                // position goes in as the post extra, and the media is marked as not local.
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("intent_preview_media", mediaUrl);
                intent.putExtra("intent_preview_is_local", false);
                intent.putExtra("intent_preview_media_post", position);
                context.startActivity(intent);
                break;
            }
            case 22: {
                ProgramAdapter adapter = (ProgramAdapter) owner;
                ProgramAdapter.ProgramViewHolder holder = (ProgramAdapter.ProgramViewHolder) item;
                int i = ProgramAdapter.ProgramViewHolder.VIEW_TYPE;
                // The tap acts only when checkboxes are shown and the row is not already checked.
                // It ticks the checkbox, so a tap can check a row but never uncheck one this way.
                if (adapter.showCheckbox && !adapter.dataList.get(holder.getAdapterPosition()).isChecked()) {
                    CheckBox checkBox = holder.checkBox;
                    checkBox.setChecked(!checkBox.isChecked());
                    ItemClickListener itemClickListener = adapter.clickListener;
                    // The checkbox, not the tapped view, is passed as the listener's view, so the
                    // receiver can read its new checked state.
                    itemClickListener.onItemClick(adapter.dataList.get(holder.getAdapterPosition()), holder.checkBox, holder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 23: {
                QipMediaAdapter adapter = (QipMediaAdapter) owner;
                QipMediaAdapter.QipMediaViewHolder holder = (QipMediaAdapter.QipMediaViewHolder) item;
                int i = QipMediaAdapter.QipMediaViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    // No row object is passed, only the position, so the listener must resolve the
                    // item itself.
                    itemClickListener.onItemClick(null, view, holder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 24: {
                DailyReportAdapter.DailyViewHolder holder = (DailyReportAdapter.DailyViewHolder) owner;
                DailyReportAdapter adapter = (DailyReportAdapter) item;
                int i = DailyReportAdapter.DailyViewHolder.VIEW_TYPE;
                // The row is read and cast only when the position is valid. The listener is then
                // given the report with position 0.
                if (holder.getAdapterPosition() >= 0) {
                    Object obj = adapter.dataList.get(holder.getAdapterPosition());
                    ReportEntity reportEntity = (ReportEntity) obj;
                    ItemClickListener itemClickListener = adapter.clickListener;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(reportEntity, view, 0);
                        break;
                    }
                }
                break;
            }
            case 25: {
                UserListAdapter adapter = (UserListAdapter) owner;
                UserListAdapter.UserViewHolder holder = (UserListAdapter.UserViewHolder) item;
                Object obj = adapter.dataList.get(holder.getAbsoluteAdapterPosition());
                UserEntity userEntity = (UserEntity) obj;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    // The lookup and the position handed to the listener both use the absolute
                    // adapter position.
                    itemClickListener.onItemClick(userEntity, view, holder.getAbsoluteAdapterPosition());
                    break;
                }
                break;
            }
            case 26: {
                app.report6.ReportAdapter adapter = (app.report6.ReportAdapter) owner;
                app.report6.ReportAdapter.ReportViewHolder holder = (app.report6.ReportAdapter.ReportViewHolder) item;
                int i = app.report6.ReportAdapter.ReportViewHolder.VIEW_TYPE;
                ItemClickListener itemClickListener = adapter.clickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapter.dataList.get(holder.getAdapterPosition()), view, holder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 27: {
                DiaryAdapter adapter = (DiaryAdapter) owner;
                DiaryAdapter.DiaryHolder holder = (DiaryAdapter.DiaryHolder) item;
                int i = DiaryAdapter.DiaryHolder.VIEW_TYPE;
                DiaryEntity diaryEntity = (DiaryEntity) adapter.dataList.get(holder.getAdapterPosition());
                // Staff can act on a diary entry only when staff controls are visible and its task
                // is not yet completed; other taps are ignored.
                if (adapter.staffVisible && !diaryEntity.isTaskCompleted()) {
                    ItemClickListener itemClickListener = adapter.clickListener;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(diaryEntity, view, holder.getAdapterPosition());
                        break;
                    }
                }
                break;
            }
            case 28: {
                WelreVanDetailsActivity activity = (WelreVanDetailsActivity) owner;
                ArrayList staffs = (ArrayList<UserEntity>) item;
                int i = WelreVanDetailsActivity.DEFAULT_INT;
                // The staff list is passed to the activity's attendance dialog together with the
                // apologies string resource id.
                activity.showAttendanceDialog(staffs, R.string.apologies);
                break;
            }
            default: {
                StaffDetailFragment fragment = (StaffDetailFragment) owner;
                UserEntity user = (UserEntity) item;
                int i = StaffDetailFragment.DEFAULT_CODE;
                // The main activity is opened from the fragment, with the user's id as the
                // timeline filter and the user's name as the title.
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                intent.putExtra("intent_timeline_filter", user.getId());
                intent.putExtra("intent_timeline_title", user.getName());
                fragment.startActivity(intent);
                break;
            }
        }
    }
}
