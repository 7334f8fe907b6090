// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
package com.rahnema.vas3gapi.callback;

import com.rahnema.vas3gapi.entity.ForceUpdate;

public interface ForceUpdateCallback {
    void success(boolean needsForceUpdate, ForceUpdate forceUpdate);

    void permissionDenied(ForceUpdate forceUpdate);

    void unknownService(ForceUpdate forceUpdate);

    void unExpectedError(String message, ForceUpdate forceUpdate);

    void nullResponse();

    void connectionFailed();
}
