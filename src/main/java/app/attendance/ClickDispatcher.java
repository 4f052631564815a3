/*
 * A single View.OnClickListener type serves many screens: each constructor records a fixed action
 * code together with the two objects its handler needs, and onClick switches on that code to run
 * the matching handler. Most handlers are list-row taps: they look up the tapped item in the
 * adapter's dataList by the holder's position and either forward it to the adapter's
 * ItemClickListener or flip a checked or selected flag and refresh rows. Others start a screen,
 * print a web page, return a result, show a date picker or popup, or log in. The two fields are
 * untyped, so each constructor alone decides which casts are valid in onClick.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.staffmeetings.details.WelreVanDetailsActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import adapter.ReportTickAdapter;
import app.adapter.RoomFilterAdapter;
import app.casual.NorroTiaAdapter;
import app.checklist.ChecklistSummaryAdapter;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childdetail.ParentContactAdapter;
import app.editmedia.MediaAdapter;
import app.injury.list.InjuryAdapter;
import app.news.feed.NewsAdapter;
import app.sytalio.report.SytalioReportAdapter;
import app.notification.list.NotificationAdapter;
import app.popup.PopupItemClickListener;
import app.post3.RelatedPostAdapter;
import app.presenter3.ProgramAdapter;
import app.report.DailyReportAdapter;
import app.report5.TemperatureReportAdapter;
import app.resources.ViewIds;
import app.selecttask.SettingOptionAdapter;
import app.settings.LoginPresenter;
import app.settings.SettingFragment;
import app.ui.dialog.CommentAdapter;
import app.upcoming.UpcomingDaysAdapter;
import app.website.HelpfulWebsiteAdapter;
import calendar.CalendarEventAdapter;
import kotlin.jvm.internal.Intrinsics;
import library.LibraryDetailAdapter;
import listener.ItemClickListener;
import settings.SettingListAdapter;
import calvelix.CalveLixAdapter;
import privitix.PeopleTagAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shared click listener; {@code action} selects which screen's handler runs
 * with the captured {@code target} and {@code argument}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Handler selector, set only by the constructors to a value from 0 to 28; 28 has no case of
     * its own and is served by the default branch.
     */
    public final int action;

    /**
     * The two captured objects; onClick casts them back to the types the matching constructor
     * accepted. For some codes target is the adapter and argument the holder, for others (6, 8,
     * 15, 21) the order is reversed, so a new handler must cast in the same order its constructor
     * stores them.
     */
    public final Object target, argument;

    /**
     * Runs the handler chosen by action; each branch returns, so only one runs per tap, and the
     * Intrinsics calls make a branch fail at once if a captured object it needs is null.
     */
    @Override
    public final void onClick(View v) {
        switch (action) {
            // Attendance multi-select: the tapped child is toggled only if it has no sign-out
            // parent and, when something is already selected, its sign-in state matches the first
            // selected child's, so the selection never mixes signed-in and not-signed-in children.
            case 0: {
                AttendanceModeAdapter this$0 = (AttendanceModeAdapter) target;
                AttendanceModeAdapter.AttendanceViewHolder this$1 = (AttendanceModeAdapter.AttendanceViewHolder) argument;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(this$1, "this$1");
                // Uses the absolute position, which indexes the adapter's own full list rather
                // than a position relative to a wrapping adapter.
                Object z_obj = this$0.dataList.get(this$1.getAbsoluteAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(z_obj, "adapterItems[absoluteAdapterPosition]");
                ReportEntity reportEntity = (ReportEntity) z_obj;
                // A child with a sign-out parent can never be selected here, and the tap leaves
                // the checkbox unchanged.
                if (this$0.hasSignOutParent(reportEntity)) {
                    return;
                }
                // Example: if the first selected child has a sign-in parent (true) and the tapped
                // child has none (false), the values differ and the tap is ignored.
                if (this$0.selectedEntities.size() != 0) {
                    List<ReportEntity> list = this$0.selectedEntities;
                    Object z_obj2 = list.get(0);
                    Intrinsics.checkNotNullExpressionValue(z_obj2, "mSelected[0]");
                    if (this$0.hasSignInParent((ReportEntity) z_obj2) !=
                        this$0.hasSignInParent(reportEntity)) {
                        return;
                    }
                }
                // The checkbox is flipped first and its new state then decides whether the entity
                // joins or leaves the selection.
                this$1.checkBox.setChecked(!this$1.checkBox.isChecked());
                if (this$1.checkBox.isChecked()) {
                    this$0.selectedEntities.add(reportEntity);
                    reportEntity.setChecked(true);
                    // Each newly checked child is announced through a local broadcast carrying its
                    // child id, name and the adapter's date value; unchecking sends no such
                    // broadcast.
                    Intent intent = new Intent("intent_filter_child_checked");
                    intent.putExtra("intent_attendance_sign_out", reportEntity.getChildId());
                    intent.putExtra("intent_attendance_child_name", reportEntity.getChild());
                    intent.putExtra("intent_attendance_parent_id", this$0.date);
                    LocalBroadcastManager.getInstance(this$0.getContext()).sendBroadcast(intent);
                } else {
                    reportEntity.setChecked(false);
                    this$0.selectedEntities.remove(reportEntity);
                }
                // When the last selected child is unchecked the list is empty and no attendance
                // broadcast is sent; otherwise the broadcast carries the first selected child's
                // sign-in state, which by the rule above holds for the whole selection.
                if (this$0.selectedEntities.size() > 0) {
                    Intent intent2 = new Intent("intent_filter_attendance");
                    Object z_obj3 = this$0.selectedEntities.get(0);
                    Intrinsics.checkNotNullExpressionValue(z_obj3, "mSelected[0]");
                    intent2.putExtra("intent_attendance_sign_out",
                                     this$0.hasSignInParent((ReportEntity) z_obj3));
                    LocalBroadcastManager.getInstance(this$0.getContext()).sendBroadcast(intent2);
                }
                return;
            }
            case 1: {
                // Prints the web view's page, using the captured string as both the print job name
                // and the document adapter's title.
                WebViewActivity this$02 = (WebViewActivity) target;
                String str = (String) argument;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // With no context the system service is null, the cast below yields null and the
                // print call is skipped, although the document adapter is still created.
                Object systemService =
                    this$02.context == null ? null : this$02.context.getSystemService("print");
                WebView web_view_wv =
                    (WebView) this$02.findCachedViewById(ViewIds.web_view_wv);
                // A null title stops here before any print adapter is made.
                Intrinsics.checkNotNull(str);
                PrintDocumentAdapter createPrintDocumentAdapter =
                    web_view_wv.createPrintDocumentAdapter(str);
                Intrinsics.checkNotNullExpressionValue(createPrintDocumentAdapter, "web_view_wv.createPrintDocumentAdapter(title!!)");
                PrintManager printManager = (PrintManager) systemService;
                if (printManager != null) {
                    // Default print attributes leave page size and margins to the system print
                    // dialog.
                    printManager.print(str, createPrintDocumentAdapter,
                                       new PrintAttributes.Builder().build());
                }
                return;
            }
            case 2: {
                // Forwards the tapped calendar event to the adapter's listener with position
                // argument 0; without a listener the tap does nothing.
                CalendarEventAdapter this$03 = (CalendarEventAdapter) target;
                CalendarEventAdapter.EventViewHolder this$12 = (CalendarEventAdapter.EventViewHolder) argument;
                int i11 = CalendarEventAdapter.EventViewHolder.VIEW_TYPE_EVENT;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(this$12, "this$1");
                ItemClickListener itemClickListener = this$03.clickListener;
                if (itemClickListener != null) {
                    Object z_obj4 = this$03.dataList.get(this$12.getAdapterPosition());
                    // The clicked view is passed on as the listener's view argument, so it must
                    // not be null.
                    Intrinsics.checkNotNullExpressionValue(v, "it");
                    itemClickListener.onItemClick(z_obj4, v, 0);
                    return;
                }
                return;
            }
            case 3: {
                // Forwards the tapped item together with its real adapter position; a missing
                // listener makes the tap a no-op.
                NorroTiaAdapter this$04 = (NorroTiaAdapter) target;
                NorroTiaAdapter.ViewHolder this$13 = (NorroTiaAdapter.ViewHolder) argument;
                int i12 = NorroTiaAdapter.ViewHolder.DEFAULT_TAG;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(this$13, "this$1");
                ItemClickListener itemClickListener2 = this$04.clickListener;
                if (itemClickListener2 != null) {
                    itemClickListener2.onItemClick(this$04.dataList.get(this$13.getAdapterPosition()), v,
                                                   this$13.getAdapterPosition());
                    return;
                }
                return;
            }
            case 4: {
                // The listener is required here: a null listener fails at the checkNotNull before
                // any item is read.
                ChecklistSummaryAdapter this$05 = (ChecklistSummaryAdapter) target;
                ChecklistSummaryAdapter.SummaryItemHolder this$14 = (ChecklistSummaryAdapter.SummaryItemHolder) argument;
                int i13 = ChecklistSummaryAdapter.SummaryItemHolder.defaultValue;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                Intrinsics.checkNotNullParameter(this$14, "this$1");
                ItemClickListener itemClickListener3 = this$05.clickListener;
                Intrinsics.checkNotNull(itemClickListener3);
                Object z_obj5 = this$05.dataList.get(this$14.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(v, "it");
                itemClickListener3.onItemClick(z_obj5, v, 0);
                return;
            }
            case 5: {
                // Opens the full-screen preview for the tapped contact's photo, marked as not
                // local and starting at media index 0.
                ParentContactAdapter this$06 = (ParentContactAdapter) target;
                ParentContactAdapter.ParentContactHolder this$15 = (ParentContactAdapter.ParentContactHolder) argument;
                int i14 = ParentContactAdapter.ParentContactHolder.INIT_VALUE;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                Intrinsics.checkNotNullParameter(this$15, "this$1");
                Object z_obj6 = this$06.dataList.get(this$15.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(z_obj6, "adapterItems[adapterPosition]");
                UserEntity userEntity = (UserEntity) z_obj6;
                Context context = this$06.getContext();
                String photoId = userEntity.getPhotoId();
                // A contact without a photo id fails here, before the preview screen is started.
                Intrinsics.checkNotNull(photoId);
                Intent intent3 = new Intent(context, PreviewActivity.class);
                intent3.putExtra("intent_preview_media", photoId);
                intent3.putExtra("intent_preview_is_local", false);
                intent3.putExtra("intent_preview_media_post", 0);
                context.startActivity(intent3);
                return;
            }
            case 6: {
                // Single-choice selection over the upcoming days list: at most one row stays
                // checked, tracked by the adapter's selectedEntity.
                UpcomingDaysAdapter.ViewHolder this$07 = (UpcomingDaysAdapter.ViewHolder) target;
                UpcomingDaysAdapter this$16 = (UpcomingDaysAdapter) argument;
                int i15 = UpcomingDaysAdapter.ViewHolder.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                Intrinsics.checkNotNullParameter(this$16, "this$1");
                // getAdapterPosition returns -1 while the holder has no bound position, so such
                // taps are dropped instead of indexing the list.
                if (this$07.getAdapterPosition() >= 0) {
                    Object z_obj7 = this$16.dataList.get(this$07.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(z_obj7, "adapterItems[adapterPosition]");
                    ReportEntity reportEntity2 = (ReportEntity) z_obj7;
                    // Once signed in, only attending children not yet signed out can be picked.
                    String signatureIn = reportEntity2.getSignatureIn();
                    // A child who has never signed in is always selectable; the extra checks below
                    // apply only after a non-empty sign-in signature exists.
                    if (signatureIn != null && signatureIn.length() != 0) {
                        if (!reportEntity2.isAttending()) {
                            return;
                        }
                        String signatureOut = reportEntity2.getSignatureOut();
                        if (signatureOut != null && signatureOut.length() != 0) {
                            return;
                        }
                    }
                    // Tapping the checked row unchecks it but leaves selectedEntity pointing at
                    // it. Example: with A selected, tapping B checks B, unchecks A and makes B the
                    // selection; tapping B again unchecks B.
                    if (reportEntity2.isChecked()) {
                        reportEntity2.setChecked(false);
                    } else {
                        reportEntity2.setChecked(true);
                        BaseEntity baseEntity = this$16.selectedEntity;
                        if (baseEntity != null && baseEntity != reportEntity2) {
                            baseEntity.setChecked(false);
                        }
                        this$16.selectedEntity = reportEntity2;
                    }
                    // A full refresh is used because up to two rows (the new and the previous
                    // selection) may have changed.
                    this$16.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 7: {
                // Forwards the setting captured when the row was bound, not one looked up by
                // position; the adapter's listener must already be set, as it is called without a
                // null check.
                SettingListAdapter this$08 = (SettingListAdapter) target;
                SettingEntity settingEntity = (SettingEntity) argument;
                Intrinsics.checkNotNullParameter(this$08, "this$0");
                Intrinsics.checkNotNullParameter(settingEntity, "$doc");
                Intrinsics.checkNotNullParameter(v, "view");
                this$08.listener.onItemClick(settingEntity, v, 0);
                return;
            }
            case 8: {
                // Deletes the tapped media from the editable gallery and then rebuilds the
                // adapter's media list.
                MediaAdapter.MediaViewHolder this$09 = (MediaAdapter.MediaViewHolder) target;
                MediaAdapter this$17 = (MediaAdapter) argument;
                int i16 = MediaAdapter.MediaViewHolder.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this$09, "this$0");
                Intrinsics.checkNotNullParameter(this$17, "this$1");
                if (this$09.getAdapterPosition() >= 0) {
                    Object z_obj8 = this$17.dataList.get(this$09.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(z_obj8, "adapterItems[adapterPosition]");
                    MediaEntity mediaEntity = (MediaEntity) z_obj8;
                    // Removes by object, so the first element equal to the tapped entity is the
                    // one taken out.
                    this$17.dataList.remove(mediaEntity);
                    this$17.setMediaList(this$17.getMediaWithThumbnails());
                    // The size is read after setMediaList, so it counts whatever that call left in
                    // dataList.
                    int size = this$17.dataList.size();
                    SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                    // Keep an empty slot for adding media while under the gallery limit.
                    if (size < ((sharedPreferences != null && sharedPreferences.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false)) ? 20 : 10)) {
                        this$17.dataList.add(new MediaEntity());
                    }
                    this$17.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 9: {
                // Shows the shared date picker bound to the captured edit text, so the chosen date
                // is handled through that field.
                FormDetailsActivity this$010 = (FormDetailsActivity) target;
                CustomEditText editText = (CustomEditText) argument;
                Intrinsics.checkNotNullParameter(this$010, "this$0");
                Intrinsics.checkNotNullParameter(editText, "$editText");
                AppUtils.INSTANCE.showDatePicker(this$010, editText, null, null,
                                                 true, false, false, null);
                return;
            }
            case 10: {
                // Same pattern as the checklist summary: a listener is required and the item is
                // forwarded with position 0.
                HelpfulWebsiteAdapter this$011 = (HelpfulWebsiteAdapter) target;
                HelpfulWebsiteAdapter.WebsiteHolder this$18 = (HelpfulWebsiteAdapter.WebsiteHolder) argument;
                int i18 = HelpfulWebsiteAdapter.WebsiteHolder.defaultPosition;
                Intrinsics.checkNotNullParameter(this$011, "this$0");
                Intrinsics.checkNotNullParameter(this$18, "this$1");
                ItemClickListener itemClickListener4 = this$011.clickListener;
                Intrinsics.checkNotNull(itemClickListener4);
                Object z_obj9 = this$011.dataList.get(this$18.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(v, "it");
                itemClickListener4.onItemClick(z_obj9, v, 0);
                return;
            }
            case 11: {
                // Reports the room captured when the row was bound; no position lookup happens,
                // and without a room listener the tap is ignored.
                RoomFilterAdapter this$012 = (RoomFilterAdapter) target;
                RoomEntity roomEntity = (RoomEntity) argument;
                Intrinsics.checkNotNullParameter(this$012, "this$0");
                Intrinsics.checkNotNullParameter(roomEntity, "$this_apply");
                RoomFilterAdapter.RoomSelectListener roomSelectListener = this$012.onRoomSelectListener;
                if (roomSelectListener != null) {
                    roomSelectListener.onRoomClick(roomEntity);
                    return;
                }
                return;
            }
            case 12: {
                // Forwards the tapped injury with its adapter position when a listener is set.
                InjuryAdapter this$013 = (InjuryAdapter) target;
                InjuryAdapter.InjuryHolder this$19 = (InjuryAdapter.InjuryHolder) argument;
                int i19 = InjuryAdapter.InjuryHolder.ITEM_TYPE;
                Intrinsics.checkNotNullParameter(this$013, "this$0");
                Intrinsics.checkNotNullParameter(this$19, "this$1");
                ItemClickListener itemClickListener5 = this$013.clickListener;
                if (itemClickListener5 != null) {
                    itemClickListener5.onItemClick(this$013.dataList.get(this$19.getAdapterPosition()), v,
                                                   this$19.getAdapterPosition());
                    return;
                }
                return;
            }
            case 13: {
                // The list item is cast to LibraryEntity before the listener check, so a wrong
                // element type fails even if no listener is registered.
                LibraryDetailAdapter this$014 = (LibraryDetailAdapter) target;
                LibraryDetailAdapter.DetailViewHolder this$110 = (LibraryDetailAdapter.DetailViewHolder) argument;
                int i20 = LibraryDetailAdapter.DetailViewHolder.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this$014, "this$0");
                Intrinsics.checkNotNullParameter(this$110, "this$1");
                Object z_obj10 = this$014.dataList.get(this$110.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(z_obj10, "adapterItems[adapterPosition]");
                LibraryEntity libraryEntity = (LibraryEntity) z_obj10;
                ItemClickListener itemClickListener6 = this$014.clickListener;
                if (itemClickListener6 != null) {
                    Intrinsics.checkNotNullExpressionValue(v, "it");
                    itemClickListener6.onItemClick(libraryEntity, v, 0);
                    return;
                }
                return;
            }
            case 14: {
                // Deletes one administration row from the medication form and makes the add button
                // visible on whatever row is now last.
                MedicationFormActivity medicationFormActivity = (MedicationFormActivity) target;
                View view = (View) argument;
                Intrinsics.checkNotNullParameter(medicationFormActivity, "this$0");
                ((LinearLayout) medicationFormActivity.findCachedViewById(ViewIds.medication_ll_admin)).removeView(view);
                ((CustomTextView) ((LinearLayout) medicationFormActivity.findCachedViewById(ViewIds.medication_ll_admin)).getChildAt(((LinearLayout) medicationFormActivity.findCachedViewById(ViewIds.medication_ll_admin)).getChildCount() - 1).findViewById(ViewIds.medication_btn_add)).setVisibility(View.VISIBLE);
                return;
            }
            case 15: {
                // Forwards the tapped notification with its position, but only while the holder is
                // bound and a listener exists.
                NotificationAdapter.NotificationViewHolder this$015 = (NotificationAdapter.NotificationViewHolder) target;
                NotificationAdapter this$111 = (NotificationAdapter) argument;
                int i22 = NotificationAdapter.NotificationViewHolder.defaultValue;
                Intrinsics.checkNotNullParameter(this$015, "this$0");
                Intrinsics.checkNotNullParameter(this$111, "this$1");
                if (this$015.getAdapterPosition() >= 0) {
                    ItemClickListener itemClickListener7 = this$111.clickListener;
                    if (itemClickListener7 != null) {
                        itemClickListener7.onItemClick(this$111.dataList.get(this$015.getAdapterPosition()), v,
                                                       this$015.getAdapterPosition());
                        return;
                    }
                    return;
                }
                return;
            }
            case 16: {
                // Forwards the tapped news item with position 0 when a listener is set.
                NewsAdapter this$016 = (NewsAdapter) target;
                NewsAdapter.NewsViewHolder this$112 = (NewsAdapter.NewsViewHolder) argument;
                int i23 = NewsAdapter.NewsViewHolder.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$016, "this$0");
                Intrinsics.checkNotNullParameter(this$112, "this$1");
                ItemClickListener itemClickListener8 = this$016.clickListener;
                if (itemClickListener8 != null) {
                    itemClickListener8.onItemClick(this$016.dataList.get(this$112.getAdapterPosition()), v, 0);
                    return;
                }
                return;
            }
            case 17: {
                // Forwards the tapped comment and its position to the adapter's listener when one
                // exists.
                CommentAdapter this$017 = (CommentAdapter) target;
                CommentAdapter.ViewHolder this$113 = (CommentAdapter.ViewHolder) argument;
                int i24 = CommentAdapter.ViewHolder.DEFAULT_LIKES;
                Intrinsics.checkNotNullParameter(this$017, "this$0");
                Intrinsics.checkNotNullParameter(this$113, "this$1");
                ItemClickListener itemClickListener9 = this$017.clickListener;
                if (itemClickListener9 != null) {
                    itemClickListener9.onItemClick(this$017.dataList.get(this$113.getAdapterPosition()), v,
                                                   this$113.getAdapterPosition());
                    return;
                }
                return;
            }
            case 18: {
                // Accepts the previewed media and hands it back to the screen that opened the
                // preview.
                MediaEntity mediaEntity2 = (MediaEntity) target;
                PreviewActivity previewActivity = (PreviewActivity) argument;
                Intrinsics.checkNotNullParameter(previewActivity, "this$0");
                // An ArrayList is Serializable, so putExtra stores it through the Serializable
                // overload and the caller reads it back from the result intent.
                ArrayList arrayList = new ArrayList();
                arrayList.add(mediaEntity2);
                Intent intent4 = new Intent();
                intent4.putExtra("intent_injury_media", arrayList);
                // The caller receives a list holding
                // just this media, and the screen then closes.
                previewActivity.setResult(Activity.RESULT_OK, intent4);
                previewActivity.finish();
                return;
            }
            case 19: {
                // The listener is mandatory here; a null listener fails before the item is read,
                // and the real position is passed on.
                ProgramAdapter this$018 = (ProgramAdapter) target;
                ProgramAdapter.ProgramViewHolder this$114 = (ProgramAdapter.ProgramViewHolder) argument;
                int i26 = ProgramAdapter.ProgramViewHolder.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(this$018, "this$0");
                Intrinsics.checkNotNullParameter(this$114, "this$1");
                ItemClickListener itemClickListener10 = this$018.clickListener;
                Intrinsics.checkNotNull(itemClickListener10);
                Object z_obj11 = this$018.dataList.get(this$114.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(v, "it");
                itemClickListener10.onItemClick(z_obj11, v, this$114.getAdapterPosition());
                return;
            }
            case 20: {
                // Single selection among related posts: the tapped media flips its selected flag
                // and any other previously selected media is deselected.
                RelatedPostAdapter this$019 = (RelatedPostAdapter) target;
                RelatedPostAdapter.RelatedPostHolder this$115 = (RelatedPostAdapter.RelatedPostHolder) argument;
                int i27 = RelatedPostAdapter.RelatedPostHolder.defaultValue;
                Intrinsics.checkNotNullParameter(this$019, "this$0");
                Intrinsics.checkNotNullParameter(this$115, "this$1");
                Object z_obj12 = this$019.dataList.get(this$115.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(z_obj12, "adapterItems[adapterPosition]");
                MediaEntity mediaEntity3 = (MediaEntity) z_obj12;
                mediaEntity3.setSelected(!mediaEntity3.isSelected());
                BaseEntity baseEntity2 = this$019.selectedEntity;
                // Items are compared by id, not by reference, so a distinct object with the same
                // id counts as the same item and keeps its state.
                if (baseEntity2 != null && !Intrinsics.areEqual(baseEntity2.getId(), mediaEntity3.getId())) {
                    MediaEntity mediaEntity4 = (MediaEntity) this$019.selectedEntity;
                    Intrinsics.checkNotNull(mediaEntity4);
                    mediaEntity4.setSelected(false);
                }
                // The tapped item becomes selectedEntity even when this tap deselected it.
                // Example: selecting X and then tapping X again leaves X unselected but still
                // stored as selectedEntity.
                this$019.selectedEntity = mediaEntity3;
                this$019.notifyDataSetChanged();
                return;
            }
            case 21: {
                // Toggles one daily-report field for the tapped child, choosing the field by
                // matching the adapter's type against localized string resources.
                DailyReportAdapter.DailyViewHolder this$020 = (DailyReportAdapter.DailyViewHolder) target;
                DailyReportAdapter this$116 = (DailyReportAdapter) argument;
                int i28 = DailyReportAdapter.DailyViewHolder.defaultIndex;
                Intrinsics.checkNotNullParameter(this$020, "this$0");
                Intrinsics.checkNotNullParameter(this$116, "this$1");
                if (this$020.getAdapterPosition() >= 0) {
                    // The checkbox is flipped before its state is read, so the stored value
                    // reflects the new state: "yes" when checked, empty when unchecked.
                    this$020.checkBox.setChecked(!this$020.checkBox.isChecked());
                    Object z_obj13 = this$116.dataList.get(this$020.getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(z_obj13, "adapterItems[adapterPosition]");
                    ReportEntity reportEntity3 = (ReportEntity) z_obj13;
                    String str2 = this$020.checkBox.isChecked() ? "yes" : "";
                    // The type is compared with strings resolved from the current context, so it
                    // must come from the same resources for a match; a type matching none of them
                    // changes no field, although the checkbox has already been flipped.
                    if (Intrinsics.areEqual(this$116.type, this$116.getContext().getString(R.string.morning_tea))) {
                        reportEntity3.setMorningTea(str2);
                        return;
                    }
                    // Both the lunch and lunch_1 labels fall through to setLunch1 below; every
                    // other label is tested in turn here.
                    if (!Intrinsics.areEqual(this$116.type,
                                       this$116.getContext().getString(R.string.lunch_1)) &&
                        !Intrinsics.areEqual(this$116.type,
                                      this$116.getContext().getString(R.string.lunch))) {
                        if (Intrinsics.areEqual(this$116.type,
                                         this$116.getContext().getString(R.string.lunch_2))) {
                            reportEntity3.setLunch2(str2);
                            return;
                        }
                        if (Intrinsics.areEqual(this$116.type,
                                         this$116.getContext().getString(R.string.afternoon_tea))) {
                            reportEntity3.setAfternoonTea(str2);
                            return;
                        }
                        if (Intrinsics.areEqual(this$116.type,
                                         this$116.getContext().getString(R.string.dinner))) {
                            reportEntity3.setDinner(str2);
                            return;
                        }
                        if (Intrinsics.areEqual(this$116.type,
                                         this$116.getContext().getString(R.string.breakfast))) {
                            reportEntity3.setBreakfast(str2);
                            return;
                        }
                        if (Intrinsics.areEqual(this$116.type,
                                         this$116.getContext().getString(R.string.daily_sunscreen_am))) {
                            reportEntity3.setSunScreenAm(str2);
                            return;
                        } else if (Intrinsics.areEqual(this$116.type,
                                                this$116.getContext().getString(R.string.daily_sunscreen_pm))) {
                            reportEntity3.setSunScreenPm(str2);
                            return;
                        } else if (Intrinsics.areEqual(this$116.type,
                                                this$116.getContext().getString(R.string.report_insect_repellent))) {
                            reportEntity3.setInsectRepellent(str2);
                            return;
                        } else if (Intrinsics.areEqual(this$116.type,
                                                this$116.getContext().getString(R.string.late_snack))) {
                            reportEntity3.setLateSnake(str2);
                            return;
                        }
                        return;
                    }
                    // Reached only when the type equals the lunch or lunch_1 label.
                    reportEntity3.setLunch1(str2);
                    return;
                }
                return;
            }
            case 22: {
                // Forwards the tapped user with its absolute adapter position, used both for the
                // lookup and for the listener's position argument.
                SytalioReportAdapter this$021 = (SytalioReportAdapter) target;
                SytalioReportAdapter.SytalioReportViewHolder this$117 = (SytalioReportAdapter.SytalioReportViewHolder) argument;
                int i29 = SytalioReportAdapter.SytalioReportViewHolder.defaultValue;
                Intrinsics.checkNotNullParameter(this$021, "this$0");
                Intrinsics.checkNotNullParameter(this$117, "this$1");
                Object z_obj14 = this$021.dataList.get(this$117.getAbsoluteAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(z_obj14, "adapterItems[absoluteAdapterPosition]");
                UserEntity userEntity2 = (UserEntity) z_obj14;
                ItemClickListener itemClickListener11 = this$021.clickListener;
                if (itemClickListener11 != null) {
                    Intrinsics.checkNotNullExpressionValue(v, "it");
                    itemClickListener11.onItemClick(userEntity2, v, this$117.getAbsoluteAdapterPosition());
                    return;
                }
                return;
            }
            case 23: {
                // The clicked view's selected state picks the action: when not selected, a modal
                // popup of temperature setting options opens anchored to the holder's temperature
                // input; when selected, the holder saves its comments.
                TemperatureReportAdapter this$022 = (TemperatureReportAdapter) target;
                TemperatureReportAdapter.ViewHolder this$118 = (TemperatureReportAdapter.ViewHolder) argument;
                int i30 = TemperatureReportAdapter.ViewHolder.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(this$022, "this$0");
                Intrinsics.checkNotNullParameter(this$118, "this$1");
                if (!v.isSelected()) {
                    ListPopupWindow listPopupWindow =
                        new ListPopupWindow(this$022.getContext(), null,
                                            androidx.appcompat.R.attr.listPopupWindowStyle);
                    listPopupWindow.setAdapter(new SettingOptionAdapter(this$022.getContext(),
                                                               this$022.temperatureSettings));
                    listPopupWindow.setAnchorView(this$118.temperatureInput);
                    listPopupWindow.setModal(true);
                    // The item listener receives the adapter, the holder and the popup itself, so
                    // it can act on the row and dismiss the same popup.
                    listPopupWindow.setOnItemClickListener(
                        new PopupItemClickListener(this$022, this$118, listPopupWindow));
                    listPopupWindow.show();
                    return;
                }
                this$118.saveComments();
                return;
            }
            case 24: {
                // Logs in again with the stored email and password of the chosen saved account
                // through the fragment's presenter.
                SettingFragment settingFragment = (SettingFragment) target;
                DbAccountEntity dbAccountEntity = (DbAccountEntity) argument;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                // The fragment's model must be a LoginPresenter; any other type fails at this
                // cast.
                LoginPresenter presenter = (LoginPresenter) settingFragment.getModel();
                presenter.login(dbAccountEntity.getEmail(), dbAccountEntity.getPassword(), false);
                return;
            }
            case 25: {
                // Opens the attendance dialog for the captured staff list, titled with the
                // attendance string resource.
                WelreVanDetailsActivity welreVanDetailsActivity = (WelreVanDetailsActivity) target;
                ArrayList arrayList2 = (ArrayList) argument;
                Intrinsics.checkNotNullParameter(welreVanDetailsActivity, "this$0");
                Intrinsics.checkNotNullParameter(arrayList2, "$staffs");
                welreVanDetailsActivity.showAttendanceDialog(arrayList2,
                                                                 R.string.title_attendance);
                return;
            }
            case 26: {
                // Forwards the tapped item with position 0 when a listener is registered.
                CalveLixAdapter this$023 = (CalveLixAdapter) target;
                CalveLixAdapter.CalveLixViewHolder this$119 = (CalveLixAdapter.CalveLixViewHolder) argument;
                int i33 = CalveLixAdapter.CalveLixViewHolder.viewType;
                Intrinsics.checkNotNullParameter(this$023, "this$0");
                Intrinsics.checkNotNullParameter(this$119, "this$1");
                ItemClickListener itemClickListener12 = this$023.clickListener;
                if (itemClickListener12 != null) {
                    itemClickListener12.onItemClick(this$023.dataList.get(this$119.getAdapterPosition()), v, 0);
                    return;
                }
                return;
            }
            case 27: {
                // Toggles the tapped person and gives the same checked state to everyone sharing
                // that person's room id.
                PeopleTagAdapter this$024 = (PeopleTagAdapter) target;
                PeopleTagAdapter.PersonViewHolder this$120 = (PeopleTagAdapter.PersonViewHolder) argument;
                Intrinsics.checkNotNullParameter(this$024, "this$0");
                Intrinsics.checkNotNullParameter(this$120, "this$1");
                // While checkboxes are hidden, taps change nothing.
                if (this$024.getHideCheckBox()) {
                    return;
                }
                Collection collection = this$024.getItems2();
                // A null or empty list, or a holder without a position, ends the tap before any
                // lookup.
                if ((collection == null || collection.isEmpty()) || this$120.getAdapterPosition() < 0) {
                    return;
                }
                List<UserEntity> list = this$024.getItems2();
                Intrinsics.checkNotNull(list);
                UserEntity userEntity3 = list.get(this$120.getAdapterPosition());
                userEntity3.setChecked(!userEntity3.isChecked());
                List<UserEntity> list2 = this$024.getItems2();
                Intrinsics.checkNotNull(list2);
                // Apply the same checked state to everyone in the tapped person's room.
                int i35 = 0;
                for (UserEntity userEntity4 : list2) {
                    // The counter is incremented before the test, so i35 - 1 is the current
                    // element's index. Example: for [A room 1, B room 2, C room 1], tapping A
                    // updates and refreshes indexes 0 and 2.
                    i35++;
                    // areEqual treats two null room ids as equal, so people without a room are
                    // grouped together as one room.
                    if (Intrinsics.areEqual(userEntity4.getRoomId(), userEntity3.getRoomId())) {
                        userEntity4.setChecked(userEntity3.isChecked());
                        this$024.notifyItemChanged(i35 - 1);
                    }
                }
                return;
            }
            default: {
                // Action 28 and any unlisted code land here: the tapped user's checked flag flips
                // and only that row is redrawn.
                ReportTickAdapter this$025 = (ReportTickAdapter) target;
                ReportTickAdapter.ReportTickViewHolder this$121 = (ReportTickAdapter.ReportTickViewHolder) argument;
                int i36 = ReportTickAdapter.ReportTickViewHolder.defaultValue;
                Intrinsics.checkNotNullParameter(this$025, "this$0");
                Intrinsics.checkNotNullParameter(this$121, "this$1");
                Object z_obj15 = this$025.dataList.get(this$121.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(z_obj15, "adapterItems[adapterPosition]");
                UserEntity userEntity5 = (UserEntity) z_obj15;
                userEntity5.setChecked(!userEntity5.isChecked());
                this$025.notifyItemChanged(this$121.getAdapterPosition());
                return;
            }
        }
    }

    /**
     * Attendance-mode selection handler (action 0): adapter first, holder second.
     */
    public ClickDispatcher(AttendanceModeAdapter attendanceModeAdapter, AttendanceModeAdapter.AttendanceViewHolder attendanceViewHolder) {
        this.action = 0;
        this.target = attendanceModeAdapter;
        this.argument = attendanceViewHolder;
    }

    /**
     * Print handler (action 1) for the web view screen; the string becomes the print job name.
     */
    public ClickDispatcher(WebViewActivity webViewActivity, String str) {
        this.action = 1;
        this.target = webViewActivity;
        this.argument = str;
    }

    public ClickDispatcher(CalendarEventAdapter calendarEventAdapter, CalendarEventAdapter.EventViewHolder eventViewHolder) {
        this.action = 2;
        this.target = calendarEventAdapter;
        this.argument = eventViewHolder;
    }

    public ClickDispatcher(NorroTiaAdapter norroTiaAdapter, NorroTiaAdapter.ViewHolder viewHolder) {
        this.action = 3;
        this.target = norroTiaAdapter;
        this.argument = viewHolder;
    }

    public ClickDispatcher(ChecklistSummaryAdapter checklistSummaryAdapter, ChecklistSummaryAdapter.SummaryItemHolder summaryItemHolder) {
        this.action = 4;
        this.target = checklistSummaryAdapter;
        this.argument = summaryItemHolder;
    }

    public ClickDispatcher(ParentContactAdapter parentContactAdapter, ParentContactAdapter.ParentContactHolder parentContactHolder) {
        this.action = 5;
        this.target = parentContactAdapter;
        this.argument = parentContactHolder;
    }

    /**
     * Upcoming-days handler (action 6) stores the holder as target and the adapter as argument,
     * the reverse of most row handlers.
     */
    public ClickDispatcher(UpcomingDaysAdapter.ViewHolder viewHolder, UpcomingDaysAdapter upcomingDaysAdapter) {
        this.action = 6;
        this.target = viewHolder;
        this.argument = upcomingDaysAdapter;
    }

    /**
     * Setting-row handler (action 7) captures the setting entity itself, so the forwarded item is
     * fixed when the listener is created.
     */
    public ClickDispatcher(SettingListAdapter settingListAdapter, SettingEntity settingEntity) {
        this.action = 7;
        this.target = settingListAdapter;
        this.argument = settingEntity;
    }

    /**
     * Media-removal handler (action 8): holder as target, adapter as argument.
     */
    public ClickDispatcher(MediaAdapter.MediaViewHolder mediaViewHolder, MediaAdapter mediaAdapter) {
        this.action = 8;
        this.target = mediaViewHolder;
        this.argument = mediaAdapter;
    }

    public ClickDispatcher(FormDetailsActivity formDetailsActivity, CustomEditText customEditText) {
        this.action = 9;
        this.target = formDetailsActivity;
        this.argument = customEditText;
    }

    public ClickDispatcher(HelpfulWebsiteAdapter helpfulWebsiteAdapter, HelpfulWebsiteAdapter.WebsiteHolder websiteHolder) {
        this.action = 10;
        this.target = helpfulWebsiteAdapter;
        this.argument = websiteHolder;
    }

    /**
     * Room filter handler (action 11) captures the room entity directly rather than a holder.
     */
    public ClickDispatcher(RoomFilterAdapter roomFilterAdapter, RoomEntity roomEntity) {
        this.action = 11;
        this.target = roomFilterAdapter;
        this.argument = roomEntity;
    }

    public ClickDispatcher(InjuryAdapter injuryAdapter, InjuryAdapter.InjuryHolder injuryHolder) {
        this.action = 12;
        this.target = injuryAdapter;
        this.argument = injuryHolder;
    }

    public ClickDispatcher(LibraryDetailAdapter libraryDetailAdapter, LibraryDetailAdapter.DetailViewHolder detailViewHolder) {
        this.action = 13;
        this.target = libraryDetailAdapter;
        this.argument = detailViewHolder;
    }

    /**
     * Medication form handler (action 14): the captured view is the administration row to remove.
     */
    public ClickDispatcher(MedicationFormActivity medicationFormActivity, View view) {
        this.action = 14;
        this.target = medicationFormActivity;
        this.argument = view;
    }

    /**
     * Notification handler (action 15): holder first, adapter second.
     */
    public ClickDispatcher(NotificationAdapter.NotificationViewHolder notificationViewHolder, NotificationAdapter notificationAdapter) {
        this.action = 15;
        this.target = notificationViewHolder;
        this.argument = notificationAdapter;
    }

    public ClickDispatcher(NewsAdapter newsAdapter, NewsAdapter.NewsViewHolder newsViewHolder) {
        this.action = 16;
        this.target = newsAdapter;
        this.argument = newsViewHolder;
    }

    public ClickDispatcher(CommentAdapter commentAdapter, CommentAdapter.ViewHolder commentViewHolder) {
        this.action = 17;
        this.target = commentAdapter;
        this.argument = commentViewHolder;
    }

    /**
     * Preview handler (action 18): the media to return is target and the activity to finish is
     * argument.
     */
    public ClickDispatcher(MediaEntity mediaEntity, PreviewActivity previewActivity) {
        this.action = 18;
        this.target = mediaEntity;
        this.argument = previewActivity;
    }

    public ClickDispatcher(ProgramAdapter programAdapter, ProgramAdapter.ProgramViewHolder programViewHolder) {
        this.action = 19;
        this.target = programAdapter;
        this.argument = programViewHolder;
    }

    public ClickDispatcher(RelatedPostAdapter relatedPostAdapter, RelatedPostAdapter.RelatedPostHolder relatedPostHolder) {
        this.action = 20;
        this.target = relatedPostAdapter;
        this.argument = relatedPostHolder;
    }

    /**
     * Daily report handler (action 21): holder first, adapter second.
     */
    public ClickDispatcher(DailyReportAdapter.DailyViewHolder dailyViewHolder, DailyReportAdapter dailyReportAdapter) {
        this.action = 21;
        this.target = dailyViewHolder;
        this.argument = dailyReportAdapter;
    }

    public ClickDispatcher(SytalioReportAdapter sytalioReportAdapter, SytalioReportAdapter.SytalioReportViewHolder sytalioReportViewHolder) {
        this.action = 22;
        this.target = sytalioReportAdapter;
        this.argument = sytalioReportViewHolder;
    }

    public ClickDispatcher(TemperatureReportAdapter temperatureReportAdapter, TemperatureReportAdapter.ViewHolder viewHolder) {
        this.action = 23;
        this.target = temperatureReportAdapter;
        this.argument = viewHolder;
    }

    /**
     * Saved-account login handler (action 24); the account supplies the credentials passed to the
     * presenter.
     */
    public ClickDispatcher(SettingFragment settingFragment, DbAccountEntity dbAccountEntity) {
        this.action = 24;
        this.target = settingFragment;
        this.argument = dbAccountEntity;
    }

    /**
     * Staff attendance dialog handler (action 25); the list is passed to the dialog as captured.
     */
    public ClickDispatcher(WelreVanDetailsActivity welreVanDetailsActivity, ArrayList arrayList) {
        this.action = 25;
        this.target = welreVanDetailsActivity;
        this.argument = arrayList;
    }

    public ClickDispatcher(CalveLixAdapter calveLixAdapter, CalveLixAdapter.CalveLixViewHolder calveLixViewHolder) {
        this.action = 26;
        this.target = calveLixAdapter;
        this.argument = calveLixViewHolder;
    }

    /**
     * People tagging handler (action 27) for room-wide check toggling.
     */
    public ClickDispatcher(PeopleTagAdapter peopleTagAdapter, PeopleTagAdapter.PersonViewHolder personViewHolder) {
        this.action = 27;
        this.target = peopleTagAdapter;
        this.argument = personViewHolder;
    }

    /**
     * Report tick handler; its code 28 is served by the default branch of onClick.
     */
    public ClickDispatcher(ReportTickAdapter reportTickAdapter, ReportTickAdapter.ReportTickViewHolder reportTickViewHolder) {
        this.action = 28;
        this.target = reportTickAdapter;
        this.argument = reportTickViewHolder;
    }
}
