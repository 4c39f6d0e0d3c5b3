/*
 * Navigation directions from the settings screen. Static factories return directions for the
 * notifications, FAQ and about actions, which carry no arguments, and for the my-clans action,
 * which carries a clanTag string. MyClansAction keeps its argument in a map and copies it into a
 * Bundle when navigation asks for arguments.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class SettingsFragmentDirections {
    private SettingsFragmentDirections() {
    }

    @SuppressWarnings("unused")
    @NonNull
    public static MyClansAction myClansAction(String clanTag) {
        return new MyClansAction(clanTag);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static NavDirections notificationsAction() {
        return new ActionOnlyNavDirections(R.id.notificationsAction);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static NavDirections faqAction() {
        return new ActionOnlyNavDirections(R.id.faqAction);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static NavDirections aboutAction() {
        return new ActionOnlyNavDirections(R.id.aboutAction);
    }

    @SuppressWarnings("WeakerAccess")
    public static class MyClansAction implements NavDirections {
        /**
         * Holds the tag under "clanTag". The constructor always puts the key, so from then on it
         * is present even when the value is null.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unused")
        private MyClansAction(String clanTag) {
            this.arguments.put("clanTag", clanTag);

        }

        /**
         * Replaces the tag and returns this, so calls can be chained after the factory.
         */
        @SuppressWarnings("unused")
        @NonNull
        public MyClansAction setClanTag(String clanTag) {
            this.arguments.put("clanTag", clanTag);

            return this;
        }

        @SuppressWarnings("unused")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Copies the tag only if the key exists; a null tag is still put into the Bundle as
            // null.
            if (this.arguments.containsKey("clanTag")) {
                String clanTag = (String) this.arguments.get("clanTag");
                __result.putString("clanTag", clanTag);
            }
            return __result;
        }

        @SuppressWarnings("unused")
        @Override
        public int getActionId() {
            return R.id.myClansAction;
        }

        @SuppressWarnings("unused")
        public String getClanTag() {
            return (String) this.arguments.get("clanTag");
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

            // Actions are equal when both have or both lack the key, their tags are equal or both
            // null, and the action ids match.
            if (this.arguments.containsKey("clanTag") != that.arguments.containsKey("clanTag")) {
                return false;
            }
            if (getClanTag() != null ? !getClanTag().equals(that.getClanTag()) : that.getClanTag() != null) {
                return false;
            }
            return getActionId() == that.getActionId();

        }

        @SuppressWarnings("unused")
        @Override
        public int hashCode() {
            int result = 1;
            // Example: a null tag gives 31 * (31 * 1 + 0) + actionId, which is 961 + actionId.
            result = 31 * result + (getClanTag() != null ? getClanTag().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @SuppressWarnings("unused")
        @Override
        public String toString() {
            // A null tag prints as "clanTag=null" inside the braces.
            return new StringBuilder("MyClansAction(actionId=")
                    .append(getActionId())
                    .append("){")
                    .append("clanTag=")
                    .append(getClanTag())
                    .append("}")
                    .toString();
        }
    }

}
