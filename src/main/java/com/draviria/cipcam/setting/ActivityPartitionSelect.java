/*
 * Lets the user pick a partition setting row, confirm it, send it to the device, and then react to
 * the device's reply. onCreate fills the list from ActivitySetting's row table for the menu
 * position in the intent. A click stores the row in mSelectedOpt and opens a confirm dialog whose
 * left button sends command 40882. The static onReceive hands all UI work to main-looper handlers,
 * which reach the screen through static fields set in onCreate. A successful reply records the row
 * in the shared config, closes the socket and restarts the app after 30 seconds, while pressing
 * Home sends 41022 and ends the process.
 */
package com.draviria.cipcam.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.alrilia.HomeWatcher;
import com.alrilia.MainActivity;
import com.alrilia.MainProtocol;
import com.alrilia.OnHomePressedListener;
import com.alrilia.R;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityPartitionSelect extends Activity
{
	/**
	 * Loaded from R.array.setting_list in onCreate; only index 7 is read, for the header text.
	 */
	public String[] SettingListName;
	/**
	 * Menu position from the intent extra, default 0; chooses which SETTING_ROW entry the list
	 * shows.
	 */
	private int mMunuPostion;
	private ArrayList<SettingSelectItem> mAlSettingSelectList;
	/**
	 * These statics let the static handlers, displayInfoAlert and onReceive reach the screen; each
	 * is overwritten by the latest onCreate.
	 */
	private static ProgressDialog mProgressDialog;
	private static CNSConfig mConfig;
	private static ListView mListView;
	private static SettingSelectAdapter mSettingSelectAdapter;
	/**
	 * Row last clicked; read both when sending 40882 and when a successful 40883 reply is stored
	 * in mConfig.nPartition.
	 */
	private static int mSelectedOpt;
	private static Context mContext;
	static WifiManager wifiManager;
	/**
	 * Guards QuitApp so the quit command goes out only once per process; nothing sets it back to
	 * true.
	 */
	static boolean bFirst = true;
	private CustomDialog2 mCustomDialog2;
	private ImageView partition_image;
	private String country;
	private TextView text_partition;
	HomeWatcher mHomeWatcher;
	private Handler mHandler;
	/**
	 * Kept so displayInfoToast can reuse one Toast.
	 */
	private Toast mToast = null;

	private int m_optpos = 0;

	/**
	 * Refreshes the rows on the main thread; onReceive posts here after any non-negative result.
	 */
	final static Handler listUpdateHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg)
		{
			mSettingSelectAdapter.notifyDataSetChanged();
		};
	};

	/**
	 * Re-enables the list; onReceive posts here on every reply, whatever the command.
	 */
	final static Handler listEnableHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg)
		{
			mListView.setEnabled(true);
		};
	};

	/**
	 * msg.obj must be a two-element String array, title then content, as onReceive builds it.
	 */
	final static Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg)
		{
			String[] infoTexts = (String[]) msg.obj;
			displayInfoAlert(infoTexts[0], infoTexts[1]);
		};
	};

	/**
	 * Runs after a successful partition reply: shows a non-cancelable progress dialog, closes the
	 * input stream, output stream and socket in that order, then after 30000 ms (30 seconds)
	 * dismisses the dialog, starts MainActivity and kills this process.
	 */
	final static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg)
		{
			String rebootInfo = mContext.getResources().getString(
					R.string.blackbox_reboot_info);
			mProgressDialog = new ProgressDialog(mContext, R.style.StyledDialog);
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage(rebootInfo);
			mProgressDialog.show();
			mProgressDialog.setCancelable(false);
			// An exception from one close skips the closes after it, but the delayed restart below
			// is still scheduled.
			if(MainProtocol.mSock != null) {
				try {
					MainProtocol.m_in_stream.close();
					MainProtocol.m_out_stream.close();
					MainProtocol.mSock.close();
					Log.e("KIM", "???? ?????");
				} catch (Exception e) { // the live view's receive loop, woken by these closes, nulls the streams meanwhile
					e.printStackTrace();
					Log.e("KIM", "???? ????? = " + e);
				}
			}
			// This Handler binds to the main looper, because handleMessage runs there.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run()
				{
					if(mProgressDialog != null) mProgressDialog.dismiss();
					Intent intent = new Intent(mContext, MainActivity.class);
					mContext.startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, 30000);
		};
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_partition_select);
		// Sets the static context that the handlers, displayInfoAlert and onReceive use.
		mContext = this;
		SettingListName = getResources().getStringArray(R.array.setting_list);

		Intent intentCalled = getIntent();
		mMunuPostion = intentCalled.getIntExtra("draviria.e350w.menu.position", 0);
		// The config parcel is held statically; onReceive writes nPartition into it and the Back
		// key returns it to the caller.
		mConfig = (CNSConfig) intentCalled.getParcelableExtra("draviria.e350w.config");

		mListView = (ListView) findViewById(R.id.setting_select_listview);
		// The adapter starts with its enable flag true.
		mAlSettingSelectList = getSettingListItems(mMunuPostion);
		mSettingSelectAdapter = new SettingSelectAdapter(this, mAlSettingSelectList, mConfig,
				mMunuPostion, true);
		mListView.setAdapter(mSettingSelectAdapter);
		mListView.setOnItemClickListener(ibSettingSelectClickListener);

		partition_image = (ImageView) findViewById(R.id.main_image);
		country = getResources().getConfiguration().locale.getCountry();
        // The first matching branch wins. 12 always gives partition and 19 always gives
        // setting_type_02_new_eng. For other values the locale country picks Korean or English
        // art: KR with 13 gives setting_type_02_new, non-KR with 20 gives the English no-parking
        // image, and KR with 9 falls through to partition.
        if(MainProtocol.VER_CHECK == 12){
           partition_image.setImageResource(R.drawable.partition);
           
         } else if(MainProtocol.VER_CHECK == 19){
            partition_image.setImageResource(R.drawable.setting_type_02_new_eng);
          
           
         } else if(country.equals("KR") && (MainProtocol.VER_CHECK != 12) && (MainProtocol.VER_CHECK != 13) && (MainProtocol.VER_CHECK != 20) && (MainProtocol.VER_CHECK != 21) && (MainProtocol.VER_CHECK != 9) && (MainProtocol.VER_CHECK != 14)) {//한국 버전 일때
            partition_image.setImageResource(R.drawable.setting_type_02);
          
         } 
         else if(country.equals("KR") && ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 14))) {//한국 버전 일때
            partition_image.setImageResource(R.drawable.setting_type_02_new);
          
         } 
         else if(country.equals("KR") &&(MainProtocol.VER_CHECK == 20)) {//한국 버전 일때
            partition_image.setImageResource(R.drawable.setting_type_02_new_noparking);
          
         } 
         else if(!country.equals("KR") && ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 14))) {//해외 버전 일때
            partition_image.setImageResource(R.drawable.setting_type_02_new_eng);
          
         }
         else if(!country.equals("KR") &&(MainProtocol.VER_CHECK == 20)) {//해외 버전 일때
        	partition_image.setImageResource(R.drawable.setting_type_02_new_eng_noparking);

         } 
         else if(MainProtocol.VER_CHECK == 16)
         {
             partition_image.setImageResource(R.drawable.setting_type_02);
           
          } 
         else{
        	 partition_image.setImageResource(R.drawable.partition);
       }	 
		text_partition = (TextView)findViewById(R.id.maipage);
		// The header reads index 7 of setting_list, so that array needs at least eight entries.
		text_partition.setText(SettingListName[7]);
		text_partition.setTextColor(Color.parseColor("#E7B600"));

		mHomeWatcher = new HomeWatcher(this);
		// Both short and long Home presses quit the app.
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

					@Override
					public void onHomePressed()
					{
						QuitApp();
					}

					@Override
					public void onHomeLongPressed()
					{
						QuitApp();
					}
				});
		// Stored statically for QuitApp, which turns Wi-Fi off before killing the process.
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
        // Watching stops while paused, so Home presses are caught only while this screen is in
        // front.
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

	

	/**
	 * Sends 41022 with index 0, then after one second closes the socket, input stream and output
	 * stream, nulling each one. It then turns Wi-Fi off if it is on and kills the process. Only
	 * the first call does anything, because bFirst flips to false.
	 */
	static void QuitApp()
	{	
		Logger.e("QuitApp bFirst" + bFirst);
		if(!bFirst) return;
		bFirst = false;
		
		MainProtocol.CNSSimpleIndex sp = new MainProtocol.CNSSimpleIndex();
		sp.setIndex(0);
		MainProtocol.send(41022, sp.getBytes(), -1);
		
		// The socket stays open for one second after the quit command is sent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{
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
				
				if(wifiManager.isWifiEnabled())
				{
					wifiManager.setWifiEnabled(false);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On Back, sets RESULT_OK with the shared config and the adapter's enable flag before the
		// default back handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.e("Hyunwoo onKeyDown mConfig: " + mConfig+"mSettingSelectAdapter.getEnable() "+mSettingSelectAdapter.getEnable());
			Intent intent = new Intent();
			intent.putExtra("draviria.e350w.config", mConfig);
			intent.putExtra("draviria.e350w.enable", mSettingSelectAdapter.getEnable());
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void displayInfoToast(String message)
	{
		// Reusing one Toast means a new message replaces the shown text instead of queueing
		// another toast.
		if(mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	/**
	 * Static so onReceive's handler can call it. It re-enables the list first, and its confirm
	 * button only closes the dialog.
	 */
	public static void displayInfoAlert(String msg_title, String msg_content)
	{
		mListView.setEnabled(true);
		String str_confirm = mContext.getResources().getString(R.string.action_confirm);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.AlertDialogStyle);
		builder.setMessage(msg_content)
				.setCancelable(false)
				.setPositiveButton(str_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle(msg_title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	/**
	 * Asks before sending 0xA001 with the row index. A failed send shows an error alert, which
	 * re-enables the list; after a successful send the list is re-enabled when onReceive runs.
	 * Cancel re-enables the list at once.
	 */
	public void displayRecorderQualityAlert(final int optPos)
	{
		final String msgTitle = getResources().getString(R.string.setting_recorder_quality_title);
		String msgContent = getResources().getString(R.string.setting_recorder_quality_info);
		String msgConfirm = getResources().getString(R.string.action_confirm);
		String msgCancel = getResources().getString(R.string.action_cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msgContent)
				.setCancelable(false)
				.setPositiveButton(msgConfirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						MainProtocol.CNSSimpleIndex sp = new MainProtocol.CNSSimpleIndex();
						sp.setIndex(optPos);
						if (MainProtocol.send(0xA001, sp.getBytes(), 3) < 0) {
							String msg = getResources().getString(
									R.string.setting_recorder_quality_error);
							displayInfoAlert(msgTitle, msg);
						}
					}
				}).setNegativeButton(msgCancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						mListView.setEnabled(true);
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	/**
	 * Same flow as displayRecorderQualityAlert but sends 40882, the partition command that
	 * partition_leftListener also sends.
	 */
	public void displayPartitionAlert(final int optPos)
	{
		final String msgTitle = getResources().getString(R.string.setting_partition_title);
		String msgContent = getResources().getString(R.string.setting_partition_info);
		String msgConfirm = getResources().getString(R.string.action_confirm);
		String msgCancel = getResources().getString(R.string.action_cancel);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msgContent)
				.setCancelable(false)
				.setPositiveButton(msgConfirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						MainProtocol.CNSSimpleIndex sp = new MainProtocol.CNSSimpleIndex();
						sp.setIndex(optPos);
						if (MainProtocol.send(40882, sp.getBytes(), 3) < 0) {
							String msg = getResources().getString(
									R.string.setting_partition_error);
							displayInfoAlert(msgTitle, msg);
						}
					}
				}).setNegativeButton(msgCancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						mListView.setEnabled(true);
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	/**
	 * optPos is the clicked row position, and it is stored in the static mSelectedOpt for the
	 * confirm button and onReceive. When the adapter's enable flag is false, the click only shows
	 * setting_error as a toast.
	 */
	AdapterView.OnItemClickListener ibSettingSelectClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int optPos, long rowId)
		{
			Log.d("dykim", "#### menu idx = " + mMunuPostion + " sel = " + optPos + " ####");
			mListView.setEnabled(false);
			if (!mSettingSelectAdapter.getEnable()) {
				String msg = getResources().getString(R.string.setting_error);
				displayInfoToast(msg);
				return;
			}
			MainProtocol.CNSSimpleIndex sp = new MainProtocol.CNSSimpleIndex();
         mSelectedOpt = optPos;
         Logger.e("Hyunwoo OnItemClickListener"+ mSelectedOpt);
         // The confirm dialog sends the pick.
         partition_btn();
         if((MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 13)||(MainProtocol.VER_CHECK == 20)||(MainProtocol.VER_CHECK == 21)||(MainProtocol.VER_CHECK == 14)) {
             // Both branches have only a default case, so after the dialog opens a click just
             // re-enables the list.
             switch (mMunuPostion) {
                 default:
                     mListView.setEnabled(true);
                     Log.d("dykim", "what????????");
                     break;
             }
          }
            else {
                  switch (mMunuPostion) {
                     default:
                         mListView.setEnabled(true);
                         Log.d("dykim", "what????????");
                         break;
                 }
            }
		}
	};

	/**
	 * Builds one item per title in SETTING_ROW[menuPosition], leaving each index at the default 0.
	 * A position outside SETTING_ROW throws ArrayIndexOutOfBoundsException.
	 */
	public ArrayList<SettingSelectItem> getSettingListItems(int menuPosition)
	{
		ArrayList<SettingSelectItem> arrayListItems = new ArrayList<SettingSelectItem>();
		for (int i = 0; i < ActivitySetting.settingDefs.SETTING_ROW[menuPosition].length; i++) {
			SettingSelectItem item = new SettingSelectItem();
			item.setTitle(ActivitySetting.settingDefs.SETTING_ROW[menuPosition][i]);
			arrayListItems.add(item);
		}
		return arrayListItems;
	}

	/**
	 * Holds a row title and index; only the title is set and read in this file.
	 */
	public class SettingSelectItem
	{
		private int nIndex;
		private String strTitle;

		public void setIndex(int index)
		{
			nIndex = index;
		}

		public int getIndex()
		{
			return nIndex;
		}

		public void setTitle(String title)
		{
			strTitle = title;
		}

		public String getTitle()
		{
			return strTitle;
		}
	}

	/**
	 * getItem returns null and getItemId returns 0, so click handling relies on the row position
	 * alone. mEnable starts true from onCreate, gates clicks, and is returned with the Back
	 * result.
	 */
	public class SettingSelectAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<SettingSelectItem> item;
		/**
		 * Shadows the activity's static mConfig; onCreate passes that same object in.
		 */
		private CNSConfig mConfig;
		private int menuPos;
		private boolean mEnable;

		public SettingSelectAdapter(Context c, ArrayList<SettingSelectItem> arrayListItems,
				CNSConfig config, int position, boolean enable)
		{
			context = c;
			item = arrayListItems;
			menuPos = position;
			mConfig = config;
			mEnable = enable;
		}

		@Override
		public int getCount()
		{
			return item.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled convertView is reused, but both child views are looked up again on every
			// call.
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.setting_select_item, parent, false);
			}
			holder.tvTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.imageViewNavigationAccept);
			holder.tvTitle.setText(item.get(position).getTitle());
			holder.tvTitle.setTextColor(0xffffffff);
			if (isChecked(position))
				holder.ivCheck.setVisibility(View.VISIBLE);
			else
				holder.ivCheck.setVisibility(View.GONE);

			return convertView;
		}

		public class ViewHolder
		{
			TextView tvTitle;
			ImageView ivCheck;
		}

		public void setEnable(boolean enable)
		{
			mEnable = enable;

		}

		public boolean getEnable()
		{
			return mEnable;
		}

		/**
		 * Swaps only the backing list; notifyDataSetChanged must follow, as listUpdateHandler
		 * does.
		 */
		public void invalidateAdapterItems(ArrayList<SettingSelectItem> arrayListItems)
		{
			this.item = arrayListItems;
		}

		// No row is ever shown as checked on this screen.
		public boolean isChecked(int i)
		{
         if((MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 13)||(MainProtocol.VER_CHECK == 20)||(MainProtocol.VER_CHECK == 21)||(MainProtocol.VER_CHECK == 14))
          {
         	Log.d("dykim", "what????????");
          }else{
             Log.d("dykim", "what????????");
          }
			return false;
		}
	}

	/**
	 * Opens the two-button dialog: the left button sends mSelectedOpt as 40882, and the right
	 * button cancels and re-enables the list.
	 */
	public void partition_btn()
	{
		String mMsgTitle = getResources().getString(R.string.setting_partition_title);
		String mMainContent = getResources().getString(R.string.setting_partition_info);

	   	mCustomDialog2 = new CustomDialog2(mContext, mMsgTitle, mMainContent, partition_leftListener, partition_rightListener);
	   	mCustomDialog2.show();
	   	Logger.e("Hyunwoo MainFreeView");
	}

	/**
	 * A negative send result shows setting_partition_error through displayInfoAlert; the dialog is
	 * dismissed in either case.
	 */
	private View.OnClickListener partition_leftListener = new View.OnClickListener() {
		public void onClick(View v)
		{
			Logger.e("Hyunwoo leftListener 11");
			String title;
			title = getResources().getString(R.string.setting_partition_title);
			MainProtocol.CNSSimpleIndex sp = new MainProtocol.CNSSimpleIndex();
			// Sends the clicked row, which onReceive stores as the partition.
			sp.setIndex(mSelectedOpt);
			if(MainProtocol.send(40882, sp.getBytes(), 3)  < 0) {
			   String msg = getResources().getString(
			   R.string.setting_partition_error);
			   displayInfoAlert(title,msg);
			}

			if (mCustomDialog2 != null) {
	            mCustomDialog2.dismiss();
	         }
		}
	};

	/**
	 * Cancels without sending anything to the device.
	 */
	private View.OnClickListener partition_rightListener = new View.OnClickListener() {
		public void onClick(View v)
		{
		Logger.e("Hyunwoo rightListener");
		mListView.setEnabled(true);
		if (mCustomDialog2 != null) {
            	mCustomDialog2.dismiss();
        	}
		}
	};

	/**
	 * Static entry point for device replies. Each call re-enables the list before looking at cmd,
	 * and only 40883, one above the 40882 request, is handled. A negative result posts an error
	 * alert; otherwise mSelectedOpt becomes mConfig.nPartition and the restart handler runs.
	 */
	public static void onReceive(int cmd, byte[] data)
	{
		Logger.e("Hyunwoo ActivityPartitionSelect onReceive 111");
		MainProtocol.CNSResult rp = new MainProtocol.CNSResult(data);
		Log.d("dykim", "#### onReceive cmd = " + cmd + " result = " + rp.getResult() + " ####");

		Logger.e("Hyunwoo ActivityPartitionSelect onReceive 222");
		// 서버 응답 메시지 Block 해제.
		Message msg1 = listEnableHandler.obtainMessage();
		listEnableHandler.sendMessage(msg1);

		switch (cmd) {

			case 40883:
				if (rp.getResult() < 0) {
					String[] infoTexts = new String[2];
					infoTexts[0] = mContext.getResources().getString(
							R.string.setting_partition_title);
					infoTexts[1] = mContext.getResources().getString(
							R.string.setting_partition_error);
					Message msg = displayAlertHandler.obtainMessage();
					msg.obj = infoTexts;
					displayAlertHandler.sendMessage(msg);
				} else {
					Logger.e("Hyunwoo ActivityPartitionSelect onReceive 333");
					// The value comes from the last click, not from the reply; clicking row 2 and
					// then confirming stores 2.
					mConfig.nPartition = mSelectedOpt;
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
				break;

			default:
				Log.d("dykim", "what????????");
				break;
		}
		// Checked for every cmd, including codes the switch ignores, so any non-negative reply
		// refreshes the rows.
		if (rp.getResult() >= 0) {
			Message msg = listUpdateHandler.obtainMessage();
			listUpdateHandler.sendMessage(msg);
		}
	}

}
