/*
 * Reads the flyer from the launching intent and gives the action bar the navigation-bar background
 * and an Up button. It then builds one full-width ImageView per page URL inside the adPages layout
 * and hands each one to Picasso to load. onOptionsItemSelected finishes the activity on Up and
 * leaves every other item to the superclass.
 */
package valrara.cms.base.views.widgets

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import valrara.cms.base.R
import valrara.cms.base.models.EcomValraRaAd
import valrara.cms.base.utils.Utils

/**
 * Shows one e-commerce flyer, the EcomValraRaAd passed as the "currentAd" extra: its description,
 * then each of its page images, one under another. Up returns to the flyer list.
 */
class XMLAdView : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xml_ad_view)
        // The extra must be present and must be an EcomValraRaAd; otherwise this cast throws and
        // the screen fails to open.
        val ad = intent.getSerializableExtra("currentAd") as EcomValraRaAd

        supportActionBar?.let { actionBar ->
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.navigationbar))
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
        Utils.setCustomFontTitle(applicationContext, this, ad.Description)

        findViewById<TextView>(R.id.adDescription).text = ad.Description
        val pages = findViewById<LinearLayout>(R.id.adPages)
        for (pageUrl in ad.Pages) {
            val page = ImageView(this)
            // With wrap_content height, adjustViewBounds lets each page keep its aspect ratio at
            // full width; pages are added in the order of Pages, so they stack top to bottom.
            page.adjustViewBounds = true
            page.contentDescription = ad.Description
            pages.addView(page, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            Picasso.get().load(pageUrl).into(page)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
