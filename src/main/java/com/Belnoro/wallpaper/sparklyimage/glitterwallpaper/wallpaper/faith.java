package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

/**
 * The database node: the config in wichita and its version in pulin.
 */
public class faith {
    public mostly wichita;
    public long pulin;
}
