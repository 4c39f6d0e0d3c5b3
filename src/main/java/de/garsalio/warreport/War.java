/*
 * Holds one war as three values fixed in the constructor, a state string and two APIClan sides,
 * each read back through a getter.
 */
package de.garsalio.warreport;

public class War {
    private final String state;
    private final APIClan clan;
    private final APIClan opponent;

    public War(String state, APIClan clan, APIClan opponent) {
        this.state = state;
        this.clan = clan;
        this.opponent = opponent;
    }

    public APIClan getClan() {
        return clan;
    }

    public APIClan getOpponent() {
        return opponent;
    }

    public String getState() {
        return state;
    }
}
