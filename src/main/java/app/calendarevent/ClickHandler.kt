package app.calendarevent

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.report.attendances.AttendancesFragment
import au.com.dortelio.ui.privitix.PriviTixActivity
import au.com.dortelio.ui.view.CustomTextView
import app.resources.ViewIds
import app.checkin.room.RoomAdapter
import app.attendance2.AttendancePresenter
import privitix.PeopleTagAdapter
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * Click listener whose behaviour is picked by actionType, set by whichever secondary constructor
 * built it. The four untyped arguments are cast back in onClick, so each constructor's argument
 * order must match the casts in the branch for its action code.
 */
class ClickHandler private constructor(
    val actionType: Int,
    val firstArg: Any,
    val secondArg: Any,
    val thirdArg: Any,
    val fourthArg: Any
) : View.OnClickListener {

    /**
     * Action 0: dismisses the dialog and sends an RSVP for the activity's calendar entry; the view
     * must contain the people spinner.
     */
    constructor(dialog: AlertDialog, activity: EventDetailActivity, action: String, view: View) :
            this(0, dialog, activity, action, view)

    /**
     * Action 2: moves the given people into the room chosen in the RoomAdapter; note the arguments
     * are stored in a different order from the parameter list.
     */
    constructor(dialog: AlertDialog, adapter: RoomAdapter, fragment: AttendancesFragment, people: List<UserEntity>) :
            this(2, dialog, adapter, fragment, people)

    /**
     * Action 1: the dialog is stored first and the view last, so onClick reads the dialog from
     * firstArg even though it is the last parameter here.
     */
    constructor(view: View, fragment: AttendancesFragment, adapter: PeopleTagAdapter, dialog: AlertDialog) :
            this(1, dialog, fragment, adapter, view)

    /**
     * Action 4: tag chip click; the clone list is stored as thirdArg and the popup view as
     * fourthArg, which onClick reads back in that order.
     */
    constructor(tag: ReportEntity, activity: PriviTixActivity, popupView: View, cloneTags: ArrayList<ReportEntity>) :
            this(4, tag, activity, cloneTags, popupView)

    /**
     * Action 3: room chip click, laid out the same way as the tag constructor but with rooms.
     */
    constructor(room: RoomEntity, activity: PriviTixActivity, popupView: View, cloneRooms: ArrayList<RoomEntity>) :
            this(3, room, activity, cloneRooms, popupView)

    /**
     * Action 5, handled by the else branch: applies the whole filter popup, reading the activity
     * from firstArg and the view from fourthArg.
     */
    constructor(
        activity: PriviTixActivity,
        popupView: View,
        cloneRooms: ArrayList<RoomEntity>,
        cloneTags: ArrayList<ReportEntity>
    ) : this(5, activity, cloneRooms, cloneTags, popupView)

    /**
     * Each branch casts its stored arguments back to concrete types, so a wrong constructor order
     * shows up here as a ClassCastException at click time.
     */
    override fun onClick(view: View?) {
        when (actionType) {

            0 -> {
                val dialog = firstArg as AlertDialog
                val this_RSPV = secondArg as EventDetailActivity
                val rspv = thirdArg as String
                val customView = fourthArg as View
                dialog!!.dismiss()
                // Spinner positions start at 0, so the value sent is one higher, e.g. the first
                // entry gives type 1.
                val type = customView.findViewById<Spinner>(ViewIds.dialog_rsvp_spn_people).selectedItemPosition + 1
                this_RSPV.viewModel.sendRsvp(rspv, this_RSPV.calendarEntity!!.id, type)
            }

            1 -> {
                val dialog = firstArg as AlertDialog
                val this_changeRoom = secondArg as AttendancesFragment
                val adapter = thirdArg as PeopleTagAdapter
                val view = fourthArg as View
                // Position 0 is treated as "nothing chosen", and the user gets a message with the
                // dialog left open.
                val itemPosition = view.findViewById<Spinner>(ViewIds.dialog_change_room_multiple_spn).selectedItemPosition
                if (itemPosition == 0) {
                    this_changeRoom.showMessage(R.string.select_room)
                    return
                }
                // Only people ticked in the adapter are moved; with none ticked the dialog also
                // stays open.
                val people = adapter.checkedPeople
                if (people.isEmpty()) {
                    this_changeRoom.showMessage(R.string.please_select_a_child)
                    return
                }
                dialog!!.dismiss()
                // The spinner position indexes the fragment's rooms list directly, so the spinner
                // entries and that list must stay in the same order.
                val room = this_changeRoom.rooms[itemPosition]
                // The fragment's selected date is turned into a yyyy-MM-dd string before it is
                // passed to the presenter.
                val selectedDate = android.text.format.DateFormat.format("yyyy-MM-dd", this_changeRoom.selectedDate.time).toString()
                (this_changeRoom.model as AttendancePresenter).updateAttendance(people, room, selectedDate)
            }

            // Action 2: unlike action 1, the dialog closes before validation, so a null selected
            // room just closes it without updating anything.
            2 -> {
                val dialog = firstArg as AlertDialog
                val adapter = secondArg as RoomAdapter
                val this_changeRoom = thirdArg as AttendancesFragment
                val listPeople = fourthArg as List<UserEntity>
                dialog!!.dismiss()
                val room = adapter.selectedRoom
                if (room != null) {
                    val selectedDate = android.text.format.DateFormat.format("yyyy-MM-dd", this_changeRoom.selectedDate.time).toString()
                    (this_changeRoom.model as AttendancePresenter).updateAttendance(listPeople, room, selectedDate)
                }
            }

            3 -> {
                val item = firstArg as RoomEntity
                val this_roomFilter = secondArg as PriviTixActivity
                val rooms = thirdArg as ArrayList<Any?>
                val layout = fourthArg as View
                // The clicked view must be a Chip, and its checked state has already toggled by
                // the time onClick runs, so isChecked is the new state.
                val chip = view as Chip
                val isChecked = chip.isChecked

                // The room whose roomId equals the localized "all" string acts as a select-all
                // toggle and turns the day checkboxes back on.
                if (item.roomId == this_roomFilter.getString(R.string.all)) {
                    this_roomFilter.setDayCheckboxesEnabled(true, layout)
                    val totalRooms = layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms).childCount
                    for (i in 0 until totalRooms) {
                        val ch = layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms).getChildAt(i) as Chip
                        val ch_item = ch.tag as RoomEntity
                        // Every chip follows the All chip's new state except Focus Group, matched
                        // here by chip text, which is always cleared so select-all never includes
                        // it.
                        val isCheck =
                                if (ch.text == this_roomFilter!!.getString(R.string.focus_group))
                                    false
                                else
                                    isChecked
                        ch.isChecked = isCheck
                        ch_item.isChecked = isCheck
                    }
                } else if (item.roomId == this_roomFilter.getString(R.string.focus_group)) {
                    // Focus Group is exclusive: clear every other room first
                    val totalRooms = layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms).childCount
                    // Each chip's tag holds its RoomEntity, and the chip and the entity are
                    // updated together so the model and the UI stay in step.
                    for (i in 0 until totalRooms) {
                        val ch = layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms).getChildAt(i) as Chip
                        val ch_item = ch.tag as RoomEntity
                        ch.isChecked = false
                        ch_item.isChecked = false
                    }
                    // After everything is cleared, only Focus Group gets its new state back. Day
                    // checkboxes are disabled while it is checked, because the focus-group path of
                    // the filter ignores days.
                    chip.isChecked = isChecked
                    item.isChecked = isChecked
                    this_roomFilter.setDayCheckboxesEnabled(!isChecked, layout)
                } else {
                    // A regular room: the day filter applies again, and only this room's entity is
                    // updated before the All chip at index 0 is adjusted.
                    this_roomFilter.setDayCheckboxesEnabled(true, layout)
                    item.isChecked = isChecked
                    val allRooms = layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms)
                            .getChildAt(0) as Chip
                    val allRoomsItem = allRooms.tag as RoomEntity
                    if (isChecked) {
                        // Uncheck Focus Group when a regular room is selected
                        val totalRm = layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms).childCount
                        // Focus Group is taken to be the last chip in the group, and it is cleared
                        // only if that chip's roomId really matches.
                        val focusGroupChip = layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_rooms)
                                .getChildAt(totalRm - 1) as Chip
                        val focusGroupItem = focusGroupChip.tag as RoomEntity
                        if (focusGroupItem.roomId == this_roomFilter!!.getString(R.string.focus_group)) {
                            focusGroupItem.isChecked = false
                            focusGroupChip.isChecked = false
                        }
                        // Entries with an empty id are skipped, so All is re-checked only when
                        // every room with a non-empty id is checked. For example, with rooms A and
                        // B, checking B while A is already checked checks All.
                        var containsFalse = false
                        for (role in rooms) {
                            role as RoomEntity
                            if (role.isChecked == false && role.id.length > 0)
                                containsFalse = true
                        }
                        if (!containsFalse) {
                            allRooms.isChecked = true
                            allRoomsItem.isChecked = true
                        }
                    } else {
                        // Unchecking any regular room always clears the All chip and its entity.
                        allRooms.isChecked = false
                        allRoomsItem.isChecked = false
                    }
                }
            }

            // Action 4: the same select-all logic as rooms, applied to the tag chip group, with no
            // Focus Group case.
            4 -> {
                val tagsItem = firstArg as ReportEntity
                val this_tagFilter = secondArg as PriviTixActivity
                val tags = thirdArg as ArrayList<ReportEntity?>
                val layout = fourthArg as View
                val isChecked = (view as Chip).isChecked
                // The select-all tag is recognized by its id equalling the localized "all" string;
                // its new state is copied to every tag chip, including itself.
                if (tagsItem.id == this_tagFilter!!.getString(R.string.all)) {
                    val totalTags =
                            layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_tags).childCount
                    for (i in 0 until totalTags) {
                        val ch =
                                layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_tags)
                                        .getChildAt(i) as Chip
                        val ch_item = ch.tag as ReportEntity
                        ch.isChecked = isChecked
                        ch_item.isChecked = isChecked
                    }
                } else {
                    tagsItem.isChecked = isChecked
                    // This assumes the All tag chip is the first child of the tag chip group.
                    val allTags =
                            layout.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_tags)
                                    .getChildAt(0) as Chip
                    val allTagsItem = allTags.tag as ReportEntity
                    // All is re-checked only when no tag with a non-empty id is unchecked, and any
                    // uncheck clears it.
                    if (isChecked) {
                        var containsFalse = false
                        for (tag in tags) {
                            tag as ReportEntity
                            if (tag.isChecked == false && tag.id.length > 0)
                                containsFalse = true
                        }
                        if (!containsFalse) {
                            allTags.isChecked = true
                            allTagsItem.isChecked = true
                        }
                    } else {
                        allTags.isChecked = false
                        allTagsItem.isChecked = false
                    }
                }
            }

            else -> {
                // Confirms the filter popup: stores the day checkboxes and the edited lists on the
                // activity, updates the room header, then rebuilds the adapter's list.
                val this_tagsFilter = firstArg as PriviTixActivity
                val layout = fourthArg as View
                val rooms = secondArg as ArrayList<RoomEntity>
                val tags = thirdArg as ArrayList<ReportEntity>
                
                // Get all checkbox states
                this_tagsFilter.isSearching = layout.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_mon).isChecked
                // The five day checkboxes run Monday to Friday, and each one's state goes into the
                // activity field named here; days[] below reads these fields back in the same
                // order.
                this_tagsFilter.isFilterEnabled = layout.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_tue).isChecked
                this_tagsFilter.isAllSelected = layout.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_wed).isChecked
                this_tagsFilter.isLoading = layout.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_thu).isChecked
                this_tagsFilter.isRefreshing = layout.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_fri).isChecked
                
                // The edited room and tag lists replace the activity's lists before the popup
                // closes.
                this_tagsFilter.allRooms = rooms
                this_tagsFilter.reports = tags
                this_tagsFilter.mFilterPopup.dismiss()
                
                // Update room header display
                var result = ""
                // The separator starts empty so there is no leading comma, and it becomes ", "
                // after the first name. For example, checked rooms A and B give "A, B".
                var separator = ""

                for (role in rooms) {
                    if (role.isChecked) {
                        // Reaching a checked All or Focus Group entry replaces any names gathered
                        // so far with that single label and stops.
                        if (role.roomId == this_tagsFilter!!.getString(R.string.all)) {
                            result = this_tagsFilter!!.getString(R.string.all)
                            break
                        } else if (role.roomId == this_tagsFilter!!.getString(R.string.focus_group)) {
                            result = this_tagsFilter!!.getString(R.string.focus_group)
                            break
                        }
                        result += separator + role.roomName
                        separator = ", "
                    }
                }
                
                // An empty string is shown when no room is checked.
                this_tagsFilter!!.findViewById<CustomTextView>(ViewIds.tag_people_tv_room).text = result

                // Filter the children by room (or focus group), attendance day and tag
                val viewModel = this_tagsFilter.viewModel
                val allUsers = this_tagsFilter.allUsers
                val allRooms = rooms
                val allTags = tags
                val users = this_tagsFilter.users
                // Days are indexed 0 to 4 for Monday to Friday, matching the day checks further
                // down.
                val days = booleanArrayOf(
                    this_tagsFilter.isSearching,
                    this_tagsFilter.isFilterEnabled,
                    this_tagsFilter.isAllSelected,
                    this_tagsFilter.isLoading,
                    this_tagsFilter.isRefreshing
                )
                // If allUsers is null or empty, the filtered list stays empty and the adapter
                // still receives it.
                val filtered = ArrayList<UserEntity>()
                if (!allUsers.isNullOrEmpty()) {
                    val roomIds = ArrayList<String>()
                    var isAllRooms = false
                    var isFocusGroup = false
                    // Ids of the checked rooms are collected; a checked All or Focus Group entry
                    // sets its flag and stops the loop, keeping any ids already gathered.
                    for (room in allRooms) {
                        if (!room.isChecked) {
                            continue
                        }
                        if (room.roomId == this_tagsFilter.getString(R.string.all)) {
                            isAllRooms = true
                            break
                        }
                        if (room.roomId == this_tagsFilter.getString(R.string.focus_group)) {
                            isFocusGroup = true
                            break
                        }
                        roomIds.add(room.id)
                    }

                    // The same collection is done for tags, where a checked All tag makes any tag
                    // match.
                    val tagIds = ArrayList<String>()
                    var isAllTags = false
                    for (tag in allTags) {
                        if (!tag.isChecked) {
                            continue
                        }
                        if (tag.id == this_tagsFilter.getString(R.string.all)) {
                            isAllTags = true
                            break
                        }
                        tagIds.add(tag.id)
                    }

                    // In Focus Group mode, the candidates come from users, and each one is
                    // resolved to the allUsers entry whose id equals its childId; no room or day
                    // filter is applied.
                    if (isFocusGroup) {
                        if (!users.isNullOrEmpty()) {
                            for (user in users) {
                                // A user with no matching entry in allUsers is dropped.
                                val match = allUsers.firstOrNull { it.id == user.childId }
                                if (match != null && (isAllTags || viewModel.matchesTags(user, tagIds))) {
                                    filtered.add(match)
                                }
                            }
                        }
                    } else {
                        for (user in allUsers) {
                            // Unless All rooms is checked, a user is kept only if its roomId is
                            // among the checked room ids, so checking no rooms keeps nobody.
                            if (!isAllRooms && user.roomId !in roomIds) {
                                continue
                            }
                            // -1 means no day checkbox is ticked
                            var lastCheckedDay = -1
                            // lastCheckedDay stays -1 only when no day is ticked, which disables
                            // the day filter.
                            for (i in 0 until 5) {
                                if (days[i]) {
                                    lastCheckedDay = i
                                }
                            }
                            // A ticked day matches if any of the four flags for that weekday is
                            // set on the user. For example, with only Tuesday ticked, a user with
                            // just isTuesday2Alt set still passes.
                            val attendsDay = lastCheckedDay == -1 ||
                                    days[0] && (user.isMonday || user.isMondayAlt || user.isMonday2 || user.isMonday2Alt) ||
                                    days[1] && (user.isTuesday || user.isTuesdayAlt || user.isTuesday2 || user.isTuesday2Alt) ||
                                    days[2] && (user.isWednesday || user.isWednesdayAlt || user.isWednesday2 || user.isWednesday2Alt) ||
                                    days[3] && (user.isThursday || user.isThursdayAlt || user.isThursday2 || user.isThursday2Alt) ||
                                    days[4] && (user.isFriday || user.isFridayAlt || user.isFriday2 || user.isFriday2Alt)
                            // The user is kept when the day test passes and either All tags is
                            // checked or the view model's matchesTags accepts the checked tag ids.
                            if (attendsDay && (isAllTags || viewModel.matchesTags(user, tagIds))) {
                                filtered.add(user)
                            }
                        }
                    }
                }
                // The adapter receives the result even when it is empty, which replaces whatever
                // list it was showing before.
                this_tagsFilter.mAdapter.setGroupedItems(filtered)
            }

        }
    }
}
