/*
 * Subclasses EditText with the three standard view constructors, each passing straight to the
 * superclass. The two-argument one is the one layout inflation calls for XML tags.
 */
package valrara.cms.base.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText the app's layouts use for text entry. It draws with the theme's font.
 */
public class CustomFontEditText extends EditText {

    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
