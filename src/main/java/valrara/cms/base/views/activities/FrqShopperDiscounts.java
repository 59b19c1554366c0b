/*
 * Sets no content view. onCreate runs the base setup, then gives Utils.setCustomFontTitle the
 * application context, this activity and the frq_shopper_discounts_title string as its title.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The frequent-shopper discounts screen that the main menu opens for signed-in users when coupons
 * lead there. It shows only its title; what it does is not part of this code.
 */
public class FrqShopperDiscounts extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.frq_shopper_discounts_title));
	}
}
