/*
 * Immutable record of one attack: attacker and defender names, stars, percentage, and a flag
 * telling whether the attacker is a member. All five values are set once in the constructor and
 * only read through getters, so an event never changes after it is built.
 */
package de.garsalio.warreport;

public class WarEvent {

    private final String attacker;
    private final String defender;
    private final int stars;
    private final int percentage;
    private final boolean attackerIsMember;

    public WarEvent(String attacker, String defender, int stars, int percentage, boolean attackerIsMember) {
        this.attacker = attacker;
        this.defender = defender;
        this.stars = stars;
        this.percentage = percentage;
        this.attackerIsMember = attackerIsMember;
    }

    public String getAttacker() {
        return attacker;
    }

    public String getDefender() {
        return defender;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getStars() {
        return stars;
    }

    public boolean isAttackerMember() {
        return attackerIsMember;
    }
}
