package com.pelvenor.globle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Drop-down field of the forms: not typed into, shows its whole list when tapped.
 */
public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context) {
        super(context);
        init();
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With no key listener the keyboard cannot type into the field, so its text only comes
        // from the list.
        setKeyListener(null);
    }

    /**
     * Always true, so the list opens even while the field is empty.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * Always filters with an empty text, so the adapter keeps the whole list whatever the field shows.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Filtering on "" means the current text never narrows the list.
        super.performFiltering("", keyCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Opens the list when the finger lifts, and still lets the normal touch handling run.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showDropDown();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        showDropDown();
        return super.performClick();
    }
}
