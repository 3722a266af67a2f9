/*
 * Launches the app with the config server unreachable and follows the splash to the sound list. On
 * first run a Cookies dialog comes first, and the splash timer counts from its button, ending in
 * an interstitial and MainActivity. On a later run with no network no dialog shows, and
 * MainActivity follows after 7 s with no ad.
 */
package lanvitec;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lanvitec.datamodel.Config;
import lanvitec.sirenringtonee.Inicio;
import lanvitec.sirenringtonee.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, and the list it opens with the config server down. */
public class PresentacionTest extends PruebaApp {

    /**
     * The 36 titles in list order; without a server config the list holds exactly these, with no
     * extra cross-reference row.
     */
    private static final String[] TITULOS = {"Ambulance Siren", "Loud War Siren", "Firefighter Loud Siren",
        "Loud Horn", "Shop Alarm", "Jail Siren", "Train Siren", "Submarine Siren", "Classic Police Siren",
        "Funny Alarm Remix Song", "Long Ambulance Siren", "Loud Annoying Siren", "Loud War Alarm", "Loud Siren",
        "Really Loud War Siren", "Truck Going Back Siren", "Panic Siren", "Car Alarm", "Police Siren 2",
        "Building Siren", "Police And Train Siren", "Police Siren Sound", "Annoying Siren",
        "Second World War Alarm", "Loud Horn 1", "Shop Alarm Siren", "Short Funny Siren", "Siren Remix",
        "Firefighter Siren", "Siren Remix 2", "Loud Horn 2", "War Alarm", "Sms Siren", "Short Police Siren",
        "Train Siren 2", "Police Siren 3"};

    @Test
    public void primeraVezLasCookiesYLuegoElIntersticialYLaLista() throws Exception {
        Config antes = Inicio.mConfig;
        Activity splash = lanzar().get();
        // Even with the server down the fetch replaces Inicio.mConfig; these values, such as 6
        // against the server's 3 in ConfigServidorTest, are the ones used without a server.
        esperarConfig(antes);
        assertFalse(Inicio.mConfig.isShowRefCruzada());
        assertEquals(6, Inicio.mConfig.getMainToReproductorMostrarIntersticial());

        TextView titulo = (TextView) dialogo().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Cookies", titulo.getText().toString());
        // The clock is read just before the click, so the 3500 ms delay counts from it: idling to
        // clic + 3499 leaves nothing started, and one more millisecond logs the ad and finishes
        // the splash.
        long clic = SystemClock.uptimeMillis();
        dialogo().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        esperar(0);
        // The click clears isFirstRun in localPreferences; the second test writes it false to skip
        // the dialog.
        assertFalse(app.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));
        esperar(clic + 3499 - SystemClock.uptimeMillis());
        assertNull(shadowOf(app).peekNextStartedActivity());
        esperar(1);
        assertEquals(1, log("Ads").size());
        assertTrue(splash.isFinishing());

        MainActivity main = siguiente(MainActivity.class).get();
        ListView lista = main.listView;
        assertEquals(TITULOS.length, lista.getAdapter().getCount());
        for (int i = 0; i < TITULOS.length; i++) {
            assertEquals(TITULOS[i], ((TextView) lista.getAdapter().getView(i, null, lista)).getText().toString());
        }
        // With isShowRefCruzada false the more-sounds image stays hidden.
        assertEquals(View.GONE, main.imageViewMoreSounds.getVisibility());
    }

    @Test
    public void despuesSinCookiesLaListaALosSieteSegundos() throws Exception {
        // commit writes synchronously, so the splash reads isFirstRun false when it launches.
        app.getSharedPreferences("localPreferences", 0).edit().putBoolean("isFirstRun", false).commit();
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        long inicio = SystemClock.uptimeMillis();
        Activity splash = lanzar().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Timed from before launch: at 6999 ms the splash is still open and at 7000 ms it
        // finishes. siguiente also asserts that MainActivity was the activity started, and no ad
        // is logged without a network.
        esperar(inicio + 6999 - SystemClock.uptimeMillis());
        assertFalse(splash.isFinishing());
        esperar(1);
        assertTrue(splash.isFinishing());
        siguiente(MainActivity.class);
        assertTrue(log("Ads").isEmpty());
    }
}
