/*
 * Lets the user toggle three Adas options held as one 3-bit value, and sends the chosen value to
 * the device over MainProtocol when Back is pressed. onCreate reads the starting value from the
 * config Parcelable in the launching Intent and checks the boxes to match. onCheckedChanged
 * rebuilds the value from all three boxes into the static mSelectedOpt. When the static onReceive
 * is given command 41080 with a non-negative result, it copies that value into the shared static
 * mConfig. Pressing Home while this screen is shown ends the whole app through QuitApp.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.HomeWatcher;
import com.alrilia.MainActivity;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;

import java.io.IOException;

public class ActivityAdas extends Activity implements CompoundButton.OnCheckedChangeListener{
	private TextView text_adas;	
	public String[] SettingListName;
	private static Context mContext;
	private int mMunuPostion;
	private static CNSConfig mConfig;
	/**
	 * Static and cleared on the first QuitApp call, so the shutdown sequence runs at most once per
	 * process however many times Home is pressed.
	 */
	static boolean bQuitAppFirst = true;
	public static final String FILE_NAME = "pref";
	private static int mSelectedOpt;

    private int optPos;
	private static ListView mListView;
	private static ProgressDialog mProgressDialog;
	private Handler mHandler;
	private Toast mToast = null;
	private LinearLayout mBottomLinearLayout;
	static WifiManager wifiManager;
	HomeWatcher mHomeWatcher;
	
	/**
	 * Only the first call does anything. It sends command 41022 with index 0, then one second
	 * later closes the shared socket and streams, turns Wi-Fi off if it is on, and kills the
	 * process. new Handler() binds to the calling thread's Looper, so this must be called from a
	 * thread that has one, such as the main thread.
	 */
	static void QuitApp(){
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);
		if (bQuitAppFirst == false) {
			return;
		} else {
			bQuitAppFirst = false;
		}
		MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
		index.setIndex(0);
		MainProtocol.send(41022, index.getBytes(), -1);
		// Close the connection and turn off Wi-Fi before killing the process
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// An IOException from any close skips the remaining closes. Wi-Fi is still
				// switched off and the process is still killed, because those steps sit outside
				// the try.
				try {
					if (MainProtocol.mSock != null) {
						MainProtocol.mSock.close();
						MainProtocol.mSock = null;
					}
					if (MainProtocol.m_in_stream != null) {
						MainProtocol.m_in_stream.close();
						MainProtocol.m_in_stream = null;
					}
					if (MainProtocol.m_out_stream != null) {
						MainProtocol.m_out_stream.close();
						MainProtocol.m_out_stream = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (wifiManager != null && wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	 ImageView container1;	

    //这是Adas
	private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    
   
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_adas);
		
		// Static; displayInfoToast uses it to build its Toast.
		mContext = this;
		
		SharedPreferences settings = getSharedPreferences(FILE_NAME, MODE_PRIVATE);
		settings.edit();
       
		Intent intent = getIntent();
		mMunuPostion = intent.getIntExtra("draviria.e350w.menu.position", 0);
		// The caller must pass this Parcelable: the next line reads mConfig.uAdas, so a missing
		// extra stops onCreate with a NullPointerException.
		mConfig = intent.getParcelableExtra("draviria.e350w.config");
		Logger.e("Wanjae CREATE mConfig.uAdas:  "  + mConfig.uAdas);
        // Until a box is changed, this is the value Back sends, the same one that arrived in the
        // config.
        mSelectedOpt = mConfig.uAdas;	
		SettingListName = getResources().getStringArray(R.array.setting_list);
		
		//这是Adas
		cb1 = (CheckBox)findViewById(R.id.checkBox1);
        cb2 = (CheckBox)findViewById(R.id.checkBox2);
	    cb3 = (CheckBox)findViewById(R.id.checkBox3);
	    
	    settings.getBoolean("cb1", false);
	    settings.getBoolean("cb2", false);
	    settings.getBoolean("cb3", false);

        Logger.e("Wanjae OnCreate mConfig.uAdas: " + mConfig.uAdas);
        Logger.e("Wanjae OnCreate mConfig mSelectedOpt: " + mSelectedOpt);
	
        // Each checkbox maps to one bit of the ADAS option value
        if(mSelectedOpt == 0x00){
			cb1.setChecked(false);
   		    cb2.setChecked(false);
   		    cb3.setChecked(false);
		}else if(mSelectedOpt == 0x01){
			cb1.setChecked(true);
   	 		cb2.setChecked(false);
   	 		cb3.setChecked(false);			
		}else if(mSelectedOpt == 0x02){
			cb1.setChecked(false);
   	 		cb2.setChecked(true);
   	 		cb3.setChecked(false);
		}else if(mSelectedOpt == 0x03){
			cb1.setChecked(true);
   	 		cb2.setChecked(true);
   	 		cb3.setChecked(false);			
		}else if(mSelectedOpt == 0x04){
			cb1.setChecked(false);
   	 		cb2.setChecked(false);
   	 		cb3.setChecked(true);			
		}else if(mSelectedOpt == 0x05){
			cb1.setChecked(true);
   	 		cb2.setChecked(false);
   	 		cb3.setChecked(true);
		}else if(mSelectedOpt == 0x06){
			cb1.setChecked(false);
   	 		cb2.setChecked(true);
   	 		cb3.setChecked(true);	
		}else if(mSelectedOpt == 0x07){
			cb1.setChecked(true);
   	 		cb2.setChecked(true);
   	 		cb3.setChecked(true);				
		}else if(mSelectedOpt < 0x00){
			cb1.setChecked(false);
   	 		cb2.setChecked(false);
   	 		cb3.setChecked(false);	
		}else{
			cb1.setChecked(false);
   	 		cb2.setChecked(false);
   	 		cb3.setChecked(false);	
		}				
	    
	    // Listeners are attached only after the initial states are set, so restoring the incoming
	    // value does not call onCheckedChanged.
	    cb1.setOnCheckedChangeListener(this);
	    cb2.setOnCheckedChangeListener(this);
	    cb3.setOnCheckedChangeListener(this);
		
		text_adas = (TextView) findViewById(R.id.maipage);
		// The title is the fifth entry of the setting_list string array.
		text_adas.setText(SettingListName[4]);
		// Themes 0 and 1 get their own title colour; any other themeNum keeps the colour from the
		// layout.
		if (MainActivity.themeNum == 0) {
			text_adas.setTextColor(Color.parseColor("#FF0000"));
	    }
        else if (MainActivity.themeNum == 1) {
		    text_adas.setTextColor(Color.parseColor("#E7B600"));
        }
		
		mHomeWatcher = new HomeWatcher(this); 
		// Both a short and a long Home press end the whole app, not just this screen.
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				ActivityAdas.QuitApp();
			}
			@Override
			public void onHomeLongPressed() {
				ActivityAdas.QuitApp();
			}
		});

		// QuitApp reads this static field; while it is still null, QuitApp skips the Wi-Fi step.
		wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
	
	//这是checkbox的响应函数
	@Override
	 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	  // The value is rebuilt from all three boxes rather than from buttonView and isChecked, so
	  // the result is the same whichever box changed. For example, cb2 and cb3 checked gives 2 + 4
	  // = 0x06.
	  if(!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked())
		  mSelectedOpt = 0x00;
	  else if(cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked())
		  mSelectedOpt = 0x01;
	  else if(!cb1.isChecked() && cb2.isChecked() && !cb3.isChecked())
		  mSelectedOpt = 0x02;
	  else if(cb1.isChecked() && cb2.isChecked() && !cb3.isChecked())
		  mSelectedOpt = 0x03;
	  else if(!cb1.isChecked() && !cb2.isChecked() && cb3.isChecked())
		  mSelectedOpt = 0x04;
	  else if(cb1.isChecked() && !cb2.isChecked() && cb3.isChecked())
		  mSelectedOpt = 0x05;
	  else if(!cb1.isChecked() && cb2.isChecked() && cb3.isChecked())
		  mSelectedOpt = 0x06;
	  else if(cb1.isChecked() && cb2.isChecked() && cb3.isChecked())
		  mSelectedOpt = 0x07;
      else
    	  mSelectedOpt = 0x00;
	  
	  Logger.e("Wanjae onCheckedChanged mSelectedOpt: " + mSelectedOpt);

	  Logger.e("Wanjae onCheckedChanged mConfig.Adas: " + mConfig.uAdas);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		// The Home watcher runs only while this screen is in the foreground: it is stopped here
		// and restarted in onResume.
		mHomeWatcher.stopWatch();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mHomeWatcher.startWatch();
	    super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		    Logger.e("Wanjae onKeyDown mSelectedOpt: " + mSelectedOpt);
			// The result carries mConfig as it stands now. Its uAdas holds the new selection only
			// if onReceive has already handled a non-negative 41080 reply.
			Intent mNewadas = new Intent();
			mNewadas.putExtra("draviria.e350w.config", mConfig);
			mNewadas.putExtra("draviria.e350w.enable", true);
			setResult(RESULT_OK, mNewadas);
		    MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
		    index.setIndex(mSelectedOpt);	
		    Logger.e("Wanjae onCheckedChanged 11111 " );
		    Logger.e("Wanjae mSelectedOpt: " + mSelectedOpt);
		    MainProtocol.send(41079, index.getBytes(), 3);
		    Logger.e("Wanjae onCheckedChanged 22222 " );
		    // Pauses the main thread for 300 ms after the send, before the default Back handling
		    // below runs.
		    SystemClock.sleep(300);	
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			break;
		}
		// Every key, Back included, still reaches the default handling, so Back leaves this screen
		// after the send.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reuses one Toast, so a new message replaces the text of the toast already shown instead of
	 * queueing another.
	 */
	public void displayInfoToast(String message) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
		}
		
		mToast.show();
		return;
	}
	
	/**
	 * Static, so it works with the static mSelectedOpt and mConfig left by the last onCreate. Only
	 * command 41080 is handled: a negative result leaves mConfig.uAdas unchanged, otherwise it
	 * takes the current selection. Any other command is only logged.
	 */
	public static void onReceive(int cmdId, byte[] buffer) {
		Logger.e("Wanjae ActivityAdas onReceive 111");
		MainProtocol.CNSResult result = new MainProtocol.CNSResult(buffer);
        Log.d("mhhan", "#### onReceive cmd = " + cmdId + " result = " + result.getResult() + " ####");
		
        Logger.e("Wanjae ActivityAdas onReceive 222");
		switch (cmdId) {
			case 41080:
				if (result.getResult() < 0) {
                    Logger.e("Wanjae_Adas mSelectedOpt 11 : " + mSelectedOpt);
				} else {	
                    Logger.e("Wanjae_Adas mSelectedOpt 22 : " + mSelectedOpt);
					mConfig.uAdas = mSelectedOpt;
					Logger.e("Wanjae_Adas mConfig.uAdas 33: " + mSelectedOpt);
				}
				break;
			default:
				Log.d("mhhan", "what????????");
				break;
		}
	}
}
