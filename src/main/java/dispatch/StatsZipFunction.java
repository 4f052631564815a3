package dispatch;

import android.app.Activity;

import app.childcare.api.ApiHelper;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RoomEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the staff menu from the zipped results: slot 0 the centre stats, slot 1 the raw rooms
 * body (a rejected token ends the session, as in ApiHelper.handleAuthResponse). The rooms come out
 * in the server's order; the first one carries the centre-wide totals the stats header reads:
 * the children and the staff over all rooms, and the staff the rooms require ("1:4" needs one
 * educator per four children or part of four; a plain number is that many staff).
 */
public final class StatsZipFunction implements Function<Object[], List<BaseEntity>> {
    public final Activity activity;

    public StatsZipFunction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<BaseEntity> apply(Object[] results) {
        List<BaseEntity> rooms = new ArrayList<>();
        ApiHelper.INSTANCE.handleAuthResponse(activity, (ResponseBody) results[1], (success, response) -> {
            try {
                List<RoomEntity> parsed = new Gson().fromJson(response, new TypeToken<List<RoomEntity>>() { }.getType());
                if (success && parsed != null) {
                    rooms.addAll(parsed);
                }
            } catch (Exception ignored) {
            }
        });
        int children = 0;
        int staff = 0;
        int required = 0;
        for (BaseEntity item : rooms) {
            RoomEntity room = (RoomEntity) item;
            children += room.getChildrenInRoom();
            staff += room.getStaffs() == null ? 0 : room.getStaffs().size();
            required += requiredStaff(room);
        }
        if (!rooms.isEmpty()) {
            RoomEntity first = (RoomEntity) rooms.get(0);
            first.setTotalChildrenInCentre(children);
            first.setTotalStaffInRooms(staff);
            first.setCentreStaffRequirements(required);
        }
        return rooms;
    }

    private static int requiredStaff(RoomEntity room) {
        String ratio = room.getStaffReqD();
        try {
            if (ratio == null || ratio.trim().isEmpty()) {
                return 0;
            }
            int colon = ratio.indexOf(':');
            if (colon < 0) {
                return Integer.parseInt(ratio.trim());
            }
            int perStaff = Integer.parseInt(ratio.substring(colon + 1).trim());
            return perStaff <= 0 ? 0 : (room.getChildrenInRoom() + perStaff - 1) / perStaff;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
