// Stand-in for the OneSignal push SDK (no push server here). Tags are kept on the device in its
// own preferences file. Since no server opens notifications, init() keeps the registered handler
// in notificationOpenedHandler, where a host or test hands it an opened notification.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class OneSignal {

    public static NotificationOpenedHandler notificationOpenedHandler;
    private static SharedPreferences preferences;

    private OneSignal() {
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void getTags(GetTagsHandler handler) {
        handler.tagsAvailable(storedTags());
    }

    public static void sendTag(String key, String value) {
        JSONObject tags = storedTags();
        try {
            tags = tags == null ? new JSONObject() : tags;
            tags.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        preferences.edit().putString("tags", tags.toString()).commit();
    }

    private static JSONObject storedTags() {
        String tags = preferences.getString("tags", null);
        try {
            return tags == null ? null : new JSONObject(tags);
        } catch (JSONException e) {
            return null;
        }
    }

    public static final class Builder {

        private final Context context;
        private NotificationOpenedHandler handler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            preferences = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            notificationOpenedHandler = handler;
        }
    }
}
