/*
 * Sets no content view and titles itself from the launching intent's "title" extra. getStringExtra
 * gives null when that extra is absent, and that null is passed on to Utils.setCustomFontTitle.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.utils.Utils;

/**
 * The menu document screen (catering, lunch, freezer/grill, advertisements) that the main menu
 * opens, titled with its "title" extra. It shows only its title; what it does is not part of this
 * code.
 */
public class PDFViewActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setCustomFontTitle(getApplicationContext(), this, getIntent().getStringExtra("title"));
	}
}
