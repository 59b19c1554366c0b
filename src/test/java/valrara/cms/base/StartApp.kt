/*
 * Boots the launcher screen as a runnable demo instead of a check: it waits for the banner image,
 * closes the spotlight, then lays out the whole window at a fixed 1080 by 1920 size and writes it
 * to a PNG file. Native graphics mode gives real pixels to draw into the bitmap.
 */
package valrara.cms.base

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageSwitcher
import android.widget.ImageView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import valrara.cms.base.views.activities.MainMenuActivity
import java.io.File

/**
 * The start command (README): runs the app from its launcher screen under Robolectric against the
 * stub server and the mail server, and saves the screen as target/main-menu.png. Not a test:
 * `mvn test` leaves it out; run it with `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StartApp : AppTest() {
    @Test
    fun start() {
        // Read only for its side effect; the value is discarded.
        mail
        println("Stub server: ${server.baseUrl()}")
        // The user grants the storage permission the banner display waits for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        val switcher = activity.findViewById<ImageSwitcher>(R.id.imageswitcher)
        // A longer limit than the other waits, since the first banner image has to come from the
        // stub server.
        waitUntil(20_000) { (switcher.currentView as ImageView).drawable != null }
        // The new spotlight image opens over the menu once; the user closes it.
        activity.findViewById<View>(R.id.bigImageClose).performClick()
        waitUntil { (switcher.currentView as ImageView).drawable != null }
        val root = activity.window.decorView
        // Exact measure specs force a phone-sized layout whatever display Robolectric sets up.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect; use closes the file even if
        // compress fails.
        File("target/main-menu.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to target/main-menu.png")
    }
}
