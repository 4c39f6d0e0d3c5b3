package de.garsalio.warreport;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Dropdown-only field: input type TYPE_NULL blocks typing in all three constructors, and displayed
 * text is not frozen into saved state.
 */
public class TextInputDropdownMenu extends AppCompatAutoCompleteTextView {

    public TextInputDropdownMenu(Context context) {
        super(context);
        this.setInputType(InputType.TYPE_NULL);
    }

    public TextInputDropdownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setInputType(InputType.TYPE_NULL);
    }

    public TextInputDropdownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setInputType(InputType.TYPE_NULL);
    }

    @Override
    public boolean getFreezesText() {
        return false;
    }
}
