/*
 * Runs the one-time-code screen. It shows the stored phone number, fills the code field from
 * incoming SMS once SMS permissions are granted, and sends the typed code to the vas3G API for
 * confirmation. Incoming codes travel from a receiver, registered after permission is granted,
 * through the static SmsListener callback into pinInput. A successful confirmation records an
 * Adjust event, clears that callback and replaces this screen with HomeActivity. Every other
 * answer shows an error and turns loading off, and onDestroy releases the callback and receiver on
 * exits that skip the home transition.
 */
package ir.dalredex.app.ui.activation

import android.Manifest.permission.READ_SMS
import android.Manifest.permission.RECEIVE_SMS
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.rahnema.vas3gapi.Vas3G
import com.rahnema.vas3gapi.callback.ConfirmOTPCallback
import com.rahnema.vas3gapi.callback.OtpCodeCallback
import com.rahnema.vas3gapi.entity.ConfirmOTP
import com.rahnema.vas3gapi.entity.Result

import ir.dalredex.app.R
import ir.dalredex.app.constants.Cache.Companion.IMEI
import ir.dalredex.app.constants.Cache.Companion.cellNumber
import ir.dalredex.app.constants.Cache.Companion.pusheId
import ir.dalredex.app.constants.Constants
import ir.dalredex.app.receivers.SmsListener
import ir.dalredex.app.ui.base.BaseActivity
import ir.dalredex.app.ui.home.HomeActivity
import ir.dalredex.app.util.SharedPrefsHelper
import ir.dalredex.app.util.ValidationCenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_activation.*

