package de.garsalio.warreport;

/**
 * Totals for one league member, added up across rounds. Identity is the tag alone.
 */
public class Member {
    private final String tag;
    private final String name;
    /**
     * Only these counters change after construction. Tag, name and townhall level stay as they
     * were when the member was first created.
     */
    private int totalStars;
    private int totalDestruction;
    private int attacksUsed;
    private int roundsPlayed;
    private final int townhallLevel;

    /**
     * A member built from one round starts with that round's values. rounds and attacks are 0 or 1
     * each; stars and destruction come from the first attack only.
     */
    public Member(String tag, String name, int totalStars, int totalDestruction, int attacksUsed, int roundsPlayed, int townhallLevel) {
        this.tag = tag;
        this.name = name;
        this.totalStars = totalStars;
        this.totalDestruction = totalDestruction;
        this.attacksUsed = attacksUsed;
        this.roundsPlayed = roundsPlayed;
        this.townhallLevel = townhallLevel;
    }

    /**
     * Adds a given number of total stars to the current total.
     * @param totalStars how many stars should be added
     */
    public void addStars(int totalStars) {
        this.totalStars += totalStars;
    }

    /**
     * Adds a given number of total destruction to the current total.
     * @param totalDestruction how much destruction should be added
     */
    public void addDestruction(int totalDestruction) {
        this.totalDestruction += totalDestruction;
    }

    /**
     * Adds a given number of rounds played to the current total.
     * @param roundsPlayed how many rounds should be added
     */
    public void addRounds(int roundsPlayed) {
        this.roundsPlayed += roundsPlayed;
    }

    /**
     * Adds a given number of attacks used to the current total.
     * @param attacksUsed how many attacks should be added
     */
    public void addAttacks(int attacksUsed) {
        this.attacksUsed += attacksUsed;
    }

    /**
     * Returns the total stars achieved in each first attack of the member
     * @return the total stars achieved in each first attack of the member
     */
    public int getTotalStars() {
        return totalStars;
    }

    /**
     * Returns the total destruction achieved in each first attack of the member
     * @return the total destruction achieved in each first attack of the member
     */
    public int getTotalDestruction() {
        return totalDestruction;
    }

    /**
     * Returns the total played rounds of the member, where a round has passed.
     * Rounds on preparation day are not added.
     * @return the total played rounds of the member, where a round has passed.
     */
    public int getRoundsPlayed() {
        return roundsPlayed;
    }

    /**
     * Returns the total used attacks the member attacked.
     * @return the total used attacks the member attacked.
     */
    public int getAttacksUsed() {
        return attacksUsed;
    }

    /**
     * The name of the member
     * @return The name of the member
     */
    public String getName() {
        return name;
    }

    /**
     * The tag of the member
     * @return The tag of the member
     */
    public String getTag() {
        return tag;
    }

    /**
     * Equality by tag lets List.indexOf find the same player again in later rounds, even when name
     * or townhall level differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Member)) {
            return false;
        }
        return ((Member) obj).getTag().equals(getTag());
    }

    /**
     * Returns the level of the Townhall
     * @return the level of the Townhall
     */
    public int getTownhallLevel() {
        return townhallLevel;
    }
}
