/*
 * Checks a security question before letting the user go on to Create. The user picks one of five
 * questions and types an answer. The question text joined to the answer must equal the "tip"
 * string saved in the "tip" preferences; otherwise a toast reports the error.
 */
package com.telredex.fingerprint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class ReallyForget extends AppCompatActivity {
    CardView save;
    /**
     * Starts at the first spinner item, so an untouched spinner checks against that question.
     */
    String tip="What is your favourite colour?";
    EditText text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences forTheme = getSharedPreferences("theme", MODE_PRIVATE);
        int pos=forTheme.getInt("theme",-1);
        if (pos==-1){
            setTheme(MainActivity.mappingTheme().get(Splash.pos));}
        else {
            setTheme(MainActivity.mappingTheme().get(pos));
        }
        setContentView(R.layout.activity_really_forget);
        MaterialSpinner spinner = findViewById(R.id.spinner);
        text=findViewById(R.id.text);
        save=findViewById(R.id.save);
        spinner.setItems("What is your favourite colour?", "Who is your favourite actor?", "What is your favourite fruit?", "Who is your best friend?", "What is your pet name?");
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
            // Only the question text is kept here; the answer is read when save is pressed.
            tip=item;
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (text.getText().toString().isEmpty())
                    Toast.makeText(getApplicationContext(),"Empty Answer",Toast.LENGTH_SHORT).show();
                else if (getSharedPreferences("tip",MODE_PRIVATE).getString("tip","").equals(tip+text.getText().toString()))
                    startActivity(new Intent(ReallyForget.this,Create.class));
                else
                    Toast.makeText(getApplicationContext(),"Wrong Answer",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
