/*
 * Shows a banner ad and a share button whose text is only a fixed suffix, because this screen has
 * no joke to send. Ad setup matches Main2Activity: initialize MobileAds, build a request, load it
 * into the AdView, and attach a listener.
 */
package pupa.and.badjokes

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<TextView>(R.id.textView).gravity = Gravity.CENTER
        MobileAds.initialize( this) {}
        val adRequest = AdRequest.Builder().build()
        MobileAds.initialize( this) {}
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
        // The shared text has no joke in it, only the fixed line, and it opens the system chooser
        // with no title.
        findViewById<Button>(R.id.button2).setOnClickListener{
                val send = Intent()
                send.action = Intent.ACTION_SEND
                send.putExtra(Intent.EXTRA_TEXT," // через приложение с анекдотами")
                send.type = "text/plain"
                val share = Intent.createChooser(send, null)
                startActivity(share)
        }
        findViewById<Button>(R.id.button3).setOnClickListener {
        }



        // Of these callbacks, only a failed load shows feedback, as a short toast; the others
        // leave the screen unchanged.
        findViewById<AdView>(R.id.adView).adListener = object : AdListener() {
            override fun onAdLoaded() {
            }
            override fun onAdFailedToLoad(errorCode: Int) {
                Toast.makeText(applicationContext, "аааа я не могу загрузить рекламу", Toast.LENGTH_SHORT).show()
            }
            override fun onAdOpened() {
            }
            override fun onAdClicked() {
            }
            override fun onAdLeftApplication() {
            }
            override fun onAdClosed() {
            }
        }
    }
}
