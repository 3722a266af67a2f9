// Stand-in for Firebase Analytics (no analytics service here): every event and screen is written
// to the log under the tag FirebaseAnalytics.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * A null params bundle throws here, unlike Firebase Analytics, which accepts null.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder texto = new StringBuilder("event ").append(name);
        for (String clave : new TreeSet<>(params.keySet())) {
            texto.append(' ').append(clave).append('=').append(params.get(clave));
        }
        Log.i(TAG, texto.toString());
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "screen " + screenName);
    }
}
