package de.garsalio.warreport;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Dropdown-only field: input type 0 blocks typing in all three constructors, and displayed text is
 * not frozen into saved state.
 */
public class TextInputDropdownMenu extends AppCompatAutoCompleteTextView {

    public TextInputDropdownMenu(Context context) {
        super(context);
        this.setInputType(0);
    }

    public TextInputDropdownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setInputType(0);
    }

    public TextInputDropdownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setInputType(0);
    }

    @Override
    public boolean getFreezesText() {
        return false;
    }
}
