/*
 * Drives the player inside HomeActivity under Robolectric: a track tapped in an album plays and
 * shows in the bottom bar, the expanded sheet and a notification, and the bar and sheet buttons
 * pause, skip, shuffle, repeat and seek. openAlbum runs before each test, stubbing
 * ShadowMediaPlayer so every source is recorded in played and lasts 60 s, then opening the first
 * new album from MainFragment and keeping its tracks. The bar and sheet are looked up fresh on
 * each access, and finishTrack runs the clock past a track's end.
 */
package ir.dalredex.app

import android.app.NotificationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import ir.dalredex.app.data.model.Track
import ir.dalredex.app.ui.album.AlbumFragment
import ir.dalredex.app.ui.album.TrackListAdapter
import ir.dalredex.app.ui.home.HomeActivity
import ir.dalredex.app.ui.home.bottom_sheet_player_fragment.BottomSheetPlayerFragment
import ir.dalredex.app.ui.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    @get:Rule
    val appRule = AppRule()
    /**
     * Every data source the player is handed, in order; size counts loads and last() is the source
     * now playing.
     */
    private val played = mutableListOf<DataSource>()
    private lateinit var home: HomeActivity
    private lateinit var album: AlbumFragment
    private lateinit var tracks: List<Track>

    /** Home with the newest album (three tracks) open; every track lasts a minute. */
    @Before
    fun openAlbum() {
        // MediaInfo(60_000, 0) gives each source 60 000 ms and no preparation delay, so prepare
        // completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(60_000, 0) }
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val newAlbums = home.supportFragmentManager.fragments.filterIsInstance<MainFragment>()[0].view!!.findViewById<RecyclerView>(R.id.listNewAlbums)
        idleUntil("new albums") { newAlbums.adapter != null }
        // Position 0 of the new albums list is the newest album.
        newAlbums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        album = home.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>()[0]
        val list = album.view!!.findViewById<RecyclerView>(R.id.listTracks)
        idleUntil("the tracks") { list.adapter != null }
        // Tracks come from the adapter, so asserts follow whatever the album actually listed.
        tracks = (list.adapter as TrackListAdapter).tracks
        idle()
    }

    /**
     * Fails with an index error if no BottomSheetPlayerFragment is attached.
     */
    private val sheet get() = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetPlayerFragment>()[0].view!!
    private val bar get() = home.findViewById<View>(R.id.bottom_sheet)

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * Icons are compared by the resource id their drawable was created from.
     */
    private fun icon(root: View, id: Int) = shadowOf(root.findViewById<ImageView>(id).drawable).createdFromResId
    private fun title() = text(bar, R.id.txtTitle)

    private fun play(position: Int) {
        val list = album.view!!.findViewById<RecyclerView>(R.id.listTracks)
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled in and laid out before the click.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * 61 s is one second past the 60 s every source reports, so the track has reached its end.
     */
    private fun finishTrack() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

    @Test
    fun aTappedTrackPlaysAndShowsInTheBarTheSheetAndTheNotification() {
        // Before anything plays the panel ignores drags; once a track is loaded it accepts them.
        assertTrue(!home.findViewById<SlidingUpPanelLayout>(R.id.slide_panel).isTouchEnabled)
        play(1)
        // The spinner shows from the tap until the source is prepared, and is hidden afterwards.
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.loading).visibility)
        idle()
        assertEquals(DataSource.toDataSource(tracks[1].url), played.last())
        assertEquals(tracks[1].name, title())
        assertEquals("آوا رستگار", text(bar, R.id.txtSinger))
        assertEquals(tracks[1].name, text(sheet, R.id.txtSongTitle))
        // Total time comes from the track's own minutes and seconds, not the 60 s the player
        // reports; for 3 min 7 s that is 187 s, shown as "03:07".
        val seconds = tracks[1].durationMinutes!!.toLong() * 60 + tracks[1].durationSeconds!!.toLong()
        assertEquals(android.text.format.DateUtils.formatElapsedTime(seconds), text(sheet, R.id.txtTotalTime))
        assertTrue(bar.findViewById<View>(R.id.imgCover).tag != null)
        assertEquals(View.INVISIBLE, bar.findViewById<View>(R.id.loading).visibility)
        assertEquals(R.drawable.ic_pause, icon(bar, R.id.btnPlay))
        assertEquals(R.drawable.ic_pause, icon(sheet, R.id.btnPlay))
        assertTrue(home.findViewById<SlidingUpPanelLayout>(R.id.slide_panel).isTouchEnabled)

        // Exactly one notification must exist; its content intent reopens HomeActivity with the
        // "openplayer" action.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(tracks[1].name, notification.extras.getString("android.title"))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, open.component!!.className)
        assertEquals("openplayer", open.action)
    }

    @Test
    fun pauseResumeNextPreviousAndShuffle() {
        play(0)
        idle()
        // Pause from the bar and resume from the sheet act on one player; played staying at one
        // shows resuming reuses the prepared source instead of loading it again.
        bar.findViewById<View>(R.id.btnPlay).performClick()
        assertEquals(R.drawable.ic_play_blue, icon(bar, R.id.btnPlay))
        sheet.findViewById<View>(R.id.btnPlay).performClick()
        idle()
        assertEquals(R.drawable.ic_pause, icon(sheet, R.id.btnPlay))
        assertEquals(1, played.size)

        bar.findViewById<View>(R.id.btnNext).performClick()
        idle()
        assertEquals(tracks[1].name, title())
        sheet.findViewById<View>(R.id.btnPrev).performClick()
        idle()
        assertEquals(tracks[0].name, title())
        // Going back reloads track 0's source rather than only changing the title.
        assertEquals(DataSource.toDataSource(tracks[0].url), played.last())

        sheet.findViewById<View>(R.id.btnShuffle).performClick()
        assertEquals(R.drawable.ic_shuffle, icon(sheet, R.id.btnShuffle))
        // With three tracks and shuffle on, every Next must land on a different title, so shuffle
        // never picks the current track.
        repeat(5) {
            val before = title()
            sheet.findViewById<View>(R.id.btnNext).performClick()
            idle()
            assertNotEquals(before, title())
        }
        sheet.findViewById<View>(R.id.btnShuffle).performClick()
        assertEquals(R.drawable.ic_shuffle_disabled, icon(sheet, R.id.btnShuffle))
    }

    @Test
    fun repeatCyclesAndDecidesWhatFollowsTheLastTrack() {
        play(2)
        idle()
        // With repeat off, when the last track ends it stays on that track and stops.
        finishTrack()
        assertEquals(tracks[2].name, title())
        assertEquals(R.drawable.ic_play_blue, icon(bar, R.id.btnPlay))

        val repeatButton = sheet.findViewById<View>(R.id.btnRepeat)
        // The first click enables repeat-all: the last track's end wraps to track 0 and playback
        // continues.
        repeatButton.performClick()
        assertEquals(R.drawable.ic_repeat, icon(sheet, R.id.btnRepeat))
        play(2)
        idle()
        finishTrack()
        assertEquals(tracks[0].name, title())
        assertEquals(R.drawable.ic_pause, icon(bar, R.id.btnPlay))

        // The second click repeats one track: count is taken before the end, played grows by
        // exactly one, and the new source equals played[count - 1], the one that just ended.
        repeatButton.performClick()
        assertEquals(R.drawable.repeat_single, icon(sheet, R.id.btnRepeat))
        val count = played.size
        finishTrack()
        assertEquals(tracks[0].name, title())
        assertEquals(count + 1, played.size)
        assertEquals(played[count - 1], played.last())

        // A third click turns repeat off again, so the button cycles through three states.
        repeatButton.performClick()
        assertEquals(R.drawable.ic_repeat_disabled, icon(sheet, R.id.btnRepeat))
    }

    @Test
    fun theAlbumShuffleButtonExpandsThePlayerAndPlaysShuffled() {
        album.view!!.findViewById<View>(R.id.btnShuffle).performClick()
        // The panel slides through a scroller that advances while the view is drawn, so 40 rounds
        // of 20 ms of clock, each followed by drawing the window into an off-screen bitmap, give
        // it 800 ms to open fully.
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            home.window.decorView.draw(frame)
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, home.findViewById<SlidingUpPanelLayout>(R.id.slide_panel).panelState)
        assertEquals(R.drawable.ic_shuffle, icon(sheet, R.id.btnShuffle))
        // Shuffle starts on some track of the album, but which one isn't fixed.
        assertTrue(tracks.any { it.name == title() })
        assertTrue(home.isExpanded)
    }

    @Test
    fun anEmptyAlbumOffersNoPlayAndListsArrivingAfterTheViewsAreGoneAreDropped() {
        album.showTracks(emptyList())
        // An empty list hides play and shuffle; INVISIBLE and GONE are both accepted.
        assertNotEquals(View.VISIBLE, album.view!!.findViewById<View>(R.id.btnPlay).visibility)
        assertNotEquals(View.VISIBLE, album.view!!.findViewById<View>(R.id.btnShuffle).visibility)

        val main = home.supportFragmentManager.fragments.filterIsInstance<MainFragment>()[0]
        // Detaching destroys both fragments' views; results delivered after that must be ignored,
        // and the test passes by not throwing.
        home.supportFragmentManager.beginTransaction().detach(album).detach(main).commitNow()
        album.showTracks(tracks)
        main.showNewAlbums(emptyList())
        main.showTopAlbums(emptyList())
    }

    @Test
    fun seekingMovesThePositionAndTheTime() {
        play(0)
        idle()
        val seekBar = sheet.findViewById<SeekBar>(R.id.seekBar)
        // Setting progress from code fires no onStopTrackingTouch, so the test calls the listener
        // as the end of a drag would; 30 000 ms shows as "00:30".
        seekBar.progress = 30_000
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        idle()
        assertEquals("00:30", text(sheet, R.id.txtCurrentTime))
        assertEquals(30_000, seekBar.progress)
        // Two seconds of clock later the time reads "00:32", so the current time keeps updating
        // while the track plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("00:32", text(sheet, R.id.txtCurrentTime))
    }

    @Test
    fun aNewHomeShowsTheLoadedTrackAtOnce() {
        play(1)
        idle()
        // A second HomeActivity shows the loaded track as soon as it is set up, so player state
        // outlives the first screen.
        val second = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(tracks[1].name, second.findViewById<View>(R.id.bottom_sheet).findViewById<TextView>(R.id.txtTitle).text.toString())
    }
}
