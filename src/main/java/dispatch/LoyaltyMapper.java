package dispatch;

import au.com.dortelio.entity.BaseEntity;
import io.reactivex.rxjava3.functions.Function;

/**
 * Fallback of the parent menu's loyalty points request: a failure gives an entity with no result.
 */
public final class LoyaltyMapper implements Function<Throwable, BaseEntity> {
    public static final LoyaltyMapper INSTANCE = new LoyaltyMapper();

    @Override
    public BaseEntity apply(Throwable error) {
        return new BaseEntity();
    }
}
