/*
 * Shows a page offering SD cards from a shop. The close button and back navigation both leave with
 * a slide animation. The go button asks EasyOnlineRequestHandler for a logged-in shop URL, built
 * from the stored username and hashed password and a product key chosen by the sdCardType extra.
 * It opens the returned URL in a browser, or a fixed shop page if the request fails.
 */
package nl.daldevio.android.cameras.recordings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.util.Utils
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineRequestHandler

class GoToShopActivity : CamerasBaseActivity() {

    /**
     * 1 selects the "cl4" product key and any other value selects "cl10"; it stays 1 when the
     * intent carries no extra.
     */
    private var sdCardType = 1

    private var ivClose: ImageView? = null
    private var btnGo: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_to_shop)

        sdCardType = intent.getIntExtra("sdCardType", 1)

        ivClose = findViewById(R.id.ivClose)
        ivClose?.setOnClickListener {
            onBackPressed()
        }

        btnGo = findViewById(R.id.btnGo)
        // Missing stored credentials are sent as empty strings rather than stopping the request.
        btnGo?.setOnClickListener {
            EasyOnlineRequestHandler.getShopLoginUrlLocale(
                App.instance?.settings?.username ?: "",
                App.instance?.settings?.hashedPassword ?: "",
                "daldevio-cameras",
                "shop-sd-card-" + (if (sdCardType == 1) "cl4" else "cl10"),
                Utils.currentSupportedLocale,
                { response ->
                    navigateToUrl(this, response.url)
                },
                { error ->
                    Log.d("GoToShopActivity", "Error: $error")
                    navigateToUrl(
                        this,
                        "https://www.vendor.example/shop/cameras-shop"
                    )
                }
            )
        }
    }

    /**
     * startActivity throws when no installed app handles ACTION_VIEW for the URL, and the user
     * then gets a toast instead of a crash.
     */
    private fun navigateToUrl(activity: GoToShopActivity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()

            Toast.makeText(
                activity,
                "No web browser app available to handle redirect request.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The close button also calls this, so both exits use the same slide-out transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }
}
