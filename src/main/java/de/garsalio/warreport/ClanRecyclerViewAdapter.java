/*
 * Shows a list of clans in a RecyclerView, each row drawn as a war card: a not-in-war notice, a
 * preparation countdown, a battle-day countdown with attack counts, a final result, or an error
 * message chosen from the status code. ListAdapter diffs each submitted list with DIFF_CALLBACK:
 * clans with the same tag are the same row, and a row is rebound only when a compared field
 * changed. onBindViewHolder picks the card from the status code, the state string and the time
 * left until war start, then sets the visibility of the ViewHolder's views for that card. Live
 * countdowns are chained CountDownTimer objects stored in the holder, and both rebinding and
 * recycling cancel the holder's current timer first, so a reused row stops updating from the clan
 * it showed before.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ClanViewHolderClickListener;

import common.ui.view.helpers.NotificationViewHelper;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.util.Locale;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Clan}.
 */
public class ClanRecyclerViewAdapter extends ListAdapter<Clan, ClanRecyclerViewAdapter.ViewHolder> {

	/**
	 * Context used for string and color resources, theme lookups, Glide loads and the ViewHolder's
	 * sword icons.
	 */
	final Context mContext;

	/**
	 * Hands DIFF_CALLBACK to ListAdapter, which uses it to work out row inserts, moves and changes
	 * whenever a new list is submitted.
	 */
	public ClanRecyclerViewAdapter(final Context context) {
		super(DIFF_CALLBACK);
		mContext = context;
	}

	public static final int INITIAL_VALUE = 0;
	
	/**
	 * Resolves a theme attribute to a color int, loading the color resource the attribute points
	 * to. The battle and preparation branches use it to reset the state text color that the result
	 * branch may have changed.
	 */
	private static int resolveColorAttr(final Context context, final int colorAttr) {
		final TypedValue typedValue = resolveThemeAttr(context, colorAttr);
		final int colorRes = typedValue.resourceId;
		return androidx.core.content.ContextCompat.getColor(context, colorRes != 0 ? colorRes : typedValue.data);
	}

	/**
	 * The final true argument makes the theme follow attribute references until it reaches a
	 * concrete value or resource.
	 */
	private static TypedValue resolveThemeAttr(final Context context, final int attrRes) {
		final Resources.Theme theme = context.getTheme();
		final TypedValue typedValue = new TypedValue();
		theme.resolveAttribute(attrRes, typedValue, true);
		return typedValue;
	}

	/**
	 * Returns the clan at a position in the list currently shown; the position must lie within
	 * that list's range.
	 */
	public Clan getClanAt(final int position) {
		return this.getItem(position);
	}
	
	public Context getContext() {
		return mContext;
	}

