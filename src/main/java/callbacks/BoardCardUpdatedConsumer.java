package callbacks;

import au.com.dortelio.entity.BaseEntity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The new card order of a board was saved. The board already shows that order, so nothing
 * changes on screen.
 */
public final class BoardCardUpdatedConsumer implements Consumer<BaseEntity> {
    public static final BoardCardUpdatedConsumer instance = new BoardCardUpdatedConsumer();

    private BoardCardUpdatedConsumer() {
    }

    @Override
    public void accept(BaseEntity result) {
    }
}
