// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
package com.rahnema.vas3gapi.callback;

import com.rahnema.vas3gapi.entity.Vas3gService;

public interface UnsubscribeCallback {
    void success(Vas3gService response);

    void notSubscribed(Vas3gService response);

    void permissionDenied(Vas3gService response);

    void unknownService(Vas3gService response);

    void unExpectedError(String message, Vas3gService response);

    void nullResponse();

    void connectionFailed();
}
