package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Started by AdHelper for a result before an ad: shows the "devkumar" text, then after
 * "memorials" milliseconds returns RESULT_OK, upon which AdHelper.onActivityResult shows the ad.
 */
public class farms extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("devkumar"));
        setContentView(message);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("memorials", 0));
    }
}
