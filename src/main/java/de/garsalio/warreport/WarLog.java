/*
 * Immutable record of one clan's war log, holding the clan tag, the log text and a status code,
 * all set once in the constructor and never changed.
 */
package de.garsalio.warreport;

public class WarLog {
    final private String clanTag;
    final private String log;
    final private Integer statusCode;

    public WarLog(String clanTag, String log, Integer statusCode) {
        this.clanTag = clanTag;
        this.log = log;
        this.statusCode = statusCode;
    }

    public String getClanTag() {
        return clanTag;
    }

    public String getLog() {
        return log;
    }

    public Integer getStatusCode() {
        return statusCode;
    }
}
