/*
 * Receives one image or video sent to the app with ACTION_SEND, moves it into a hidden folder
 * under the app's directory on shared storage, and records it in the folder list kept as JSON in
 * the "file" preferences. onCreate applies the saved theme and loads that list with Gson. It runs
 * onSharedIntent only when the list holds folders; otherwise it opens Splash. onSharedIntent turns
 * the shared URI into a file path through a MediaStore query, picks the folder entry by name,
 * appends an original/hidden path pair, writes the whole list back and opens Splash. Images and
 * videos differ only in the MediaStore column and the folder name.
 */
package com.telredex.fingerprint;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.content.CursorLoader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

public class Share extends AppCompatActivity {
    /**
     * Folder list decoded from the "file" preference. Each Pojo holds a folder name and its list
     * of NestPojo path pairs, and every save rewrites the whole list.
     */
    ArrayList<Pojo> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored theme of -1 means none was chosen, so the index Splash picked in this process
        // is used. Splash.pos stays 0 if Splash has not run in this process.
        int position = getSharedPreferences("theme", MODE_PRIVATE).getInt("theme",-1);
        if (position == -1){
            setTheme(MainActivity.mappingTheme().get(Splash.pos));
        }else {
            setTheme(MainActivity.mappingTheme().get(position));
        }
        setContentView(R.layout.activity_share);

        String savedFiles = getSharedPreferences("file", MODE_PRIVATE).getString("file", null);
        if (savedFiles==null) {
            arrayList = new ArrayList();
        }else {
            Gson gson = new Gson();
            arrayList = gson.fromJson(savedFiles, new TypeToken<ArrayList<Pojo>>(){}.getType());
        }

        // Before the first run there is no folder to record a file in, so the app only starts.
        if (arrayList.isEmpty())
            startActivity(new Intent(Share.this, Splash.class));
        else
            onSharedIntent();

    }

    private void onSharedIntent(){
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();
        // Path of the hidden directory. Destination paths below and the directory that
        // Unidentified lists are built the same way, so their strings match exactly.
        File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()).toString() + "/android/data/." + getPackageName());
        if (!file1.exists()) {
            file1.mkdirs();

        }

       // Only ACTION_SEND with an image/ or video/ type is handled. Any other type falls through
       // with no change, and the activity stays open.
       if (receivedAction.equals(Intent.ACTION_SEND)){

            // image type sending
            if (receivedType.startsWith("image/")){
                Uri receiveUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                // The path comes from the MediaStore DATA column of the shared URI. A link with
                // no path there is left alone.
                String path = receiveUri == null ? null : getRealPathFromURIImage(receiveUri);
                if (path != null) {
                    File file = new File(path);

                    int pos = 0;
                    // Takes the last folder named Images. If none matches, pos stays 0 and the
                    // file is recorded under the first folder, which Splash creates as Images.
                    for (int i =0 ;i<arrayList.size(); i++){
                        if (arrayList.get(i).getFolderName().equals("Images")){
                            pos = i;
                        }
                    }
                    ArrayList<NestPojo> array = arrayList.get(pos).getNestPojo();
                    String filename = file.getName();
                    Log.e("Share",""+file.getName() +" "+file.getAbsolutePath());
                    // A folder saved without a list decodes as null, so an empty list is started.
                    if (array==null){
                        array = new ArrayList<>();
                    }
                    File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()).toString() + "/android/data/." + getPackageName() + "/" + filename);
                    // renameTo moves the file rather than copying it, and returns false when the
                    // move cannot be done, for example across filesystems. A file of the same name
                    // already hidden is never replaced. An entry is added only when the move
                    // succeeds, and it keeps the original path alongside the hidden one.
                    if (Photo.move(file, file2)){
                        array.add(new NestPojo(file.getAbsolutePath(),file2.getAbsolutePath()));
                    }else {
                        Log.e("Share","ERROR");
                    }



                    try {
                        // Blocks the calling thread for 100 ms before the list is saved.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Log.e("Share",""+file1.getAbsolutePath());

                        // Runs whether or not the move succeeded; after a failure the folder gets
                        // at most an empty list. apply() updates the in-memory preferences at once
                        // and writes to disk later.
                        arrayList.get(pos).setNestPojo(array);
                        Gson gson = new Gson();
                        String json = gson.toJson(arrayList);
                        getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();
                        Intent intent = new Intent(Share.this, Splash.class);
                        startActivity(intent);



                }
            }else if (receivedType.startsWith("video/")){
                Uri receiveUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                String path = receiveUri == null ? null : getRealPathFromURIVideo(receiveUri);
                if (path != null) {
                    File file = new File(path);

                    // Same search as for images, by the name Videos, falling back to index 0 when
                    // nothing matches.
                    int pos = 0;
                    for (int i =0 ;i<arrayList.size(); i++){
                        if (arrayList.get(i).getFolderName().equals("Videos")){
                            pos = i;
                        }
                    }
                    ArrayList<NestPojo> array = arrayList.get(pos).getNestPojo();
                    String filename = file.getName();
                    if (array==null){
                        array = new ArrayList<>();
                    }
                    File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()).toString() + "/android/data/." + getPackageName() + "/" + filename);
                    if (Photo.move(file, file2)){
                        array.add(new NestPojo(file.getAbsolutePath(),file2.getAbsolutePath()));
                    }else {
                        Log.e("Share","ERROR");
                    }



                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Log.e("Share",""+file1.getAbsolutePath());

                        arrayList.get(pos).setNestPojo(array);
                        Gson gson = new Gson();
                        String json = gson.toJson(arrayList);
                        getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();
                        Intent intent = new Intent(Share.this, Splash.class);
                        startActivity(intent);



                }
            }

        } else if (receivedAction.equals(Intent.ACTION_MAIN)){
            Log.e("SHARED", "onSharedIntent: nothing shared");
        }
    }


    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the task with the same
        // affinity, so back does not return to earlier screens of the app.
        finishAffinity();
    }

    /**
     * Returns the DATA column of the first row the query returns for the URI, or null when the
     * provider answers no such column or row.
     */
    private String getRealPathFromURIImage(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        // Called directly rather than through a LoaderManager, so the query runs synchronously on
        // the calling thread.
        Cursor cursor = loader.loadInBackground();
        if (cursor == null)
            return null;
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // Checking the column index first avoids reading index -1 when the provider ignored the
        // projection. moveToFirst must succeed before getString can read a row.
        String result = column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return result;
    }

    /**
     * Video counterpart of getRealPathFromURIImage. It reads MediaStore.Video.Media.DATA and
     * returns null in the same cases.
     */
    private String getRealPathFromURIVideo(Uri contentUri) {
        String[] proj = { MediaStore.Video.Media.DATA };
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null)
            return null;
        int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        String result = column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return result;
    }
}
