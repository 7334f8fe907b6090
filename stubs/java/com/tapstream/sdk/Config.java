// Stand-in for the Tapstream analytics SDK (not served here): called members only.
package com.tapstream.sdk;

public class Config {
    final String accountName;

    public Config(String accountName, String developerSecret) {
        this.accountName = accountName;
    }
}
