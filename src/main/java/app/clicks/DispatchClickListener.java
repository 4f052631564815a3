/*
 * Serves as one View.OnClickListener for many screens. Each constructor stores three objects and a
 * type code, and onClick casts the objects back by that code and runs the matching handler. Some
 * handlers are list-row clicks that look up the row's entity by adapter position and pass it to
 * the adapter's listener. Others are dialog confirm buttons that validate, apply the input and
 * close the dialog, or handlers that open a screen, post a note, upload an evaluation, show a
 * popup, confirm account removal, delete a comment or override a player track. An instance keeps
 * no state beyond its final fields, so each one handles a single fixed action, and any changes
 * happen in the objects it holds.
 */
package app.clicks;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.CommentEntity;
import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;
import au.com.dortelio.ui.staffcommunications.diaryadd.AddStaffDiaryActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.datetimepicker.widget.SingleDateAndTimePicker;
import au.com.dortelio.ui.view.messageview.MessageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.common.collect.ImmutableList;
import com.google.gson.JsonObject;

import app.checklist.ChecklistFragment;
import app.childdetail.ChildDetailPresenter;
import app.childdetail.ChildDetailView;
import picker.DateTimePicker;
import app.diary2.MenuAdapter;
import app.diary2.UserListAdapter;
import expandablelist.ExpandableAdapter;
import app.hazard.ElteRexAdapter;
import listener.ItemClickListener;
import app.media.MediaAdapter;
import app.message.CommentDeleteCallback;
import app.message.MessageRepository;
import network.ApiClient;
import app.presenter3.EvaluationPresenter;
import app.presenter3.UploadResultListener;
import app.reflection.ReflectionMembersAdapter;
import app.resources.ViewIds;
import app.settings.DismissListener;
import app.settings.RemoveAccountListener;
import app.settings.SettingFragment;
import app.calvotor.PopupItemClickListener;
import app.calvotor.CalvoTorOptionsAdapter;
import app.calvotor.SleepReportAdapter;
import app.reflection.ui.StaffReflectionAdapter;
import app.timesheet.CheckInOutMenuListener;
import app.timesheet.RosterTimeSheetAdapter;
import app.childcare.api.AppUtils;
import app.childcare.api.MediaUploader;
import app.childcare.api.UserPrefs;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

