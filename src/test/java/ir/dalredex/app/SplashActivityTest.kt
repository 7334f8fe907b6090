package ir.dalredex.app

import android.Manifest
import ir.dalredex.app.ui.Splash.SplashActivity
import ir.dalredex.app.ui.getphone.GetPhoneActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val appRule = AppRule()

    @Test
    fun notSubscribedUserIsSentToGetPhone() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        follow(splash, GetPhoneActivity::class.java)
        assertTrue(splash.isFinishing)
    }
}
