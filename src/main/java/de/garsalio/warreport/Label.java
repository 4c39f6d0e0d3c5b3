/*
 * Immutable value made of an integer id, a name and its IconUrls, each fixed by the constructor
 * and exposed through getters.
 */
package de.garsalio.warreport;

public class Label {

    private final int id;
    private final String name;
    private final IconUrls iconUrls;

    public Label(int id, String name, IconUrls iconUrls) {
        this.id = id;
        this.name = name;
        this.iconUrls = iconUrls;
    }

    public IconUrls getIconUrls() {
        return iconUrls;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
