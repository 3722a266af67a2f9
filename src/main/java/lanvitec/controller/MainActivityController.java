/*
 * Runs the main screen, a list of siren sounds plus share and more-sounds buttons, and decides
 * when ads are shown. inicializarVariables has to run first, because it looks up the views and
 * builds the list that the listener factories and the adapter rely on. A tap on a list entry
 * either opens a store page for the cross-reference entry or starts ReproductorActivity with that
 * sound's title and raw resource id. State shared with other screens lives in static fields of
 * Inicio: the downloaded config, the interstitials and the screen-transition counters. onResume
 * shows an interstitial once the return counter reaches the configured threshold, and
 * onBackPressed can show an exit interstitial before leaving.
 */
package lanvitec.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

import lanvitec.components.ListViewItem;
import lanvitec.sirenringtonee.Inicio;
import lanvitec.sirenringtonee.R;
import lanvitec.sirenringtonee.ReproductorActivity;
import lanvitec.utils.BaseActivity;
import lanvitec.utils.Constantes;

/**
 * Controlador de la Activity MainActivity
 */
public class MainActivityController extends BaseActivity {

    public ListView listView;
    public ArrayList<ListViewItem> listaItems;
    public Context contexto;
    public Handler exitHandler;
    public ImageView imageViewShare;
    public ImageView imageViewMoreSounds;

    /**
     * This has to be called after the layout holding these view ids is set, or findViewById
     * returns null and cargarListaItems fails when it touches imageViewMoreSounds.
     */
    public void inicializarVariables(Context contexto) {
        this.contexto = contexto;
        listView = (ListView) findViewById(R.id.listView_sonidos);
        imageViewShare = (ImageView) findViewById(R.id.imageView_share);
        imageViewMoreSounds = (ImageView) findViewById(R.id.imageView_more_sounds);
        // This runs after the view lookups because cargarListaItems may make imageViewMoreSounds
        // visible.
        cargarListaItems();
    }

    //Indica que se está saliendo de la app para no mostrar el intersticial en onResume()
    private boolean exitOnResume = false;

