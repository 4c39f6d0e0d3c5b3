/*
 * Builds navigation actions that leave the About screen: an argument-free action to the privacy
 * policy, and MyClansAction, which carries a clanTag string into the navigation Bundle.
 * MyClansAction keeps its arguments in a map keyed by argument name, copies them into a fresh
 * Bundle on each getArguments call, and bases equality and hashing on the clan tag and the action
 * id. The private constructor leaves the outer class as a holder of static factories only.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class AboutFragmentDirections {

	private AboutFragmentDirections() {
	}

	public static MyClansAction myClansAction(String clanTag) {
		return new MyClansAction(clanTag);
	}

	public static NavDirections privacyPolicyAction() {
		return new ActionOnlyNavDirections(R.id.privacyPolicyAction);
	}

	public static class MyClansAction implements NavDirections {

		private final HashMap arguments = new HashMap();

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			AboutFragmentDirections.MyClansAction that = (AboutFragmentDirections.MyClansAction) o;

			// Two actions differ when only one of them holds the key, even if both tags read as
			// null.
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
			Bundle __outBundle = new Bundle();
			// The constructor always puts the key, so even a null tag is written to the Bundle.
			if (arguments.containsKey("clanTag")) {
				String clanTag = (String) arguments.get("clanTag");
				__outBundle.putString("clanTag", clanTag);
			}
			return __outBundle;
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
			int result = 1;
			// With a null tag the result is 31 * 31 + actionId, that is 961 + actionId.
			result = 31 * result + (getClanTag() != null ? getClanTag().hashCode() : 0);
			result = 31 * result + getActionId();
			return result;
		}

		public AboutFragmentDirections.MyClansAction setClanTag(String clanTag) {
			this.arguments.put("clanTag", clanTag);
			return this;
		}

		@Override
		public String toString() {
			return "MyClansAction(actionId=" + getActionId() + "){" + "clanTag=" + getClanTag() + "}";
		}

		private MyClansAction(String clanTag) {
			this.arguments.put("clanTag", clanTag);
		}

	}
}
