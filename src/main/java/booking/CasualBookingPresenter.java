package booking;

import java.util.Comparator;

/**
 * Presenter of the casual booking list; SortKeyComparator's mode 1 orders its chips and falls back
 * to textComparator for texts it does not rank itself.
 */
public final class CasualBookingPresenter {
    public final Comparator<String> textComparator;

    public CasualBookingPresenter(Comparator<String> textComparator) {
        this.textComparator = textComparator;
    }
}
