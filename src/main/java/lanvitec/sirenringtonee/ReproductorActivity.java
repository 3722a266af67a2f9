/*
 * Player screen for one sound. It reads the title and resource id passed by the caller, hands them
 * to the controller, decides whether to show an interstitial and wires the play, back, set-as and
 * download buttons.
 */
package lanvitec.sirenringtonee;

import android.os.Bundle;
import android.util.Log;

import lanvitec.controller.ReproductorActivityController;

public class ReproductorActivity extends ReproductorActivityController{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		quitaTituloYnotificationsBar(true,true);
		setContentView(R.layout.activity_reproductor);
		enviarActivityActualAnalytics(this,getLocalClassName());

		mostrarBannerInferiorAdmob();
		
		//Obtener datos de la actividad anterior
		Bundle b=getIntent().getExtras();
		// Both extras must be present in the starting intent; if there are no extras, b is null
		// and this line throws.
		String tituloCancion= b.getString("TITULO_CANCION");
		int resId=b.getInt("RES_ID");

		Log.i("cancion seleccionada", "La cancion es:" + tituloCancion);

		inicializarVariables(this, tituloCancion, resId);

		decidirSiMostrarIntersticial();

		imageViewBotonPlay.setOnClickListener(listenerBotonReproducir());

		imageViewBotonBack.setOnClickListener(listenerBotonBack());

		imageViewBotonSetAs.setOnClickListener(listenerBotonSetAs());

		imageViewBotonDownload.setOnClickListener(listenerBotonDownload());
	}
}
