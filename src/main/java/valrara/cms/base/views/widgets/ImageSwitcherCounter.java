/*
 * Keeps one ImageView child per banner and swaps drawables to mark the current one. setup sets the
 * row layout and setBannerList rebuilds the children. changeHighlight is then called with a
 * position, which must index those children for any dot to light.
 */
package valrara.cms.base.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valrara.cms.base.R;
import valrara.cms.base.models.Banner;

import java.util.List;

/**
 * The row of dots under the main menu's banner switcher: one dot per banner, the shown one
 * highlighted.
 */
public class ImageSwitcherCounter extends LinearLayout {

    public ImageSwitcherCounter(Context context) {
        super(context);
    }

    public ImageSwitcherCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the dots out in a centred row.
     */
    public void setup(Context context) {
        // Horizontal and centred, so the dots sit side by side in the middle whatever the row's
        // width.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the dots with one unhighlighted dot per banner.
     */
    public void setBannerList(List<Banner> banners) {
        removeAllViews();
        // 4dp converted to pixels; at density 2.0 this gives 8px on each side, so neighbouring
        // dots are 16px apart.
        int margin = Math.round(4 * getResources().getDisplayMetrics().density);
        // An empty list leaves no dots. All dots start off, so changeHighlight must follow to
        // light one.
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.counter_dot_off);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
    }

    /**
     * Highlights the dot of the banner at position and dims the others.
     */
    public void changeHighlight(int position) {
        // The cast below holds because setBannerList adds only ImageViews. A position outside 0 to
        // count-1 leaves every dot off; with 3 dots, position 1 lights only the second.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? R.drawable.counter_dot_on : R.drawable.counter_dot_off);
        }
    }
}
