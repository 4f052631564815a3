/*
 * One View.OnClickListener type carries click handling for many lists, screens and a bar chart.
 * Each secondary constructor fixes a numeric kind together with an owner and a target object.
 * onClick switches on that kind and casts owner and target back to the exact types the matching
 * constructor accepted. Most branches read the clicked row from the adapter's dataList at the
 * holder's current position and pass it to the adapter's clickListener. Others flip selection
 * flags and refresh rows, start an activity, or send a booking or review request. Adding a case
 * needs a constructor and a branch that share the same number and argument order, or the casts
 * will throw.
 */
package app.attendance

import android.content.Intent
import android.view.View
import android.widget.Spinner
import au.com.dortelio.entity.ChecklistEntity
import au.com.dortelio.entity.GarnoToEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.ui.norrotia.NorroTiaActivity
import au.com.dortelio.ui.library.details.LibraryDetailsActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.DayAvailabilityView
import au.com.dortelio.ui.view.barchart.BarChart
import app.childcare.api.ApiClient
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.resources.ViewIds
import app.report2.ReportAdapter
import garnoto.GarnoToFragment
import app.upcoming.UpcomingDaysAdapter
import app.report4.SunscreenReportAdapter
import app.curriculum.CurriculumAdapter
import app.injury.list.InjuryAdapter
import app.ui.dialog.CommentAdapter
import app.diary.DiaryAdapter
import app.diary.staff.DiaryAdapter as StaffDiaryAdapter
import app.dietary.DietaryAllergyAdapter
import app.evacuation.EvacuationAdapter
import app.dispatch.DispatchHandler
import app.dispatch.ReviewCallback
import app.checklist.ChecklistGroupAdapter
import app.childdetail.ChildDailyInfoFragment
import app.market.ui.MarketListAdapter
import app.norrotia.WaitlistCallback
import app.norrotia.NorroTiaView
import app.checkin.room.RoomAdapter
import staffmeetinglist.ScreenAdapter
import app.youtube.YoutubeAdapter
import app.staff.StaffAdapter
import app.notification.list.NotificationAdapter
import chart.bar.BarChartModel
import com.google.gson.JsonObject
import gallery.GalleryAdapter
import library.LibraryDetailView
import outcome.IconOutcomeAdapter
import outcome.LearningOutcomeAdapter
import privitix.PeopleTagAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The primary constructor is private, so an instance can only come from one of the typed secondary
 * constructors below, which keeps kind, owner and target consistent with the casts in onClick.
 */
