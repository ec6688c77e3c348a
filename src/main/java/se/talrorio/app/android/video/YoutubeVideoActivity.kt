/*
 * Shows the web page given by the "embed_url" intent extra in the layout's WebView, and finishes
 * the activity when the close button is tapped.
 */
package se.talrorio.app.android.video

import android.app.Activity
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import app.resources.ViewIds as Ids
import app.resources.LayoutIds as Layouts

class YoutubeVideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activity_youtube_video)

        // Without the extra the WebView is neither configured nor loaded, so it stays blank.
        intent.getStringExtra("embed_url")?.let { url ->
            findViewById<WebView>(Ids.webView)!!.apply {
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    // Lets media on the page start playing without a tap.
                    mediaPlaybackRequiresUserGesture = false
                    cacheMode = WebSettings.LOAD_DEFAULT
                }
                loadUrl(url)
            }
        }

        findViewById<ImageButton>(Ids.closeButton)!!.setOnClickListener {
            finish()
        }
    }

    companion object
}
