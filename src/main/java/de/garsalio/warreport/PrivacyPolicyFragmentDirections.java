/*
 * Navigation directions from the privacy policy screen to the my-clans destination. myClansAction
 * builds a MyClansAction whose only argument, clanTag, is held in a map and copied into a Bundle
 * by getArguments. equals and hashCode depend on the tag and the action id.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class PrivacyPolicyFragmentDirections {
  private PrivacyPolicyFragmentDirections() {
  }

  public static MyClansAction myClansAction(String clanTag) {
    return new MyClansAction(clanTag);
  }

  @SuppressWarnings("unused")
  public static class MyClansAction implements NavDirections {
    /**
     * The constructor always stores the "clanTag" key, even when the tag is null.
     */
    private final HashMap arguments = new HashMap();

    private MyClansAction(String clanTag) {
      arguments.put("clanTag", clanTag);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Because the key is always stored, this branch always runs, and a null tag is put into the
      // Bundle as null.
      if(arguments.containsKey("clanTag")) {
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
    @Nullable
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
      // Checks that both sides hold the key, then compares the tags with null handled on either
      // side.
      if(arguments.containsKey("clanTag") != that.arguments.containsKey("clanTag")) {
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
      // With a null tag the result becomes 31, and the next line then gives 31 * 31 plus the
      // action id.
      result = 31 * result + (getClanTag() != null ? getClanTag().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    public MyClansAction setClanTag(String clanTag) {
      // Changes the stored tag, and with it the equals and hashCode results; returns this so calls
      // can be chained.
      this.arguments.put("clanTag", clanTag);
      return this;
    }

    @Override
    public String toString() {
      return "MyClansAction(actionId=" + getActionId() + "){"
          + "clanTag=" + getClanTag()
          + "}";
    }
  }
}
