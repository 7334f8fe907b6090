/*
 * Runs the splash screen's start-up chain: it makes sure a device IMEI is cached, asking for
 * READ_PHONE_STATE when needed. It then asks the vas3G api whether a forced update is required,
 * and either shows an update dialog or authenticates and opens HomeActivity or GetPhoneActivity.
 * Steps pass data through sharedPrefsHelper: getImei and initPushe write the IMEI and Pushe id,
 * and checkForceUpdate and checkAuth read them back. The imeiInProgress flag keeps the chain from
 * being entered twice while a step is still pending.
 */
package ir.dalredex.app.ui.Splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import android.widget.TextView

import co.ronash.pushe.Pushe

import com.ir.mydiet.extensions.loadImageWithGlide
import com.rahnema.vas3gapi.Vas3G
import com.rahnema.vas3gapi.callback.AuthenticationCallback
import com.rahnema.vas3gapi.callback.ForceUpdateCallback
import com.rahnema.vas3gapi.entity.ForceUpdate
import com.rahnema.vas3gapi.entity.Vas3gService
import com.evdalin.winu.util.DialogManager
import com.tapstream.sdk.Config
import com.tapstream.sdk.Tapstream

import ir.dalredex.app.R
import ir.dalredex.app.constants.Cache
import ir.dalredex.app.constants.Constants
import ir.dalredex.app.ui.base.BaseActivity
import ir.dalredex.app.ui.getphone.GetPhoneActivity
import ir.dalredex.app.ui.home.HomeActivity
import ir.dalredex.app.util.NetworkUtil
import ir.dalredex.app.util.SharedPrefsHelper
import ir.dalredex.app.util.ValidationCenter

import kotlinx.android.synthetic.main.activity_splash.*

import javax.inject.Inject

