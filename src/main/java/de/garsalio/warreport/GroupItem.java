/*
 * Pairs a list value with its view type: a header String or a CWLClanResult row. The type numbers
 * also set the sort order.
 */
package de.garsalio.warreport;

public class GroupItem<T> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ROW = 1;
    private final T value;
    private final int viewType;

    public GroupItem(T value, int viewType) {
        this.value = value;
        this.viewType = viewType;
    }

    public T getValue() {
        return value;
    }

    public int getViewType() {
        return viewType;
    }
}
