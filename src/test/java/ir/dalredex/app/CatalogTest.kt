/*
 * Robolectric tests that drive HomeActivity through its album, artist, list and search screens,
 * and run SyncService, using the data AppRule's server returns. Each test gets a new HomeActivity
 * from startHome. The private helpers pick the last fragment of a type, look up its views, read
 * album ids from an AlbumAdapter and scroll a grid to its end.
 */
package ir.dalredex.app

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.speech.RecognizerIntent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.malinskiy.superrecyclerview.SuperRecyclerView
import ir.dalredex.app.data.SyncService
import ir.dalredex.app.ui.album.AlbumFragment
import ir.dalredex.app.ui.album.TrackListAdapter
import ir.dalredex.app.ui.artist.ArtistFragment
import ir.dalredex.app.ui.home.HomeActivity
import ir.dalredex.app.ui.home.bottom_sheet_player_fragment.BottomSheetPlayerFragment
import ir.dalredex.app.ui.list.MusicListFragment
import ir.dalredex.app.ui.main.AlbumAdapter
import ir.dalredex.app.ui.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @get:Rule
    val appRule = AppRule()
    private lateinit var home: HomeActivity

    @Before
    fun startHome() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * The last fragment of type T in the manager's list, or null if there is none.
     */
    private inline fun <reified T : Fragment> shown(): T? =
            home.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

    /**
     * Empty while no adapter is set, so a comparison made before loading sees an empty list
     * instead of failing.
     */
    private fun RecyclerView.albumIds() = (adapter as AlbumAdapter?)?.albums?.map { it.id } ?: emptyList()

    private fun gridOf(list: MusicListFragment) = list.find<SuperRecyclerView>(R.id.listAlbums).recyclerView

    /** Scrolls a grid to its end and waits for the next page. */
    private fun scrollToEnd(grid: RecyclerView, expected: Int) {
        // Scrolling to the last item (position 14 of 15) is expected to load the next page and
        // raise the count to expected, which is 18 in these tests.
        grid.scrollToPosition(grid.adapter!!.itemCount - 1)
        idleUntil("$expected albums") { grid.adapter!!.itemCount == expected }
    }

    @Test
    fun homeListsAlbumsAndTheFullListPages() {
        val main = shown<MainFragment>()!!
        val newAlbums = main.find<RecyclerView>(R.id.listNewAlbums)
        val topAlbums = main.find<RecyclerView>(R.id.listTopAlbums)
        idleUntil("both lists") { newAlbums.adapter != null && topAlbums.adapter != null }
        assertEquals(listOf("al17", "al16", "al15"), newAlbums.albumIds().take(3))
        assertEquals(listOf("al9", "al17", "al6"), topAlbums.albumIds().take(3))
        // The top list holds one page of 15. The full list below must start with the same 15 ids
        // and grow to 18 after one scroll.
        assertEquals(15, topAlbums.albumIds().size)

        main.find<View>(R.id.btnFullList).performClick()
        idle()
        val grid = gridOf(shown<MusicListFragment>()!!)
        idleUntil("the first page") { grid.adapter != null }
        assertEquals(topAlbums.albumIds(), grid.albumIds())
        scrollToEnd(grid, 18)
        assertEquals(listOf("al4", "al12", "al1"), grid.albumIds().takeLast(3))
    }

    @Test
    fun albumShowsItsTracksAndTheSingerOpensTheArtist() {
        val newAlbums = shown<MainFragment>()!!.find<RecyclerView>(R.id.listNewAlbums)
        idleUntil("new albums") { newAlbums.adapter != null }
        // Opens the first new album, al17 in this data.
        newAlbums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val album = shown<AlbumFragment>()!!
        val tracks = album.find<RecyclerView>(R.id.listTracks)
        idleUntil("the tracks") { tracks.adapter != null }
        assertEquals(listOf("آرامش 1", "آرامش 2", "آرامش 3"), (tracks.adapter as TrackListAdapter).tracks.map { it.name })
        idle()
        val firstRow = tracks.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1", firstRow.findViewById<TextView>(R.id.txtIndex).text.toString())
        assertEquals(View.VISIBLE, album.find<View>(R.id.btnPlay).visibility)

        val singer = album.find<TextView>(R.id.txtSinger)
        assertEquals("آوا رستگار", singer.text.toString())
        singer.performClick()
        idle()
        val artist = shown<ArtistFragment>()!!
        assertEquals("آوا رستگار", artist.find<TextView>(R.id.txtName).text.toString())
        val grid = artist.find<RecyclerView>(R.id.listAlbums)
        idleUntil("the artist's albums") { grid.adapter != null }
        // The artist's albums are expected in descending id order: 17, 13, 9, 5, 1.
        assertEquals(listOf("al17", "al13", "al9", "al5", "al1"), grid.albumIds())
        // Popping the artist screen must detach its view from the presenter, which
        // BasePresenter.detachView does by nulling mvpView.
        home.supportFragmentManager.popBackStackImmediate()
        assertEquals(null, artist.presenter.mvpView)
    }

    @Test
    fun aRecreatedHomeKeepsOneOfEachFragmentAndTheOpenAlbumLoadsAgain() {
        // Uses its own controller, unlike startHome, so that the test can recreate and destroy
        // this activity.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
        val newAlbums = shown<MainFragment>()!!.find<RecyclerView>(R.id.listNewAlbums)
        idleUntil("new albums") { newAlbums.adapter != null }
        newAlbums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        home = controller.recreate().get()
        // Only the app's own fragments are compared, ignoring library ones. Recreation must leave
        // exactly one player, one main and one album fragment, in that order.
        val fragments = home.supportFragmentManager.fragments.map { it.javaClass }.filter { it.name.startsWith("ir.dalredex") }
        assertEquals(listOf(BottomSheetPlayerFragment::class.java, MainFragment::class.java, AlbumFragment::class.java), fragments)
        val tracks = shown<AlbumFragment>()!!.find<RecyclerView>(R.id.listTracks)
        // The restored album fragment must show its three tracks again.
        idleUntil("the tracks") { tracks.adapter?.itemCount == 3 }
        home.changePlayerLayout(false, true)
        assertEquals(View.VISIBLE, shown<BottomSheetPlayerFragment>()!!.find<View>(R.id.loading).visibility)
        controller.destroy()
    }

    @Test
    fun aListOrSearchThatFailsStopsItsProgressAndSaysSo() {
        // With the rule's server stopped, both the full list and a search must show the
        // something_went_wrong toast and hide their progress view.
        appRule.server!!.stop()
        home.onFullListClick()
        idle()
        val full = shown<MusicListFragment>()!!
        idleUntil("the error") { ShadowToast.getTextOfLatestToast() == home.getString(R.string.something_went_wrong) }
        assertNotEquals(View.VISIBLE, full.find<SuperRecyclerView>(R.id.listAlbums).progressView.visibility)

        // Clears the toast record so that the second wait cannot pass on the first error's toast.
        ShadowToast.reset()
        home.findViewById<View>(R.id.btnSearch).performClick()
        // Runs main-looper work scheduled within the next 600 ms after opening the search, before
        // the list fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val search = shown<MusicListFragment>()!!
        search.search("ر")
        idleUntil("the error") { ShadowToast.getTextOfLatestToast() == home.getString(R.string.something_went_wrong) }
        assertNotEquals(View.VISIBLE, search.find<SuperRecyclerView>(R.id.listAlbums).progressView.visibility)
    }

    @Test
    fun searchShowsAndPagesResultsAndCloses() {
        home.findViewById<View>(R.id.btnSearch).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val list = shown<MusicListFragment>()!!
        val query = home.findViewById<EditText>(R.id.searchTextView)
        query.setText("ر")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val grid = gridOf(list)
        idleUntil("the results") { grid.adapter != null }
        assertEquals(15, grid.adapter!!.itemCount)
        val title = list.find<TextView>(R.id.txtSearchTitle).text as Spanned
        assertEquals(String.format(home.getString(R.string.search_title), "ر"), title.toString())
        // single() throws unless the title holds exactly one StyleSpan. That span must be bold and
        // start at the last 'ر', where the test expects the query to sit in the formatted title.
        val bold = title.getSpans(0, title.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals(title.lastIndexOf("ر"), title.getSpanStart(bold))
        scrollToEnd(grid, 18)

        // The voice button must start a speech recognition intent. Feeding back a one-phrase
        // result makes that phrase the new query, which is expected to match only al18.
        home.findViewById<View>(R.id.action_voice_btn).performClick()
        val voice = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.action)
        shadowOf(home).receiveResult(voice.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("بهار")))
        idleUntil("the voice search") { grid.albumIds() == listOf("al18") }

        // The up button must close the search and remove the result list from the manager.
        home.findViewById<View>(R.id.action_up_btn).performClick()
        idle()
        assertFalse(home.findViewById<com.miguelcatalan.materialsearchview.MaterialSearchView>(R.id.search_view).isSearchOpen)
        assertEquals(null, shown<MusicListFragment>())
    }

    @Test
    fun syncServiceStoresTheRibots() {
        // flags 0 and startId 1 make this the only start, so the service's stopSelf(1) stops it.
        val controller = Robolectric.buildService(SyncService::class.java).create().startCommand(0, 1)
        // The service stops itself on both success and error, so this wait alone does not prove
        // the sync worked; the asserts below check the stored rows.
        idleUntil("the sync") { shadowOf(controller.get()).isStoppedBySelf }
        val ribots = app.component.dataManager().ribots.blockingFirst()
        // Expected in email order, as DatabaseHelper.ribots sorts its rows by email.
        assertEquals(listOf("nima@example.org", "reza@example.org", "sara@example.org"), ribots.map { it.profile().email() })
        assertTrue(ribots.any { it.profile().name().first() == "Reza" })
    }
}
