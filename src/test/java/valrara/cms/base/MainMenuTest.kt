package valrara.cms.base

import android.widget.GridView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import valrara.cms.base.views.activities.MainMenuActivity

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    init {
        System.setProperty("valrara.api.url", "http://127.0.0.1:9/")
    }

    @Test
    fun launchShowsTheGridLabels() {
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val grid = activity.findViewById<GridView>(R.id.gridview)
        val labels = (0 until grid.adapter.count).map {
            grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.gridviewText).text.toString()
        }
        assertEquals(listOf("Weekly Ads", "Coupons", "Rewards", "Store Locator", "My Account", "Website"), labels)
    }
}
