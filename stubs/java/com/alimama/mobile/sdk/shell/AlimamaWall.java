// Stand-in for the Alimama ad SDK (com.alimama.mobile.sdk.shell.AlimamaWall): the ad wall screen.
// Plain stand-in: the ad service can't be had, so the wall shows that it has no ads; back closes it.
package com.alimama.mobile.sdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AlimamaWall extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("No ads");
        setContentView(empty);
    }
}
