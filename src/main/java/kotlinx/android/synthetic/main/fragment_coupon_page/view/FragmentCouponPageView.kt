/*
 * Views of R.layout.fragment_coupon_page read from the page's root View, in place of the accessors
 * the retired Kotlin Android Extensions plugin generated: each is a findViewById of its id.
 */
package kotlinx.android.synthetic.main.fragment_coupon_page.view

import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import valrara.cms.base.R

/**
 * The search covers only this view and its descendants, so each page's root yields its own views.
 * A root lacking an id throws NullPointerException through Kotlin's non-null check.
 */
val View.rvCoupons: RecyclerView
    get() = findViewById(R.id.rvCoupons)

val View.spinCategories: Spinner
    get() = findViewById(R.id.spinCategories)

val View.clearFilterButton: Button
    get() = findViewById(R.id.clearFilterButton)
