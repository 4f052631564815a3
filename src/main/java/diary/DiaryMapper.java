package diary;

import au.com.dortelio.entity.DiaryEntity;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Fallback of the parent menu's news (diaries) request: a failure gives no diaries, and the group
 * keeps at most the parenting news item.
 */
public final class DiaryMapper implements Function<Throwable, List<DiaryEntity>> {
    public static final DiaryMapper INSTANCE = new DiaryMapper();

    @Override
    public List<DiaryEntity> apply(Throwable error) {
        return new ArrayList<>();
    }
}