class SplashActivity : BaseActivity(Vas3G.Page.IntroPage) {

    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult, so both places must use this same value.
     */
    private val READ_PHONE_STATE_REQUEST_ID = 1234
    @Inject
    lateinit var sharedPrefsHelper: SharedPrefsHelper
    /**
     * Set on entry to checkImei and cleared only at the start of checkForceUpdate. While a
     * permission request is pending, a second checkImei call returns at once.
     */
    private var imeiInProgress = false
    /**
     * Holds the force-update dialog that is showing, so a later call can dismiss it instead of
     * stacking a second one.
     */
    private var dialogManager: DialogManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Injection must come before initialization, because checkImei and initPushe read the
        // lateinit sharedPrefsHelper, which would throw if still unset.
        activityComponent().inject(this)
        initialization()
    }

    private fun initialization() {
        checkImei()
        initPushe()
        initTapStream()
        setupUI()
    }

    private fun initTapStream() {
        val config = Config("YOUR_TAPSTREAM_ACCOUNT", "YOUR_TAPSTREAM_SECRET")
        Tapstream.create(application, config)
    }


    private fun setupUI() {
        // The retry button is only made visible by checkForceUpdate when there is no network.
        // Clicking it hides the button and restarts from checkImei, which goes straight to
        // checkForceUpdate once an IMEI is cached.
        retryButton.setOnClickListener {
            retryButton.visibility = View.GONE
            checkImei()
        }
        imgBg.loadImageWithGlide(this, R.drawable.splash_bg)
    }


    private fun initPushe() {
        Pushe.initialize(this, true)
        // A null Pushe id throws here, inside onCreate. A non-null id is cached so checkAuth can
        // send it later.
        val pusheId = Pushe.getPusheId(this)
                ?: throw RuntimeException("PusheId is null")
        sharedPrefsHelper.put(Cache.pusheId, pusheId)
    }

    private fun checkImei() {
        if (imeiInProgress)
            return

        imeiInProgress = true

        // A null result means no IMEI is cached yet, as on first run, so the permission path runs.
        // Later launches skip directly to the update check.
        val imei = sharedPrefsHelper.get(Cache.IMEI, null)
        if (imei == null) {
            checkImeiPermission()
        } else {
            checkForceUpdate()
        }
    }

    private fun checkImeiPermission() {
        // When permission is missing, the request is answered asynchronously in
        // onRequestPermissionsResult, and imeiInProgress stays true until then.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    READ_PHONE_STATE_REQUEST_ID)

            // READ_PHONE_STATE_REQUEST_ID is an
            // app-defined int constant. The callback method gets the
            // result of the request.
        } else {
            // Permission has already been granted
            getImei()
        }
    }

    /**
     * The lint suppression is needed because getImei is only reached after the permission was seen
     * as granted, either here or in onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private fun getImei() {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // This stored value is the IMEI that checkForceUpdate and checkAuth later send.
        sharedPrefsHelper.put(Cache.IMEI, telephonyManager.deviceId)
        checkForceUpdate()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Only this activity's own request code is handled; results for any other code are
            // ignored.
            READ_PHONE_STATE_REQUEST_ID -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    getImei()

                } else {
                    // On denial or cancellation, an error is shown and the request is repeated
                    // after 1000 ms on the main thread. This loops until permission is granted, so
                    // the chain never moves past the IMEI step without it.
                    showError(R.string.imei_is_necessary)

                    // ask again after a short delay
                    Handler().postDelayed({ checkImeiPermission() },1000)
                }
                return
            }

            else -> {
            }
        }
    }

    private fun checkForceUpdate() {
        // The IMEI step ends here, so the flag is cleared before the network check. That lets the
        // retry button re-enter checkImei.
        imeiInProgress = false
        // With no network, neither the update check nor authentication runs, and the user can only
        // continue through the retry button.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showError(R.string.no_network)
            retryButton.visibility = View.VISIBLE
            return
        }

        progressBar.visibility = View.VISIBLE
        val apis = vas3G.api()
        // Only success with needsForceUpdate true stops the chain. Every other callback, including
        // connection failure, null response and errors, continues to checkAuth.
        apis.needsForceUpdate(sharedPrefsHelper.get(Cache.IMEI, null), null, object : ForceUpdateCallback {

            override fun success(needsForceUpdate: Boolean, forceUpdate: ForceUpdate?) {
                if (needsForceUpdate) {
                    var title: String? = null
                    var content: String? = null
                    var link: String? = null

                    // forceUpdate can be null even when an update is needed. Then the title falls
                    // back to the update_title string, and the content and link stay null.
                    if (forceUpdate != null) {
                        title = forceUpdate.messageTitle
                        content = forceUpdate.notificationMessage
                        link = forceUpdate.url
                    }

                    showForceUpdateDialog(title, content, link)
                } else {
                    checkAuth()
                }
            }

            override fun permissionDenied(forceUpdate: ForceUpdate?) {
                checkAuth()
            }

            override fun unknownService(forceUpdate: ForceUpdate?) {
                checkAuth()
            }

            override fun unExpectedError(message: String?, forceUpdate: ForceUpdate?) {
                checkAuth()
            }

            override fun nullResponse() {
                checkAuth()
            }

            override fun connectionFailed() {
                checkAuth()
            }

        })
    }

    private fun showForceUpdateDialog(title: String?, content: String?, link: String?) {
        progressBar.visibility = View.GONE

        // Any earlier dialog is dismissed and dropped first, so at most one force-update dialog is
        // shown.
        if (dialogManager != null) {
            dialogManager!!.dismiss()
            dialogManager = null
        }

        dialogManager = DialogManager(this)
        // Views are looked up by id inside dialog_force_update, and the update button opens the
        // given link.
        dialogManager!!.setLayout(R.layout.dialog_force_update)
        (dialogManager!!.findView(R.id.title) as TextView).text = title ?: getString(R.string.update_title)
        (dialogManager!!.findView(R.id.content) as TextView).text = content

        (dialogManager!!.findView(R.id.update) as Button).setOnClickListener { openLink(link) }
        dialogManager!!.show()
    }

    /**
     * check auth to see if user is authenticated or no
     */
    private fun checkAuth() {
        // The IMEI comes from getImei and the Pushe id from initPushe; either can still be null
        // here.
        val imei = sharedPrefsHelper.get(Cache.IMEI, null)
        val pushId = sharedPrefsHelper.get(Cache.pusheId, null)

        progressBar.visibility = View.VISIBLE
        vas3G.api().authenticate(imei, pushId, null, object : AuthenticationCallback {

            override fun authenticated(authenticated: Boolean, vas3gService: Vas3gService?) {
                // Only a true result leads home, and the service's phone number is then cached
                // under Cache.cellNumber.
                if (authenticated) {
                    gotoHomePage()
                    sharedPrefsHelper.put(Cache.cellNumber, vas3gService!!.phoneNumber)

                } else {
                    gotoGetOtpPage()
                }
            }

            // All remaining outcomes, including errors and connection failure, send the user to
            // gotoGetOtpPage.
            override fun permissionDenied(vas3gService: Vas3gService?) {
                gotoGetOtpPage()
            }

            override fun paymentRequired(vas3gService: Vas3gService?) {
                gotoGetOtpPage()
            }

            override fun notSubscribed(vas3gService: Vas3gService?) {
                gotoGetOtpPage()
            }

            override fun unknownService(vas3gService: Vas3gService?) {
                gotoGetOtpPage()
            }

            override fun unExpectedError(message: String?, vas3gService: Vas3gService?) {
                gotoGetOtpPage()
            }

            override fun nullResponse() {
                gotoGetOtpPage()
            }

            override fun connectionFailed() {
                gotoGetOtpPage()
            }
        })
    }

    private fun gotoHomePage() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes the splash from the back stack, so Back on the home screen does not
        // return here.
        finish()
    }

    private fun gotoGetOtpPage() {
        progressBar.visibility = View.GONE

        // With Constants.debug set, the phone-entry screen is skipped and Home opens even though
        // authentication did not succeed.
        if (Constants.debug)
            startActivity(Intent(this, HomeActivity::class.java))
        else
            startActivity(Intent(this, GetPhoneActivity::class.java))

        finish()
    }

    private fun openLink(link: String?) {
        // The link is passed through ValidationCenter.trimUrl before parsing, and the splash then
        // finishes.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ValidationCenter.trimUrl(link))))
        finish()
    }


    override fun onStart() {
        super.onStart()
        // vas3G, inherited from BaseActivity, is told each time the activity starts.
        vas3G.onStart(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls return the newest intent rather
        // than the one that created the activity.
        setIntent(intent)
    }

}
