package valrara.cms.base

import android.widget.GridView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import valrara.cms.base.views.activities.MainMenuActivity

class MainMenuTest : AppTest() {

    @Test
    fun launchShowsTheGridLabels() {
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        val grid = activity.findViewById<GridView>(R.id.gridview)
        val labels = (0 until grid.adapter.count).map {
            grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.gridviewText).text.toString()
        }
        assertEquals(listOf("Weekly Ads", "Coupons", "Rewards", "Store Locator", "My Account", "Website"), labels)
    }
}
