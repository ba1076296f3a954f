/*
 * Shows a single-choice list of options for one settings menu and sends the picked index to the
 * connected device through MainProtocol. The menu is chosen by the position passed in the
 * launching intent. onCreate builds the rows from ActivitySetting.settingDefs.SETTING_ROW. A click
 * disables the list and sends a command for that menu. onReceive, called with the device reply,
 * re-enables the list through a main-looper handler, shows a dialog on failure and refreshes the
 * rows on success. Static fields hold the context, list, adapter and chosen option so the static
 * reply path and handlers reach the latest instance; replies 40883 and 40962 start the reboot
 * handler, which restarts the app after 45 seconds.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.CustomDialog2;
import com.alrilia.CustomDialog4;
import com.alrilia.HomeWatcher;
import com.alrilia.MainActivity;
import com.alrilia.MainFreeView;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;

import java.io.IOException;
import java.util.ArrayList;

public class ActivitySelect extends Activity {
	/**
	 * Set in onCreate to the newest instance. The static handlers, onReceive and the dialog
	 * helpers read resources and build dialogs from it, so they need onCreate to have run first.
	 */
	private static Context mContext;
	/**
	 * Static so the static handlers and displayInfoAlert can re-enable the list once a reply or an
	 * error arrives.
	 */
	private static ListView mListView;
	private TextView text_selectTitle;
	
	/**
	 * Static so listUpdateHandler can call notifyDataSetChanged from the reply path; onKeyDown
	 * also reads its enable flag.
	 */
	private static SettingSelectAdapter mSettingSelectAdapter;
	private ArrayList<SettingSelectItem> mAlSettingSelectList;
	private static ProgressDialog mProgressDialog;
	/**
	 * Row index from the last click, kept static so onReceive can copy it into
	 * MainFreeView.ledsetting after a successful 40893 reply; menu 33 also stores it as the theme
	 * number.
	 */
	private static int mSelectedOpt;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Row index saved by displayRecorderQualityAlert and sent later by the quality dialog's left
	 * button.
	 */
	private int mQualityAlertpos;
	private String m_msgTitleRecordQuality;
	private CustomDialog2 mCustomDialog2;
	private static CustomDialog4 mCustomDialog4;
	
	/**
	 * Loaded from R.array.setting_list in onCreate and indexed by menu position in isChecked to
	 * title the screen, so it needs an entry for each menu position that isChecked titles.
	 */
	public String[] SettingListName;
	
	/**
	 * Menu position from the intent extra, 0 when absent. It picks the rows, is passed to the
	 * adapter as menuPos, and selects the command branch in the click listener.
	 */
	private int mMunuPostion;
	
	private Handler mHandler;
	
	HomeWatcher mHomeWatcher;

    private Toast mToast = null;
	
	public static ActivitySelect activity;
	
	/**
	 * Set in onCreate; QuitApp uses it to turn Wi-Fi off when it is on.
	 */
	static WifiManager wifiManager;	

    /**
     * One list row. getSettingListItems fills only its title, so nIndex stays 0 for every row it
     * builds.
     */
    public class SettingSelectItem {
    	public void setIndex(int nIndex){this.nIndex = nIndex;}
    	public int getIndex(){return nIndex;}
    	private int nIndex;
    	public void setTitle(String strTitle){this.strTitle = strTitle;}
    	public String getTitle(){return strTitle;}
    	private String strTitle;
    }
    
	/**
	 * Draws each row title in white and shows the check image only where isChecked returns true.
	 * mEnable decides whether a click sends a command, and onKeyDown returns it to the caller on
	 * Back.
	 */
	public class SettingSelectAdapter extends BaseAdapter {
		private Context context;
	    private ArrayList<SettingSelectItem> item;
	    public class ViewHolder {
	        TextView tvTitle;
	        ImageView ivCheck;
	     }
	    
	    private boolean mEnable;
		private int menuPos;

	    /**
	     * menuPos is fixed here for the adapter's life and decides which branch of isChecked runs;
	     * enable starts true from onCreate.
	     */
	    public SettingSelectAdapter(Context context, ArrayList<SettingSelectItem> item, int menuPos, boolean enable) {
	        this.context = context;
	        this.item = item;
	        this.menuPos = menuPos;
	        this.mEnable = enable;
	    }
	    
		@Override
		public int getCount() {
			return item.size();
		}

		/**
		 * getItem returns null and getItemId returns 0, so rows are told apart only by position
		 * against the item list.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("jrowe", "#### "+this.getClass().getName()+"::getView ####");
			Log.d("jrowe", "#### "+position+"::getView position");
			final ViewHolder holder;
	        if (convertView == null) {
	            convertView = LayoutInflater.from(this.context).inflate(R.layout.setting_select_item, parent, false);
	        }
	        holder = new ViewHolder();
	        holder.tvTitle = (TextView)convertView.findViewById(R.id.textViewTitle);
	        holder.ivCheck = (ImageView)convertView.findViewById(R.id.imageViewNavigationAccept);
	        holder.tvTitle.setText(item.get(position).getTitle());

	        holder.tvTitle.setTextColor(0xffffffff);
	        if (isChecked(position))
		        holder.ivCheck.setVisibility(View.VISIBLE);
	        else
		        holder.ivCheck.setVisibility(View.GONE);
			return convertView;
		}
		
		public void setEnable(boolean enable) {this.mEnable = enable;}
		public boolean getEnable() {return mEnable;}
		
		/**
		 * Only swaps the list reference. The caller must still call notifyDataSetChanged before
		 * the ListView shows the new rows.
		 */
		public void invalidateAdapterItems(ArrayList<SettingSelectItem> items) 
		{
			this.item = items;
		}
		/**
		 * Besides answering, this sets the screen title text_selectTitle to
		 * SettingListName[menuPos] each time a row draws. Only menu 4 can return true, when pos
		 * equals MainFreeView.ledsetting. Every other listed case runs through the cases below it
		 * into default and ends at return false. For example, menuPos 12 sets the title several
		 * times and shows no check mark. Menus not listed, such as 5, leave the title unchanged.
		 */
		public boolean isChecked(int pos) {
			
			// Set Selected value 설정값 
			Log.d("jrowe"," isChecked func pos  "+pos);
			Log.d("jrowe"," isChecked menuPos  "+menuPos);
			
		   	// The two branches differ only in menu 6. The else branch, taken for VER_CHECK 9, 13,
		   	// 20, 21, 14, 16 or 19, also titles and logs menu 6.
		   	if (MainProtocol.VER_CHECK != 9 &&
		   		MainProtocol.VER_CHECK != 13 &&
		   		MainProtocol.VER_CHECK != 20 &&
		   		MainProtocol.VER_CHECK != 21 &&
		   		MainProtocol.VER_CHECK != 14 &&
				MainProtocol.VER_CHECK != 16 &&
				MainProtocol.VER_CHECK != 19) 
			{ 
		   		switch (this.menuPos)
		   		{

					case 4:
						text_selectTitle.setText(SettingListName[menuPos]);
						// The check mark follows MainFreeView.ledsetting, which onReceive updates
						// only after a successful 40893 reply. A click alone does not move it.
						return pos == MainFreeView.ledsetting;
						
			        case 7:
			        case 8:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 9:
					case 10:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 11:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 12:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 13:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 14:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 15:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 16:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 18:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 19:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 20:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 21:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 22:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 23:
					case 24:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 25:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 26:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 28:
					case 33:
						Log.d("jrowe","33 isChecked position "+pos) ;
			        	text_selectTitle.setText(SettingListName[menuPos]);
					default:
						Log.d("jrowe","what????????");
		   			break;
		   		}
		   	}
			else
			{ 
		   		switch (this.menuPos)
		   		{

		   			case 4:
						text_selectTitle.setText(SettingListName[menuPos]);
		   				return pos == MainFreeView.ledsetting;
					case 6:
					   	Logger.e("확인5");
						Logger.e("Dorin NAT_CMD_SET_SMART_DETECT name " + menuPos + SettingListName[menuPos]);
						text_selectTitle.setText(SettingListName[menuPos]);
						Log.d("jrowe","6 isChecked position "+pos) ;
			        case 7:
			        case 8:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 9:
					case 10:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 11:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 12:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 13:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 14:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 15:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 16:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 18:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 19:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 20:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 21:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 22:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 23:
					case 24:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 25:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 26:
			        	text_selectTitle.setText(SettingListName[menuPos]);
					case 28:
					case 33:
			        	Log.d("jrowe","33 isChecked position "+pos) ;
			        	text_selectTitle.setText(SettingListName[menuPos]);
					default:
						Log.d("jrowe","what????????");
		   				break;
		   		}
		   	}	
		    return false;
		    
		}
	
	}	// End of Adapter
	
    /**
     * Runs at most once per process, guarded by bQuitAppFirst. It sends 41022 with index 0. One
     * second later it closes the socket and both streams, turns Wi-Fi off if it is on, and kills
     * the process.
     */
    static void QuitApp()
    {
    	Logger.e("QuitApp bFirst: " + bQuitAppFirst);
    	// A second home press while the delayed shutdown is pending returns here, so the command
    	// is not sent twice.
    	if(!bQuitAppFirst) return;
    	bQuitAppFirst = false;
    	
    	MainProtocol.CNSSimpleIndex simpleIndex = new MainProtocol.CNSSimpleIndex();
    	simpleIndex.setIndex(0);
        MainProtocol.send(41022, simpleIndex.getBytes(), -1);
        
    	new Handler().postDelayed(new Runnable() 
    	{
            public void run() 
            {
                // An IOException from one close skips the closes after it. The Wi-Fi step and the
                // process kill still run because they follow the catch.
                try {
        		    if (MainProtocol.mSock != null)
        		    {	
        		    	MainProtocol.mSock.close();
        		    	MainProtocol.mSock = null;
        		    }
        		    if (MainProtocol.m_in_stream != null)
        		    {	
        		    	MainProtocol.m_in_stream.close();
        		    	MainProtocol.m_in_stream = null;
        		    }        		    
        		    if (MainProtocol.m_out_stream != null)
        		    {	
        		    	MainProtocol.m_out_stream.close();
        		    	MainProtocol.m_out_stream = null;
        		    }        		    
				} catch (IOException e) {
					e.printStackTrace();
				}
                if(wifiManager!=null){
                    if(wifiManager.isWifiEnabled()){
                        wifiManager.setWifiEnabled(false);
                    }
                }
    			android.os.Process.killProcess(android.os.Process.myPid());
            }
    	}, 1000);
    }	
	
	/**
	 * Static, so it stays false for the rest of the process once QuitApp has run.
	 */
	static boolean bQuitAppFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);    
		
		setContentView(R.layout.activity_select);
        mContext = this;
		activity = this;
        
        Intent intent = getIntent();
        mMunuPostion = intent.getIntExtra("draviria.e350w.menu.position", 0);
        
		mListView = (ListView)findViewById(R.id.setting_select_listview);
        // The rows must exist before the adapter is built, since getCount reads this list
        // directly.
        mAlSettingSelectList = getSettingListItems(mMunuPostion);
        
		mSettingSelectAdapter = new SettingSelectAdapter(this,  mAlSettingSelectList, mMunuPostion, true);
		mListView.setAdapter(mSettingSelectAdapter);
		mListView.setOnItemClickListener(ibSettingSelectClickListener);

		// Loaded after the adapter is attached; getView reaches it through isChecked when rows
		// draw.
		SettingListName = getResources().getStringArray(R.array.setting_list);

		// Clears MainFreeView.UnExtVolt each time this screen is created.
		MainFreeView.UnExtVolt = 0;
		
		text_selectTitle = (TextView)findViewById(R.id.maipage);
		text_selectTitle.setTextColor(Color.parseColor("#E7B600"));
		
		mHomeWatcher = new HomeWatcher(this);
		// A home press or a long press both end the whole app through QuitApp, not just this
		// screen.
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			
			@Override
			public void onHomePressed() {
				QuitApp();
			}
			
			
			@Override
			public void onHomeLongPressed() {
				QuitApp();
			}
		});
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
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
		// The watcher is stopped on pause and started on resume, so home presses are handled only
		// while this screen is in the foreground.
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
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{		
		// On Back, the adapter's enable flag is returned as a result extra. It is false if a send
		// failed here, so the caller can tell. The super call then does the default Back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
			Intent intent = new Intent();
	        intent.putExtra("draviria.e350w.enable", mSettingSelectAdapter.getEnable());
	        setResult(RESULT_OK, intent);
	    }
		
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Keeps a single Toast and only replaces its text, so quick repeated messages update one toast
	 * rather than queuing several.
	 */
	public void displayInfoToast(String message) {
		if (null == mToast)
				mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
		else
			mToast.setText(message);
		mToast.show();
	}	
	/**
	 * Static so the main-looper handlers and the reply path can call it. It re-enables the list
	 * first, so the list becomes usable again after any error alert.
	 */
	public static void displayInfoAlert(String msgTitle, String msgInfo) {
		
		mListView.setEnabled(true);	
		String btnOk =  mContext.getResources().getString(R.string.action_confirm);
		complete_popup(msgTitle , msgInfo, btnOk);

	}
	/**
	 * Saves optPos and the title for the quality dialog's left button, then recordquality_btn
	 * builds and shows the dialog.
	 */
	public void displayRecorderQualityAlert(int optPos) {
		
		String msgTitle = getResources().getString(R.string.setting_recorder_quality_title);
		String msgInfo = getResources().getString(R.string.setting_recorder_quality_info);
		String btnOk =  getResources().getString(R.string.action_confirm);
		String btnCancel =  getResources().getString(R.string.action_cancel);
		
		m_msgTitleRecordQuality = getResources().getString(R.string.setting_recorder_quality_title);
		mQualityAlertpos = optPos;
		recordquality_btn();
	}
	
	/**
	 * The dialog cannot be cancelled by Back, so the user must pick a button. Confirm sends 40882
	 * with optPos, whose reply 40883 in onReceive starts the reboot on success. Cancel re-enables
	 * the list.
	 */
	public void displayPartitionAlert(int optPos) {
		
		final String msgTitle = getResources().getString(R.string.setting_partition_title);
		String msgInfo = getResources().getString(R.string.setting_partition_info);
		String btnOk =  getResources().getString(R.string.action_confirm);
		String btnCancel =  getResources().getString(R.string.action_cancel);
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelect.mContext);
    	builder.setMessage(msgInfo).setCancelable(false).setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface arg0, int arg1) {
				MainProtocol.CNSSimpleIndex simpleIndex = new MainProtocol.CNSSimpleIndex();
				simpleIndex.setIndex(optPos);
                // A negative return means the send itself failed, so an alert is shown at once;
                // success is reported only later through onReceive.
                if(MainProtocol.send(40882, simpleIndex.getBytes(), 3) < 0) {
                	String msgSendFail = getResources().getString(R.string.setting_partition_error);
                	displayInfoAlert(msgTitle, msgSendFail);
                }
    		}
		}).setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int id) {
				mListView.setEnabled(true);
    			dialog.cancel();
    		}
		});
    	AlertDialog alert = builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher); // app icon
		alert.show();
	}

	
	/**
	 * Builds one row per string in SETTING_ROW[position]; a row of three strings gives three
	 * items. A position outside that array throws ArrayIndexOutOfBoundsException.
	 */
	public ArrayList<SettingSelectItem> getSettingListItems(int position) {
		ArrayList<SettingSelectItem> settingSelectList = new ArrayList<>();
		for(int i=0; i<ActivitySetting.settingDefs.SETTING_ROW[position].length; i++) {
			SettingSelectItem sSelSet = new SettingSelectItem();
			sSelSet.setTitle(ActivitySetting.settingDefs.SETTING_ROW[position][i]);
			settingSelectList.add(sSelSet);
		}
		return settingSelectList;	
	}
	
    /**
     * Posts to the main looper so onReceive, whatever thread calls it, can get the list redrawn on
     * the UI thread.
     */
    static final Handler listUpdateHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message m) {
    		mSettingSelectAdapter.notifyDataSetChanged();
        }
    };
    
    static final Handler listEnableHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message m) {
    		mListView.setEnabled(true);
        }
    };
    
    /**
     * Expects m.obj to be a String array holding the title at index 0 and the message at index 1.
     */
    static final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message m) {
        	String []msgs = (String [])m.obj;
        	displayInfoAlert(msgs[0], msgs[1]);
        }
    };
    
    /**
     * Reads MainProtocol.CMD_THEMA_CHANGE_ON into a local only and changes no state.
     */
    static public void onReceive_NonnetCmd() {
    	boolean bThemaChange = MainProtocol.CMD_THEMA_CHANGE_ON;
    }
    
    /**
     * Parses the reply bytes into a CNSResult, where a negative result marks an error. Every path
     * posts to the main-looper handlers instead of touching views directly. The reply numbers
     * handled here are each one above a request sent in this class, for example 40868 and 40869.
     */
    static public void onReceive(int command, byte[] bytes) { 
        MainProtocol.CNSResult in_cns_result = new MainProtocol.CNSResult(bytes);
    	String []msgs = null;
    	
    	Log.d("jrowe", "#### onReceive cmd = " + command + " result = " + in_cns_result.getResult() + " ####");
        Logger.e("그럼 여기는 언제 타는지");
		// The list is re-enabled for every reply, including command numbers this switch does not
		// handle.
		Message msg = listEnableHandler.obtainMessage();
	    listEnableHandler.sendMessage(msg);
	    
    	switch(command) {

    	// For these replies only failure needs handling here; success falls through to the list
    	// refresh after the switch.
    	case 40865:
    	case 40867:
    	case 40869:
    	case 40871:
    	case 40873:
    	case 40875:
    	case 40877:
    	case 40881:
    	case 40885:
    	case 40891:
    	case 40968:
    	case 40970:
    	case 40980:
    	case 40986:
    	case 41074:
    	case 41078:
			if(in_cns_result.getResult() < 0) {
				// getResult < 0 means error happen
                msgs = new String []{mContext.getResources().getString(R.string.setting_title), 
                        mContext.getResources().getString(R.string.setting_save_error)};
				msg = displayAlertHandler.obtainMessage();
				msg.obj = msgs;
                displayAlertHandler.sendMessage(msg);
			}
			break;

    	// A successful 40883 reply posts to the reboot handler.
    	case 40883:
    	{
			if(in_cns_result.getResult() < 0) {
				msgs = new String []{mContext.getResources().getString(R.string.setting_partition_title), 
                        mContext.getResources().getString(R.string.setting_partition_error)};
				msg = displayAlertHandler.obtainMessage();
				msg.obj = msgs;
                displayAlertHandler.sendMessage(msg);
			}
			else {
				msg = handler.obtainMessage();
                handler.sendMessage(msg);
			}
    	} 
			break;

		// Menu 4 sends 40892. For example, picking row 2 sets mSelectedOpt to 2; a 40893 reply
		// with a non-negative result copies 2 into ledsetting, and the refresh after the switch
		// moves the check mark to row 2.
		case 40893:
			if(in_cns_result.getResult() < 0) {
				// getResult < 0 means error happen
                msgs = new String []{mContext.getResources().getString(R.string.setting_title), 
                        mContext.getResources().getString(R.string.setting_save_error)};
				msg = displayAlertHandler.obtainMessage();
				msg.obj = msgs;
	            displayAlertHandler.sendMessage(msg);
			}
			else
			{
				MainFreeView.ledsetting = mSelectedOpt;
			}
			break;

    	// Reply to 40961 from the quality dialog; success starts the same reboot as 40883.
    	case 40962:
    	{
			if(in_cns_result.getResult() < 0) {
				msgs = new String []{mContext.getResources().getString(R.string.setting_recorder_quality_title), 
                        mContext.getResources().getString(R.string.setting_recorder_quality_error)};
				msg = displayAlertHandler.obtainMessage();
				msg.obj = msgs;
                displayAlertHandler.sendMessage(msg);
			}
			else {
				msg = handler.obtainMessage();
                handler.sendMessage(msg);
			}
    	}
		break;	

		// Reply to 40973 from menu 11; success is only logged, and the list refresh follows.
		case 40974:
			if(in_cns_result.getResult() < 0) {
				msgs = new String []{mContext.getResources().getString(R.string.setting_title), 
                        mContext.getResources().getString(R.string.setting_save_error)};
				msg = displayAlertHandler.obtainMessage();
				msg.obj = msgs;
	            displayAlertHandler.sendMessage(msg);
			}
			else
			{
				Logger.e("Dorin Select nMute" + mSelectedOpt);
			}
			break;

		// Handled only when VER_CHECK is not 9, 13, 20, 21 or 14. For those values no alert is
		// shown, though a non-negative result still refreshes the list.
		case 40982:
		{
			if(MainProtocol.VER_CHECK != 9 &&
					MainProtocol.VER_CHECK != 13 &&
					MainProtocol.VER_CHECK != 20 &&
					MainProtocol.VER_CHECK != 21 &&
					MainProtocol.VER_CHECK != 14)
			{
				Logger.e("Dorin NAT_CMD_SET_SMART_DETECT_RESP");

				if(in_cns_result.getResult() < 0) {
					// getResult < 0 means error happen
					msgs = new String []{mContext.getResources().getString(R.string.setting_title),
						mContext.getResources().getString(R.string.setting_save_error)};
					msg = displayAlertHandler.obtainMessage();
					msg.obj = msgs;
					displayAlertHandler.sendMessage(msg);
				}				
			}
		}
		break;

		// The reverse check of 40982: this reply is handled only for VER_CHECK 9, 13, 20, 21, 14
		// or 19.
		case 41087:
		{
			if(MainProtocol.VER_CHECK == 9 ||
				MainProtocol.VER_CHECK == 13 ||
				MainProtocol.VER_CHECK == 20 ||
				MainProtocol.VER_CHECK == 21 ||
				MainProtocol.VER_CHECK == 14 ||
				MainProtocol.VER_CHECK == 19)
			{
				Logger.e("Dorin NAT_CMD_TIMELAPSE_RESP");

				if(in_cns_result.getResult() < 0) {
					msgs = new String []{mContext.getResources().getString(R.string.setting_title), 
							mContext.getResources().getString(R.string.setting_save_error)};
					msg = displayAlertHandler.obtainMessage();
					msg.obj = msgs;
					displayAlertHandler.sendMessage(msg);
				}
			}
		}
		break;
			
		// Both results show an alert here. A non-negative result shows the setting_error_ver
		// message instead of the save error, and it also triggers the list refresh below.
		case 65535:
			Logger.e("Dorin NAT_CMD_INVALID_CMD_RESP 11");
			if(in_cns_result.getResult() < 0) {
				// getResult < 0 means error happen
                msgs = new String []{mContext.getResources().getString(R.string.setting_title), 
                        mContext.getResources().getString(R.string.setting_save_error)};
				msg = displayAlertHandler.obtainMessage();
				msg.obj = msgs;
                displayAlertHandler.sendMessage(msg);
                Logger.e("Dorin NAT_CMD_INVALID_CMD_RESP 22");
			}else{
				msgs = new String []{mContext.getResources().getString(R.string.setting_title), mContext.getResources().getString(R.string.setting_error_ver)};
				msg = displayAlertHandler.obtainMessage();
				msg.obj = msgs;
                displayAlertHandler.sendMessage(msg);
                Logger.e("Dorin NAT_CMD_INVALID_CMD_RESP 33");
			}
			break;
					
		default:
			Log.d("jrowe","what????????");
    		break;
    	}
		// Runs after any non-negative result, including unhandled command numbers, so the check
		// marks follow the latest ledsetting.
		if (in_cns_result.getResult() >= 0) {
			Log.d("jrowe","\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4?\u00a4????");
			msg = listUpdateHandler.obtainMessage();
			listUpdateHandler.sendMessage(msg);
		}

    }
    
	// Shows the reboot dialog, closes the connection and restarts the app after 45 seconds
	final static Handler handler = new Handler(Looper.getMainLooper()) {
        // Shows a non-cancellable progress dialog, then closes the streams and socket only when
        // mSock is non-null. An IOException from one close skips the rest and is only logged.
        public void handleMessage(final Message msg) {
        	String strProcessDlg = mContext.getResources().getString(R.string.blackbox_reboot_info);
        	mProgressDialog = new ProgressDialog(mContext, R.style.StyledDialog);
        	mProgressDialog.setTitle("");
        	mProgressDialog.setMessage(strProcessDlg);
        	mProgressDialog.show();
        	mProgressDialog.setCancelable(false);
        	//Socket clear
			if(MainProtocol.mSock != null)  {
				try {
					MainProtocol.m_in_stream.close();
					MainProtocol.m_out_stream.close();
					MainProtocol.mSock.close();
					Log.e("ROWE","?\u0422\u0414\u041f \u0415?\u00b7\u041e\u0411\u043e");
					
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("ROWE","?\u0422\u0414\u041f \u0415?\u00b7\u041e\u0411\u043e = " + e);
				}
			}
            // This Handler is made inside handleMessage, which runs on the main looper, so the
            // delayed restart also runs there. After 45000 ms it starts MainActivity and kills the
            // current process.
            new Handler().postDelayed(new Runnable() {
            	@Override
            	public void run() {
            		if (mProgressDialog != null)
            			mProgressDialog.dismiss();
            		
    				Intent intent = new Intent(mContext, MainActivity.class);
    				mContext.startActivity(intent);
    				android.os.Process.killProcess(android.os.Process.myPid());
            	}
            }, 45000);
		}
    };
 
    /**
     * Maps the clicked row to a command for the current menu. Only sending branches leave the list
     * disabled until onReceive re-enables it; branches that send nothing re-enable it at once.
     */
    AdapterView.OnItemClickListener ibSettingSelectClickListener = new AdapterView.OnItemClickListener() 
    {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int optPos, long arg3) 
		{			
			Log.d("jrowe", "#### menu idx = " + mMunuPostion + " sel = " + optPos + " ####");
			// Disabled first so a second tap cannot send another command before the reply or error
			// arrives.
			mListView.setEnabled(false);
			// The adapter is disabled after any failed send. From then on every click only shows a
			// toast and sends nothing until a new adapter is built.
			if(!mSettingSelectAdapter.getEnable()) 
			{
				mListView.setEnabled(true);
				String msgInfo = ActivitySelect.this.getResources().getString(R.string.setting_error);
				displayInfoToast(msgInfo);
			}
			else
			{
				MainProtocol.CNSSimpleIndex simpleIndex = new MainProtocol.CNSSimpleIndex();
				
				// Stored before the switch because onReceive reads it when the 40893 reply
				// arrives.
				mSelectedOpt = optPos;
				switch(mMunuPostion)
				{
								
					case 4:
						// Only VER_CHECK 21 sends for menu 4. Picking the value already in
						// ledsetting, or another model, re-enables the list without sending.
						if (MainProtocol.VER_CHECK == 21)
						{
							Logger.e("Dorin NAT_CMD_FSS_LWDS");

							if (MainFreeView.ledsetting == optPos)
							{
								mListView.setEnabled(true);
							}
							else
							{
								simpleIndex.setIndex(optPos);	
								if(MainProtocol.send(40892, simpleIndex.getBytes(), 3) < 0) {
									displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
									mSettingSelectAdapter.setEnable(false);
								}
							}
				    	}
						else
						{
							mListView.setEnabled(true);
						}
						break;

		        	// These menus send nothing from a click and only re-enable the list.
		        	case 5:
		        	case 6:
		        	case 8:
		        	case 23:
		        	case 28:
		        		mListView.setEnabled(true);
		        	break;

		        	// The index is set but no command is sent.
		        	case 10:
						simpleIndex.setIndex(optPos);	        		
						mListView.setEnabled(true);
		        	break;

		        	// Each sending branch below follows the same rule. If send returns negative,
		        	// displayInfoAlert shows the save error and re-enables the list, and the
		        	// adapter is disabled so later clicks only show a toast.
		        	case 11:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40973, simpleIndex.getBytes(), 3) < 0) {
							displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
							mSettingSelectAdapter.setEnable(false);			        			
						}
						break;

		        	case 12:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40868, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		        			mSettingSelectAdapter.setEnable(false);			        			
		        		}
						break;

					case 13:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40967, simpleIndex.getBytes(), 3) < 0) {
							displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
							mSettingSelectAdapter.setEnable(false);			        			
						}
						break;

					case 14:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40870, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		        			mSettingSelectAdapter.setEnable(false);			        			
		        		}
				    		break;			

					case 15:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40969, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		    	    		mSettingSelectAdapter.setEnable(false);		        		
		    	    	}
				    		break;					

					case 16:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40872, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		    	    		mSettingSelectAdapter.setEnable(false);		        			
		    	    	}
				    		break;			

					case 18:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40884, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		    	    		mSettingSelectAdapter.setEnable(false);			        		
		    	    	}
				    		break;					

		        	case 19:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40874, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		        			mSettingSelectAdapter.setEnable(false);			        			
		        		}
						break;

					case 20:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40985, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		    	    		mSettingSelectAdapter.setEnable(false);			        			
		    	    	}
				    		break;	

					case 21:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40876, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		    	    		mSettingSelectAdapter.setEnable(false);			        			
		    	    	}
				    		break;	

					case 22:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40880, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		    	    		mSettingSelectAdapter.setEnable(false);			        			
		    	    	}
				    		break;	

					case 24:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(41073, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		    	    		mSettingSelectAdapter.setEnable(false);			        			
		    	    	}
				    		break;	

					case 25:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(41077, simpleIndex.getBytes(), 3) < 0) {
							displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
							mSettingSelectAdapter.setEnable(false);
						}
						break;

		    		case 26:
						simpleIndex.setIndex(optPos);
						if(MainProtocol.send(40979, simpleIndex.getBytes(), 3) < 0) {
		        			displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
		        			mSettingSelectAdapter.setEnable(false);			        			
		        		}
				    		break;

						// Menu 33 sends nothing. It saves the row as "thema" in private
						// preferences with a synchronous commit, raises CMD_THEMA_CHANGE_ON, sets
						// MainActivity.themeNum, then re-enables the list and asks for a redraw.
						case 33:
							
							preferences = getSharedPreferences("thema", MODE_PRIVATE);
							editor = preferences.edit();
						
							editor.putInt("thema", mSelectedOpt);
							editor.commit();	
							
							Log.d("jrowe", "33 case optPos"+optPos) ;
							Log.d("jrowe", "33 case "+mSelectedOpt) ;
							MainProtocol.CMD_THEMA_CHANGE_ON  = true;
							MainActivity.themeNum = mSelectedOpt;
							Log.d("jrowe", "33 case MainActivity.themeNum"+MainActivity.themeNum) ;
							// Set index to themeNum
							simpleIndex.setIndex(optPos);
							// enable setting
							mListView.setEnabled(true);							
							Message msg = listUpdateHandler.obtainMessage();
							listUpdateHandler.sendMessage(msg);
								break;
					// Unknown menu positions only re-enable the list.
					default:
						mListView.setEnabled(true);
						Log.d("jrowe","what????????");
						break;
				}
			}
		}
    };
    
	/**
	 * Sends 40961 with the saved row index without closing the dialog. Its 40962 reply starts the
	 * reboot on success or shows the quality error; a failed send shows the error at once.
	 */
	private View.OnClickListener recordquality_leftListener = new View.OnClickListener() {
		public void onClick(View v) {
	        Logger.e("Dorin leftListener 11");
			MainProtocol.CNSSimpleIndex simpleIndex = new MainProtocol.CNSSimpleIndex();
			simpleIndex.setIndex(mQualityAlertpos);
            if(MainProtocol.send(40961, simpleIndex.getBytes(), 3) < 0) {
            	String msgSendFail = mContext.getResources().getString(R.string.setting_recorder_quality_error);
            	displayInfoAlert(m_msgTitleRecordQuality, msgSendFail);
            }
		}

	};
	
	/**
	 * Cancel path: closes the quality dialog, if one was shown, and re-enables the list, since no
	 * reply will arrive to do it.
	 */
	private View.OnClickListener recordquality_rightListener = new View.OnClickListener() {
		public void onClick(View v) 
	    { 
	        Logger.e("Dorin rightListener");
	        
	        if(mCustomDialog2 != null)
	        {
	        	mCustomDialog2.dismiss();
	        }
	        mListView.setEnabled(true);
    	}
    };	

    /**
     * Replaces mCustomDialog2 each time, so the right button dismisses only the most recent
     * dialog.
     */
    public void recordquality_btn() {
    	
    	String msgTitle = getResources().getString(R.string.setting_recorder_quality_title);	
    	String msgInfo = getResources().getString(R.string.setting_recorder_quality_info);
    	
    	mCustomDialog2 = new CustomDialog2(mContext, msgTitle, msgInfo, recordquality_leftListener, recordquality_rightListener);
    	
        mCustomDialog2.show();      
        	 		
		Logger.e("Dorin MainFreeView");
    }	
    
    /**
     * Replaces the static mCustomDialog4 on each call, so the shared listener dismisses only the
     * newest alert; an earlier one still showing is no longer referenced here.
     */
    static private void complete_popup(String title, String Info2, String btnOkname)
	{
    	mCustomDialog4 = new CustomDialog4(mContext, title, Info2, btnOkname ,downloadcomplete_popup_leftListener1);
        mCustomDialog4.show();
		Logger.e("Dorin MainFreeView 24");
	}    
	private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener() {
		public void onClick(View v) {
			Logger.e("Dorin leftListener 11");
			if(mCustomDialog4 != null)
				mCustomDialog4.dismiss();
		}
	};


}
