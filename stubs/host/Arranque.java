// Stands in for the Android host (Robolectric is the device here): it starts the config server on
// the api.url port, launches the launcher activity that the manifest declares inside Inicio, lets
// the splash's timer run in step with real time, presses the cookie dialog's button, and prints
// what the screen it lands on shows. Run by the README's start command, not by the test run.
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import configserver.ConfigServer;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        int port = URI.create(System.getProperty("api.url")).getPort();
        ConfigServer server = new ConfigServer(port, Paths.get("stubs/config-server/apps"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            for (int ms = 0; ms < 10000 && !screen.isFinishing(); ms += 50) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
                }
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            ListView list = (ListView) screen.findViewById(lanvitec.sirenringtonee.R.id.listView_sonidos);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TextView row = (TextView) list.getAdapter().getView(i, null, list);
                System.out.println("  " + row.getText());
            }
            View more = screen.findViewById(lanvitec.sirenringtonee.R.id.imageView_more_sounds);
            System.out.println("More-sounds icon shown: " + (more.getVisibility() == View.VISIBLE));
        } finally {
            server.stop();
        }
    }
}
