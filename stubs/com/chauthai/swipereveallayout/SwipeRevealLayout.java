// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout): a plain stand-in written for
// this project, with only the members the app calls. It is a FrameLayout: the children are stacked
// (the last one, the row's main view, on top) and there is no swipe gesture.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the main (top) view back over the views behind it; with [animation] it slides there.
     * Nothing here moves it away, so this mostly confirms the closed state.
     */
    public void close(boolean animation) {
        if (getChildCount() == 0) {
            return;
        }
        View main = getChildAt(getChildCount() - 1);
        main.animate().cancel();
        if (animation && main.getTranslationX() != 0f) {
            main.animate().translationX(0f).start();
        } else {
            main.setTranslationX(0f);
        }
    }
}
