/*
 * Immutable holder of a single title string for a war-result group.
 */
package de.garsalio.warreport;

public class CWLWarResultHeader {

    private final String title;

    public CWLWarResultHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
