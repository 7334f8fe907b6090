// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
package com.rahnema.vas3gapi.callback;

import com.rahnema.vas3gapi.entity.Vas3gService;

public interface AuthenticationCallback {
    void authenticated(boolean authenticated, Vas3gService vas3gService);

    void permissionDenied(Vas3gService vas3gService);

    void paymentRequired(Vas3gService vas3gService);

    void notSubscribed(Vas3gService vas3gService);

    void unknownService(Vas3gService vas3gService);

    void unExpectedError(String message, Vas3gService vas3gService);

    void nullResponse();

    void connectionFailed();
}
