package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened by statue after the wallpaper is set or an image saved; shows the message that
 * openWallpaperSetMessage() or openSavedMessage() left in "ekapad".
 */
public class soumil extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getSharedPreferences("pitambar", Context.MODE_PRIVATE).getString("ekapad", ""));
        setContentView(message);
    }
}
