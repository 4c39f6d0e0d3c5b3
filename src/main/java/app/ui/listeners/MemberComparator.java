/*
 * Orders clan members from most to fewest total stars. Ties are broken by higher total
 * destruction, so the member with more destruction comes first.
 */
package app.ui.listeners;

import de.garsalio.warreport.Member;

import java.util.Comparator;

/**
 * Sort clan members per stars and destruction percentage.
 */
public final class MemberComparator implements Comparator<Member> {
    // class variables

    public static final MemberComparator INSTANCE = new MemberComparator();

    // constructors

    public MemberComparator() {
        super();
    }

    // public methods

    @Override
    public int compare(Member o1, Member o2) {
        // Putting o2 before o1 gives descending order. For example, 9 stars against 7 gives
        // compare(7, 9) = -1, so the 9-star member sorts first.
        int compareStars = Integer.compare(o2.getTotalStars(), o1.getTotalStars());
        if (compareStars == 0) {
            // Equal stars and equal destruction return 0, which leaves those members' relative
            // order to the sort.
            compareStars = Float.compare(o2.getTotalDestruction(), o1.getTotalDestruction());
        }
        return compareStars;
    }
}
