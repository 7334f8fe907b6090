// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
package com.rahnema.vas3gapi.callback;

import com.rahnema.vas3gapi.entity.Result;

public interface GetPhoneCallback {
    void success(String cellNumber, Result response);

    void invalidMsisdn(Result response);

    void permissionDenied(Result response);

    void unknownService(Result response);

    void unExpectedError(String message, Result response);

    void nullResponse();

    void connectionFailed();
}
