/*
 * Writes each PreferencesManager value, drops the singleton, and reads the values back through a
 * new instance, so they must come from storage and not from the old object.
 */
package lanvitec;

import lanvitec.utils.PreferencesManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The app state kept in the default preferences. */
public class PreferencesManagerTest extends PruebaApp {

    @Test
    public void losValoresPersisten() throws Exception {
        PreferencesManager preferencias = PreferencesManager.getInstance(app);
        // The order is times opened, first open, EU dialog and opened from rate; two increments
        // give 2, and the two first-open setters together leave both middle flags false.
        assertEquals("0 true true false", estado(preferencias));
        preferencias.incrementTimesOpened();
        preferencias.incrementTimesOpened();
        preferencias.setNotFirstOpen();
        preferencias.setIsFirstOpen(false);
        preferencias.setOpenFromRate(true);

        olvidarPreferencias();
        assertEquals("2 false false true", estado(PreferencesManager.getInstance(app)));
    }

    private static String estado(PreferencesManager preferencias) {
        return preferencias.getTimesOpened() + " " + preferencias.isFirstOpen() + " " + preferencias.showEuDialog()
                + " " + preferencias.isOpenFromRate();
    }
}
