package dispatch;

import app.dispatch.MultiFunction;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.ResponseBody;

/**
 * Fallback of the parent menu's children request: a failure gives an empty JSON body, so the menu
 * is still built, without children.
 */
public final class MenuSectionMapper implements Function<Throwable, ResponseBody> {
    public static final MenuSectionMapper INSTANCE = new MenuSectionMapper();

    @Override
    public ResponseBody apply(Throwable error) {
        return (ResponseBody) MultiFunction.EMPTY_JSON_BODY.apply(error);
    }
}
