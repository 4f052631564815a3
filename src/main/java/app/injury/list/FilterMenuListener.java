/*
 * Lets one popup-menu click listener serve four list screens. The constructor that is called fixes
 * both `kind` and `target`, and `onMenuItemClick` casts `target` back to that screen's type. Each
 * branch turns the clicked item into a filter value, stores it on the screen, updates the visible
 * filter label, and then reloads or refreshes the list. The incident and medication branches
 * return false and the library and attendance branches return true; under the `PopupMenu`
 * contract, true marks the click as consumed.
 */
package app.injury.list;

import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.medicationlist.MedicationListActivity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.searchview.SearchView;

import java.util.Locale;
import java.util.Objects;

public final class FilterMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Held as `Object`; its runtime type always matches `kind`, because both fields are final and
     * each constructor sets the pair together.
     */
    public final java.lang.Object target;
    // Selects which screen the target is: 0 incidents, 1 library, 2 medications, 3 attendances
    public final int kind;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Kind 3 falls into the default branch, and the constructors produce no value outside 0 to
        // 3.
        switch (kind) {
            case 0: {
                IncidentListActivity incidentListActivity = (IncidentListActivity) this.target;
                // The id is boxed so that a null item becomes null rather than throwing, and then
                // falls through to the last choice below.
                Integer num = item == null ? null : item.getItemId();
                // The incident_list_all id maps to "all", signed to "signed", and draft to
                // "draft". Any other id, including a null item, maps to "unsigned".
                incidentListActivity.setStatus(num == null || num.intValue() != R.id.incident_list_all ? num == null || num.intValue() != R.id.incident_list_signed ? num != null && num.intValue() == R.id.incident_list_draft ? "draft" : "unsigned" : "signed" : "all");
                ((CustomTextView) incidentListActivity.findCachedViewById(ViewIds.incident_list_tv_filter)).setText(item == null ? null : item.getTitle());
                // The status and the label are both set before the reload starts.
                incidentListActivity.loadIncidents();
                return false;
            }

            case 1: {
                LibraryActivity libraryActivity = (LibraryActivity) this.target;
                String str = item.getTitle().toString();
                // The title is compared with the localized all, borrowed and available strings. A
                // match is a status filter; any other title is treated as a category name.
                boolean isStatusFilter = Objects.equals(str, libraryActivity.getString(R.string.all)) ? true : Objects.equals(str, libraryActivity.getString(R.string.borrowed)) ? true : Objects.equals(str, libraryActivity.getString(R.string.available));
                if (isStatusFilter) {
                    Locale locale = Locale.getDefault();
                    // For example, a title "Borrowed" becomes "borrowed" under the device locale,
                    // while a category title "Books" becomes "category_Books" with its case kept.
                    String lowerCase = str.toLowerCase(locale);
                    libraryActivity.setDefaultFilter(lowerCase);
                } else {
                    libraryActivity.setDefaultFilter("category_" + str);
                }
                // The all item shows the library heading instead of its own title; every other
                // item shows the title that was picked.
                if (item.getItemId() == R.id.library_filter_all) {
                    ((CustomTextView) libraryActivity.findCachedViewById(ViewIds.library_list_tv_filter)).setText(libraryActivity.getString(R.string.library));
                } else {
                    ((CustomTextView) libraryActivity.findCachedViewById(ViewIds.library_list_tv_filter)).setText(str);
                }
                ((SearchView) libraryActivity.findCachedViewById(ViewIds.library_list_search_view)).clearSearchText();
                return true;
            }

            case 2: {
                MedicationListActivity medicationListActivity = (MedicationListActivity) this.target;
                Integer num = item == null ? null : item.getItemId();
                // A medication_list_all id sets "All" and a completed id sets "Completed". Any
                // other id, or a null item, sets "Incomplete".
                if (num != null && num.intValue() == R.id.medication_list_all) {
                    medicationListActivity.filterStatus = "All";
                } else {
                    if (num != null && num.intValue() == R.id.medication_list_completed) {
                        medicationListActivity.filterStatus = "Completed";
                    } else {
                        medicationListActivity.filterStatus = "Incomplete";
                    }
                }
                ((CustomTextView) medicationListActivity.findCachedViewById(ViewIds.medication_list_tv_filter)).setText(item == null ? null : item.getTitle());
                medicationListActivity.loadMedications(false);
                return false;
            }

            default: {
                AttendancesFragment attendancesFragment = (AttendancesFragment) this.target;
                // The condensed title, not the item id, is stored as the tag of the tag image view
                // before `onRoomSelected` is called.
                CharSequence charSequence = item.getTitleCondensed();
                ((ImageView) attendancesFragment.findCachedView(ViewIds.report_list_imv_tag)).setTag(charSequence);
                attendancesFragment.onRoomSelected(false);
                return true;
            }
        }
    }

    /**
     * Kind 0, incident list.
     */
    public FilterMenuListener(IncidentListActivity target) {
        kind = 0;
        this.target = target;
    }

    /**
     * Kind 1, library.
     */
    public FilterMenuListener(LibraryActivity target) {
        kind = 1;
        this.target = target;
    }

    /**
     * Kind 2, medication list.
     */
    public FilterMenuListener(MedicationListActivity target) {
        kind = 2;
        this.target = target;
    }

    /**
     * Kind 3, attendances fragment.
     */
    public FilterMenuListener(AttendancesFragment target) {
        kind = 3;
        this.target = target;
    }
}
