/*
 * Shows an Alimama ad slot inside the nat container and opens the SDK's AlimamaWall screen from
 * button1. The wall receives its slot through a Bundle stored under the msg extra with the keys
 * slotid and type.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alimama.mobile.sdk.MmuSDK;
import com.alimama.mobile.sdk.config.HandleProperties;
import com.alimama.mobile.sdk.config.MmuSDKFactory;
import com.alimama.mobile.sdk.shell.AlimamaWall;
import com.quaravel.app.R;

public class More_applications extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inset);
        ViewGroup nat = (ViewGroup) findViewById(R.id.nat);
		String slotId = "YOUR_ALIMAMA_SLOT_ID";
		setupAlimama(nat, slotId);
		
		findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(More_applications.this,
								AlimamaWall.class);
						Bundle msg = new Bundle();
						msg.putString("slotid", "YOUR_ALIMAMA_SLOT_ID");
						msg.putString("type", "slotid");
						i.putExtra("msg", msg);
						startActivity(i);
					}
				});
	}

	
	private void setupAlimama(ViewGroup nat, String slotId) {
		MmuSDK mmuSDK = MmuSDKFactory.getMmuSDK();
		// The SDK is initialized with the application before the slot is attached to the
		// container.
		mmuSDK.init(getApplication());
		HandleProperties properties = new HandleProperties(slotId, nat);
		mmuSDK.attach(properties);
	}

	

}
