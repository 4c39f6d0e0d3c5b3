/*
 * Holds one league war's outcome as two sides, the clan and its opponent, each with a name, a star
 * count and a destruction value, plus the war's state string. All fields are set once in the
 * constructor and only read through getters.
 */
package de.garsalio.warreport;

public class CWLWarResult {

    private final String state;

    // Clan
    private final String clanName;
    private final int clanStars;
    private final float clanDestruction;

    // Opponent
    private final String opponentName;
    private final int opponentStars;
    private final float opponentDestruction;

    /**
     * Stores the arguments as given, without checks; clan values come before opponent values, so
     * swapping the two groups would silently reverse the result.
     */
    public CWLWarResult(
        String state,
        String clanName,
        int clanStars,
        float clanDestruction,
        String opponentName,
        int opponentStars,
        float opponentDestruction
    ) {

        this.state = state;
        this.clanName = clanName;
        this.clanStars = clanStars;
        this.clanDestruction = clanDestruction;
        this.opponentName = opponentName;
        this.opponentStars = opponentStars;
        this.opponentDestruction = opponentDestruction;
    }

    public float getClanDestruction() {
        return clanDestruction;
    }

    public String getClanName() {
        return clanName;
    }

    public int getClanStars() {
        return clanStars;
    }

    public float getOpponentDestruction() {
        return opponentDestruction;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public int getOpponentStars() {
        return opponentStars;
    }

    public String getState() {
        return state;
    }
}
