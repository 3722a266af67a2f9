/*
 * Main list screen. After the shared controller setup it fills the list from listaItems and wires
 * the list, more-sounds and share buttons. It finishes itself whenever any message reaches
 * exitHandler.
 */
package lanvitec.sirenringtonee;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

import lanvitec.components.ListViewAdapter;
import lanvitec.controller.MainActivityController;

public class MainActivity extends MainActivityController implements Handler.Callback{

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requestWindowFeature fails once content has
		// been set.
		quitaTituloYnotificationsBar(true,true);
		setContentView(R.layout.activity_main);
		enviarActivityActualAnalytics(this,getLocalClassName());

		exitHandler=new Handler(this);

		mostrarBannerInferiorAdmob();

		// setAdListener replaces the listener installed by the splash screen, so closing an ad
		// here no longer starts another MainActivity.
		Inicio.interstitial.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

		});

		inicializarVariables(this);
		
		listView.setAdapter(new ListViewAdapter(this,listaItems));
        listView.setOnItemClickListener(
                listenerListView(listView)
        );

        imageViewMoreSounds.setOnClickListener(listenerMoreSounds());

        imageViewShare.setOnClickListener(listenerShare());

	}

	@Override
	public boolean handleMessage(Message msg) {
		finish();
		return false;
	}


}
