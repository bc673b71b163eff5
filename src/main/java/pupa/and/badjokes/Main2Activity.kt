/*
 * Shows a random joke from a bundled asset, lets the user share it or add it to a favourites file,
 * and hosts a navigation drawer that opens the other screens. onCreate reads the asset once into
 * an array of jokes, and the button listeners share the local ourHaha, which holds the raw text of
 * the last joke shown and starts as a placeholder string. The share and save buttons both read
 * ourHaha; save does nothing while it still equals the placeholder. The favourites file "bfavs" in
 * filesDir is also read and cleared by Main_fav, so both must keep the same "<fav>" format.
 */
package pupa.and.badjokes

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.io.FileOutputStream

class Main2Activity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.textView).gravity = Gravity.CENTER
        MobileAds.initialize( this) {}
        val adRequest = AdRequest.Builder().build() /* Запрос рекламы */
        MobileAds.initialize( this) {}
        findViewById<AdView>(R.id.adView).loadAd(adRequest) /* Загрузка */
        findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.nav_home)

        // Jokes are stored in one asset file, separated by <hr>
        val jokeBase = this.application.assets.open("lpsh.txt").bufferedReader().use { it.readText() }
        // split always returns at least one element, so the random pick below never runs on an
        // empty range; a file with no "<hr>" becomes one joke, and a leading or trailing "<hr>"
        // yields an empty string that can be picked like any joke.
        val result: Array<String> = jokeBase.split("<hr>").toTypedArray()

        // Captured by the click listeners below, so it lives as long as this activity and is never
        // saved across recreation; the placeholder value doubles as the "nothing shown yet" check
        // for the save button.
        var ourHaha = "Тут нет шутки блин"

        findViewById<Button>(R.id.button).setOnClickListener {
            // The index is zero-based, so the label shows b + 1: with 3 jokes, "Шутка: 1/3" to
            // "Шутка: 3/3".
            val b = result.indices.random()
            // Keeps the raw text with its HTML tags, so share and save use the markup while the
            // TextView shows the rendered form.
            ourHaha=result[b]
            findViewById<TextView>(R.id.textView).text = Html.fromHtml(result[b])
            findViewById<TextView>(R.id.textView2).text="Шутка: " + (b + 1).toString() + "/"+result.size.toString()
           }
        findViewById<Button>(R.id.button2).setOnClickListener{
            val send = Intent()
            send.action = Intent.ACTION_SEND
            // Before any joke is picked, this shares the placeholder string followed by the
            // suffix.
            send.putExtra(Intent.EXTRA_TEXT,ourHaha + " // через приложение лига плохих шуток")
            send.type = "text/plain"
            // A null title still wraps the send intent in the system chooser rather than opening a
            // default app.
            val share = Intent.createChooser(send, null)
            startActivity(share)
        }
        findViewById<Button>(R.id.button3).setOnClickListener{
            if(ourHaha!="Тут нет шутки блин") {
                // Favourites are appended to one file, each prefixed with <fav>
                val file = File(baseContext.filesDir, "bfavs")
                // The whole file is read first because FileOutputStream truncates it on open; for
                // example, "<fav>A" plus a new joke B is rewritten as "<fav>A<fav>B".
                val before =
                    if (file.exists()) {
                        file.readText()
                    } else {
                        ""
                    }
                val output = FileOutputStream(file)
                output.write((before+ "<fav>" + ourHaha).toByteArray())
                output.close()
                Toast.makeText(applicationContext, "Сохранено.", Toast.LENGTH_SHORT).show()
            }
        }



        // Links the drawer to the toolbar's navigation button; syncState must follow
        // addDrawerListener so the icon matches the drawer's current state.
        val toggle = ActionBarDrawerToggle(
            this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        // Set after loadAd was called; a failed load shows only a short toast.
        findViewById<AdView>(R.id.adView).adListener = object : AdListener() {override fun onAdFailedToLoad(errorCode: Int) {Toast.makeText(applicationContext, "аааа я не могу загрузить рекламу", Toast.LENGTH_SHORT).show()}} /* Сообщение об ошибке */
    }

    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is already
     * closed.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main2, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The settings item is consumed without doing anything.
            R.id.action_settings -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * nav_home has no branch because this is the home screen, so picking it only closes the
     * drawer; returning true marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
       when (item.itemId){
            R.id.nav_about -> {
                val changeIntent = Intent(this, Main_about::class.java)
                startActivity(changeIntent)
            }
            R.id.nav_fav -> {
                val changeIntent = Intent(this, Main_fav::class.java)
                startActivity(changeIntent)
            }
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

}
