/*
 * Walks the sign-in path under Robolectric: SplashActivity, GetPhoneActivity, ActivationActivity
 * and on to HomeActivity. Splash asks for READ_PHONE_STATE, stores the device ids, checks the
 * network and a forced update, and routes by subscription; GetPhone validates the number and asks
 * for a code; Activation fills the code from incoming SMS and checks it. Vas3G fields set before
 * an activity is built decide the answers it gets, and SMS arrive as SMS_RECEIVED broadcasts whose
 * PDUs pdu() builds. Stored values are read back from the default SharedPreferences.
 */
package ir.dalredex.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.rahnema.vas3gapi.Vas3G
import com.rahnema.vas3gapi.entity.ForceUpdate
import ir.dalredex.app.constants.Cache
import ir.dalredex.app.ui.Splash.SplashActivity
import ir.dalredex.app.ui.activation.ActivationActivity
import ir.dalredex.app.ui.getphone.GetPhoneActivity
import ir.dalredex.app.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val appRule = AppRule()

    /**
     * Fetched on every access, so each read sees what the activity has committed.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Settles after setup, so the splash has decided where to go before the test looks.
     */
    private fun splash(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * Grants through the shadow application, so later permission checks in the app see them
     * granted.
     */
    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    @Test
    fun splashStoresTheIdsAndSendsNewUsersToGetPhone() {
        grant(Manifest.permission.READ_PHONE_STATE)
        // The device id set on the telephony shadow is what must be stored under Cache.IMEI.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDeviceId("356938035643809")
        val activity = splash()
        follow(activity, GetPhoneActivity::class.java)
        assertTrue(activity.isFinishing)
        assertEquals("356938035643809", prefs.getString(Cache.IMEI, null))
        assertNotNull(prefs.getString(Cache.pusheId, null))
        // A line under the Tapstream tag shows that tracking ran during the splash.
        assertTrue(ShadowLog.getLogsForTag("Tapstream").isNotEmpty())
    }

    @Test
    fun splashSendsSubscribersHomeAndStoresTheirNumber() {
        grant(Manifest.permission.READ_PHONE_STATE)
        // A subscribed user goes straight to Home and the number from Vas3G is saved under
        // Cache.cellNumber.
        Vas3G.subscribed = true
        Vas3G.phoneNumber = "09121234567"
        follow(splash(), HomeActivity::class.java)
        assertEquals("09121234567", prefs.getString(Cache.cellNumber, null))
    }

    @Test
    fun splashAsksAgainASecondAfterTheIdPermissionIsDenied() {
        val activity = splash()
        // No permission was granted, so the splash asks for READ_PHONE_STATE first.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // Robolectric doesn't answer permission requests, so the denial is delivered by hand.
        activity.onRequestPermissionsResult(1234, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.imei_is_necessary), toast())
        grant(Manifest.permission.READ_PHONE_STATE)
        // The splash asks again a second later; with the permission now granted, it goes on to
        // GetPhone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        follow(activity, GetPhoneActivity::class.java)
    }

    @Test
    fun splashWithoutNetworkShowsRetryWhichChecksAgain() {
        grant(Manifest.permission.READ_PHONE_STATE)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so it can be put back before the retry.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val activity = splash()
        assertEquals(app.getString(R.string.no_network), toast())
        val retry = activity.view<View>(R.id.retryButton)
        assertEquals(View.VISIBLE, retry.visibility)
        // Without a network nothing is started; only the toast and the retry button appear.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        connectivity.setActiveNetworkInfo(network)
        retry.performClick()
        idle()
        assertEquals(View.GONE, retry.visibility)
        follow(activity, GetPhoneActivity::class.java)
    }

    @Test
    fun splashShowsAForcedUpdateThatOpensTheLink() {
        grant(Manifest.permission.READ_PHONE_STATE)
        // The link is padded with spaces and a newline, and the opened intent must carry it
        // trimmed.
        Vas3G.forceUpdate = ForceUpdate(null, "نسخه‌ی ۲ آمده است", "  https://example.org/app.apk \n")
        val activity = splash()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.update_title), dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("نسخه‌ی ۲ آمده است", dialog.findViewById<TextView>(R.id.content).text.toString())
        dialog.findViewById<View>(R.id.update).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.org/app.apk", open.dataString)
        assertTrue(activity.isFinishing)
    }

    private fun getPhone(): GetPhoneActivity {
        val activity = Robolectric.buildActivity(GetPhoneActivity::class.java).setup().get()
        idle()
        return activity
    }

    @Test
    fun getPhoneShowsPricingBannerAndPrefilledNumber() {
        // Pricing text and the prefilled number come from Vas3G; the banner gets a tag once its
        // image is requested.
        Vas3G.messages["reg_message"] = "روزانه ۵۰۰ تومان"
        Vas3G.messages["auth_banner"] = "http://127.0.0.1:8085/banner.png"
        Vas3G.phoneNumber = "09351234567"
        val activity = getPhone()
        assertEquals("روزانه ۵۰۰ تومان", activity.view<TextView>(R.id.pricingText).text.toString())
        assertEquals("09351234567", activity.view<EditText>(R.id.phoneInput).text.toString())
        assertNotNull(activity.view<View>(R.id.banner).tag)
    }

    @Test
    fun getPhoneWithoutPricingTextShowsAnError() {
        // Without a reg_message the screen shows the generic error and leaves the number empty.
        val activity = getPhone()
        assertEquals(app.getString(R.string.something_went_wrong), toast())
        assertEquals("", activity.view<EditText>(R.id.phoneInput).text.toString())
    }

    @Test
    fun getPhoneChecksTheNumberThenAsksForACode() {
        val activity = getPhone()
        val input = activity.view<EditText>(R.id.phoneInput)
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(input, 0)
        // Rejected numbers: ten digits, a start other than 09, and a letter among eleven chars;
        // each gives the same toast.
        for (number in listOf("0912123456", "08121234567", "0912123456a")) {
            input.setText(number)
            activity.view<View>(R.id.submit).performClick()
            assertEquals(app.getString(R.string.invalid_cellnumber), toast())
        }
        // A submit hides the soft keyboard, even when the number is rejected.
        assertFalse(shadowOf(imm).isSoftInputVisible)
        input.setText("09121234567")
        activity.view<View>(R.id.submit).performClick()
        // Submit stays disabled while the request runs and is enabled again once it ends, with the
        // number saved and Activation started.
        assertFalse(activity.view<View>(R.id.submit).isEnabled)
        idle()
        assertEquals("09121234567", prefs.getString(Cache.cellNumber, null))
        follow(activity, ActivationActivity::class.java)
        assertTrue(activity.view<View>(R.id.submit).isEnabled)
    }

    private fun activation(): ActivationActivity {
        // commit() writes synchronously, so the number is in place when the activity reads it
        // during create.
        prefs.edit().putString(Cache.cellNumber, "09121234567").commit()
        grant(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
        return Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
    }

    /** An SMS-DELIVER PDU in UCS-2, as the radio hands it on. */
    private fun pdu(body: String): ByteArray {
        // Body bytes are UTF-16BE, two per char: "19 است" has six chars, so its length byte is 12.
        val text = body.toByteArray(Charsets.UTF_16BE)
        val out = ByteArrayOutputStream()
        // Fixed header bytes come first; the next byte is the body length.
        out.write(byteArrayOf(0x00, 0x04, 0x04, 0x81.toByte(), 0x21, 0x43, 0x00, 0x08, 0x52, 0x10, 0x71, 0x21, 0x43, 0x65, 0x00))
        // write(int) keeps only the low eight bits, so a body over 255 bytes would get a wrong
        // length.
        out.write(text.size)
        out.write(text)
        return out.toByteArray()
    }

    private fun receiveSms(vararg parts: String) {
        val intent = Intent("android.provider.Telephony.SMS_RECEIVED")
        // Android rebuilds messages from SMS_RECEIVED using the "pdus" and "format" extras;
        // several parts in one broadcast form one message.
        intent.putExtra("pdus", parts.map { pdu(it) as Any }.toTypedArray())
        intent.putExtra("format", "3gpp")
        app.sendBroadcast(intent)
        idle()
    }

    @Test
    fun activationNamesTheNumberAndTakesTheCodeFromAnSms() {
        val activity = activation()
        assertEquals(String.format(app.getString(R.string.enter_sent_code_for_cellnumber), "09121234567"),
                activity.view<TextView>(R.id.enterSentCodeForCellnumberText).text.toString())
        val pin = activity.view<EditText>(R.id.pinInput)
        // A single part gives the digits after the colon.
        receiveSms("کد \u0633\u0627\u0632\u06cc: 4821 است")
        assertEquals("4821", pin.text.toString())
        // The parts are joined before parsing, so "73" ending the first and "19" starting the
        // second give "7319".
        receiveSms("کد \u0633\u0627\u0632\u06cc:73", "19 است")
        assertEquals("7319", pin.text.toString())
        // A message without a code leaves the field as it was.
        receiveSms("پیام دیگری بدون کد")
        assertEquals("7319", pin.text.toString())
    }

    @Test
    fun activationListensForTheCodeOnceSmsIsAllowed() {
        // Without SMS permissions at create, listening must start once the grant result arrives
        // with the request's own code.
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        grant(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        receiveSms("کد \u0633\u0627\u0632\u06cc: 4821 است")
        assertEquals("4821", activity.view<EditText>(R.id.pinInput).text.toString())
    }

    @Test
    fun activationChecksTheCodeAndStaysWhenItIsRefused() {
        val activity = activation()
        val pin = activity.view<EditText>(R.id.pinInput)
        val submit = activity.view<View>(R.id.submit)
        // Three digits are too short and a letter is refused, both with the same toast.
        for (code in listOf("123", "12a4")) {
            pin.setText(code)
            submit.performClick()
            assertEquals(app.getString(R.string.invalid_code_error), toast())
        }
        pin.setText("1234")
        // Submit is disabled while the check runs; when the code is refused it comes back enabled
        // with an error and nothing is started.
        submit.performClick()
        assertFalse(submit.isEnabled)
        idle()
        assertEquals(app.getString(R.string.something_went_wrong), toast())
        assertTrue(submit.isEnabled)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // Resending shows its own toast; Back just finishes the activity.
        activity.view<View>(R.id.resendCode).performClick()
        idle()
        assertEquals(app.getString(R.string.code_is_resent), toast())
        activity.view<View>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun activationWithAnAcceptedCodeGoesHome() {
        // otpAccepted makes Vas3G accept the code.
        Vas3G.otpAccepted = true
        val activity = activation()
        activity.view<EditText>(R.id.pinInput).setText("1234")
        activity.view<View>(R.id.submit).performClick()
        idle()
        // An accepted code must log an Adjust line containing that string before Home starts.
        assertTrue(ShadowLog.getLogsForTag("Adjust").any { it.msg.contains("75d4sm") })
        follow(activity, HomeActivity::class.java)
        assertTrue(activity.isFinishing)
    }
}
