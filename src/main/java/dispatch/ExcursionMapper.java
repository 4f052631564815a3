package dispatch;

import au.com.dortelio.entity.DiaryEntity;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Fallback of the parent menu's excursions request: a failure gives no excursions.
 */
public final class ExcursionMapper implements Function<Throwable, List<DiaryEntity>> {
    public static final ExcursionMapper INSTANCE = new ExcursionMapper();

    @Override
    public List<DiaryEntity> apply(Throwable error) {
        return new ArrayList<>();
    }
}
