/*
 * Provides a single navigation action from the notifications screen to the clan list, carrying a
 * clan tag that may be null. It uses the same action id, R.id.myClansAction, as
 * MyClansFragmentDirections.MyClansAction. Still, instances of the two classes never compare
 * equal, because equals requires the exact same class. The tag stays in a map until getArguments
 * copies it into a new Bundle.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class NotificationsFragmentDirections {
  private NotificationsFragmentDirections() {
  }

  public static MyClansAction myClansAction(String clanTag) {
    return new MyClansAction(clanTag);
  }

  public static class MyClansAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MyClansAction(String clanTag) {
      this.arguments.put("clanTag", clanTag);
    }

    public MyClansAction setClanTag(String clanTag) {
      this.arguments.put("clanTag", clanTag);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor and the setter both put the key, so it is always present here, and a null
      // tag is passed on as a null string.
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
      // Two null tags count as equal; a null tag never equals a non-null one.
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
