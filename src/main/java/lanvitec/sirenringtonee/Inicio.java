/*
 * Application subclass that sets up process-wide services on startup and exposes them as static
 * fields that activities read directly: analytics, two interstitial ads, the Config instance and
 * the screen-transition counters. onCreate initialises push notifications, completes the market
 * links in Constantes with the package name, and creates the ads without loading them; activities
 * load and show them later. A notification handler reacts to one action button by setting a flag
 * in preferences and opening the store page, and PresentacionActivity checks that flag at startup.
 */
package lanvitec.sirenringtonee;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import lanvitec.datamodel.Config;
import lanvitec.utils.Constantes;
import lanvitec.utils.PreferencesManager;

import org.json.JSONObject;

public class Inicio extends Application {

    public static FirebaseAnalytics mFirebaseAnalytics;
    public static InterstitialAd interstitial;
    public static InterstitialAd interstitialSalida;

    //indica la info recibida desde cloud
    public static Config mConfig=new Config();

    //transiciones de main a reproductor
    public static int numeroDeTransicionesDePantallaMainToReproductor=0;
    //transiciones de reproductor a main
    public static int numeroDeTransicionesDePantallaReproductorToMain=0;

    @Override
    public void onCreate() {
        Log.i("Iniciando la app", "¡¡¡atencion!!!!!!! se está iniciando la app");

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler(this))
                .init();

        // Tags the device with broadcast=yes only when it has no tags yet, so a device that is
        // already tagged is left unchanged.
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                if (tags == null || tags.length() == 0)
                    OneSignal.sendTag("broadcast", "yes");
            }
        });

        Constantes.PAQUETE_MANIFEST= getApplicationContext().getPackageName();
        // The package is appended to the existing prefix. Application.onCreate runs once per
        // process, so the links gain the suffix once per process start.
        Constantes.ENLACE_MARKET_COMPARTIR_APP=Constantes.ENLACE_MARKET_COMPARTIR_APP+Constantes.PAQUETE_MANIFEST;
        Constantes.ENLACE_MARKET_PUNTUAR_APP=Constantes.ENLACE_MARKET_PUNTUAR_APP+Constantes.PAQUETE_MANIFEST;

        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);

        interstitial=new InterstitialAd(this);
        interstitial.setAdUnitId(Constantes.ADMOB_INTERSTICIAL);

        // Both ads use the same ad unit id.
        interstitialSalida=new InterstitialAd(this);
        interstitialSalida.setAdUnitId(Constantes.ADMOB_INTERSTICIAL);
        super.onCreate();

    }

    public boolean checkNetworkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        private final Application application;

        public NotificationHandler(Application application) {
            this.application = application;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                if(result.action.actionID.equals("id0")) {
                    PreferencesManager.getInstance(application).setOpenFromRate(true);
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format(application.getString(R.string.market_url),
                                    application.getPackageName())));
                    // Starting an activity from an Application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
