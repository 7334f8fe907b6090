// Stand-in for the Adjust attribution SDK (an ad service, not rebuilt): called members only.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
