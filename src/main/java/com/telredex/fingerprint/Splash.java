/*
 * First screen of the app: it applies a theme, then after 500 ms opens Create on first use or
 * Verify otherwise. When the "theme" preferences hold no fixed theme, it rotates through indices 0
 * to 11 kept under "seq" and stores the current one in the static pos, which Share and
 * Unidentified read. On first use it also seeds the "file" preferences with empty Images and
 * Videos folders, which Share needs. onStart asks AdManager to create ads and ignores any
 * exception.
 */
package com.telredex.fingerprint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class Splash extends AppCompatActivity {
    /**
     * Theme index chosen by the latest onCreate in this process; other screens fall back to it.
     */
    static int pos = 0;
    static Boolean active = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before pos is updated below, so "spla" holds the index from the previous onCreate
        // in this process, or 0.
        getSharedPreferences("theme",MODE_PRIVATE).edit().putInt("spla",pos).apply();

        int position = getSharedPreferences("theme", MODE_PRIVATE).getInt("theme",-1);
        if (position == -1){
            pos = getSharedPreferences("theme", MODE_PRIVATE).getInt("seq",0);
            // Example: seq 11 gives pos 11 and stores 0, so the next launch starts over at index
            // 0.
            int nextSeq = (pos+1)%12;
            getSharedPreferences("theme",MODE_PRIVATE).edit().putInt("seq",nextSeq).apply();

            setTheme(MainActivity.mappingTheme().get(pos));
        }else {
            setTheme(MainActivity.mappingTheme().get(position));
        }
        setContentView(R.layout.activity_splash);


        OneSignal.initWithContext(Splash.this);
        Boolean chknotFirstTime = getSharedPreferences("first",MODE_PRIVATE).getBoolean("first",false);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                // While "first" is false, every launch replaces the saved folder list with two
                // empty folders.
                if (!chknotFirstTime) {
                    ArrayList<Pojo> arrayList = new ArrayList<>();
                    arrayList.add(new Pojo("Images",new ArrayList<>()));
                    arrayList.add(new Pojo("Videos",new ArrayList<>()));

                    Gson gson = new Gson();
                    String json = gson.toJson(arrayList);
                    getSharedPreferences("file",MODE_PRIVATE).edit().putString("file",json).apply();


                    Intent intent = new Intent(Splash.this, Create.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(Splash.this, Verify.class);
                    startActivity(intent);
                }
            }
        },500);

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            AdManager.getInstance();
            AdManager.createAd1(getApplicationContext());
            AdManager.createAd2(getApplicationContext());
            AdManager.createAd3(getApplicationContext());

        }catch (Exception e){

        }
    }
}
