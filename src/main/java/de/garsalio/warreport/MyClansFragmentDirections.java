/*
 * Builds navigation directions for the clan-list screen. Each static factory returns an action
 * object that pairs a fixed destination action id with its string arguments, which navigation
 * reads through getActionId and getArguments. Arguments sit in a private map keyed by argument
 * name until getArguments copies them into a Bundle, so a setter call made before navigating
 * changes what is sent. The search action carries no arguments. Two action objects are equal only
 * when they are of the same class and have the same argument presence, the same value and the same
 * action id.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class MyClansFragmentDirections {
  /**
   * The private constructor means only the static factories are used; the holder class itself is
   * never instantiated.
   */
  private MyClansFragmentDirections() {
  }

  /**
   * A null clanTag is accepted and stored, and later reaches the Bundle as a null string.
   */
  public static MyClansAction myClansAction(String clanTag) {
    return new MyClansAction(clanTag);
  }

  public static MyClansToSelfAction myClansToSelfAction(String clanTag) {
    return new MyClansToSelfAction(clanTag);
  }

  /**
   * Unlike the clan-tag factories, this one rejects a null tag: the constructor throws
   * IllegalArgumentException.
   */
  public static MyClansToWarAction myClansToWarAction(String tag) {
    return new MyClansToWarAction(tag);
  }

  public static NavDirections searchAction() {
    return new ActionOnlyNavDirections(R.id.searchAction);
  }

  public static class MyClansAction implements NavDirections {
    /**
     * This raw map is the single store that getArguments, the getter, equals and hashCode all read
     * from.
     */
    private final HashMap arguments = new HashMap();

    private MyClansAction(String clanTag) {
      this.arguments.put("clanTag", clanTag);
    }

    /**
     * Overwrites the stored value and returns the same instance, so calls can be chained before
     * navigating.
     */
    public MyClansAction setClanTag(String clanTag) {
      this.arguments.put("clanTag", clanTag);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes made to a returned Bundle do not flow back
      // into the map.
      Bundle __result = new Bundle();
      // The constructor and the setter both put the key and nothing removes it, so this branch is
      // always taken, even for a null value, which putString then stores as a null entry.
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
      // Key presence is compared first, because a key mapped to null looks the same as a missing
      // key to a plain value comparison.
      if (arguments.containsKey("clanTag") != that.arguments.containsKey("clanTag")) {
        return false;
      }
      // The value comparison handles null: two null tags count as equal, while a null tag and a
      // non-null tag do not.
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
      // The hash combines the values with multiplier 31. For example, a null tag gives 31 * 1 + 0
      // = 31 at this step, and the next line gives 961 + actionId; the int arithmetic wraps on
      // overflow.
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

  /**
   * Has the same shape as MyClansAction but targets a different action id. Equal tags in the two
   * classes still compare unequal, because equals checks getClass.
   */
  public static class MyClansToSelfAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MyClansToSelfAction(String clanTag) {
      this.arguments.put("clanTag", clanTag);
    }

    public MyClansToSelfAction setClanTag(String clanTag) {
      this.arguments.put("clanTag", clanTag);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("clanTag")) {
        String clanTag = (String) arguments.get("clanTag");
        __result.putString("clanTag", clanTag);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.myClansToSelfAction;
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
      MyClansToSelfAction that = (MyClansToSelfAction) object;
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
      result = 31 * result + (getClanTag() != null ? getClanTag().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "MyClansToSelfAction(actionId=" + getActionId() + "){"
          + "clanTag=" + getClanTag()
          + "}";
    }
  }

  /**
   * Carries a "tag" argument that must never be null.
   */
  public static class MyClansToWarAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MyClansToWarAction(String tag) {
      // The same check is made in setTag, so the map never holds a null tag and getTag never
      // returns null.
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tag", tag);
    }

    public MyClansToWarAction setTag(String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tag", tag);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("tag")) {
        String tag = (String) arguments.get("tag");
        __result.putString("tag", tag);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.myClansToWarAction;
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
      MyClansToWarAction that = (MyClansToWarAction) object;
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
      return "MyClansToWarAction(actionId=" + getActionId() + "){"
          + "tag=" + getTag()
          + "}";
    }
  }
}
