/*
 * Shows one hidden file, given as a path in the "file" extra, and lets the user move it back out.
 * Images load into the zoomable view with Glide and videos into the embedded player. The lock
 * button asks first, then removes the file's entry from the Gson list kept in the "file"
 * preferences, using the "value" and "xx" extras as indexes, and renames the file back. onStop
 * clears active, so the next onStart sends the user through Verify. The static size and move
 * helpers are also called from Photo1.
 */
package com.telredex.fingerprint;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.potyvideo.library.AndExoPlayerView;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Photo extends AppCompatActivity {
    PhotoView image;
    ImageView play;
    String file;
    AndExoPlayerView andExoPlayerView;
    /**
     * Cleared by onStop and set again by onStart when it sends the user to Verify.
     */
    Boolean active=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "theme" of -1 means no choice was saved, so the index from Splash is used
        // instead; either value indexes MainActivity.mappingTheme(). The theme is set before
        // setContentView so the layout inflates with it.
        SharedPreferences forTheme = getSharedPreferences("theme", MODE_PRIVATE);
        int pos=forTheme.getInt("theme",-1);
        if (pos==-1){
            setTheme(MainActivity.mappingTheme().get(Splash.pos));}
        else {
            setTheme(MainActivity.mappingTheme().get(pos));
        }
        setContentView(R.layout.activity_photo);
        file=getIntent().getStringExtra("file");
        image=findViewById(R.id.image);
        // Both caches are bypassed, so the image is read from the path on every load and Glide
        // writes nothing of it to its disk cache.
        Glide.with(this).load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(image);
        play=findViewById(R.id.play);
        // The type is guessed from the file name only. The play button stays visible only when the
        // name maps to neither an image nor a video type, for example a name with no known
        // extension.
        if (isImageFile(file)) {
            play.setVisibility(View.GONE);

        }
        else if (isVideoFile(file)) {
            play.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            // The player is looked up only here, so andExoPlayerView stays null for every
            // non-video name; onPause repeats the same isVideoFile test before using it.
            andExoPlayerView= findViewById(R.id.andExoPlayerView);
            andExoPlayerView.setVisibility(View.VISIBLE);
            andExoPlayerView.setSource(file);
        }
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path goes out as the app's own content link, which a player may read.
                Uri uri = FileProvider.getUriForFile(Photo.this, getPackageName() + ".files", new File(file));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        MaterialRippleLayout back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Photo",""+getIntent().getIntExtra("value",0));
                // Returns to Open with the same "value" index and "ads" 2; onBackPressed does the
                // same.
                startActivity(new Intent(Photo.this,Open.class).putExtra("value",getIntent().getIntExtra("value",0)).putExtra("ads",2));
            }
        });
        TextView textView=findViewById(R.id.text);
        textView.setText(new File(file).getName());
        // This local File shadows the String field, so from here on this.file is the path and file
        // is the File object.
        File file=new File(this.file);

        TextView size=findViewById(R.id.size) ;
        // length() gives 0 for a missing file, which formats as "0.00 Kb".
        size.setText(getStringSizeLengthFile(file.length()));
        ImageView lock=findViewById(R.id.lock);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Photo.this);
                builder.setMessage("Unhide?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        ArrayList<Pojo> pojoArray;
                        // The list is stored as one JSON string; when none is saved an empty list
                        // is used.
                        final String str=getSharedPreferences("file",MODE_PRIVATE).getString("file",null);
                        if (str==null)
                            pojoArray=new ArrayList<>();
                        else {
                            Gson gson = new Gson();
                            Type type=new TypeToken<ArrayList<Pojo>>(){}.getType();
                            pojoArray = gson.fromJson(str, type);
                        }
                        // "value" picks the entry in the outer list and "xx" the position in its
                        // nested list; both default to 0.
                        int pos = getIntent().getIntExtra("xx",0);
                        int value=getIntent().getIntExtra("value",0);
                        // The entry is read before it is removed because its two paths are still
                        // needed for the move.
                        NestPojo entry = pojoArray.get(value).getNestPojo().get(pos);
                        // The entry is dropped, and the list saved only when the file is moved
                        // from getDestFile back to getSourceFile, where no file is now.
                        pojoArray.get(value).getNestPojo().remove(pos);
                        Gson gson = new Gson();
                        String json = gson.toJson(pojoArray);
                        File file = new File(entry.getDestFile());
                        if (move(file, new File(entry.getSourceFile())))
                            getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();
                        try {
                            // Blocks the UI thread for 100 ms before Open starts; an interrupt
                            // only prints the trace.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Open starts whether or not the move worked, and without the "ads" extra;
                        // the dialog is closed after that.
                        startActivity(new Intent(Photo.this,Open.class).putExtra("value",getIntent().getIntExtra("value",0)));
                        dialog.cancel();
                        if (AdManager.getAd3()!=null)
                            AdManager.getAd3().show(Photo.this);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });
                //Creating dialog box
                AlertDialog alert = builder.create();

                alert.show();
            }
        });
    }
    // Sizes of 1 TB and above yield an empty string
    public static String getStringSizeLengthFile(long size){
        DecimalFormat dec=new DecimalFormat("0.00");
        // Example: 1536 bytes is under 1048576, so it gives 1536/1024 = "1.50 Kb", and 5242880
        // bytes gives "5.00 Mb". Sizes under 1 KB still show in Kb, so 512 gives "0.50 Kb".
        // DecimalFormat follows the default locale, so the decimal separator can differ.
        float fileSize=size;
        if (fileSize<1048576f)
            return dec.format(fileSize/1024f)+" Kb";
        if (fileSize<1073741824f)
            return dec.format(fileSize/1048576f)+" Mb";
        if (fileSize<1099511627776f)
            return dec.format(fileSize/1073741824f)+" Gb";
        return "";
    }
    /**
     * Moves a file by renaming it, never over a file already at the target. False when nothing
     * moved.
     */
    public static boolean move(File from, File to) {
        // exists() is checked first, so renameTo never runs when the target is taken. renameTo
        // returns false whenever the rename itself fails.
        return !to.exists() && from.renameTo(to);
    }
    public static boolean isImageFile(String path) {
        // Only the extension counts: "a.jpg" gives image/jpeg and true, while a name with no known
        // extension gives null and false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any exception in this block, whether from starting Verify or from the ad calls, is
        // caught and ignored.
        try {


         // active starts true, so the first start passes. After any onStop, including leaving for
         // the play intent, the return goes through Verify. "activity" 3 and the file, value and xx
         // extras let Verify return here.
         if(!active){
             active=true;
                                startActivity(new Intent(Photo.this, Verify.class).putExtra("resume",1).putExtra("activity",3).putExtra("file",file).putExtra("value",getIntent().getIntExtra("value",0)).putExtra("xx",getIntent().getIntExtra("xx",0)));

             Log.e("Photo","Lock");

        }
        // "ads" 1 shows getAd1 when it exists and otherwise getFbAd1 once loaded; any other value
        // shows nothing here.
        if (getIntent().getIntExtra("ads",0)==1) {
            if (AdManager.getAd1()!=null) {

                AdManager.getAd1().show(this);
            }
            else if (AdManager.getFbAd1().isAdLoaded()) {
                AdManager.getFbAd1().show();
            }
        }
        Log.e("Photo","Started");
            // Every start requests all five ads again with the application context, after any ad
            // shown above.
            AdManager.getInstance();
            AdManager.createAd1(getApplicationContext());
            AdManager.createAd2(getApplicationContext());
            AdManager.createAd3(getApplicationContext());
            AdManager.createFbAd1(getApplicationContext());
            AdManager.createFbAd2(getApplicationContext());
        }
        catch (Exception e){

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        active=false;
        Log.e("Photo","Stopped");
    }
    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity; Open starts on top with the
        // same extras as the back button.
        startActivity(new Intent(Photo.this,Open.class).putExtra("value",getIntent().getIntExtra("value",0)).putExtra("ads",2));

    }
    @Override
    protected void onPause() {
        super.onPause();
        // The same name test as in onCreate ensures the player was assigned before it is stopped.
        if (isVideoFile(file)){
            andExoPlayerView.stopPlayer();
        }

    }}
