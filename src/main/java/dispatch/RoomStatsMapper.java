package dispatch;

import app.dispatch.MultiFunction;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.ResponseBody;

/**
 * Fallback of the staff menu's rooms request: a failure gives an empty JSON body, so the menu
 * shows no rooms.
 */
public final class RoomStatsMapper implements Function<Throwable, ResponseBody> {
    public static final RoomStatsMapper INSTANCE = new RoomStatsMapper();

    @Override
    public ResponseBody apply(Throwable error) {
        return (ResponseBody) MultiFunction.EMPTY_JSON_BODY.apply(error);
    }
}
