/*
 * Binds a small player bar to a view that is already inflated. It looks up the child views once,
 * when the object is built, and sends play and next taps to the two lambdas passed in. The caller
 * then pushes track details, the play state and a loading flag into the bar through its setters.
 */
package ir.dalredex.app.ui.home

import android.support.v7.widget.AppCompatImageButton
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ir.mydiet.extensions.loadImageWithGlide
import com.ir.mydiet.extensions.visible
import dm.audiostreamer.MediaMetaData
import ir.dalredex.app.R
import ir.dalredex.app.extensions.setPlayPauseIcon

class BottomPlayerHelper(private val bottomPlayerView: View, private val playClickListener: () -> Unit, private val nextClickListener: () -> Unit) {

    /**
     * These lookups run while the object is built, so the view must already hold these ids, or
     * construction fails.
     */
    private val btnPlayPause: AppCompatImageButton = bottomPlayerView.findViewById(R.id.btnPlay)
    val btnNext: AppCompatImageButton = bottomPlayerView.findViewById(R.id.btnNext)
    val txtTitle: TextView = bottomPlayerView.findViewById(R.id.txtTitle)
    val loading: ProgressBar = bottomPlayerView.findViewById(R.id.loading)
    val txtSinger: TextView = bottomPlayerView.findViewById(R.id.txtSinger)
    val imgCover: ImageView = bottomPlayerView.findViewById(R.id.imgCover)

    init {
        setListeners()
    }

    private fun setListeners() {
        btnPlayPause.setOnClickListener { playClickListener() }
        btnNext.setOnClickListener { nextClickListener() }
    }


    /**
     * Loads the cover art through Glide with the bar's own context and sets the title and artist
     * text directly.
     */
    fun showInfo(mediaMetaData: MediaMetaData) {
        imgCover.loadImageWithGlide(bottomPlayerView.context, mediaMetaData.mediaArt)
        txtTitle.text = mediaMetaData.mediaTitle
        txtSinger.text = mediaMetaData.mediaArtist
    }


    fun playPause(isPlay: Boolean) {
        btnPlayPause.setPlayPauseIcon(isPlay)
    }

    fun loading(isloading: Boolean) {
        loading.visible(isloading)
    }
}
