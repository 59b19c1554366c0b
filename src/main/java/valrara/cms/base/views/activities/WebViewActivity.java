/*
 * Builds a WebView in code and makes it the whole content, titles the screen with the "Title"
 * extra and loads the "URL" extra. The extra keys are case-sensitive, so launchers must use
 * exactly "Title" and "URL".
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.utils.Utils;

/**
 * Shows the web page of the "URL" extra inside the app, under the "Title" extra.
 */
public class WebViewActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		Utils.setCustomFontTitle(getApplicationContext(), this, getIntent().getStringExtra("Title"));
		// Links tapped on the page open in this WebView rather than in another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
