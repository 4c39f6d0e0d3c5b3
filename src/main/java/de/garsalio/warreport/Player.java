/*
 * Holds one war participant's data together with what is collected about their attacks and
 * defence. compareTo sorts players by map position.
 */
package de.garsalio.warreport;

import java.util.ArrayList;
import java.util.List;

public class Player implements Comparable<Player> {

    /**
     * Null until the first addAttackedOpponentName, so the getter can return null.
     */
    private List<String> attackedOpponentNames;
    /**
     * Two slots, filled in the order the levels are added.
     */
    private final int[] attackedOpponentTHLevel = new int[2];
    private Attack[] attacks;
    private Attack bestOpponentAttack;
    private String defendedOpponentName;
    private int mapPosition;
    private String name;
    private String tag;
    private int townhallLevel;

    public void addAttackedOpponentName(String attackedOpponentName) {
        if (attackedOpponentNames == null) {
            attackedOpponentNames = new ArrayList<>();
        }

        attackedOpponentNames.add(attackedOpponentName);
    }

    /**
     * The first value fills slot 0; later calls overwrite slot 1, so adding 9, 10 and 11 gives {9,
     * 11}. A 0 added first leaves slot 0 open for the next call.
     */
    public void addAttackedOpponentTHLevel(int attackedOpponentTHLevel) {
        if (this.attackedOpponentTHLevel[0] == 0) {
            this.attackedOpponentTHLevel[0] = attackedOpponentTHLevel;
        } else {
            this.attackedOpponentTHLevel[1] = attackedOpponentTHLevel;
        }
    }

    public List<String> getAttackedOpponentNames() {
        return attackedOpponentNames;
    }

    /**
     * Returns the internal array itself, so writes through it change this player.
     */
    public int[] getAttackedOpponentTHLevel() {
        return attackedOpponentTHLevel;
    }

    public Attack[] getAttacks() {
        return attacks;
    }

    public Attack getBestOpponentAttack() {
        return bestOpponentAttack;
    }

    public String getDefendedOpponentName() {
        return defendedOpponentName;
    }

    public int getMapPosition() {
        return mapPosition;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getTownhallLevel() {
        return townhallLevel;
    }

    public void setDefendedOpponentName(String defendedOpponentName) {
        this.defendedOpponentName = defendedOpponentName;
    }

    public void setMapPosition(int mapPosition) {
        this.mapPosition = mapPosition;
    }

    /**
     * Orders players by ascending map position; equal positions compare as equal.
     */
    @Override
    public int compareTo(Player o) {
        if (this.mapPosition > o.mapPosition) {
            return 1;
        }
        return this.mapPosition == o.mapPosition ? 0 : -1;
    }
}
