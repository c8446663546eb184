/*
 * Adds nothing to FrameLayout; its three constructors pass their arguments straight through, so
 * the layout can be inflated from XML and used as the drawer's container view.
 */
package com.pelvenor.navdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that wraps the drawer fragment in activity_main_topdrawer.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls the context-and-attributes constructor.
     */
    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
