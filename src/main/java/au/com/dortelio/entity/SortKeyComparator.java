/*
 * Compares objects in one of two ways, fixed by the constructor that built it. Mode 0 defers to
 * UploadTagEntity.compareMilestones with the stored tag and two OutcomeEntity values. Mode 1
 * orders ChipItem values by their text with help from the stored presenter. Arguments of any other
 * type fail the casts with ClassCastException.
 */
package au.com.dortelio.entity;

import booking.CasualBookingPresenter;
import chip.ChipItem;

import java.util.Comparator;
import java.util.Objects;

public final class SortKeyComparator implements Comparator {
    public final int mode;
    public final Object target;
    
    @Override
    public final int compare(Object obj, Object obj1) {
        switch(mode) {
            case 0:
                return UploadTagEntity.compareMilestones((UploadTagEntity)target, (OutcomeEntity)obj, (OutcomeEntity)obj1);
            // Any mode other than 0 takes this branch; only the two constructors set mode, to 0 or
            // 1.
            default:
                CasualBookingPresenter presenter = (CasualBookingPresenter)target;
                ChipItem first = (ChipItem)obj;
                ChipItem second = (ChipItem)obj1;
                Objects.requireNonNull(presenter);
                // items whose text contains "***" sort first
                if(first.getText().contains("***") && !second.getText().contains("***")) {
                    return -1;
                } else if(!first.getText().contains("***") && second.getText().contains("***")) {
                    return 1;
                } else {
                    // Reached when both texts contain the marker or neither does, for example
                    // "A***" against "B***"; the presenter's textComparator then decides.
                    return presenter.textComparator.compare(first.getText(), second.getText());
                }
        }
    }
    
    public SortKeyComparator(UploadTagEntity obj) {
        super();
        mode = 0;
        target = obj;
    }
    
    public SortKeyComparator(CasualBookingPresenter obj) {
        super();
        mode = 1;
        target = obj;
    }
}
