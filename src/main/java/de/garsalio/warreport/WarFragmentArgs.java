/*
 * Carries one navigation argument, a non-null string under the key "tag", between a Bundle and
 * typed code. fromBundle reads and checks it, toBundle writes it back under the same key, and
 * Builder creates or edits an instance before build(). Values sit in a raw HashMap, so getTag
 * casts on the way out; equals and hashCode depend only on the tag.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class WarFragmentArgs {
    private final HashMap arguments = new HashMap();

    /**
     * Used only by fromBundle, which fills the map itself.
     */
    private WarFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private WarFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static WarFragmentArgs fromBundle(Bundle bundle) {
        WarFragmentArgs __result = new WarFragmentArgs();
        // The class loader is set before any read, since a Bundle needs one to unparcel custom
        // classes.
        bundle.setClassLoader(WarFragmentArgs.class.getClassLoader());
        // A missing key and a present but null value both throw IllegalArgumentException, so an
        // instance returned from here always holds a non-null tag.
        if (bundle.containsKey("tag")) {
            String tag;
            tag = bundle.getString("tag");
            if (tag == null) {
                throw new IllegalArgumentException(
                        "Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("tag", tag);
        } else {
            throw new IllegalArgumentException(
                    "Required argument \"tag\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WarFragmentArgs that = (WarFragmentArgs) object;
        // Equal only when both hold or both lack the key and the tags match, with two null tags
        // counting as equal.
        if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
            return false;
        }
        if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public String getTag() {
        return (String) arguments.get("tag");
    }

    @Override
    public int hashCode() {
        // Starts at 1 and adds the tag's hash after multiplying by 31, so a null tag hashes to 31.
        int result = 1;
        result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The key is written only when present, so an instance without it yields an empty Bundle.
        if (arguments.containsKey("tag")) {
            String tag = (String) arguments.get("tag");
            __result.putString("tag", tag);
        }
        return __result;
    }

    @Override
    public String toString() {
        return new StringBuilder("WarFragmentArgs{")
                .append("tag=")
                .append(getTag())
                .append("}")
                .toString();
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(WarFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(String tag) {
            if (tag == null) {
                throw new IllegalArgumentException(
                        "Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tag", tag);
        }

        @NonNull
        public WarFragmentArgs build() {
            // The constructor copies the map again, so later setTag calls on this builder do not
            // change instances already built.
            WarFragmentArgs result = new WarFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public String getTag() {
            return (String) arguments.get("tag");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setTag(@NonNull String tag) {
            if (tag == null) {
                throw new IllegalArgumentException(
                        "Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tag", tag);
            return this;
        }
    }
}
