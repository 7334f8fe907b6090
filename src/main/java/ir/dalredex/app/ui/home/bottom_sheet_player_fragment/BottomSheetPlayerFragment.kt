/*
 * Shows a full player screen and turns its taps into calls on lambdas that the host supplies. The
 * host must call setListeners before any tap, then updates the display through showInfo,
 * playPause, loading, the time texts and the progress setters. The repeat and shuffle state live
 * here: each tap advances the local value, updates the icon and reports the new value to the host.
 * The seek bar reports a position only when a drag ends.
 */
package ir.dalredex.app.ui.home.bottom_sheet_player_fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.ir.mydiet.extensions.loadImageWithGlide
import com.ir.mydiet.extensions.visible
import dm.audiostreamer.MediaMetaData
import dm.audiostreamer.RepeatType
import ir.dalredex.app.R
import ir.dalredex.app.data.model.Artist
import ir.dalredex.app.extensions.setPlayPauseIcon
import ir.dalredex.app.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_bottom_sheet_player.*

class BottomSheetPlayerFragment: BaseFragment() {
    // Starts at NONE and changes only when the repeat button is tapped; each new value is passed
    // to repeatClickListener.
    var repeatType: RepeatType = RepeatType.NONE
    // Flipped by the shuffle button; setShuffleIcon reads it to pick the icon.
    var isShuffleEnable: Boolean = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       return   inflater.inflate(R.layout.fragment_bottom_sheet_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnPlay.setOnClickListener {
            playClickListener.invoke()
        }

        btnPrev.setOnClickListener {
            prevClickListener.invoke()
        }
        btnNext.setOnClickListener {
            nextClickListener.invoke()
        }
        btnRepeat.setOnClickListener {
            // The icon shown is the one for the state being switched to
            when(repeatType){
                RepeatType.NONE->{
                    btnRepeat.setImageResource(R.drawable.ic_repeat)
                }
                RepeatType.ALL->{
                    btnRepeat.setImageResource(R.drawable.repeat_single)
                }
                RepeatType.SINGLE->{
                    btnRepeat.setImageResource(R.drawable.ic_repeat_disabled)
                }
            }
            repeatType = getNextRepeatType(repeatType)
            repeatClickListener.invoke(repeatType)
        }
        btnShuffle.setOnClickListener {
            isShuffleEnable = !isShuffleEnable
            setShuffleIcon()
            shuffleClickListener.invoke(isShuffleEnable)
        }
        // Only onStopTrackingTouch forwards the position, so one drag gives one callback with the
        // final value rather than one per step.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBarChangeListener.invoke(seekBar.progress)
            }
        })
    }

    // Cycles from NONE to ALL to SINGLE and back to NONE. Starting from NONE, the first tap
    // reports ALL, the second SINGLE and the third NONE.
    private fun getNextRepeatType(repeatType: RepeatType): RepeatType {
       return when(repeatType){
            RepeatType.NONE -> RepeatType.ALL
            RepeatType.ALL -> RepeatType.SINGLE
            RepeatType.SINGLE -> RepeatType.NONE
        }
    }

    // Public, so the host can set isShuffleEnable and then bring the icon in line with it.
    fun setShuffleIcon() {
        if (isShuffleEnable){
            btnShuffle.setImageResource(R.drawable.ic_shuffle)
        }else{
            btnShuffle.setImageResource(R.drawable.ic_shuffle_disabled)
        }
    }


    // These are lateinit, so a tap before setListeners has run throws
    // UninitializedPropertyAccessException.
    private lateinit var playClickListener: () -> Unit
    private lateinit var prevClickListener: () -> Unit
    private lateinit var nextClickListener: () -> Unit
    private lateinit var seekBarChangeListener: (Int) -> Unit
    private lateinit var shuffleClickListener: (Boolean) -> Unit
    private lateinit var repeatClickListener: (RepeatType) -> Unit
    private lateinit var artistClickListener: (Artist) -> Unit

    fun setListeners(playClickListener: () -> Unit, nextClickListener: () -> Unit, prevClickListener: () -> Unit, shuffleClickListener: (Boolean) -> Unit, repeatClickListener: (RepeatType) -> Unit, seekBarChangeListener: (Int) -> Unit, artistClickListener: (Artist) -> Unit) {
        this.playClickListener = playClickListener
        this.nextClickListener = nextClickListener
        this.prevClickListener = prevClickListener
        this.seekBarChangeListener = seekBarChangeListener
        this.shuffleClickListener = shuffleClickListener
        this.repeatClickListener = repeatClickListener
        this.artistClickListener = artistClickListener
    }

    // Cover art loads only while the fragment has a context; the text fields are set either way.
    fun showInfo(mediaMetaData: MediaMetaData) {
        context?.let { imgCover.loadImageWithGlide(it, mediaMetaData.mediaArt) }
        txtSongTitle.text = mediaMetaData.mediaTitle
        txtSinger.text = mediaMetaData.mediaArtist
    }


    fun playPause(isPlay: Boolean) {
        btnPlay.setPlayPauseIcon(isPlay)
    }

    fun loading(isloading: Boolean) {
        loading.visible(isloading)
    }

    fun setCurrentTimeText(timeString: String) {
        txtCurrentTime.text = timeString
    }

    // Sets max before progress so the new value is not clamped against the old maximum.
    // seekBar.min exists only from API 26, so on older devices the lower bound stays 0 and the min
    // argument is ignored.
    fun updateProgress(min: Int, value: Int,max: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.min = min
        }
        seekBar.max = max
        seekBar.progress = value
    }

    fun setMaxTimeText(timeString: String?) {
        txtTotalTime.text = timeString
    }

    // Unlike updateProgress, this keeps the current bounds, so the SeekBar clamps any value
    // outside them.
    fun setProgress(progress: Int) {
        seekBar.progress = progress
    }

}
