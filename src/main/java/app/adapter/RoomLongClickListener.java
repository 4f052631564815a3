/*
 * Long-press handler for a room row that forwards the room to the adapter's RoomSelectListener
 * only for parent users. It reads the stored user type from PrefsStore's shared preferences,
 * treating a missing preferences object or a missing value as empty.
 */
package app.adapter;

import android.content.SharedPreferences;
import android.view.View;

import au.com.dortelio.entity.RoomEntity;

import app.childcare.api.PrefsStore;

public final class RoomLongClickListener implements View.OnLongClickListener
{
    public final RoomFilterAdapter adapter;
    public final RoomEntity room;
    
    @Override
    public final boolean onLongClick(final View view) {
        final RoomFilterAdapter adapter = this.adapter;
        final RoomEntity room = this.room;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(room, "$this_apply");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pref_user_type", "preName");
        String userType = "";
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "defaultValue");
        final SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            final String string = preferences.getString("pref_user_type", "");
            if (string != null) {
                userType = string;
            }
        }
        // An empty user type counts as parent, and the comparison ignores case, so "Parent" and
        // "PARENT" both pass; any other value gets no callback.
        if (userType.length() == 0 || kotlin.text.StringsKt.equals(userType, "parent", true)) {
            final RoomFilterAdapter.RoomSelectListener onRoomSelectListener = adapter.onRoomSelectListener;
            if (onRoomSelectListener != null) {
                onRoomSelectListener.onRoomLongClick(room);
            }
        }
        // True is returned in every case, so the press is consumed even when nothing is forwarded.
        return true;
    }
    
    public RoomLongClickListener(final RoomFilterAdapter adapter, final RoomEntity room) {
        this.adapter = adapter;
        this.room = room;
    }
}