class ClickListener private constructor(val kind: Int,
                                        val owner: Any,
                                        val target: Any) : View.OnClickListener {

    /**
     * The clicked view is passed through unchanged to every callback that takes one; a kind with
     * no branch does nothing, because the when has no else.
     */
    override fun onClick(view: View) {
        // kind selects which caller's click handling runs
        when (kind) {
            0  -> {
                val adapter = owner as SettingListAdapter
                val holder = target as SettingListAdapter.SettingViewHolder
                // The callback gets 0 as its position argument, not the row index, and the !!
                // throws a NullPointerException if no clickListener was set on the adapter.
                adapter.clickListener!!.onItemClick(adapter.dataList[holder.adapterPosition] as SettingEntity, view, 0)
            }
            1  -> {
                val adapter = owner as MarketListAdapter
                val holder = target as MarketListAdapter.MarketViewHolder
                // Unlike case 0, the real adapter position is forwarded alongside the item.
                adapter.clickListener!!.onItemClick(adapter.dataList[holder.adapterPosition], view, holder.adapterPosition)
            }
            2  -> {
                val activity = owner as NorroTiaActivity
                val v = target as DayAvailabilityView
                // The child is looked up in users by the position selected in the
                // report_list_spn_room spinner, and the room comes from roomAdapter at the
                // position selected in the report_list_spn_filter spinner.
                val selectedChild =
                    activity.users?.get(activity.findViewById<Spinner>(ViewIds.report_list_spn_room).selectedItemPosition)
                val selectedRoom =
                    activity.roomAdapter?.getItem(activity.findViewById<Spinner>(ViewIds.report_list_spn_filter).selectedItemPosition) as RoomEntity?

                if (selectedChild != null && (selectedRoom != null) && !selectedRoom!!.roomId.isNullOrEmpty()) {
                    // The request is only built when both selections resolve and the room has a
                    // non-empty roomId; params fixes the index of each value used in the JSON body
                    // below.
                    val presenter = activity.viewModel
                    val params = arrayOf(
                            /*0*/selectedRoom!!.roomName,
                            /*1*/selectedRoom!!.roomId,
                            /*2*/selectedChild!!.childId,
                            /*3*/selectedChild!!.name,
                            /*4*/v.dayAvailability!!.attendanceDate
                            )
                    (presenter.view as NorroTiaView?)?.showProgress()
                    // The booking body combines the stored user, token and centre values with the
                    // selected room, child and the clicked day's attendanceDate.
                    with(JsonObject()) {
                        addProperty("ParentId", UserPrefs.getUserId())
                        addProperty("Token", UserPrefs.getUserToken())
                        addProperty("CentreId", UserPrefs.getCentreId())
                        addProperty("ParentName", UserPrefs.fullName())
                        addProperty("RoomId", params[1])
                        addProperty("Room", params[0])
                        addProperty("ChildId", params[2])
                        addProperty("ChildName", params[3])
                        addProperty("AttendanceDate", params[4])
                        // Inside the apply below, this means the new wrapper object, so the
                        // finished booking object is kept in item first and added under the key
                        // booking.
                        val item = this
                        // enqueue sends the request asynchronously, and WaitlistCallback receives
                        // the activity and presenter to handle the response.
                        ApiClient().getBookingApi()
                                .postBooking(JsonObject().apply { add("booking", item) })
                                .enqueue(WaitlistCallback(activity, presenter))
                    }
                }
            }
            3  -> {
                val adapter = owner as ChecklistGroupAdapter
                val entity = target as ChecklistEntity
                // The checklist entity was fixed when the listener was built, so no adapter
                // position lookup is needed and the position argument is always 0.
                adapter.callback.onItemClick(entity, view, 0)
            }
            4  -> {
                val fragment = owner as ChildDailyInfoFragment
                val entity = target as ReportEntity
                val context = fragment.requireContext()
                // Opens PreviewActivity on the report's mediaUrl, marked as not local, starting at
                // media index 0.
                with(Intent(context, PreviewActivity::class.java)) {
                    putExtra("intent_preview_media", entity.mediaUrl)
                    putExtra("intent_preview_is_local", false)
                    putExtra("intent_preview_media_post", 0)
                    context.startActivity(this)
                }
            }
            5  -> {
                val entity = owner as GarnoToEntity
                val fragment = target as GarnoToFragment
                // The timeline filter is the entity id with a goal_ prefix, so an id of 42 gives
                // goal_42.
                val testId = "goal_${entity.id}"
                val context = fragment.requireContext()
                // MainActivity is opened on screen 0 with the from-push flag false, so the
                // timeline shows only items matching that filter.
                context.startActivity(Intent(context, MainActivity::class.java).apply {
                    putExtra("intent_main_screen", 0)
                    putExtra("intent_open_from_push", false)
                    putExtra("intent_timeline_filter", testId)
                })
            }
            6  -> {
                // In this case owner is the view holder and target is the adapter, the reverse of
                // most cases, matching the argument order of its constructor.
                val adapter = owner as UpcomingDaysAdapter.ViewHolder
                val holder = target as UpcomingDaysAdapter
                // adapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is not bound
                // to a row, so such clicks are ignored.
                if (adapter.adapterPosition >= 0) {
                    holder.clickListener!!.onItemClick(holder.dataList[adapter.adapterPosition] as ReportEntity, view, adapter.adapterPosition)
                }
            }
            7  -> {
                val adapter = owner as CurriculumAdapter
                val holder = target as CurriculumAdapter.CurriculumViewHolder
                // When showChecks is on, a click only flips the row's isChecked and redraws the
                // whole list; otherwise the row is forwarded to the listener.
                if (adapter.showChecks) {
                    if (holder.absoluteAdapterPosition >= 0) {
                        adapter.dataList[holder.absoluteAdapterPosition].isChecked = !adapter.dataList[holder.absoluteAdapterPosition].isChecked
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // This branch indexes dataList with absoluteAdapterPosition without the
                    // non-negative check used above.
                    adapter.clickListener!!.onItemClick(adapter.dataList[holder.absoluteAdapterPosition], view, 0)
                }
            }
            8  -> {
                val adapter = owner as DietaryAllergyAdapter
                val holder = target as DietaryAllergyAdapter.UserViewHolder
                // The row is cast to UserEntity and forwarded with its real position.
                adapter.clickListener!!.onItemClick(adapter.dataList[holder.adapterPosition] as UserEntity, view, holder.adapterPosition)
            }
            9  -> {
                val adapter = owner as EvacuationAdapter
                val holder = target as EvacuationAdapter.EvacuationViewHolder
                // The evacuation row is forwarded as a UserEntity with position 0.
                adapter.clickListener!!.onItemClick(adapter.dataList[holder.adapterPosition] as UserEntity, view, 0)
            }
            10 -> {
                val adapter = owner as GalleryAdapter
                val holder = target as GalleryAdapter.ViewHolder
                val entity = adapter.dataList[holder.adapterPosition] as MediaEntity
                // The checkbox is toggled first, and its new state then drives every decision
                // below.
                holder.checkBox.toggle()
                // In this branch at most one item keeps isSelected: on checking, the first item
                // already selected is cleared and its row refreshed before the clicked entity
                // takes the checkbox state.
                if (adapter.multiSelect) {
                    if (holder.checkBox.isChecked) {
                        for ((index, item) in adapter.dataList.withIndex()) {
                            if ((item as MediaEntity).isSelected) {
                                item.isSelected = false
                                adapter.notifyItemChanged(index)
                                break
                            }
                        }
                    }
                    entity.isSelected = holder.checkBox.isChecked
                    adapter.notifyItemChanged(holder.adapterPosition)
                } else {
                    // selection limit is 20 when the gallery feature flag is on, else 10
                    val count: Int = PrefsStore.sharedPreferences
                            ?.run { if (getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false)) 20 else 10 } ?: 10

                    // With the flag off the limit is 10: if selectedItems already holds 10 and the
                    // user checks an eleventh, the checkbox is reset and the entity is left
                    // unselected. Unchecking is always allowed.
                    if (adapter.selectedItems.size >= count && holder.checkBox.isChecked) {
                        holder.checkBox.isChecked = false
                    } else {
                        entity.isSelected = holder.checkBox.isChecked
                        // Only accepted changes reach the entity and the thumbnail padding update.
                        adapter.applySelectionPadding(entity, holder.thumbnail)
                    }
                }
            }
            11 -> {
                val adapter = owner as InjuryAdapter
                val holder = target as InjuryAdapter.InjuryHolder
                // The safe call means a click does nothing when no listener is set, unlike the !!
                // cases above.
                adapter.clickListener?.onItemClick(adapter.dataList[holder.adapterPosition], view, holder.adapterPosition)
            }
            12 -> {
                val adapter = owner as IconOutcomeAdapter
                val holder = target as IconOutcomeAdapter.IconOutcomeViewHolder
                // Icon outcomes toggle in place and refresh only their own row; no callback is
                // informed.
                with(adapter.dataList[holder.adapterPosition] as OutcomeEntity) { isSelected = !isSelected }
                adapter.notifyItemChanged(holder.adapterPosition)
            }
            13 -> {
                // Owner is the view holder here and target the adapter.
                val holder = owner as LearningOutcomeAdapter.LearningOutcomeViewHolder
                val adapter = target as LearningOutcomeAdapter
                if (holder.adapterPosition >= 0) {
                    with(adapter.dataList[holder.adapterPosition] as OutcomeEntity) {
                        // The flipped state is then copied to every entry with the same primaryId,
                        // the clicked one included. For example, three rows sharing primaryId 5
                        // all become selected together, which is why the whole list is redrawn
                        // instead of one row.
                        isSelected = !isSelected
                        adapter.dataList.forEach {
                            if (primaryId == (it as OutcomeEntity).primaryId)
                                it.isSelected = isSelected
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            14 -> {
                val activity = owner as LibraryDetailsActivity
                val id = target as String
                val presenter = activity.viewModel
                // The review text is read from the details_edt_message field and trimmed of
                // surrounding whitespace before it is sent.
                val review = activity.findViewById<CustomEditText>(ViewIds.details_edt_message).text.toString().trim()
                (presenter.view as LibraryDetailView?)?.showProgress()
                ApiClient().getReviewApi()
                        .postReview(with(JsonObject()){
                            addProperty("CentreId", UserPrefs.getCentreId())
                            addProperty("Centre", UserPrefs.getCentreName())
                            addProperty("UserId", UserPrefs.getUserId())
                            addProperty("Token", UserPrefs.getUserToken())
                            addProperty("Username", UserPrefs.fullName())
                            addProperty("Id", id)
                            addProperty("Review", review)
                            JsonObject().apply { add("item", this@with) }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(ReviewCallback(presenter, id),
                           DispatchHandler(presenter))
            }
            15 -> {
                val adapter = owner as DiaryAdapter
                val holder = target as DiaryAdapter.DiaryViewHolder
                adapter.clickListener?.onItemClick(adapter.dataList[holder.adapterPosition], view, 0)
            }
            16 -> {
                val notificationHolder = owner as NotificationAdapter.NotificationViewHolder
                val notificationAdapter = target as NotificationAdapter
                // Owner is the holder here; clicks on an unbound holder (position -1) are skipped.
                if (notificationHolder.adapterPosition >= 0)
                    notificationAdapter.clickListener?.onItemClick(notificationAdapter.dataList[notificationHolder.adapterPosition], view, notificationHolder.adapterPosition)

            }
            17 -> {
                val commentHolder = owner as CommentAdapter.ViewHolder
                val commentAdapter = target as CommentAdapter
                // While the comment's frontLayout is marked selected, the click is swallowed and
                // the listener is not called.
                if (!commentHolder.frontLayout.isSelected)
                    commentAdapter.clickListener?.onItemClick(commentAdapter.dataList[commentHolder.adapterPosition], view, commentHolder.adapterPosition)
            }
            18 -> {
                val adapter = owner as SunscreenReportAdapter
                val holder = target as SunscreenReportAdapter.SunscreenViewHolder
                (adapter.dataList[holder.adapterPosition] as ReportEntity)
                        .apply { isChecked = !isChecked}
                        .also { adapter.notifyItemChanged(holder.adapterPosition) }
                        .takeIf { it.isChecked }
                        ?.run { adapter.clickListener?.onItemClick(this, view, 0) }
            }
            19 -> {
                val adapter = owner as YoutubeAdapter
                val holder = target as YoutubeAdapter.ViewHolder
                // The YouTube row is forwarded with its real position when a listener exists.
                adapter.clickListener?.onItemClick(adapter.dataList[holder.adapterPosition], view, holder.adapterPosition)
            }
            20 -> {
                val roomHolder = owner as RoomAdapter.RoomViewHolder
                val roomAdapter = target as RoomAdapter
                if (roomHolder.adapterPosition >= 0) {
                    val room = roomAdapter.dataList[roomHolder.adapterPosition] as RoomEntity
                    // Rooms act as single selection: clicking the room that is already checked
                    // does nothing.
                    if (!room.isChecked) {
                        // The checkbox is set directly for the clicked row, the previously
                        // selected room is cleared, and the new room is recorded before the list
                        // is redrawn and the listener informed.
                        roomHolder.checkBox.isChecked = true
                        roomAdapter.selectedRoom?.isChecked = false
                        roomAdapter.selectedRoom = room
                        room.isChecked = true
                        roomAdapter.notifyDataSetChanged()
                        roomAdapter.clickListener?.onItemClick(room, view, 0)
                    }
                }
            }
            21 -> {
                val adapter = owner as StaffDiaryAdapter
                val holder = target as StaffDiaryAdapter.DiaryHolder
                // The item passed on is the clicked view's tag, not a dataList entry; a tag that
                // is null or not a String makes the cast throw.
                val tag = view.tag as String
                adapter.clickListener?.onItemClick(tag, view, holder.adapterPosition)
            }
            22 -> {
                val screenAdapter = owner as ScreenAdapter
                val viewHolder = target as ScreenAdapter.ScreenViewHolder
                // The row at the holder's position is forwarded with that position.
                screenAdapter.clickListener?.onItemClick(screenAdapter.dataList[viewHolder.adapterPosition], view, viewHolder.adapterPosition)
            }
            23 -> {
                val adapter = owner as StaffAdapter
                val holder = target as StaffAdapter.StaffHolder
                // No item is passed, only the position, so the receiver must resolve the staff row
                // from it.
                adapter.clickListener?.onItemClick(null, view, holder.adapterPosition)
            }
            24 -> {
                val adapter = owner as PeopleTagAdapter
                val holder = target as PeopleTagAdapter.PersonViewHolder
                // Selection only proceeds when both items and items2 are non-empty and the holder
                // is bound; rows are read from items2.
                if (adapter.items != null && adapter.items!!.isNotEmpty() && adapter.items2 != null && adapter.items2!!.isNotEmpty() && holder.adapterPosition >= 0) {
                    val item = adapter.items2!![holder.adapterPosition]
                    if (adapter.hideCheckBox) {
                        // single selection: uncheck the previously checked person first
                        if (adapter.checkedPeople.isEmpty() || item.id != (adapter.checkedPeople[0] as UserEntity).id) {
                            for (i in adapter.items2!!.indices) {
                                val entity = adapter.items2!![i]
                                // The scan stops at the first checked entry that is not a room
                                // object; the flag cleared is the one on checkedPeople[0], and
                                // that found row is refreshed.
                                if (!entity.isRoomObject && entity.isChecked) {
                                    (adapter.checkedPeople[0] as UserEntity).isChecked = false
                                    adapter.notifyItemChanged(i)
                                    break
                                }
                            }
                            item.isChecked = !item.isChecked
                            adapter.notifyItemChanged(holder.adapterPosition)
                        }
                    } else {
                        // With checkboxes shown, several people can be checked: the model flag and
                        // the checkbox are flipped together without a row refresh.
                        item.isChecked = !item.isChecked
                        holder.checkBox.toggle()
                    }
                }
            }
            25 -> {
                val adapter = owner as ReportAdapter
                val holder = target as ReportAdapter.ReportViewHolder
                // The report row is forwarded with its real position.
                adapter.clickListener?.onItemClick(adapter.dataList[holder.adapterPosition], view, holder.adapterPosition)
            }
            26 -> {
                val chart = owner as BarChart
                val barChartModel = target as BarChartModel
                // The bar's own model is passed on; nothing happens if the chart has no
                // onBarClickListener.
                chart.onBarClickListener?.onBarClick(barChartModel)
            }
        }
    }

    /**
     * Each constructor below fixes its kind number, so that number must match the branch in
     * onClick that casts owner and target to these same parameter types.
     */
    constructor(adapter: SettingListAdapter, holder: SettingListAdapter.SettingViewHolder) : this(0, adapter, holder)

    constructor(adapter: MarketListAdapter, holder: MarketListAdapter.MarketViewHolder) : this(1, adapter, holder)

    constructor(activity: NorroTiaActivity, v: DayAvailabilityView) : this(2, activity, v)

    constructor(adapter: ChecklistGroupAdapter, entity: ChecklistEntity) : this(3, adapter, entity)

    constructor(fragment: ChildDailyInfoFragment, entity: ReportEntity) : this(4, fragment, entity)

    constructor(entity: GarnoToEntity, fragment: GarnoToFragment) : this(5, entity, fragment)

    /**
     * Here the view holder comes first and the adapter second, as in kinds 13, 16, 17 and 20;
     * swapping the arguments at a call site would not compile, because the parameter types differ.
     */
    constructor(adapter: UpcomingDaysAdapter.ViewHolder, holder: UpcomingDaysAdapter) : this(6, adapter, holder)

    constructor(adapter: CurriculumAdapter, holder: CurriculumAdapter.CurriculumViewHolder) : this(7, adapter, holder)

    constructor(adapter: DietaryAllergyAdapter, holder: DietaryAllergyAdapter.UserViewHolder) : this(8, adapter, holder)

    constructor(adapter: EvacuationAdapter, holder: EvacuationAdapter.EvacuationViewHolder) : this(9, adapter, holder)

    constructor(adapter: GalleryAdapter, holder: GalleryAdapter.ViewHolder) : this(10, adapter, holder)

    constructor(adapter: InjuryAdapter, holder: InjuryAdapter.InjuryHolder) : this(11, adapter, holder)

    constructor(adapter: IconOutcomeAdapter, holder: IconOutcomeAdapter.IconOutcomeViewHolder) : this(12, adapter, holder)

    constructor(holder: LearningOutcomeAdapter.LearningOutcomeViewHolder, adapter: LearningOutcomeAdapter) : this(13, holder, adapter)

    /**
     * The library item id is stored as the target and sent as the Id field of the review.
     */
    constructor(activity: LibraryDetailsActivity, id: String) : this(14, activity, id)

    constructor(adapter: DiaryAdapter, holder: DiaryAdapter.DiaryViewHolder) : this(15, adapter, holder)

    constructor(notificationHolder: NotificationAdapter.NotificationViewHolder, notificationAdapter: NotificationAdapter) : this(16, notificationHolder, notificationAdapter)

    constructor(holder: CommentAdapter.ViewHolder, adapter: CommentAdapter) : this(17, holder, adapter)

    constructor(adapter: SunscreenReportAdapter, holder: SunscreenReportAdapter.SunscreenViewHolder) : this(18, adapter, holder)

    constructor(adapter: YoutubeAdapter, holder: YoutubeAdapter.ViewHolder) : this(19, adapter, holder)

    constructor(holder: RoomAdapter.RoomViewHolder, adapter: RoomAdapter) : this(20, holder, adapter)

    /**
     * The staff diary holder is only used for its position; the item comes from the clicked view's
     * tag.
     */
    constructor(adapter: StaffDiaryAdapter, diarized: StaffDiaryAdapter.DiaryHolder) : this(21, adapter, diarized)

    constructor(screenAdapter: ScreenAdapter, screenViewHolder: ScreenAdapter.ScreenViewHolder) : this(22, screenAdapter, screenViewHolder)

    constructor(staffAdapter: StaffAdapter, staffViewHolder: StaffAdapter.StaffHolder) : this(23, staffAdapter, staffViewHolder)

    constructor(adapter: PeopleTagAdapter, holder: PeopleTagAdapter.PersonViewHolder) : this(24, adapter, holder)

    constructor(adapter: ReportAdapter, holder: ReportAdapter.ReportViewHolder) : this(25, adapter, holder)

    /**
     * The bar chart constructor pairs a chart with one bar model, so each bar needs its own
     * listener instance.
     */
    constructor(chart: BarChart, barChartModel: BarChartModel) : this(26, chart, barChartModel)
}
