// Stand-in for the Vas3G sign-in and billing SDK (not served here): called members only.
package com.rahnema.vas3gapi.entity;

public class ForceUpdate {
    private final String messageTitle;
    private final String notificationMessage;
    private final String url;

    public ForceUpdate(String messageTitle, String notificationMessage, String url) {
        this.messageTitle = messageTitle;
        this.notificationMessage = notificationMessage;
        this.url = url;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getUrl() {
        return url;
    }
}
