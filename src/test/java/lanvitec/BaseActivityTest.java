/*
 * Checks MainActivity.isEU on six combinations of SIM country, phone type, network country and
 * default time zone, each set through the telephony shadow of a newly set-up list activity.
 */
package lanvitec;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

import lanvitec.sirenringtonee.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity.isEU from the SIM, the network and the time zone. */
public class BaseActivityTest extends PruebaApp {

    /**
     * Read when the test object is built, before any case changes it; the default zone is
     * JVM-wide, so without restoring it later tests would run in the last zone set here.
     */
    private final TimeZone zonaOriginal = TimeZone.getDefault();

    @After
    public void restaurarZona() {
        TimeZone.setDefault(zonaOriginal);
    }

    private boolean esUE(String sim, int tipoTelefono, String red, String zona) {
        MainActivity main = lista();
        ShadowTelephonyManager telefono = shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE));
        telefono.setSimCountryIso(sim);
        telefono.setPhoneType(tipoTelefono);
        telefono.setNetworkCountryIso(red);
        TimeZone.setDefault(TimeZone.getTimeZone(zona));
        return main.isEU(main);
    }

    @Test
    public void usuarioDeLaUE() {
        int gsm = TelephonyManager.PHONE_TYPE_GSM;
        int cdma = TelephonyManager.PHONE_TYPE_CDMA;
        // A German SIM gives true by itself; a French network gives true on GSM but not on CDMA;
        // the Madrid and UTC zones give true; US SIM and network in New York give false.
        assertEquals(true, esUE("de", gsm, "us", "America/New_York"));
        assertEquals(true, esUE("us", gsm, "fr", "America/New_York"));
        assertEquals(false, esUE("us", cdma, "fr", "America/New_York"));
        assertEquals(true, esUE("", gsm, "", "Europe/Madrid"));
        assertEquals(true, esUE("us", gsm, "us", "UTC"));
        assertEquals(false, esUE("us", gsm, "us", "America/New_York"));
    }
}
