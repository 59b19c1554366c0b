/*
 * Opens a screen that sets no content view and only hands its coupons_title string to
 * Utils.setCustomFontTitle. The static Active flag is raised in onCreate and cleared in onDestroy.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The built-in coupons screen that the main menu opens when no other coupon source is configured.
 * It shows only its title; what it does is not part of this code.
 */
public class Coupons extends AppCompatActivity {
	/**
	 * True while this screen is open, so callers can bring it forward instead of starting another.
	 */
	public static boolean Active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Raised only after super.onCreate returns, so a failing base setup leaves it false.
		Active = true;
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.coupons_title));
	}

	@Override
	protected void onDestroy() {
		Active = false;
		super.onDestroy();
	}
}
