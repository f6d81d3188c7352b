/*
 * Home screen: shows the folder list in a two-column grid and lets the user add a folder or open
 * settings. onCreate applies the saved theme, reads the folders from the JSON under "file" and
 * hands that same list to AdapterGridFolder. Adding a folder therefore appends to the list,
 * rewrites the JSON and notifies the adapter. The active flag is cleared in onStop and checked in
 * onStart, so any return after the screen was stopped goes through Verify first. onStart also
 * shows a pending ad when the intent's "ads" is 2, and creates the AdManager ads.
 */
package com.telredex.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home screen: the folders saved in preferences "file", each with its count. A folder opens Open
 * on its index; new folders are added here.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Starts true so the first onStart does not lock; only onStop sets it false.
     */
    Boolean active = true;
    ArrayList<Pojo> arrayList;
    AdapterGridFolder adapterGrid;

    /**
     * The 12 themes in the order of the "theme" preference and of Splash's sequence.
     */
    public static List<Integer> mappingTheme() {
        // The "theme" preference stores an index into this list, 0 to 11, so the order must not
        // change.
        return Arrays.asList(R.style.AppTheme_Red, R.style.AppTheme_Pink, R.style.AppTheme_Purple,
                R.style.AppTheme_DeepPurple, R.style.AppTheme_Indigo, R.style.AppTheme_Blue,
                R.style.AppTheme_Cyan, R.style.AppTheme_Teal, R.style.AppTheme_Green,
                R.style.AppTheme_Orange, R.style.AppTheme_Brown, R.style.AppTheme_BlueGrey);
    }

    /**
     * The swatch colour of each theme, in the same order as mappingTheme.
     */
    public static List<Integer> mappingColorTheme() {
        return Arrays.asList(R.color.red, R.color.pink, R.color.purple, R.color.deep_purple,
                R.color.indigo, R.color.blue, R.color.cyan, R.color.teal, R.color.green,
                R.color.orange, R.color.brown, R.color.blue_grey);
    }

    /**
     * Lets the window draw the status bar's background, so the screen's own colours show behind it.
     */
    public static void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int dpToPx(Context c, int dp) {
        // Rounds to the nearest pixel; for example, 3 dp at a density of 2.0 gives 6 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setStatusBarGradiant(this);
        // A value of -1 means no theme has been picked yet, and Splash.pos then chooses the theme.
        // The theme must be set before setContentView so the layout inflates with it.
        int theme = getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", -1);
        if (theme == -1) {
            setTheme(mappingTheme().get(Splash.pos));
        } else {
            setTheme(mappingTheme().get(theme));
        }
        setContentView(R.layout.activity_main);

        String json = getSharedPreferences("file", MODE_PRIVATE).getString("file", null);
        if (json == null) {
            arrayList = new ArrayList<>();
        } else {
            // The TypeToken gives Gson the full ArrayList<Pojo> type; without it the elements
            // would not be read as Pojo objects.
            arrayList = new Gson().fromJson(json, new TypeToken<ArrayList<Pojo>>() {
            }.getType());
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A 3 dp gap with outer edges, and a span count matching the layout manager's 2 columns.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, dpToPx(this, 3), true));
        recyclerView.setHasFixedSize(true);
        adapterGrid = new AdapterGridFolder(this, arrayList);
        recyclerView.setAdapter(adapterGrid);
        adapterGrid.setOnItemClickListener(new AdapterGridFolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Pojo obj, int position) {
                // The position is the folder's index in arrayList, and Open receives it as the
                // "value" extra.
                startActivity(new Intent(MainActivity.this, Open.class).putExtra("value", position));
            }
        });

        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Setting.class));
            }
        });

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText name = new EditText(MainActivity.this);
                name.setHint("Folder Name");
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("New Folder");
                builder.setView(name);
                builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only a truly empty name is refused; a name of spaces passes this check.
                        if (name.getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Empty Name", Toast.LENGTH_SHORT).show();
                        } else {
                            arrayList.add(new Pojo(name.getText().toString(), new ArrayList<>()));
                            // The whole list is re-serialised on each add, and apply writes it in
                            // the background.
                            getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", new Gson().toJson(arrayList)).apply();
                            // The new folder is always appended, so its index is size - 1.
                            adapterGrid.notifyItemInserted(arrayList.size() - 1);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones under it in the task, so back leaves
        // the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Resetting the flag first stops the lock from firing again when Verify hands control
            // back. The "activity" value 1 names this screen to Verify.
            if (!active) {
                active = true;
                startActivity(new Intent(this, Verify.class).putExtra("resume", 1).putExtra("activity", 1));
                Log.e("MainActivity", "Lock");
            }

            // With "ads" set to 2, the first ad manager's ad is shown if it exists; otherwise the
            // second one's ad is shown, but only once it has loaded.
            if (getIntent().getIntExtra("ads", 0) == 2) {
                if (AdManager.getAd2() != null)
                    AdManager.getAd2().show(this);
                else {
                    if (AdManager.getFbAd2().isAdLoaded())
                        AdManager.getFbAd2().show();
                }
            }

            // The ads are created again on every start; any exception in this block is caught and
            // ignored, so the screen still starts.
            AdManager.getInstance();
            AdManager.createAd1(getApplicationContext());
            AdManager.createAd2(getApplicationContext());
            AdManager.createAd3(getApplicationContext());
            AdManager.createFbAd1(getApplicationContext());
            AdManager.createFbAd2(getApplicationContext());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the screen as left, so the next onStart asks for the PIN.
        active = false;
    }
}
