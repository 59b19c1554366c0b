/*
 * Sets no content view and only titles itself with shopping_list_title via
 * Utils.setCustomFontTitle. A static Active flag is set true on create and false on destroy.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The local shopping list that the main menu opens when the API list is off. It shows only its
 * title; what it does is not part of this code.
 */
public class ShoppingList extends AppCompatActivity {
	/**
	 * True while this screen is open, so callers can bring it forward instead of starting another.
	 */
	public static boolean Active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Active = true;
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.shopping_list_title));
	}

	@Override
	protected void onDestroy() {
		// Lowered before super.onDestroy, so the flag is already false during the base teardown.
		Active = false;
		super.onDestroy();
	}
}
