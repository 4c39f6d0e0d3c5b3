/*
 * Immutable section heading for statistics that holds only its title.
 */
package de.garsalio.warreport;

public class StatHeader {
    private final String title;

    public StatHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
