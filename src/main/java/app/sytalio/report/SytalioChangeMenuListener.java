/*
 * Applies the choice made in a child's sytalio popup. The trimmed menu title is stored on the
 * UserEntity and copied into the adapter's row, and that row is then redrawn. For a real value,
 * the fragment's time text is trimmed and saved, and a JSON change record is sent asynchronously
 * through the Retrofit service. The return value tells PopupMenu whether the click was handled.
 */
package app.sytalio.report;

import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;

import app.api.NestedJsonHelper;
import app.attendance.AttendanceJson;
import app.attendance.SubSequenceHelper;
import app.childcare.api.PrefsStore;
import app.network.ApiClient;

/**
 * Handles a choice from a child's sytalio popup. It updates the list row and, for a real choice,
 * posts the change to the server.
 */
public final class SytalioChangeMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final UserEntity user;
    public final ReportFragment owner;
    public final int position;

    public SytalioChangeMenuListener(UserEntity user, ReportFragment owner,
        int position) {
        this.user = user;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem it) {
        // user is the same object the fragment handed in, so setSytalio below also changes it for
        // the caller.
        var user = this.user;
        ReportFragment fragment = owner;
        int position = this.position;
        String sytalio = null;
        // A null item, title or title text leaves sytalio null, and the row then shows the default
        // text.
        if (it != null) {
            CharSequence title = it.getTitle();
            if (title != null) {
                String titleText = title.toString();
                if (titleText != null) {
                    // trim leading and trailing whitespace
                    int end = titleText.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // Characters at or below ' ', such as spaces, tabs and newlines, count as
                    // blank. For "  Wet ", start moves from 0 to 2, then end moves from 5 to 4,
                    // which leaves the bounds of "Wet".
                    while (start <= end) {
                        boolean isBlank = titleText.charAt(!startFound ? start : end) <= ' ';
                        if (!startFound) {
                            if (!isBlank) {
                                startFound = true;
                                continue;
                            }
                            start++;
                            continue;
                        }
                        if (!isBlank) {
                            break;
                        }
                        end--;
                    }
                    sytalio = SubSequenceHelper.subSequence(end, 1, titleText, start);
                }
            }
        }

        user.setSytalio(sytalio);
        SytalioReportAdapter adapter = fragment.userAdapter;
        if (adapter != null) {
            Collection items = adapter.getItems();
            // position must be a valid index into the adapter's list; only a null or empty list is
            // guarded here.
            if (items != null && !items.isEmpty()) {
                List list = adapter.getItems();
                ((UserEntity) list.get(position)).setSytalio(user.getSytalio());
                list = adapter.getItems();
                ((UserEntity) list.get(position)).setSytalioTime(user.getSytalioTime());
                // Only this one row is rebound, through SytalioReportAdapter.onBindViewHolder.
                adapter.notifyItemRangeChanged(position, 1);
            }
        }

        // Null, empty and the placeholder "--" only update the row and return false, and nothing
        // is sent for them.
        if (sytalio != null && sytalio.length() != 0 && !sytalio.equals("--")) {
            String time = fragment.getTvSytalio().getText().toString();
            // trim leading and trailing whitespace
            int end = time.length() - 1;
            int start = 0;
            boolean startFound = false;
            // This is the same trim as for the title. An empty or all-blank time leaves start past
            // end, so the stored time is an empty string.
            while (start <= end) {
                boolean isBlank = time.charAt(!startFound ? start : end) <= ' ';
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!isBlank) {
                    break;
                }
                end--;
            }
            user.setSytalioTime(time.subSequence(start, end + 1).toString());
            ReportPresenter presenter = fragment.getModel();
            var object = new JsonObject();
            String userId = "";
            SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
            String token;
            // A missing preferences object or a null token is sent as an empty string.
            if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
                token = "";
            }
            AttendanceJson.addStoredProperty(object, "Token", token, "pref_user_id", "preName",
                "", "defaultValue");
            SharedPreferences userPrefs = PrefsStore.sharedPreferences;
            if (userPrefs != null) {
                String storedUserId = userPrefs.getString("pref_user_id", "");
                if (storedUserId != null) {
                    userId = storedUserId;
                }
            }
            // ChangeBy carries the stored user id, or an empty string if none is stored.
            // ChangeType and ChangeTime carry the values just stored on the user.
            object.addProperty("ChangeBy", userId);
            object.addProperty("Child", user.getName());
            object.addProperty("ChildId", user.getId());
            object.addProperty("Centre", user.getCentre());
            object.addProperty("ChangeType", user.getSytalio());
            object.addProperty("ChangeTime", user.getSytalioTime());
            // The body wraps the change fields together with the child's centre id under the
            // "sytalioChange" name.
            JsonObject sytalioChange =
                NestedJsonHelper.buildNestedObject(object, "CentreId", user.getCentreId(), "sytalioChange",
                    object);
            (new ApiClient()).service.addSytalioChange(sytalioChange)
                .enqueue(new BoardListAddError(presenter));
            // The request is only enqueued, so true is returned before the server answers.
            // BoardListAddError, given the fragment's presenter, handles the outcome.
            return true;
        }
        return false;
    }
}