/**
 * There are eighteen constructors, each with its own parameter types, so the static types of the
 * arguments decide which one Java calls and therefore which type code and branch the listener
 * gets.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick. Each constructor sets a different value from 0 to 17; value
     * 17, and any value not matched by cases 0 to 16, goes to the track-override default branch.
     */
    public final int type;
    /**
     * The meaning of the three slots changes with type. For example, first is the adapter in type
     * 1 but the view holder in type 6, and third is a dialog in type 9 but a track index in type
     * 17. A branch reads them only through casts matching the constructor that set its type.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Runs exactly one branch per click, chosen by type. Every branch ends in a return or a throw,
     * so no case falls through into the next.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Opens the add-card screen for a board list. The list supplies the board and list
                // ids and the captured card entity travels with them. Null ids throw before the
                // intent is built, and request code 1 is the value the activity later receives
                // with the result.
                ComponentActivity componentActivity = (BoardDetailsActivity) this.first;
                BoardEntity boardList = (BoardEntity) this.second;
                BoardEntity board = (BoardEntity) this.third;
                Intrinsics.checkNotNullParameter(componentActivity, "this$0");
                Intrinsics.checkNotNullParameter(boardList, "$list");
                String boardId = boardList.getBoardId();
                String listId = boardList.getListId();
                Intrinsics.checkNotNullParameter(boardId, "boardId");
                Intrinsics.checkNotNullParameter(listId, "listId");
                Intrinsics.checkNotNullParameter(board, "board");
                Intent intent = new Intent(componentActivity, AddBoardCardActivity.class);
                // putExtra accepts the BoardEntity directly, which the language allows only
                // because the class is Serializable or Parcelable, so the receiving screen gets a
                // copy rather than this instance.
                intent.putExtra("intent_preview_media", board);
                intent.putExtra("intent_upload_service_ids", boardId);
                intent.putExtra("intent_curriculum_program_id", listId);
                componentActivity.startActivityForResult(intent, 1);
                return;
            case 1:
                // The board is looked up at the holder's position at click time, not at bind time,
                // so it matches the row even after items move. The position argument sent to the
                // callback is always 0, not the row's position.
                BoardAdapter boardAdapter = (BoardAdapter) this.first;
                BoardAdapter.BoardViewHolder boardViewHolder = (BoardAdapter.BoardViewHolder) this.second;
                View boardItemView = (View) this.third;
                Intrinsics.checkNotNullParameter(boardAdapter, "this$0");
                Intrinsics.checkNotNullParameter(boardViewHolder, "this$1");
                Intrinsics.checkNotNullParameter(boardItemView, "$view");
                BoardEntity boardEntity = boardAdapter.boards.get(boardViewHolder.getAdapterPosition());
                boardAdapter.callback.onItemClick(boardEntity, boardItemView, 0);
                return;
            case 2:
                // Confirm button of the checklist note dialog. Nothing happens unless
                // validateRequired accepts the note field. In that case the dialog is closed first
                // and the note is submitted with the flag true.
                View noteDialogView = (View) this.first;
                AlertDialog checklistDialog = (AlertDialog) this.second;
                ChecklistFragment checklistFragment = (ChecklistFragment) this.third;
                Intrinsics.checkNotNullParameter(checklistFragment, "this$0");
                AppUtils appUtils = AppUtils.INSTANCE;
                CustomEditText customEditText = (CustomEditText) noteDialogView.findViewById(ViewIds.dialog_child_note_edt);
                Intrinsics.checkNotNullExpressionValue(customEditText, "view.dialog_child_note_edt");
                if (appUtils.validateRequired(customEditText)) {
                    checklistDialog.dismiss();
                    // The field is found again by id. String.valueOf turns a null text into the
                    // string "null" instead of failing.
                    checklistFragment.uploadAndSubmit(true, String.valueOf(((CustomEditText) noteDialogView.findViewById(ViewIds.dialog_child_note_edt)).getText()));
                }
                return;
            case 3:
                // Confirm button of the child note dialog. Unless validateRequired accepts
                // edtNote, the click does nothing and the dialog stays open.
                EditText editText = (EditText) this.first;
                ChildDetailFragment childDetailFragment = (ChildDetailFragment) this.second;
                AlertDialog noteDialog = (AlertDialog) this.third;
                Intrinsics.checkNotNullParameter(childDetailFragment, "this$0");
                AppUtils appUtils2 = AppUtils.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(editText, "edtNote");
                if (appUtils2.validateRequired(editText)) {
                    ChildDetailPresenter model = childDetailFragment.getModel();
                    BaseEntity childEntity = childDetailFragment.child;
                    // An unset child throws UninitializedPropertyAccessException naming mChild.
                    // The throw null after it is never reached, because that call does not return.
                    if (childEntity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mChild");
                        throw null;
                    }
                    String childId = childEntity.getId();
                    UserEntity childUser = childDetailFragment.child;
                    if (childUser == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mChild");
                        throw null;
                    }
                    String name = childUser.getName();
                    String notes = editText.getText().toString();
                    // Progress is shown only while the presenter still has a view attached. The
                    // request is sent either way.
                    ChildDetailView childView = (ChildDetailView) model.view;
                    if (childView != null) {
                        childView.showProgress();
                    }
                    // The note is sent as {"notes": {...}} with the session token, staff and
                    // centre details read from UserPrefs. MediaUrl is empty because this path
                    // attaches no media.
                    JsonObject notesJson = new JsonObject();
                    notesJson.addProperty("Token", UserPrefs.getUserToken());
                    notesJson.addProperty("Notes", notes);
                    notesJson.addProperty("StaffId", UserPrefs.getUserId());
                    notesJson.addProperty("MediaUrl", "");
                    notesJson.addProperty("Child", name);
                    notesJson.addProperty("ChildId", childId);
                    notesJson.addProperty("Staff", UserPrefs.fullName());
                    notesJson.addProperty("Centre", UserPrefs.getCentreName());
                    notesJson.addProperty("CentreId", UserPrefs.getCentreId());
                    JsonObject jsonBody = new JsonObject();
                    jsonBody.add("notes", notesJson);
                    // enqueue sends the request in the background and routes the result to the
                    // presenter's noteCallback. The dialog is dismissed right away, without
                    // waiting for the response.
                    new ApiClient().service.postNotes(jsonBody).enqueue(model.noteCallback);
                    noteDialog.dismiss();
                }
                return;
            case 4:
                // Row click in the media grid. A video row passes its own MediaEntity to the
                // listener, and any other row passes the adapter's checked URLs instead, so the
                // receiver must handle both kinds of argument. A null listener throws
                // NullPointerException through checkNotNull.
                MediaAdapter mediaAdapter = (MediaAdapter) this.first;
                MediaAdapter.MediaViewHolder mediaViewHolder = (MediaAdapter.MediaViewHolder) this.second;
                View mediaItemView = (View) this.third;
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(mediaViewHolder, "this$1");
                Intrinsics.checkNotNullParameter(mediaItemView, "$view");
                Object obj = mediaAdapter.dataList.get(mediaViewHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[adapterPosition]");
                MediaEntity mediaEntity = (MediaEntity) obj;
                if (mediaEntity.isVideo()) {
                    ItemClickListener itemClickListener = mediaAdapter.clickListener;
                    Intrinsics.checkNotNull(itemClickListener);
                    itemClickListener.onItemClick(mediaEntity, mediaItemView, mediaViewHolder.getAdapterPosition());
                    return;
                }
                ItemClickListener itemClickListener2 = mediaAdapter.clickListener;
                Intrinsics.checkNotNull(itemClickListener2);
                itemClickListener2.onItemClick(mediaAdapter.getCheckedUrls(), mediaItemView, mediaViewHolder.getAdapterPosition());
                return;
            case 5:
                // Row click in the ElteRexAdapter list. It passes on the item at the holder's
                // current position, the row view and that position. The listener must be set, or
                // checkNotNull throws NullPointerException.
                ElteRexAdapter elteRexAdapter = (ElteRexAdapter) this.first;
                ElteRexAdapter.HazardViewHolder hazardViewHolder = (ElteRexAdapter.HazardViewHolder) this.second;
                View hazardItemView = (View) this.third;
                Intrinsics.checkNotNullParameter(elteRexAdapter, "this$0");
                Intrinsics.checkNotNullParameter(hazardViewHolder, "this$1");
                Intrinsics.checkNotNullParameter(hazardItemView, "$view");
                ItemClickListener itemClickListener3 = elteRexAdapter.clickListener;
                Intrinsics.checkNotNull(itemClickListener3);
                itemClickListener3.onItemClick(elteRexAdapter.dataList.get(hazardViewHolder.getAdapterPosition()), hazardItemView, hazardViewHolder.getAdapterPosition());
                return;
            case 6:
                // Row click in the user list. The position check skips a row that is no longer
                // bound, where getAdapterPosition returns -1 (RecyclerView.NO_POSITION). A missing
                // listener is ignored and does not throw.
                UserListAdapter.UserViewHolder userViewHolder = (UserListAdapter.UserViewHolder) this.first;
                UserListAdapter userListAdapter = (UserListAdapter) this.second;
                View userItemView = (View) this.third;
                Intrinsics.checkNotNullParameter(userViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(userListAdapter, "this$1");
                Intrinsics.checkNotNullParameter(userItemView, "$view");
                if (userViewHolder.getAdapterPosition() >= 0) {
                    Object obj3 = userListAdapter.dataList.get(userViewHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(obj3, "adapterItems[adapterPosition]");
                    BaseEntity userItem = (BaseEntity) obj3;
                    ItemClickListener itemClickListener4 = userListAdapter.clickListener;
                    if (itemClickListener4 != null) {
                        itemClickListener4.onItemClick(userItem, userItemView, userViewHolder.getAdapterPosition());
                    }
                }
                return;
            case 7:
                // Menu entry click that reports the captured child entity with the clicked view
                // and the row's parent position. The position is -1 when the holder has no
                // expandable adapter or is no longer bound. The adapter's listener is called
                // without a null check.
                MenuAdapter menuAdapter = (MenuAdapter) this.first;
                BaseEntity baseEntity = (BaseEntity) this.second;
                MenuAdapter.MenuItemHolder menuItemHolder = (MenuAdapter.MenuItemHolder) this.third;
                Intrinsics.checkNotNullParameter(menuAdapter, "this$0");
                Intrinsics.checkNotNullParameter(baseEntity, "$child");
                Intrinsics.checkNotNullParameter(menuItemHolder, "this$1");
                ItemClickListener listener = menuAdapter.listener;
                Intrinsics.checkNotNullExpressionValue(view, "it");
                int adapterPosition = menuItemHolder.getAdapterPosition();
                ExpandableAdapter expandableAdapter = menuItemHolder.expandableAdapter;
                listener.onItemClick(baseEntity, view, expandableAdapter != null && adapterPosition != -1 ? expandableAdapter.getParentPosition(adapterPosition) : -1);
                return;
            case 8:
                // Confirm button of the program evaluation dialog. The edit field is taken from
                // the activity's evaluation view, and if that view or field is missing,
                // checkNotNull throws before validation runs.
                ProgramDetailActivity programDetailActivity = (ProgramDetailActivity) this.first;
                AlertDialog evaluationDialog = (AlertDialog) this.second;
                ProgramEntity.Program program = (ProgramEntity.Program) this.third;
                Intrinsics.checkNotNullParameter(programDetailActivity, "this$0");
                Intrinsics.checkNotNullParameter(program, "$program");
                AppUtils appUtils3 = AppUtils.INSTANCE;
                View evaluationView = programDetailActivity.getEvaluationView();
                CustomEditText evaluationEdit;
                if (evaluationView == null) {
                    evaluationEdit = null;
                } else {
                    evaluationEdit = (CustomEditText) evaluationView.findViewById(ViewIds.dialog_program_evaluation_edt);
                }
                Intrinsics.checkNotNull(evaluationEdit);
                if (appUtils3.validateRequired(evaluationEdit)) {
                    evaluationDialog.dismiss();
                    Collection mediaFiles = programDetailActivity.getMediaList();
                    // Without attached media the evaluation is sent directly, otherwise after the upload.
                    if (mediaFiles == null || mediaFiles.isEmpty()) {
                        EvaluationPresenter evaluationPresenter = programDetailActivity.getViewModel();
                        // The program id comes from mProgram, while the category and group title
                        // come from the clicked Program. The text is read from the view again, and
                        // a view missing by now gives the string "null" through String.valueOf.
                        // The last argument is always null on this path.
                        BaseEntity programEntity = programDetailActivity.mProgram;
                        if (programEntity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mProgram");
                            throw null;
                        }
                        String programId = programEntity.getId();
                        String categoryId = program.getCategoryId();
                        String groupTitle = program.getGroupTitle();
                        View evaluationView2 = programDetailActivity.getEvaluationView();
                        Editable evaluationText;
                        AppCompatEditText evaluationEdit2;
                        if (evaluationView2 != null
                                && (evaluationEdit2 = (CustomEditText) evaluationView2.findViewById(ViewIds.dialog_program_evaluation_edt))
                                != null) {
                            evaluationText = evaluationEdit2.getText();
                        } else {
                            evaluationText = null;
                        }
                        evaluationPresenter.submitEvaluation(programId, categoryId, groupTitle, String.valueOf(evaluationText), null);
                    } else {
                        // The loading dialog is shown only when it is not already added, because
                        // showing a DialogFragment that is already added throws
                        // IllegalStateException. An unset mLoadingView throws
                        // UninitializedPropertyAccessException at either read.
                        Fragment loadingFragment = programDetailActivity.mLoadingView;
                        if (loadingFragment == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mLoadingView");
                            throw null;
                        }
                        if (!loadingFragment.isAdded()) {
                            DialogFragment loadingDialog = programDetailActivity.mLoadingView;
                            if (loadingDialog == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mLoadingView");
                                throw null;
                            }
                            loadingDialog.show(programDetailActivity.getSupportFragmentManager(), "");
                        }
                        // Clears the static cancel flag on FileUploadService before the new upload
                        // starts. The uploader reads the activity's media list again, and
                        // UploadResultListener gets the activity and the clicked program for when
                        // the upload reports back.
                        FileUploadService.cancelled = false;
                        UploadResultListener uploadResultListener = new UploadResultListener(programDetailActivity, program);
                        MediaUploader.startUploadWithDefaults(new MediaUploader(), programDetailActivity, programDetailActivity.getMediaList(), uploadResultListener, null, null, false, 56);
                    }
                }
                return;
            case 9:
                // Confirm button of the member picker. It hands the whole staff list to the
                // activity, asks it to refresh the selected members, then closes the dialog. The
                // list is stored before the refresh call runs.
                ReflectionActivity reflectionActivity = (ReflectionActivity) this.first;
                ArrayList arrayList2 = (ArrayList) this.second;
                AlertDialog reflectionDialog = (AlertDialog) this.third;
                Intrinsics.checkNotNullParameter(reflectionActivity, "this$0");
                Intrinsics.checkNotNullParameter(arrayList2, "$staffs");
                reflectionActivity.setMembers(arrayList2);
                reflectionActivity.updateSelectedMembers();
                reflectionDialog.dismiss();
                return;
            case 10:
                // Row click in the staff reflection list. It passes the item at the current
                // position with the row view, and a null listener makes the click do nothing.
                StaffReflectionAdapter staffReflectionAdapter = (StaffReflectionAdapter) this.first;
                StaffReflectionAdapter.ViewHolder viewHolder2 = (StaffReflectionAdapter.ViewHolder) this.second;
                View reflectionItemView = (View) this.third;
                Intrinsics.checkNotNullParameter(staffReflectionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(viewHolder2, "this$1");
                Intrinsics.checkNotNullParameter(reflectionItemView, "$view");
                ItemClickListener itemClickListener5 = staffReflectionAdapter.clickListener;
                if (itemClickListener5 != null) {
                    itemClickListener5.onItemClick(staffReflectionAdapter.dataList.get(viewHolder2.getAdapterPosition()), reflectionItemView, viewHolder2.getAdapterPosition());
                }
                return;
            case 11:
                // Row click on a sleep report entry. It copies the adapter's options, trims them
                // by the child's latest sleep history, and shows them in a popup under the row's
                // button. Clicks on an unbound row, at position -1, are skipped.
                SleepReportAdapter.SleepReportHolder sleepReportHolder = (SleepReportAdapter.SleepReportHolder) this.first;
                SleepReportAdapter sleepReportAdapter = (SleepReportAdapter) this.second;
                View reportItemView = (View) this.third;
                Intrinsics.checkNotNullParameter(sleepReportHolder, "this$0");
                Intrinsics.checkNotNullParameter(sleepReportAdapter, "this$1");
                Intrinsics.checkNotNullParameter(reportItemView, "$itemView");
                if (sleepReportHolder.getAdapterPosition() >= 0) {
                    Object obj2 = sleepReportAdapter.dataList.get(sleepReportHolder.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(obj2, "adapterItems[adapterPosition]");
                    UserEntity userEntity = (UserEntity) obj2;
                    // clone makes a new list, so the removals below never change the adapter's
                    // shared sleepOptions.
                    ArrayList arrayList = (ArrayList) sleepReportAdapter.sleepOptions.clone();
                    CharSequence timeText = sleepReportAdapter.headerView.getText();
                    Intrinsics.checkNotNullExpressionValue(timeText, "tvTime.text");
                    // Offer only the options that fit the child's latest sleep or woke entry.
                    if (timeText.length() == 0) {
                        // Options are trimmed only while the time text is empty. With any text
                        // shown, the full copied list is offered.
                        List<ReportEntity> list = userEntity.getSleep();
                        if (list != null && !list.isEmpty()) {
                            List<ReportEntity> list2 = userEntity.getSleep();
                            Intrinsics.checkNotNull(list2);
                            // Walks the sleep list backwards to the last entry whose position is
                            // sleep or rest, compared in US lower case so that "Sleep" or "REST"
                            // also match. After previous() returns an element, nextIndex() equals
                            // that element's index, so for [sleep, woke, rest] the result is 2.
                            ListIterator<ReportEntity> listIterator = list2.listIterator(list2.size());
                            int sleepIndex;
                            while (true) {
                                if (!listIterator.hasPrevious()) {
                                    sleepIndex = -1;
                                    break;
                                }
                                ReportEntity reportEntity = listIterator.previous();
                                String position = reportEntity.getPosition();
                                // Every entry must have a position: a null one throws
                                // NullPointerException and the popup is not shown.
                                Intrinsics.checkNotNull(position);
                                Locale locale = Locale.US;
                                Intrinsics.checkNotNullExpressionValue(locale, "US");
                                String lowerCase = position.toLowerCase(locale);
                                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                                boolean isSleep;
                                if (!Intrinsics.areEqual(lowerCase, "sleep")) {
                                    String position2 = reportEntity.getPosition();
                                    Intrinsics.checkNotNull(position2);
                                    String lowerCase2 = position2.toLowerCase(locale);
                                    Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");
                                    isSleep = Intrinsics.areEqual(lowerCase2, "rest");
                                } else {
                                    isSleep = true;
                                }
                                if (isSleep) {
                                    sleepIndex = listIterator.nextIndex();
                                    break;
                                }
                            }
                            List<ReportEntity> list3 = userEntity.getSleep();
                            Intrinsics.checkNotNull(list3);
                            // Same backward search for the last woke entry. For [sleep, woke,
                            // rest] it stops at index 1.
                            ListIterator<ReportEntity> listIterator2 = list3.listIterator(list3.size());
                            int wokeIndex;
                            while (true) {
                                if (!listIterator2.hasPrevious()) {
                                    wokeIndex = -1;
                                    break;
                                }
                                String position3 = listIterator2.previous().getPosition();
                                Intrinsics.checkNotNull(position3);
                                Locale locale2 = Locale.US;
                                Intrinsics.checkNotNullExpressionValue(locale2, "US");
                                String lowerCase3 = position3.toLowerCase(locale2);
                                Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase(locale)");
                                if (Intrinsics.areEqual(lowerCase3, "woke")) {
                                    wokeIndex = listIterator2.nextIndex();
                                    break;
                                }
                            }
                            // If neither kind is found, only the option at index 2 is dropped. If
                            // the last sleep comes after the last woke, or there is a sleep entry
                            // but no woke entry, indices 1 and then 0 are removed; doing 1 first
                            // keeps the second removal pointing at the right item. For [sleep,
                            // woke, rest], 2 > 1 takes that path. Otherwise index 2 is dropped.
                            if (sleepIndex < 0 && wokeIndex < 0) {
                                if (sleepIndex < 0) {
                                    arrayList.remove(2);
                                }
                            } else if (sleepIndex > wokeIndex) {
                                arrayList.remove(1);
                                arrayList.remove(0);
                            } else {
                                arrayList.remove(2);
                            }
                        } else {
                            // An empty or null sleep list drops index 2, the same as a list with
                            // no matching entries.
                            arrayList.remove(2);
                        }
                    }
                    // The popup uses the theme's listPopupWindowStyle and is modal, so it keeps
                    // focus while open.
                    ListPopupWindow listPopupWindow = new ListPopupWindow(sleepReportAdapter.getContext(), null, androidx.appcompat.R.attr.listPopupWindowStyle);
                    listPopupWindow.setAdapter(new CalvoTorOptionsAdapter(sleepReportAdapter.getContext(), arrayList));
                    listPopupWindow.setModal(true);
                    double screenWidth;
                    double widthFactor;
                    // Tablet layouts get a narrower popup.
                    if (LayoutInflater.from(sleepReportAdapter.getContext()).inflate(R.layout.layout_tablet, null)
                            .findViewById(R.id.layout_tablet) != null) {
                        screenWidth = sleepReportAdapter.screenWidth;
                        widthFactor = 0.35;
                    } else {
                        screenWidth = sleepReportAdapter.screenWidth;
                        widthFactor = 0.65;
                    }
                    // For example, a screenWidth of 1000 gives 350 on a tablet and 650 otherwise.
                    // The int cast drops any fraction, so 1001 × 0.35 = 350.35 becomes 350.
                    listPopupWindow.setWidth((int) (screenWidth * widthFactor));
                    // The item listener gets the trimmed copy, so the positions it receives index
                    // into that copy, not into sleepOptions.
                    listPopupWindow.setOnItemClickListener(new PopupItemClickListener(arrayList, userEntity, sleepReportAdapter, sleepReportHolder, listPopupWindow));
                    // The popup is anchored to the item_report_imv_down button inside the row, not
                    // to the whole row.
                    listPopupWindow.setAnchorView((CustomImageButton) reportItemView.findViewById(ViewIds.item_report_imv_down));
                    listPopupWindow.show();
                }
                return;
            case 12:
                // Remove-account button. It builds a yes/no confirmation from string resources.
                // RemoveAccountListener gets the fragment, the account row view and the account id
                // read here, and DismissListener.INSTANCE is passed as the other listener.
                SettingFragment settingFragment = (SettingFragment) this.first;
                View accountView = (View) this.second;
                DbAccountEntity dbAccountEntity = (DbAccountEntity) this.third;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                String id = dbAccountEntity.getId();
                AppUtils appUtils4 = AppUtils.INSTANCE;
                BaseActivity mActivity = settingFragment.getBaseActivity();
                String string = settingFragment.getString(R.string.remove_account);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.remove_account)");
                String string2 = settingFragment.getString(R.string.message_remove_account);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.message_remove_account)");
                String string3 = settingFragment.getString(R.string.yes);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.yes)");
                String string4 = settingFragment.getString(R.string.no);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.no)");
                appUtils4.showDialog(mActivity, string, string2, string3, string4, new RemoveAccountListener(settingFragment, accountView, id), DismissListener.INSTANCE, true);
                return;
            case 13:
                // Confirm button of the staff picker for a diary entry. staffList keeps the full
                // list, unchecked staff included, while the adapter is given only the checked
                // ones.
                AddStaffDiaryActivity addStaffDiaryActivity = (AddStaffDiaryActivity) this.first;
                ArrayList arrayList4 = (ArrayList) this.second;
                AlertDialog staffDialog = (AlertDialog) this.third;
                Intrinsics.checkNotNullParameter(addStaffDiaryActivity, "this$0");
                Intrinsics.checkNotNullParameter(arrayList4, "$staffs");
                addStaffDiaryActivity.staffList = arrayList4;
                ArrayList arrayList5 = new ArrayList<>();
                for (Object obj5 : arrayList4) {
                    Intrinsics.checkNotNullExpressionValue(obj5, "staffs");
                    UserEntity userEntity3 = (UserEntity) obj5;
                    if (userEntity3.isChecked()) {
                        arrayList5.add(userEntity3);
                    }
                }
                ReflectionMembersAdapter reflectionMembersAdapter = addStaffDiaryActivity.staffAdapter;
                // A null staffAdapter throws NullPointerException here. setItems followed by
                // notifyDataSetChanged then redraws the whole list, not single rows.
                Objects.requireNonNull(reflectionMembersAdapter);
                reflectionMembersAdapter.setItems(arrayList5);
                reflectionMembersAdapter.notifyDataSetChanged();
                staffDialog.dismiss();
                return;
            case 14:
                // Options button on a roster row. It opens a popup menu anchored to the clicked
                // view with gravity 80 (Gravity.BOTTOM). The roster entity comes from the holder's
                // position at click time.
                RosterTimeSheetAdapter rosterTimeSheetAdapter = (RosterTimeSheetAdapter) this.first;
                RosterTimeSheetAdapter.RosterViewHolder rosterViewHolder = (RosterTimeSheetAdapter.RosterViewHolder) this.second;
                View rosterItemView = (View) this.third;
                Intrinsics.checkNotNullParameter(rosterTimeSheetAdapter, "this$0");
                Intrinsics.checkNotNullParameter(rosterViewHolder, "this$1");
                Intrinsics.checkNotNullParameter(rosterItemView, "$view");
                PopupMenu popupMenu = new PopupMenu(rosterTimeSheetAdapter.getContext(), view, 80);
                Object obj6 = rosterTimeSheetAdapter.dataList.get(rosterViewHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(obj6, "adapterItems[adapterPosition]");
                RosterEntity rosterEntity = (RosterEntity) obj6;
                // The menu listener gets the same roster entity and row view that are used to
                // choose the title below.
                popupMenu.setOnMenuItemClickListener(new CheckInOutMenuListener(rosterTimeSheetAdapter, rosterEntity, rosterItemView));
                popupMenu.inflate(R.menu.timesheet_options);
                MenuItem menuItem = popupMenu.getMenu().getItem(0);
                String checkInTime = rosterEntity.getCheckInTime();
                // A null check-in time and an empty one are treated alike, and both set the first
                // item to the check-in text.
                menuItem.setTitle((checkInTime == null || checkInTime.length() == 0) ? R.string.check_staff_in : R.string.check_staff_out);
                popupMenu.show();
                return;
            case 15:
                // Confirm button of the date-time picker dialog. It checks the picked date against
                // optional minimum and maximum bounds, reports it to the listener, and closes the
                // dialog. A null bound skips that check.
                SingleDateAndTimePicker singleDateAndTimePicker = (SingleDateAndTimePicker) this.first;
                DateTimePicker dateTimePicker = (DateTimePicker) this.second;
                androidx.appcompat.app.AlertDialog pickerDialog = (androidx.appcompat.app.AlertDialog) this.third;
                Intrinsics.checkNotNullParameter(singleDateAndTimePicker, "$picker");
                Intrinsics.checkNotNullParameter(dateTimePicker, "this$0");
                Intrinsics.checkNotNullParameter(pickerDialog, "$dialog");
                Date date = singleDateAndTimePicker.getDate();
                Date date2 = dateTimePicker.minDate;
                // Both dates are cut to whole minutes, so a pick in the same minute as a bound passes.
                // Example: a minimum of 10:30:45 and a pick of 10:30:10 both compare as 10:30:00 and are accepted.
                if (date2 != null) {
                    // Calendar.getInstance uses the default time zone. Only seconds and
                    // milliseconds are cleared, so each value stays in the same minute.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.SECOND, 0);
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(date2);
                    calendar2.set(Calendar.MILLISECOND, 0);
                    calendar2.set(Calendar.SECOND, 0);
                    if (calendar2.getTime().compareTo(calendar.getTime()) > 0) {
                        // A pick earlier than the minimum shows a toast and returns without
                        // dismissing, so the user can pick again.
                        Toast.makeText(dateTimePicker.context, R.string.please_select_valid_date, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The maximum uses the same whole-minute rounding. A maximum of 18:00:30 and a
                // pick of 18:00:50 both become 18:00:00 and pass, while a pick of 18:01:00 is
                // rejected.
                Date date3 = dateTimePicker.maxDate;
                if (date3 != null) {
                    Calendar calendar3 = Calendar.getInstance();
                    calendar3.setTime(date);
                    calendar3.set(Calendar.MILLISECOND, 0);
                    calendar3.set(Calendar.SECOND, 0);
                    Calendar calendar4 = Calendar.getInstance();
                    calendar4.setTime(date3);
                    calendar4.set(Calendar.MILLISECOND, 0);
                    calendar4.set(Calendar.SECOND, 0);
                    if (calendar4.getTime().compareTo(calendar3.getTime()) < 0) {
                        Toast.makeText(dateTimePicker.context, R.string.please_select_valid_date, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // With no listener set, the date goes nowhere, but the dialog still closes.
                DateTimePicker.DateSelectListener dateSelectListener = dateTimePicker.selectListener;
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelected(date);
                }
                pickerDialog.dismiss();
                return;
            case 16:
                // Delete button on a comment. It shows progress on the host activity and asks the
                // repository to delete the entry for the current media item, passing the comment's
                // text. CommentDeleteCallback gets the view, the comment row and the comment to
                // handle the outcome.
                MessageView messageView = (MessageView) this.first;
                CommentEntity commentEntity = (CommentEntity) this.second;
                View commentView = (View) this.third;
                Intrinsics.checkNotNullParameter(messageView, "this$0");
                Intrinsics.checkNotNullParameter(commentEntity, "$comment");
                BaseActivity baseActivity = messageView.act;
                if (baseActivity != null) {
                    baseActivity.showProgress();
                    MessageRepository messageRepository = messageView.presenter;
                    BaseEntity baseEntity3 = messageView.media;
                    if (baseEntity3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                        throw null;
                    }
                    String id3 = baseEntity3.getId();
                    String comment = commentEntity.getComment();
                    // A comment with null text throws NullPointerException here, after progress is
                    // already showing.
                    Intrinsics.checkNotNull(comment);
                    messageRepository.deleteEntry(id3, comment, true, new CommentDeleteCallback(messageView, commentView, commentEntity));
                    return;
                }
                // An unset act throws UninitializedPropertyAccessException naming mAct, before any
                // progress is shown or anything is deleted.
                Intrinsics.throwUninitializedPropertyAccessException("mAct");
                throw null;
            default:
                // Reached by type 17. The index is unboxed from Integer, so a null index throws
                // NullPointerException even when the player is null.
                Player player = (Player) this.first;
                TrackGroup trackGroup = (TrackGroup) this.second;
                int trackIndex = (Integer) this.third;
                // Replaces any override of the same track type with the chosen track and re-enables that type.
                if (player != null) {
                    // The parameters read from the player are left unchanged; a newly built
                    // parameter object carries the change.
                    TrackSelectionOverride trackOverride = new TrackSelectionOverride(trackGroup, ImmutableList.of(trackIndex));
                    // ImmutableList.of holds the single chosen index within trackGroup.
                    // TrackSelectionOverride rejects an index outside the group when the override
                    // is built, so the index must be valid for that group.
                    player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                            .setOverrideForType(trackOverride)
                            .setTrackTypeDisabled(trackOverride.getType(), false)
                            .build());
                }
                return;
        }
    }

    /**
     * Checklist note dialog (type 2): the dialog's view, the dialog, then the fragment. The
     * fragment is null-checked only when clicked.
     */
    public DispatchClickListener(View dialogView, AlertDialog dialog, ChecklistFragment fragment) {
        type = 2;
        this.first = dialogView;
        this.second = dialog;
        this.third = fragment;
    }

    /**
     * Child note dialog (type 3): the note field, the fragment whose child gets the note, then the
     * dialog to close.
     */
    public DispatchClickListener(EditText noteEdit, ChildDetailFragment fragment, AlertDialog dialog) {
        type = 3;
        this.first = noteEdit;
        this.second = fragment;
        this.third = dialog;
    }

    /**
     * Add-card action (type 0): the activity that starts the screen, the list that supplies the
     * board and list ids, and the card entity sent along.
     */
    public DispatchClickListener(BoardDetailsActivity activity, BoardEntity list, BoardEntity board) {
        type = 0;
        this.first = activity;
        this.second = list;
        this.third = board;
    }

    /**
     * Program evaluation dialog (type 8): the activity holding the evaluation view, media list and
     * loading view, the dialog, then the Program for category and group title.
     */
    public DispatchClickListener(ProgramDetailActivity activity, AlertDialog dialog, ProgramEntity.Program program) {
        type = 8;
        this.first = activity;
        this.second = dialog;
        this.third = program;
    }

    /**
     * Reflection member picker (type 9): the activity, the staff list handed over unchanged, then
     * the dialog.
     */
    public DispatchClickListener(ReflectionActivity activity, ArrayList staffs, AlertDialog dialog) {
        type = 9;
        this.first = activity;
        this.second = staffs;
        this.third = dialog;
    }

    /**
     * Diary staff picker (type 13): the activity, the full staff list whose checked entries are
     * shown, then the dialog.
     */
    public DispatchClickListener(AddStaffDiaryActivity activity, ArrayList staffs, AlertDialog dialog) {
        type = 13;
        this.first = activity;
        this.second = staffs;
        this.third = dialog;
    }

    /**
     * Date-time picker dialog (type 15): the picker widget that gives the date, the DateTimePicker
     * holding the bounds and listener, then the dialog.
     */
    public DispatchClickListener(SingleDateAndTimePicker picker, DateTimePicker dateTimePicker, androidx.appcompat.app.AlertDialog dialog) {
        type = 15;
        this.first = picker;
        this.second = dateTimePicker;
        this.third = dialog;
    }

    /**
     * Comment delete button (type 16): the message view holding act, presenter and media, the
     * comment, then the comment's row view for the callback.
     */
    public DispatchClickListener(MessageView messageView, CommentEntity comment, View commentView) {
        type = 16;
        this.first = messageView;
        this.second = comment;
        this.third = commentView;
    }

    /**
     * Track choice (type 17): the player, which may be null, the track group, and the index of the
     * track within that group, which must not be null.
     */
    public DispatchClickListener(Player player, TrackGroup trackGroup, Integer trackIndex) {
        type = 17;
        this.first = player;
        this.second = trackGroup;
        this.third = trackIndex;
    }

    /**
     * ElteRexAdapter row (type 5): the adapter whose listener and list are read, the holder that
     * gives the position, then the row view.
     */
    public DispatchClickListener(ElteRexAdapter adapter, ElteRexAdapter.HazardViewHolder holder, View itemView) {
        type = 5;
        this.first = adapter;
        this.second = holder;
        this.third = itemView;
    }

    /**
     * Media grid row (type 4): the adapter with its list, listener and checked URLs, the holder,
     * then the row view.
     */
    public DispatchClickListener(MediaAdapter adapter, MediaAdapter.MediaViewHolder holder, View itemView) {
        type = 4;
        this.first = adapter;
        this.second = holder;
        this.third = itemView;
    }

    /**
     * Sleep report row (type 11): the holder first and the adapter second, the reverse of most row
     * constructors, then the row view that contains the popup's anchor button.
     */
    public DispatchClickListener(SleepReportAdapter.SleepReportHolder holder, SleepReportAdapter adapter, View itemView) {
        type = 11;
        this.first = holder;
        this.second = adapter;
        this.third = itemView;
    }

    /**
     * Board row (type 1): the adapter holding boards and callback, the holder, then the row view.
     */
    public DispatchClickListener(BoardAdapter adapter, BoardAdapter.BoardViewHolder holder, View itemView) {
        type = 1;
        this.first = adapter;
        this.second = holder;
        this.third = itemView;
    }

    /**
     * Account removal (type 12): the settings fragment, the account's row view, and the account
     * whose id is read when clicked.
     */
    public DispatchClickListener(SettingFragment fragment, View accountView, DbAccountEntity account) {
        type = 12;
        this.first = fragment;
        this.second = accountView;
        this.third = account;
    }

    /**
     * User list row (type 6): the holder first and the adapter second, then the row view.
     */
    public DispatchClickListener(UserListAdapter.UserViewHolder holder, UserListAdapter adapter, View itemView) {
        type = 6;
        this.first = holder;
        this.second = adapter;
        this.third = itemView;
    }

    /**
     * Child menu entry (type 7): the adapter with its listener, the child entity reported on
     * click, then the holder that gives the position.
     */
    public DispatchClickListener(MenuAdapter adapter, BaseEntity child, MenuAdapter.MenuItemHolder holder) {
        type = 7;
        this.first = adapter;
        this.second = child;
        this.third = holder;
    }

    /**
     * Staff reflection row (type 10): the adapter, the holder, then the row view.
     */
    public DispatchClickListener(StaffReflectionAdapter adapter, StaffReflectionAdapter.ViewHolder holder, View itemView) {
        type = 10;
        this.first = adapter;
        this.second = holder;
        this.third = itemView;
    }

    /**
     * Roster row (type 14): the adapter with its context and list, the holder, then the row view
     * passed to the menu listener.
     */
    public DispatchClickListener(RosterTimeSheetAdapter adapter, RosterTimeSheetAdapter.RosterViewHolder holder, View itemView) {
        type = 14;
        this.first = adapter;
        this.second = holder;
        this.third = itemView;
    }
}