    /**
     * Metodo para cargar la información del ListView
     */
    private void cargarListaItems() {
        // Each call replaces the list with a new one and does not add to an existing one; the
        // order in which entries are added is the display order.
        listaItems = new ArrayList<>();

        // This entry sits at index 0, so the optional cross-reference entry below lands at index
        // 1, which is the position the click listener checks.
        listaItems.add(new ListViewItem("Ambulance Siren", R.raw.ambulance_siren));

        //Si la configuración lo indica añadimos una referencia cruzada
        if (Inicio.mConfig.isShowRefCruzada()) {
            imageViewMoreSounds.setVisibility(View.VISIBLE);
            // A resId of -1 marks an entry with no sound; the click listener identifies this entry
            // by its position, not by this value.
            listaItems.add(new ListViewItem("Cool Sounds!!", -1));
        }

        listaItems.add(new ListViewItem("Loud War Siren", R.raw.loud_war_siren));
        listaItems.add(new ListViewItem("Firefighter Loud Siren", R.raw.firefighter_siren2));
        listaItems.add(new ListViewItem("Loud Horn", R.raw.loud_horn_0));
        listaItems.add(new ListViewItem("Shop Alarm", R.raw.shop_alarm_siren));
        listaItems.add(new ListViewItem("Jail Siren", R.raw.jail_siren));
        listaItems.add(new ListViewItem("Train Siren", R.raw.train_siren));
        listaItems.add(new ListViewItem("Submarine Siren", R.raw.submarine_siren));
        listaItems.add(new ListViewItem("Classic Police Siren", R.raw.police_siren3));
        listaItems.add(new ListViewItem("Funny Alarm Remix Song", R.raw.funny_alarm_remix_song));
        listaItems.add(new ListViewItem("Long Ambulance Siren", R.raw.long_ambulance_siren));
        listaItems.add(new ListViewItem("Loud Annoying Siren", R.raw.loud_anoying_siren));
        listaItems.add(new ListViewItem("Loud War Alarm", R.raw.loud_war_alarm));
        listaItems.add(new ListViewItem("Loud Siren", R.raw.loud_siren6));
        listaItems.add(new ListViewItem("Really Loud War Siren", R.raw.really_loud_war_siren));
        listaItems.add(new ListViewItem("Truck Going Back Siren", R.raw.backwards_truck_siren));
        listaItems.add(new ListViewItem("Panic Siren", R.raw.panic_siren));
        listaItems.add(new ListViewItem("Car Alarm", R.raw.car_alarm));
        listaItems.add(new ListViewItem("Police Siren 2", R.raw.police_siren2));
        listaItems.add(new ListViewItem("Building Siren", R.raw.building_siren));
        listaItems.add(new ListViewItem("Police And Train Siren", R.raw.police_and_train_siren));
        listaItems.add(new ListViewItem("Police Siren Sound", R.raw.police_siren2));
        listaItems.add(new ListViewItem("Annoying Siren", R.raw.annoying_siren));
        listaItems.add(new ListViewItem("Second World War Alarm", R.raw.seccond_world_war_alarm));
        listaItems.add(new ListViewItem("Loud Horn 1", R.raw.loud_horn_1));
        listaItems.add(new ListViewItem("Shop Alarm Siren", R.raw.shop_alarm_siren));
        listaItems.add(new ListViewItem("Short Funny Siren", R.raw.short_funny_siren));
        listaItems.add(new ListViewItem("Siren Remix", R.raw.siren_remix));
        listaItems.add(new ListViewItem("Firefighter Siren", R.raw.firefighter_siren));
        listaItems.add(new ListViewItem("Siren Remix 2", R.raw.siren_remix2));
        listaItems.add(new ListViewItem("Loud Horn 2", R.raw.loud_horn_2));
        listaItems.add(new ListViewItem("War Alarm", R.raw.war_alarm));
        listaItems.add(new ListViewItem("Sms Siren", R.raw.sms_siren));
        listaItems.add(new ListViewItem("Short Police Siren", R.raw.short_police_siren));
        listaItems.add(new ListViewItem("Train Siren 2", R.raw.train_siren2));
        listaItems.add(new ListViewItem("Police Siren 3", R.raw.classical_police_siren));
    }

    /**
     * Listener para pulsar sobre los items del LustView
     *
     * @param listView
     * @return
     */
    public AdapterView.OnItemClickListener listenerListView(final ListView listView) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Comprobamos que el anuncio intersticial esta cargado, en caso de que no lo esté lo cargamos
                if (!Inicio.interstitial.isLoaded()) {
                    cargarIntersticial();
                }
                Log.i("Elemento pulsado", "Se ha pulsado sobre el elemento: " + position);
                // The item is read through the adapter, so it comes from whatever list that
                // adapter was built with.
                ListViewItem itemPulsado = (ListViewItem) listView.getAdapter().getItem(position);

