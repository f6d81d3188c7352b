/*
 * Settings screen: a theme picker, a fingerprint switch stored under "finger", a button that opens
 * Verify with "auth" set to 1, and a link to the Unidentified screen. Like the home screen, it
 * applies the saved theme (or Splash.pos when none is saved) before inflating. It locks behind
 * Verify when it comes back after onStop, passing "activity" 4. Back starts MainActivity instead
 * of finishing this screen.
 */
package com.telredex.fingerprint;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;

/**
 * Settings: the theme picker, the fingerprint switch, the PIN change and the unidentified files.
 */
public class Setting extends AppCompatActivity {
    Boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setStatusBarGradiant(this);
        // The theme is read before setContentView, because a theme set after inflation would not
        // style the views.
        int theme = getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", -1);
        if (theme == -1) {
            setTheme(MainActivity.mappingTheme().get(Splash.pos));
        } else {
            setTheme(MainActivity.mappingTheme().get(theme));
        }
        setContentView(R.layout.activity_setting);

        // The picker lists the theme indexes 0 to 11, the values that the "theme" preference holds.
        ArrayList<Integer> themes = new ArrayList<>();
        for (int i = 0; i < MainActivity.mappingTheme().size(); i++) {
            themes.add(i);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Six columns lay out the 12 theme indexes as two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setAdapter(new RecycleViewAdapterTheme(themes, this));

        SwitchCompat finger = findViewById(R.id.finger);
        // Defaults to true, so the fingerprint option counts as on until the user turns it off.
        finger.setChecked(getSharedPreferences("finger", MODE_PRIVATE).getBoolean("finger", true));
        finger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, with no confirm step.
                getSharedPreferences("finger", MODE_PRIVATE).edit().putBoolean("finger", isChecked).apply();
            }
        });

        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting.this, Verify.class).putExtra("auth", 1));
            }
        });

        findViewById(R.id.unidentified).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting.this, Unidentified.class));
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method itself does not finish the screen; it
        // opens the home screen on top.
        startActivity(new Intent(Setting.this, MainActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same lock rule as the home screen: the flag set in onStop sends the user to Verify, and
        // resetting it here avoids a second lock.
        if (!active) {
            active = true;
            // "activity" 4 tells Verify that Setting is the screen that asked.
            startActivity(new Intent(Setting.this, Verify.class).putExtra("resume", 1).putExtra("activity", 4));
            Log.e("Setting", "Lock");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }
}
