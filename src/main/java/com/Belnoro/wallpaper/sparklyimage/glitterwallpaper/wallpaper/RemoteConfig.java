package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

/**
 * The remote config that statue caches as JSON under "putting" and syncs with the database node.
 * fairfield is the roll limit for the gated ads, secret and jagath the gallery views before
 * showGalleryAd(), terminator turns on debug when it equals the "toxicology" setting, and sanatan21
 * and sanatan22 are the AdSetting strings of the load-and-show and the preloaded ad.
 */
public class RemoteConfig {
    public long fairfield;
    public long natl;
    public long secret;
    public long jagath;
    public long iranian;
    public String cooke;
    public String uploads;
    public String jinendra;
    public String terminator;
    public String sanatan11;
    public String sanatan12;
    public String sanatan21;
    public String sanatan22;
    public String sanatan31;
    public String sanatan32;
    public String sanatan41;
    public String sanatan42;
}
