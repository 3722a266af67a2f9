// Stand-in for OneSignal (no push server here): what an opened notification hands the app.
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotificationAction action;
}
