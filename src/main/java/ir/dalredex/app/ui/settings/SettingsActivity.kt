/*
 * Builds a settings screen that shows about and help texts, a back button, an unsubscribe flow
 * and, when a campaign allows it, a prize banner. All remote data comes through the vas3G API
 * callbacks, and each request is keyed by the value stored under Cache.IMEI in SharedPrefsHelper.
 * Requests that touch the shared progress bar go through showLoading, which keeps a counter so
 * overlapping requests share one spinner. The prize flow runs in three steps:
 * checkPrizeAvailability, then setupPrize, which fetches the image link, then showPrizeDialog on
 * tap.
 */
package ir.dalredex.app.ui.settings

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageButton
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.ir.mydiet.extensions.loadImageWithGlideNoCrop
import com.ir.mydiet.extensions.visibleG
import com.rahnema.vas3gapi.callback.InAppCampaignStateCallback
import com.rahnema.vas3gapi.callback.MessageCallback
import com.rahnema.vas3gapi.callback.UnsubscribeCallback
import com.rahnema.vas3gapi.entity.Result
import com.rahnema.vas3gapi.entity.Vas3gService
import com.evdalin.winu.util.DialogManager

import ir.dalredex.app.R
import ir.dalredex.app.constants.Cache
import ir.dalredex.app.extensions.fromHtml
import ir.dalredex.app.ui.base.BaseActivity
import ir.dalredex.app.util.SharedPrefsHelper

import javax.inject.Inject

import kotlin.system.exitProcess

import timber.log.Timber

class SettingsActivity : BaseActivity() {
    @Inject
    lateinit var sharedPrefsHelper: SharedPrefsHelper

    /**
     * Number of pending operations that asked for the spinner; the bar is shown while it is above
     * zero.
     */
    private var progressCount = 0

