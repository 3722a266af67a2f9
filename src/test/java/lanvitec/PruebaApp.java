package lanvitec;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lanvitec.datamodel.Config;
import lanvitec.sirenringtonee.Inicio;
import lanvitec.sirenringtonee.MainActivity;
import lanvitec.sirenringtonee.R;
import lanvitec.sirenringtonee.ReproductorActivity;
import lanvitec.utils.Constantes;
import lanvitec.utils.PreferencesManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test on a fresh app: the statics the app keeps across tests in one run are reset, and
 * the device plays each raw sound as 600 ms of media.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected static final String PAQUETE = "lanvitec.sirenringtonee";
    protected static final String MERCADO = "market://details?id=";
    protected Application app;

    @Before
    public void reiniciarApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Inicio.mConfig = new Config();
        Inicio.numeroDeTransicionesDePantallaMainToReproductor = 0;
        Inicio.numeroDeTransicionesDePantallaReproductorToMain = 0;
        Constantes.ENLACE_MARKET_COMPARTIR_APP = "https://play.google.com/store/apps/details?id=" + PAQUETE;
        Constantes.ENLACE_MARKET_PUNTUAR_APP = MERCADO + PAQUETE;
        olvidarPreferencias();
        for (Field sonido : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + PAQUETE + "/" + sonido.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(600, 0));
        }
    }

    /** Drops the PreferencesManager instance, as a new process of the app would start without it. */
    protected static void olvidarPreferencias() throws ReflectiveOperationException {
        Field instancia = PreferencesManager.class.getDeclaredField("instancia");
        instancia.setAccessible(true);
        instancia.set(null, null);
    }

    /** Launches the activity that the manifest declares as the launcher. */
    protected ActivityController<? extends Activity> lanzar() throws Exception {
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(PAQUETE);
        Class<?> clase = Class.forName(lanzador.getComponent().getClassName());
        return Robolectric.buildActivity(clase.asSubclass(Activity.class), lanzador).setup();
    }

    /** Opens the activity that the app last started, as the system would. */
    protected <T extends Activity> ActivityController<T> siguiente(Class<T> clase) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup();
    }

    protected MainActivity lista() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected ActivityController<ReproductorActivity> tocarFila(MainActivity main, int fila) {
        shadowOf(main.listView).performItemClick(fila);
        return siguiente(ReproductorActivity.class);
    }

    protected static void esperar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper run, for up to 10 s of real time, until a background call has answered. */
    protected static void esperarA(BooleanSupplier respondida) throws InterruptedException {
        for (int i = 0; i < 500 && !respondida.getAsBoolean(); i++) {
            Thread.sleep(20);
            esperar(0);
        }
        assertTrue("no answer", respondida.getAsBoolean());
    }

    /** Waits until the config fetch of the splash has answered. */
    protected static void esperarConfig(Config antes) throws InterruptedException {
        esperarA(() -> Inicio.mConfig != antes);
    }

    protected static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static List<String> log(String tag) {
        List<String> mensajes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            mensajes.add(item.msg);
        }
        return mensajes;
    }
}
