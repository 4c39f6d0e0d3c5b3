/*
 * Navigation directions out of CWLFragment. myClansAction builds a NavDirections value carrying
 * the action id R.id.myClansAction and a single clanTag argument. The map-backed arguments become
 * a Bundle when navigation asks for them.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class CWLFragmentDirections {
  private CWLFragmentDirections() {
  }

  @NonNull
  public static MyClansAction myClansAction(String clanTag) {
    return new MyClansAction(clanTag);
  }

  public static class MyClansAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private MyClansAction(String clanTag) {
      this.arguments.put("clanTag", clanTag);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MyClansAction setClanTag(String clanTag) {
      this.arguments.put("clanTag", clanTag);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call, holding clanTag whenever the key was put, even with a
      // null value.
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
      return "MyClansAction(actionId=" + getActionId() + "){"
          + "clanTag=" + getClanTag()
          + "}";
    }
  }
}
