/*
 * Holds one finished war: both clans' results, the end time, the result, the team size and the new
 * league. Only newLeague has a setter. The empty constructor leaves every field null or 0.
 */
package de.garsalio.warreport;

public class PastWar {

  private PastWarClan clan;
  private String endTime;
  private String newLeague;
  private PastWarClan opponent;
  private String result;
  private int teamSize;

  public PastWar() {
  }

  public PastWarClan getClan() {
    return clan;
  }

  public String getEndTime() {
    return endTime;
  }

  public String getNewLeague() {
    return newLeague;
  }

  public PastWarClan getOpponent() {
    return opponent;
  }

  public String getResult() {
    return result;
  }

  public int getTeamSize() {
    return teamSize;
  }

  public void setNewLeague(String newLeague) {
    this.newLeague = newLeague;
  }
}
