/*
 * Subclasses TextView with the three usual view constructors, all delegating unchanged to the
 * superclass. It can be created in code or inflated from XML through the attrs constructor.
 */
package valrara.cms.base.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the app's layouts and screens use for labels. It draws with the theme's font.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
