/*
 * Room entity for the "cwls" table, one row per clan tag, holding seven round strings and a status
 * code. All fields are final and have no setters, so Room fills objects through the constructor
 * when reading and reads them back through the getters when writing. CWLFragment also receives
 * this type as a network response body and stores it unchanged.
 */
package de.garsalio.warreport;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "cwls")
public class CWL {
    /**
     * Primary key. Because the DAO inserts with REPLACE, storing a second object with the same tag
     * overwrites the earlier row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "clanTag")
    private final String clanTag;
    @ColumnInfo(name = "firstRound")
    private final String firstRound;
    @ColumnInfo(name = "secondRound")
    private final String secondRound;
    @ColumnInfo(name = "thirdRound")
    private final String thirdRound;
    @ColumnInfo(name = "fourthRound")
    private final String fourthRound;
    @ColumnInfo(name = "fifthRound")
    private final String fifthRound;
    @ColumnInfo(name = "sixthRound")
    private final String sixthRound;
    @ColumnInfo(name = "seventhRound")
    private final String seventhRound;


    /**
     * Stored in a column named "statusCode" by default. The fragment treats 200 as success and
     * shows specific messages for 404, 429 and 503.
     */
    private final Integer statusCode;

    public CWL(@NonNull String clanTag, String firstRound, String secondRound, String thirdRound, String fourthRound, String fifthRound, String sixthRound, String seventhRound, Integer statusCode) {
        this.clanTag = clanTag;
        this.firstRound = firstRound;
        this.secondRound = secondRound;
        this.thirdRound = thirdRound;
        this.fourthRound = fourthRound;
        this.fifthRound = fifthRound;
        this.sixthRound = sixthRound;
        this.seventhRound = seventhRound;
        this.statusCode = statusCode;
    }
    public String getClanTag() {
        return clanTag;
    }

    public String getFifthRound() {
        return fifthRound;
    }

    public String getFirstRound() {
        return firstRound;
    }

    public String getFourthRound() {
        return fourthRound;
    }

    public String getSecondRound() {
        return secondRound;
    }

    public String getSeventhRound() {
        return seventhRound;
    }

    public String getSixthRound() {
        return sixthRound;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getThirdRound() {
        return thirdRound;
    }
}
