// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
// Nothing leaves the device: the answers come from the plain state below, which starts unpaid
// (not subscribed, no messages, no phone number, no campaign, no forced update) and which only a
// test's own call sets. Each answer arrives later on the main thread, as a network SDK's would.
package com.rahnema.vas3gapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rahnema.vas3gapi.callback.AuthenticationCallback;
import com.rahnema.vas3gapi.callback.ConfirmOTPCallback;
import com.rahnema.vas3gapi.callback.ForceUpdateCallback;
import com.rahnema.vas3gapi.callback.GetPhoneCallback;
import com.rahnema.vas3gapi.callback.InAppCampaignStateCallback;
import com.rahnema.vas3gapi.callback.MessageCallback;
import com.rahnema.vas3gapi.callback.OtpCodeCallback;
import com.rahnema.vas3gapi.callback.UnsubscribeCallback;
import com.rahnema.vas3gapi.entity.ConfirmOTP;
import com.rahnema.vas3gapi.entity.ForceUpdate;
import com.rahnema.vas3gapi.entity.Result;
import com.rahnema.vas3gapi.entity.Vas3gService;

import java.util.HashMap;
import java.util.Map;

public class Vas3G {

    public enum Page { IntroPage, ActivationPage }

    public enum CampaignState { OPEN, INVITATION_FINISHED, FINISHED }

    public static boolean subscribed;
    public static boolean otpAccepted;
    public static String phoneNumber;
    public static ForceUpdate forceUpdate;
    public static CampaignState campaignState;
    public static final Map<String, String> messages = new HashMap<>();

    /** Back to the unpaid state. */
    public static void reset() {
        subscribed = false;
        otpAccepted = false;
        phoneNumber = null;
        forceUpdate = null;
        campaignState = null;
        messages.clear();
    }

    public Vas3G(Page page) {
    }

    public Api api() {
        return new Api();
    }

    public void onStart(Activity activity) {
    }

    /** Shares the text through the apps that take it. */
    public void invite(Activity activity, String text, String imei) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static final class Api {

        public void needsForceUpdate(String imei, Map<String, String> extras, final ForceUpdateCallback callback) {
            final ForceUpdate update = forceUpdate;
            later(() -> callback.success(update != null, update));
        }

        public void authenticate(String imei, String pusheId, Map<String, String> extras, final AuthenticationCallback callback) {
            final Vas3gService service = new Vas3gService(phoneNumber);
            later(() -> {
                if (subscribed) callback.authenticated(true, service);
                else callback.notSubscribed(service);
            });
        }

        public void getMessage(String imei, String key, Map<String, String> extras, final MessageCallback callback) {
            final String message = messages.get(key);
            later(() -> {
                if (message != null) callback.success(message, new Result());
                else callback.messageNotDefined(new Result());
            });
        }

        public void getPhone(String imei, Map<String, String> extras, final GetPhoneCallback callback) {
            final String number = phoneNumber;
            later(() -> {
                if (number != null) callback.success(number, new Result());
                else callback.invalidMsisdn(new Result());
            });
        }

        public void getOTPCode(String cellNumber, String imei, String pusheId, Map<String, String> extras, final OtpCodeCallback callback) {
            later(() -> callback.success(null, new Result()));
        }

        public void confirmOTP(Activity activity, String cellNumber, String imei, String code, Map<String, String> extras, final ConfirmOTPCallback callback) {
            final boolean accepted = otpAccepted;
            later(() -> {
                if (accepted) callback.success(new ConfirmOTP());
                else callback.permissionDenied(new ConfirmOTP());
            });
        }

        public void getInAppCampaignState(Map<String, String> extras, final InAppCampaignStateCallback callback) {
            final CampaignState state = campaignState;
            later(() -> {
                if (state == null) callback.nullResponse();
                else if (state == CampaignState.OPEN) callback.campaignOpen(new Result());
                else if (state == CampaignState.INVITATION_FINISHED) callback.invitationFinished(new Result());
                else callback.campaignFinished(new Result());
            });
        }

        public void unSubscribe(String imei, String cellNumber, Map<String, String> extras, final UnsubscribeCallback callback) {
            final Vas3gService service = new Vas3gService(cellNumber);
            later(() -> {
                if (subscribed) callback.success(service);
                else callback.notSubscribed(service);
            });
        }
    }
}
