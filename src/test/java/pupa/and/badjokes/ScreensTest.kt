/*
 * Robolectric tests of the favourites, about and banner screens, reusing the extensions declared
 * beside Main2ActivityTest. Favourites are kept in the bfavs file of the app's files directory, so
 * a test that needs entries writes or saves them before building the screen it checks. Screens are
 * built from the intents that drawer items start, as the app itself would start them.
 */
package pupa.and.badjokes

import android.os.Looper.getMainLooper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private fun favourites() = Robolectric.buildActivity(Main_fav::class.java).setup().get()

    @Test
    fun favouritesListSavedJokes() {
        val jokes = Robolectric.buildActivity(Main2Activity::class.java).setup().get()
        // Each round shows a new joke, saves it and records its displayed text.
        val saved = (1..3).map { jokes.click(R.id.button); jokes.click(R.id.button3); jokes.text(R.id.textView) }
        val screen = Robolectric.buildActivity(Main_fav::class.java, jokes.chooseInDrawer(R.id.nav_fav)).setup().get()
        // The list shows saved jokes in save order, four line breaks apart; trim drops surrounding
        // whitespace.
        assertEquals(saved.joinToString("\n\n\n\n"), screen.text(R.id.textView4).trim())
    }

    @Test
    fun favouritesEmptyWithoutFile() {
        assertEquals("", favourites().text(R.id.textView4).trim())
    }

    @Test
    fun clearEmptiesFileAndList() {
        // This first screen only supplies filesDir, and the second one reads the file written
        // here.
        val file = File(favourites().filesDir, "bfavs")
        file.writeText("<fav>a<fav>b")
        val screen = favourites()
        screen.click(R.id.button4)
        // Clearing leaves an empty file rather than deleting it.
        assertEquals("", file.readText())
        assertEquals("", screen.text(R.id.textView4))
        assertEquals("Так пусто...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun favouritesDrawerOpensScreensAndBackClosesIt() {
        val screen = favourites()
        assertEquals(Main2Activity::class.java.name, screen.chooseInDrawer(R.id.nav_home)!!.component!!.className)
        assertEquals(Main_about::class.java.name, screen.chooseInDrawer(R.id.nav_about)!!.component!!.className)
        // Choosing favourites from the favourites screen starts nothing.
        assertNull(screen.chooseInDrawer(R.id.nav_fav))
        screen.backClosesDrawerFirst()
    }

    @Test
    fun aboutShowsText() {
        val about = Robolectric.buildActivity(Main_about::class.java, favourites().chooseInDrawer(R.id.nav_about)).setup().get()
        // The about layout's root view is itself the TextView.
        val text = about.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertTrue(text.text.startsWith("Лига плохих шуток"))
    }

    @Test
    fun bannerScreenSharesSignatureAndReportsFailedAd() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Gravity.CENTER, screen.findViewById<TextView>(R.id.textView).gravity)
        screen.click(R.id.button2)
        // With no joke, the shared text is just the signature with its leading space.
        assertEquals(" // через приложение с анекдотами", screen.sharedText())
        shadowOf(getMainLooper()).idle()
        assertEquals("аааа я не могу загрузить рекламу", ShadowToast.getTextOfLatestToast())
    }
}
