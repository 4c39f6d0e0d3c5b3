/*
 * Maps one row of the clans table: a snapshot of a clan's current war with its own stats, the
 * opponent's matching stats, season record counters and an archive flag. Room builds instances
 * through the constructor, whose parameters match the final fields by name, and fills archived
 * afterwards through setArchived because the constructor has no parameter for it. Every field
 * except archived is final, so changing stored data means building a new Clan and inserting it,
 * which replaces the row with the same tag.
 */
package de.garsalio.warreport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the clans table. The tag is the primary key, so there is at most one row per
 * clan.
 */
@Entity(tableName = "clans")
public class Clan {

    /**
     * Room requires a non-null primary key, so every Clan must be built with a tag; a second Clan
     * with the same tag overwrites the first when it is inserted through ClanDao.insert.
     */
    @PrimaryKey
    @ColumnInfo(name = "tag")
    @NonNull
    private final String tag;

    @ColumnInfo(name = "name")
    @Nullable
    private final String name;

    @ColumnInfo(name = "description")
    @Nullable
    private final String description;

    /**
     * Kept as free text; no code here checks it against a fixed set of states.
     */
    @ColumnInfo(name = "state")
    @Nullable
    private final String state;

    /**
     * teamSize, attacks, stars and destruction describe the clan's own side of the war; the
     * opponent fields below mirror them for the other side.
     */
    @ColumnInfo(name = "teamSize")
    @NonNull
    private final int teamSize;

    /**
     * Start and end times are plain strings, so ordering or comparing them depends on their text
     * format, which this class does not parse.
     */
    @ColumnInfo(name = "warStartTime")
    @Nullable
    private final String warStartTime;

    @ColumnInfo(name = "warEndTime")
    @Nullable
    private final String warEndTime;

    @ColumnInfo(name = "attacks")
    @NonNull
    private final int attacks;

    @ColumnInfo(name = "stars")
    @NonNull
    private final int stars;

    @ColumnInfo(name = "destruction")
    @NonNull
    private final float destruction;

    @ColumnInfo(name = "badge")
    @Nullable
    private final String badge;

    @ColumnInfo(name = "opponentTag")
    @Nullable
    private final String opponentTag;

    @ColumnInfo(name = "opponentName")
    @Nullable
    private final String opponentName;

    @ColumnInfo(name = "opponentDescription")
    @Nullable
    private final String opponentDescription;

    @ColumnInfo(name = "opponentAttacks")
    @Nullable
    private final int opponentAttacks;

    @ColumnInfo(name = "opponentStars")
    @Nullable
    private final int opponentStars;

    @ColumnInfo(name = "opponentDestruction")
    @Nullable
    private final float opponentDestruction;

    @ColumnInfo(name = "opponentBadge")
    @Nullable
    private final String opponentBadge;

    /**
     * Each side's player list is stored as one text column rather than as a related table, so a
     * whole list is read or written together with the whole row.
     */
    @ColumnInfo(name = "opponentPlayers")
    @Nullable
    private final String opponentPlayers;

    @ColumnInfo(name = "players")
    @Nullable
    private final String players;

    /**
     * The only boxed numeric column, so unlike the int fields it can be stored and returned as
     * null.
     */
    @ColumnInfo(name = "statusCode")
    @Nullable
    private final Integer statusCode;

    @ColumnInfo(name = "warTag")
    @Nullable
    private final String warTag;

    @ColumnInfo(name = "country")
    @Nullable
    private final String country;

    @ColumnInfo(name = "opponentCountry")
    @Nullable
    private final String opponentCountry;

    @ColumnInfo(name = "league")
    @Nullable
    private final String league;

    @ColumnInfo(name = "labels")
    @Nullable
    private final String labels;

    @ColumnInfo(name = "opponentLabels")
    @Nullable
    private final String opponentLabels;

    @ColumnInfo(name = "opponentLeague")
    @Nullable
    private final String opponentLeague;

    /**
     * wins, losses and draws count the clan's record, and the opponentWins, opponentLosses and
     * opponentDraws fields count the opponent's; nothing here keeps them consistent with stars or
     * state.
     */
    @ColumnInfo(name = "wins")
    @Nullable
    private final int wins;

    @ColumnInfo(name = "losses")
    @Nullable
    private final int losses;

    @ColumnInfo(name = "draws")
    @Nullable
    private final int draws;

    @ColumnInfo(name = "opponentWins")
    @Nullable
    private final int opponentWins;

    @ColumnInfo(name = "opponentLosses")
    @Nullable
    private final int opponentLosses;

    @ColumnInfo(name = "opponentDraws")
    @Nullable
    private final int opponentDraws;

    /**
     * Round number stored with the row; ClanDao has no query that filters or orders by it.
     */
    @ColumnInfo(name = "cwlRound")
    @Nullable
    private final int cwlRound;

    /**
     * The only mutable field. ClanDao.getAllClans leaves out rows where it is true, archive sets
     * it to 1 and restore sets it to 0, so archiving hides a clan without deleting it.
     */
    @ColumnInfo(name = "archived")
    @Nullable
    private boolean archived;

