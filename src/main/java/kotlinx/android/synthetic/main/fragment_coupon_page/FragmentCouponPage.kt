/*
 * Views of R.layout.fragment_coupon_page read from the Activity that shows the page, in place of the
 * accessors the retired Kotlin Android Extensions plugin generated: a findViewById of the id, which
 * finds the first coupon page in the activity's view tree.
 */
package kotlinx.android.synthetic.main.fragment_coupon_page

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import valrara.cms.base.R

/**
 * Because the search spans the whole activity, it does not tell pages apart; the View form in the
 * view subpackage searches a single page's root instead.
 */
val Activity.rvCoupons: RecyclerView
    get() = findViewById(R.id.rvCoupons)
