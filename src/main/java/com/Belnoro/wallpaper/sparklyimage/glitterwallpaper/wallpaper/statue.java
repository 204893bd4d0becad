/*
 * Lets the user browse bundled images in a Gallery, preview the selected one at full size, set it
 * as the wallpaper, save its raw bytes to Downloads, or share a PNG copy through a FileProvider.
 * onCreate decodes settings from a raw resource into the "pitambar" SharedPreferences and reads
 * its string fields from them. It then seeds per-launch counters and random draws, builds the
 * gallery, and compares a cached config version with a Firebase value to choose between applying
 * the cache, uploading defaults or fetching the remote node. The cached config is kept as JSON
 * under "putting" and is parsed again by applyConfig(), showGalleryAd(), the adapter and onResume,
 * which gate AdHelper calls on counts and flags in the same preferences. Preview decoding runs on
 * an ImageLoadTask that hands its bitmap back to the activity through two small setters.
 */
package com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Wallpaper picker screen. onCreate loads settings from the encoded raw resource into the
 * "pitambar" preferences, syncs a cached config with the Firebase node at nodePrefix plus
 * "nucleotide", and builds the gallery. The buttons set, save or share the selected image.
 */
public class statue extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Shows the full-size decode of the selected item; found in buildGallery() and written by
     * ImageLoadTask.onPostExecute.
     */
    private ImageView preview;
    private Gallery gallery;
    /**
     * Resource ids from R.array.amateurs, indexed by gallery position for the preview decode, the
     * wallpaper, saving and sharing.
     */
    private ArrayList<Integer> resIds;
    /**
     * Resource ids from R.array.portland, used only by the adapter for its count and thumbnails.
     */
    private ArrayList<Integer> resIdsSecondary ;
    /**
     * The bitmap now shown in preview, recycled when a newer decode replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * The decode in flight, cancelled on a new selection or in onDestroy, and cleared by the task
     * itself after it shows its result.
     */
    private ImageLoadTask loadTask;
    /**
     * onItemSelected starts a decode only while this is false.
     */
    boolean busy = false;

    /**
     * Handle to the "pitambar" preferences; it is reassigned after many apply() calls, each time
     * to the same file name.
     */
    SharedPreferences prefs;
    /**
     * Shared editor; some methods take a fresh prefs.edit() before writing, while
     * cacheDefaultConfig() and applyConfig() write through whichever editor is current.
     */
    SharedPreferences.Editor editor;
    /**
     * Default string used when the "behalf" or "johan" key is absent.
     */
    String fallbackNumber;
    /**
     * This and the string fields below are filled in onCreate from keys written by loadSettings(),
     * each falling back to empty when its key is absent.
     */
    String adapters;
    String facilitate;
    String randhir;

    String dissolved;
    String launchConcern;
    String loadShowAdKey;
    String preloadAdKey;
    String newcastle;
    String alito;
    String italicized;
    String xerox;
    String former;
    String curiosity;
    String nodePrefix;
    String adShownConcern;
    String waitingConcern;
    String debugTerminator;
    String defaultTerminator;
    String errorTag;
    String imageType;
    String shareFolder;
    String nameSuffix;
    String namePrefix;
    String wealthy;
    String pathSeparator;
    String shareExtension;
    String savedExtension;
    String dataColumnSuffix;
    String dateColumn;
    String mimeTypeColumn;
    String extern;
    String imageResourceType;
    String chooserTitle;




    /**
     * Local config version from "behalf"; it is written as "every" and pulin with the defaults and
     * compared with the cached and remote versions.
     */
    long threshold;
    long wagering;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it with the code
     * it receives.
     */
    int permissionRequestCode;
    /**
     * Entry of R.array.amateurs at the saved position, set by saveImage() and read by
     * openSavedMessage().
     */
    String selectedImageName;


    /**
     * Set to false before the version read and to true in both of its callbacks.
     */
    boolean fetched;
    /**
     * Per-launch draw in 1..rollRange that applyConfig() compares with fairfield.
     */
    long roll;

    /**
     * Parsed from the same "behalf" key as threshold, so both hold one number: a "behalf" of "100"
     * gives threshold 100 and rollRange 100.
     */
    int rollRange;
    /**
     * Version of the cached config from "every", or threshold once the defaults have been cached;
     * the version listener compares the remote value with it.
     */
    Long savedThreshold;
    /**
     * The pulin child read from Firebase; reset to null before each read.
     */
    Long remoteValue;
    /**
     * Whole remote node as read by fetchRemoteConfig(); null when the node does not exist.
     */
    ConfigNode remoteNode;
    /**
     * Points at the pulin child of the config node, so only the version number is read before
     * deciding whether to fetch the rest.
     */
    DatabaseReference versionReference;



    /**
     * Assigned only when the network and Play services checks pass; uploadDefaultConfig() and
     * fetchRemoteConfig() run only from the listener attached through it.
     */
    FirebaseDatabase firebaseDatabase;
    /**
     * Remembers the action across the permission dialog: 1 for save, 2 for share.
     */
    int pendingAction;



    RemoteConfig config;

    /**
     * Asks for storage access with WRITE_EXTERNAL_STORAGE first in the array, so grantResults[0]
     * in onRequestPermissionsResult is the write permission; the answer arrives there and acts on
     * pendingAction.
     */
    private void requestStoragePermissions() {

        ActivityCompat.requestPermissions(statue.this , new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE ,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE }
                , permissionRequestCode);
    }

    /**
     * Cached config and its version as rebuilt in onCreate from "putting" and "every".
     */
    ConfigNode cachedNode ;

    /**
     * Runs when the remote node has no pulin value: builds a RemoteConfig from the decoded
     * settings and writes it with version threshold to the node, so later launches find a version
     * to compare.
     */
    private void uploadDefaultConfig(){

        defaultConfig = new RemoteConfig();
        // Each numeric key must hold a decimal number; an empty or non-numeric value makes
        // parseLong throw inside the Firebase callback, outside the try in onCreate.
        defaultConfig.fairfield  =  Long.parseLong(prefs.getString("vegetation", empty));
        // natl starts at 0 in the defaults, whatever the settings hold.
        defaultConfig.natl        = 0L;
        defaultConfig.secret  =  Long.parseLong(prefs.getString("booked", empty));
        defaultConfig.jagath  =  Long.parseLong(prefs.getString("funding", empty));
        defaultConfig.iranian = Long.parseLong(prefs.getString("then", empty));
        defaultConfig.cooke       = prefs.getString("dumb", empty);
        defaultConfig.uploads      = prefs.getString("swetaketu", empty);
        defaultConfig.jinendra     = prefs.getString("utilized", empty);
        // With defaults in place, applyConfig() takes its "dominate" branch only when
        // defaultTerminator equals debugTerminator.
        defaultConfig.terminator    = defaultTerminator;
        // Under the defaults every AdSetting string is empty, so AdSetting receives an empty
        // string for both sanatan21 and sanatan22.
        defaultConfig.sanatan11     = empty;
        defaultConfig.sanatan12     = empty;
        defaultConfig.sanatan21    = empty;
        defaultConfig.sanatan22    = empty;
        defaultConfig.sanatan31    = empty;
        defaultConfig.sanatan32    = empty;
        defaultConfig.sanatan41    = empty;
        defaultConfig.sanatan42    = empty;
        ConfigNode node = new ConfigNode();
        node.wichita = defaultConfig;
        // The version stored with the defaults is threshold, the same number cacheDefaultConfig()
        // writes as "every".
        node.pulin = threshold;

        // The path is nodePrefix followed by the "nucleotide" value, the same path used by
        // fetchRemoteConfig() and versionReference, so the version read and this write address one
        // node; the caller continues without waiting for the write to finish.
        firebaseDatabase.getReference(nodePrefix + prefs.getString("nucleotide", empty)).setValue(node);

    }

    /**
     * Assigned "" in onCreate just after loadSettings(), so code that runs before that point sees
     * null here.
     */
    String empty;


    /**
     * Writes the same defaults as uploadDefaultConfig() to the local cache, as JSON under "putting"
     * with version threshold under "every".
     */
    private void cacheDefaultConfig() {
         // Fills the shared defaultConfig field, also used by uploadDefaultConfig().
         defaultConfig = new RemoteConfig();

        defaultConfig.fairfield  =  Long.parseLong(prefs.getString("vegetation", empty));
        defaultConfig.natl        = 0L;
        defaultConfig.secret  =  Long.parseLong(prefs.getString("booked", empty));
        defaultConfig.jagath  =  Long.parseLong(prefs.getString("funding", empty));
        defaultConfig.iranian = Long.parseLong(prefs.getString("then", empty));
        defaultConfig.cooke       = prefs.getString("dumb", empty);
        defaultConfig.uploads      = prefs.getString("swetaketu", empty);
        defaultConfig.jinendra     = prefs.getString("utilized", empty);
        defaultConfig.terminator    = defaultTerminator;
        defaultConfig.sanatan11     = empty;
        defaultConfig.sanatan12     = empty;
        defaultConfig.sanatan21    = empty;
        defaultConfig.sanatan22    = empty;
        defaultConfig.sanatan31    = empty;
        defaultConfig.sanatan32    = empty;
        defaultConfig.sanatan41    = empty;
        defaultConfig.sanatan42    = empty;


        Gson gson = new Gson();

        // Gson serialises every field, so the empty sanatan strings are stored as "" and come back
        // as "" rather than null.
        String json = gson.toJson(defaultConfig);


        // Storing threshold as "every" makes the next launch's cached version equal threshold, so
        // the savedThreshold >= threshold checks pass offline.
        editor.putLong("every" , threshold);
        editor.putString("putting" , json );
        editor.apply();

        prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE);

    }

    /**
     * Fetches the whole remote node, replaces the local cache with it and applies it. A null
     * snapshot leaves the cache untouched and skips applyConfig().
     */
    private void fetchRemoteConfig(){

        // A single-value listener reads the node once; later remote changes are not delivered
        // here.
        firebaseDatabase.getReference(nodePrefix+prefs.getString("nucleotide", empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Maps the snapshot onto ConfigNode; the result is null when nothing is stored at
                // the path.
                remoteNode = dataSnapshot.getValue(ConfigNode.class);

                if(remoteNode != null) {
                    // A fresh editor, since the callback may run after other code has used the
                    // shared one.
                    editor = prefs.edit();

                    Gson gson = new Gson();

                    // Stores the remote wichita as the new cache and pulin as its version, so the
                    // next launch finds the versions equal and skips this fetch.
                    String json = gson.toJson(remoteNode.wichita);
                    editor.putString("putting", json);
                    editor.putLong("every", remoteNode.pulin);
                    editor.apply();
                    prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE);
                    // apply() has already updated the in-memory preferences, so applyConfig()
                    // parses the JSON just written.
                    applyConfig();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                    Toast.makeText(statue.this, "chandelier", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Parses the cached config into working, may clear "abuse" for this launch, then either sets
     * "dominate" or runs two gated AdHelper loads, one for loadShowAdKey and one for preloadAdKey.
     */
    private void applyConfig(){


        Gson gson = new Gson();


        // Relies on "putting" holding JSON that parses to a RemoteConfig, since fairfield and
        // terminator are read from the result right away.
        working = gson.fromJson(prefs.getString("putting", empty) , RemoteConfig.class);


        // Turns the gated calls off for this session with a chance set by fairfield: with rollRange
        // 100 and fairfield 30, rolls 31 to 100 clear "abuse", so 70 percent of launches.
        if(roll > working.fairfield){


            // Writes through the current editor; onCreate has already written "abuse" as true, so
            // this only ever turns it off.
            editor.putBoolean("abuse" , false);
            editor.apply();
            prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE);

        }


        // When terminator matches debugTerminator, only "dominate" is set and both gated blocks
        // below are skipped.
        if(working.terminator.equals(debugTerminator)){


            editor.putBoolean("dominate" , true);
            editor.apply();
            prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE);
        } else {

            // AdSetting is always given a non-null string.
            if(working.sanatan21 == null){working.sanatan21 = empty;}
            // The caps, skip rules, network, ad id and delay used below all come from this
            // AdSetting.
            AdSetting loadShowSetting = new AdSetting(working.sanatan21);





            // All four must hold: both AdHelper counts for loadShowAdKey below the AdSetting limits,
            // "largely" below 1 and "abuse" still true.
            if(AdHelper.getShownCount(this , loadShowAdKey) < loadShowSetting.dailyShownCap  &&
                    AdHelper.getClickCount(this, loadShowAdKey) < loadShowSetting.dailyClickCap    &&
                    prefs.getLong("largely" , 0) < 1   &&
                    prefs.getBoolean("abuse" , false) ) {


                // This load also needs AdHelper.canShowAd to agree for the key, a check the
                // preload block below does not make.
                if(AdHelper.canShowAd(this, loadShowAdKey, loadShowSetting.skip , loadShowSetting.showEvery, loadShowSetting.upTo)){

                    // The network is chosen right before each load so the load uses this setting's
                    // network.
                    AdHelper.setAdType(loadShowSetting.network);
                    AdHelper.loadAdWithCallback(loadShowSetting.adId, this, loadShowSetting.delayMillis, loadShowAdKey);
                }

            }


            if(working.sanatan22 == null){working.sanatan22 = empty;}
            // Same empty-string guard and gate as above, now for preloadAdKey.
            AdSetting preloadSetting = new AdSetting(working.sanatan22);


            if(AdHelper.getShownCount(this , preloadAdKey) < preloadSetting.dailyShownCap  &&
                    AdHelper.getClickCount(this, preloadAdKey) < preloadSetting.dailyClickCap    &&
                    prefs.getLong("largely" , 0) < 1   &&
                    prefs.getBoolean("abuse" , false) ) {

                // Loads without a delay or callback; showGalleryAd() and onResume later look at
                // whether an ad is ready.
                AdHelper.setAdType(preloadSetting.network);
                AdHelper.loadAd(preloadSetting.adId, this , preloadAdKey);


            }


        }
    }








   /**
    * Built fresh by both default-writing methods; nothing else reads it.
    */
   RemoteConfig defaultConfig;
    /**
     * Same gate as in applyConfig() for preloadAdKey, with two further AdHelper checks before
     * showAd runs. Called from the gallery adapter as views are created.
     */
    private void showGalleryAd(){

        // Parses "putting" again on each call so it sees a config stored by fetchRemoteConfig()
        // after launch.
        working = new Gson().fromJson(prefs.getString("putting", empty) , RemoteConfig.class );

        if(working.sanatan22 == null){working.sanatan22 = empty;}
        AdSetting preloadSetting = new AdSetting(working.sanatan22);

        if(AdHelper.getShownCount(this , preloadAdKey) < preloadSetting.dailyShownCap  &&
                AdHelper.getClickCount(this, preloadAdKey) < preloadSetting.dailyClickCap    &&
                prefs.getLong("largely" , 0) < 1   &&
                prefs.getBoolean("abuse" , false) ) {
            if (AdHelper.canShowAd(this, preloadAdKey, preloadSetting.skip , preloadSetting.showEvery, preloadSetting.upTo)) {
                if (AdHelper.isAdReady(this)) {
                    AdHelper.showAd(this, preloadSetting.delayMillis, preloadAdKey);

                }
            }
        }

    }
    /**
     * Last parsed config, overwritten by applyConfig(), showGalleryAd() and the adapter's getView;
     * onResume reads working.sanatan22 and depends on one of these having set it.
     */
    RemoteConfig working;

    /**
     * Streams the raw resource at the position into Context.setWallpaper; on success it sets
     * RESULT_OK and opens soumil, and an IOException is only logged.
     */
    private void setSelectedWallpaper(int position){
        // Set the wallpaper from the selected gallery image
        try {
            InputStream wallpaper = getResources().openRawResource (resIds.get (position));
            setWallpaper (wallpaper);
            wallpaper.close();
            setResult(RESULT_OK);
            openWallpaperSetMessage();
        } catch (IOException e) {
            Log.e("constant", e.getMessage());
        }
    }

    /**
     * Only names that resolve to a resource of type imageResourceType are kept, so a list can be
     * shorter than its array. The adapter counts resIdsSecondary while the loaders index resIds at
     * the same position, so both arrays need the same length and order, with every name resolving.
     */
    private void collectImageIds(Resources resources , String packageName , int currentList , int secondlyList) {

        String[] currentStrings = resources.getStringArray(currentList) ;
        for (String imageName : currentStrings) {
            // getIdentifier returns 0 when no resource has this name and type, which is why 0 is
            // skipped.
            int resID = resources.getIdentifier(imageName, imageResourceType, packageName);
            if (resID != 0) {
                resIds.add(resID );
            }
        }


        String[] secondlyStrings = resources.getStringArray(secondlyList) ;
        for (String imageName : secondlyStrings) {
            int resID = resources.getIdentifier(imageName, imageResourceType, packageName);
            if (resID != 0) {
                resIdsSecondary.add(resID );
            }
        }
    }

    /**
     * Lists start with room for 24 ids but grow as needed; both are rebuilt on each call.
     */
    private void loadImageLists(){
        resIdsSecondary = new ArrayList<Integer>(24);

        resIds = new ArrayList<Integer>(24);
        Resources resources = getResources();

        // amateurs fills resIds and portland fills resIdsSecondary; saveImage() also looks up
        // amateurs by position, so it depends on the same order.
        collectImageIds(resources,getApplication().getPackageName(),R.array.amateurs ,R.array.portland );


    }

    /**
     * Copies "defined" into "ekapad", adds one to "slowed" and "crate", then starts soumil;
     * "slowed" is reset to 0 in each onCreate.
     */
    public void openWallpaperSetMessage(){

        editor = prefs.edit();

        editor.putString("ekapad", prefs.getString("defined", empty) );
        editor.putLong("slowed" , prefs.getLong("slowed" , 0) + 1);
        editor.putLong("crate" , prefs.getLong("crate" , 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE);

        Intent intent =     new Intent(this, soumil.class);
        startActivity(intent);
    }

    /**
     * Builds "ekapad" from the same parts as the file name in saveImage(). "charitable" is reset to
     * 0 in each onCreate.
     */
    public void  openSavedMessage(){

        editor = prefs.edit();

        editor.putString("ekapad", prefs.getString("chidananda" , empty) + prefs.getString("ekavir" , empty)+
                 namePrefix          + selectedImageName +nameSuffix + savedExtension);

        // Per-launch save counter, next to the "applause" counter that onCreate does not reset.
        editor.putLong("charitable" , prefs.getLong("charitable" , 0) + 1);

        editor.putLong("applause" , prefs.getLong("applause" , 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE);

        // soumil is started only after the counters are applied, so it reads the updated values.
        Intent intent =     new Intent(this, soumil.class);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // pierce sets the wallpaper, sided saves and cuban shares, each for the gallery's selected
        // position.
        switch (v.getId()) {
            case R.id.pierce:
                setSelectedWallpaper(gallery.getSelectedItemPosition());
                break;

            case R.id.sided:

                // From Android M storage access is granted at run time; below that it is granted
                // at install, so the action runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {

                    if(hasWritePermission()){
                        // saveImage() must run before openSavedMessage(), since openSavedMessage()
                        // reads selectedImageName, which saveImage() sets.
                        if (saveImage(gallery.getSelectedItemPosition()))
                            openSavedMessage();}

                    else
                    {
                        // The save is retried in onRequestPermissionsResult once the user answers.
                        pendingAction = 1;
                        requestStoragePermissions();
                    }

                }
                else{
                    if (saveImage(gallery.getSelectedItemPosition()))
                        openSavedMessage();}
                break;

            case R.id.cuban:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
                    if(hasWritePermission()){
                        shareImage(gallery.getSelectedItemPosition());

                    }
                    else{
                        // The share is retried in onRequestPermissionsResult once the user
                        // answers.
                        pendingAction = 2;
                        requestStoragePermissions();
                    }
                }
                else{
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;


        }

    }


    /**
     * Decodes the resource, writes it as PNG into a cache subfolder, turns that file into a
     * content URI through FileProvider and opens a chooser with ACTION_SEND.
     */
    private void shareImage(int offset) {

        InputStream inputStream = getResources().openRawResource (resIds.get (offset));
        Bitmap bm = BitmapFactory.decodeStream(inputStream) ;
        try
        {
            inputStream.close();
            // The cache subfolder is named by shareFolder; mkdirs does nothing when it already
            // exists.
            File path = new File(getCacheDir(), shareFolder);

            path.mkdirs();
            // This path is joined by string concatenation, while newFile below uses File(dir,
            // name); they name the same file only when pathSeparator is File.separator.
            FileOutputStream outputStream = new FileOutputStream(path + pathSeparator + imageType + nameSuffix + shareExtension);
            // PNG is lossless, so rollRange has no effect as quality here.
            bm.compress(Bitmap.CompressFormat.PNG, rollRange, outputStream);
            outputStream.close();
        }
        catch (IOException e)
        {
            // A failed write returns before any chooser is shown.
            e.printStackTrace();
            return;
        }
        File imagePath = new File(getCacheDir(), shareFolder);
        // The file name is fixed per settings, so each share replaces the previous file.
        File newFile = new File(imagePath, imageType + nameSuffix + shareExtension);
        // The authority must match a provider in the manifest whose paths cover the shareFolder
        // cache subdirectory, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);


            // Lets the receiving app read the URI without storage permissions of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the provider, which derives it from the file extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    boolean palette;

    /**
     * Releases AdHelper ads first, then cancels a decode that has not finished so it cannot touch
     * the preview afterwards.
     */
    @Override
    protected void onDestroy() {
        AdHelper.destroyAds(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * With callbacks during fling turned off, this fires once the gallery settles on an item.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // Cancels the previous decode both inside BitmapFactory and as a task, so its bitmap is
        // recycled rather than shown.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!busy) {
             // Each selection gets a new task, since an AsyncTask can be executed only once.
             loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


    ConfigNode agencies;

    /**
     * Reads the raw settings resource, XOR-decodes it and stores each key/value pair in the
     * preferences; a line split on double quotes gives parts like ["", "alpha", " : ", "beta"], so
     * "alpha" is stored with value "beta".
     */
    private String loadSettings() {
        String STRING_SEPARATOR = "\n";
        String SUB_STRING_SEPARATOR = "\"";
        char[] bufferCharArray;
        BufferedReader bufferedReader = null;
        InputStream inputStream;
        String bufferString = "";
        try {
            inputStream = getResources().openRawResource(R.raw.importance);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            bufferCharArray = new char[inputStream.available()];
            bufferedReader.read(bufferCharArray);
            bufferedReader.close();
            String s = new String(bufferCharArray);
            // The key is itself built with xorToHex from two fixed strings and is then used as the
            // key for xorFromHex.
            String keydata = xorToHex("com.Belnoro.wallpaper.sparklyimage.glitterwallpaper.wallpapergoogle", "repapllaw.repapllawrettilg.egamiylkraps.repapllaw.ylkrapS.moc");
            s = xorFromHex(s,keydata);
            editor = prefs.edit();
            String[] lines = s.split(STRING_SEPARATOR);
            for (int i = 0; i < lines.length; i++) {
                String[] parts = lines[i].split(SUB_STRING_SEPARATOR);
                // Lines with fewer than four parts, such as blank ones, store nothing.
                if (parts.length > 3) {
                    // When a key appears twice, the later line's value is the one applied.
                    editor.putString(parts[1], parts[3]);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE);
        } catch (IOException e) {
            // On a read failure nothing is stored, so onCreate's reads fall back to empty and
            // fallbackNumber.
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        // Returns the unchanged empty buffer string; onCreate ignores the result.
        return bufferString;
    }

    /**
     * loadImageLists() must fill the lists before the adapter is attached, since getCount() reads
     * resIdsSecondary.
     */
    private void buildGallery() {
        // Starts the view count for gallery ads from zero each time the gallery is built.
        viewCount =0;
        setContentView(R.layout.sahas);
        loadImageLists();
        setContentView(R.layout.sahas);
        gallery = findViewById(R.id.evelyn);

        // The adapter reads the lists through the activity, so they must already be filled here.
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Stops selection events while flinging, so a decode is not started for every item that
        // passes.
        gallery.setCallbackDuringFling(false);
        // All three buttons share this activity as listener; onClick tells them apart by id.
        View button = findViewById(R.id.pierce);
        button.setOnClickListener(this);

        button = findViewById(R.id.sided);
        button.setOnClickListener(this);

        button = findViewById(R.id.cuban);
        button.setOnClickListener(this);

        preview = findViewById(R.id.hunt);
    }



    public boolean hasWritePermission(){
        int result = ContextCompat.checkSelfPermission(statue.this , android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return  result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both counters restart with each onCreate, so resume counting and the first-ad rule in
        // getView start over.
        resumeCount =0;
        adShowCount = 0;
            prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE );
        editor = prefs.edit();

        // loadSettings() must run first: every field read below comes from keys it writes, and
        // apply() updates the in-memory preferences at once, so the reads see them before the disk
        // write ends.
        loadSettings();


        empty  = "";


        // Each of these reads falls back to empty when the decoded settings lack the key.
        fallbackNumber = prefs.getString("joystick", empty);
        adapters  = prefs.getString("dying" , empty);
        facilitate  = prefs.getString("yuyutsu" , empty);
        randhir  = prefs.getString("prisoner" , empty);
        dissolved = prefs.getString("terminate" , empty);
        launchConcern  = prefs.getString("abhyudita" , empty);
        loadShowAdKey  = prefs.getString("udyan" , empty);
        preloadAdKey  = prefs.getString("champak" , empty);
        newcastle  = prefs.getString("asphalt" , empty);
        alito  = prefs.getString("induhasan" , empty);
        italicized  = prefs.getString("faucets" , empty);
        xerox  = prefs.getString("govt" , empty);
        former  = prefs.getString("herbs" , empty);
        curiosity  = prefs.getString("knobs" , empty);
        nodePrefix  = prefs.getString("salim" , empty);
        adShownConcern  = prefs.getString("streak" , empty);
        waitingConcern  = prefs.getString("ecological" , empty);
        debugTerminator  = prefs.getString("toxicology" , empty);
        defaultTerminator  = prefs.getString("uses" , empty);
        errorTag  = prefs.getString("halfway" , empty);
        imageType  = prefs.getString("tracing" , empty);
        shareFolder  = prefs.getString("handicap" , empty);
        nameSuffix  = prefs.getString("tamal" , empty);
        namePrefix  = prefs.getString("embrace" , empty);
        wealthy  = prefs.getString("western" , empty);
        pathSeparator  = prefs.getString("projects" , empty);
        shareExtension  = prefs.getString("meters" , empty);
        savedExtension  = prefs.getString("prototypes" , empty);
        dataColumnSuffix  = prefs.getString("stanley" , empty);
        dateColumn  = prefs.getString("reuse" , empty);
        mimeTypeColumn  = prefs.getString("execution" , empty);
        extern  = prefs.getString("mahesh" , empty);
        imageResourceType  = prefs.getString("forms" , empty);
        chooserTitle  = prefs.getString("watches" , empty);
        // "behalf" and "johan" must hold decimal numbers; a missing key falls back to
        // fallbackNumber, and an empty or non-numeric value makes parseLong throw and onCreate
        // fail.
        threshold = Long.parseLong(prefs.getString("behalf", fallbackNumber));
        wagering =     Long.parseLong(prefs.getString("johan", fallbackNumber));

        // Integer.parseInt accepts a smaller range than Long.parseLong, so a "behalf" value beyond
        // int range fails here even after threshold parsed it.
        rollRange =      Integer.parseInt(prefs.getString("behalf", fallbackNumber));




        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewCount = 0;
        // AdHelper is initialised before applyConfig(), showGalleryAd() or onResume can call into
        // it.
        AdHelper.init(this);

        Random random = new Random();
        // rollRange must be positive or nextInt throws. roll is uniform in 1..rollRange; with
        // rollRange 100 it is 1 to 100.
        roll = random.nextInt(rollRange) + 1;

        editor = prefs.edit();
        // onResume compares "concerns" with waitingConcern when it counts its second resume.
        editor.putString("concerns" ,  launchConcern);
        // Counts launches; unlike the three keys below, it is never reset here.
        editor.putLong("manajith" , prefs.getLong("manajith" , 0) + 1);
        editor.putLong("slowed" , 0);
        editor.putLong("charitable" , 0);
        editor.putLong("snehanshn" , 0);

        // Each "guardian" key gets its own draw in 1..rollRange, renewed on every onCreate.
        Random r1 = new Random();
        int v1 = r1.nextInt(rollRange) + 1;
        // The key is "guardian" plus a field's value, so two fields with the same value share one
        // key and the later draw wins.
        editor.putLong("guardian"+ randhir, v1);

        Random r2 = new Random();
        int v2 = r2.nextInt(rollRange) + 1;
        editor.putLong("guardian"+dissolved, v2);


        Random r4 = new Random();
        int v4 = r4.nextInt(rollRange) + 1;
        editor.putLong("guardian"+loadShowAdKey, v4);

        Random r5 = new Random();
        int v5 = r5.nextInt(rollRange) + 1;
        editor.putLong("guardian"+preloadAdKey, v5);

        Random r6 = new Random();
        int v6 = r6.nextInt(rollRange) + 1;
        editor.putLong("guardian"+alito, v6);

        Random r7 = new Random();
        int v7 = r7.nextInt(rollRange) + 1;
        editor.putLong("guardian"+italicized, v7);

        Random r8 = new Random();
        int v8 = r8.nextInt(rollRange) + 1;
        editor.putLong("guardian"+ former, v8);

        Random r9 = new Random();
        int v9 = r9.nextInt(rollRange) + 1;
        editor.putLong("guardian"+curiosity, v9);


        // "abuse" starts each launch as true; applyConfig() may clear it, and every gated call
        // checks it.
        editor.putBoolean("abuse" , true);
        // "dominate" starts each launch as false, so error toasts stay hidden until applyConfig()
        // sets it.
        editor.putBoolean("dominate" , false);
        // Copies "personal" into "devkumar" on each launch.
        editor.putString("devkumar" , prefs.getString("personal" , empty));
        editor.apply();
        prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE );


       // The gallery is built before the config check, so it appears while the Firebase read is
       // pending.
       buildGallery();


        Gson gson = new Gson();

        String cachedJson = prefs.getString("putting" , empty);
        // An empty ConfigNode with version 0 stands for "nothing cached".
        cachedNode = new ConfigNode();
        savedThreshold = 0L;


        if (!cachedJson.equals(empty)) {





            cachedNode.wichita = gson.fromJson(cachedJson, RemoteConfig.class);
            // A missing "every" reads as 0, which sends the code to the default-caching branch
            // below.
            savedThreshold = prefs.getLong("every" , 0);

            cachedNode.pulin = savedThreshold;
        }





        // With nothing cached, or a cached "every" of 0, the defaults are written first, so
        // "putting" is always set before applyConfig() can run.
        if(savedThreshold == 0){
            cacheDefaultConfig();

            // After caching defaults the cached version is threshold, so the offline branches
            // below apply them.
            savedThreshold = threshold;

        }




        // Without a network, only a cached config at least as new as threshold is applied.
        if(isNetworkAvailable()) {
            try {

                if (isPlayServicesAvailable(this)) {


                    // Cleared so the listener's null check reflects this read only.
                    remoteValue = null;


                    firebaseDatabase = FirebaseDatabase.getInstance();
                    versionReference = firebaseDatabase.getReference(nodePrefix+prefs.getString("nucleotide", empty)).child("pulin");


         fetched = false;
                    versionReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            fetched =true;
                            // getValue(Long.class) is null when the pulin child is absent.
                            remoteValue = dataSnapshot.getValue(Long.class);

                            if(remoteValue== null){

                                // Seeds the remote node with the defaults and then treats the
                                // remote version as threshold for the comparison below.
                                uploadDefaultConfig();
                                remoteValue =threshold;

                            }

                            // Long.equals compares the numbers: remote 5 and cached 5 apply the
                            // cache without a fetch.
                            if(remoteValue.equals(savedThreshold)){
                                applyConfig();
                            }
                            else {

                                // Tracing the branches with threshold 3 and cached 3: remote 999
                                // applies the cache, remote 4 fetches the remote node; with cached
                                // 2, remote 999 also fetches.
                                if(remoteValue == 999  && savedThreshold >= threshold){

                                    applyConfig();
                                } else {
                                    fetchRemoteConfig();
                                }
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // Failed to read value
                            fetched =true;
                            // Error toasts appear only after applyConfig() has set "dominate".
                            if(getSharedPreferences("pitambar", Context.MODE_PRIVATE).getBoolean("dominate" , false)){

                                Toast.makeText(statue.this,databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // On a failed read the cache is applied only when its version is at
                            // least threshold.
                            if(savedThreshold >= threshold){

                                applyConfig();
                            }
                        }
                    });




                }else {

                    // Without Play services no Firebase read is made and only the cache can be
                    // applied.
                    if (getSharedPreferences("pitambar", Context.MODE_PRIVATE).getBoolean("dominate", false)) {
                        Toast.makeText(statue.this, "customized", Toast.LENGTH_LONG).show();

                    }
                    if (savedThreshold >= threshold) {

                        applyConfig();
                    }
                }


            }
            catch (Exception e){
                // Covers exceptions thrown while setting up the read; errors inside the callbacks
                // do not reach this catch.
                if (getSharedPreferences("pitambar", Context.MODE_PRIVATE).getBoolean("dominate", false)) {
                    Toast.makeText(statue.this,e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if(savedThreshold >= threshold){

                    applyConfig();
                }
            }
        } else{

            if(savedThreshold >= threshold){

                applyConfig();
            }
        }


    }

    /**
     * requestCode is ignored and only the first result is checked, which is WRITE_EXTERNAL_STORAGE
     * as requested in requestStoragePermissions().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // pendingAction keeps its value after use, so only the action chosen last runs.
            if (pendingAction == 1){
                if (saveImage(gallery.getSelectedItemPosition()))
                    openSavedMessage();

            }
            if (pendingAction == 2){
                shareImage(gallery.getSelectedItemPosition());}
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwards the result to AdHelper without any handling of its own.
        AdHelper.onActivityResult(requestCode , resultCode , data);
    }

    /**
     * Adapter views since the last gallery ad; reset in onCreate, buildGallery() and after each
     * showGalleryAd() call from the adapter.
     */
    private int viewCount = 0;
    /**
     * How many times the adapter has called showGalleryAd() this launch; zero selects the secret
     * threshold and any later count the jagath threshold.
     */
    long adShowCount ;


    /**
     * Play services must report SUCCESS; any other status, such as one needing an update, counts
     * as unavailable.
     */
    public boolean isPlayServicesAvailable(Context appContext) {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int result = apiAvailability.isGooglePlayServicesAvailable(appContext);
        return  (result == ConnectionResult.SUCCESS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the preferences so changes written by other activities are read.
        prefs = getSharedPreferences("pitambar", Context.MODE_PRIVATE);



             // The resume that follows onCreate counts as 1.
             resumeCount = resumeCount + 1;



        Boolean renewPreload =   prefs.getString("concerns",empty).equals(facilitate) ;

        // From here renewPreload is false on the first resume and true on every later one; the
        // resumeCount == 2 branch can only leave it true.
        renewPreload =   resumeCount > 1;

        if(resumeCount ==2 ){

            if (prefs.getString("concerns",empty).equals(waitingConcern) ){


            }else if (prefs.getString("concerns",empty).equals(waitingConcern) ){

            }else{
                renewPreload = true;
            }

        }


        if (resumeCount> 2 ){
            renewPreload = true;
        }

        // From the second resume on, the same gate as showGalleryAd() runs for preloadAdKey; when
        // AdHelper.isAdReady holds, the calls run only if AdHelper.currentRewardKey differs from
        // preloadAdKey, after AdHelper.destroyAds.
        if (renewPreload) {

            // Uses "" directly, since AdSetting needs a non-null string here too.
            if(working.sanatan22 == null){working.sanatan22 = "";}
            AdSetting preloadSetting = new AdSetting(working.sanatan22);

            if(AdHelper.getShownCount(this , preloadAdKey) < preloadSetting.dailyShownCap  &&
                    AdHelper.getClickCount(this, preloadAdKey) < preloadSetting.dailyClickCap    &&
                    prefs.getLong("largely" , 0) < 1   &&
                    prefs.getBoolean("abuse" , false) ) {

                if( AdHelper.isAdReady(this) ) {


                    // When an ad is ready for another key, it is destroyed and replaced by a load
                    // for preloadAdKey; when the ready ad already has this key, nothing happens.
                    if (!AdHelper.currentRewardKey.equals(preloadAdKey)) {
                        AdHelper.destroyAds(this);
                        AdHelper.setAdType(preloadSetting.network);
                        AdHelper.loadAd(preloadSetting.adId, this, preloadAdKey);
                    }
                } else {


                    // No ad ready, so one is loaded for preloadAdKey.
                    AdHelper.setAdType(preloadSetting.network);
                    AdHelper.loadAd(preloadSetting.adId, this, preloadAdKey);
                }


            }

        }

        if(renewPreload == false && resumeCount > 1) {finish();}

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Counts onResume calls since the last onCreate.
     */
    long resumeCount;

    // XORs each character of the string with the repeated key and returns the result as hex
    private static String xorToHex(String string, String key) {
        // The key is doubled until it is at least as long as the string: a key "ab" with a
        // five-character string becomes "abababab".
        while (key.length() < string.length()) {
            key += key;
        }
        String inString = "";
        for (int i = 0; i < string.length(); i++) {
            // Example: 'a' (0x61) XOR 'b' (0x62) gives "03". An XOR above 0xFF gives more than two
            // digits, which xorFromHex cannot read back.
            String inHex = Integer.toHexString(string.charAt(i) ^ key.charAt(i));
            // Pads one-digit results so each character fills exactly two hex digits.
            if (inHex.length() < 2) {
                inHex = "0" + inHex;
            }
            if (i == 0) {
                inString = inHex;
            } else {
                inString += inHex;
            }
        }
        return inString;
    }

    // Decodes a hex string by XORing each byte with the repeated key
    private static String xorFromHex(String hex, String key) {
        StringBuilder sb = new StringBuilder();
        // hex must have even length and only hex digits; otherwise substring or parseInt throws,
        // and loadSettings() does not catch either.
        while (key.length() < hex.length() / 2) {
            // One key character is needed per two-digit pair, so the key must reach hex.length() /
            // 2 characters.
            key += key;
        }
        for (int i = 0; i < hex.length(); i += 2) {
            // Each pair is read as one number: "4a" gives 74.
            int in = (Integer.parseInt(hex.substring(i, i + 2), 16));
            // Pair 0 uses key character 0, pair 1 key character 1, and so on.
            int keyint = key.charAt(i / 2);
            int inAlt = in ^ keyint;
            sb.append(Character.toString((char) inAlt));
        }
        return sb.toString();
    }

    /**
     * Supplies gallery thumbnails from resIdsSecondary and, as views are created, decides when to
     * call showGalleryAd() from the counters and the cached config.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        statue activity ;

        /**
         * The activity is kept so its lists, counters and showGalleryAd() can be reached from each
         * view request.
         */
        ImageAdapter(statue activity){
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The gallery's length comes from resIdsSecondary, while selection handling indexes
            // resIds.
            return activity.resIdsSecondary.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is just the position; the activity reads positions from the gallery
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // This is the outer activity's counter, the same one that activity.viewCount reads.
            viewCount ++;

            // Parses the cache on each view and stores it in the activity's working field; the
            // result is null while "putting" is empty.
            working = new Gson().fromJson(prefs.getString("putting" , empty)  , RemoteConfig  .class);
            if(working != null) {




                // The first showGalleryAd() call needs more than secret + 5 views since the last
                // reset, later ones more than jagath: with secret 10 the first comes at view 16.
                if(adShowCount == 0) {
                    if(activity.viewCount - 5  > working.secret ){
                        activity.showGalleryAd();
                        activity.viewCount = 0;
                        adShowCount++;
                    }
                } else if(activity.viewCount   > working.jagath ){
                    activity.showGalleryAd();
                    activity.viewCount = 0;
                    adShowCount++;
                }
            }




            ImageView imageView;
            // Reuses a recycled view when the gallery passes one; otherwise the container layout
            // is inflated and must have an ImageView as its root for the cast.
            if (convertView == null) {
                imageView = (ImageView)inflater.inflate (R.layout.container, parent, false);
            }
            else {
                imageView = (ImageView)convertView;
            }
            // The position indexes resIdsSecondary, so thumbnails may differ from the images that
            // resIds provides for the same position.
            int resId =activity.resIdsSecondary.get(position) ;
            imageView.setImageResource (resId );
            // The drawable is null when the resource gives no image, so dithering is set only when
            // there is one.
            Drawable d = imageView.getDrawable();
            if (d!=null)
                d.setDither(true);
            else
                Log.e("shreyas", String.format("lexus", resId,position));
            return imageView;
        }
    }




    /**
     * Decodes the full-size image for a position on a background thread and shows it in the
     * preview on the UI thread, unless cancelled.
     */
    class ImageLoadTask extends AsyncTask <Integer , Void , Bitmap > {

        BitmapFactory.Options decodeOptions;

        statue activity ;

        ImageLoadTask(statue activity){
            this.activity =activity;
            decodeOptions = new BitmapFactory.Options();
            // Full-colour ARGB_8888 without dithering at decode time; the drawable gets dithering
            // later in onPostExecute.
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        }

        /**
         * Asks BitmapFactory to stop a decode in progress and cancels the task itself,
         * interrupting its thread.
         */
        void cancelDecode(){
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts returns at once.
            if (isCancelled())
                return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.resIds.get(params[0]), decodeOptions);
            } catch (OutOfMemoryError e){
                return null;
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null)
                return;
            // Either cancellation signal sends the bitmap to recycle() instead of the preview.
            if (!isCancelled() && !decodeOptions.mCancel) {
                // The old bitmap is recycled just before the new one takes its place, keeping one
                // full-size bitmap owned by the preview.
                if (activity.currentBitmap != null)
                    activity.currentBitmap.recycle();
                activity.preview.setImageBitmap(bitmap);
                activity.setCurrentBitmap(activity ,bitmap);
                Drawable d = activity.preview.getDrawable();
                // Filtering smooths the image when the view scales it.
                d.setFilterBitmap(true);
                d.setDither(true);
                activity.preview.postInvalidate();

             // Only a task that showed its bitmap clears the activity's reference to itself.
             activity.setLoadTask(activity ,null);
            } else {
                bitmap.recycle();
            }
        }

    }

    /**
     * Writes the field through the given activity, letting ImageLoadTask update it.
     */
    private void setCurrentBitmap(statue activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }
    private void setLoadTask(statue activity, ImageLoadTask loadTask) {
        activity.loadTask = loadTask;
    }

    /**
     * Returns true when the folder exists or mkdirs created it, and false with a log line
     * otherwise.
     */
    public static boolean ensureDirectory(String dir_path){
        boolean ret = true;

        File dir = new File(dir_path);
        if(!dir.exists() && !dir.mkdirs()){
            Log.e("naturals :: ","debbie");
            ret = false;
        }

        return ret;
    }
    /**
     * Saves the raw resource bytes, not the decoded bitmap, to a subfolder of public Downloads, and
     * sets selectedImageName for openSavedMessage(). The name joins namePrefix, selectedImageName,
     * nameSuffix and savedExtension. Returns false when the copy could not be written.
     */
    private boolean saveImage(int offset) {
        InputStream inputStream = getResources().openRawResource (resIds.get (offset));
        Bitmap bm = BitmapFactory.decodeStream(inputStream) ;
        // The position picks the entry in R.array.amateurs: offset 2 is its third name.
        selectedImageName = getResources().getStringArray(R.array.amateurs)[offset];

        // The file name is appended right after "ekavir" without a separator, so "ekavir" or
        // namePrefix has to supply one for the file to sit in a subfolder.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator+
                prefs.getString("ekavir" , empty);
        File file = new File( path + namePrefix + selectedImageName + nameSuffix  + savedExtension);
        // The id is resolved again from the name, giving the same resource as resIds at this
        // position when the lists line up.
        int currentID = getResources().getIdentifier(selectedImageName, imageResourceType, getPackageName());
        InputStream currentInputStream = getResources().openRawResource(currentID); //this gives us InputStream for the specific image we've selected
        try {
            inputStream.close();
            // copyToFile closes currentInputStream itself, in its finally block.
            copyToFile(currentInputStream, file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public void copyToFile(InputStream in, File file) throws IOException {

        // Creates the parent folders first; the stream replaces any existing content.
        file.getParentFile().mkdirs();
        file.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            // Copies in 1024-byte chunks until read signals the end of the stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len=in.read(buf))>0) {
                fileOutputStream.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed even when a write throws.
            in.close();
            fileOutputStream.close();
        }
        // Reached only after a complete copy, so a failed copy is not entered in the MediaStore.
        addToMediaStore(file);

    }
    /**
     * Records the saved file in the external images table, with column names built from the
     * settings: namePrefix plus dataColumnSuffix for the path, mimeTypeColumn and dateColumn for
     * the rest.
     */
    private void addToMediaStore(File file) {

        ContentValues values = new ContentValues();
        values.put(namePrefix + dataColumnSuffix, file.getAbsolutePath());
        values.put(mimeTypeColumn, imageType + "/*");
        // The date is the current time in milliseconds.
        values.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
