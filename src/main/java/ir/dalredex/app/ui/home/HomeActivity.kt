/*
 * Hosts the main screen: a holder for browsing and search fragments, a toolbar with text and voice
 * search, and a sliding panel holding a compact player bar and a full player fragment. User
 * actions from fragments and both player views go to the injected MusicPlayer. The player reports
 * back through the CurrentSessionCallback methods, which drive showMediaInfo, the time labels and
 * the play, pause and loading icons. currentSong is shared state: its duration string feeds the
 * progress bar and time text. onCreate must set the layout and inject before the init steps run.
 */
package ir.dalredex.app.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView

import co.ronash.pushe.Pushe

import com.ir.iseema.extensions.toJson
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.evdalin.winu.util.DialogManager
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import dm.audiostreamer.CurrentSessionCallback
import dm.audiostreamer.MediaMetaData

import ir.dalredex.app.R
import ir.dalredex.app.constants.Cache
import ir.dalredex.app.constants.Constants
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.data.model.Artist
import ir.dalredex.app.data.model.Track
import ir.dalredex.app.extensions.addFragment
import ir.dalredex.app.extensions.removeFragment
import ir.dalredex.app.helpers.MusicPlayer
import ir.dalredex.app.ui.album.AlbumFragment
import ir.dalredex.app.ui.artist.ArtistFragment
import ir.dalredex.app.ui.base.BaseActivity
import ir.dalredex.app.ui.home.bottom_sheet_player_fragment.BottomSheetPlayerFragment
import ir.dalredex.app.ui.list.MusicListFragment
import ir.dalredex.app.ui.main.MainFragment
import ir.dalredex.app.ui.settings.SettingsActivity
import ir.dalredex.app.util.MyLogger
import ir.dalredex.app.util.SharedPrefsHelper

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity(),
    MainFragment.OnMainFragmentInteractionListener,
    CurrentSessionCallback,
    MusicListFragment.OnMusicListFragmentInteractionListener,
    ArtistFragment.OnArtistFragmentInteractionListener {

    // Mirrors the sliding panel, set only in onPanelStateChanged; onBackPressed reads it to decide
    // whether back collapses the player.
    var isExpanded = false

    @Inject
    lateinit var musicPlayer: MusicPlayer
    @Inject
    lateinit var sharedPrefsHelper: SharedPrefsHelper
    // A var because initFragments swaps in the fragment manager's restored instance after the
    // activity is recreated.
    private var bottomSheetPlayerFragment = BottomSheetPlayerFragment()
    // Set to true by playMusic and flipped by playPause; the icons are driven by
    // updatePlaybackState instead.
    private var isPlay = false

    // One instance is reused for every search, so onSearchViewShown must check the fragment
    // manager before adding it again.
    val searchListFragment = MusicListFragment.newInstance(true)
    // Set by showMediaInfo; setPGTime and setMaxTime read its duration, and updatePlaybackState
    // writes the new state into it.
    var currentSong: MediaMetaData? = null
    private var bottomPlayerHelper: BottomPlayerHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Injection comes after setContentView and before the init steps, because the player
        // listeners and onStart use musicPlayer.
        activityComponent().inject(this)
        initToolbar()
        initFragments()
        initBottomPlayerHelper()
        // Runs after initFragments so the listeners go on the restored player fragment when the
        // activity is recreated, not on the discarded new one.
        initBottomSheetPlayerFragment()
        subPusheChannel()
    }

    private fun initFragments() {
        val fragment = MainFragment.newInstance()
        setupBottomSheetPlayer(bottomSheetPlayerFragment)
        // A recreated activity gets its fragments back from the fragment manager, so the restored
        // player is used and nothing is added again.
        val restored = supportFragmentManager.findFragmentById(R.id.bottom_sheet_player_holder)
        if (restored is BottomSheetPlayerFragment) {
            bottomSheetPlayerFragment = restored
            // Returning here also skips adding MainFragment, since the restored fragment holder
            // already has its content.
            return
        }
        addFragment(bottomSheetPlayerFragment, R.id.bottom_sheet_player_holder)
        addFragment(fragment, R.id.fragment_holder)
    }

    private fun initToolbar() {
        search_view.setVoiceSearch(true)
        btnSearch.setOnClickListener {
            expandCollapsePlayer(false)
            // The search view opens 500 ms after the collapse is requested, so the two panel
            // changes do not happen at the same time.
            Handler().postDelayed({
                search_view.showSearch(true)
            }, 500)
        }
        search_view.findViewById<View>(R.id.action_voice_btn).setOnClickListener {
            onVoiceClicked()
        }
        btnSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        search_view.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    // The reused search fragment runs the query; onSearchViewShown has already
                    // added it when the view opened.
                    searchListFragment.search(it)
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
        search_view.findViewById<View>(R.id.action_up_btn).setOnClickListener {
            search_view.closeSearch()
            // Removing the fragment on the up button lets the next onSearchViewShown add it fresh.
            removeFragment(searchListFragment)
        }
        search_view.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {
                val fragmentManager = supportFragmentManager
                if (!fragmentManager.fragments.contains(searchListFragment)) {
                    this@HomeActivity.addFragment(searchListFragment, R.id.fragment_holder, R.anim.enter_from_bottom, R.anim.exit_to_bottom, true)
                }
            }

            override fun onSearchViewClosed() {
            }
        })

        btnInvite.setOnClickListener {
            DialogManager.Builder(this)
                .setLayout(R.layout.invite_dialog_layout)
                .setPositiveButton(R.string.share, object : DialogManager.DialogClickListener {
                    override fun onClick(dialogManager: DialogManager) {
                        vas3G.invite(this@HomeActivity, "اپ گرامافون رو نصب کن.", sharedPrefsHelper.get(Cache.IMEI, null))
                    }
                })
                .setCancelable(true)
                .show()
        }
    }

    private fun onVoiceClicked() {
        val i = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        i.putExtra("android.speech.extra.LANGUAGE_MODEL", "fa-IR")
        i.putExtra("android.speech.extra.LANGUAGE", "fa-IR")
        i.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", "fa-IR")
        i.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", "fa-IR")
        // Only one transcription is requested; onActivityResult uses just the first entry.
        i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)

        // The same 9999 code is what onActivityResult matches to recognise this result.
        startActivityForResult(i, 9999)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.let {
            if (resultCode != Activity.RESULT_CANCELED
                && requestCode == 9999
                && resultCode == Activity.RESULT_OK
            ) {
                val result = it.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (result != null && result.size > 0) {
                    val voice = result[0]
                    if (!TextUtils.isEmpty(voice)) {
                        // Submitting the spoken text reaches onQueryTextSubmit, so voice and typed
                        // queries take the same search path.
                        search_view.setQuery(voice, true)
                    }
                }
            } else {
                // Other results are passed to super, but only when data is non-null.
                super.onActivityResult(requestCode, resultCode, it)
            }
        }
    }

    // Called from onStart, so a song already loaded in the player is shown again when the activity
    // returns to the foreground.
    private fun checkIsPlaying() {
        if (musicPlayer.hasMusic) {
            val media = musicPlayer.currentSong
            media?.let { showMediaInfo(it) }
        }
    }

    private fun initBottomPlayerHelper() {
        // Dragging stays off until showMediaInfo enables it, so the panel can't be opened before a
        // song has been shown.
        slide_panel.setTouchEnabled(false)
        bottom_sheet.setOnClickListener { expandCollapsePlayer(true) }
        bottomPlayerHelper = BottomPlayerHelper(
            bottom_sheet, {
                playPause()
            }, {
                musicPlayer.playNextSong()
            }
        )
    }

    private fun initBottomSheetPlayerFragment() {
        bottomSheetPlayerFragment.setListeners(
            { playPause() },
            { musicPlayer.playNextSong() },
            { musicPlayer.playPrevSong() },
            { enable -> musicPlayer.enableShuffle(enable) },
            { type -> musicPlayer.changeRepeatType(type) },
            { time -> musicPlayer.seekTo(time) },
            { artist -> onArtistSelect(artist) }
        )
    }

    // The activity is handed to the player before checkIsPlaying reads musicPlayer.hasMusic.
    override fun onStart() {
        super.onStart()
        musicPlayer.onStart(this)
        checkIsPlaying()
    }

    override fun onStop() {
        super.onStop()
        musicPlayer.onStop()
    }

    override fun onFullListClick() {
        addFragment(MusicListFragment.newInstance(false), R.id.fragment_holder, R.anim.enter_from_bottom, R.anim.exit_to_bottom, true)
    }

    private fun setupBottomSheetPlayer(bottomSheetPlayerFragment: BottomSheetPlayerFragment) {
        slide_panel.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                updateCollapseButton(slideOffset)
                // The compact player stays visible through the first 30% of the slide and is
                // hidden once the panel is further open.
                if (slideOffset <= 0.3f) {
                    collapse_player.visibility = View.VISIBLE
                } else {
                    collapse_player.visibility = View.GONE
                }
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
                // Any state except EXPANDED, including dragging or collapsed, counts as not
                // expanded.
                isExpanded = newState == SlidingUpPanelLayout.PanelState.EXPANDED
            }
        })
        btnCollapse.setOnClickListener { expandCollapsePlayer(false) }
    }

    fun updateCollapseButton(slideOffset: Float) {
        // The arrow turns from 90° when collapsed (offset 0) to 270° when fully open (offset 1)
        // and fades in over the same range; at offset 0.5 it is at 180° with alpha 0.5.
        btnCollapse?.rotation = 180F * slideOffset + 90F
        btnCollapse?.alpha = slideOffset
    }

    override fun onAlbumSelected(album: Album, image: ImageView) {
        val fragment = AlbumFragment.newInstance(album.toJson())
        fragment.listener = object :
            AlbumFragment.OnAlbumFragmentInteractionListener {
            override fun onArtistClick(artist: Artist) {
                onArtistSelect(artist)
            }

            override fun onSongPlayClick(tracks: List<Track>, position: Int, isShuffle: Boolean) {
                // On a shuffle start the player's shuffle flag and the full player's icon are set
                // together, so the two stay in step, and the full player is opened.
                if (isShuffle) {
                    musicPlayer.enableShuffle(true)
                    bottomSheetPlayerFragment.isShuffleEnable = true
                    bottomSheetPlayerFragment.setShuffleIcon()
                    expandCollapsePlayer(true)
                }
                playMusic(tracks, position, album)
            }

        }
        addFragment(fragment, R.id.fragment_holder, R.anim.enter_from_bottom, R.anim.exit_to_bottom, true)
    }

    fun onArtistSelect(artist: Artist) {
        addFragment(ArtistFragment.newInstance(artist.toJson()), R.id.fragment_holder, R.anim.enter_from_bottom, R.anim.exit_to_bottom, true)
    }

    fun playMusic(tracks: List<Track>, position: Int, album: Album) {
        // The playlist must be set first because position indexes into the tracks just passed.
        musicPlayer.setPlaylist(tracks, album)
        musicPlayer.playMusic(position)
        isPlay = true
    }

    private fun playPause() {
        // The local flag is flipped without checking the player, so it can drift from the real
        // state; the icons follow updatePlaybackState.
        isPlay = !isPlay
        musicPlayer.playPause()
    }

    private fun showMediaInfo(media: MediaMetaData) {
        slide_panel.setTouchEnabled(true)
        currentSong = media
        bottomSheetPlayerFragment.updateProgress(
            0, 0, Integer.parseInt(media.mediaDuration) * 1000
        )
        setPGTime(0)
        setMaxTime()
        loadSongDetails(media)
        // The icon comes from the state stored in the metadata, so a song shown while paused gets
        // the play icon.
        setPlayPauseIcon(media.playState == PlaybackStateCompat.STATE_PLAYING)

    }

    private fun setPlayPauseIcon(isPlay: Boolean) {
        bottomSheetPlayerFragment.playPause(isPlay)
        bottomPlayerHelper?.playPause(isPlay)

    }

    private fun loadSongDetails(media: MediaMetaData) {
        bottomSheetPlayerFragment.showInfo(media)
        bottomPlayerHelper?.showInfo(media)
    }

    override fun currentSeekBarPosition(progress: Int) {
        setPGTime(progress)
    }

    override fun playSongComplete() {
    }

    // Next, current and previous callbacks all redraw the player through showMediaInfo with the
    // song the player reports.
    override fun playNext(indexP: Int, currentAudio: MediaMetaData) {
        showMediaInfo(currentAudio)
    }

    override fun updatePlaybackState(state: Int) {
        currentSong?.setPlayState(state)
        // NONE only logs, and any state not listed here changes nothing; BUFFERING shows the
        // loading indicator with the play icon.
        when (state) {
            PlaybackStateCompat.STATE_NONE -> MyLogger.d("Player State = NONE")
            PlaybackStateCompat.STATE_STOPPED -> {
                MyLogger.d("Player State = STOPPED")
                changePlayerLayout(false, false)
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                MyLogger.d("Player State = PAUSED")
                changePlayerLayout(false, false)
            }
            PlaybackStateCompat.STATE_PLAYING -> {
                MyLogger.d("Player State = PLAYING")
                changePlayerLayout(true, false)
            }
            PlaybackStateCompat.STATE_BUFFERING -> {
                changePlayerLayout(false, true)
                MyLogger.d("Player State = BUFFERING")
            }
        }

    }

    // Both player views get the same icon and loading flags, so the compact bar and the full
    // player always agree.
    fun changePlayerLayout(isPlay: Boolean, isLoading: Boolean) {
        bottomSheetPlayerFragment.playPause(isPlay)
        bottomPlayerHelper?.playPause(isPlay)
        bottomPlayerHelper?.loading(isLoading)
        bottomSheetPlayerFragment.loading(isLoading)

    }

    override fun playCurrent(indexP: Int, currentAudio: MediaMetaData) {
        showMediaInfo(currentAudio)
    }

    override fun playPrevious(indexP: Int, currentAudio: MediaMetaData) {
        showMediaInfo(currentAudio)
    }

    private fun setPGTime(progress: Int) {
        try {
            var time = "00.00"
            if (currentSong != null) {
                val convertedTime = progress.toLong()
                val maxTime = currentSong?.mediaDuration

                if (maxTime == null) {
                    // progress is in milliseconds and becomes whole seconds, e.g. 95000 gives 95
                    // and the text "01:35".
                    time = DateUtils.formatElapsedTime((progress / 1000).toLong())
                } else {
                    // When progress equals the parsed duration the text is left at "00.00".
                    if (convertedTime != java.lang.Long.parseLong(maxTime)) {
                        time = DateUtils.formatElapsedTime((progress / 1000).toLong())
                    }
                }
            }
            bottomSheetPlayerFragment.setCurrentTimeText(time)
            bottomSheetPlayerFragment.setProgress(progress)
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        }

    }

    private fun setMaxTime() {

        try {

            val maxTime = DateUtils.formatElapsedTime(
                java.lang.Long.parseLong(currentSong?.mediaDuration)
            )

            bottomSheetPlayerFragment.setMaxTimeText(maxTime)

        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // An open player takes priority and consumes back; only when it is collapsed does back
        // reach the search or the default handling.
        if (isExpanded) {
            expandCollapsePlayer(false)
        } else if (search_view.isSearchOpen) {
            search_view.closeSearch()
            // Closing the search still runs the default back handling as well.
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    private fun subPusheChannel() {
        // Subscribes the device to the push channel named by Constants.campain.
        Pushe.subscribe(this, Constants.campain)
    }

    fun expandCollapsePlayer(expand: Boolean) {
        // Setting panelState animates the panel, and onPanelStateChanged then updates isExpanded.
        slide_panel.panelState =
            if (expand) SlidingUpPanelLayout.PanelState.EXPANDED else SlidingUpPanelLayout.PanelState.COLLAPSED
    }
}
