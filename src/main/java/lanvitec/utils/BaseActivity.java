package lanvitec.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.TimeZone;

import lanvitec.sirenringtonee.Inicio;
import lanvitec.sirenringtonee.R;

/**
 * Common base for the activities: window setup, Firebase events, the AdMob banner and
 * interstitials, EU detection, and the SharedPreferences rating prompt.
 */
public class BaseActivity extends AppCompatActivity{

	private LinearLayout bannerLayout;
	
	/**
	 * Codes treated as EU by isEU. The list holds more than member states, including the aliases
	 * EL and UK.
	 */
	private enum EUCountry{ 
		// European Union:
		AT,BE, BG, HR,CY,CZ,DK,EE,FI,FR,DE,GR,HU,IE,IT,LV,LT,LU,MT,NL,PL,PT, RO, SK,SI,ES,SE,GB,GF,PF,TF,
		EL, //Greece
		UK, //UK als Synonym für GB
		ME,IS,AL,RS,TR,MK// Mazedonien

		;
		/**
		 * Linear scan by name with case ignored. A null or unknown code returns false.
		 */
		public static boolean contains(String test) {

		    for (EUCountry c : EUCountry.values()) {
		        if (c.name().equalsIgnoreCase(test)) {
		            return true;
		        }
		    }
		    return false;
		}
	}
	
	
	
	/**
	 * Mirar si hay conexion
	 */
	public boolean checkNetworkConnection() {
	    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    return (networkInfo != null && networkInfo.isConnected());
	}
	
