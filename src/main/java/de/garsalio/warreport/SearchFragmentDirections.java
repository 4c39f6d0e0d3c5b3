/*
 * Navigation directions from the search screen, each an immutable-action-id NavDirections that
 * carries one string argument. The static factories build the two actions, and navigation turns
 * them into an action id plus a Bundle. Arguments sit in a HashMap until getArguments copies
 * present keys into a new Bundle. MyClansAction accepts a null clanTag, while SearchToWarAction
 * throws IllegalArgumentException for a null tag, both in its constructor and in setTag.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class SearchFragmentDirections {
  /**
   * Private constructor: the class only groups the static factories and action types.
   */
  private SearchFragmentDirections() {
  }

  public static MyClansAction myClansAction(String clanTag) {
    return new MyClansAction(clanTag);
  }

  public static SearchToWarAction searchToWarAction(String tag) {
    return new SearchToWarAction(tag);
  }

  public static class MyClansAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MyClansAction(String clanTag) {
      this.arguments.put("clanTag", clanTag);
    }

    /**
     * Overwrites the argument and returns this, so calls can be chained; null is stored as is.
     */
    @SuppressWarnings("unchecked")
    public MyClansAction setClanTag(String clanTag) {
      this.arguments.put("clanTag", clanTag);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changing it does not affect the stored arguments.
      Bundle __result = new Bundle();
      if (arguments.containsKey("clanTag")) {
        String clanTag = (String) arguments.get("clanTag");
        __result.putString("clanTag", clanTag);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.myClansAction;
    }

    @SuppressWarnings("unchecked")
    public String getClanTag() {
      return (String) arguments.get("clanTag");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      MyClansAction that = (MyClansAction) object;
      // Two actions are equal only if both hold or both lack the key, their values match with null
      // counting as equal to null, and their action ids match.
      if (arguments.containsKey("clanTag") != that.arguments.containsKey("clanTag")) {
        return false;
      }
      if (getClanTag() != null ? !getClanTag().equals(that.getClanTag()) : that.getClanTag() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Follows the same fields as equals; with a null tag the result is 31 * (31 * 1 + 0) +
      // actionId, that is 961 plus the action id.
      result = 31 * result + (getClanTag() != null ? getClanTag().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "MyClansAction(actionId=" + getActionId() + "){"
          + "clanTag=" + getClanTag()
          + "}";
    }
  }

  public static class SearchToWarAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private SearchToWarAction(String tag) {
      // Rejects null here and in setTag, so getTag on this action never returns null.
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tag", tag);
    }

    @SuppressWarnings("unchecked")
    public SearchToWarAction setTag(String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tag", tag);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always present, because the constructor stores it.
      if (arguments.containsKey("tag")) {
        String tag = (String) arguments.get("tag");
        __result.putString("tag", tag);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.searchToWarAction;
    }

    @SuppressWarnings("unchecked")
    public String getTag() {
      return (String) arguments.get("tag");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      SearchToWarAction that = (SearchToWarAction) object;
      // The key check mirrors MyClansAction; since the tag cannot be null, the comparison here
      // comes down to tag text and action id.
      if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
        return false;
      }
      if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "SearchToWarAction(actionId=" + getActionId() + "){"
          + "tag=" + getTag()
          + "}";
    }
  }
}