                //Comprobamos si se ha pulsado una referencia cruzada
                if (Inicio.mConfig.isShowRefCruzada() && position == 1) {
                    // Index 1 is the cross-reference only while the config flag is on. With the
                    // flag on, position 1 opens the store and position 2 plays "Loud War Siren";
                    // with it off, position 1 plays "Loud War Siren".
                    enviarEventoAnalytics("MainActivity-sonido", "Referencia cruzada", "referencia cruzada pulsada!!!");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The store URL is the generic market link followed by the app id configured
                    // for the list entry.
                    intent.setData(Uri.parse(Constantes.ENLACE_MARKET_GENERICO + Inicio.mConfig.getIdAppRefCruzadaListView()));
                    startActivity(intent);
                } else {
                    // This counter is static on Inicio, so it keeps counting across activity
                    // instances; in this class it is only incremented and logged.
                    Inicio.numeroDeTransicionesDePantallaMainToReproductor++;
                    Log.i("transicion", "Main to Reproductor:" + Inicio.numeroDeTransicionesDePantallaMainToReproductor);

                    //Analytics
                    enviarEventoAnalytics("MainActivity-sonido", "sonidoPulsado", itemPulsado.getTutloCancion());

                    //Iniciamos la activity ReproductorActivity mediante un Intetn enviando el título de la pista pulsada
                    Intent intentReproductor = new Intent(contexto, ReproductorActivity.class);
                    // The receiving activity has to read these extras with the same keys,
                    // TITULO_CANCION and RES_ID.
                    intentReproductor.putExtra("TITULO_CANCION", itemPulsado.getTutloCancion());
                    intentReproductor.putExtra("RES_ID", itemPulsado.getResId());
                    startActivity(intentReproductor);
                }
            }
        };
    }

    public View.OnClickListener listenerMoreSounds() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Analytics
                enviarEventoAnalytics("MainActivity-MoreSounds", "moreSoundsPulsado", "Se quieren mas sonidos!");
                    /*Enviar al usuario a Google Play*/
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This button uses the toolbar app id, a different config field from the one used
                // by the list's cross-reference entry.
                intent.setData(Uri.parse(Constantes.ENLACE_MARKET_GENERICO + Inicio.mConfig.getIdAppRefCruzadaToolbar()));
                startActivity(intent);
            }
        };
    }

    public View.OnClickListener listenerShare() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Analytics
                enviarEventoAnalytics("MainActivity-share", "sharePulsado", "Se comparte!");

                Intent compartirIntent = new Intent(Intent.ACTION_SEND);
                compartirIntent.setType("text/plain");
                if (compartirIntent != null) {
                    // The share text is the three string resources joined in order, followed by
                    // the app's market link.
                    String textoCompartir = getResources().getText(R.string.texto_compartir_general1).toString() +
                            getResources().getText(R.string.texto_compartir_general2).toString() +
                            getResources().getText(R.string.texto_compartir_general3).toString();
                    compartirIntent.putExtra(Intent.EXTRA_TEXT, textoCompartir + Constantes.ENLACE_MARKET_COMPARTIR_APP);
                    // A chooser is used so the user picks the target app each time.
                    startActivity(Intent.createChooser(compartirIntent, "Share with"));
                }
            }
        };
    }

    /**
     * Metodo que se activa al volver al Main desde otro Activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Comprobamos si se está saliendo de la app tras el intersticial de salida
        if (!exitOnResume) {
            //Si cumplimos las transiciones especificadas en el Objeto Config mostramos un intersticial
            if (Inicio.numeroDeTransicionesDePantallaReproductorToMain >= Inicio.mConfig.getReproductorToMainMostrarIntersticial()) {
                // The counter is reset before the ad is shown, so the next interstitial needs the
                // full count again. For example, with a threshold of 3, a count of 3 shows the ad
                // and resets to 0, and it is not shown again until the count is back at 3. This
                // class never increments this counter.
                Inicio.numeroDeTransicionesDePantallaReproductorToMain = 0;
                mostrarIntersticial();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //Comprobamos si la conexión a internet está activa para poder mostrar un Intersticial antes de salir
        if (checkNetworkConnection() && Inicio.mConfig.isMostrarAdSalida()) {
            // The listener is attached before mostrarIntersticialSalida is called, so the load,
            // failure and close callbacks are in place for that request.
            Inicio.interstitialSalida.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    //Si el intersticial sigue disponible lo mostramos
                    if (Inicio.interstitialSalida != null) {
                        // The ad is shown as soon as it loads, so the user sees it right after
                        // pressing back.
                        Inicio.interstitialSalida.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // If the ad fails to load, message what=200 is posted to exitHandler after 300
                    // ms, so the exit still happens without the ad.
                    Log.i("Saliendo...", "El intersticial no se ha cargado! saliendo...");

                    //Salimos del MainActivity
                    exitHandler.sendEmptyMessageDelayed(200, 300);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After the ad closes, the same message is posted with a 400 ms delay.
                    Log.i("Saliendo...", "El intersticial se ha cerrado! saliendo...");

                    //Salimos del MainActivity
                    exitHandler.sendEmptyMessageDelayed(200, 400);
                }
            });

            //Mostramos el anuncio Intersticial
            mostrarIntersticialSalida();

            // This flag stops onResume from showing the normal interstitial when the activity
            // resumes behind the closing exit ad.
            exitOnResume = true;
        } else {
            // Without a network connection, or with the exit ad turned off in config, the activity
            // finishes at once and no ad is shown.
            finish();
        }
    }

}
