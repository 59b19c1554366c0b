/*
 * Sets no content view. After the base onCreate it only hands the segment_selection_title string,
 * the application context and this activity to Utils.setCustomFontTitle.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.utils.Utils;

/**
 * The interests screen that the main menu opens for signed-in users. It shows only its title;
 * what it does is not part of this code.
 */
public class SegmentSelection extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.segment_selection_title));
	}
}
