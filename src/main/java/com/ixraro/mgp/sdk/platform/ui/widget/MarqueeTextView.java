/*
 * A TextView that always reports itself focused and ignores focus changes, so focus-dependent
 * TextView behaviour, such as marquee scrolling when the layout enables it, keeps running while
 * another view holds focus.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    @SuppressWarnings("unused")
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    /**
     * Empty on purpose: focus gains and losses never reach TextView, so its focus-driven state
     * stays unchanged.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
    }
     
    /**
     * Always true, whatever the real focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
