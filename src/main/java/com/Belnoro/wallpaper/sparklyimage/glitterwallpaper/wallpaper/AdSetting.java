package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

/**
 * One ad setting, read from a config string of comma-separated fields in this order:
 * network (name for AdHelper.setAdType), adId, dailyShownCap and dailyClickCap (daily caps on
 * shown and clicked ads), skip, showEvery and upTo (canShowAd's iSkip, showEvery and upTo),
 * delayMillis (milliseconds of farms before the ad, 0 for none).
 * Example: "admob,ca-app-pub-1/2,5,3,0,1,1000,1500". A missing or empty field gives "" or 0, so
 * the empty string has zero caps and shows no ad.
 */
public class AdSetting {
    public String network;
    public String adId;
    public long dailyShownCap;
    public long dailyClickCap;
    public Long skip;
    public Long showEvery;
    public Long upTo;
    public long delayMillis;

    public AdSetting(String setting) {
        String[] fields = setting.split(",", -1);
        network = text(fields, 0);
        adId = text(fields, 1);
        dailyShownCap = number(fields, 2);
        dailyClickCap = number(fields, 3);
        skip = number(fields, 4);
        showEvery = number(fields, 5);
        upTo = number(fields, 6);
        delayMillis = number(fields, 7);
    }

    private static String text(String[] fields, int index) {
        return index < fields.length ? fields[index] : "";
    }

    private static long number(String[] fields, int index) {
        String field = text(fields, index);
        return field.isEmpty() ? 0 : Long.parseLong(field);
    }
}
