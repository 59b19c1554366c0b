/*
 * Sets no content view. onCreate only passes the app_name string, the application context and this
 * activity to Utils.setCustomFontTitle, so the title is the app's name.
 */
package valrara.cms.base.views.widgets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The HTML page screen that the main menu opens for some weekly-ad and store labels. It shows
 * only its title; what it does is not part of this code.
 */
public class HTMLView extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.app_name));
	}
}
