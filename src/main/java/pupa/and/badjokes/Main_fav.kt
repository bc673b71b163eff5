/*
 * Lists the favourites that Main2Activity appends to the "bfavs" file in filesDir, and lets the
 * user clear them. Each entry is stored as "<fav>" followed by the joke's raw HTML. onCreate reads
 * the file once and renders every entry into a single TextView. The clear button truncates the
 * file and blanks the view directly, so the list is never reread. A drawer offers navigation back
 * to the home and about screens.
 */
package pupa.and.badjokes

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.io.FileOutputStream

class Main_fav : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_fav)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.nav_fav)
        val toggle = ActionBarDrawerToggle(
            this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        findViewById<Button>(R.id.button4).setOnClickListener{

            // Clear all saved favourites
            val file = File(baseContext.filesDir, "bfavs")
            // Opening FileOutputStream truncates the file, so writing no bytes leaves it empty and
            // a later save in Main2Activity starts from "".
            val output = FileOutputStream(file)
            output.write("".toByteArray())
            output.close()
            Toast.makeText(applicationContext, "Так пусто...", Toast.LENGTH_SHORT).show()
            // Clears the view by hand because the file is read only once, in onCreate.
            findViewById<TextView>(R.id.textView4).text=""

        }
        // A missing file, meaning nothing has been saved yet, is treated the same as an empty one.
        val file = File(baseContext.filesDir, "bfavs")
        val before =
            if (file.exists()) {
                file.readText()
            } else {
               ""
            }

        // Each entry starts with "<fav>", so the first piece is always ""; "<fav>A<fav>B" gives
        // "", "A" and "B". Each piece is added with four newlines in front, after whatever the
        // view already holds. Joining the Spanned from Html.fromHtml to a String keeps only its
        // plain text, so tags are removed and styling is lost.
        for(v in before.split("<fav>")) {
            findViewById<TextView>(R.id.textView4).text=findViewById<TextView>(R.id.textView4).text.toString() + "\n\n\n\n" + Html.fromHtml(v)
        }
    }

    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * nav_fav has no branch because this is the favourites screen, so choosing it only closes the
     * drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId){
            R.id.nav_home -> {
                val changeIntent = Intent(this, Main2Activity::class.java)
                startActivity(changeIntent)
            }
            R.id.nav_about -> {
                val changeIntent = Intent(this, Main_about::class.java)
                startActivity(changeIntent)
            }
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

}
