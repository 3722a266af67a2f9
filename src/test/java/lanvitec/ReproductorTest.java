/*
 * Opens MainActivity before each test and reaches ReproductorActivity by clicking list rows,
 * recording every MediaPlayer the shadow creates so a test can hold the player's own instance. The
 * tests drive the player's buttons and check the effects through Robolectric shadows: media state
 * and button icons, files on external storage, content resolver statements, system settings,
 * toasts, permission requests, the Ads log, and the counters kept in Inicio and in the
 * archivoPreferencias file.
 */
package lanvitec;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanvitec.sirenringtonee.MainActivity;
import lanvitec.sirenringtonee.R;
import lanvitec.sirenringtonee.ReproductorActivity;
import lanvitec.sirenringtonee.Inicio;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player, reached from the sound list: play, set as, download, interstitial pacing and the
 * rating prompt.
 */
public class ReproductorTest extends PruebaApp {

    /**
     * Filled in creation order by the listener set in abrirLista; reproduceParaYVuelve takes index
     * 0 as the sound of the opened row.
     */
    private final List<MediaPlayer> reproductores = new ArrayList<>();
    /**
     * Kept as a controller, not only the activity, so the interstitial test can pause and resume
     * the list around each visit to the player.
     */
    private ActivityController<MainActivity> lista;
    private MainActivity main;

