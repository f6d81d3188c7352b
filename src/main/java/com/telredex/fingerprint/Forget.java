/*
 * Sets up a recovery question after the PIN is created: the user picks one of five fixed
 * questions, types an answer, and the pair is saved to the `tip` preferences before `MainActivity`
 * opens. The theme is chosen the same way as on the PIN screen.
 */
package com.telredex.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class Forget extends AppCompatActivity {

    /**
     * Starts as the first spinner item, so saving without touching the spinner stores that
     * question.
     */
    String tip = "What is your favourite colour?";
    EditText text;
    CardView save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.setStatusBarGradiant(this);
        SharedPreferences sharedPreferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int theme = sharedPreferences.getInt("theme", -1);
        if (theme == -1) {
            setTheme(MainActivity.mappingTheme().get(Splash.pos));
        }else {
            setTheme(MainActivity.mappingTheme().get(theme));
        }
        setContentView(R.layout.activity_forget);

        MaterialSpinner spinner = findViewById(R.id.spinner);
        text = findViewById(R.id.text);
        save = findViewById(R.id.save);
        spinner.setItems("What is your favourite colour?", "Who is your favourite actor?", "What is your favourite fruit?", "Who is your best friend?","What is your pet name?");
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Keeps the text of the selected question, not its position.
                tip = item;
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer only shows a toast, and nothing is saved.
                if (text.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Empty Answer", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences sharedPreference = getSharedPreferences("tip", Context.MODE_PRIVATE);
                    // Stores the question and answer joined with no separator. For example, "What
                    // is your pet name?" with the answer "Rex" is saved as "What is your pet
                    // name?Rex". `apply()` writes asynchronously, after the in-memory value has
                    // been updated.
                    sharedPreference.edit().putString("tip", tip + text.getText().toString()).apply();
                    startActivity(new Intent(Forget.this, MainActivity.class));
                }
            }
        });

    }
}
