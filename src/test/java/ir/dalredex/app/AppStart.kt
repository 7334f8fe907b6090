/*
 * Each started Intent is turned back into an activity, with its extras, until a screen starts
 * nothing. The results are printed, not asserted.
 */
package ir.dalredex.app

import android.Manifest
import android.app.Activity
import ir.dalredex.app.ui.Splash.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The app's start (README): launches SplashActivity as Android would, with READ_PHONE_STATE
 * granted, follows the screens it opens and prints the one it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val appRule = AppRule()

    @Test
    fun start() {
        // Granted before the splash activity is created, so it already holds the permission when
        // it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        while (true) {
            // nextStartedActivity pops the recorded intent, so a screen that starts nothing ends
            // the loop. Each step prints the from-to pair.
            val next = shadowOf(activity).nextStartedActivity ?: break
            println("${activity.javaClass.simpleName} -> ${next.component?.shortClassName}")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            idle()
        }
        println("Screen: ${activity.javaClass.simpleName}")
        visibleTexts(activity.window.decorView).forEach { println("  text: $it") }
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
    }
}