    @Before
    public void abrirLista() {
        // The listener is set before MainActivity is built, so no player created from then on is
        // missed.
        ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> reproductores.add(reproductor));
        lista = Robolectric.buildActivity(MainActivity.class).setup();
        main = lista.get();
    }

    private static int icono(ImageView vista) {
        // Returns the resource the shown drawable was created from, which tells the stop icon from
        // the play icon.
        return shadowOf(vista.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reproduceParaYVuelve() {
        ActivityController<ReproductorActivity> controlador = tocarFila(main, 0);
        ReproductorActivity reproductor = controlador.get();
        MediaPlayer sonido = reproductores.get(0);
        // Each click toggles playback and switches the icon between the stop and play drawables.
        reproductor.imageViewBotonPlay.performClick();
        assertTrue(sonido.isPlaying());
        assertEquals(R.xml.stop_button_pulsado, icono(reproductor.imageViewBotonPlay));
        reproductor.imageViewBotonPlay.performClick();
        assertFalse(sonido.isPlaying());
        assertEquals(R.xml.play_button_pulsado, icono(reproductor.imageViewBotonPlay));
        reproductor.imageViewBotonPlay.performClick();
        assertTrue(sonido.isPlaying());
        // PruebaApp makes every raw sound 600 ms of media, so idling 600 ms lets playback
        // complete, and the icon goes back to play.
        esperar(600);
        assertFalse(sonido.isPlaying());
        assertEquals(R.xml.play_button_pulsado, icono(reproductor.imageViewBotonPlay));

        reproductor.imageViewBotonPlay.performClick();
        // Pausing the activity stops the sound; back then counts one player-to-main transition in
        // Inicio and finishes the player.
        controlador.pause();
        assertFalse(sonido.isPlaying());
        reproductor.imageViewBotonBack.performClick();
        assertEquals(1, Inicio.numeroDeTransicionesDePantallaReproductorToMain);
        assertTrue(reproductor.isFinishing());
    }

    private File archivo() {
        // The path that set-as and download write to; for row 0 the title "Ambulance Siren"
        // becomes Ambulance_Siren.mp3.
        return new File(Environment.getExternalStorageDirectory(), "Siren Ringtones/Ambulance_Siren.mp3");
    }

    private byte[] sonidoOriginal() throws IOException {
        try (InputStream entrada = app.getResources().openRawResource(R.raw.ambulance_siren)) {
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            byte[] bloque = new byte[4096];
            // read returns -1 at end of stream; on a buffer of nonzero length it otherwise blocks
            // until at least one byte is read, so the loop copies the whole resource.
            for (int leidos; (leidos = entrada.read(bloque)) > 0; ) {
                salida.write(bloque, 0, leidos);
            }
            return salida.toByteArray();
        }
    }

    /**
     * Each new dialog starts with option 0 checked, so 0 is accepted without a click and other
     * options are clicked first. The asserted labels fix the order: 0 ringtone, 1 notification, 2
     * alarm.
     */
    private void aceptarEstablecerComo(ReproductorActivity reproductor, int opcion) {
        reproductor.imageViewBotonSetAs.performClick();
        AlertDialog dialogo = dialogo();
        ListView opciones = dialogo.getListView();
        assertEquals("[Ringtone, Notification, Alarm]", Arrays.toString(new Object[] {opciones.getAdapter().getItem(0),
            opciones.getAdapter().getItem(1), opciones.getAdapter().getItem(2)}));
        if (opcion > 0) {
            shadowOf(opciones).performItemClick(opcion);
        }
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the positive button run before the caller inspects files and
        // settings.
        esperar(0);
    }

    @Test
    public void estableceComoNotificacion() throws Exception {
        // With storage already granted, set-as writes at once without asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReproductorActivity reproductor = tocarFila(main, 0).get();
        aceptarEstablecerComo(reproductor, 1);

        String ruta = archivo().getAbsolutePath();
        // The saved file matches the raw resource byte for byte.
        assertArrayEquals(sonidoOriginal(), Files.readAllBytes(archivo().toPath()));
        ShadowContentResolver medios = shadowOf(reproductor.getContentResolver());
        // Before the insert, a delete is issued on the _data column for the same path.
        assertEquals("_data=?", medios.getDeleteStatements().get(0).getWhere());
        assertEquals(ruta, medios.getDeleteStatements().get(0).getSelectionArgs()[0]);
        ContentValues fila = medios.getInsertStatements().get(0).getContentValues();
        assertEquals(ruta, fila.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Ambulance Siren", fila.getAsString(MediaStore.MediaColumns.TITLE));
        // Option 1 sets IS_NOTIFICATION and leaves IS_RINGTONE absent rather than false.
        assertTrue(fila.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertNull(fila.get(MediaStore.Audio.Media.IS_RINGTONE));
        String insertada = Settings.System.getString(reproductor.getContentResolver(), Settings.System.NOTIFICATION_SOUND);
        // The setting holds the URI of the inserted row: the insert URI followed by one more path
        // segment.
        assertTrue(insertada.startsWith(medios.getInsertStatements().get(0).getUri() + "/"));
        assertEquals("Done!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cadaDialogoAceptaElTonoMarcado() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReproductorActivity reproductor = tocarFila(main, 0).get();
        // Alarm first (insert 0), then a new dialog accepted at its default, ringtone (insert 1).
        // So the ringtone setting points into insert 1 and differs from the alarm setting.
        aceptarEstablecerComo(reproductor, 2);
        aceptarEstablecerComo(reproductor, 0);

        ShadowContentResolver medios = shadowOf(reproductor.getContentResolver());
        assertEquals(Boolean.TRUE, medios.getInsertStatements().get(1).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        String alarma = Settings.System.getString(reproductor.getContentResolver(), Settings.System.ALARM_ALERT);
        String tono = Settings.System.getString(reproductor.getContentResolver(), Settings.System.RINGTONE);
        assertNotNull(tono);
        assertTrue(tono.startsWith(medios.getInsertStatements().get(1).getUri() + "/"));
        assertNotEquals(alarma, tono);
    }

    @Test
    public void pidePermisosAntesDeEstablecer() throws Exception {
        ReproductorActivity reproductor = tocarFila(main, 0).get();
        // Without the permission, accepting asks for storage and writes nothing. The test then
        // grants it and passes the result back by hand, which completes the pending set-as.
        aceptarEstablecerComo(reproductor, 0);
        String[] almacenamiento = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowActivity.PermissionsRequest peticion = shadowOf(reproductor).getLastRequestedPermission();
        assertArrayEquals(almacenamiento, peticion.requestedPermissions);
        assertFalse(archivo().exists());

        shadowOf(app).grantPermissions(almacenamiento);
        reproductor.onRequestPermissionsResult(peticion.requestCode, almacenamiento,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(archivo().exists());
        assertNotNull(Settings.System.getString(reproductor.getContentResolver(), Settings.System.RINGTONE));

        // With WRITE_SETTINGS set to errored in app ops, set-as opens the system write-settings
        // screen for this package instead of writing ALARM_ALERT.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), PAQUETE, AppOpsManager.MODE_ERRORED);
        aceptarEstablecerComo(reproductor, 2);
        Intent ajustes = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ajustes.getAction());
        assertEquals("package:" + PAQUETE, ajustes.getDataString());
        assertNull(Settings.System.getString(reproductor.getContentResolver(), Settings.System.ALARM_ALERT));
    }

    @Test
    public void descargaElSonido() throws Exception {
        ReproductorActivity reproductor = tocarFila(main, 0).get();
        reproductor.imageViewBotonDownload.performClick();
        ShadowActivity.PermissionsRequest peticion = shadowOf(reproductor).getLastRequestedPermission();
        // A denied storage request writes no file and shows no toast.
        reproductor.onRequestPermissionsResult(peticion.requestCode, peticion.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(archivo().exists());
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        reproductor.imageViewBotonDownload.performClick();
        assertArrayEquals(sonidoOriginal(), Files.readAllBytes(archivo().toPath()));
        assertEquals("Sound saved to: " + archivo().getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // Replaces the folder with a plain file of the same name, so the next save cannot write
        // into it and shows the error toast. The && chain fails the assertion at the first step
        // that returns false.
        assertTrue(archivo().delete() && archivo().getParentFile().delete() && archivo().getParentFile().createNewFile());
        reproductor.imageViewBotonDownload.performClick();
        assertEquals("Unexpected error, the sound could not be saved", ShadowToast.getTextOfLatestToast());
    }

    private int partidas() {
        // Returns -1 when the key was never written.
        return app.getSharedPreferences("archivoPreferencias", 0).getInt("partidas", -1);
    }

    @Test
    public void intersticialAlSextoSonidoYALaDecimaVuelta() {
        // Each visit pauses the list, opens row vez and goes back. The main-to-player counter
        // climbs 1 to 5 with no ad; at visit 6 one ad is logged and the counter reads 0, then it
        // reaches 4 at visit 10.
        for (int vez = 1; vez <= 10; vez++) {
            lista.pause();
            tocarFila(main, vez).get().imageViewBotonBack.performClick();
            esperar(0);
            assertEquals(vez < 6 ? 0 : 1, log("Ads").size());
            assertEquals(vez < 6 ? vez : vez - 6, Inicio.numeroDeTransicionesDePantallaMainToReproductor);
            // The second ad appears only during the resume after visit 10, since the Ads log still
            // read 1 at that visit's check.
            lista.resume();
            esperar(0);
        }
        assertEquals(2, log("Ads").size());
        // Ten backs leave the player-to-main counter at 0, while a single back in
        // reproduceParaYVuelve leaves it at 1.
        assertEquals(0, Inicio.numeroDeTransicionesDePantallaReproductorToMain);
        assertEquals(9, partidas());
    }

    @Test
    public void pideVotarALaDecimaSesion() {
        // From 8, the next visit raises the count to 9 with no dialog, and the visit after it
        // shows the rating dialog, whose negative button resets the count to 0.
        app.getSharedPreferences("archivoPreferencias", 0).edit().putInt("partidas", 8).commit();
        tocarFila(main, 0);
        assertEquals(9, partidas());
        assertNull(ShadowDialog.getLatestDialog());
        tocarFila(main, 0);
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        esperar(0);
        assertEquals(0, partidas());

        // From 9, the visit shows the prompt; the positive button stores appVotada as the string
        // "true" and opens the store page.
        app.getSharedPreferences("archivoPreferencias", 0).edit().putInt("partidas", 9).commit();
        tocarFila(main, 0);
        AlertDialog votar = dialogo();
        votar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(0);
        assertEquals("true", app.getSharedPreferences("archivoPreferencias", 0).getString("appVotada", null));
        assertEquals(MERCADO + PAQUETE, shadowOf(app).getNextStartedActivity().getDataString());
        // After voting, a further visit raises the count to 11, and the latest dialog is still the
        // same rating dialog, so no new prompt was shown.
        tocarFila(main, 0);
        assertEquals(11, partidas());
        assertSame(votar, ShadowDialog.getLatestDialog());
    }
}
