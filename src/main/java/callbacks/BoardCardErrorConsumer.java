package callbacks;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Saving the card order of a board failed; the error is only printed.
 */
public final class BoardCardErrorConsumer implements Consumer<Throwable> {
    public static final BoardCardErrorConsumer instance = new BoardCardErrorConsumer();

    private BoardCardErrorConsumer() {
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
    }
}
