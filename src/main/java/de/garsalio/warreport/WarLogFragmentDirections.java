/*
 * Creates the navigation request that leaves the war-log screen: myClansAction returns an action
 * for the user's clans destination carrying a nullable clan tag. It behaves like the MyClansAction
 * of WarFragmentDirections, but it is a distinct class, so its instances never equal those.
 * getArguments copies the map into a new Bundle under the "clanTag" key.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class WarLogFragmentDirections {
    private WarLogFragmentDirections() {
    }

    @NonNull
    public static MyClansAction myClansAction(@Nullable String clanTag) {
        return new MyClansAction(clanTag);
    }

    public static class MyClansAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private MyClansAction(@Nullable String clanTag) {
            // A null tag is stored too, so the key is always present and reaches the Bundle as a
            // null string.
            arguments.put("clanTag", clanTag);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public MyClansAction setClanTag(@Nullable String clanTag) {
            arguments.put("clanTag", clanTag);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on each call, so a later setClanTag shows up only in Bundles
            // made afterwards.
            Bundle __result = new Bundle();
            if (arguments.containsKey("clanTag")) {
                String clanTag = (String) arguments.get("clanTag");
                __result.putString("clanTag", clanTag);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getClanTag() {
            return (String) arguments.get("clanTag");
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getActionId() {
            return R.id.myClansAction;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // An exact class check, so the other directions class's MyClansAction is never equal,
            // even with the same tag and id.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            MyClansAction that = (MyClansAction) object;
            // Key presence is compared before the value, though the constructor always sets the
            // key here.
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
            // A null tag adds 0. For example, a null clanTag gives 31 * 31 + actionId, which is
            // 961 + actionId.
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
