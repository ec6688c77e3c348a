/*
 * Plays one video, given by the "video_url" intent extra, in a Media3 ExoPlayer attached to the
 * layout's PlayerView. onCreate only sets up the view and the close button. The player itself is
 * built by initializePlayer when the activity starts or resumes, and released when it pauses or
 * stops. A null player field marks that none exists.
 */
package se.talrorio.app.android.video

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.resources.ViewIds as Ids
import app.resources.LayoutIds as Layouts

class ExoPlayerActivity : Activity() {
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activity_exo_player)

        playerView = findViewById<PlayerView>(Ids.playerView)?.apply {
            controllerAutoShow = false
            setShowNextButton(false)
            setShowPreviousButton(false)
            setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
        }

        playerView?.findViewById<View>(androidx.media3.ui.R.id.exo_settings)?.apply {
            visibility = View.GONE
        }

        findViewById<ImageButton>(Ids.closeButton)!!.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        initializePlayer()
        playerView?.onResume()
    }

    override fun onResume() {
        super.onResume()
        // Because initializePlayer returns early when a player exists, the onStart call and this
        // one create only one player; after onPause releases it, this call builds a new one.
        initializePlayer()
        playerView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        playerView?.onPause()
        releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        playerView?.onPause()
        releasePlayer()
    }

    private fun initializePlayer() {
        if (player == null) {
            player = ExoPlayer.Builder(this).build()
            // Without this extra the player is still built and attached, but has no media.
            intent.getStringExtra("video_url")?.let { url ->
                val mediaItem = MediaItem.fromUri(url)
                player?.apply {
                    setMediaItem(mediaItem)
                    prepare()
                    play()
                }
            }
            playerView?.player = player
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    companion object
}
