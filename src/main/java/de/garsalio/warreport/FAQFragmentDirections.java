/*
 * Describes the one navigation action out of the FAQ screen. myClansAction wraps a clanTag in a
 * MyClansAction whose target is R.id.myClansAction. Arguments live in a map and reach the
 * navigation library as a Bundle through getArguments. equals and hashCode combine the tag and the
 * action id, so two actions carrying the same tag compare equal.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class FAQFragmentDirections {
    private FAQFragmentDirections() {}

    public static MyClansAction myClansAction(String clanTag) {
        return new MyClansAction(clanTag);
    }

    public static class MyClansAction implements NavDirections {
        /**
         * A raw map keyed by argument name. The constructor always puts "clanTag", so the key is
         * present even when its value is null.
         */
        private final HashMap arguments = new HashMap();

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            MyClansAction that = (MyClansAction) object;

            // The presence of the key is compared separately from its value, so an absent key does
            // not equal a key mapped to null.
            if (arguments.containsKey("clanTag") != that.arguments.containsKey("clanTag")) {
                return false;
            }
            if (getClanTag() != null ? !getClanTag().equals(that.getClanTag()) : that.getClanTag() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            // A null tag is still copied, as a null string, because only the key's presence is
            // checked.
            if (arguments.containsKey("clanTag")) {
                String clanTag = (String) arguments.get("clanTag");
                __outArguments.putString("clanTag", clanTag);
            }
            return __outArguments;
        }

        public String getClanTag() {
            return (String) arguments.get("clanTag");
        }

        @Override
        public int getActionId() {
            return R.id.myClansAction;
        }

        @Override
        public int hashCode() {
            // Example: with a null tag, result = 31·1 + 0 = 31, then 31·31 + actionId = 961 +
            // actionId.
            int result = 1;
            result = 31 * result + (getClanTag() != null ? getClanTag().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Replaces the stored tag and returns the same object so calls can be chained.
         */
        public MyClansAction setClanTag(String clanTag) {
            arguments.put("clanTag", clanTag);
            return this;
        }

        @Override
        public String toString() {
            return "MyClansAction(actionId=" + getActionId() + "){"
                    + "clanTag=" + getClanTag()
                    + "}";
        }

        private MyClansAction(String clanTag) {
            this.arguments.put("clanTag", clanTag);
        }
    }
}
