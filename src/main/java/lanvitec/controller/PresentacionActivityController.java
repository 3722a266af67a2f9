package lanvitec.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import lanvitec.datamodel.Config;
import lanvitec.restclient.RequestClient;
import lanvitec.sirenringtonee.Inicio;
import lanvitec.sirenringtonee.R;
import lanvitec.utils.BaseActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Controller para PresentacionActivity
 */
public class PresentacionActivityController extends BaseActivity {

    public Context contextoPresentacionActivity;
    public Handler cambiarActivityHandler;
    public Intent intentActividaPrincipal;

    /**
     * Método para mostrar el dialogo de cookies
     * @param tiempoPresentacion es el tiempo de presentación de la actividad
     */
    public void mostrarDialogoCookies(final int tiempoPresentacion) {
        // "isFirstRun" defaults to true, so the dialog appears until the user closes it once.
        final SharedPreferences settings = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);

        //Comprobamos si este Dialogo se ha mostrado alguna vez
        if (settings.getBoolean("isFirstRun", true)) {
            TextView textViewMensaje = new TextView(contextoPresentacionActivity);
            textViewMensaje.setPadding(10, 5, 10, 5);
            textViewMensaje.setText(R.string.cookies_mensaje);
            // LinkMovementMethod makes links in the cookie message clickable. The dialog is not
            // cancelable, so only the button dismisses it and records the choice.
            textViewMensaje.setMovementMethod(LinkMovementMethod.getInstance());

            //Creación del dialogo desde el AlertDialog.Builder
            new AlertDialog.Builder(this)
                    .setTitle("Cookies")
                    .setCancelable(false)
                    .setView(textViewMensaje)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setNeutralButton(R.string.cookies_mensaje_cerrar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is written only when the button is pressed, so the dialog
                            // shows again if the app is closed first. After closing the dialog,
                            // the next screen follows in 3500 ms. Without the dialog it follows in
                            // 7000 ms, in both cases as message code 200.
                            settings.edit().putBoolean("isFirstRun", false).apply();

                            //Mostramos la siguiente actividad
                            cambiarActivityHandler.sendEmptyMessageDelayed(200, 3500);
                        }
                    }).show();

        } else {
            //Mostramos la siguiente actividad
            cambiarActivityHandler.sendEmptyMessageDelayed(200, tiempoPresentacion);
        }
    }

    /**
     * Metodo para obtener la información desde la API REST
     */
    public void obtenerInformacionDeBBDD(){
        obtenerConfiguracion();
    }

    /**
     * Método que se invoca para obtener la configuración desde la API REST
     */
    public void obtenerConfiguracion(){
        //Obtenemos la configuración de la App a través de la API REST
        RequestClient.getApiService().getConfig(new Callback<Config>() {
            @Override
            public void success(Config configResponse, Response response) {
                // The callback runs asynchronously, so Inicio.mConfig may still be unset when this
                // method returns.
                Inicio.mConfig = configResponse;
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure a default Config is used, so later reads of Inicio.mConfig find an
                // object either way.
                Inicio.mConfig = new Config();
            }
        });
    }
}
