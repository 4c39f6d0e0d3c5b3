/*
 * Builds the navigation requests that leave the war screen. Each static factory returns a
 * NavDirections object carrying one destination's action id and its arguments. Each action keeps
 * its arguments in a private map and checks the non-null ones on entry. Chained setters can
 * replace values before the object is handed to navigation. getArguments turns the map into the
 * Bundle that the destination reads back by the same string keys, so these keys must match the
 * receiving side's argument names. equals, hashCode and toString cover both the arguments and the
 * action id.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Holds only static factories, and the private constructor keeps it from being instantiated.
 */
public class WarFragmentDirections {
    private WarFragmentDirections() {
    }

    /**
     * Starts a navigation to the clan war league destination. All three strings are required, and
     * a null one makes the constructor throw IllegalArgumentException before any object is
     * returned.
     */
    @NonNull
    public static CwlAction cwlAction(@NonNull String tag, @NonNull String clanName,
            @NonNull String leagueName) {
        return new CwlAction(tag, clanName, leagueName);
    }

    /**
     * The clan tag may be null; it is stored as is and sent as a null string in the Bundle.
     */
    @NonNull
    public static MyClansAction myClansAction(@Nullable String clanTag) {
        return new MyClansAction(clanTag);
    }

    /**
     * isMyClan is a primitive, so only the tag needs a null check, and the flag is boxed into the
     * argument map.
     */
    @NonNull
    public static WarLogAction warLogAction(@NonNull String tag, boolean isMyClan) {
        return new WarLogAction(tag, isMyClan);
    }

