/*
 * Drives MainActivity directly and checks three things. The share button must build a chooser
 * around a plain-text send. Back must show the exit interstitial only when the config allows it
 * and a network is active. Banner visibility and analytics are checked, with the calls read back
 * from the Robolectric log under the Ads and FirebaseAnalytics tags.
 */
package lanvitec;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import java.util.Arrays;

import lanvitec.sirenringtonee.Inicio;
import lanvitec.sirenringtonee.MainActivity;
import lanvitec.sirenringtonee.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sound list: sharing the app, leaving it, the banner and analytics. */
public class MainTest extends PruebaApp {

    @Test
    public void compartirAbreElSelector() {
        lista().imageViewShare.performClick();
        Intent selector = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals("Share with", selector.getStringExtra(Intent.EXTRA_TITLE));
        Intent compartir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertEquals("text/plain", compartir.getType());
        // The text joins the three string resources with no separator, then adds the store link
        // that PruebaApp puts in Constantes.ENLACE_MARKET_COMPARTIR_APP.
        assertEquals(app.getString(R.string.texto_compartir_general1) + app.getString(R.string.texto_compartir_general2)
                + app.getString(R.string.texto_compartir_general3) + "https://play.google.com/store/apps/details?id=" + PAQUETE,
                compartir.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void salirMuestraElIntersticialDeSalidaSiHayConexion() {
        MainActivity main = lista();
        // Back logs one ad at once, but the activity finishes only at 400 ms of looper time: 399
        // ms leaves it open, and one more millisecond closes it.
        main.onBackPressed();
        esperar(399);
        assertEquals(1, log("Ads").size());
        assertFalse(main.isFinishing());
        esperar(1);
        assertTrue(main.isFinishing());

        // The setter changes the shared Inicio.mConfig, so the next list activity finishes on back
        // at once, with no delay.
        Inicio.mConfig.setMostrarAdSalida(false);
        main = lista();
        main.onBackPressed();
        assertTrue(main.isFinishing());

        Inicio.mConfig.setMostrarAdSalida(true);
        // With no active network, back also finishes at once even though the config allows the ad,
        // and the Ads log still holds only the first entry.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = lista();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(1, log("Ads").size());
    }

    @Test
    public void bannerYAnalytics() {
        // The activity is only created, not set up, so the banner starts GONE; it turns VISIBLE
        // once zero-delay work queued on the main looper runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        View banner = main.findViewById(R.id.linearLayoutBanner);
        assertEquals(View.GONE, banner.getVisibility());
        esperar(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        main.imageViewShare.performClick();
        // Row 0 opens ReproductorActivity. The log order is the MainActivity screen event, the
        // share click, the sound click carrying the row title "Ambulance Siren", and then the
        // player's screen event.
        tocarFila(main, 0);
        assertEquals(Arrays.asList("screen MainActivity",
                "event item_click accion=sharePulsado categoria=MainActivity-share valor=Se comparte!",
                "event item_click accion=sonidoPulsado categoria=MainActivity-sonido valor=Ambulance Siren",
                "screen ReproductorActivity"), log("FirebaseAnalytics"));
    }
}
