/*
 * Runs the first-time PIN setup screen, where a 4-digit PIN is typed twice on a ten-key pad and
 * kept only if both entries match. Each digit handler appends to the shared `temp` buffer and uses
 * the `use` phase flag to decide whether a full buffer is the first entry or the confirmation. A
 * match writes the `first` flag and the PIN to shared preferences and moves on to the recovery
 * question screen. A mismatch drops back to the first phase. The header also shows a one-time
 * snapshot of the current date, weekday and 12-hour clock.
 */
package com.telredex.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Create extends AppCompatActivity {

    RelativeLayout relative;
    /**
     * The ten digit keys, each wired in `onCreate` to a handler that differs only in the digit it
     * appends.
     */
    FrameLayout button_0;
    FrameLayout button_1;
    FrameLayout button_2;
    FrameLayout button_3;
    FrameLayout button_4;
    FrameLayout button_5;
    FrameLayout button_6;
    FrameLayout button_7;
    FrameLayout button_8;
    FrameLayout button_9;
    FrameLayout button_delete;
    /**
     * Shows the digits typed so far in the current phase; it is cleared whenever the phase changes
     * so it stays in step with `temp`.
     */
    TextView code_view;
    /**
     * Prompt label that toggles between "Create Password" for phase one and "ReEnter Pin" for the
     * confirmation.
     */
    TextView step;
    ImageView finger;
    /**
     * Holds the first complete entry until the confirmation is checked against it; it is only
     * written once four digits have been typed.
     */
    String password = "";
    /**
     * Phase flag: 1 while the first PIN is being typed, 2 while it is being confirmed. A mismatch
     * resets it to 1.
     */
    int use = 1;
    /**
     * Digits typed in the current phase, never longer than 4 because every digit handler checks
     * the length before appending.
     */
    String temp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the status bar before the theme and layout are applied.
        MainActivity.setStatusBarGradiant(this);
        SharedPreferences sharedPreferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
        // A stored index of -1 means no theme was saved yet, so the index from `Splash.pos` is
        // used instead; both are mapped through `MainActivity.mappingTheme()`.
        int theme = sharedPreferences.getInt("theme", -1);
        if (theme == -1) {
            setTheme(MainActivity.mappingTheme().get(Splash.pos));
        }else {
            setTheme(MainActivity.mappingTheme().get(theme));
        }
        // Inflated only after `setTheme`, because Android applies a theme to views created after
        // it is set, not to views that already exist.
        setContentView(R.layout.activity_create);

        step = findViewById(R.id.step);
        relative = findViewById(R.id.relative);
        code_view = findViewById(R.id.code_view);
        button_0 = findViewById(R.id.button_0);
        button_1 = findViewById(R.id.button_1);
        button_2 = findViewById(R.id.button_2);
        button_3 = findViewById(R.id.button_3);
        button_4 = findViewById(R.id.button_4);
        button_5 = findViewById(R.id.button_5);
        button_6 = findViewById(R.id.button_6);
        button_7 = findViewById(R.id.button_7);
        button_8 = findViewById(R.id.button_8);
        button_9 = findViewById(R.id.button_9);
        button_delete = findViewById(R.id.button_delete);

        // Each digit handler runs the same state machine, shown here for digit 0. Example: typing
        // 1,2,3,4 fills `temp` to "1234" with `use` at 1, so it becomes `password`, `use` goes to
        // 2 and the buffer and display are cleared. Typing 1,2,3,4 again then matches and saves
        // the PIN. Typing 1,2,3,5 instead shows "Wrong Password" and restarts at phase one.
        button_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored once four digits are buffered. After a successful match `temp`
                // is left full, so further taps do nothing while the next screen opens.
                if (temp.length() < 4) {
                    temp += "0";
                    // Appends to the text already shown rather than rebuilding it from `temp`, so
                    // `code_view` must have been cleared whenever `temp` was.
                    code_view.setText(code_view.getText().toString() + "0");
                    // Acts only on the tap that completes the fourth digit. That tap either ends
                    // phase one or triggers the comparison.
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            // The buffer is stored here and then reset to empty, so the
                            // confirmation starts from a blank entry.
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            // `password` was copied from a full 4-character buffer when phase one
                            // ended, so the comparison here comes down to whether both entries are
                            // identical.
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences1 = getSharedPreferences("first", Context.MODE_PRIVATE);
                                // `commit()` writes synchronously, so the `first` flag and the PIN
                                // are on disk before `next()` opens the following screen.
                                sharedPreferences1.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                // `temp` still holds four digits here, so the length guard above
                                // blocks any more input on this screen.
                                next();
                            } else {
                                // On a mismatch `password` is kept, but it is overwritten as soon
                                // as the next first-phase entry completes, because the `use == 1`
                                // branch always replaces it.
                                temp = "";
                                use = 1;
                                step.setText("Create Password");
                                code_view.setText("");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same two-phase handling as `button_0`, appending "1".
        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "1";
                    code_view.setText(code_view.getText().toString() + "1");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            // A match on this key stores the same two preference entries as the
                            // other keys, in the same order.
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                step.setText("Create Password");
                                code_view.setText("");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same handling, appending "2".
        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "2";
                    code_view.setText(code_view.getText().toString() + "2");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                step.setText("Create Password");
                                code_view.setText("");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same handling, appending "3". Its mismatch branch clears `code_view` before resetting
        // the prompt, which gives the same visible result as the other keys.
        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "3";
                    code_view.setText(code_view.getText().toString() + "3");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                code_view.setText("");
                                step.setText("Create Password");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same handling, appending "4".
        button_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "4";
                    code_view.setText(code_view.getText().toString() + "4");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                code_view.setText("");
                                step.setText("Create Password");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same handling, appending "5".
        button_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "5";
                    code_view.setText(code_view.getText().toString() + "5");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                step.setText("Create Password");
                                code_view.setText("");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same handling, appending "6".
        button_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "6";
                    code_view.setText(code_view.getText().toString() + "6");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                step.setText("Create Password");
                                code_view.setText("");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same handling, appending "7".
        button_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "7";
                    code_view.setText(code_view.getText().toString() + "7");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                step.setText("Create Password");
                                code_view.setText("");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same handling, appending "8".
        button_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "8";
                    code_view.setText(code_view.getText().toString() + "8");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                step.setText("Create Password");
                                code_view.setText("");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Same handling, appending "9".
        button_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.length() < 4) {
                    temp += "9";
                    code_view.setText(code_view.getText().toString() + "9");
                    if (temp.length() == 4) {
                        if (use == 1) {
                            use = 2;
                            password = temp;
                            step.setText("ReEnter Pin");
                            code_view.setText("");
                            temp = "";
                        } else {
                            if (password.equals(temp) && password.length() == 4) {
                                SharedPreferences sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("first", true).commit();
                                Toast.makeText(getApplicationContext(), "Done, Scan Fingerprint!", Toast.LENGTH_SHORT).show();
                                SharedPreferences sharedPreferences2 = getSharedPreferences("password", Context.MODE_PRIVATE);
                                sharedPreferences2.edit().putString("password", password).commit();
                                Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                                next();
                            } else {
                                temp = "";
                                use = 1;
                                code_view.setText("");
                                step.setText("Create Password");
                                Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Deletes only within the current phase. Once phase one has completed, its digits are held
        // in `password` and cannot be edited from here.
        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing delete on an empty buffer does nothing, so `substring` is never called
                // with a negative end.
                if (temp.length() > 0) {
                    temp = temp.substring(0, temp.length() - 1);
                    // Rebuilds the display from `temp` instead of trimming the shown text, which
                    // keeps the two identical after a deletion.
                    code_view.setText(temp);
                }
            }
        });

        TextView time = findViewById(R.id.time);
        TextView pm = findViewById(R.id.pm);
        TextView day = findViewById(R.id.day);
        TextView date = findViewById(R.id.date);
        // Renders day, month and four-digit year separated by slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        // `hh` is the 12-hour hour, so 14:05 is shown as "02:05", with the day-period marker from
        // `time3Format` ("PM" in an English locale) placed in the separate `pm` view.
        SimpleDateFormat time1Format = new SimpleDateFormat("hh");
        SimpleDateFormat time2Format = new SimpleDateFormat("mm");
        SimpleDateFormat time3Format = new SimpleDateFormat("a");
        // A single `Date` taken when the screen is created feeds all four views, so they agree
        // with each other but are not refreshed afterwards.
        Date date1 = new Date();
        date.setText(dateFormat.format(date1));
        day.setText(dayFormat.format(date1));
        time.setText(time1Format.format(date1) + ":" + time2Format.format(date1));
        pm.setText(time3Format.format(date1));
    }

    /**
     * Opens the recovery question screen without finishing this activity, which stays below the
     * new screen in the task.
     */
    public void next() {
        startActivity(new Intent(Create.this, Forget.class));
    }

    @Override
    public void onBackPressed() {
        // Pressing back closes this activity and the ones beneath it in the task that share its
        // affinity, instead of returning to an earlier screen.
        finishAffinity();
    }
}
