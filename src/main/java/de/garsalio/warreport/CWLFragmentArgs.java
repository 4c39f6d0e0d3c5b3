/*
 * Typed holder for the three string navigation arguments of CWLFragment: tag, clanName and
 * leagueName. fromBundle reads and checks them from the fragment's arguments, and the getters cast
 * them back out of an untyped map. toBundle writes them back, and Builder creates or edits a set
 * before build copies it into a new instance. Every entry point that takes values rejects null, so
 * instances from fromBundle, or from a Builder started with all three, hold three non-null
 * strings.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class CWLFragmentArgs {
  /**
   * Untyped map keyed by argument name. Every value put into it is a String, which the getters
   * cast back.
   */
  private final HashMap arguments = new HashMap();

  private CWLFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CWLFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CWLFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CWLFragmentArgs __result = new CWLFragmentArgs();
    // Gives the bundle this app's class loader, so any unparcelling during the reads below can
    // resolve app classes.
    bundle.setClassLoader(CWLFragmentArgs.class.getClassLoader());
    // Each key must be present and non-null. For example, a bundle with tag and clanName but no
    // leagueName throws after the first two have been read.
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
    if (bundle.containsKey("clanName")) {
      String clanName;
      clanName = bundle.getString("clanName");
      if (clanName == null) {
        throw new IllegalArgumentException("Argument \"clanName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("clanName", clanName);
    } else {
      throw new IllegalArgumentException("Required argument \"clanName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("leagueName")) {
      String leagueName;
      leagueName = bundle.getString("leagueName");
      if (leagueName == null) {
        throw new IllegalArgumentException("Argument \"leagueName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("leagueName", leagueName);
    } else {
      throw new IllegalArgumentException("Required argument \"leagueName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTag() {
    // Returns null only for an absent key, which fromBundle and the three-argument Builder never
    // allow.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only the keys present in the map, so a bundle from fromBundle round-trips to an equal
    // one.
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CWLFragmentArgs that = (CWLFragmentArgs) object;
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
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the three values with factor 31, counting null as 0, so equal instances hash equally.
    int result = 1;
    result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
    result = 31 * result + (getClanName() != null ? getClanName().hashCode() : 0);
    result = 31 * result + (getLeagueName() != null ? getLeagueName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CWLFragmentArgs{"
        + "tag=" + getTag()
        + ", clanName=" + getClanName()
        + ", leagueName=" + getLeagueName()
        + "}";
  }

  /**
   * Mutable builder for CWLFragmentArgs; its setters return this for chaining.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Each argument is checked and stored in turn. A null clanName therefore throws after tag is
     * already stored in the discarded builder.
     */
    public Builder(@NonNull String tag, @NonNull String clanName, @NonNull String leagueName) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tag", tag);
      if (clanName == null) {
        throw new IllegalArgumentException("Argument \"clanName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("clanName", clanName);
      if (leagueName == null) {
        throw new IllegalArgumentException("Argument \"leagueName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("leagueName", leagueName);
    }

    /**
     * Starts from a copy of an existing set, e.g. to change only leagueName before building.
     */
    public Builder(@NonNull CWLFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CWLFragmentArgs build() {
      // Each build hands its map to a constructor that copies it, so one builder can produce
      // several independent instances.
      CWLFragmentArgs result = new CWLFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTag(@NonNull String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tag", tag);
      return this;
    }

    @NonNull
    public Builder setClanName(@NonNull String clanName) {
      if (clanName == null) {
        throw new IllegalArgumentException("Argument \"clanName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("clanName", clanName);
      return this;
    }

    @NonNull
    public Builder setLeagueName(@NonNull String leagueName) {
      if (leagueName == null) {
        throw new IllegalArgumentException("Argument \"leagueName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("leagueName", leagueName);
      return this;
    }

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
  }
}
