package ir.dalredex.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rahnema.vas3gapi.Vas3G
import dm.audiostreamer.AudioStreamingManager
import ir.dalredex.server.ApiServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication() as DalredexApplication

/** Runs the main looper until the condition holds; the API answers on other threads. */
fun idleUntil(what: String = "the condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Starts the activity that the given one asked for, as Android would. */
fun <T : Activity> follow(from: Activity, type: Class<T>): T {
    val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    if (intent.component?.className != type.name) throw AssertionError("started ${intent.component}, not ${type.name}")
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The texts a user sees on the screen, in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

/**
 * Each test starts from the stand-ins' default state: Vas3G unpaid, no track loaded, and the API
 * stand-in listening where the app's api_base_url setting points.
 */
class AppRule : ExternalResource() {
    var server: ApiServer? = null

    override fun before() {
        Vas3G.reset()
        AudioStreamingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        server = ApiServer(Uri.parse(app.getString(R.string.api_base_url)).port, ApiServer.CATALOG).also { it.start() }
    }

    override fun after() {
        server?.stop()
    }
}
