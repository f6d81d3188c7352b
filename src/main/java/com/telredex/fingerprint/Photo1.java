/*
 * Shows one file, given as a path in the "file" extra, and lets the user move it out into a folder
 * named after the app. Display works as in Photo: images go through Glide, videos go to the
 * embedded player, and the play button stays only for names of neither type. Unhiding only renames
 * the file and reopens Unidentified; no preferences change. onStop clears active, so the next
 * onStart routes through Verify with "activity" 5, and both back paths return to Unidentified.
 */
package com.telredex.fingerprint;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.potyvideo.library.AndExoPlayerView;

import java.io.File;
import java.net.URLConnection;

public class Photo1 extends AppCompatActivity {
    PhotoView image;
    ImageView play;
    String file;
    AndExoPlayerView andExoPlayerView;
    /**
     * Cleared by onStop; onStart sets it again when it sends the user to Verify, so only the first
     * start skips verification.
     */
    Boolean active=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences forTheme = getSharedPreferences("theme", MODE_PRIVATE);
        // As in Photo, -1 means no saved theme and Splash's index is used; setTheme has to come
        // before setContentView.
        int pos=forTheme.getInt("theme",-1);
        if (pos==-1){
            setTheme(MainActivity.mappingTheme().get(Splash.pos));}
        else {
            setTheme(MainActivity.mappingTheme().get(pos));
        }
        setContentView(R.layout.activity_photo1);
        file=getIntent().getStringExtra("file");
        image=findViewById(R.id.image);
        // Caching is off in both layers, so each load reads the file at the path afresh.
        Glide.with(this).load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(image);
        play=findViewById(R.id.play);
        // The type checks go by file name only; the play button stays only for names that map to
        // neither type.
        if (isImageFile(file)) {
            play.setVisibility(View.GONE);

        }
        else if (isVideoFile(file)) {
            play.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            // Assigned only for video names, which is why onPause repeats the isVideoFile test
            // before using it.
            andExoPlayerView= findViewById(R.id.andExoPlayerView);
            andExoPlayerView.setVisibility(View.VISIBLE);
            andExoPlayerView.setSource(file);
        }
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path goes out as the app's own content link, which a player may read.
                Uri uri = FileProvider.getUriForFile(Photo1.this, getPackageName() + ".files", new File(file));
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
                // Back goes to Unidentified with no extras, the same as onBackPressed.
                startActivity(new Intent(Photo1.this,Unidentified.class));
            }
        });
        TextView textView=findViewById(R.id.text);
        textView.setText(new File(file).getName());
        // This local File shadows the String field, which is then reached as this.file or
        // Photo1.this.file.
        File file=new File(this.file);

        TextView size=findViewById(R.id.size) ;
        // Reuses Photo's formatter, so a 2048-byte file shows "2.00 Kb".
        size.setText(Photo.getStringSizeLengthFile(file.length()));
        ImageView lock=findViewById(R.id.lock);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Photo1.this);
                builder.setMessage("Unhide?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // The folder is the public external directory for a type built from the
                        // data directory's path, with the app name appended. mkdirs runs only when
                        // the folder is missing, and its result is not checked.
                        File myDir=new File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()).toString()+"/"+getResources().getString(R.string.app_name));
                        if (!myDir.exists())
                            myDir.mkdirs();
                        String name=new File(Photo1.this.file).getName();
                        // The file keeps its own name in the target folder and never replaces a
                        // file there. Nothing here updates any stored list.
                        File file1=new File(myDir,name);
                        boolean moved=Photo.move(new File(Photo1.this.file),file1);
                        try {
                            // The UI thread waits 100 ms before Unidentified is opened, which it is
                            // only when the file moved.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // When the move fails, for example because a file of that name is already
                        // there, the dialog just closes and the file stays where it was.
                        if (moved)
                            startActivity(new Intent(Photo1.this,Unidentified.class));
                        dialog.cancel();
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

    public static boolean isImageFile(String path) {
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
        try {


         if(!active){
             active=true;
                                // Verify gets only "activity" 5 and the path. Photo also passes
                                // its list indexes.
                                startActivity(new Intent(Photo1.this, Verify.class).putExtra("resume",1).putExtra("activity",5).putExtra("file",file));

             Log.e("Photo1","Lock");

        }


        Log.e("Photo1","Started");
        // "ads" 1 shows getAd1 when it exists and otherwise getFbAd1 once loaded.
        if (getIntent().getIntExtra("ads",0)==1) {
            if (AdManager.getAd1()!=null) {

                AdManager.getAd1().show(this);
            }
            else if (AdManager.getFbAd1().isAdLoaded()) {
                AdManager.getFbAd1().show();
            }
        }
        Log.e("Photo1","Started");
            // Every start requests all five ads again; any exception in this try block is caught
            // and ignored.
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
        Log.e("Photo1","Stopped");
    }
    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this activity; it starts Unidentified
        // instead.
        startActivity(new Intent(Photo1.this,Unidentified.class));

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the player only when onCreate set it up, which happens only for video names.
        if (isVideoFile(file)){
            andExoPlayerView.stopPlayer();
        }

    }
}
