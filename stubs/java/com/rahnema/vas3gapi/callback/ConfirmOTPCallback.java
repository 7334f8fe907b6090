// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
package com.rahnema.vas3gapi.callback;

import com.rahnema.vas3gapi.entity.ConfirmOTP;

public interface ConfirmOTPCallback {
    void success(ConfirmOTP confirmOTP);

    void permissionDenied(ConfirmOTP confirmOTP);

    void unknownService(ConfirmOTP confirmOTP);

    void unExpectedError(String message, ConfirmOTP response);

    void nullResponse();

    void connectionFailed();
}