	@SuppressLint("DefaultLocale")
	public boolean isEU(Activity activity){
		
		boolean is_eu = false;
	    
	    try{
		      TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		      String countryCodeValue = tm.getSimCountryIso();      
		      
		      // Only two-letter codes are checked, so an empty value from a device without a SIM
		      // never matches.
		      if (countryCodeValue!=null && countryCodeValue.length()==2 && EUCountry.contains(countryCodeValue.toUpperCase())){
		   
		    	  Log.i("Union Europea", "is EU User (sim)");
		    	  is_eu=true;
		      }
	    }catch (Exception e) {
	    	is_eu=true; 
	    }
	    
	    try{
	      TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);	    
	      
	      // The network country is consulted only for phone types other than CDMA and none.
	      if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
	            String countryCodeValue = tm.getNetworkCountryIso();
	            
	            if (countryCodeValue!=null && countryCodeValue.length()==2 && EUCountry.contains(countryCodeValue.toUpperCase())){
	                
	            	Log.i("Union Europea", "is EU User (network)");
	                is_eu=true;
	            }
	        }
	    }catch (Exception e) {
	    	is_eu=true; 
	    }
	    
	    try{
	      String tz = TimeZone.getDefault().getID().toLowerCase(); 
	      
	      //zonas horarias con nombre corto se tratan como EU
	      if (tz.length()>=10 ){
	    	  // IDs of 10 or more characters count only if they contain "euro". "europe/madrid"
	    	  // (13) counts, "america/new_york" (16) does not, and "utc" (3) already took the
	    	  // short-ID branch.
	    	  if ( tz.contains("euro") ) { 
	    		  Log.i("Union Europea", "is EU User (time)");    		  
	    		  is_eu=true;
	    	  }
	      }
	      else {
	    	  is_eu=true;
	      }
	    
	    }catch (Exception e) {
	    	is_eu=true; 
	    }
	    
	    if( !is_eu ) Log.i("Union Europea", "NOT is EU User!!!!");
	    
	    return is_eu;
	}
	
	
	/**
	 * Cargar propiedades iniciales de la actividad
	 * false: mostrar, true: ocultar
	 */
	public void quitaTituloYnotificationsBar(boolean hideTitle,boolean hideNotificationsBar) {

		// requestWindowFeature must come before setContentView. A late call throws, and here that
		// is only logged.
		if(hideTitle) {
			try {requestWindowFeature(Window.FEATURE_NO_TITLE);}
			catch(Exception e){Log.e("Excepcion!!!", "ha ocurrido una exception en quitaTituloYnotificationsBar:"+e.toString());}
		}
		if(hideNotificationsBar)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}
	
	/**
	 * Metodo que envia el evento a Analytics
	 */
	public void enviarEventoAnalytics(String nombre, String boton,String status){
		
		Log.i("evento analytics", "Se envia evento analytics: categoria:"+nombre+" accion:"+boton+" valor:"+status);
		Bundle params=new Bundle();
		params.putString("categoria",nombre);
		params.putString("accion",boton);
		params.putString("valor",status);
		// Every event is logged under the single name item_click, with the three strings as its
		// parameters. This relies on Inicio.onCreate having set mFirebaseAnalytics.
		Inicio.mFirebaseAnalytics.logEvent("item_click",params);
	}

	public void enviarActivityActualAnalytics(Activity activity,String activityName){

		Inicio.mFirebaseAnalytics.setCurrentScreen(activity,activityName,null);
	}
	
	/**
	 * Muestra el BANNER ADMOB inferior
	 */
	public void mostrarBannerInferiorAdmob() {
		
		 // Requires a layout containing linearLayoutBanner. The banner stays hidden until
		 // listenerAdmobCustomizado's onAdLoaded shows it, so a failed load leaves no empty space.
		 bannerLayout =(LinearLayout) findViewById(R.id.linearLayoutBanner);
		 bannerLayout.setVisibility(View.GONE);
		 
		 AdView adView = new AdView(this);
		 adView.setAdSize(AdSize.SMART_BANNER);
		 adView.setAdUnitId(Constantes.ADMOB_BANNER_INFERIOR);
		 bannerLayout.addView(adView);
		 
		 AdRequest adRequest=new AdRequest.Builder().build();
		 adView.loadAd(adRequest);
		 adView.setAdListener(listenerAdmobCustomizado());
	}

	/**
	 * Carga el INTERSTICIAL ADMOB
	 */
	public void cargarIntersticial() {
		AdRequest adRequest=new AdRequest.Builder().build();
		// Starts loading the shared interstitial and installs no-op callbacks, replacing any
		// earlier listener.
		Inicio.interstitial.loadAd(adRequest);

		Inicio.interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

		});
	}

	/**
	 * Muestra el INTERSTICIAL ADMOB si ya esta cargado
	 */
	public void mostrarIntersticial() {

		Log.i("INTERSTICIAL!", "Se va a intentar mostrar intersticial");
		// Shows nothing if loading has not finished, and the request is not queued.
		if(Inicio.interstitial!=null && Inicio.interstitial.isLoaded())
			Inicio.interstitial.show();
	}

	/**
	 * Muestra el INTERSTICIAL ADMOB con retardo
	 */
	public void mostrarIntersticialConRetardo() {
		// Shows the ad as soon as it loads, however long that takes; if loading fails, nothing is
		// shown. Replaces the shared interstitial's listener.
		AdRequest adRequest=new AdRequest.Builder().build();
		Inicio.interstitial.loadAd(adRequest);
		Inicio.interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if(Inicio.interstitial!=null)
					Inicio.interstitial.show();
			}
		});
	}

	/**
	 * Carga el INTERSTICIAL ADMOB de salida
	 */
	public void mostrarIntersticialSalida() {

		// Only loads interstitialSalida; nothing here shows it.
		AdRequest adRequest=new AdRequest.Builder().build();
		Inicio.interstitialSalida.loadAd(adRequest);
	}

	/**
	 * Se crea un listener para el AD de admob para, una vez cargado el banner,
	 * hacerlo visible.
	 * 
	 */
	public AdListener listenerAdmobCustomizado(){
		
 	   return new AdListener(){
 		   
 		 //Clase AdListener para escuchar los eventos de admob 
 			@Override
 		    public void onAdLoaded() {
    			// Reveals the layout hidden in mostrarBannerInferiorAdmob. The other callbacks do
    			// nothing.
    			bannerLayout.setVisibility(View.VISIBLE);
 		    }
 		    @Override
 		    public void onAdOpened() {
 		    }
 		    @Override
 		    public void onAdClosed() {
 		    }
 		    @Override
 		    public void onAdFailedToLoad(int errorCode) {
 		    }
 		    @Override
 		    public void onAdLeftApplication() {
 		    }
 		};
		
	}
	
	
	/**
	 * Each call counts one more session. Once the count reaches the threshold, the prompt appears
	 * while appVotada is still "false". E.g. with 10, calls 1 to 9 only count and call 10 shows
	 * the dialog.
	 */
	public void mostrarParaVotarAplicacion(Context contexto, String nombreArchivo, String claveTextoEnArchivoNumPartidas,String claveTextoAppVotada,int numeroPartidasPermitidasSinVotar){
			
			//aumentar num partidas jugadas
			//SharedPreferences -> es la forma de almacenar datos sencillos (String, Bool, Int) en persistencia en Android
			SharedPreferences prefs = getSharedPreferences(nombreArchivo,Context.MODE_PRIVATE);
			// A missing key starts the count at 0.
			int num_partidas=prefs.getInt(claveTextoEnArchivoNumPartidas,0);
			//suma una partida jugada
			num_partidas++;
			//guarda los datos en el archivo persistente
			persistirInformacionInt(contexto,nombreArchivo,claveTextoEnArchivoNumPartidas,num_partidas);
			//si se han alcanzado las partidas permitidas sin votar mostramos el aviso para dejar una puntuacion
			if(num_partidas>=numeroPartidasPermitidasSinVotar){

				//comprueba si ya ha votado previamente o no
				String appVotada= obtenerStringAlmacenado(nombreArchivo, claveTextoAppVotada,"false");
				//si no se ha votado aun mostraremos un mensaje para pedirle una puntuacion
				if("false".equals(appVotada)){

					//muestra el dialogo para votar la aplicacion
	            	creaDialogoParaVotarApp(contexto, nombreArchivo, claveTextoAppVotada, claveTextoEnArchivoNumPartidas);
				}
			 }
	}
		
		/**
		 * Persistir un int en la persistencia Android
		 * @param nombreArchivo Es el nombre de archivo del archivo SharedPreferences
		 * @param claveTexto es el nombre del valor a guardar de esta forma se recuperara posteriormente
		 */
	public void persistirInformacionInt(Context contexto,String nombreArchivo, String claveTexto, int valueInt){
			
			//via almacenar una informacion en la persistencia Android
			SharedPreferences prefs = contexto.getSharedPreferences(nombreArchivo,Context.MODE_PRIVATE);
			// commit() writes synchronously and returns only after the write finishes.
			SharedPreferences.Editor editor = prefs.edit(); 
			//este nombre ha de corresponder al valor leido
			editor.putInt(claveTexto, valueInt);
			// Commit the edits!
			editor.commit();
			
			Log.i("Guardar en persistencia","El INT a guardar es: "+ valueInt);
		}
		
		
		/**
		 * Devuelve un String que se encuentra persistido
		 * @param claveTextoEnArchivo es el nombre del texto a recuperar de esta forma se recuperara el texto deseado
		 * @param nombreArchivo Es el nombre de archivo del archivo SharedPreferences
		 * @param textoDefault Es el texto que por defecto se retorna
		 */
		public String obtenerStringAlmacenado(String nombreArchivo, String claveTextoEnArchivo, String textoDefault){
			//SharedPreferences -> es la forma de almacenar datos sencillos (String, Bool, Int) en persistencia en Android
			SharedPreferences prefs = getSharedPreferences(nombreArchivo,Context.MODE_PRIVATE);
			return prefs.getString(claveTextoEnArchivo, textoDefault);
		}
		
		/*
		 * Crea un dialogo con la excusa de puntuar la aplicación
		 */
		private void creaDialogoParaVotarApp(final Context contexto, final String nombreArchivo, final String claveTextoAppVotada, final String claveTextoEnArchivoNumPartidas){
			
            // This activity owns the dialog window.
            AlertDialog.Builder alertaInformativa = new AlertDialog.Builder(this);
            alertaInformativa.setTitle(R.string.puntua_aplicacion); 
            alertaInformativa.setMessage(R.string.alerta_puntua_aplicacion); 
            alertaInformativa.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            	// Accept stores the vote before opening the store, so the prompt does not return
            	// afterwards.
            	public void onClick(DialogInterface dialog, int which) {

            		//via almacenar una informacion en la persistencia Android
            		persistirInformacionString(contexto,nombreArchivo, claveTextoAppVotada, "true");
            		
            		enviarEventoAnalytics("Dialogo","puntuarApp", "botonPulsado:Aceptar");
            		//Te lleva a la pagina market de la aplicacion
                	Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The link already ends with the package name appended in Inicio.onCreate.
                    intent.setData(Uri.parse(Constantes.ENLACE_MARKET_PUNTUAR_APP));
                    startActivity(intent);
            	        }
            	    });	
            alertaInformativa.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		
            		enviarEventoAnalytics("Dialogo","puntuarApp","botonPulsado:Cancelar");
            		//al pulsar cancelar ponemos a 0 el numero de partidas para que no vuelva a aparecer hasta alcanzar de nuevo el limite
            		persistirInformacionInt(contexto, nombreArchivo,claveTextoEnArchivoNumPartidas,0);
            		
            	        }
            	    });
            // Dismissing without a button changes nothing. The count stays at or above the
            // threshold, so the dialog returns on the next call.
            alertaInformativa.show();
		}
		
		/**
		 * Persistir un String en la persistencia Android
		 * @param nombreArchivo Es el nombre de archivo del archivo SharedPreferences
		 * @param claveTexto es el nombre del texto a guardar de esta forma se recuperara posteriormente
		 */
	public void persistirInformacionString(Context contexto,String nombreArchivo, String claveTexto, String valueTexto){
			
			//via almacenar una informacion en la persistencia Android
			SharedPreferences prefs = contexto.getSharedPreferences(nombreArchivo,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit(); 
			//este nombre ha de corresponder al valor leido
			editor.putString(claveTexto, valueTexto);
			// Commit the edits!
			editor.commit();
			
			Log.i("Guardar en persistencia","El texto a guardar es: "+ valueTexto);
		}
}
