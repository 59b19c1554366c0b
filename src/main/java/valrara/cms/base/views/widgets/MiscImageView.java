/*
 * An activity whose only work on creation is to set its action-bar title to the app name in the
 * custom font through Utils; it sets no content view.
 */
package valrara.cms.base.views.widgets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The image screen that the main menu opens for its dinner, seminar and bonus-coupon labels. It
 * shows only its title; what it does is not part of this code.
 */
public class MiscImageView extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.app_name));
	}
}
