/*
 * Shared setup for every app test. A companion holds the stub server and a GreenMail SMTPS server
 * started on first use, and both live as long as the JVM. resetState clears the state of each test
 * before it runs. Tests reach the application, its database and the seed card through properties,
 * and waitUntil steps the main looper until asynchronous work shows its result.
 */
package valrara.cms.base

import android.os.Looper
import android.widget.AdapterView
import com.icegreen.greenmail.util.DummySSLSocketFactory
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import java.security.Security
import java.time.Duration
import androidx.lifecycle.ViewModelProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.utils.Session
import valrara.stub.StubServer

/**
 * Base of the app's tests: the app runs under Robolectric against the stub server, which starts
 * once per JVM and is re-seeded before each test, as is the app's database.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * shared gives the one server that every test class in this JVM talks to.
         */
        val server: StubServer = StubServer.shared()

        /** SMTP over SSL where the app's smtp_* strings point (localhost:3465), started once. */
        val mail: GreenMail by lazy {
            // Lets the app's SMTPS client trust GreenMail's own certificate.
            Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory::class.java.name)
            // The user and password are the SMTP login the app sends with; tests change this
            // password and restore it to make sending fail.
            GreenMail(ServerSetup(3465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS)).apply {
                setUser("app@grocer.example", "mailpass")
                start()
            }
        }
    }

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    /**
     * Getters rather than stored values: they are read again on each access because each test runs
     * with a new Application.
     */
    val db: SQLDbHelper get() = SQLDbHelper.getDbHelper(app)

    /** The seed account's card number (stubs/data/accounts.json). */
    val card = "4000000000017"

    /** Leaves the seed account signed in on the device, as the Account screen's sign-in does. */
    open fun signIn() {
        // Writes the signed-in state directly and skips the network sign-in.
        db.login(card)
        Session.updateSession("pat@freshmarket.example", "secret1")
    }

    @Before
    fun resetState() {
        // Picasso finds its context through its provider, which Robolectric does not create.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "valrara.cms.base.com.squareup.picasso")
        // Robolectric gives each test a new Application, but Picasso's instance (whose looper it quits
        // after a test) and the view-model factory (which holds an Application) are kept: each test
        // gets its own.
        ReflectionHelpers.setStaticField(Picasso::class.java, "singleton", null)
        // Cleared like Picasso's singleton, so the factory is built again with this test's
        // Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        // A test in another sandbox (graphics mode, qualifiers) has its own server, and the URL is JVM-wide.
        System.setProperty("valrara.api.url", server.baseUrl())
        // The URL is set before the reseeding, and the database is reset afterwards, leaving no
        // logged-on user and no stores.
        server.reset()
        db.logout()
        db.saveStores(emptyList(), emptyList())
    }

    /** Taps row i of a list or grid: its item-click listener gets that row's view. */
    fun AdapterView<*>.tapRow(i: Int) = performItemClick(adapter.getView(i, null, this), i, i.toLong())

    /**
     * Runs the main looper until the condition holds, letting background work finish. The
     * simulated clock moves with real time, so delayed messages (Picasso's batches) arrive too.
     */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idleFor moves the simulated clock 20 ms and runs whatever falls due, so even a
            // condition that is already true costs one idle step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // Once the deadline passes, check throws IllegalStateException naming the timeout.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(20)
        }
    }
}
