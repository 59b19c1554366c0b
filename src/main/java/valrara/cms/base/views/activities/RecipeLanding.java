/*
 * Sets no content view. onCreate raises the static Active flag, then titles the screen with
 * recipes_title via Utils.setCustomFontTitle, and onDestroy lowers the flag before the base
 * teardown.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The recipes screen that the main menu opens for its recipe labels and bar. It shows only its
 * title; what it does is not part of this code.
 */
public class RecipeLanding extends AppCompatActivity {
	/**
	 * True while this screen is open, so callers can bring it forward instead of starting another.
	 */
	public static boolean Active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static, so it outlives this instance, and every caller reads one flag for all recipe
		// screens.
		Active = true;
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.recipes_title));
	}

	@Override
	protected void onDestroy() {
		Active = false;
		super.onDestroy();
	}
}
