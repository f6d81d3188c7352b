/*
 * Shows the media kept in one hidden folder and lets the user add more to it. The folder is chosen
 * by the "value" extra, an index into the folder list stored as JSON under the "file" preference.
 * The list or grid view is rebuilt from the folder's NestPojo entries whenever it changes: the
 * "layout" preference picks which view, and the multiple button switches selection mode, which
 * shows the unhide and delete controls. Picked files are moved into a dot-prefixed directory named
 * after the package, and their source and destination paths are added to the folder before the
 * whole list is saved back as JSON. onStop and onStart together open Verify when the screen is
 * shown again after being left, and onStart also shows and preloads ads through AdManager.
 */
package com.telredex.fingerprint;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.erikagtierrez.multiple_media_picker.Gallery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Open extends AppCompatActivity {

    /**
     * Index of the shown folder in the stored list, read from the "value" extra with 0 as the
     * default. It is also passed to both adapters and forwarded to Photo and Verify.
     */
    int position;
    /**
     * Every folder as last decoded from the "file" preference. onActivityResult replaces it with
     * the copy it has just saved.
     */
    ArrayList<Pojo> arrayList;
    /**
     * Entries of the shown folder. list and grid copy them into fresh NestPojo1 items on every
     * rebuild, so they read whatever this holds at call time.
     */
    ArrayList<NestPojo> pojo;
    RecyclerView recyclerView;
    TextView textView;
    ImageView image;
    /**
     * Starts true so the first onStart does not open Verify. onStop sets it false, and the next
     * onStart opens Verify and sets it true again.
     */
    Boolean active = true;
    AdapterGridOpen adapterGrid;
    AdapterListOpen adapterList;
    /**
     * Selection-mode flags for grid and list, kept separately and flipped only by the multiple
     * button: 1 while that layout's unhide and delete controls are shown.
     */
    int gridChk = 0;
    int listChk = 0;
    MaterialRippleLayout unhide, delete;
    /**
     * onStart skips opening Verify while this is true and then clears it; onActivityResult sets it
     * for any picker request code.
     */
    boolean mediaSelected = false;
    /**
     * False while showReviewDialog sweeps the stars, so those programmatic rating changes neither
     * open the store page nor show the feedback row.
     */
    Boolean ratingReady;
    /**
     * Selection-mode value (0 or 1) last passed to list or grid. onActivityResult rebuilds with
     * it, so an open selection mode stays open after media is added.
     */
    int chk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.setStatusBarGradiant(this);

        // Stored theme index, or -1 when none has been saved, in which case Splash.pos is used.
        // setTheme runs before setContentView so the theme applies to the inflated layout.
        int theme = getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", -1);

        if (theme == -1) {
            setTheme(MainActivity.mappingTheme().get(Splash.pos));
        } else
            setTheme(MainActivity.mappingTheme().get(theme));

        setContentView(R.layout.activity_open);

        position = getIntent().getIntExtra("value", 0);

        final ImageView gridlistimage = findViewById(R.id.gridlistimage);
        // Whole folder list as JSON, or null before anything has been saved.
        String json = getSharedPreferences("file", MODE_PRIVATE).getString("file", null);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity with ads extra 2 instead of finishing; onBackPressed does
                // the same.
                startActivity(new Intent(Open.this, MainActivity.class).putExtra("ads", 2));
            }
        });
        textView = findViewById(R.id.text);
        image = findViewById(R.id.image);
        unhide = findViewById(R.id.unhide);
        delete = findViewById(R.id.delete);

        // The unhide and delete controls start hidden; only the multiple button shows them.
        unhide.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);

        if (json == null) {
            arrayList = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the ArrayList<Pojo> element type for Gson; a
            // plain class literal would lose the generic type.
            Type type = new TypeToken<ArrayList<Pojo>>() {
            }.getType();
            arrayList = gson.fromJson(json, type);
        }

        // pojo is read only when the index falls within the stored list.
        if (arrayList.size() > position) {
            pojo = arrayList.get(position).getNestPojo();
        }



        if (pojo.size() > 0) {
            // The first entry's hidden copy serves as the header image; an empty folder keeps the
            // layout's default image.
            Glide.with(this).load(pojo.get(0).getDestFile()).into(image);
        }

        textView.setText(arrayList.get(position).getFolderName());

        findViewById(R.id.gridlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "layout" is true for list and false for grid. Each tap flips it with commit,
                // which writes synchronously, and rebuilds in the other layout with selection mode
                // off. The icon always shows the layout that the next tap switches to.
                if (getSharedPreferences("layout", MODE_PRIVATE).getBoolean("layout", false)) {
                    gridlistimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_format_list_bulleted_black_24dp));
                    getSharedPreferences("layout", MODE_PRIVATE).edit().putBoolean("layout", false).commit();
                    grid(0);
                } else {
                    gridlistimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_on_black_24dp));
                    getSharedPreferences("layout", MODE_PRIVATE).edit().putBoolean("layout", true).commit();
                    list(0);
                }
            }
        });

        findViewById(R.id.multiple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles selection mode for the current layout. Turning it on rebuilds with chk 1
                // and shows unhide and delete; turning it off rebuilds with 0 and hides them.
                if (getSharedPreferences("layout", MODE_PRIVATE).getBoolean("layout", false)) {
                    if (listChk == 0) {
                        list(1);
                        unhide.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                        listChk = 1;
                    } else {
                        list(0);
                        unhide.setVisibility(View.GONE);
                        delete.setVisibility(View.GONE);
                        listChk = 0;
                    }
                } else {

                    if (gridChk == 0) {
                        grid(1);
                        unhide.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                        gridChk = 1;
                    } else {
                        grid(0);
                        unhide.setVisibility(View.GONE);
                        delete.setVisibility(View.GONE);
                        gridChk = 0;
                    }
                }
            }
        });




        // The first build follows the saved layout and uses the same icon convention as the toggle
        // above.
        if (getSharedPreferences("layout", MODE_PRIVATE).getBoolean("layout", false)) {
            list(0);
            gridlistimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_on_black_24dp));
        } else {
            grid(0);
            gridlistimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_format_list_bulleted_black_24dp));
        }

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The folder name chooses the picker. Images and Videos use Gallery with request
                // code 1002, and any other folder uses Matisse for all MIME types with request
                // code 1001. Both pickers cap a pick at 10 items.
                if (arrayList.get(position).getFolderName().equals("Images")) {

                    Intent intent = new Intent(getApplicationContext(), Gallery.class);
                    // Set the title
                    intent.putExtra("title", "Select Images");
                    // Mode 2 for images only
                    intent.putExtra("mode", 2);
                    intent.putExtra("maxSelection", 10);
                    startActivityForResult(intent, 1002);

                } else if (arrayList.get(position).getFolderName().equals("Videos")) {

                    Intent intent = new Intent(getApplicationContext(), Gallery.class);
                    // Set the title
                    intent.putExtra("title", "Select Videos");
                    // Mode 3 for videos only
                    intent.putExtra("mode", 3);
                    intent.putExtra("maxSelection", 10);
                    startActivityForResult(intent, 1002);
                } else {
                    Matisse.from(Open.this)
                            .choose(MimeType.ofAll())
                            .countable(true)
                            .maxSelectable(10)
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .showPreview(false)
                            .forResult(1001);

                }
            }
        });
    }

    /**
     * Rebuilds the list from pojo. Each entry is copied into a new NestPojo1 holding its source
     * path, destination path and 0. A new AdapterListOpen is then built with the folder index,
     * chk, the two controls and this activity. chk is also stored so later rebuilds can reuse it.
     */
    public void list(int chk) {
        this.chk = chk;
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        ArrayList<NestPojo1> items = new ArrayList<>();
        for (NestPojo p : pojo) {
            items.add(new NestPojo1(p.getSourceFile(), p.getDestFile(), 0));
        }
        adapterList = new AdapterListOpen(this, items, position, chk, unhide, delete,this);
        recyclerView.setAdapter(adapterList);
        adapterList.setOnItemClickListener(new AdapterListOpen.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NestPojo1 obj, int position1) {
                // position is the activity's folder index, sent as "value"; position1 is the
                // tapped item's index, sent as "xx".
                Log.e("Open", position + "");
                startActivity(new Intent(Open.this, Photo.class).putExtra("file", obj.getDestFile())
                        .putExtra("value", position).putExtra("xx", position1).putExtra("ads", 1));
            }
        });
    }

    /**
     * Same rebuild as list, but using a two-column GridLayoutManager and AdapterGridOpen; tapping
     * an item opens Photo with the same extras.
     */
    public void grid(int chk) {
        this.chk = chk;
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Decorations stack on a RecyclerView, so 3 dp spacing is added only when none exists.
        // Without the check, every rebuild would add another spacing.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpacingItemDecoration(2, MainActivity.dpToPx(this, 3), true));

        recyclerView.setHasFixedSize(true);
        ArrayList<NestPojo1> items = new ArrayList<>();
        for (NestPojo p : pojo) {
            items.add(new NestPojo1(p.getSourceFile(), p.getDestFile(), 0));
        }
        adapterGrid = new AdapterGridOpen(this, items, position, chk, unhide, delete,this);
        recyclerView.setAdapter(adapterGrid);
        adapterGrid.setOnItemClickListener(new AdapterGridOpen.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NestPojo1 obj, int position1) {
                Log.e("Open", position + "");
                startActivity(new Intent(Open.this, Photo.class).putExtra("file", obj.getDestFile())
                        .putExtra("value", position).putExtra("xx", position1).putExtra("ads", 1));
            }
        });

    }


    /**
     * Handles both picker results. It re-reads the stored list, moves each picked file into the
     * hidden directory and adds the moved files to the folder whose name matches the header text.
     * It then saves and redraws. Finally it shows ad 3 or, on the first successful add, the review
     * dialog, and refreshes arrayList and pojo from the saved copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean check = true;
        ArrayList<Pojo> arrayListA;
        ArrayList<NestPojo> pojos1 = new ArrayList<>();

        // Decodes a fresh copy rather than reusing arrayList, so the save writes the stored state
        // plus the new entries.
        String json1 = getSharedPreferences("file", MODE_PRIVATE).getString("file", null);
        if (json1 == null) {
            arrayListA = new ArrayList<>();
        } else {
            Gson gson2 = new Gson();
            Type type2 = new TypeToken<ArrayList<Pojo>>() {
            }.getType();
            arrayListA = gson2.fromJson(json1, type2);
        }


        // Any result for either request code, including a cancel, sets mediaSelected so onStart
        // skips Verify.
        if (requestCode == 1001 || requestCode == 1002) {
            mediaSelected = true;
        }


        if (requestCode == 1001 && resultCode == RESULT_OK) {

            mediaSelected = true;

            // The hidden directory is built from the public external directory for the data
            // directory's path, plus android/data and a dot followed by the package name. mkdirs
            // also creates any missing parents.
            File file = new
                    File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory()
                    .getAbsolutePath()).toString() + "/android/data/." + getPackageName());

            if (!file.exists())
                file.mkdirs();

            List<String> mSelected = Matisse.obtainPathResult(data);

            // Finds the folder by comparing the header text with the stored names. The last match
            // wins, and with no match positionA stays 0.
            int positionA = 0;
            for (int i = 0; i < arrayListA.size(); i++) {
                if (arrayListA.get(i).getFolderName().equals(textView.getText().toString())) {
                    positionA = i;
                }
            }

            // This can be null for a folder that has never held entries; the loop below creates
            // the list on first use.
            pojos1 = arrayListA.get(positionA).getNestPojo();

            // Each file keeps its own name in the hidden directory, so two picks with the same
            // name map to the same destination.
            for (String s : mSelected) {
                File a = new File(s);
                String m = a.getName();

                if (pojos1 == null) {
                    pojos1 = new ArrayList<>();
                }
                File b = new
                        File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory()
                        .getAbsolutePath()).toString() + "/android/data/." + getPackageName() + "/" + m);

                // A file of the same name already hidden is never replaced.
                if (Photo.move(a, b)) {
                    // Only moves reported as successful are recorded; failed moves are logged and
                    // left out of the folder.
                    pojos1.add(new NestPojo(a.getAbsolutePath(), b.getAbsolutePath()));
                } else {
                    Log.e("Open", "ERROR");
                }
                try {
                    // Waits 100 ms after each file, so a full pick of 10 adds about one second
                    // here.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            arrayListA.get(positionA).setNestPojo(pojos1);
            Gson gson = new Gson();
            // Writes the whole folder list back under "file"; apply saves in the background.
            String json = gson.toJson(arrayListA);
            getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();
            if (getSharedPreferences("layout", MODE_PRIVATE).getBoolean("layout", false)) {
                list(0);
            } else {
                grid(0);
            }

            // firstpopup defaults to true. The first successful add clears it and sets check
            // false, which shows the review dialog below instead of ad 3.
            if (getSharedPreferences("firstpopup", MODE_PRIVATE).getBoolean("firstpopup", true)) {
                getSharedPreferences("firstpopup", MODE_PRIVATE).edit().putBoolean("firstpopup", false).apply();
                check = false;
            }

        } else if (requestCode == 1002 && resultCode == RESULT_OK) {

            // Gallery returns its paths in the "result" string list extra. With no data, nothing
            // is moved or saved.
            if (data != null) {


                mediaSelected = true;

                File file = new
                        File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory()
                        .getAbsolutePath()).toString() + "/android/data" + "/." + getPackageName());

                if (!file.exists())
                    file.mkdirs();

                ArrayList<String> mResults = data.getStringArrayListExtra("result");

                int positionA = 0;
                for (int i = 0; i < arrayListA.size(); i++) {
                    if (arrayListA.get(i).getFolderName().equals(textView.getText().toString())) {
                        positionA = i;
                    }
                }

                pojos1 = arrayListA.get(positionA).getNestPojo();

                for (String s : mResults) {
                    File a = new File(s);
                    String m = a.getName();

                    if (pojos1 == null) {
                        pojos1 = new ArrayList<>();
                    }

                    File b = new
                            File(Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory()
                            .getAbsolutePath()).toString() + "/android/data" + "/." + getPackageName() + "/" + m);

                    if (Photo.move(a, b)) {
                        pojos1.add(new NestPojo(a.getAbsolutePath(), b.getAbsolutePath()));

                    } else {
                        Log.e("Open", "ERROR");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                arrayListA.get(positionA).setNestPojo(pojos1);
                Gson gson = new Gson();
                String json = gson.toJson(arrayListA);
                getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();

                if (getSharedPreferences("layout", MODE_PRIVATE).getBoolean("layout", false)) {
                    list(0);
                } else {
                    grid(0);
                }

                if (getSharedPreferences("firstpopup", MODE_PRIVATE).getBoolean("firstpopup", true)) {
                    getSharedPreferences("firstpopup", MODE_PRIVATE).edit().putBoolean("firstpopup", false).apply();
                    check = false;
                }

            }
        }

        // Runs for every request and result code, so a cancel also leads to ad 3 when one is
        // loaded. The review dialog appears only once, because firstpopup is cleared when it is
        // chosen.
        if (check && AdManager.getAd3()!=null)
            AdManager.getAd3().show(this);
        else if (!check)
            showReviewDialog();
        // Adopts the decoded list for later rebuilds; pojo is refreshed only while position is
        // still in range.
        arrayList = arrayListA;
        if (arrayList.size() > position) {
            pojo = arrayList.get(position).getNestPojo();
        }

        // Rebuilds with the last chk, so selection mode that was on before picking stays on after
        // the add.
        if (getSharedPreferences("layout", MODE_PRIVATE).getBoolean("layout", false)) {
            list(chk);
        } else {
            grid(chk);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity with ads 2 and does not call finish or the default back handling.
        startActivity(new Intent(this, MainActivity.class).putExtra("ads", 2));
    }


    /**
     * After onStop has cleared active, the next start opens Verify with resume 1, activity 2 and
     * the folder index, unless mediaSelected was set. It then shows the ad chosen by the ads extra
     * and asks AdManager to create all five ads again. Any exception in the block is caught and
     * ignored.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (!mediaSelected)
                if (!active) {
                    active = true;
                    Intent intent = new Intent(this, Verify.class);
                    intent.putExtra("resume", 1);
                    intent.putExtra("activity", 2);
                    intent.putExtra("value", position);
                    startActivity(intent);
                    Log.e("Open", "Lock");
                }
            mediaSelected = false;

            // ads 1 shows ad 1 and ads 2 shows ad 2, falling back to the matching FbAd only when
            // it is loaded. The extra comes from the launching Intent, so it applies on every
            // start of this instance.
            if (getIntent().getIntExtra("ads", 0) == 1) {
                if (AdManager.getAd1() != null)
                    AdManager.getAd1().show(this);
                else {
                    if (AdManager.getFbAd1().isAdLoaded())
                        AdManager.getFbAd1().show();
                }
            }

            if (getIntent().getIntExtra("ads", 0) == 2) {
                if (AdManager.getAd2() != null)
                    AdManager.getAd2().show(this);
                else {
                    if (AdManager.getFbAd2().isAdLoaded())
                        AdManager.getFbAd2().show();
                }
            }


            Log.e("Open", "Started");
            // The ads are created after the show calls, so the next start can show the newly
            // requested ones.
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
        // Marks the screen as left, so the next onStart opens Verify unless a picker result
        // intervenes.
        active = false;
        Log.e("Open", "Stopped");
    }



    /**
     * Builds a title-less, cancelable rating dialog sized to its content. A rating under 4 shows
     * the feedback row. A rating of 4 or more hides it and opens the app's store page, using the
     * web listing when no app handles the store URI. The rate button is hidden, and the exit
     * button becomes a green Rate Us button that opens the same page.
     */
    private void showReviewDialog() {

        Dialog dialog = new Dialog(this);
        ratingReady = false;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_review);
        dialog.setCancelable(true);


        try {
            // A transparent window background lets the layout's own shape show; any failure here
            // is ignored.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
        }

        // Copies the window's attributes with wrap-content size; they are applied after
        // dialog.show below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final AppCompatRatingBar rating_bar = dialog.findViewById(R.id.rating_bar);

        ImageButton send = dialog.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Feedback Sent!", Toast.LENGTH_SHORT).show();
            }
        });
        final LinearLayout item = dialog.findViewById(R.id.item);

        item.setVisibility(View.GONE);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // User changes count only once the sweep has finished. For example, a rating of 3
                // shows the feedback row, while 4 hides it and opens the store page.
                if (ratingReady) {
                    if (ratingBar.getRating() < 4) {
                        item.setVisibility(View.VISIBLE);
                    } else {
                        item.setVisibility(View.GONE);
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK
                        // with NEW_DOCUMENT opens it as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                }
            }
        });

        AppCompatButton cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The rate button is hidden, and the variable is reused for the exit button, which gets
        // the Rate Us text and the store action.
        AppCompatButton btnOk = dialog.findViewById(R.id.rate);
        btnOk.setVisibility(View.GONE);
        btnOk = dialog.findViewById(R.id.exit);
        btnOk.setText("Rate Us");
        btnOk.setTextColor(Color.GREEN);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

        // Sweeps the stars twice as an animation before rating changes are acted upon
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs on a new thread: twelve steps of 100 ms each, about 1.2 seconds in all,
                // before ratingReady becomes true.
                rating_bar.setRating(1);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(2);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(3);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(4);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(5);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(0);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(1);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(2);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(3);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(4);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(5);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rating_bar.setRating(0);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The last programmatic value was 0, so the user starts from an empty bar once
                // changes are acted on.
                ratingReady = true;
            }
        }).start();
    }

}
