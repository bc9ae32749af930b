/*
 * Runs the entry screen, where the user types an English name and picks a sign style, background
 * and color before moving on to the sign screen. onCreate loads a banner ad and records launch
 * times in a private preferences file. When a network is available, it also fetches an update
 * reply on a worker thread and hands the reply back to the main thread through a Handler. The
 * spinners and the name field are filled from the same preferences, and every spinner pick is
 * written straight back, so the next launch restores it.
 */
package com.dalvozo.signeng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends Activity {
	/**
	 * Filled from preferences in onCreate and shown in the name field.
	 */
	private String username = "";
	/**
	 * Only the selected position is saved, under tId, so reordering or removing entries changes
	 * what a stored choice points to.
	 */
	public static final String[] t = { "Elegant sign", "Art sign", "Business sign", "Curlicue sign","Siamese sign", "Anti-body sign", "Comic sign",  
									"Pavane", "Scrawn", "RoughBrush", "Pepper",  
									"SkidoosD", "Forte", "NakedChichs", "YeGenYou", "Cursive"}; 
	/**
	 * Position 0 is the automatic random choice, and the chosen index is saved under bgId.
	 */
	public static final String[] bg = { "Random background (Auto)", "Flip books","Sheung Shui Landscape","Butterflies","Blue Sunshine","Landscape mood","Classical pattern",
			"Blue sea","A leaf","Violin","Candy Coffee","Windmill views","Rainbow","Cherry blossoms","Meadow","Chrysanthemum","Seaside beach",
			"Elegant lotus","Sailing","Music beat","Red clouds","Simple bamboo","Glass flowers","Cute Little Pig","Ponds views","Notepad",
			"Afternoon little fresh","Soak up the sun","Small goldfish aquarium","Warm Rose","Beautiful snow","Ink Painting","Cute kitty cat","Plum poetic",
			"Lotus flowers in the sunshine","Blue sea beach","Spring","Four Seasons plates"}; 
	public static final String[] color = { "Random Color (Auto)","Red","Yellow","White","Green","Peony Red","Blue","Orange","Pink","Black","Brown","Gold","Gray","Cyan","Purple"};
	/**
	 * Matches color by index, with each entry holding red, green and blue values from 0 to 255
	 * separated by '|'. For example, Red at index 1 maps to 255|0|0. Both arrays have 15 entries
	 * and must keep the same order.
	 */
	public static final String[] colorCode = { "0|0|0","255|0|0","255|255|0","255|255|255","0|255|0","255|0|255","0|0|255","255|160|0","255|192|203","0|0|0","165|42|42","255|215|0","128|128|128","0|255|255","128|0|128" }; 
	/**
	 * Indexes into t, bg and color, restored from preferences in onCreate.
	 */
	private int typeId = 0;
	private int bgId = 0;
	private int colorId = 0;
	private Spinner spinnerType;
	private Spinner spinnerBg;
	private Spinner spinnerColor;
	private ArrayAdapter<String> adapterType;
	private ArrayAdapter<String> adapterBg;
	private ArrayAdapter<String> adapterColor;
	/**
	 * One preferences file is shared by onCreate, the name button and the spinner listeners. Every
	 * write uses commit, which saves before returning.
	 */
	private SharedPreferences userInfo;
	
	private UpdateManager mUpdateManager;
	
	private Thread mThread;
	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; // Admob ID
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	
	/**
	 * Returns whether the active network reports itself available, and false when there is no
	 * active network at all. When isNeedToCheck is true and there is no connection, it also shows
	 * a dialog whose OK button opens the system settings. The method returns at once without
	 * waiting for the user's answer.
	 */
	private boolean JudgeNetWorkStatus(boolean isNeedToCheck) {
		boolean hasConnected = false;
		ConnectivityManager mConMan =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConMan.getActiveNetworkInfo() != null) {
			hasConnected = mConMan.getActiveNetworkInfo().isAvailable();
		}
		if (!hasConnected && isNeedToCheck) {  
			new AlertDialog.Builder(MainActivity.this)   
			.setTitle("Network Settings")
			.setMessage("Network connection is unavailable, immediately set up?")
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							startActivity(intent);
						}
					}).setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int who) {
							dialog.cancel();
						}
					}).show();
		}
		return hasConnected;
	}
	
	/**
	 * The layout must be set before findViewById can find the banner container, the spinners and
	 * the name field. userInfo must also be opened before the update block and the spinner setup
	 * read from it.
	 */
	@SuppressLint("HandlerLeak") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		//ads 
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adView = new AdView(this);
		adView.setAdUnitId(AD_UNIT_ID);
		adView.setAdSize(AdSize.LARGE_BANNER);
		LinearLayout layout = findViewById(R.id.admob_banner_1);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		userInfo = getSharedPreferences("user_info_xz", MODE_PRIVATE); 
		String firstTime = userInfo.getString("firsttime","");
		// getString returns the empty default only when the key was never written, so this branch
		// runs on the first launch alone. After that, the same first-launch time in milliseconds
		// is reused.
		if(firstTime.equals("")){
			// remember the time of the first launch
			firstTime = String.valueOf(System.currentTimeMillis()); 
			userInfo.edit().putString("firsttime", firstTime).commit();
		}
		String thisTime = String.valueOf(System.currentTimeMillis()); 
		// Passing true shows the settings dialog when offline, and in that case the whole update
		// check is skipped for this launch.
		boolean hasConnected = JudgeNetWorkStatus(true);
		if(hasConnected) {
			mUpdateManager = new UpdateManager(MainActivity.this);

			String update_tip_time = userInfo.getString("update_tip_time","");
			if(update_tip_time.equals("")){
				update_tip_time = String.valueOf(System.currentTimeMillis());
				userInfo.edit().putString("update_tip_time", update_tip_time).commit();
			}
	        int apiVersion = mUpdateManager.getAppVersionCode(MainActivity.this);
	        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);// Android SDK level
			// The query carries both timestamps, the stored tip time, the app version code and the
			// SDK level; for example, version code 12 on SDK 30 gives
			// appversion=12&systemversion=30.
			mUpdateManager.versionUrlPath = "http://update-server.example/signen/update.php?firsttime="+firstTime+"&thistime="+thisTime+"&update_tip_time="+update_tip_time+"&appversion="+apiVersion+"&systemversion="+androidVersion;
			// Created on the main thread, so handleMessage runs there rather than on the worker
			// thread that sends the reply.
			Handler myHandler = new Handler() {

				public void handleMessage(Message msg) {

					switch (msg.what) {
					case MSG_SUCCESS:
						mUpdateManager.isHasNewVersion((String) msg.obj);
						break;
					default:
						break;
					}
				}
			};
			
			Runnable mRunnable = new Runnable() {
				@Override
				public void run() {
					String reply = mUpdateManager.GetUrlContent();
					// An empty reply sends no message, so no update handling happens.
					if (reply.length() != 0) {
						Message msg = myHandler.obtainMessage(MSG_SUCCESS,reply);
						msg.sendToTarget();
					}
				}
			};
			// mThread runs the update request off the main thread; creating and starting it only
			// once keeps a second onCreate from repeating it.
			if (mThread == null) {
				mThread = new Thread(mRunnable);
				mThread.start();
			}
		}

		// These keys match the ones the spinner listeners write, and the default 0 selects the
		// first entry of each list.
		typeId = userInfo.getInt("tId", 0); 
		bgId = userInfo.getInt("bgId", 0);
		colorId = userInfo.getInt("colorId", 0);

		spinnerType = findViewById(R.id.typeSpinner);  		
		adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, t); 
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		spinnerType.setAdapter(adapterType);
		spinnerType.setSelection(typeId,true);
		spinnerType.setOnItemSelectedListener(new SpinnerTypeSelectedListener());  
		spinnerType.setVisibility(View.VISIBLE);

		spinnerBg = findViewById(R.id.bgSpinner);  
		adapterBg = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,bg);
		adapterBg.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		spinnerBg.setAdapter(adapterBg);
		spinnerBg.setSelection(bgId,true);
		spinnerBg.setOnItemSelectedListener(new SpinnerBgSelectedListener());  
		spinnerBg.setVisibility(View.VISIBLE);

		spinnerColor = findViewById(R.id.colorSpinner); 
		adapterColor = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, color);
		adapterColor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		spinnerColor.setAdapter(adapterColor);
		spinnerColor.setSelection(colorId,true);
		spinnerColor.setOnItemSelectedListener(new SpinnerColorSelectedListener());  
		spinnerColor.setVisibility(View.VISIBLE);
		
		// Get reference to EditText
		final TextView name_text = findViewById(R.id.name_text);
		final ImageButton signButton = findViewById(R.id.sign_bt);
		// Only the icon's intrinsic width is used, to size the clear-tap area in the touch
		// listener below.
		final Drawable del = getResources().getDrawable(R.drawable.search_cancel);

		username = userInfo.getString("username","");
		name_text.setText(username);

		signButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = name_text.getText().toString();
				// The checks stop at the first failure: empty, then length 2 to 35, then letters
				// and whitespace only. For example, A fails the length check and Jo3 fails the
				// letter check.
				if("".equals(name)){
					Toast.makeText(MainActivity.this, "Please enter your name", Toast.LENGTH_SHORT).show();
				}else if(name.length()<2 || name.length()> 35){
					Toast.makeText(MainActivity.this, "Your name must be 2 to 35 characters", Toast.LENGTH_SHORT).show();
				}else if(!name.matches("^[a-zA-Z\\s]+$")){
					Toast.makeText(MainActivity.this, "Please enter your english name", Toast.LENGTH_SHORT).show();
				}else{
					// The name is saved before the sign screen starts, and finish then removes
					// this screen from the back stack.
					userInfo.edit().putString("username", name_text.getText().toString()).commit();
					
					Intent signIntent = new Intent();
					signIntent.setClass(MainActivity.this, ShowSignActivity.class);
					MainActivity.this.startActivity(signIntent);
					MainActivity.this.finish();
				}
			}
		});

		// tapping the clear icon at the right edge empties the field
		name_text.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				//是否点击操作标记
				boolean isTouched = (event.getAction() == MotionEvent.ACTION_UP)&&(x > (name_text.getWidth() - name_text.getPaddingRight() - del.getIntrinsicWidth()));
				if(isTouched){
					name_text.setText("");
				}
				// Returning false leaves the event unconsumed, so the field's own touch handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * Back is consumed by returning true, so the activity closes only through the dialog's Quit
	 * button; other keys go to the default handling.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {  
            new AlertDialog.Builder(this).setTitle("Quit Now ?").setNeutralButton("Cancle", new DialogInterface.OnClickListener() {  
                public void onClick( DialogInterface dialog , int i) {}  
            }).setPositiveButton("Quit", new DialogInterface.OnClickListener() {  
                public void onClick( DialogInterface dialog , int i) { 
                	
                    finish();  
                }  
            }).show();  
            return true;
        }  
        return super.onKeyDown(keyCode, event);  
    }  
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one onOptionsItemSelected finishes on.
		menu.add(0,0,0,"Quit");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		// Handle item selection
		switch (item.getItemId()) {
		case 0: finish(); break;
		case 1: break;
		// Unknown ids return false so other handlers may process the item.
		default: return false;
		}
		return true;
	}
	
	//Spinner
	class SpinnerTypeSelectedListener implements AdapterView.OnItemSelectedListener {  
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
			Log.e("Main---", position + "---" + t[position] + "---" + id);
			// This position is read back as typeId on the next onCreate.
			userInfo.edit().putInt("tId", position).commit();
		}  
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}  
	}

	class SpinnerBgSelectedListener implements AdapterView.OnItemSelectedListener {  
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
			Log.e("Main---", position + "---" + bg[position] + "---" + id);
			userInfo.edit().putInt("bgId", position).commit();
		}  
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}  
	}
	
	class SpinnerColorSelectedListener implements AdapterView.OnItemSelectedListener {  
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
			Log.e("Main---", position + "---" + color[position] + "---" + id);
			userInfo.edit().putInt("colorId", position).commit();
		}  
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}  
	}
	
	/**
	 * Any exception yields 0 and any code at or below 0 becomes 0, so the result is never
	 * negative.
	 */
	public static int getAppVersionCode(Context context){
        int versionCode=0;
        try {
        	//获取软件版本号，对应AndroidManifest.xml下android:versionCode
        	PackageManager packageManager = context.getPackageManager();
        	PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);  
        	versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        	versionCode=0;
        }
        if (versionCode <= 0) { versionCode=0; }
        return versionCode;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
	}

	@Override
	public void onPause() {
		// The banner is paused before the activity's own pause processing.
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The banner is destroyed before the activity tears down.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
}
