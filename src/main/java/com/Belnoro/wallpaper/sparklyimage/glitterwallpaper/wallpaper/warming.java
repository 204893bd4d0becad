package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

/**
 * One ad setting, read from a config string of comma-separated fields in this order:
 * economical (network name for AdHelper.setAdType), oval (ad id), entertain and spoke (daily caps
 * on shown and clicked ads), cruises, knee and sized (canShowAd's iSkip, showEvery and upTo),
 * subtle (memorialId: milliseconds of farms before the ad, 0 for none).
 * Example: "admob,ca-app-pub-1/2,5,3,0,1,1000,1500". A missing or empty field gives "" or 0, so
 * the empty string has zero caps and shows no ad.
 */
public class warming {
    public String economical;
    public String oval;
    public long entertain;
    public long spoke;
    public Long cruises;
    public Long knee;
    public Long sized;
    public long subtle;

    public warming(String setting) {
        String[] fields = setting.split(",", -1);
        economical = text(fields, 0);
        oval = text(fields, 1);
        entertain = number(fields, 2);
        spoke = number(fields, 3);
        cruises = number(fields, 4);
        knee = number(fields, 5);
        sized = number(fields, 6);
        subtle = number(fields, 7);
    }

    private static String text(String[] fields, int index) {
        return index < fields.length ? fields[index] : "";
    }

    private static long number(String[] fields, int index) {
        String field = text(fields, index);
        return field.isEmpty() ? 0 : Long.parseLong(field);
    }
}
