/*
 * Reads and writes the arguments of the war-log screen: a required clan tag and a required
 * isMyClan flag. fromBundle parses the Bundle that an action such as WarLogAction fills, and it
 * fails fast on any missing key or null tag. toBundle goes the other way with the same keys.
 * Builder creates or copies an instance and can change values before build. All values live in one
 * private map, and every creation path stores both keys.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class WarLogFragmentArgs {
    /**
     * Raw map from argument name to value; every path that creates an instance stores both "tag"
     * and "isMyClan", so the getters never meet a missing key.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private WarLogFragmentArgs() {
    }

    /**
     * putAll copies the entries, so later Builder changes never reach an instance already built.
     */
    @SuppressWarnings("unchecked")
    private WarLogFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static WarLogFragmentArgs fromBundle(@NonNull Bundle bundle) {
        WarLogFragmentArgs __result = new WarLogFragmentArgs();
        // Sets the class loader on the Bundle in place before any read, so values that need
        // unparceling resolve against this app's classes.
        bundle.setClassLoader(WarLogFragmentArgs.class.getClassLoader());
        // Both arguments are required: a missing key throws with the argument's name, and a tag
        // present but mapped to null also throws, so the result always holds a non-null tag.
        if (bundle.containsKey("tag")) {
            String tag;
            tag = bundle.getString("tag");
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("tag", tag);
        } else {
            throw new IllegalArgumentException("Required argument \"tag\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isMyClan")) {
            boolean isMyClan;
            // containsKey was checked first, so getBoolean's default of false only matters if the
            // stored value is not a boolean.
            isMyClan = bundle.getBoolean("isMyClan");
            __result.arguments.put("isMyClan", isMyClan);
        } else {
            throw new IllegalArgumentException("Required argument \"isMyClan\" is missing and does not have an android:defaultValue");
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
        // Unboxes the stored Boolean, which is never null because both keys are always stored.
        return (boolean) arguments.get("isMyClan");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        // Inverse of fromBundle with the same keys, so fromBundle(args.toBundle()) gives an
        // instance equal to args.
        Bundle __result = new Bundle();
        if (arguments.containsKey("tag")) {
            String tag = (String) arguments.get("tag");
            __result.putString("tag", tag);
        }
        if (arguments.containsKey("isMyClan")) {
            boolean isMyClan = (boolean) arguments.get("isMyClan");
            __result.putBoolean("isMyClan", isMyClan);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WarLogFragmentArgs that = (WarLogFragmentArgs) object;
        // Unlike the navigation actions, equality has no action id and rests only on the two
        // arguments.
        if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
            return false;
        }
        if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
            return false;
        }
        if (arguments.containsKey("isMyClan") != that.arguments.containsKey("isMyClan")) {
            return false;
        }
        if (getIsMyClan() != that.getIsMyClan()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // For example, tag "A" (hash 65) with isMyClan true gives (31 + 65) * 31 + 1 = 2977.
        result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
        result = 31 * result + (getIsMyClan() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WarLogFragmentArgs{"
                + "tag=" + getTag()
                + ", isMyClan=" + getIsMyClan()
                + "}";
    }

    /**
     * Mutable counterpart for building or editing arguments, where each build produces an
     * independent copy.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's entries, so edits on the builder leave the original untouched.
         */
        public Builder(WarLogFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Uses the same null rule as fromBundle, so an instance from build always holds a non-null
         * tag.
         */
        @SuppressWarnings("unchecked")
        public Builder(@NonNull String tag, boolean isMyClan) {
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tag", tag);
            this.arguments.put("isMyClan", isMyClan);
        }

        @NonNull
        public WarLogFragmentArgs build() {
            WarLogFragmentArgs result = new WarLogFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setTag(@NonNull String tag) {
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tag", tag);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setIsMyClan(boolean isMyClan) {
            this.arguments.put("isMyClan", isMyClan);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getTag() {
            return (String) arguments.get("tag");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public boolean getIsMyClan() {
            return (boolean) arguments.get("isMyClan");
        }
    }
}
