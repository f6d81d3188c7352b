/*
 * Locks the app behind a four-digit PIN or a fingerprint, and sends the user on to the next screen
 * once either one succeeds. Digit taps build up the entry one character at a time. On the fourth
 * digit the entry is compared with the PIN saved in the "password" preferences. Fingerprint
 * scanning goes through FingerPrintAuthHelper, and it runs only on API 23 or newer, when the
 * "finger" preference allows it and the device has enrolled fingerprints. Both paths end in
 * next(), which picks the target screen from the extras of the Intent that started this activity.
 */
package com.telredex.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Verify extends AppCompatActivity {
	
	RelativeLayout relative ;
	TextView code_view; 
	/**
	 * Digits typed so far, always 0 to 4 characters. It is cleared after a wrong PIN and shortened
	 * by the delete key.
	 */
	String temp = "";
	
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
	 * Read from the "auth" extra. A value of 1 makes next() open Create instead of the usual
	 * routing.
	 */
	int auth ;
	ImageButton use_finger;
	/**
	 * Stays null below API 23 or if creating it throws, so every call on it is wrapped in a try
	 * block.
	 */
	FingerPrintAuthHelper mFingerPrintAuthHelper;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A value of -1 means no theme has been saved, so the theme index from Splash.pos is used
		// instead.
		int theme = getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", -1);
	if (theme==-1) {
       setTheme( MainActivity.mappingTheme().get(Splash.pos) );
	}else{
	   setTheme( MainActivity.mappingTheme().get(theme) );
	}
		// setTheme must run before setContentView, or the layout is inflated without the chosen
		// theme.
		setContentView(R.layout.activity_verify);
		auth = getIntent().getIntExtra("auth",0);
		use_finger = findViewById(R.id.use_finger);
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
		 
		 TextView time = findViewById(R.id.time);
		 TextView pm = findViewById(R.id.pm);
		 TextView day = findViewById(R.id.day);
		 TextView date = findViewById(R.id.date);
		 
		 Date myDate = new Date();
		
		 date.setText(new SimpleDateFormat("dd/MM/yyyy").format(myDate));
		 day.setText(new SimpleDateFormat("EEEE").format(myDate));
		 // "hh" is the 12-hour clock, so 14:05 shows as "02:05", and the "a" pattern below adds
		 // the AM/PM marker in the device locale.
		 time.setText((new SimpleDateFormat("hh").format(myDate))+":"+(new SimpleDateFormat("mm").format(myDate)));
		 pm.setText(new SimpleDateFormat("a").format(myDate));
		 
		 
		  // Every digit key follows the same steps: ignore the tap once 4 digits are held, add the
		  // digit to both temp and the display, and check the PIN when the length reaches 4.
		  button_0.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
				
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "0";
						code_view.setText(code_view.getText().toString() +"0" );
						// The check runs only at exactly 4 digits. For example, with "1234" saved,
						// typing 1, 2, 3 does nothing, and typing 4 calls next().
						if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								// A wrong PIN clears both the display and temp, so the next tap
								// starts a fresh 4-digit entry.
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						}
					}
				}});
				
			button_1.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "1";
						code_view.setText(code_view.getText().toString() +"1" );
						if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						}
					}
				}});
				
		    button_2.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "2";
						code_view.setText(code_view.getText().toString() +"2" );
						
						if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						}
					}
				}});
				
		    button_3.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "3";
						code_view.setText(code_view.getText().toString() +"3" );
						
					if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						}}
				}});
			
		    button_4.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "4";
						code_view.setText(code_view.getText().toString() +"4" );
						
						
					  if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						}}
				}});
			
		    button_5.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "5";
						code_view.setText(code_view.getText().toString() +"5" );
						if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						
					}}
				}});
				
		    button_6.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "6";
						code_view.setText(code_view.getText().toString() +"6" );
						if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						
					}}
				}});
				
		    button_7.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "7";
						code_view.setText(code_view.getText().toString() +"7" );
							if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						
					}}
				}});
			
			button_8.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "8";
						code_view.setText(code_view.getText().toString() +"8" );
							if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						
					}}
				}});
			 
			button_9.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() < 4 ) { //Should have a limit length
						temp += "9";
						code_view.setText(code_view.getText().toString() +"9" );
							if (temp.length()==4) {
							SharedPreferences sp1 = getSharedPreferences("password", Context.MODE_PRIVATE);
							String password = sp1.getString("password", "");
							if (password.equals(temp)) { 
								next();
							} else {
								code_view.setText("");
								temp = "";
								Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_SHORT).show();
						    }
						
					}}
				}});

			// The display is rewritten from temp instead of being edited, which keeps the two the
			// same length. "12" becomes "1", and tapping on an empty entry does nothing.
			button_delete.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View p) {
					if (temp.length() > 0 ) {
						temp = temp.substring(0 , temp.length() - 1);
						code_view.setText(temp);
					}
				}});

				  // Any exception is ignored here, so on failure the helper stays null and the
				  // fingerprint code further down falls back through its own try blocks.
				  try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, new FingerPrintAuthCallback() {


                    // These three callbacks only hide the fingerprint button when scanning cannot
                    // work on this device.
                    @Override
                    public void onNoFingerPrintHardwareFound() {
						
                        use_finger.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNoFingerPrintRegistered() {

                        use_finger.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBelowMarshmallow() {
                        use_finger.setVisibility(View.GONE);
                    }

                    // A matched fingerprint leads into the same next() routing as a correct PIN.
                    @Override
                    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
                        Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
                        next();
                    }

                    @Override
                    public void onAuthFailed(int i, String s) {
                        Toast.makeText(getApplicationContext(), "Auth Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
        }

		// The preference defaults to true, so the fingerprint option is on unless it was saved as
		// false.
		if (getSharedPreferences("finger", Context.MODE_PRIVATE).getBoolean("finger", true)){
			use_finger.setVisibility(View.VISIBLE);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					FingerprintManager finger = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
					if (!finger.isHardwareDetected()) {
						use_finger.setVisibility(View.GONE);
					} else if (!finger.hasEnrolledFingerprints()) {
						use_finger.setVisibility(View.GONE);
					} else {
						// Scanning starts as soon as the screen is created, with no tap needed,
						// but only when hardware exists and a fingerprint is enrolled.
						mFingerPrintAuthHelper.startAuth();
					}
				}else{
					use_finger.setVisibility(View.GONE);
				}
			}catch(Exception e){
				use_finger.setVisibility(View.GONE);
			}
		}else{
			use_finger.setVisibility(View.GONE);
		}
		
		
		// A tap repeats the same hardware and enrolment checks and restarts scanning, for example
		// after an earlier attempt ended.
		use_finger.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							FingerprintManager finger = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
							if (!finger.isHardwareDetected()) {
								use_finger.setVisibility(View.GONE);
							} else if (!finger.hasEnrolledFingerprints()) {
								use_finger.setVisibility(View.GONE);
							} else {
								mFingerPrintAuthHelper.startAuth();
							}
						}else{
							use_finger.setVisibility(View.GONE);
						}
					}catch(Exception e){
						use_finger.setVisibility(View.GONE);
					}
				}
			});

			// Opens ReallyForget for a user who cannot enter the PIN.
			findViewById(R.id.forget).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View p1){
					Intent p = new Intent(Verify.this,ReallyForget.class);
					startActivity(p);
				}
			});
	}

	/**
	 * Called after a correct PIN or a fingerprint match. It stops scanning first, so a later
	 * fingerprint event cannot trigger a second launch. If stopAuth throws, for example because
	 * the helper is null below API 23, the error is ignored.
	 */
	public void next(){
		try {
            mFingerPrintAuthHelper.stopAuth();
        }catch(Exception e){
			
		}
		if (auth == 1){
			startActivity(new Intent(this,Create.class));
		}else{
			// A "resume" of 0 sends the user to MainActivity whatever "activity" holds. If
			// "resume" is set and "activity" is not between 1 and 5, no screen is started.
			if (getIntent().getIntExtra("resume", 0)== 0||
			getIntent().getIntExtra("activity",0)==1){
				startActivity(new Intent(this,MainActivity.class));
			}else if (getIntent().getIntExtra("activity",0)==2){
				// Passes the "value" extra on to Open, with 0 when it is absent.
				startActivity(new Intent(this,Open.class).putExtra("value", getIntent().getIntExtra("value", 0)));
			}else if (getIntent().getIntExtra("activity",0)==3){
				// Forwards "file", "value" and "xx" unchanged, so Photo gets the same arguments
				// that were handed to this screen.
				startActivity(new Intent(this,Photo.class).putExtra("file", getIntent().getStringExtra("file")).putExtra("value", getIntent().getIntExtra("value", 0)).putExtra("xx", getIntent().getIntExtra("xx", 0)));
			}else if (getIntent().getIntExtra("activity",0)==4){
				startActivity(new Intent(this,Setting.class));
		    }else if (getIntent().getIntExtra("activity",0)==5){
				startActivity(new Intent(this,Photo1.class).putExtra("file", getIntent().getStringExtra("file")));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// finishAffinity closes this activity along with the ones below it in the task, so
		// pressing back leaves the app and does not return to the screen behind the lock.
		finishAffinity();
	}

	@Override
	protected void onDestroy() {
		// Stops any scan still running when the screen goes away. An exception, such as a null
		// helper, is ignored.
		super.onDestroy();
		try {
			mFingerPrintAuthHelper.stopAuth();
		}catch(Exception e){
		}
	}
}
