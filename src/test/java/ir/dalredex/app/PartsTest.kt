/*
 * Checks smaller parts of the app under Robolectric, each test building its own activities: the
 * genre and search screens, activity ids across a restore, the playlist fragment and its host
 * callback, LanguageUtil digit, price, date and time conversion, SMS code parsing, component and
 * service lookup, audio focus, response checks and log levels, view, text and data extensions,
 * fragment transactions and the Rx scheduling extension. Most screens come from genre(), a
 * GenreActivity driven through setup(), and show() places a fragment over its content at once.
 * Expected texts are read from the app's string resources, so they follow whatever the resources
 * say.
 */
package ir.dalredex.app

import android.app.ActivityManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.ir.iseema.extensions.fromJson
import com.ir.iseema.extensions.isNotEmpty
import com.ir.iseema.extensions.random
import com.ir.iseema.extensions.toJson
import com.ir.mydiet.extensions.inflate
import com.ir.mydiet.extensions.visible
import com.ir.mydiet.extensions.visibleG
import io.reactivex.Flowable
import ir.dalredex.app.data.SyncService
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.data.model.AlbumArtist
import ir.dalredex.app.data.model.Artist
import ir.dalredex.app.data.model.Track
import ir.dalredex.app.extensions.addFragment
import ir.dalredex.app.extensions.bold
import ir.dalredex.app.extensions.fromHtml
import ir.dalredex.app.extensions.makeObservableSchedulerRequest
import ir.dalredex.app.extensions.removeFragment
import ir.dalredex.app.extensions.setPlayPauseIcon
import ir.dalredex.app.extensions.underline
import ir.dalredex.app.helpers.OreoAudioFocusHandler
import ir.dalredex.app.helpers.ResponseHelper
import ir.dalredex.app.helpers.StringParser
import ir.dalredex.app.ui.genre.GenreActivity
import ir.dalredex.app.ui.home.bottom_sheet_player_fragment.PlaylistFragment
import ir.dalredex.app.ui.search.SearchFragment
import ir.dalredex.app.util.AndroidComponentUtil
import ir.dalredex.app.util.LanguageUtil
import ir.dalredex.app.util.MyLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Hosts a PlaylistFragment and records what it reports. */
class PlaylistHost : AppCompatActivity(), PlaylistFragment.OnPlayListFragmentListener {
    /**
     * Each row click appends the track list and the position; the shuffle flag is dropped, so
     * asserts only ever see those two.
     */
    val taps = mutableListOf<Pair<List<Track>, Int>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container carries R.id.fragment_holder because the test adds the playlist into that
        // id; without a view of that id the transaction has nowhere to attach the fragment.
        setContentView(FrameLayout(this).apply { id = R.id.fragment_holder })
    }

    override fun onSongPlayClick(tracks: List<Track>, position: Int, isShuffle: Boolean) {
        taps.add(tracks to position)
    }
}

@RunWith(RobolectricTestRunner::class)
class PartsTest {
    @get:Rule
    val appRule = AppRule()

    /**
     * setup() runs create, start and resume and makes the window visible, so the returned activity
     * already shows its layout.
     */
    private fun genre(): GenreActivity = Robolectric.buildActivity(GenreActivity::class.java).setup().get()

    /**
     * commitNow runs the transaction before returning, so fragment.view is ready on the next line;
     * android.R.id.content is the window's content frame, so the fragment stacks over the
     * activity's own layout.
     */
    private fun GenreActivity.show(fragment: Fragment) =
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

    @Test
    fun genreAndSearchShowTheirLayouts() {
        val activity = genre()
        // The bare genre screen is expected to show exactly one visible text, the genres title.
        assertEquals(listOf(app.getString(R.string.genres)), visibleTexts(activity.window.decorView))
        val search = SearchFragment.newInstance("باران")
        activity.show(search)
        // The search fragment's root must be a TextView showing the search label, not the query
        // handed to newInstance.
        assertEquals(app.getString(R.string.search), (search.view as TextView).text.toString())
    }

