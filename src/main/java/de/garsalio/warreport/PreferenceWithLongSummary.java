/*
 * Preference whose summary may use any number of lines.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * Helps displaying the summary correctly.
 */
public class PreferenceWithLongSummary extends Preference {

    public PreferenceWithLongSummary(Context context) {
        super(context);
    }

    public PreferenceWithLongSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceWithLongSummary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // After the base binding, the summary's line cap is lifted so long text wraps in full
        // instead of being cut off; holders are reused, so this runs on every bind.
        TextView summaryView = (TextView) holder.itemView.findViewById(android.R.id.summary);
        summaryView.setMaxLines(Integer.MAX_VALUE);
    }
}
