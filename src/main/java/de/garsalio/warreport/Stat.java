/*
 * Immutable statistic row: a label with the clan's value and the opponent's value, all held as
 * strings.
 */
package de.garsalio.warreport;

public class Stat {

    private final String label;
    private final String clanValue;
    private final String opponentValue;

    public Stat(String label, String clanValue, String opponentValue) {
        this.label = label;
        this.clanValue = clanValue;
        this.opponentValue = opponentValue;
    }

    public String getClanValue() {
        return clanValue;
    }

    public String getLabel() {
        return label;
    }

    public String getOpponentValue() {
        return opponentValue;
    }
}
