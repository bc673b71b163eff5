/*
 * Robolectric tests that drive Main2Activity through its views and check the intents it starts,
 * its toasts and its favourites file. The top-level extensions are shared with ScreensTest: they
 * click, read text, unwrap a shared text, pick drawer items and check that back closes the drawer
 * before finishing. Each test instance reads the lpsh.txt asset split on "<hr>" and builds a
 * resumed activity, so the shown joke can be matched to its piece by the on-screen counter. Toasts
 * and the banner failure arrive through the main looper, so tests idle it before asserting.
 */
package pupa.and.badjokes

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.text.Html
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Shared steps of the screens' tests. */
fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * Expects the last started activity to wrap the real intent under EXTRA_INTENT and reads its
 * EXTRA_TEXT; with nothing started or nothing wrapped, the call throws.
 */
fun Activity.sharedText() = shadowOf(this).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
/**
 * Opens the drawer without animation and runs the menu item; the result is null when the item
 * started no activity.
 */
fun Activity.chooseInDrawer(id: Int): Intent? {
    findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
    return shadowOf(this).nextStartedActivity
}
/**
 * Idling for a second lets the drawer's animation and posted work finish, so isDrawerOpen reflects
 * the settled state.
 */
fun Activity.drawerOpen(): Boolean {
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
    val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
    drawer.computeScroll()
    shadowOf(getMainLooper()).idle()
    return drawer.isDrawerOpen(GravityCompat.START)
}
/**
 * The first back press must only close the open drawer; the second one finishes the screen.
 */
fun Activity.backClosesDrawerFirst() {
    findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
    onBackPressed()
    assertFalse(drawerOpen() || isFinishing)
    onBackPressed()
    assertTrue(isFinishing)
}

@RunWith(RobolectricTestRunner::class)
class Main2ActivityTest {
    private val jokes = RuntimeEnvironment.getApplication().assets.open("lpsh.txt").bufferedReader().readText().split("<hr>")
    /**
     * JUnit makes a new instance per test, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(Main2Activity::class.java).setup().get()

    private fun nextJoke(): String {
        activity.click(R.id.button)
        // The counter "Шутка: i/n" is 1-based: "Шутка: 5/120" means jokes[4] out of 120;
        // matchEntire fails on any extra text and !! then throws.
        val (i, n) = Regex("Шутка: (\\d+)/(\\d+)").matchEntire(activity.text(R.id.textView2))!!.destructured
        assertEquals(jokes.size, n.toInt())
        // The view shows the HTML-rendered piece, while the raw piece is returned because sharing
        // and saving use it.
        assertEquals(Html.fromHtml(jokes[i.toInt() - 1]).toString(), activity.text(R.id.textView))
        return jokes[i.toInt() - 1]
    }

    @Test
    fun launcherStartsJokeScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Builds whichever activity the manifest names as launcher.
        val screen = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        assertEquals("Лига плохих шуток", screen.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Следующая шутка", screen.text(R.id.button))
    }

    @Test
    fun nextJokeShowsAPieceWithItsNumber() {
        repeat(10) { nextJoke() }
    }

    @Test
    fun sharesPlaceholderThenJoke() {
        activity.click(R.id.button2)
        // Before any joke is shown, sharing sends a placeholder plus the signature.
        assertEquals("Тут нет шутки блин // через приложение лига плохих шуток", activity.sharedText())
        val joke = nextJoke()
        activity.click(R.id.button2)
        assertEquals("$joke // через приложение лига плохих шуток", activity.sharedText())
    }

    @Test
    fun savesFavouritesOnlyAfterAJoke() {
        val file = File(activity.filesDir, "bfavs")
        ShadowToast.reset()
        activity.click(R.id.button3)
        assertFalse(file.exists())
        // Saving with no joke shown creates no file and shows no toast.
        assertNull(ShadowToast.getLatestToast())
        val joke = nextJoke()
        activity.click(R.id.button3)
        activity.click(R.id.button3)
        // Each save appends "<fav>" and the raw piece, so saving twice stores it twice.
        assertEquals("<fav>$joke<fav>$joke", file.readText())
        assertEquals("Сохранено.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsItemIsHandled() {
        // clickMenuItem is true only when the activity reports the item as handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings))
    }

    @Test
    fun drawerOpensScreensAndBackClosesIt() {
        assertEquals(Main_fav::class.java.name, activity.chooseInDrawer(R.id.nav_fav)!!.component!!.className)
        assertEquals(Main_about::class.java.name, activity.chooseInDrawer(R.id.nav_about)!!.component!!.className)
        // Choosing the current screen starts nothing, and the drawer ends closed.
        assertNull(activity.chooseInDrawer(R.id.nav_home))
        assertFalse(activity.drawerOpen())
        activity.backClosesDrawerFirst()
    }

    @Test
    fun failedBannerShowsToast() {
        // Idling delivers the stub banner's posted load failure, which the screen turns into a
        // toast.
        shadowOf(getMainLooper()).idle()
        assertEquals("аааа я не могу загрузить рекламу", ShadowToast.getTextOfLatestToast())
    }
}
