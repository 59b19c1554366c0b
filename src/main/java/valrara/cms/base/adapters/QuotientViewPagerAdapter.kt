/*
 * Supplies ViewPager2 with two coupon pages. Page 0 is built with isActivated false and page 1
 * with isActivated true, and the adapter keeps a reference to each. Each newly created page, and
 * each page that restorePage is given after the fragment manager restores it, schedules
 * listener.perform 100 ms later on the main Looper. This lets the host act once the page is in
 * place.
 */
package valrara.cms.base.adapters

import android.os.Bundle
import android.os.Handler

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import valrara.cms.base.views.activities.QuotientCouponActivity

class QuotientViewPagerAdapter(activity: QuotientCouponActivity, private val listener: Listener, private val callback: QuotientCouponActivity.OnActivate
): FragmentStateAdapter(activity) {
    /**
     * Set only when the pager creates or restores that page; reading it earlier throws.
     */
    lateinit var activatedFragment: QuotientCouponActivity.CouponPageFragment
    /**
     * Page 0 (isActivated false); like activatedFragment, reading it before that page is created
     * or restored throws.
     */
    lateinit var couponFragment: QuotientCouponActivity.CouponPageFragment

    override fun getItemCount(): Int {
        // Fixed count; position 0 is the plain page and any other position gets the activated
        // page.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            couponFragment = QuotientCouponActivity.CouponPageFragment(callback)
            couponFragment.arguments = Bundle().apply {
                putBoolean("isActivated", false)
            }
            // perform runs in a later message rather than inside createFragment, when the returned
            // fragment has not yet been added.
            Handler().postDelayed({
                listener.perform()
            }, 100)
            couponFragment
        } else {
            activatedFragment = QuotientCouponActivity.CouponPageFragment(callback)
            activatedFragment.arguments = Bundle().apply {
                putBoolean("isActivated", true)
            }
            Handler().postDelayed({
                listener.perform()
            }, 100)
            activatedFragment
        }
    }

    /** Sets up a page that the fragment manager restored, as createFragment does a new one. */
    fun restorePage(page: QuotientCouponActivity.CouponPageFragment) {
        page.callback = callback
        // The stored argument decides which reference is set; a page without arguments makes
        // requireArguments throw.
        if (page.requireArguments().getBoolean("isActivated")) activatedFragment = page else couponFragment = page
        Handler().postDelayed({
            listener.perform()
        }, 100)
    }

    interface Listener {
        fun perform()
    }
}