	/**
	 * Identity and content checks that ListAdapter runs when diffing lists. Both compare tags with
	 * equals and no null check, so every clan's tag must be non-null.
	 */
	private static final DiffUtil.ItemCallback<Clan> DIFF_CALLBACK =
					new DiffUtil.ItemCallback<Clan>() {
						@Override
						public boolean areItemsTheSame(final Clan oldClan, final Clan newClan) {
							// Rows are matched by clan tag alone, so a clan whose data changes
							// keeps its row and is rebound rather than removed and re-added.
							return oldClan.getTag().equals(newClan.getTag());
						}

						@Override
						public boolean areContentsTheSame(final Clan oldClan, final Clan newClan) {
							// Each object field counts as equal when both values are equal or both
							// are null; primitive fields compare with ==. A difference in any one
							// field, for example only the stars, makes DiffUtil rebind the row and
							// restart its timers.
							return (oldClan.getTag().equals(newClan.getTag()) &&
											((oldClan.getName() != null && oldClan.getName().equals(newClan.getName())) ||
											(oldClan.getName() == null && newClan.getName() == null)) &&
											((oldClan.getState() != null && oldClan.getState().equals(newClan.getState())) ||
											(oldClan.getState() == null && newClan.getState() == null)) &&
															((oldClan.getLeague() != null && oldClan.getLeague().equals(newClan.getLeague())) ||
											(oldClan.getLeague() == null && newClan.getLeague() == null)) &&
															((oldClan.getCountry() != null && oldClan.getCountry().equals(newClan.getCountry())) ||
											(oldClan.getCountry() == null && newClan.getCountry() == null)) &&
															(oldClan.getWins() == newClan.getWins()) &&
															(oldClan.getAttacks() == newClan.getAttacks()) &&
															((oldClan.getBadge() != null && oldClan.getBadge().equals(newClan.getBadge())) ||
											(oldClan.getBadge() == null && newClan.getBadge() == null)) &&
															((oldClan.getDescription() != null && oldClan.getDescription().equals(newClan.getDescription())) ||
											(oldClan.getDescription() == null && newClan.getDescription() == null)) &&
															(oldClan.getDestruction() == newClan.getDestruction()) &&
															(oldClan.getDraws() == newClan.getDraws()) &&
															(oldClan.getLosses() == newClan.getLosses()) &&
															(oldClan.getOpponentAttacks() == newClan.getOpponentAttacks()) &&
															((oldClan.getOpponentBadge() != null && oldClan.getOpponentBadge().equals(newClan.getOpponentBadge())) ||
											(oldClan.getOpponentBadge() == null && newClan.getOpponentBadge() == null)) &&
															((oldClan.getOpponentCountry() != null && oldClan.getOpponentCountry().equals(newClan.getOpponentCountry())) ||
											(oldClan.getOpponentCountry() == null && newClan.getOpponentCountry() == null)) &&
															((oldClan.getOpponentDescription() != null && oldClan.getOpponentDescription().equals(newClan.getOpponentDescription())) ||
											(oldClan.getOpponentDescription() == null && newClan.getOpponentDescription() == null)) &&
															(oldClan.getOpponentDestruction() == newClan.getOpponentDestruction()) &&
															(oldClan.getOpponentDraws() == newClan.getOpponentDraws()) &&
															((oldClan.getOpponentLeague() != null && oldClan.getOpponentLeague().equals(newClan.getOpponentLeague())) ||
											(oldClan.getOpponentLeague() == null && newClan.getOpponentLeague() == null)) &&
															(oldClan.getOpponentLosses() == newClan.getOpponentLosses()) &&
															((oldClan.getOpponentName() != null && oldClan.getOpponentName().equals(newClan.getOpponentName())) ||
											(oldClan.getOpponentName() == null && newClan.getOpponentName() == null)) &&
															((oldClan.getOpponentPlayers() != null && oldClan.getOpponentPlayers().equals(newClan.getOpponentPlayers())) ||
											(oldClan.getOpponentPlayers() == null && newClan.getOpponentPlayers() == null)) &&
															(oldClan.getOpponentStars() == newClan.getOpponentStars()) &&
															((oldClan.getOpponentTag() != null && oldClan.getOpponentTag().equals(newClan.getOpponentTag())) ||
											(oldClan.getOpponentTag() == null && newClan.getOpponentTag() == null)) &&
															(oldClan.getOpponentWins() == newClan.getOpponentWins()) &&
															((oldClan.getPlayers() != null && oldClan.getPlayers().equals(newClan.getPlayers())) ||
											(oldClan.getPlayers() == null && newClan.getPlayers() == null)) &&
															(oldClan.getStars() == newClan.getStars()) &&
															((oldClan.getStatusCode() != null && oldClan.getStatusCode().equals(newClan.getStatusCode())) ||
											(oldClan.getStatusCode() == null && newClan.getStatusCode() == null)) &&
															(oldClan.getTeamSize() == newClan.getTeamSize()) &&
															((oldClan.getWarEndTime() != null && oldClan.getWarEndTime().equals(newClan.getWarEndTime())) ||
											(oldClan.getWarEndTime() == null && newClan.getWarEndTime() == null)) &&
															((oldClan.getWarStartTime() != null && oldClan.getWarStartTime().equals(newClan.getWarStartTime())) ||
											(oldClan.getWarStartTime() == null && newClan.getWarStartTime() == null)) &&
															((oldClan.getWarTag() != null && oldClan.getWarTag().equals(newClan.getWarTag())) ||
											(oldClan.getWarTag() == null && newClan.getWarTag() == null))
							);
						}
					};

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Inflates with attachToRoot false because RecyclerView attaches the row view itself.
		final View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.fragment_clan, parent, false);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// mItem is stored on the holder because the timer callbacks and the click listener read
		// the clan through the holder after this method returns.
		holder.mItem = getItem(position);
		holder.itemView.setOnClickListener(new ClanViewHolderClickListener(holder));
		// Cancels any timer from an earlier bind of this holder; without this, an old chain would
		// keep writing another clan's countdown into the reused views.
		if (holder.mCountDownTimer != null) {
			holder.mCountDownTimer.cancel();
			holder.mCountDownTimer = null;
		}
		// Percentages are hidden by default, and only the result branch shows them again.
		holder.mClanPercentageView.setVisibility(View.GONE);
		holder.mOpponentPercentageView.setVisibility(View.GONE);
		// Only status code 200 leads to a war card. A null item or null status code takes the
		// error branch instead.
		if ((holder.mItem != null && holder.mItem.getStatusCode() != null) && holder.mItem.getStatusCode() == 200) {
			// In the 200 case the state must be non-null, since equals is called on it here and in
			// the branch tests below.
			if (holder.mItem.getState().equals("notInWar")) {
				holder.mErrorStateView.setVisibility(View.VISIBLE);
				holder.mStateView.setVisibility(View.GONE);
				holder.mErrorClanNameView.setVisibility(View.VISIBLE);
				holder.mErrorClanNameView.setText(ConversionUtils.makeLtr(holder.mItem.getName()));
				holder.mClanAttacksView.setVisibility(View.GONE);
				holder.mOpponentAttacksView.setVisibility(View.GONE);
				// Names and badge drawables are cleared so a recycled row does not keep showing
				// the previous clan's war data.
				holder.mClanNameView.setText(null);
				holder.mOpponentNameView.setText(null);
				holder.mClanBadgeImageView.setImageDrawable(null);
				holder.mOpponentBadgeImageView.setImageDrawable(null);
				holder.mCrossedSwords.setVisibility(View.GONE);
				holder.mClanScoreView.setVisibility(View.GONE);
				holder.mOpponentScoreView.setVisibility(View.GONE);
				holder.mClanBadgeImageView.setVisibility(View.GONE);
				holder.mOpponentBadgeImageView.setVisibility(View.GONE);
				NotificationViewHelper.setTextResource(mContext, R.string.not_in_war, holder.mErrorStateView);
				holder.mTimerView.setVisibility(View.GONE);
			} else {
				holder.mErrorStateView.setVisibility(View.GONE);
				holder.mStateView.setVisibility(View.VISIBLE);
				// The state color is reset to the theme's primary text color because the result
				// branch may have left it green, red or white on this recycled view.
				final int color = resolveColorAttr(mContext, android.R.attr.textColorPrimary);
				holder.mStateView.setTextColor(color);
				holder.mErrorClanNameView.setText(null);
				holder.mErrorClanNameView.setVisibility(View.GONE);
				// Force left to right text direction
				holder.mClanNameView.setText(ConversionUtils.makeLtr(getItem(position).getName()));
				holder.mOpponentNameView.setText(ConversionUtils.makeLtr(getItem(position).getOpponentName()));
				// War times are parsed as text in the form yyyy-MM-dd HH:mm:ss, read as UTC; the
				// instant is the same after conversion to the device zone, so durations are
				// unaffected.
				final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(org.threeten.bp.ZoneId.of("Z"));
				holder.mCrossedSwords.setVisibility(View.VISIBLE);
				holder.mOpponentScoreView.setVisibility(View.VISIBLE);
				holder.mClanScoreView.setVisibility(View.VISIBLE);
				holder.mClanScoreView.setText(String.valueOf(getItem(position).getStars()));
				holder.mOpponentScoreView.setText(String.valueOf(getItem(position).getOpponentStars()));
				// The war start time must be present and match the formatter's pattern, otherwise
				// parsing throws.
				final ZonedDateTime startDateTime = ZonedDateTime.parse(holder.mItem.getWarStartTime(), formatter).toInstant().atZone(org.threeten.bp.ZoneId.systemDefault());
				// Positive while the start lies in the future, negative once it has passed.
				final Duration difference = Duration.between(Instant.now(), startDateTime);
				// The preparation countdown runs only when the state is neither inWar nor warEnded
				// and the start has not yet passed.
				if (!holder.mItem.getState().equals("inWar") && !holder.mItem.getState().equals("warEnded") && difference.toMillis() >= 0) {
					holder.mClanAttacksView.setVisibility(View.GONE);
					holder.mOpponentAttacksView.setVisibility(View.GONE);
					holder.mTimerView.setVisibility(View.VISIBLE);
					holder.mStateView.setText(mContext.getResources().getString(R.string.preparation_day));
					// The arithmetic treats difference.toMillis() as milliseconds. Example: 5,430,000
					// gives remainingMillis 30,000, minutes 30 and hours 1, shown as "1h 30m".
					// Hours are not bounded in this countdown, so 26 hours stay "26h".
					int remainingMillis = (int) (difference.toMillis() % 60000);
					int minutes = (int) (difference.toMillis() / 60000 % 60);
					// Dividing by 3,600,000 truncates, so 3,599,999 ms gives 0 hours and the text
					// falls back to minutes only.
					int hours = (int) (difference.toMillis() / (1000 * 60 * 60));
					if (hours > 0) {
						holder.mTimerView.setText(String.format(Locale.US, "%dh %dm", hours, minutes));
					} else {
						holder.mTimerView.setText(String.format(Locale.US, "%dm", minutes));
					}
					// First wait for the partial minute, then tick every minute
					holder.mCountDownTimer = new CountDownTimer(remainingMillis, remainingMillis) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							// The remaining time is measured again from the current clock rather
							// than carried over, so the delay of the first timer does not add up.
							final Duration startDifference = Duration.between(Instant.now(), startDateTime);
							// Replaces the finished timer in the holder, so cancelling
							// mCountDownTimer always stops whichever stage of the chain is active.
							holder.mCountDownTimer = new CountDownTimer(startDifference.toMillis(), 60000) {

								public void onTick(long millisUntilFinished) {
									// Example: 5,340,000 ms left gives minutes 29 and hours 1,
									// shown as "1h 29m".
									int minutes = (int) (millisUntilFinished / 60000 % 60);
									int hours = (int) (millisUntilFinished / (1000 * 60 * 60));
									if (hours > 0) {
										holder.mTimerView.setText(String.format(Locale.US, "%dh %dm", hours, minutes));
									} else {
										holder.mTimerView.setText(String.format(Locale.US, "%dm", minutes));
									}
								}

								// When preparation ends the row switches in place to the
								// battle-day card, using the same clan data that was bound.
								public void onFinish() {
									holder.mStateView.setText(mContext.getResources().getString(R.string.battle_day));
									holder.mClanAttacksView.setVisibility(View.VISIBLE);
									holder.mOpponentAttacksView.setVisibility(View.VISIBLE);
									// The limit is the team size, doubled when the war has no war
									// tag. Example: team size 15 gives 30 without a war tag and 15
									// with one.
									int maxAttacks = holder.mItem.getTeamSize();
									if (holder.mItem.getWarTag() == null)
										maxAttacks *= 2;
									holder.mClanAttacksView.setText(String.format(mContext.getResources().getString(R.string.attacks_done), holder.mItem.getAttacks(), maxAttacks));
									holder.mOpponentAttacksView.setText(String.format(mContext.getResources().getString(R.string.attacks_done), holder.mItem.getOpponentAttacks(), maxAttacks));
									holder.mTimerView.setVisibility(View.VISIBLE);
									// The timer being cleared here is the one that just finished;
									// the field is emptied before the battle-day chain assigns its
									// own timers.
									if (holder.mCountDownTimer != null) {
										holder.mCountDownTimer.cancel();
										holder.mCountDownTimer = null;
									}
									// The war end time must likewise be present and parse with the
									// same formatter.
									final ZonedDateTime endDateTime = ZonedDateTime.parse(holder.mItem.getWarEndTime(), formatter).toInstant().atZone(org.threeten.bp.ZoneId.systemDefault());
									final Duration endDifference = Duration.between(Instant.now(), endDateTime);
									// If the end has already passed, "ended" is shown and no
									// further timer is started.
									if (endDifference.toMillis() < 0) {
										holder.mTimerView.setText(mContext.getResources().getString(R.string.ended));
									} else {
										// Same split as for preparation: the partial minute first,
										// then whole minutes and hours for the text.
										int remainingMillis = (int) (endDifference.toMillis() % 60000);
										int minutes = (int) (endDifference.toMillis() / 60000 % 60);
										int hours = (int) (endDifference.toMillis() / (1000 * 60 * 60) % 24);
										if (hours > 0) {
											holder.mTimerView.setText(String.format(Locale.US, "%dh %dm", hours, minutes));
										} else {
											holder.mTimerView.setText(String.format(Locale.US, "%dm", minutes));
										}
										holder.mCountDownTimer = new CountDownTimer(remainingMillis, remainingMillis) {
											public void onTick(long millisUntilFinished) {

											}

											// Starts the minute-by-minute countdown to the end,
											// measured from the current clock when the
											// partial-minute wait finishes.
											public void onFinish() {
												final Duration remaining = Duration.between(Instant.now(), endDateTime);
												holder.mCountDownTimer = new CountDownTimer(remaining.toMillis(), 60000) {

													public void onTick(long millisUntilFinished) {
														int minutes = (int) (millisUntilFinished / 60000 % 60);
														int hours = (int) (millisUntilFinished / (1000 * 60 * 60) % 24);
														if (hours > 0) {
															holder.mTimerView.setText(String.format(Locale.US, "%dh %dm", hours, minutes));
														} else {
															holder.mTimerView.setText(String.format(Locale.US, "%dm", minutes));
														}
													}

													// The chain ends here; the field is cleared so later
													// cancels have nothing to stop.
													public void onFinish() {
														holder.mTimerView.setText(mContext.getResources().getString(R.string.ended));
														holder.mCountDownTimer = null;
													}
												}.start();
											}
										}.start();
									}
								}
							}.start();
						}
					}.start();
				} else if (holder.mItem.getState().equals("inWar") || (holder.mItem.getState().equals("preparation") && difference.toMillis() < 0)) {
					// Reached when the state is inWar, or when it is preparation but the start
					// time has already passed, which covers data fetched before the war began.
					NotificationViewHelper.setTextResource(mContext, R.string.battle_day, holder.mStateView);
					holder.mClanAttacksView.setVisibility(View.VISIBLE);
					holder.mOpponentAttacksView.setVisibility(View.VISIBLE);
					// Same attack limit as in the timer path: team size, doubled when there is no
					// war tag.
					int maxAttacks = getItem(position).getTeamSize();
					if (getItem(position).getWarTag() == null)
						maxAttacks *= 2;
					holder.mClanAttacksView.setText(String.format(mContext.getResources().getString(R.string.attacks_done), getItem(position).getAttacks(), maxAttacks));
					holder.mOpponentAttacksView.setText(String.format(mContext.getResources().getString(R.string.attacks_done), getItem(position).getOpponentAttacks(), maxAttacks));
					holder.mTimerView.setVisibility(View.VISIBLE);
					// Battle-day rows count down to the war end time, parsed the same way as the
					// start time.
					final ZonedDateTime endDateTime = ZonedDateTime.parse(holder.mItem.getWarEndTime(), formatter).toInstant().atZone(org.threeten.bp.ZoneId.systemDefault());
					final Duration endDifference = Duration.between(Instant.now(), endDateTime);
					// A negative difference means the end has passed, so the timer view shows
					// "ended" and no timer is created.
					if (endDifference.toMillis() < 0) {
						NotificationViewHelper.setTextResource(mContext, R.string.ended, holder.mTimerView);
					} else {
						int remainingMillis = (int) (endDifference.toMillis() % 60000);
						int minutes = (int) (endDifference.toMillis() / 60000 % 60);
						int hours = (int) (endDifference.toMillis() / (1000 * 60 * 60) % 24);
						if (hours > 0) {
							holder.mTimerView.setText(String.format(Locale.US, "%dh %dm", hours, minutes));
						} else {
							holder.mTimerView.setText(String.format(Locale.US, "%dm", minutes));
						}
						// Same two-stage chain as for preparation: wait out the partial minute,
						// then tick every minute until the end.
						holder.mCountDownTimer = new CountDownTimer(remainingMillis, remainingMillis) {

							public void onTick(long millisUntilFinished) {

							}

							public void onFinish() {
								// Measured again from the current clock so the minute ticks start
								// from the true time left.
								final Duration remaining = Duration.between(Instant.now(), endDateTime);
								holder.mCountDownTimer = new CountDownTimer(remaining.toMillis(), 60000) {

									public void onTick(long millisUntilFinished) {
										int minutes = (int) (millisUntilFinished / 60000 % 60);
										int hours = (int) (millisUntilFinished / (1000 * 60 * 60) % 24);
										if (hours > 0) {
											holder.mTimerView.setText(String.format(Locale.US, "%dh %dm", hours, minutes));
										} else {
											holder.mTimerView.setText(String.format(Locale.US, "%dm", minutes));
										}
									}

									// Clears the field so the finished timer is not cancelled
									// again on rebind or recycle.
									public void onFinish() {
										holder.mTimerView.setText(mContext.getResources().getString(R.string.ended));
										holder.mCountDownTimer = null;
									}
								}.start();
							}
						}.start();
					}
				} else {
					// Any other case, such as warEnded, shows the result card with destruction
					// percentages and no timer.
					holder.mClanAttacksView.setVisibility(View.GONE);
					holder.mOpponentAttacksView.setVisibility(View.GONE);
					holder.mClanPercentageView.setVisibility(View.VISIBLE);
					holder.mOpponentPercentageView.setVisibility(View.VISIBLE);
					holder.mClanPercentageView.setText(String.format(mContext.getResources().getString(R.string.total_destruction_value), holder.mItem.getDestruction()));
					holder.mOpponentPercentageView.setText(String.format(mContext.getResources().getString(R.string.total_destruction_value), holder.mItem.getOpponentDestruction()));
					// Stars decide first and destruction breaks a tie. Example: 30 stars each with
					// 95.5 against 90.0 is a victory; equal stars and equal destruction fall
					// through to draw.
					if ((holder.mItem.getStars() > holder.mItem.getOpponentStars()) || (holder.mItem.getStars() == holder.mItem.getOpponentStars() && (holder.mItem.getDestruction() > holder.mItem.getOpponentDestruction()))) {
						NotificationViewHelper.setTextResource(mContext, R.string.victory, holder.mStateView);
						holder.mStateView.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
					} else if ((holder.mItem.getStars() < holder.mItem.getOpponentStars()) || (holder.mItem.getStars() == holder.mItem.getOpponentStars() && (holder.mItem.getDestruction() < holder.mItem.getOpponentDestruction()))) {
						NotificationViewHelper.setTextResource(mContext, R.string.defeat, holder.mStateView);
						holder.mStateView.setTextColor(mContext.getResources().getColor(R.color.colorRed));
					} else {
						NotificationViewHelper.setTextResource(mContext, R.string.draw, holder.mStateView);
						holder.mStateView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
					}
					holder.mTimerView.setVisibility(View.GONE);
				}
				// Badges are shown and loaded for every card except not-in-war; Glide fades the
				// image in once it has loaded.
				holder.mClanBadgeImageView.setVisibility(View.VISIBLE);
				holder.mOpponentBadgeImageView.setVisibility(View.VISIBLE);
				GlideApp.with(mContext)
								.load(getItem(position).getBadge())
								.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
								.into(holder.mClanBadgeImageView);
				GlideApp.with(mContext)
								.load(getItem(position).getOpponentBadge())
								.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
								.into(holder.mOpponentBadgeImageView);
			}
		} else {
			// Error View
			holder.mErrorStateView.setVisibility(View.VISIBLE);
			// The error card hides every war view and clears badge drawables so nothing from an
			// earlier bind stays visible.
			holder.mStateView.setVisibility(View.GONE);
			holder.mClanBadgeImageView.setImageDrawable(null);
			holder.mOpponentBadgeImageView.setImageDrawable(null);
			holder.mCrossedSwords.setVisibility(View.GONE);
			holder.mClanScoreView.setVisibility(View.GONE);
			holder.mOpponentScoreView.setVisibility(View.GONE);
			holder.mClanBadgeImageView.setVisibility(View.GONE);
			holder.mOpponentBadgeImageView.setVisibility(View.GONE);
			holder.mTimerView.setVisibility(View.GONE);
			holder.mClanAttacksView.setVisibility(View.GONE);
			holder.mOpponentAttacksView.setVisibility(View.GONE);
			holder.mClanNameView.setText(null);
			holder.mOpponentNameView.setText(null);
			// The clan name is read from mItem, so this branch needs a non-null item.
			holder.mErrorClanNameView.setText(ConversionUtils.makeLtr(holder.mItem.getName()));
			holder.mErrorClanNameView.setVisibility(View.VISIBLE);
			// A null status code becomes 0, which has no case of its own and falls through to the
			// generic unknown-error message.
			switch (holder.mItem.getStatusCode() != null ? holder.mItem.getStatusCode() : 0) {
				case 403: {
					NotificationViewHelper.setTextResource(mContext, R.string.war_log_not_public, holder.mErrorStateView);
					break;
				}
				case 404: {
					NotificationViewHelper.setTextResource(mContext, R.string.clan_not_found, holder.mErrorStateView);
					break;
				}
				case 429: {
					NotificationViewHelper.setTextResource(mContext, R.string.too_many_api_requests, holder.mErrorStateView);
					break;
				}
				case 503: {
					NotificationViewHelper.setTextResource(mContext, R.string.unavailable_maintenance, holder.mErrorStateView);
					break;
				}
				default: {
					// Codes without a specific message are shown with their numeric value through
					// the unknown_error_with_code format string.
					holder.mErrorStateView.setText(String.format(mContext.getResources().getString(R.string.unknown_error_with_code), holder.mItem.getStatusCode()));
					break;
				}
			}
		}
	} // onBindViewHolder

	/**
	 * Runs when a row leaves the screen for reuse; cancelling here stops the countdown from
	 * running and updating views that are no longer visible.
	 */
	@Override
	public void onViewRecycled(final ViewHolder holder) {
		super.onViewRecycled(holder);
		if (holder.mCountDownTimer != null) {
			holder.mCountDownTimer.cancel();
			holder.mCountDownTimer = null;
		}
	} // onViewRecycled

	/**
	 * Inner, non-static class so its constructor can use the adapter's mContext to load the sword
	 * drawable.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public final ImageView mCrossedSwords;
		public final TextView mClanScoreView;
		public final TextView mClanPercentageView;
		public final TextView mOpponentPercentageView;
		public final TextView mOpponentScoreView;
		public final TextView mErrorClanNameView;
		public final TextView mErrorStateView;
		public final TextView mStateView;
		public final ImageView mClanBadgeImageView;
		public final ImageView mOpponentBadgeImageView;
		public final TextView mClanNameView;
		public final TextView mOpponentNameView;
		public final TextView mClanAttacksView;
		public final TextView mOpponentAttacksView;
		public final TextView mTimerView;
		/**
		 * The inflated row view, kept alongside RecyclerView's own itemView.
		 */
		public final View mItemView;
		/**
		 * The clan last bound to this holder, replaced on every bind and read later by the timer
		 * callbacks.
		 */
		public Clan mItem;
		/**
		 * The timer currently active in this row's countdown chain, or null when none is running;
		 * each stage of the chain replaces it.
		 */
		CountDownTimer mCountDownTimer;

		public ViewHolder(final View clanView) {
			super(clanView);
			mItemView = clanView;
			// View ids are looked up once per holder so each bind reuses the references instead of
			// searching the layout again.
			mCrossedSwords = clanView.findViewById(R.id.crossedSwordsImageView);
			mClanScoreView = clanView.findViewById(R.id.clanScoreView);
			mClanPercentageView = clanView.findViewById(R.id.clanPercentageView);
			mOpponentPercentageView = clanView.findViewById(R.id.opponentPercentageView);
			mOpponentScoreView = clanView.findViewById(R.id.opponentScoreView);
			mErrorClanNameView = clanView.findViewById(R.id.error_clan_name);
			mErrorStateView = clanView.findViewById(R.id.errorStateView);
			mStateView = clanView.findViewById(R.id.stateView);
			mClanBadgeImageView = clanView.findViewById(R.id.clan_badge);
			mOpponentBadgeImageView = clanView.findViewById(R.id.opponent_badge);
			mClanNameView = clanView.findViewById(R.id.clan_name);
			mOpponentNameView = clanView.findViewById(R.id.opponent_name);
			mClanAttacksView = clanView.findViewById(R.id.clan_attacks);
			mOpponentAttacksView = clanView.findViewById(R.id.opponent_attacks);
			mTimerView = clanView.findViewById(R.id.timerView);
			// The sword icon is set once here, at creation, and stays on the attack views across
			// every later bind.
			mClanAttacksView.setCompoundDrawablesWithIntrinsicBounds(androidx.appcompat.content.res.AppCompatResources.getDrawable(mContext, R.drawable.ic_sword_grey_12dp), null, null, null);
			mOpponentAttacksView.setCompoundDrawablesWithIntrinsicBounds(androidx.appcompat.content.res.AppCompatResources.getDrawable(mContext, R.drawable.ic_sword_grey_12dp), null, null, null);
		}

	} // ViewHolder
} // ClanRecyclerViewAdapter