    /**
     * Holds the prize dialog currently open so a later tap can dismiss it before creating a new
     * one.
     */
    private var dialogManager: DialogManager? = null
    /**
     * Filled only by the success callback of the leaderboard_prize message; an empty value means
     * no link has arrived yet.
     */
    private var prizeLink = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)
        // Injection must come before setupUI, because every request in setupUI reads
        // sharedPrefsHelper, which is a lateinit property.
        activityComponent().inject(this)
        setupUI()
    }

    private fun setupUI() {
        // The about and help requests each add one to progressCount, so the spinner stays until
        // both callbacks have run.
        getAboutText()
        getHelpText()
        setupBackButton()
        setupUnsubscribeButton()
        checkPrizeAvailability()

    }

    /**
     * Only the invitationFinished and campaignOpen outcomes reveal the prize; every other outcome
     * leaves the container in its layout state.
     */
    private fun checkPrizeAvailability() {
        vas3G.api().getInAppCampaignState(
            null,
            object : InAppCampaignStateCallback {

                override fun invitationFinished(response: Result?) {
                    setupPrize()
                }

                override fun unknownService(response: Result?) {

                }

                override fun campaignOpen(response: Result?) {
                    setupPrize()
                }

                override fun nullResponse() {
                }

                override fun unExpectedError(message: String?, response: Result?) {
                }

                override fun connectionFailed() {
                }

                override fun permissionDenied(response: Result?) {
                }

                override fun campaignFinished(response: Result?) {
                }
            }
        )
    }

    /**
     * Can run more than once if the campaign callback fires again; the link fetch guards against
     * repeat requests.
     */
    private fun setupPrize() {
        findViewById<ConstraintLayout>(R.id.prizeContainer).visibility = View.VISIBLE
        getPrizeLink()

        findViewById<ConstraintLayout>(R.id.prizeContainer).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                showPrizeDialog()
            }
        })
    }

    private fun getPrizeLink() {
        // Skips the network call once any link has been stored, so later calls reuse the cached
        // value.
        if (prizeLink == "") {
            vas3G.api().getMessage(
                sharedPrefsHelper.get(Cache.IMEI, null),
                "leaderboard_prize",
                null,
                object : MessageCallback {
                    override fun connectionFailed() {
                    }

                    override fun unExpectedError(message: String?, response: Result?) {
                    }

                    override fun nullResponse() {
                    }

                    override fun success(message: String?, response: Result?) {
                        // A null message leaves prizeLink unchanged, so the next setupPrize call
                        // asks for it again.
                        message?.let {
                            prizeLink = it
                        }
                    }

                    override fun unknownService(response: Result?) {
                    }

                    override fun permissionDenied(response: Result?) {
                    }

                    override fun messageNotDefined(response: Result?) {
                    }
                }
            )
        }
    }

    /**
     * The image is loaded from whatever prizeLink holds at the moment of the tap, because the link
     * request may still be in flight.
     */
    private fun showPrizeDialog() {
        // Closes any earlier prize dialog so only one is referenced by dialogManager at a time.
        dialogManager?.dismiss()

        dialogManager = DialogManager(this)

        dialogManager!!.setLayout(R.layout.dialog_prize)

        dialogManager!!.show()

        // findView is called after show, so the lookup runs against the layout set just before.
        val prizeImage = dialogManager!!.findView(R.id.prizeImage) as ImageView

        Timber.e("prizeLink<%s>", prizeLink)

        prizeImage.loadImageWithGlideNoCrop(this, prizeLink)

        prizeImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the image itself is the dialog's close action.
                dialogManager!!.dismiss()
            }
        })
    }

    private fun setupUnsubscribeButton() {
        findViewById<Button>(R.id.btnUnsubscribe).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showUnsubDialog()
            }
        })
    }

    /**
     * Every callback branch calls showLoading(false) exactly once, so the counter returns to its
     * earlier value whatever the outcome.
     */
    private fun getAboutText() {
        showLoading(true)

        vas3G.api().getMessage(
            sharedPrefsHelper.get(Cache.IMEI, null),
            "about",
            null,
            object : MessageCallback {
                override fun connectionFailed() {
                    showLoading(false)
                }

                override fun unExpectedError(message: String?, response: Result?) {
                    showLoading(false)
                }

                override fun nullResponse() {
                    showLoading(false)
                }

                override fun success(message: String?, response: Result?) {
                    // The about text is shown as plain text, while the help text below goes
                    // through fromHtml.
                    findViewById<TextView>(R.id.txtAbout).text = message
                    showLoading(false)
                }

                override fun unknownService(response: Result?) {
                    showLoading(false)
                }

                override fun permissionDenied(response: Result?) {
                    showLoading(false)
                }

                override fun messageNotDefined(response: Result?) {
                    showLoading(false)
                }
            }
        )
    }

    /**
     * Mirrors getAboutText with the sub_message key and the txtHelp view.
     */
    private fun getHelpText() {
        showLoading(true)

        vas3G.api().getMessage(
            sharedPrefsHelper.get(Cache.IMEI, null),
            "sub_message",
            null,
            object : MessageCallback {
                override fun connectionFailed() {
                    showLoading(false)
                }

                override fun unExpectedError(message: String?, response: Result?) {
                    showLoading(false)
                }

                override fun nullResponse() {
                    showLoading(false)
                }

                override fun success(message: String?, response: Result?) {
                    // fromHtml renders markup in the message, such as links and styling, instead
                    // of showing raw tags.
                    findViewById<TextView>(R.id.txtHelp).text = message.fromHtml()
                    showLoading(false)
                }

                override fun unknownService(response: Result?) {
                    showLoading(false)
                }

                override fun permissionDenied(response: Result?) {
                    showLoading(false)
                }

                override fun messageNotDefined(response: Result?) {
                    showLoading(false)
                }
            }
        )
    }

    private fun setupBackButton() {
        findViewById<AppCompatImageButton>(R.id.btnBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    // Counts pending requests; the progress bar stays visible while any is running
    fun showLoading(isShow: Boolean) {
        // Calls must be paired, one false for each true, or the bar stays visible or hides too
        // early.
        progressCount += if (isShow) 1 else -1

        findViewById<ProgressBar>(R.id.progressBar).visibleG(progressCount > 0)
    }

    /**
     * finishAffinity closes every activity in this task, and exitProcess(0) then ends the process
     * itself.
     */
    fun exitApp() {
        finishAffinity()
        exitProcess(0)
    }

    /**
     * The spinner is raised when the dialog opens. The cancel button lowers it, and the confirm
     * path lowers it only when the unsubscribe callback runs.
     */
    private fun showUnsubDialog() {
        showLoading(true)

        DialogManager.Builder(this)
            .setTitle("لغو عضویت")
            .setMessage("""با لغو عضویت، امکان استفاده از سرویس گرامافون را نخواهید داشت.
            |آیا مایل به لغو عضویت خود از گرامافون هستید؟""".trimMargin())
            .setNegativeButton("لغو عضویت", object : DialogManager.DialogClickListener {
                override fun onClick(dialogManager: DialogManager) {
                    // Both identifiers are read at tap time, not when the dialog is built, so the
                    // current stored values are sent.
                    val imei = sharedPrefsHelper.get(Cache.IMEI, null)
                    val cellNumber = sharedPrefsHelper.get(Cache.cellNumber, null)
                    vas3G.api().unSubscribe(
                        imei, cellNumber, null,
                        object : UnsubscribeCallback {
                            override fun success(response: Vas3gService?) {
                                // No showLoading(false) is needed here, because the whole process
                                // ends.
                                exitApp()
                            }

                            override fun notSubscribed(response: Vas3gService?) {
                                showLoading(false)
                                // The spinner is released first, then a second dialog tells the
                                // user they are not subscribed.
                                showNoSubDialog()
                            }

                            override fun nullResponse() {
                                showLoading(false)
                            }

                            override fun unExpectedError(
                                message: String?,
                                response: Vas3gService?
                            ) {
                                showLoading(false)
                            }

                            override fun permissionDenied(response: Vas3gService?) {
                                showLoading(false)
                            }

                            override fun connectionFailed() {
                                showLoading(false)
                            }

                            override fun unknownService(response: Vas3gService?) {
                                showLoading(false)
                            }
                        }
                    )
                }
            })
            .setPositiveButton("انصراف", object : DialogManager.DialogClickListener {
                override fun onClick(dialogManager: DialogManager) {
                    // Balances the showLoading(true) made when the dialog opened.
                    showLoading(false)
                }
            }).build().show()
    }

    /**
     * A message-only dialog with no buttons set here, so any way of closing it comes from
     * DialogManager's defaults.
     */
    fun showNoSubDialog() {
        DialogManager.Builder(this)
            .setMessage("""شما عضو نیستید.""")
            .build().show()
    }
}
