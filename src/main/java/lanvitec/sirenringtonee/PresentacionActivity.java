/*
 * Splash screen. When online it fetches the configuration and preloads the interstitial, then
 * calls mostrarDialogoCookies with the 7-second presentation time. A message later delivered to
 * handleMessage moves on to MainActivity, showing the interstitial first when it can.
 */
package lanvitec.sirenringtonee;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

import lanvitec.controller.PresentacionActivityController;
import lanvitec.utils.Constantes;
import lanvitec.utils.PreferencesManager;

public class PresentacionActivity extends PresentacionActivityController implements Handler.Callback{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        // Inicio's notification handler sets this flag when it opens the store page from a
        // notification; here the flag is cleared and the activity closes without showing anything.
        if(PreferencesManager.getInstance(this).isOpenFromRate()){
            super.onCreate(savedInstanceState);
            PreferencesManager.getInstance(this).setOpenFromRate(false);
            finish();
        }
        else {

            quitaTituloYnotificationsBar(true, true);
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_presentacion);

            cambiarActivityHandler = new Handler(this);

            contextoPresentacionActivity = this;

            //cargar la info extraida de la base de datos
            if (checkNetworkConnection()) {

                obtenerInformacionDeBBDD();
                cargarIntersticial();
            }

            intentActividaPrincipal = new Intent(this, MainActivity.class);

            mostrarDialogoCookies(Constantes.TIEMPO_PRESENTACION);
        }
	}


	@Override
	public boolean handleMessage(Message msg) {
	    // Only code 200 tries to show the ad. Both closing the ad and failing to load it continue
	    // to MainActivity, so either outcome leaves the splash.
	    if(msg.what==200) {
            Inicio.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    startActivity(intentActividaPrincipal);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    finish();
                    startActivity(intentActividaPrincipal);
                }

            });

            // If the ad has not loaded yet, the code skips straight on, and so does any other
            // message code.
            if(Inicio.interstitial!=null && Inicio.interstitial.isLoaded()) {
                Inicio.interstitial.show();
            }
            else{
                finish();
                startActivity(intentActividaPrincipal);
            }
            }
        else{
            finish();
            startActivity(intentActividaPrincipal);
        }
	    return false;
	}

}
