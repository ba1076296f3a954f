/*
 * Lets the user pick a date and time, range-checks it and sends it to the device through
 * MainProtocol, then shows the result in a one-button dialog. Confirm disables its button and
 * sends the time. The result comes back through the static onReceive, which hands a title and text
 * to displayAlertHandler, so displayInfoAlert runs on the main thread, re-enables confirm and
 * opens the dialog. Static fields (context, confirm button, dialog) tie these static callbacks to
 * the most recently created instance. A home press while the screen is visible runs QuitApp, which
 * closes the connection and ends the process.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.CustomDialog4;
import com.alrilia.HomeWatcher;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;

import java.io.IOException;

public class ActivityDateAndTime extends Activity {

	/**
	 * Lets QuitApp's shutdown run only once per process; this flag is separate from the same-named
	 * flags in the other screens.
	 */
	static boolean bQuitAppFirst = true;
	static WifiManager wifiManager;
	
	private static CustomDialog4 mCustomDialog4;
	private DatePicker mDatePickerDate;
	private TimePicker mTimePickerTime;
	private Button mButtonCancel;
	private static Button mButtonConfirm;
	private static Context mContext;
	HomeWatcher mHomeWatcher;
	
	/**
	 * Bound to the main looper so alerts raised from onReceive touch the dialog and button on the
	 * UI thread; msg.obj must be a String array holding the title, then the message.
	 */
	final static Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String[] stringArray = (String[])msg.obj;
		    displayInfoAlert(stringArray[0], stringArray[1]);
		}
	};
	
	
	/**
	 * Sends command 41022 with index 0. After 1000 ms it closes and nulls MainProtocol's socket
	 * and streams, turns Wi-Fi off if it is on, and kills the process. An IOException from one
	 * close skips the closes after it, but the Wi-Fi step and the kill still run.
	 */
	static void QuitApp()
	{
		Logger.e("QuitApp bFirst: " + bQuitAppFirst) ;
		if (!bQuitAppFirst)
			return ; 
		else
			bQuitAppFirst = false ; 
			
		MainProtocol.CNSSimpleIndex qtItem = new MainProtocol.CNSSimpleIndex() ;
		qtItem.setIndex(0);		
		MainProtocol.send(41022, qtItem.getBytes(), -1);
		
		Handler handler = new Handler() ;
		handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	try {
			        	if (MainProtocol.mSock != null)
			        	{
			        		MainProtocol.mSock.close();
			        		MainProtocol.mSock = null;
			        	}
			        	
			        	
			        	if (MainProtocol.m_in_stream != null)
			        	{
			        		MainProtocol.m_in_stream.close();
			        		MainProtocol.m_in_stream = null ; 
			        	}
			        	
			        	if (MainProtocol.m_out_stream != null)
			        	{
			        		MainProtocol.m_out_stream.close();
			        		MainProtocol.m_out_stream = null ; 
			        	}
		        	} catch (IOException  e) {
		        		e.printStackTrace();
		        	}
		        	        				        	
					if (wifiManager != null && wifiManager.isWifiEnabled())
					{						
						wifiManager.setWifiEnabled(false); //wifi disable
					}
		        		
		        	android.os.Process.killProcess(android.os.Process.myPid()) ;
		        } 
		     }, 1000); 					 
	}
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        setContentView(R.layout.activity_date_and_time);
        
        // Stored statically so that displayInfoAlert and onReceive, which have no instance, can
        // reach resources and build dialogs.
        mContext = this;
        mDatePickerDate = (DatePicker)findViewById(R.id.datepicker_date);
        mTimePickerTime = (TimePicker)findViewById(R.id.timepicker_time);
        mButtonCancel = (Button)findViewById(R.id.button_date_and_time_cancel);
        mButtonConfirm = (Button)findViewById(R.id.button_date_and_time_confirm);
        
        this.dateSet();
        
        mButtonCancel.setOnClickListener(mClickListener);
        mButtonConfirm.setOnClickListener(mClickListener);     
        
		mHomeWatcher = new HomeWatcher(this); 
		mHomeWatcher.setOnHomePressedListener( 
				new OnHomePressedListener() { 
				@Override public void onHomePressed() 
				{

					QuitApp() ;

				} 
				@Override public void onHomeLongPressed() 
				{
					   
					QuitApp() ;
				} }); 
		
		
		// Set after the home listener is registered; QuitApp checks it for null before touching
		// Wi-Fi.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE) ;	        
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

		// Watching only between onResume and onPause means home presses trigger QuitApp only while
		// this screen is visible.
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
	
    public void dateSet() {
	 }
   
    
    public static void displayInfoAlert(String title, String message) {
    	// Each alert ends a try (a rejected date, a failed send or the reply), so confirm works again.
    	mButtonConfirm.setEnabled(true);
    	complete_popup(title, message, mContext.getResources().getString(R.string.action_confirm)) ;
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_date_and_time_cancel:
				Logger.d("#### " + getClass().getName() + "::onClick    cancel clicked!! ####");
				finish();
				break;
			case R.id.button_date_and_time_confirm:
				Logger.d("#### " + getClass().getName() + "::onClick    confirm clicked!! ####");
								
				int yearTemp = mDatePickerDate.getYear() ;
				// DatePicker months are 0-based, so January (0) becomes 1 for the range check and
				// for the packet.
				int monthTemp = mDatePickerDate.getMonth() + 1 ;
				int dayTemp = mDatePickerDate.getDayOfMonth() ;
				
				int hourTemp = mTimePickerTime.getHour() ;
				int minuteTemp = mTimePickerTime.getMinute() ;
				
				// Accepted years run from 2014 to 2037, and each other field must lie in its
				// calendar or clock range. Example: a picked year of 2040 fails here, shows the
				// error alert and returns without sending anything.
				if ((yearTemp > 2037 ) || (yearTemp < 2014) ||
				    (monthTemp > 12) || (monthTemp < 1) ||
				    (dayTemp > 31) || (dayTemp < 1) ||
				    (hourTemp > 23) || (hourTemp < 0) ||
				    (minuteTemp > 59) || (minuteTemp < 0)					
					)
				{
					Log.d("devlog", "get time failed") ;
					displayInfoAlert(getResources().getString(R.string.setting_date_and_time_title), getResources().getString(R.string.setting_date_and_time_error));
					return;
				}
				// Stays disabled until an alert re-enables it, so a second tap cannot send again
				// while a result is pending.
				mButtonConfirm.setEnabled(false);
				
				MainProtocol.CNSTime cnstimeTemp = new MainProtocol.CNSTime() ;
				cnstimeTemp.setYear(yearTemp) ;
				cnstimeTemp.setMonth(monthTemp) ; /* 1 ~ 12 */
				cnstimeTemp.setDay(dayTemp) ;
				cnstimeTemp.setHour(hourTemp) ;
				cnstimeTemp.setMinute(minuteTemp) ;
				Logger.d("#### " + mDatePickerDate.getYear() + "/" + (mDatePickerDate.getMonth()+1) + "/" + mDatePickerDate.getDayOfMonth() + " " + mTimePickerTime.getHour() + ":" + mTimePickerTime.getMinute() + " ####");
				// A negative return is treated as a failure and shows the error alert, which
				// re-enables confirm.
				int ret1 = MainProtocol.send(40977, cnstimeTemp.getBytes(), 5) ;
				if (ret1 < 0) {	
					displayInfoAlert(getResources().getString(R.string.setting_date_and_time_title), getResources().getString(R.string.setting_date_and_time_error));
				}
				break;
			default:
				Logger.d("what????????");
				break;
			}
		}
	};	
		
    /**
     * Handles only message 40978 and parses its payload as a CNSResult. A negative result picks
     * the error text; any other value picks the completion text. Both go through
     * displayAlertHandler rather than a direct call, so the UI work lands on the main thread.
     * Other message ids are only logged.
     */
    public static void onReceive(int msgId, byte[] value) 
    {       
    	Logger.d("#### onReceive cmd = " + msgId + " ####");   	
		switch(msgId){			
		case 40978:	
			MainProtocol.CNSResult cnsResult = new MainProtocol.CNSResult(value);
			int result = cnsResult.getResult();
			if (result < 0) {				
				String[] stringArray = {mContext.getResources().getString(R.string.setting_date_and_time_title), mContext.getResources().getString(R.string.setting_date_and_time_error)};
				
				Message messageTemp = displayAlertHandler.obtainMessage();
				messageTemp.obj = stringArray;
				displayAlertHandler.sendMessage(messageTemp);
				
			} else {				
				String[] stringArray = {mContext.getResources().getString(R.string.setting_date_and_time_title), mContext.getResources().getString(R.string.setting_date_and_time_conplete)};
				
				Message messageTemp = displayAlertHandler.obtainMessage();
				messageTemp.obj = stringArray;
				displayAlertHandler.sendMessage(messageTemp);
			}
			break;
		
		}			
	}	
    
    /**
     * Builds a new one-button dialog on mContext on each call and keeps it in mCustomDialog4,
     * where the button listener finds it to dismiss it.
     */
    private static void complete_popup(String title, String content , String button_message) { 
		
	    mCustomDialog4 = new CustomDialog4(mContext, 
	    		title, 
	    		content,
	    		button_message, 

	    		downloadcomplete_popup_leftListener
	    		);
	    
	    mCustomDialog4.show(); 
	    Logger.e("Tester MainFreeView") ;
	    
	} 
    
    
	private static View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Tester leftListener 11") ;
			if( mCustomDialog4!= null ) {
				mCustomDialog4.dismiss();
			}
		}
	};


}
