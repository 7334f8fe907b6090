// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
package com.rahnema.vas3gapi.util;

public final class g {
    /** The negation of the given value. */
    public static boolean a(boolean value) {
        return !value;
    }
}
