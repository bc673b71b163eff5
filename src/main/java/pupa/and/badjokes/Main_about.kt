/*
 * Inflates activity_main_about as the whole screen; the activity keeps no state and handles no
 * input.
 */
package pupa.and.badjokes

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * About screen: a short text about the app.
 */
class Main_about : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_about)
    }
}