class ActivationActivity : BaseActivity(Vas3G.Page.ActivationPage) {
    @Inject lateinit var sharedPrefsHelper: SharedPrefsHelper
    // Set only in registerSmsListener, so it stays uninitialized when permission is never granted;
    // onDestroy checks for that before unregistering.
    private lateinit var smsListener: SmsListener
    // Request code for the SMS permission dialog; onRequestPermissionsResult ignores results
    // carrying any other code.
    private val PERMISSION_SMS_ID = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)
        // Injection has to run before setupUI, which reads sharedPrefsHelper; touching that
        // lateinit field earlier would throw.
        activityComponent().inject(this)
        listenForCode()
        setupUI()
    }

    private fun listenForCode() {
        requestSmsPermission()
        // The callback writes a received code straight into pinInput, and watchPinInput then hides
        // the keyboard when the code has full length.
        SmsListener.setListener(object:SmsListener.Listener {
            override fun onCodeReceived(code: String) {
                pinInput.setText(code)
            }
        })
    }

    // The receiver is registered only when both RECEIVE_SMS and READ_SMS are already granted.
    // Otherwise both are requested under PERMISSION_SMS_ID and onRequestPermissionsResult
    // registers it once they are granted.
    private fun requestSmsPermission() {
        if (ContextCompat.checkSelfPermission(this, RECEIVE_SMS) ==
            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, READ_SMS) ==
            PackageManager.PERMISSION_GRANTED) {
            registerSmsListener()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(RECEIVE_SMS, READ_SMS), PERMISSION_SMS_ID)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, which Android delivers when the request is cancelled, counts as
        // refusal. So does denying either permission, and then the code must be typed by hand.
        if (requestCode == PERMISSION_SMS_ID && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            registerSmsListener()
        }
    }

    private fun registerSmsListener() {
        smsListener = SmsListener()
        // The filter matches both the SMS_DELIVERED action and the system SMS_RECEIVED broadcast,
        // so one receiver handles either.
        val filter = IntentFilter("SMS_DELIVERED")
        filter.addAction("android.provider.Telephony.SMS_RECEIVED")
        registerReceiver(smsListener, filter)
    }

    private fun setupUI() {
        // With no stored number, the %s placeholder is formatted as the text "null".
        val number = sharedPrefsHelper.get(cellNumber, null)
        enterSentCodeForCellnumberText.text = String.format(getString(R.string
                .enter_sent_code_for_cellnumber), number)
        watchPinInput()
        setupSubmit()
        setupResendCode()
        setupBackButton()
    }

    private fun watchPinInput() {
        pinInput.addTextChangedListener(object : TextWatcher {
            // A complete four-digit code closes the keyboard
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == Constants.otpLength)
                    hideKeyboard()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun setupBackButton() {
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@ActivationActivity.onBackPressed()
            }

        })
    }

    private fun setupResendCode() {
        resendCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val number = sharedPrefsHelper.get(cellNumber, null)
                val imei = sharedPrefsHelper.get(IMEI, null)
                val pushId = sharedPrefsHelper.get(pusheId, null)
                // Null values read from preferences are passed on unchanged. The resend neither
                // shows the progress bar nor disables the button, so each tap starts a new
                // request, and a multipleRequest answer is reported like any other failure.
                vas3G.api().getOTPCode(number, imei, pushId, null,
                    object : OtpCodeCallback {
                        override fun success(message: String?, result: Result?) {
                            // Success reuses the error display to tell the user that a new code
                            // was sent.
                            showError(getString(R.string.code_is_resent))
                        }

                        override fun permissionDenied(result: Result?) {
                            noProperResponse()
                        }

                        override fun subscribedBefore(result: Result?) {
                            noProperResponse()
                        }

                        override fun multipleRequest(result: Result?) {
                            noProperResponse()
                        }

                        override fun unknownService(result: Result?) {
                            noProperResponse()
                        }

                        override fun nullResponse() {
                            noProperResponse()
                        }

                        override fun connectionFailed() {
                            noProperResponse()
                        }

                        override fun unExpectedError(message: String?, response: Result?) {
                            // The server's own message is shown as it is.
                            showError(message)
                        }

                    })
            }

        })
    }

    private fun setupSubmit() {
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val text = pinInput.text.toString()
                // A code that fails validation never reaches the API; it only shows the
                // invalid-code message.
                if (ValidationCenter.validateOTP(text)) {
                    // Loading also disables submit, so a second confirm cannot start while one is
                    // pending. Every answer turns it off again.
                    showLoading(true)
                    vas3G.api().confirmOTP(this@ActivationActivity,
                            sharedPrefsHelper.get(cellNumber, null),
                            sharedPrefsHelper.get(IMEI, null),
                            text,
                            null,
                            object : ConfirmOTPCallback {
                                override fun success(confirmOTP: ConfirmOTP?) {
                                    // The analytics event is recorded before navigation, because
                                    // gotoHomePage finishes this activity.
                                    Adjust.trackEvent(AdjustEvent("75d4sm"))
                                    gotoHomePage()
                                }

                                override fun permissionDenied(confirmOTP: ConfirmOTP?) {
                                    noProperResponse()
                                }

                                override fun unknownService(confirmOTP: ConfirmOTP?) {
                                    noProperResponse()
                                }

                                override fun nullResponse() {
                                    noProperResponse()
                                }

                                override fun connectionFailed() {
                                    noProperResponse()
                                }

                                override fun unExpectedError(message: String?, response: ConfirmOTP?) {
                                    showError(message)
                                    showLoading(false)
                                }

                            })
                } else showInvalidCodeError()
            }

        })
    }

    private fun showInvalidCodeError() {
        showError(R.string.invalid_code_error)
    }

    private fun gotoHomePage() {
        showLoading(false)
        cleanUp()
        startActivity(Intent(this, HomeActivity::class.java).apply {
            // If HomeActivity is already in the task, CLEAR_TOP removes the activities above it.
            // The following finish then removes this screen in every case, so Back cannot return
            // to activation.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    private fun cleanUp() {
        // Dropping the static callback keeps SmsListener from holding an object that writes into
        // this activity's pinInput after the activity is gone. Running this twice, from
        // gotoHomePage and then onDestroy, just sets null again.
        SmsListener.setListener(null)
    }

    override fun onDestroy() {
        // Back or an error path leaves without gotoHomePage, so the listener and receiver are
        // released here too.
        cleanUp()
        // Without the isInitialized check, a screen whose permissions were never granted would
        // throw when reading the lateinit field.
        if (::smsListener.isInitialized) unregisterReceiver(smsListener)
        super.onDestroy()
    }

    // Shared by every failure answer from both API calls. Turning loading off matters for confirm,
    // because it enables submit again so the user can retry.
    private fun noProperResponse() {
        showError(R.string.something_went_wrong)
        showLoading(false)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no flags, the keyboard is hidden even if it was opened explicitly.
        imm.hideSoftInputFromWindow(pinInput.windowToken, 0)
    }

    private fun showLoading(show:Boolean) {
        // The progress bar and the submit button are driven by one boolean, so they always change
        // together.
        progressBar.visibility = if (show)  View.VISIBLE else View.GONE
        submit.isEnabled = !show
    }
}