    @Test
    fun aNewActivityTakesNoIdThatARestoredOneHolds() {
        // The id is read from a fresh Bundle filled by saveInstanceState; getLong gives 0 if the
        // key was never written.
        fun idOf(activity: ActivityController<GenreActivity>) = Bundle().also { activity.saveInstanceState(it) }.getLong("KEY_ACTIVITY_ID")
        // An activity restored after the process was restarted brings the id the next new one would get.
        val restoredId = idOf(Robolectric.buildActivity(GenreActivity::class.java).setup()) + 1
        // The bundle reaches onCreate as savedInstanceState. Example: if the first activity saved
        // id 5, this restored one holds 6, and the next new activity must then not also be handed
        // 6.
        Robolectric.buildActivity(GenreActivity::class.java).setup(Bundle().apply { putLong("KEY_ACTIVITY_ID", restoredId) })
        assertNotEquals(restoredId, idOf(Robolectric.buildActivity(GenreActivity::class.java).setup()))
    }

    @Test
    fun playlistListsTracksAndReportsATap() {
        val host = Robolectric.buildActivity(PlaylistHost::class.java).setup().get()
        val playlist = PlaylistFragment()
        host.addFragment(playlist, R.id.fragment_holder)
        idle()
        val tracks = listOf(Track(id = "t1", name = "یک"), Track(id = "t2", name = "دو"))
        playlist.showTracks(tracks)
        idle()
        val list = playlist.view as RecyclerView
        // Adapter position 1 is the second track; its index cell must read "2", so the numbering
        // shown starts at 1.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("2", row.findViewById<TextView>(R.id.txtIndex).text.toString())
        assertEquals("دو", row.findViewById<TextView>(R.id.txtTitle).text.toString())
        row.performClick()
        // The click must reach the host through OnPlayListFragmentListener with the whole list and
        // position 1, not just the tapped track.
        assertEquals(listOf(tracks to 1), host.taps)

        // GenreActivity doesn't implement the listener, so attaching must throw. fail() raises an
        // AssertionError, which is not a RuntimeException, so the catch below can't swallow a
        // missing throw.
        try {
            genre().show(PlaylistFragment())
            fail("a host without the listener was accepted")
        } catch (e: RuntimeException) {
            assertTrue(e.message!!.contains("must implement OnPlayListFragmentListener"))
        }
    }

    @Test
    fun languageUtilConvertsDigitsPricesDatesTimesAndSigns() {
        // Ints, strings and longs map each digit to its Persian form, a minus sign stays in front,
        // and an empty string stays empty.
        assertEquals("۱۲۰", LanguageUtil.toPersianInt(120))
        assertEquals("-۴۵", LanguageUtil.toPersianInt("-45"))
        assertEquals("۰", LanguageUtil.toPersianLong(0L))
        assertEquals("", LanguageUtil.toPersianInt(""))
        // Mixed Persian and Latin digits all come back Latin.
        assertEquals("1290", LanguageUtil.persianToEnglishNumber("۱2۹0"))
        // Prices are grouped by threes from the right: 1000005 splits into 1, 000 and 005; 999 has
        // nothing to split, so no comma.
        assertEquals("۱,۰۰۰,۰۰۵", LanguageUtil.toPersianPrice(1000005))
        assertEquals("۱,۲۳۴,۵۶۷", LanguageUtil.toPersianPrice("1234567"))
        assertEquals("۹۹۹", LanguageUtil.toPersianPrice(999L))
        assertEquals("۰۹۱۲", LanguageUtil.mobileNoToPersian("0912"))
        // The signed form adds "+" only above zero; zero gets no sign.
        assertEquals("+۵", LanguageUtil.toPersianIntSigned(5))
        assertEquals("-۵", LanguageUtil.toPersianIntSigned(-5))
        assertEquals("۰", LanguageUtil.toPersianIntSigned(0))
        assertEquals("ساعت ۹ و ۱۰", LanguageUtil.toPersianString("ساعت 9 و ۱0"))
        // Slash dates lose leading zeros in each part (02 becomes ۲), while a hyphenated date is
        // left exactly as given.
        assertEquals("۱۳۹۷/۲/۵", LanguageUtil.toPersianDate("1397/02/05"))
        assertEquals("1397-02-05", LanguageUtil.toPersianDate("1397-02-05"))
        // Times drop a leading zero from the hour but keep two-digit minutes; an input with three
        // parts is left unchanged.
        assertEquals("۸:۳۰", LanguageUtil.toPersianTime("08:30"))
        assertEquals("۸:۰۵", LanguageUtil.toPersianTime("8:05"))
        assertEquals("1:2:3", LanguageUtil.toPersianTime("1:2:3"))
        // Only digits change in these general conversions; Latin letters stay, and null in gives
        // null out.
        assertEquals("کد ۱۲ab", LanguageUtil.generalEngToFaString("کد 12ab"))
        assertEquals("code 12", LanguageUtil.generalFaToEngString("code ۱۲"))
        assertNull(LanguageUtil.generalFaToEngString(null))
    }

