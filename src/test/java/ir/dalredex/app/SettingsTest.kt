/*
 * Checks the settings side of the app under Robolectric: the invite dialog opened from Home,
 * SettingsActivity's about and help texts, when the prize appears for each campaign state, the
 * two-step unsubscribe, and the DialogManager builder and DialogFactory helpers. Vas3G.messages
 * and Vas3G.campaignState are written before the activity is built, since the screen reads them
 * while it loads. Dialogs are found through ShadowDialog.getLatestDialog, so each lookup sees
 * whichever dialog was shown last.
 */
package ir.dalredex.app

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.support.v7.app.AlertDialog
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdalin.winu.util.DialogManager
import com.rahnema.vas3gapi.Vas3G
import ir.dalredex.app.ui.home.HomeActivity
import ir.dalredex.app.ui.settings.SettingsActivity
import ir.dalredex.app.util.DialogFactory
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

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val appRule = AppRule()

    /**
     * After a button opens a new dialog, the next call returns that new one rather than the dialog
     * clicked.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun settings(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun inviteSharesTheAppAndCloses() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btnInvite).performClick()
        val invite = dialog()
        assertEquals(app.getString(R.string.invite_title), invite.text(R.id.title))
        assertEquals(app.getString(R.string.share), invite.text(R.id.positiveButton))
        // Share starts an ACTION_SEND whose text ends with the install phrase, and the invite
        // dialog closes.
        invite.findViewById<View>(R.id.positiveButton).performClick()
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" رو نصب کن."))
        assertFalse(invite.isShowing)
    }

    @Test
    fun settingsShowsAboutAndHelpWhileCountingRequests() {
        Vas3G.messages["about"] = "<b>درباره</b> ما"
        Vas3G.messages["sub_message"] = "<b>راهنما</b> عضویت"
        // Only create() runs, so the progress bar can be seen visible before loading finishes.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).create().get()
        val progress = activity.findViewById<View>(R.id.progressBar)
        assertEquals(View.VISIBLE, progress.visibility)
        idle()
        assertEquals(View.GONE, progress.visibility)
        // The about text is shown as raw markup with its tags, while help is parsed into a bold
        // span.
        assertEquals("<b>درباره</b> ما", activity.findViewById<TextView>(R.id.txtAbout).text.toString())
        val help = activity.findViewById<TextView>(R.id.txtHelp).text as Spanned
        assertEquals("راهنما عضویت", help.toString())
        assertEquals(Typeface.BOLD, help.getSpans(0, help.length, StyleSpan::class.java).single().style)
        // With no campaign state set, the prize stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.prizeContainer).visibility)

        activity.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onlyAnOpenOrInvitationCampaignShowsThePrize() {
        Vas3G.messages["leaderboard_prize"] = "http://127.0.0.1:8085/prize.png"
        // FINISHED and null both hide the prize; INVITATION_FINISHED and OPEN show it.
        for (state in listOf(Vas3G.CampaignState.FINISHED, null)) {
            Vas3G.campaignState = state
            val activity = settings()
            idle()
            assertEquals(View.GONE, activity.findViewById<View>(R.id.prizeContainer).visibility)
        }
        Vas3G.campaignState = Vas3G.CampaignState.INVITATION_FINISHED
        assertEquals(View.VISIBLE, settings().also { idle() }.findViewById<View>(R.id.prizeContainer).visibility)
        Vas3G.campaignState = Vas3G.CampaignState.OPEN
        val activity = settings()
        idle()
        val prize = activity.findViewById<View>(R.id.prizeContainer)
        assertEquals(View.VISIBLE, prize.visibility)
        // Tapping the prize opens a dialog whose image has a tag set, and tapping the image closes
        // it.
        prize.performClick()
        val dialog = dialog()
        val image = dialog.findViewById<ImageView>(R.id.prizeImage)
        assertNotNull(image.tag)
        image.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unsubscribeAsksFirstAndTellsANonSubscriber() {
        val activity = settings()
        idle()
        val progress = activity.findViewById<View>(R.id.progressBar)
        activity.findViewById<View>(R.id.btnUnsubscribe).performClick()
        // Progress appears as soon as Unsubscribe is tapped, before the confirm dialog is
        // answered.
        assertEquals(View.VISIBLE, progress.visibility)
        val confirm = dialog()
        assertEquals("لغو عضویت", confirm.text(R.id.title))
        // Here the positive button backs out: it hides progress and closes the dialog.
        confirm.findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(View.GONE, progress.visibility)
        assertFalse(confirm.isShowing)

        activity.findViewById<View>(R.id.btnUnsubscribe).performClick()
        // The negative button goes ahead; for a non-subscriber the answer is a new message dialog
        // that stays open after progress hides.
        dialog().findViewById<View>(R.id.negativeButton).performClick()
        idle()
        assertEquals(View.GONE, progress.visibility)
        assertEquals("شما عضو نیستید.", dialog().text(R.id.message))
        assertTrue(dialog().isShowing)
    }

    @Test
    fun dialogManagerBuilderSetsTextsIconsButtonsAndListeners() {
        val activity = settings()
        val events = mutableListOf<String>()
        // Every builder setter is used once so each can be checked on the shown dialog; the
        // negative button takes a string resource and no listener.
        val manager = DialogManager.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage("پیام")
                .setLargeIconRes(R.drawable.ic_repeat)
                .setIconRes(R.drawable.ic_shuffle)
                .setBackgroundRes(R.drawable.ic_pause)
                .setPositiveButton("بله", object : DialogManager.DialogClickListener {
                    override fun onClick(dialogManager: DialogManager) {
                        events.add("positive while showing: " + dialogManager.isShow())
                    }
                })
                .setNegativeButton(R.string.back, null)
                .setCancelable(false)
                .setOnDismissListener(object : DialogManager.DialogClickListener {
                    override fun onClick(dialogManager: DialogManager) {
                        events.add("dismissed")
                    }
                })
                .build()
        manager.show()
        val dialog = dialog()
        assertEquals(app.getString(R.string.update_title), dialog.text(R.id.title))
        assertEquals("پیام", dialog.text(R.id.message))
        assertEquals(app.getString(R.string.back), dialog.text(R.id.negativeButton))
        assertEquals(R.drawable.ic_repeat, shadowOf(dialog.findViewById<ImageView>(R.id.largeIcon).drawable).createdFromResId)
        val icon = dialog.findViewById<ImageView>(R.id.icon)
        assertEquals(R.drawable.ic_shuffle, shadowOf(icon.drawable).createdFromResId)
        // setBackgroundRes sets the background of the small icon, not of the dialog.
        assertEquals(R.drawable.ic_pause, shadowOf(icon.background).createdFromResId)
        // setCancelable(false) also blocks closing by a touch outside.
        assertFalse(shadowOf(dialog).isCancelable)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        idle()
        // The positive callback runs while the dialog still shows, and the dismiss listener fires
        // after it, in that order.
        assertEquals(listOf("positive while showing: true", "dismissed"), events)
        assertFalse(manager.isShow())
    }

    @Test
    fun dialogFactoryBuildsItsDialogs() {
        val activity = settings()
        // The simple error dialog shows the message and a neutral OK button.
        val okError = DialogFactory.createSimpleOkErrorDialog(activity, R.string.update_title, R.string.no_network) as AlertDialog
        okError.show()
        assertEquals(app.getString(R.string.no_network), okError.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(app.getString(R.string.dialog_action_ok), okError.getButton(AlertDialog.BUTTON_NEUTRAL).text.toString())
        val generic = DialogFactory.createGenericErrorDialog(activity, R.string.something_went_wrong) as AlertDialog
        generic.show()
        assertEquals(app.getString(R.string.something_went_wrong), generic.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // createProgressDialog returns the dialog unshown; the caller must show it.
        val progress = DialogFactory.createProgressDialog(activity, R.string.retry)
        assertFalse(progress.isShowing)
        progress.show()
        assertEquals(app.getString(R.string.retry), shadowOf(progress).message.toString())
    }
}
