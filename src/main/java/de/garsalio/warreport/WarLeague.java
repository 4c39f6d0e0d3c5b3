package de.garsalio.warreport;

/**
 * War league of a clan; only its name is read.
 */
public class WarLeague {

    private String name;

    public String getName() {
        return name;
    }
}
