// Stand-in for OneSignal (no push server here): the button a notification was opened with.
package com.onesignal;

public class OSNotificationAction {

    public String actionID;
}
