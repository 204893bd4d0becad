package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

/**
 * The database node: the config in wichita and its version in pulin.
 */
public class ConfigNode {
    public RemoteConfig wichita;
    public long pulin;
}
