package app.ui.listeners;

import de.garsalio.warreport.CWLClanResult;
import de.garsalio.warreport.GroupItem;

import java.util.Comparator;

/**
 * Compare {@link GroupItem} with value as {@link CWLClanResult} for group of CWL.
 */
public final class CwlResultComparator implements Comparator<GroupItem> {
    // class variables

    public static final CwlResultComparator INSTANCE = new CwlResultComparator();

    // constructors

    public CwlResultComparator() {
        super();
    }

    // public methods

    @Override
    public int compare(GroupItem o1, GroupItem o2) {
        int compareStars;


        // Header items go first
        if (o1.getViewType() == GroupItem.TYPE_HEADER) {
            // Header items, checked first, sort ahead of everything else.
            compareStars = -1;
        } else if (o2.getViewType() == GroupItem.TYPE_HEADER) {
            compareStars = 1;
        } else { // sort stars per descending order
            // Any other item must hold a CWLClanResult or the cast throws. Order is more stars
            // first, then more destruction, e.g. 30 stars before 28.
            compareStars = Integer.compare(((CWLClanResult)o2.getValue()).getTotalStars(), ((CWLClanResult)o1.getValue()).getTotalStars());
            if (compareStars == 0) {
                compareStars = Float.compare(((CWLClanResult)o2.getValue()).getTotalDestruction(), ((CWLClanResult)o1.getValue()).getTotalDestruction());
            }
        }
        return compareStars;
    }
}
