/*
 * Views of R.layout.activity_quotient_coupon read from an Activity, in place of the accessors the
 * retired Kotlin Android Extensions plugin generated: each is a findViewById of its id.
 */
package kotlinx.android.synthetic.main.activity_quotient_coupon

import android.app.Activity
import android.widget.ProgressBar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import valrara.cms.base.R

/**
 * This has the same name and id as viewPager in the activity_covid_vaccination package. A file
 * that imports both must rename one with import-as, or Kotlin reports the name as ambiguous.
 */
val Activity.viewPager: ViewPager2
    get() = findViewById(R.id.viewPager)

val Activity.spring_dots_indicator: SpringDotsIndicator
    get() = findViewById(R.id.spring_dots_indicator)

val Activity.tabLayout: TabLayout
    get() = findViewById(R.id.tabLayout)

/**
 * Like every property here, a read throws NullPointerException when the content view lacks the id.
 */
val Activity.progressBar: ProgressBar
    get() = findViewById(R.id.progressBar)