    @Test
    fun smsCodeIsFoundAcrossSpacesAndLines() {
        // The digits are found when the escaped word and a colon come before them, even with a
        // line break before that word and spaces around the colon; the same digits without that
        // word give null.
        assertEquals("5521", StringParser.findCodeInSms("کد\n\u0633\u0627\u0632\u06cc : 5521\nبا تشکر"))
        assertNull(StringParser.findCodeInSms("کد 5521"))
    }

    @Test
    fun componentsCanBeToggledAndFound() {
        // Disabling and enabling set explicit states in PackageManager rather than
        // COMPONENT_ENABLED_STATE_DEFAULT.
        AndroidComponentUtil.toggleComponent(app, SyncService::class.java, false)
        val component = ComponentName(app, SyncService::class.java)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(component))
        AndroidComponentUtil.toggleComponent(app, SyncService::class.java, true)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(component))

        // isServiceRunning must match on the service's ComponentName in ActivityManager's running
        // list; the shadow returns exactly the list given to setServices.
        assertFalse(AndroidComponentUtil.isServiceRunning(app, SyncService::class.java))
        val running = ActivityManager.RunningServiceInfo().apply { service = component }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        assertTrue(AndroidComponentUtil.isServiceRunning(app, SyncService::class.java))
    }

    @Test
    fun audioFocusIsRequestedAndAbandoned() {
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        val handler = OreoAudioFocusHandler(app)
        // Abandoning before any request must leave nothing recorded as abandoned.
        handler.abandonAudioFocus()
        assertNull(audio.lastAbandonedAudioFocusRequest)
        handler.requestAudioFocus(AudioManager.OnAudioFocusChangeListener { })
        // The request goes through an AudioFocusRequest asking for full AUDIOFOCUS_GAIN, and
        // abandoning must hand back that same request object.
        val request = audio.lastAudioFocusRequest.audioFocusRequest
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.focusGain)
        handler.abandonAudioFocus()
        assertEquals(request, audio.lastAbandonedAudioFocusRequest)
    }

    @Test
    fun responsesAreCheckedAndLoggedThroughTimber() {
        val view = SearchFragment()
        genre().show(view)
        // Any non-null response passes with no toast; null fails and toasts "Null response".
        assertTrue(ResponseHelper.checkResponse(Any(), view))
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(ResponseHelper.checkResponse(null, view))
        assertEquals("Null response", ShadowToast.getTextOfLatestToast())

        // ex takes a non-string value, here 42, and must log its string form at ERROR. associate
        // keeps only the last entry per message, so each message here is unique.
        MyLogger.d("d1"); MyLogger.i("i1"); MyLogger.w("w1"); MyLogger.e("e1"); MyLogger.ex(42)
        val levels = ShadowLog.getLogs().associate { it.msg to it.type }
        assertEquals(Log.DEBUG, levels["d1"])
        assertEquals(Log.INFO, levels["i1"])
        assertEquals(Log.WARN, levels["w1"])
        assertEquals(Log.ERROR, levels["e1"])
        assertEquals(Log.ERROR, levels["42"])
    }

    @Test
    fun viewExtensions() {
        val activity = genre()
        val field = EditText(activity)
        // On an empty field isNotEmpty returns false and also sets the fill_this_field error on
        // it.
        assertFalse(field.isNotEmpty())
        assertEquals(app.getString(R.string.fill_this_field), field.error.toString())
        field.setText("x")
        assertTrue(field.isNotEmpty())

        val view = View(activity)
        // visible(false) leaves the view INVISIBLE, still taking layout space, while
        // visibleG(false) makes it GONE.
        view.visible(false)
        assertEquals(View.INVISIBLE, view.visibility)
        view.visibleG(false)
        assertEquals(View.GONE, view.visibility)
        view.visibleG(true)
        assertEquals(View.VISIBLE, view.visibility)

        val parent = FrameLayout(activity)
        // The row is inflated against the parent but not attached: the parent stays empty, yet its
        // layout params are FrameLayout ones, as LayoutInflater builds when given a root with
        // attachToRoot false.
        val row = parent.inflate(R.layout.album_list_item)
        assertEquals(0, parent.childCount)
        assertTrue(row.layoutParams is FrameLayout.LayoutParams)

        val button = ImageButton(activity)
        // true shows the pause drawable, for a playing track; false shows the play drawable.
        button.setPlayPauseIcon(true)
        assertEquals(R.drawable.ic_pause, shadowOf(button.drawable).createdFromResId)
        button.setPlayPauseIcon(false)
        assertEquals(R.drawable.ic_play_blue, shadowOf(button.drawable).createdFromResId)
    }

    @Test
    fun textAndDataExtensions() {
        // In "آ ب آ" indexes 0 and 4 hold the first letter and 2 the middle one; bold must add a
        // single span, at 4, the last match rather than the first.
        val text = SpannableString("آ ب آ")
        text.bold("آ")
        text.underline("ب")
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals(4, text.getSpanStart(bold))
        assertEquals(2, text.getSpanStart(text.getSpans(0, text.length, UnderlineSpan::class.java).single()))

        // fromHtml turns <b> into a bold StyleSpan over the first word, which has five chars, so
        // the span ends at 5.
        val html = "<b>پررنگ</b> ساده".fromHtml() as Spanned
        assertEquals("پررنگ ساده", html.toString())
        assertEquals(5, html.getSpanEnd(html.getSpans(0, html.length, StyleSpan::class.java).single()))

        val album = Album("al1", "باران", null, listOf(AlbumArtist(Artist("ar1", "آوا"))))
        // The album, with a nested artist list and a null field, must survive the JSON round trip
        // and compare equal.
        assertEquals(album, album.toJson().fromJson(Album::class.java))

        // The range is inclusive at both ends; over 200 draws the chance of missing one of three
        // values is about 3 × (2/3)^200, far too small to flake.
        val draws = (1..200).map { (3..5).random() }.toSet()
        assertEquals(setOf(3, 4, 5), draws)
    }

    @Test
    fun fragmentsAreAddedAndRemoved() {
        val activity = genre()
        val search = SearchFragment()
        // The final true must put the transaction on the back stack, since Back then removes the
        // fragment.
        activity.addFragment(search, android.R.id.content, R.anim.enter_from_bottom, R.anim.exit_to_bottom, true)
        idle()
        assertTrue(search.isAdded)
        activity.onBackPressed()
        idle()
        assertFalse(search.isAdded)
        // Added without that flag, the fragment only goes away through removeFragment.
        activity.addFragment(search, android.R.id.content)
        idle()
        activity.removeFragment(search)
        idle()
        assertFalse(search.isAdded)
    }

    @Test
    fun requestsRunOnIoAndAnswerOnTheMainThread() {
        val threads = mutableListOf<String>()
        // The callable records the thread it ran on and the subscriber records where the answer
        // arrived; the extension must run work on RxJava's io pool, whose threads are named
        // RxCachedThreadScheduler, and deliver on the main looper.
        Flowable.fromCallable { Thread.currentThread().name }
                .makeObservableSchedulerRequest()
                .subscribe { threads.add(it); threads.add(if (Looper.myLooper() == Looper.getMainLooper()) "main" else "other") }
        // Delivery is posted to the main looper, so the list stays empty until that looper has
        // run.
        idleUntil("the answer") { threads.isNotEmpty() }
        assertTrue(threads[0].startsWith("RxCachedThreadScheduler"))
        assertEquals("main", threads[1])
    }
}
