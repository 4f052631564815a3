package dispatch;

import au.com.dortelio.entity.StatEntity;
import io.reactivex.rxjava3.functions.Function;

/**
 * Fallback of the staff menu's centre stats request: a failure gives empty stats.
 */
public final class CentreStatsMapper implements Function<Throwable, StatEntity> {
    public static final CentreStatsMapper INSTANCE = new CentreStatsMapper();

    @Override
    public StatEntity apply(Throwable error) {
        return new StatEntity();
    }
}
