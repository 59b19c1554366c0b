/*
 * Sets no content view and titles itself with weekly_ad_title through Utils.setCustomFontTitle.
 * WeeklyAdActivity uses the same string, so the two weekly-ad screens show the same title.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The flyer screen that the main menu opens for the weekly ad when that flyer is on. It shows
 * only its title; what it does is not part of this code.
 */
public class ShopToCookFlyer extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.weekly_ad_title));
	}
}
