package injury;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed child-details request on the incident report only prints the error; the form keeps
 * whatever it shows.
 */
public final class ChildDetailsErrorConsumer implements Consumer<Throwable> {
    public static final ChildDetailsErrorConsumer INSTANCE = new ChildDetailsErrorConsumer();

    private ChildDetailsErrorConsumer() {
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
    }
}
