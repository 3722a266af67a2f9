package lanvitec.controller;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lanvitec.sirenringtonee.Inicio;
import lanvitec.sirenringtonee.R;
import lanvitec.utils.BaseActivity;
import lanvitec.utils.Constantes;

public class ReproductorActivityController extends BaseActivity {

    /******************************
     |*******   Attributos   *******|
     *******************************/
    public ImageView imageViewBotonPlay;
    public ImageView imageViewBotonSetAs;
    public ImageView imageViewBotonBack;
    public ImageView imageViewBotonDownload;

    private Context contexto;
    private int resIdCancion;
    private String tituloCancion;
    private String filename;
    private String pathAlmacenamiento;
    private Uri uriRecursoSonido;
    private MediaPlayer sound;
    private int recursoPlayButton;
    private int recursoStopButton;
    private boolean releaseSound = true;
    private int opcionSeleccionada = RingtoneManager.TYPE_RINGTONE;
    /**
     * The request codes tell the two permission results apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final int REQUEST_WRITE_SETTINGS = 113;
    private int accionAEjecutar=0; //0=sin accion, 1=SetAs(Establecer como), 2=Download(descargar)


    /********************************
     |*******   Inicializacion   *******|
     ********************************/

    /**
     * Inicializa las vistas, las rutas y el reproductor del sonido.
     */
    public void inicializarVariables(Context contexto, String tituloCancion, int resIdCancion) {
        this.contexto = contexto;
        this.tituloCancion = tituloCancion;
        this.resIdCancion = resIdCancion;
        // The file name is the title with spaces turned into underscores, plus ".mp3". For
        // example, "Loud Siren" becomes "Loud_Siren.mp3". It must match in almacenarSonidoEnTlf,
        // establecerSonido and eliminarSonidoDeTabla.
        this.filename = tituloCancion.replace(" ", "_");
        this.filename = filename + ".mp3";

        imageViewBotonPlay = (ImageView) findViewById(R.id.imageView_reproducirSonido);
        imageViewBotonSetAs = (ImageView) findViewById(R.id.imageView_setAs);
        imageViewBotonBack = (ImageView) findViewById(R.id.imageView_back);
        imageViewBotonDownload = (ImageView) findViewById(R.id.imageView_download);

        recursoPlayButton = R.xml.play_button_pulsado;
        recursoStopButton = R.xml.stop_button_pulsado;

        // Kept so the Play/Stop listener can point the player at the same resource again after a
        // reset.
        uriRecursoSonido = Uri.parse("android.resource://" + getPackageName() + "/" + resIdCancion);
        // Ends with "/" because the other methods append filename to it directly.
        pathAlmacenamiento= Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getResources().getText(R.string.app_name)+"/"; //<almacenamiento externo>/<nombre de la app>/

        try {
            // If create fails, the exception is only reported and sound may stay null. The null
            // checks in onPause and onDestroy allow for that.
            sound = MediaPlayer.create(contexto, resIdCancion);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Only the icon is restored. A completed player can be started again from the
                    // beginning without a reset.
                    imageViewBotonPlay.setImageResource(recursoPlayButton);
                }
            });
        } catch (Exception e) {
            this.enviarEventoAnalytics("PETADA!!!!", "ReproductorActivityController", "petada: " + e);
        }
    }

    /**
     * Decide si tiene que mostrar el intersticial
     * o bien pedir al usuario que vote la aplicación.
     */
    public void decidirSiMostrarIntersticial() {

        // The counter goes back to 0 each time the interstitial is shown. The vote prompt only
        // appears on transitions where the counter is not 0.
        if (Inicio.numeroDeTransicionesDePantallaMainToReproductor >= Inicio.mConfig.getMainToReproductorMostrarIntersticial()) {
            Log.i("Intersticial", "Se muestra intersticial!");
            // Skips pausing only for the next onPause, because onPause turns the flag back to
            // true. The interstitial therefore does not cut the sound.
            this.releaseSound = false; //si se va a mostrar el intersticial, no se pausa el sonido en onPause
            Inicio.numeroDeTransicionesDePantallaMainToReproductor = 0; //reseteo el contador de transiciones
            mostrarIntersticial();
        } else {
            if(Inicio.numeroDeTransicionesDePantallaMainToReproductor!=0){
                mostrarParaVotarAplicacion(contexto, Constantes.PREFERENCIAS_ARCHIVO, Constantes.PREFERENCIAS_CLAVE_PARTIDAS, Constantes.PREFERENCIAS_CLAVE_APPVOTADA, Inicio.mConfig.getNumPartidasPermitidasSinVotar());
            }
        }
    }


    /**********************************
     |*******   Operaciones   *******|
     **********************************/
    /**
     * Esto gestiona el boton Play/Stop: si el sonido no se esta reproduciendo lo inicia,
     * y si se esta reproduciendo lo para y lo deja preparado para volver a reproducirlo.
     */
    public View.OnClickListener listenerBotonReproducir() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // stop() leaves the player unable to start again, so reset, the same data
                    // source and a synchronous prepare are needed before the next press can call
                    // start(). The icon switches before the player call, so a failure still
                    // changes it.
                    if (sound != null && !sound.isPlaying()) {
                        imageViewBotonPlay.setImageResource(recursoStopButton);
                        sound.start();
                    } else {
                        imageViewBotonPlay.setImageResource(recursoPlayButton);
                        sound.stop();
                        sound.reset();
                        sound.setDataSource(contexto, uriRecursoSonido);
                        sound.prepare();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Permite pausar el sonido al salir.
     * Pasar el control a MainActivity
     */
    public View.OnClickListener listenerBotonBack() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                releaseSound = true;
                // Preloads the interstitial when none is loaded, so a later transition can show
                // it.
                Inicio.numeroDeTransicionesDePantallaReproductorToMain++;
                Log.i("transicion","Reproductor to Main:"+Inicio.numeroDeTransicionesDePantallaReproductorToMain);
                if(!Inicio.interstitial.isLoaded()){
                    cargarIntersticial();    //cargo el intersticial para que por transicion lo muestre en la siguiente.
                }
                finish();
            }
        };
    }

    /**
     * Gestionar el boton: Establecer como
     */
    public View.OnClickListener listenerBotonSetAs() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                accionAEjecutar=1;
                // The same one-time skip as for the interstitial. The next onPause keeps playing
                // and then re-arms the flag. Cancelling the dialog causes no pause, so it re-arms
                // the flag itself.
                releaseSound = false; //si se va a mostrar el diálogo no se va a parar el sonido
                opcionSeleccionada = RingtoneManager.TYPE_RINGTONE; // each dialog opens with item 0 checked
                AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
                final String[] choice = {contexto.getText(R.string.tono_de_llamada).toString(), contexto.getText(R.string.tono_de_notificacion).toString(), contexto.getText(R.string.tono_de_alarma).toString()};

                builder.setTitle(contexto.getResources().getText(R.string.titulo_dialogo).toString())
                        .setIcon(android.R.drawable.ic_lock_silent_mode_off)
                        .setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("seleccion", "se ha seleccionado " + which);
                                switch (which) {
                                    case 0:
                                        // Maps the list position to the RingtoneManager type.
                                        // These values (1, 2, 4) are the cases establecerSonido
                                        // switches on. opcionSeleccionada is set to 1 each time
                                        // the dialog opens, so accepting without tapping an item
                                        // uses the ringtone, which matches the preselected item 0.
                                        opcionSeleccionada = RingtoneManager.TYPE_RINGTONE; //1
                                        break;
                                    case 1:
                                        opcionSeleccionada = RingtoneManager.TYPE_NOTIFICATION;//2
                                        break;
                                    case 2:
                                        opcionSeleccionada = RingtoneManager.TYPE_ALARM; //4
                                        break;
                                    default:
                                        opcionSeleccionada = RingtoneManager.TYPE_RINGTONE;
                                }
                            }
                        })
                        .setPositiveButton(contexto.getText(R.string.dialogo_aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("ACEPTAR", "se ha seleccionado ACEPTAR");
                                // accionAEjecutar is already 1 here, so the permission callback
                                // runs the same action after a grant.
                                comprobarYSolicitarPrmisosEscritura(); //1-Comprobar y solicitar permisos de escritura
                                //--> Si tiene permisos ejecuta el método segun el tipo de acción seleccionada (setAs o Download)
                                //--> Si no tiene permisos solicita permisos y si se ha concedido los permisos vuelvo a la linea 1 del comentario.
                            }
                        })
                        .setNegativeButton(contexto.getText(R.string.dialogo_cancelar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("CANCELAR", "se ha seleccionado CANCELAR");
                                releaseSound = true;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                releaseSound = true;
                            }
                        });
                builder.show();
            }
        };
    }


    /**
     * Almacena el sonido en el movil, sobrescribiendo el fichero si ya existe.
     * @return true: se ha ectuado bien, false: ha habido algún error
     */
    private boolean almacenarSonidoEnTlf(){
        boolean devolver = false;
        // cogemos el recurso y lo pasamos a bytes
        InputStream fIn = getBaseContext().getResources().openRawResource(this.resIdCancion);
        byte[] buffer = null;
        try {
            int size = fIn.available();
            buffer = new byte[size];

            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            return(devolver);
        }

        boolean exists = (new File(pathAlmacenamiento)).exists();

        if (!exists) {
            // mkdirs also creates missing parent folders of the app folder.
            new File(pathAlmacenamiento).mkdirs();
        }

        /********
         * Se guarda el sonido en almacenamiento del movil
         *******/
        FileOutputStream save = null;

        try {
            // Replaces an existing file with the same name instead of appending to it.
            save = new FileOutputStream(pathAlmacenamiento + filename);
            save.write(buffer);
            save.flush();
            save.close();
            // true is returned only after write, flush and close all succeed. Any IOException
            // leaves it false, and a stream that a failed write left open is closed below.
            devolver = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (!devolver && save != null) {
                try { save.close(); } catch (IOException e) { }
            }
        }
        return(devolver);
    }

    /**
     * Comprueba el permiso de escritura: si esta concedido ejecuta la accion seleccionada y si no lo solicita.
     */
    private void comprobarYSolicitarPrmisosEscritura() {

            int permiso = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!(permiso == PackageManager.PERMISSION_GRANTED)) {
                Log.i("Permisos android", "Permission to record denied");
                makeRequestEscritura();
            }else{
                ejecutarAccion(this.accionAEjecutar);
            }

    }


    private void comprobarYSolicitarPermisosSettings(){
        // From API 23 on, writing the default ringtone needs the user to allow it on the system
        // settings screen. That screen is opened without a result, so nothing is set here after
        // the user allows it, and the user has to accept the dialog again.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(this)) {
                establecerSonido(opcionSeleccionada);
            } else {
                 Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }else{
            establecerSonido(opcionSeleccionada);
        }
    }

    private void ejecutarAccion(int accionAEjecutar){
        switch (accionAEjecutar){
            case 0:
                //sin accion
                break;
            //----------------
            case 1:
                if(almacenarSonidoEnTlf()) {
                    // Removes any media store row with the same path before establecerSonido
                    // inserts a new one, so repeated "set as" actions leave one row per file
                    // rather than duplicates.
                    eliminarSonidoDeTabla();
                    comprobarYSolicitarPermisosSettings();
                }else{
                    Toast.makeText(contexto, getResources().getText(R.string.error_inesperado), Toast.LENGTH_SHORT).show();
                }
                break;
            //----------------
            case 2:
                if(almacenarSonidoEnTlf()){
                     Toast.makeText(contexto, getResources().getText(R.string.descargar_sonido) + pathAlmacenamiento+filename, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(contexto, getResources().getText(R.string.error_inesperado), Toast.LENGTH_LONG).show();
                }
                break;
            //----------------
            default:
                break;

        }
    }


/**
     * Solicitará el permiso al dispositivo
     */
    private void makeRequestEscritura() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    private void makeRequestSettings(){
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_SETTINGS},
                REQUEST_WRITE_SETTINGS);
    }


    /**
     * Aqui se gestiona el resultado de la petición de permisos al usuario
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: { //para WRITE_EXTERNAL_STORAGE
                // An empty grantResults array is treated as a denial, as is any result other than
                // granted. Nothing runs, and the user must press the button again.
                if (grantResults.length == 0
                        || grantResults[0] !=
                        PackageManager.PERMISSION_GRANTED) {

                    Log.i("Permisos", "Permission has been denied by user");
                } else {
                    Log.i("Permisos", "Permission has been granted by user");
                    // Runs whatever accionAEjecutar held when the request was made: 1 stores and
                    // sets the sound, 2 only stores it.
                    ejecutarAccion(this.accionAEjecutar);
                }
                return;
            }case REQUEST_WRITE_SETTINGS: { //para WRITE_SETTINGS
                if (grantResults.length == 0
                        || grantResults[0] !=
                        PackageManager.PERMISSION_GRANTED) {

                    Log.i("Permisos", "Permission SETTINGS has been denied by user");
                } else {
                    Log.i("Permisos", "Permission SETTINGS has been granted by user");
                    establecerSonido(opcionSeleccionada);
                }
                return;
            }
        }
    }

    /**
     * Método que establece el sonido segun lo indique el parámetro tipo (OJO, el permiso debe ser concedido antes de llamar a este método)
     * @param tipo si es 1: establecer timbre de llamada, si es 2: establecer  timbre de notificación, si es 4: establecer timbre de alarma
     */
    public void establecerSonido(int tipo){
        // Must name the file almacenarSonidoEnTlf just wrote. SIZE comes from file.length(), which
        // is 0 if the file is missing.
        File file = new File(pathAlmacenamiento, filename);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, tituloCancion);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

        // Any type other than 2 or 4 is stored as a ringtone row, but setActualDefaultRingtoneUri
        // still receives tipo unchanged.
        switch (tipo)  {
            case RingtoneManager.TYPE_RINGTONE:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                break;
            case RingtoneManager.TYPE_ALARM:
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                break;
            default:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        }

        // Insert the file into the media store with the content values. Note that the
        // call returns a Uri to the inserted row.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        Uri mUri = contexto.getContentResolver().insert(uri, values);

        // Set the ringtone to the file and display a success toast.
        RingtoneManager.setActualDefaultRingtoneUri(
                contexto, tipo, mUri);

        Toast.makeText(contexto, getResources().getText(R.string.hecho), Toast.LENGTH_SHORT).show();
    }

    /**
     * Si existe el registro con el sonido parámetro lo eliminará.
     * Este método es muy importante ya que cada vez que se instala el sonido en el movil en la tabla a aparece el mismo registro repetido
     * una y otra vez, por eso antes de hacer algo hay que eliminarlo dela tabla.
     */
    private void eliminarSonidoDeTabla(){

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(pathAlmacenamiento + filename);
        // Matches rows only by the DATA column equal to the full path, so sounds stored elsewhere
        // are left alone.
        int rowdelete = getContentResolver().delete(uri, MediaStore.Audio.Media.DATA + "=?", new String[] {pathAlmacenamiento+filename});
        if(rowdelete>0){
            Log.i("Sonido Borrado","Se ha borrado el sonido de la tabla para que no aparezca repetido!");
        }else{
            Log.i("Sonido Borrado","No había registro con ese sonido para borrar");
        }

    }

    public View.OnClickListener listenerBotonDownload() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                accionAEjecutar=2;
                enviarEventoAnalytics("Descargar","boton descargar","descargada: "+filename);
                comprobarYSolicitarPrmisosEscritura();
            }
        };
    }

    /* PUBLIC LIFECYCLE */

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than releases. The player is only released in onDestroy.
        if (this.releaseSound) {
            if (sound != null) {
                sound.pause();
            }
        } else {
            this.releaseSound = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onPause runs after this method returns, so setting the flag here still makes it pause
        // the sound on exit.
        this.releaseSound=true;
        Inicio.numeroDeTransicionesDePantallaReproductorToMain++;
        Log.i("transicion","Reproductor to Main:"+Inicio.numeroDeTransicionesDePantallaReproductorToMain);
        if(!Inicio.interstitial.isLoaded()){
            cargarIntersticial();    //cargo el intersticial para que por transicion lo muestre en la siguiente.
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (sound != null){
            // After release the MediaPlayer cannot be used again, so this is left for the end of
            // the activity.
            sound.release();
        }
    }
}
