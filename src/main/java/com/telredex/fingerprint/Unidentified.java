/*
 * Shows, in a two-column grid, files that sit in the app's hidden directory but are not the
 * destination of any entry in the "file" preferences. onCreate applies the theme and lists the
 * directory. It then gathers every recorded destination path from the Gson-decoded folder list and
 * keeps the listed paths missing from it. Tapping an item opens Photo1 with that path, and both
 * back and the back control open Setting. After the screen has been stopped, the next onStart
 * opens Verify, then shows an ad and asks AdManager for new ones, ignoring any exception.
 */
package com.telredex.fingerprint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

public class Unidentified extends AppCompatActivity {
    /**
     * Cleared in onStop and checked in onStart, so coming back to this screen after it was hidden
     * opens Verify. It starts true, so the first onStart does not.
     */
    Boolean active = true;
    ArrayList<Pojo> arrayList ;
    AdapterGridUnidentified adapterGrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getSharedPreferences("theme", MODE_PRIVATE).getInt("theme",-1);
        if (position == -1){
            setTheme(MainActivity.mappingTheme().get(Splash.pos));
        }else {
            setTheme(MainActivity.mappingTheme().get(position));
        }
        setContentView(R.layout.activity_unidentified);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Unidentified.this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, MainActivity.dpToPx(Unidentified.this,3),true));
        recyclerView.setHasFixedSize(true);

        MaterialRippleLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Unidentified.this, Setting.class));
            }
        });

        String savedFiles = getSharedPreferences("file", MODE_PRIVATE).getString("file", null);
        if (savedFiles == null) {
            arrayList = new ArrayList();
        } else {
            Gson gson = new Gson();
            arrayList = gson.fromJson(savedFiles, new TypeToken<ArrayList<Pojo>>() {
            }.getType());
        }

        // Built the same way as the destination paths Share records, so listed and stored strings
        // compare equal.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()).toString() + "/android/data/." + getPackageName() + "/");

        // listFiles returns null when the directory is missing or unreadable. The loop then
        // throws, the catch swallows it, and the grid stays empty.
        File[] output = directory.listFiles();
        ArrayList<String> strings = new ArrayList<>();
        try {
            for (File file :output ){
                strings.add(file.getAbsolutePath());
            }
        }catch (Exception e){
        }


        // files already recorded as hidden
        ArrayList<String> storedFiles = new ArrayList<>();

        // Exact string equality on absolute paths decides whether a file is recorded.
        for (Pojo folder : arrayList){
            for (NestPojo nestPojo : folder.getNestPojo()){
                storedFiles.add(nestPojo.getDestFile());
            }
        }

        // files in the hidden directory that are not recorded
        ArrayList<String> unidentifiedFiles = new ArrayList<>();
        // Example: if a.jpg and b.jpg are listed and only a.jpg is recorded, only b.jpg reaches
        // the grid. ArrayList.contains is linear, so the cost is listed files times recorded
        // paths.
        for (String s : strings){
            if (!storedFiles.contains(s)){
                unidentifiedFiles.add(s);
            }
        }



        adapterGrid = new AdapterGridUnidentified(Unidentified.this, unidentifiedFiles);
        recyclerView.setAdapter(adapterGrid);


        adapterGrid.setOnItemClickListener(new AdapterGridUnidentified.OnItemClickListener() {
            @Override
            public void onItemClick(View v, String file, int pos) {
                // Photo1 receives the absolute path under "file" and the value 1 under "ads".
                startActivity(new Intent(Unidentified.this, Photo1.class).putExtra("file", file).putExtra("ads",1));

            }
        });

    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(Unidentified.this,Setting.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (!active){
                active = true;
                // The extras resume=1 and activity=4 are passed to Verify.
                startActivity(new Intent(Unidentified.this, Verify.class).putExtra("resume",1).putExtra("activity",4));
                Log.e("Unidentified","Lock");
            }
            Log.e("Unidentified","Started");
            // Shows the first AdManager ad when one exists, otherwise the FbAd1 ad if it has
            // loaded, then asks for new ads. The catch swallows any exception so onStart finishes.
            if (AdManager.getAd1()!=null){
                AdManager.getAd1().show(Unidentified.this);
            }else {
                if (AdManager.getFbAd1().isAdLoaded()){
                    AdManager.getFbAd1().show();
                }}
            AdManager.getInstance();
            AdManager.createAd1(getApplicationContext());
            AdManager.createAd2(getApplicationContext());
            AdManager.createAd3(getApplicationContext());
            AdManager.createFbAd1(getApplicationContext());
            AdManager.createFbAd2(getApplicationContext());
        }catch (Exception e){

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
        Log.e("Unidentified","Stopped");
    }
}
