/*
 * Holds MyClansFragment's one navigation argument, clanTag, in a map and converts it to and from a
 * Bundle. fromBundle requires the key to be present but accepts a null value. toBundle writes the
 * key only when the map holds it. The Builder starts from an existing instance or from a tag and
 * builds new instances through the private map constructor.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class MyClansFragmentArgs
{
    /**
     * The map tells an absent key apart from a key set to null, which equals relies on.
     */
    private final HashMap arguments = new HashMap();

    private MyClansFragmentArgs()
    {
    }

    @SuppressWarnings("unchecked")
    private MyClansFragmentArgs(HashMap argumentsMap)
    {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static MyClansFragmentArgs fromBundle(@NonNull Bundle bundle)
    {
        MyClansFragmentArgs __result = new MyClansFragmentArgs();
        bundle.setClassLoader(MyClansFragmentArgs.class.getClassLoader());

        if (bundle.containsKey("clanTag"))
        {
            String clanTag;
            clanTag = bundle.getString("clanTag");
            __result.arguments.put("clanTag", clanTag);
        }
        else
        {
            // MyClansFragment checks requireArguments().isEmpty() before calling fromBundle, so an
            // empty bundle does not reach this throw.
            throw new IllegalArgumentException("Required argument \"clanTag\" is missing and does not have an android:defaultValue");
        }

        return __result;
    }

    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (object == null || getClass() != object.getClass())
        {
            return false;
        }

        MyClansFragmentArgs that = (MyClansFragmentArgs) object;

        // An instance with no key and one holding a null tag count as different here, although
        // hashCode gives both the same value.
        if (arguments.containsKey("clanTag") != that.arguments.containsKey("clanTag"))
        {
            return false;
        }

        return getClanTag() != null ? getClanTag().equals(that.getClanTag()) : that.getClanTag() == null;
    }

    @Nullable
    public String getClanTag()
    {
        return (String) arguments.get("clanTag");
    }

    @Override
    public int hashCode()
    {
        int result = 1;
        // For example, a null tag gives 31 * 1 + 0 = 31.
        result = 31 * result + (getClanTag() != null ? getClanTag().hashCode() : 0);
        return result;
    }

    @NonNull
    public Bundle toBundle()
    {
        Bundle __result = new Bundle();

        if (arguments.containsKey("clanTag"))
        {
            String clanTag;
            clanTag = (String) arguments.get("clanTag");
            __result.putString("clanTag", clanTag);
        }

        return __result;
    }

    @Override
    public String toString()
    {
        return "MyClansFragmentArgs{"
                + "clanTag="
                + getClanTag()
                + "}";
    }

    public static class Builder
    {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(MyClansFragmentArgs original)
        {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@Nullable String clanTag)
        {
            // A null tag still stores the key, so a bundle from toBundle passes fromBundle's
            // check.
            this.arguments.put("clanTag", clanTag);
        }

        @NonNull
        public MyClansFragmentArgs build()
        {
            // The constructor copies the builder's entries with putAll, so later setClanTag calls
            // do not change instances already built.
            MyClansFragmentArgs result = new MyClansFragmentArgs(arguments);
            return result;
        }

        @Nullable
        public String getClanTag()
        {
            return (String) arguments.get("clanTag");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setClanTag(@Nullable String clanTag)
        {
            this.arguments.put("clanTag", clanTag);
            return this;
        }
    }
}
