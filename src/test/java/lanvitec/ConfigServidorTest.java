/*
 * Runs the app against a local ConfigServer that serves files from stubs/config-server/apps. It
 * checks that the fetched config lands in Inicio.mConfig and shapes the sound list and its store
 * links, and that the server counts views and shares. A new server instance is started before each
 * test on the port of the api.url system property and stopped after it.
 */
package lanvitec;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import configserver.ConfigServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import lanvitec.datamodel.Config;
import lanvitec.restclient.RequestClient;
import lanvitec.sirenringtonee.Inicio;
import lanvitec.sirenringtonee.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remote config, the list it shapes and the item view and share calls, against the config
 * server stand-in, on the api.url port.
 */
public class ConfigServidorTest extends PruebaApp {

    private ConfigServer servidor;

    @Before
    public void arrancarServidor() throws IOException {
        // Only the port of api.url is used; java.net.URI returns -1 here if the property names no
        // explicit port.
        int puerto = URI.create(System.getProperty("api.url")).getPort();
        servidor = new ConfigServer(puerto, Paths.get("stubs/config-server/apps"));
        servidor.start();
    }

    @After
    public void pararServidor() {
        servidor.stop();
    }

    @Test
    public void laConfigDelServidorMuestraLaReferenciaCruzada() throws Exception {
        // The reference before launch lets esperarConfig wait until Inicio.mConfig is a different
        // object, which marks the splash's fetch as answered.
        Config antes = Inicio.mConfig;
        lanzar();
        esperarConfig(antes);
        Config config = Inicio.mConfig;
        assertEquals("lanvitec.coolsounds", config.getIdAppRefCruzadaToolbar());
        assertEquals("lanvitec.funnysounds", config.getIdAppRefCruzadaListView());
        assertEquals(5, config.getNumPartidasPermitidasSinVotar());
        assertEquals(3, config.getMainToReproductorMostrarIntersticial());
        assertEquals(4, config.getReproductorToMainMostrarIntersticial());
        assertEquals(false, config.isMostrarAdSalida());

        // The neutral button closes the dialog shown on first launch; the splash then starts
        // MainActivity after a delay that 4000 ms of looper time covers.
        dialogo().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        esperar(4000);
        MainActivity main = siguiente(MainActivity.class).get();
        ListView lista = main.listView;
        // 37 rows against the 36 titles in PresentacionTest: row 1 is an extra entry labelled
        // "Cool Sounds!!", and the more-sounds image is shown.
        assertEquals(37, lista.getAdapter().getCount());
        assertEquals("Cool Sounds!!", ((TextView) lista.getAdapter().getView(1, null, lista)).getText().toString());
        assertEquals(View.VISIBLE, main.imageViewMoreSounds.getVisibility());

        shadowOf(lista).performItemClick(1);
        Intent tienda = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals(MERCADO + "lanvitec.funnysounds", tienda.getDataString());
        main.imageViewMoreSounds.performClick();
        assertEquals(MERCADO + "lanvitec.coolsounds", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void lasVistasYLosCompartidosSeCuentanEnElServidor() throws Exception {
        final List<String> respuestas = new ArrayList<>();
        // Both outcomes are stored as strings, so a failed call still advances the count that
        // esperarA waits on and shows up in the final comparison.
        Callback<Response> guardar = new Callback<Response>() {
            @Override
            public void success(Response respuesta, Response response) {
                try (Scanner cuerpo = new Scanner(respuesta.getBody().in(), "UTF-8")) {
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token.
                    respuestas.add(cuerpo.useDelimiter("\\A").next());
                } catch (IOException e) {
                    respuestas.add(e.toString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                respuestas.add(error.toString());
            }
        };
        // Each call is awaited before the next, so answers are stored in request order: viewing 7
        // twice gives counts 1 then 2, and the first share of 7 gives 1, so views and shares keep
        // separate counts.
        RequestClient.getApiService().viewVideo("7", guardar);
        esperarA(() -> respuestas.size() == 1);
        RequestClient.getApiService().viewVideo("7", guardar);
        esperarA(() -> respuestas.size() == 2);
        RequestClient.getApiService().shareVideo("7", guardar);
        esperarA(() -> respuestas.size() == 3);
        assertEquals("[{\"count\":1}, {\"count\":2}, {\"count\":1}]", respuestas.toString());
    }
}
