/*
 * Sets no content view and only titles itself through Utils.setCustomFontTitle with
 * shopping_list_title, the same string ShoppingList uses, so both list screens carry one title.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The API shopping list that the main menu opens when that list is on. It shows only its title;
 * what it does is not part of this code.
 */
public class SSOShoppingListLanding extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.shopping_list_title));
	}
}
