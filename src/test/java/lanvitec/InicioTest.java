/*
 * Checks what the Application sets up for OneSignal: the broadcast tag it writes at start, and the
 * notification-opened handler. For action id0 that handler opens the store page and sets a flag
 * that makes the next launch close at once.
 */
package lanvitec;

import android.app.Activity;
import android.content.Intent;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import lanvitec.utils.PreferencesManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push tags and the notification that opens the store page. */
public class InicioTest extends PruebaApp {

    /**
     * getTags must answer on this thread before it returns; if the callback came later, get(0)
     * would throw on the empty list.
     */
    private static String etiquetas() {
        final List<JSONObject> recibidas = new ArrayList<>();
        OneSignal.getTags(recibidas::add);
        return recibidas.get(0).toString();
    }

    private static void abrirNotificacion(String accion) {
        OSNotificationOpenResult resultado = new OSNotificationOpenResult();
        resultado.action = new OSNotificationAction();
        resultado.action.actionID = accion;
        // Calls the handler registered on OneSignal directly, with only the action id set.
        OneSignal.notificationOpenedHandler.notificationOpened(resultado);
    }

    @Test
    public void etiquetaBroadcastSoloSinEtiquetas() {
        // A fresh app has the tag yes; after sending no and running onCreate again the tag is
        // still no, so onCreate leaves an existing tag alone.
        assertEquals("{\"broadcast\":\"yes\"}", etiquetas());
        OneSignal.sendTag("broadcast", "no");
        app.onCreate();
        assertEquals("{\"broadcast\":\"no\"}", etiquetas());
    }

    @Test
    public void notificacionDeVotarAbreLaTiendaYCierraElSiguienteArranque() throws Exception {
        // Action id1 starts nothing and leaves the rate flag false.
        abrirNotificacion("id1");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(PreferencesManager.getInstance(app).isOpenFromRate());

        abrirNotificacion("id0");
        Intent tienda = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals(MERCADO + PAQUETE, tienda.getDataString());
        assertTrue((tienda.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(PreferencesManager.getInstance(app).isOpenFromRate());

        // With the flag set, the launcher activity finishes during setup and clears the flag; even
        // after 8000 ms of looper time it has started nothing and shown no dialog.
        Activity splash = lanzar().get();
        assertTrue(splash.isFinishing());
        assertFalse(PreferencesManager.getInstance(app).isOpenFromRate());
        esperar(8000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