    /**
     * The constructor and every setter write their key, so each key is in the map from
     * construction on, and the containsKey checks in getArguments and equals always pass for
     * instances made here.
     */
    public static class CwlAction implements NavDirections {
        /**
         * Raw map from argument name to value; each read casts the value back to its declared
         * type.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private CwlAction(@NonNull String tag, @NonNull String clanName,
                @NonNull String leagueName) {
            // Arguments are checked one at a time, so a null clanName throws after tag has already
            // been stored, but the half-filled object is never returned.
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            arguments.put("tag", tag);
            if (clanName == null) {
                throw new IllegalArgumentException("Argument \"clanName\" is marked as non-null but was passed a null value.");
            }
            arguments.put("clanName", clanName);
            if (leagueName == null) {
                throw new IllegalArgumentException("Argument \"leagueName\" is marked as non-null but was passed a null value.");
            }
            arguments.put("leagueName", leagueName);
        }

        /**
         * Setters return this so calls can be chained, e.g. cwlAction(t, c, l).setTag(t2), and
         * they reject null just as the constructor does.
         */
        @NonNull
        @SuppressWarnings("unchecked")
        public CwlAction setTag(@NonNull String tag) {
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            arguments.put("tag", tag);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public CwlAction setClanName(@NonNull String clanName) {
            if (clanName == null) {
                throw new IllegalArgumentException("Argument \"clanName\" is marked as non-null but was passed a null value.");
            }
            arguments.put("clanName", clanName);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public CwlAction setLeagueName(@NonNull String leagueName) {
            if (leagueName == null) {
                throw new IllegalArgumentException("Argument \"leagueName\" is marked as non-null but was passed a null value.");
            }
            arguments.put("leagueName", leagueName);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, so a later setter call shows up in the next
            // Bundle but not in one already handed out.
            Bundle __result = new Bundle();
            if (arguments.containsKey("tag")) {
                String tag = (String) arguments.get("tag");
                __result.putString("tag", tag);
            }
            if (arguments.containsKey("clanName")) {
                String clanName = (String) arguments.get("clanName");
                __result.putString("clanName", clanName);
            }
            if (arguments.containsKey("leagueName")) {
                String leagueName = (String) arguments.get("leagueName");
                __result.putString("leagueName", leagueName);
            }
            return __result;
        }

        /**
         * Reads straight from the map; the value is never null because the constructor and setTag
         * refuse null.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public String getTag() {
            return (String) arguments.get("tag");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getClanName() {
            return (String) arguments.get("clanName");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getLeagueName() {
            return (String) arguments.get("leagueName");
        }

        /**
         * Identifies this action in the navigation graph, and equals and hashCode include it as
         * part of identity.
         */
        @Override
        @SuppressWarnings("unchecked")
        public int getActionId() {
            return R.id.cwlAction;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Uses getClass rather than instanceof, so a subclass never compares equal, and
            // neither does the same-named action of another directions class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            CwlAction that = (CwlAction) object;
            // Key presence is compared before values, so an absent key and a key mapped to null
            // count as different even though both getters return null.
            if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
                return false;
            }
            if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
                return false;
            }
            if (arguments.containsKey("clanName") != that.arguments.containsKey("clanName")) {
                return false;
            }
            if (getClanName() != null ? !getClanName().equals(that.getClanName()) : that.getClanName() != null) {
                return false;
            }
            if (arguments.containsKey("leagueName") != that.arguments.containsKey("leagueName")) {
                return false;
            }
            if (getLeagueName() != null ? !getLeagueName().equals(that.getLeagueName()) : that.getLeagueName() != null) {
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
            result = 31 * result + (getClanName() != null ? getClanName().hashCode() : 0);
            result = 31 * result + (getLeagueName() != null ? getLeagueName().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "CwlAction(actionId=" + getActionId() + "){"
                    + "tag=" + getTag()
                    + ", clanName=" + getClanName()
                    + ", leagueName=" + getLeagueName()
                    + "}";
        }
    }

    /**
     * Navigates to a clan's war log. Besides the tag it carries whether the clan is the user's
     * own, which WarLogFragment uses to choose between the clan's name and its opponent's name.
     */
    public static class WarLogAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private WarLogAction(@NonNull String tag, boolean isMyClan) {
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            arguments.put("tag", tag);
            // Autoboxed into a Boolean so it fits the map, and getIsMyClan unboxes it again.
            arguments.put("isMyClan", isMyClan);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public WarLogAction setTag(@NonNull String tag) {
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            arguments.put("tag", tag);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public WarLogAction setIsMyClan(boolean isMyClan) {
            // No null check is needed because a primitive boolean cannot be null.
            arguments.put("isMyClan", isMyClan);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("tag")) {
                String tag = (String) arguments.get("tag");
                __result.putString("tag", tag);
            }
            if (arguments.containsKey("isMyClan")) {
                // The cast unboxes the stored Boolean; the constructor always sets this key, so
                // the value is never null here.
                boolean isMyClan = (boolean) arguments.get("isMyClan");
                __result.putBoolean("isMyClan", isMyClan);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getTag() {
            return (String) arguments.get("tag");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public boolean getIsMyClan() {
            // Uses the same unboxing as getArguments, and the constructor and setIsMyClan both
            // store the key.
            return (boolean) arguments.get("isMyClan");
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getActionId() {
            return R.id.warLogAction;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            WarLogAction that = (WarLogAction) object;
            if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
                return false;
            }
            if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
                return false;
            }
            if (arguments.containsKey("isMyClan") != that.arguments.containsKey("isMyClan")) {
                return false;
            }
            // Compares primitives after unboxing, so no equals call is needed.
            if (getIsMyClan() != that.getIsMyClan()) {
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
            // The flag adds 1 for true and 0 for false. For example, tag "A" (hash 65) with true
            // gives ((31 + 65) * 31 + 1) * 31 + actionId, which is 92287 + actionId.
            result = 31 * result + (getIsMyClan() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "WarLogAction(actionId=" + getActionId() + "){"
                    + "tag=" + getTag()
                    + ", isMyClan=" + getIsMyClan()
                    + "}";
        }
    }

    /**
     * Navigates to the user's clans destination. Its one argument is nullable, so unlike the other
     * actions it has no null checks.
     */
    public static class MyClansAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private MyClansAction(@Nullable String clanTag) {
            // A null tag is still stored, so the key exists, and getArguments writes it to the
            // Bundle as a null string rather than leaving it out.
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
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            MyClansAction that = (MyClansAction) object;
            if (arguments.containsKey("clanTag") != that.arguments.containsKey("clanTag")) {
                return false;
            }
            // Two actions whose tags are both null count as equal.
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
