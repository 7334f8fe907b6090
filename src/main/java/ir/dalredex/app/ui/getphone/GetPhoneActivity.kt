/*
 * Collects a phone number before the activation step. On create it injects dependencies, then
 * starts two independent getMessage requests, one for the reg_message pricing text and one for the
 * auth_banner image URL, and wires up the input field and submit button. Only a non-null pricing
 * text leads on to getPhone, which pre-fills the input; any pricing failure shows a generic error
 * instead. Submitting sends an OTP request with the stored IMEI and pusheId, and on success saves
 * the number and opens ActivationActivity. showLoading(true) comes before that request, and every
 * outcome turns loading off again.
 */
package ir.dalredex.app.ui.getphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.ir.mydiet.extensions.loadImageWithGlideWithoutPlaceholder
import com.rahnema.vas3gapi.callback.GetPhoneCallback
import com.rahnema.vas3gapi.callback.MessageCallback
import com.rahnema.vas3gapi.callback.OtpCodeCallback
import com.rahnema.vas3gapi.entity.Result
import com.rahnema.vas3gapi.util.g

import ir.dalredex.app.R
import ir.dalredex.app.constants.Cache
import ir.dalredex.app.ui.activation.ActivationActivity
import ir.dalredex.app.ui.base.BaseActivity
import ir.dalredex.app.util.SharedPrefsHelper
import ir.dalredex.app.util.ValidationCenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_get_phone.*

import timber.log.Timber

class GetPhoneActivity : BaseActivity() {

    @Inject lateinit var sharedPrefsHelper: SharedPrefsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_phone)
        // Injection must come before the requests below, because each one reads the IMEI through
        // sharedPrefsHelper; calling them earlier would touch an uninitialized lateinit property.
        activityComponent().inject(this)
        getPricingText()
        getAuthBanner()
        setupUI()
    }

    /**
     * A null message and every failure callback all go to noPricingText. Only a successful
     * non-null text triggers getPhone, so the input is never pre-filled when the pricing text is
     * missing.
     */
    private fun getPricingText() {
        vas3G.api().getMessage(
            sharedPrefsHelper.get(Cache.IMEI, null),
            "reg_message",
            null,
            object : MessageCallback {
                override fun success(message: String?, response: Result?) {
                    if (message == null) {
                        noPricingText()
                        return
                    }
                    pricingText.text = message
                    getPhone()
                }

                override fun permissionDenied(response: Result?) {
                    noPricingText()
                }

                override fun unknownService(response: Result?) {
                    noPricingText()
                }

                override fun nullResponse() {
                    noPricingText()
                }

                override fun messageNotDefined(response: Result?) {
                    noPricingText()
                }

                override fun connectionFailed() {
                    noPricingText()
                }

                override fun unExpectedError(message: String?, response: Result?) {
                    noPricingText()
                }

            })
    }

    /**
     * Loading the banner is best effort: a null URL and every failure callback are ignored, so the
     * banner view stays as laid out.
     */
    private fun getAuthBanner() {
        vas3G.api().getMessage(
            sharedPrefsHelper.get(Cache.IMEI, null),
            "auth_banner",
            null,
            object : MessageCallback {
                override fun success(message: String?, response: Result?) {
                    if (message == null) return
                    showBanner(message)
                }

                override fun permissionDenied(response: Result?) {}

                override fun unknownService(response: Result?) {}

                override fun nullResponse() {}

                override fun messageNotDefined(response: Result?) {}

                override fun connectionFailed() {}

                override fun unExpectedError(message: String?, response: Result?) {}

            })
    }

    /**
     * Logs the failure and shows the generic error, but leaves submit enabled, so the user can
     * still type a number by hand.
     */
    private fun noPricingText() {
        Timber.e("*** Gram *** reg_message is null")
        showError(R.string.something_went_wrong)
    }

    private fun showBanner(url: String) {
        banner.loadImageWithGlideWithoutPlaceholder(this, url)
    }

    /**
     * Requests a cell number using the stored IMEI. A successful non-null number overwrites
     * whatever is already in the input, while a null number or any failure leaves the input
     * unchanged.
     */
    private fun getPhone() {
        vas3G.api().getPhone(
            sharedPrefsHelper.get(Cache.IMEI, null),
            null,
            object : GetPhoneCallback {
                override fun success(cellNumber: String?, response: Result?) {
                    if (cellNumber == null) return
                    phoneInput.setText(cellNumber)
                }

                override fun invalidMsisdn(response: Result?) {
                }

                override fun permissionDenied(response: Result?) {
                }

                override fun unknownService(response: Result?) {
                }

                override fun nullResponse() {
                }

                override fun connectionFailed() {
                }

                override fun unExpectedError(message: String?, response: Result?) {
                }

            })
    }

    private fun setupUI() {
        watchPhoneInput()
        setupSubmitButton()
    }

    private fun setupSubmitButton() {
        submit.setOnClickListener {
            val cellNumber = phoneInput.text.toString()
            // A true result from g.a on the validation outcome rejects the input before any
            // loading state or request starts.
            if (g.a(ValidationCenter.validateCellNumber(cellNumber))) {
                showError(R.string.invalid_cellnumber)
                return@setOnClickListener
            }
            // Disables submit while the OTP request runs, so repeated taps cannot send a second
            // request.
            showLoading(true)
            val imei = sharedPrefsHelper.get(Cache.IMEI, null)
            val pusheId = sharedPrefsHelper.get(Cache.pusheId, null)

            vas3G.api().getOTPCode(cellNumber, imei, pusheId, null,
                object : OtpCodeCallback {
                    override fun success(message: String?, response: Result?) {
                        // The number is stored under Cache.cellNumber before ActivationActivity
                        // starts, so it is already saved when that screen opens.
                        sharedPrefsHelper.put(Cache.cellNumber, cellNumber)
                        gotoActivationPage()
                    }

                    // Every non-success outcome, including subscribedBefore and multipleRequest,
                    // gets the same generic error and re-enables submit.
                    override fun permissionDenied(response: Result?) {
                        noProperResponse()
                    }

                    override fun subscribedBefore(response: Result?) {
                        noProperResponse()
                    }

                    override fun multipleRequest(response: Result?) {
                        noProperResponse()
                    }

                    override fun unknownService(response: Result?) {
                        noProperResponse()
                    }

                    override fun nullResponse() {
                        noProperResponse()
                    }

                    override fun connectionFailed() {
                        noProperResponse()
                    }

                    override fun unExpectedError(message: String?, response: Result?) {
                        noProperResponse()
                    }

                })
        }
    }

    private fun watchPhoneInput() {
        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Reaching exactly 11 characters, of any kind, only closes the keyboard; it
                // neither validates nor submits the number.
                if (s.length != 11) return
                hideKeyboard()
            }

        })
    }

    private fun gotoActivationPage() {
        val intent = Intent(this, ActivationActivity::class.java)
        startActivity(intent)
        // Loading is hidden after the next screen starts, so submit is enabled again if the user
        // comes back.
        showLoading(false)
    }

    private fun noProperResponse() {
        showError(R.string.something_went_wrong)
        showLoading(false)
    }

    private fun hideKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(phoneInput.windowToken, 0)
    }

    private fun showLoading(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        // Submit is enabled exactly when the progress bar is hidden.
        submit.isEnabled = !show
    }

}