    /**
     * Copies every argument unchanged and always starts archived at false. Because ClanDao.insert
     * uses REPLACE, inserting a freshly built Clan for an archived tag brings that clan back into
     * getAllClans unless setArchived(true) is called first.
     */
    public Clan(
        @NonNull String tag,
        @NonNull String name,
        @NonNull String description,
        @NonNull String state,
        int teamSize,
        String warStartTime,
        String warEndTime,
        int attacks,
        int stars,
        float destruction,
        @NonNull String badge,
        @Nullable String opponentTag,
        @Nullable String opponentName,
        @Nullable String opponentDescription,
        @Nullable int opponentAttacks,
        @Nullable int opponentStars,
        @Nullable float opponentDestruction,
        @Nullable String opponentBadge,
        @Nullable String opponentPlayers,
        @Nullable String players,
        @Nullable Integer statusCode,
        @Nullable String warTag,
        @Nullable String country,
        @Nullable String opponentCountry,
        @Nullable String league,
        @Nullable String labels,
        @Nullable String opponentLabels,
        @Nullable String opponentLeague,
        @Nullable int wins,
        @Nullable int losses,
        @Nullable int draws,
        @Nullable int opponentWins,
        @Nullable int opponentLosses,
        @Nullable int opponentDraws,
        @Nullable int cwlRound
    ) {
        this.tag = tag;
        this.name = name;
        this.description = description;
        this.state = state;
        this.teamSize = teamSize;
        this.warStartTime = warStartTime;
        this.warEndTime = warEndTime;
        this.attacks = attacks;
        this.stars = stars;
        this.destruction = destruction;
        this.badge = badge;
        this.opponentTag = opponentTag;
        this.opponentName = opponentName;
        this.opponentDescription = opponentDescription;
        this.opponentAttacks = opponentAttacks;
        this.opponentStars = opponentStars;
        this.opponentDestruction = opponentDestruction;
        this.opponentBadge = opponentBadge;
        this.opponentPlayers = opponentPlayers;
        this.players = players;
        this.statusCode = statusCode;
        this.warTag = warTag;
        this.country = country;
        this.opponentCountry = opponentCountry;
        this.league = league;
        this.labels = labels;
        this.opponentLabels = opponentLabels;
        this.opponentLeague = opponentLeague;
        this.wins = wins;
        this.losses = losses;
        this.draws = draws;
        this.opponentWins = opponentWins;
        this.opponentLosses = opponentLosses;
        this.opponentDraws = opponentDraws;
        this.cwlRound = cwlRound;
        // Needed for a new clan to show up in getAllClans, which selects only rows where archived
        // = 0.
        this.archived = false;
    }

    public int getAttacks() {
        return attacks;
    }

    public String getBadge() {return badge;}

    public String getCountry() {
        return country;
    }

    public int getCwlRound() {
        return cwlRound;
    }

    public String getDescription() {
        return description;
    }

    public float getDestruction() {
        return destruction;
    }

    public int getDraws() {
        return draws;
    }

    public String getLabels() {
        return labels;
    }

    public String getLeague() {
        return league;
    }

    public int getLosses() {
        return losses;
    }

    public String getName() {
        return name;
    }

    public int getOpponentAttacks() {
        return opponentAttacks;
    }

    public String getOpponentBadge() {
        return opponentBadge;
    }

    public String getOpponentCountry() {
        return opponentCountry;
    }

    public String getOpponentDescription() {
        return opponentDescription;
    }

    public float getOpponentDestruction() {
        return opponentDestruction;
    }

    public int getOpponentDraws() {
        return opponentDraws;
    }

    public String getOpponentLabels() {
        return opponentLabels;
    }

    public String getOpponentLeague() {
        return opponentLeague;
    }

    public int getOpponentLosses() {
        return opponentLosses;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public String getOpponentPlayers() {
        return opponentPlayers;
    }

    public int getOpponentStars() {
        return opponentStars;
    }

    public String getOpponentTag() {
        return opponentTag;
    }

    public int getOpponentWins() {
        return opponentWins;
    }

    public String getPlayers() {
        return players;
    }

    public int getStars() {
        return stars;
    }

    public String getState() {
        return state;
    }

    /**
     * May return null, since statusCode is the boxed Integer column.
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    public String getTag() {
        return tag;
    }

    public int getTeamSize() {
        return teamSize;
    }

    public String getWarEndTime() {
        return warEndTime;
    }

    public String getWarStartTime() {
        return warStartTime;
    }

    public String getWarTag() {
        return warTag;
    }

    public int getWins() {
        return wins;
    }

    /**
     * Reflects the value at load time or from the last setArchived call; it is not refreshed when
     * ClanDao.archive or restore change the stored row.
     */
    public boolean isArchived() {
        return archived;
    }

    /**
     * Changes only this object; the table keeps its old value until the Clan is inserted again or
     * archive or restore runs.
     */
    public void setArchived(boolean archived) {
        this.archived = archived;
    }

}
