/*
 * Settings screen for a device reached over Wi-Fi through MainProtocol: rows come from
 * SettingDefs, value rows show their current setting from a CNSConfig, and rows are greyed out or
 * refused per MainProtocol.VER_CHECK. onResume sends command 41012 and the static onReceive
 * handles replies: 41013 loads the config bytes and enables the list, while 40992 and 41045 either
 * raise an error popup or start a reboot wait that restarts MainActivity and kills the process.
 * State is shared through static fields set in onCreateView, so onReceive and the main-looper
 * handlers depend on that method having run. Taps open sub-screens or format and reset
 * confirmations.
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
import android.support.v4.app.Fragment;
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

import org.json.JSONException;

public class ActivitySetting extends Fragment
{
    /**
     * Root of the inflated layout; it is made focusable in touch mode and given focus so that its
     * key listener receives the back key.
     */
    View mView;
    /**
     * startWatch is called in onResume and stopWatch in onPause; its listener, set in
     * onCreateView, calls QuitApp for both short and long home presses.
     */
    HomeWatcher mHomeWatcher;
    private ListView mListView;
    /**
     * Built once by getSettingListItems in onCreateView and handed to the adapter; list positions
     * are the SettingDefs indices that getView, getSubTitle and the click listener test, and the
     * list is empty when MainFreeView.m_WiFiTrue is not 1.
     */
    private ArrayList<SettingItem> mAlSettingList;
    /**
     * Set to true just before any sub-screen is started from the click listener; the next onResume
     * clears it and skips the 41012 send once, so returning from a sub-screen does not send it
     * again.
     */
    private boolean mGoingForwards;
    /**
     * Created by displayProgress on the calling thread and used only to post the delayed dismiss
     * of the wait dialog.
     */
    private Handler mHandler;
    /**
     * Static so that onReceive and listUpdateHandler can reach it; it is assigned in onCreateView,
     * and both dereference it without a null check, so they depend on that method having run
     * first.
     */
    private static SettingListviewAdapter mSettingAdapter;
    private static View mTopLine;
    /**
     * Once-only guard for QuitApp: it starts true and QuitApp clears it before doing anything
     * else, so later calls in the same process return at once.
     */
    static boolean bQuitAppFirst = true;
    /**
     * Holds the most recent two-button dialog; backbtn, sdcard_btn and factory_btn each overwrite
     * it, and every button listener of those dialogs dismisses whatever it holds at click time.
     */
    private CustomDialog2 mCustomDialog2;
    /**
     * One-button popup shown by complete_popup; static because displayInfoAlert, which leads to
     * it, is static and is called from the static handlers.
     */
    private static CustomDialog4 mCustomDialog4;
    /**
     * Created on the first displayInfoToast call and then reused, so a new message replaces the
     * shown text instead of queueing another toast.
     */
    private Toast mToast = null;
    /**
     * Shared by displayProgress and the reboot handler; whichever runs last overwrites it, and
     * both dismiss through this field.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Captured from getContext in onCreateView; the static handlers, displayInfoAlert,
     * complete_popup and displayInfoToast use it for resources and dialogs, so it has to be set
     * before any of them runs.
     */
    public static Context mContext;
    /**
     * Built in onCreateView from the fragment's context; it supplies the row titles, the cell
     * types and the value-name arrays that getSubTitle indexes with config fields.
     */
    public static SettingDefs settingDefs;
    private static int m_GPS_TrueSpeed;
    public static boolean ver_check = false;
    /**
     * Assigned at the end of onCreateView; QuitApp switches Wi-Fi off through it, and its null
     * check covers a QuitApp call made before that assignment.
     */
    static WifiManager wifiManager;

    // Current device configuration
    public static CNSConfig mConfig;

    /**
     * Shuts the app down: sends command 41022 with index 0, then after one second closes the
     * socket and both streams, nulling each, switches Wi-Fi off if it is on, and kills the
     * process. Called from the home watcher and the exit dialog's left button; the delay keeps the
     * send ahead of the socket close.
     */
    static void QuitApp() {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);
        // Clearing the flag before the send means a second home press during the one-second wait
        // returns here without queueing another shutdown.
        if( !bQuitAppFirst ) return;
        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex release = new MainProtocol.CNSSimpleIndex();
        release.setIndex(0);
        MainProtocol.send(41022, release.getBytes(), -1);
        // new Handler() binds to the calling thread's looper, so the shutdown runnable runs on
        // that thread after 1000 ms.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){

                // All three closes share one try, so an IOException from the socket close skips
                // the stream closes and leaves those fields set; the Wi-Fi step and the kill still
                // run after the catch.
                try{
                if (MainProtocol.mSock != null) {
                    MainProtocol.mSock.close();
                    MainProtocol.mSock=null;
                }
                if(MainProtocol.m_in_stream != null) {
                    MainProtocol.m_in_stream.close();
                    MainProtocol.m_in_stream = null;
                }
                if(MainProtocol.m_out_stream != null) {
                    MainProtocol.m_out_stream.close();
                    MainProtocol.m_out_stream = null;
                }
               } catch (IOException e) {
                   e.printStackTrace();
               }
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }

                // The process is killed outright, so no onPause, onStop or onDestroy of this
                // fragment follows.
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        },1000);
    }

    /**
     * Refreshes the setting list on the main thread
     */
    static final Handler listUpdateHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The message carries no data; onReceive posts one after every command so the adapter
            // redraws with the latest config and enable flag, whatever thread onReceive ran on.
            mSettingAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Shows an alert with the title and body passed in msg.obj
     */
    static final Handler displayAlertHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // msg.obj must be a two-element String[] holding the title at index 0 and the body at
            // index 1, as onReceive builds it; a shorter array would throw here.
            String s[] = (String[])msg.obj;
            displayInfoAlert(s[0], s[1]);
        }
    };

    /**
     * Runs after an SD card format or factory reset: waits for the device reboot, then restarts the app
     */
    static final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            Logger.e("Dev \ud3ec\ub9f7\uc2dc \ud578\ub4e4\ub7ec");

            // Reached only through onReceive after a non-negative result for 40992 or 41045; it
            // shows a reboot notice, waits 30 seconds, restarts MainActivity and kills the process
            // two seconds later, about 32 seconds in all.
            String msgBody = mContext.getResources().getString(R.string.blackbox_reboot_info);

            // Built on mContext, the fragment's context captured in onCreateView; unlike in
            // displayProgress, this dialog is not made non-cancelable.
            mProgressDialog = new ProgressDialog(mContext, R.style.StyledDialog);
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(msgBody);
            mProgressDialog.show();

            Logger.e("Dev \ud3ec\ub9f7\uc2dc \ud578\ub4e4\ub7ec11");

            Handler handler;
            // This inner Handler is created inside handleMessage, which runs on the main looper,
            // so the delayed runnable also runs on the main thread.
            handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    Logger.e("Dev \ud3ec\ub9f7\uc2dc \ud578\ub4e4\ub7ec22");
                    // mProgressDialog may by now hold a dialog created by displayProgress during
                    // the wait; whichever it holds is dismissed.
                    if(mProgressDialog != null) mProgressDialog.dismiss();

                    // The same 41022 message with index 0 that QuitApp sends goes out here, before
                    // the socket is closed.
                    MainProtocol.CNSSimpleIndex release = new MainProtocol.CNSSimpleIndex();
                    release.setIndex(0);
                    MainProtocol.send(41022, release.getBytes(), -1);

                    Intent ableActivityStartIntent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(ableActivityStartIntent);

                    // Only the socket is null-checked; the two streams are closed first inside the
                    // same try, and no field is nulled afterwards because the process is killed
                    // two seconds later.
                    if (MainProtocol.mSock != null) {
                        try {
                            MainProtocol.m_in_stream.close();
                            MainProtocol.m_out_stream.close();
                            MainProtocol.mSock.close();
                            Logger.e("\uc18c\ucf13 \ud074\ub85c\uc988");

                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.e("\uc18c\ucf13 \ud074\ub85c\uc988 = " + e);
                        }
                    }
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    },2000);

                }
            }, 30000);
        }
    };

    /**
     * Plain holder for one list row: cell type, title, subtitle and an index. It is a non-static
     * inner class, so instances are created through a fragment instance, as getSettingListItems
     * does.
     */
    public class SettingItem
    {
        private int nCellType;
        private String strTitle;
        private String strSubTitle;
        private int nIndex;

        public void setIndex(int nIndex)
        {
            this.nIndex = nIndex;
        }

        public int getIndex()
        {
            return this.nIndex;
        }

        /**
         * Cell type of the list item (CELL_SECTION, CELL_TITLE or CELL_SUB)
         * @param nCellType
         */
        public void setCellType(int nCellType)
        {
            this.nCellType = nCellType;
        }

        public int getCellType()
        {
            return this.nCellType;
        }

        public void setTitle(String strTitle)
        {
            this.strTitle = strTitle;
        }

        public String getTitle()
        {
            return this.strTitle;
        }

        public void setSubTitle(String strSubTitle)
        {
            this.strSubTitle = strSubTitle;
        }

        public String getSubTitle()
        {
            return this.strSubTitle;
        }
    }

    /**
     * Adapter for the setting items
     */
    public class SettingListviewAdapter extends BaseAdapter
    {
        /**
         * Context used to inflate the row layouts in getView.
         */
        private Context context;
        /**
         * Backing list shared with the fragment's mAlSettingList; positions in it are the
         * positions getView and getSubTitle test.
         */
        private ArrayList<SettingItem> item;
        /**
         * The CNSConfig passed in at construction; onCreateView passes the fragment's static
         * mConfig, the object onReceive fills with setBytes, so value texts update without
         * rebuilding the adapter.
         */
        private CNSConfig mConfig;
        /**
         * False until onReceive handles 41013; while false, sub rows hide their value, title rows
         * hide their title when Wi-Fi is flagged on, and the click listener refuses most taps with
         * an error toast.
         */
        private boolean mEnable;
        /**
         * Per-row view cache stored as a view tag keyed by the row's layout id, so a recycled view
         * reveals which of the three layouts it was inflated from.
         */
        public class ViewHolder
        {
            TextView tvTitle;
            TextView tvSubTitle;
            ImageView ImageCircleONOFF;
        }

        public SettingListviewAdapter(Context context, ArrayList<SettingItem> item, CNSConfig aConfig, boolean bEnable)
        {
            this.context = context;
            this.item = item;
            this.mConfig = aConfig;
            this.mEnable = bEnable;
        }

        @Override
        public int getCount()
        {
            // Row count is the backing list size, zero when the list was built without Wi-Fi.
            return item.size();
        }

        @Override
        public Object getItem(int position)
        {
            Log.d("DEV", "\uc5ec\uae30\uc5d0 \ubb34\uc2a8 \uac12\uc774? getItem" + position);

            return item.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are not used: the click listener works from the position, so every row reports
            // 0.
            return 0;
        }

        /**
         * Builds one row in three steps: pick the layout by cell type, reusing the recycled view
         * only if it carries a tag under that layout's id and inflating a new one otherwise; bind
         * the title and, for sub rows, the value from getSubTitle; then style the rows the
         * connected model does not support, keyed by MainProtocol.VER_CHECK and position, with
         * grey text and the setting_bulliet bullet. The click listener rejects taps with its own
         * separately written position lists, so changing one set does not change the other.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            // The cell type decides both the layout and the styling branch below: CELL_SECTION,
            // CELL_TITLE, and anything else, which is treated as a sub row.
            int nCellType = item.get(position).getCellType();

            Log.d("DEV", "\uc5ec\uae30\uc5d0 \ubb34\uc2a8 \uac12\uc774? getView" + position);

            // A fresh holder is made on every call; the binding step below re-finds each view by
            // id, so a holder tagged with no fields set still gets them filled.
            ViewHolder holder = new ViewHolder();

            // Reuse the existing view if it fits the cell type, otherwise inflate a new one
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(context);

                // Section rows get a bordered background drawable, except the row at position 0,
                // which gets the variant without a line; the black colour set first is then
                // replaced by that drawable.
                if(nCellType == settingDefs.CELL_SECTION) {
                    v = vi.inflate(R.layout.setting_listview_item_section, parent, false);
                    v.setTag(R.layout.setting_listview_item_section, holder);
                    v.setBackgroundColor(Color.parseColor("#000000"));
                    if (position != 0) {
                        v.setBackgroundResource(R.drawable.border_bottom1);
                    }  else {
                        v.setBackgroundResource(R.drawable.border_bottom_nonline);
                    }
                } else if(nCellType == settingDefs.CELL_TITLE) {
                    v = vi.inflate(R.layout.setting_listview_item_title, parent, false);
                    v.setTag(R.layout.setting_listview_item_title, holder);
                } else {
                    v = vi.inflate(R.layout.setting_listview_item_sub, parent, false);
                    v.setTag(R.layout.setting_listview_item_sub, holder);
                }
            } else {
                // getViewTypeCount is not overridden, so the ListView may hand back a view
                // inflated for another cell type; a null tag under this layout's id means the view
                // does not match and a new one is inflated.
                if(nCellType == settingDefs.CELL_SECTION) {
                    if(v.getTag(R.layout.setting_listview_item_section) == null) {
                        v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_section, parent, false);
                        holder = new ViewHolder();
                        holder.tvTitle = (TextView)v.findViewById(R.id.textViewTitle);
                        v.setTag(R.layout.setting_listview_item_section, holder);
                        v.setBackgroundColor(Color.parseColor("#000000"));
                        if (position != 0) {
                            v.setBackgroundResource(R.drawable.border_bottom1);
                        }  else {
                            v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }
                    } else {
                        holder = (ViewHolder)v.getTag(R.layout.setting_listview_item_section);
                        // The background is set again for reused section views because a view
                        // first shown at position 0 may now sit at another position, or the other
                        // way round.
                        if (position != 0) {
                            v.setBackgroundResource(R.drawable.border_bottom1);
                        }  else {
                            v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }

                    }
                } else if(nCellType == settingDefs.CELL_TITLE) {
                    if(v.getTag(R.layout.setting_listview_item_title) == null) {
                        v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_title, parent, false);
                        holder = new ViewHolder();
                        holder.tvTitle = (TextView)v.findViewById(R.id.textViewTitle);
                        v.setTag(R.layout.setting_listview_item_title, holder);
                    } else {
                        holder = (ViewHolder) v.getTag(R.layout.setting_listview_item_title);
                    }
                } else {
                    if(v.getTag(R.layout.setting_listview_item_sub) == null) {
                        v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_sub, parent, false);
                        holder = new ViewHolder();
                        holder.tvTitle = (TextView)v.findViewById(R.id.textViewTitle);
                        holder.tvSubTitle = (TextView)v.findViewById(R.id.textViewSubTitle);
                        v.setTag(R.layout.setting_listview_item_sub, holder);
                    } else {
                        holder = (ViewHolder) v.getTag(R.layout.setting_listview_item_sub);
                    }
                }
            }

            // Views are looked up again here whichever path produced the holder, so binding does
            // not depend on the cached fields.
            if(nCellType == settingDefs.CELL_SECTION) {
                holder.tvTitle  = (TextView) v.findViewById(R.id.textViewTitle);
                holder.tvTitle.setText(item.get(position).getTitle());

                if (position != 0) {
                    v.setBackgroundResource(R.drawable.border_bottom1);
                }  else {
                    v.setBackgroundResource(R.drawable.border_bottom_nonline);
                }

            } else if(nCellType == settingDefs.CELL_TITLE) {
                holder.tvTitle  = (TextView) v.findViewById(R.id.textViewTitle);
                holder.tvTitle.setText(item.get(position).getTitle());
                holder.ImageCircleONOFF = (ImageView)v.findViewById(R.id.imageViewNavigation2);

                // Title-row visibility and greying run only when MainFreeView.m_WiFiTrue is 1;
                // otherwise the title text set above is shown unstyled.
                if(MainFreeView.m_WiFiTrue == 1) {
                    // A disabled adapter hides the title entirely with GONE rather than greying
                    // it.
                    if (mEnable) {
                        Logger.e("\ud655\uc7782: ");
                        holder.tvTitle.setText(item.get(position).getTitle());
                        holder.tvTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTitle.setVisibility(View.GONE);
                    }
                    // VER_CHECK 8 also satisfies the broad test below, but this earlier branch
                    // catches it first and greys title positions 2 and 5 instead of only 5.
                    if(MainProtocol.VER_CHECK == 8) {
                        Log.i("Dev 111", "position = " + position);
                        Logger.e("Dev temp");

                        if (position == 2 || position == 5 ) {
                            Log.i("Dev 222", "position = " + position);
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        } else {
                            holder.ImageCircleONOFF.setVisibility(View.VISIBLE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                        Log.i("Dev 333", "position = " + position);
                    }
                    else if(MainProtocol.VER_CHECK != 1 && MainProtocol.VER_CHECK != 2 && MainProtocol.VER_CHECK != 3
                            && MainProtocol.VER_CHECK != 5 && MainProtocol.VER_CHECK != 7
                            && MainProtocol.VER_CHECK != 10 && MainProtocol.VER_CHECK != 11 && MainProtocol.VER_CHECK != 12) {
                        if(MainProtocol.VER_CHECK != 9 && MainProtocol.VER_CHECK != 13 && MainProtocol.VER_CHECK != 20
                                && MainProtocol.VER_CHECK != 21 && MainProtocol.VER_CHECK != 14) {
                            if ((position == 5) ) {
                                holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                                holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                                holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                            } else {
                                holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                holder.ImageCircleONOFF = (ImageView)v.findViewById(R.id.imageViewNavigation2);
                                holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                            }
                        }
                    } else {
                        if((position == 2) || (position == 5)) {
                            Log.i("Dev 222", "position = " + position);
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.ImageCircleONOFF = (ImageView)v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        } else {
                            holder.ImageCircleONOFF = (ImageView)v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                }

            } else {
                // Sub rows start with the setting_bulliet2 bullet; the model branches below switch
                // it to setting_bulliet for unsupported positions.
                holder.tvTitle          = (TextView) v.findViewById(R.id.textViewTitle);
                holder.tvSubTitle = (TextView)v.findViewById(R.id.textViewSubTitle);
                holder.tvTitle.setText(item.get(position).getTitle());
                holder.ImageCircleONOFF = (ImageView)v.findViewById(R.id.imageViewNavigation2);
                holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                // The value from getSubTitle shows only while the adapter is enabled; a position
                // greyed below hides it again even when enabled.
                if (mEnable) {
                    holder.tvSubTitle.setText(this.getSubTitle(position));
                    holder.tvSubTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSubTitle.setVisibility(View.GONE);
                }

                // Grey out the items the connected model does not support
                if (MainProtocol.VER_CHECK == 1 || MainProtocol.VER_CHECK == 3) {
                    // Position 10 only produces a log line here; it is styled by the list below
                    // like any other position.
                    if(position == 10)
                    {
                        Logger.i("23452345234523position = " + position);
                    }
                    if ((position == 2) || (position == 4) || (position == 6) || (position == 8) || (position == 23) || (position == 24) || (position == 25) || (position == 26)) {
                        Logger.i("position = " + position);
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6) {
                    if ((position == 4) || (position == 5) || (position == 6) || (position == 8) || (position == 12) || (position == 16) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 5) {
                    if ((position == 2) || (position == 4) || (position == 6) || (position == 8) || (position == 12) || (position == 16) || (position == 23) || (position == 24) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 15) {
                    if ((position == 4) || (position == 6) || (position == 8) || (position == 12) || (position == 16) || (position == 23) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 8) {
                    if ((position == 2) || (position == 4) || (position == 5) || (position == 6) || (position == 8) || (position == 12) || (position == 16) || (position == 24) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 7) {
                    if ((position == 2) || (position == 12) || (position == 16) || (position == 24) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 2) {
                    if ((position == 2) || (position == 5) || (position == 6) || (position == 24) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 10) {
                    if ((position == 2) || (position == 5) || (position == 6) || (position == 24) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 17) {
                    if ((position == 4) || (position == 5) || (position == 6) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 18) {
                    if ((position == 4) || (position == 5) || (position == 6) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 16) {
                    if ((position == 4) || (position == 5) || (position == 6) || (position == 8) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 19) {
                    if ((position == 4) || (position == 5) || (position == 7) || (position == 8) || (position == 9) ||
                            (position == 12) || (position == 13) || (position == 14) || (position == 15) || (position == 16) || (position == 23) || (position == 25)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 11) {
                    if ((position == 2) || (position == 4) || (position == 5) || (position == 6) || (position == 24) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 12) {
                    if ((position == 2) || (position == 5) || (position == 6) || (position == 24) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if (MainProtocol.VER_CHECK == 9) {
                    if ((position == 7) || (position == 8) || (position == 13) ||
                            (position == 14) || (position == 15) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                } else if ((MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 13) ||
                        (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21)) {
                    if ((position == 7) || (position == 8) || (position == 9) ||
                            (position == 13) || (position == 14) || (position == 15) || (position == 20) || (position == 25) || (position == 26)) {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                }

            }

            // Runs after the per-type styling for every row, so for VER_CHECK 13 and 20 it
            // overrides that styling: positions 1, 2, 4, 5, 17, 27, 29, 31 and 32 become white
            // with setting_bulliet2, and positions 0, 3 and 30 get grey text at size 25, which
            // TextView takes in sp.
            if ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20)) {
                if ((position == 1) || (position == 2) || (position == 4) || (position == 5) || (position == 17) ||(position == 27) || (position == 29) || (position == 31) || (position == 32)) {
                    holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                    holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                }
                if ((position == 0) || (position == 3) || (position == 30)) {
                    holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                    holder.tvTitle.setTextSize(25);
                }
            } else if (MainProtocol.VER_CHECK == 21) {
                Logger.e("MODEL_MP400W \ub4e4\uc5b4\uc624\ub098: ");
                if ((position == 1) || (position == 2) || (position == 4) || (position == 5) || (position == 6) || (position == 8) || (position == 9) || (position == 10)) {
                    Logger.e("MODEL_MP400W \ub4e4\uc5b4\uc624\ub0981: ");
                    holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                    holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                }
                if ((position == 0) || (position == 3) || (position == 7)) {
                    Logger.e("MODEL_MP400W \ub4e4\uc5b4\uc624\ub0982: ");
                    holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                    holder.tvTitle.setTextSize(25);
                }
            }

            return v;
        }

        /**
         * Enables or disables the list contents
         * @param bEnable
         */
        public void setEnable(boolean bEnable)
        {
            // Only stores the flag; rows change on the next getView, so callers follow it with
            // notifyDataSetChanged or, in onReceive, with the listUpdateHandler message.
            this.mEnable = bEnable;
        }

        public boolean getEnable()
        {
            return this.mEnable;
        }

        public void invalidateAdapterItems(ArrayList<SettingItem> aSettingItemList)
        {
            // Swaps the backing list reference without notifying the ListView, so the caller has
            // to request a refresh for the new list to show.
            this.item = aSettingItemList;
        }

        /**
         * Returns the display text of the current value for the setting at the given position
         * @param aPos
         * @return value text, or "" if none
         */
        public String getSubTitle(int aPos)
        {

            // Each supported position reads one config field and uses it as an index into the
            // matching SettingDefs name array; a negative field yields an empty string. For
            // example, if mConfig.nLCDBrightness is 2, position 12 returns LCD_BRIGHTNESS[2]. Only
            // the lower bound is checked, so a field at or past its array's length throws
            // ArrayIndexOutOfBoundsException. Positions that break, and those with no case such as
            // 32, end at the final empty string.
            switch(aPos)
            {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    // Position 4 is the one value read from a static MainFreeView field instead of
                    // this adapter's config.
                    if(MainFreeView.ledsetting >= 0) {
                        return settingDefs.LED[MainFreeView.ledsetting];
                    } else {
                        return "";
                    }
                case 5:
                    break;
                case 6:
                    break;
                case 7:
                    break;
                case 8:
                    break;
                case 9:
                    break;
                case 10:
                    break;
                case 11:
                    // Position 11 logs when nMute is negative; otherwise it follows the same
                    // index-or-empty rule as the others.
                    if (mConfig.nMute >= 0 ) {
                        return settingDefs.VOICE_RECORD[mConfig.nMute];
                    } else {
                        Logger.e("Dev mFalseSetValue After2");
                        return "";
                    }
                case 12:
                    if (mConfig.nLCDBrightness >= 0) {
                        return settingDefs.LCD_BRIGHTNESS[mConfig.nLCDBrightness];
                    } else {
                        return "";
                    }
                case 13:
                    if ( mConfig.nWhiteBalance >= 0 ) {
                        return settingDefs.WHITE_BALANCE[mConfig.nWhiteBalance];
                    } else {
                        return "";
                    }
                case 14:
                    if ( mConfig.nContrast >= 0 ) {
                        return settingDefs.CONTRAST[mConfig.nContrast];
                    } else {
                        return "";
                    }
                case 15:
                    if ( mConfig.nExposure >= 0 ) {
                        return settingDefs.EXPOSURE[mConfig.nExposure];
                    } else {
                        return "";
                    }
                case 16:
                    if ( mConfig.nSwitchScreen >= 0 ) {
                        return settingDefs.SWITCH_SCREEN[mConfig.nSwitchScreen];
                    } else {
                        return "";
                    }
                case 17:
                    break;
                case 18:
                    if ( mConfig.nCrashEventAlarm >= 0 ) {
                        return settingDefs.CRASH_EVENT_ALARM[mConfig.nCrashEventAlarm];
                    } else {
                        return "";
                    }
                case 19:
                    if ( mConfig.nParkingLowPower >= 0 ) {
                        return settingDefs.PARKING_LOW_POWER[mConfig.nParkingLowPower];
                    } else {
                        return "";
                    }
                case 20:
                    if ( mConfig.nParkImpactSensitivity >= 0 ) {
                        return settingDefs.PARK_IMPACT_SENSITIVITY[mConfig.nParkImpactSensitivity];
                    } else {
                        return "";
                    }
                case 21:
                    if ( mConfig.nParkingOPTime >= 0 ) {
                        return settingDefs.PARKING_OPTIME[mConfig.nParkingOPTime];
                    } else {
                        return "";
                    }
                case 22:
                    if ( mConfig.nVoiceGuide >= 0 ) {
                        return settingDefs.VOICE_GUIDE[mConfig.nVoiceGuide];
                    } else {
                        return "";
                    }
                case 23:
                    break;
                case 24:
                    if ( mConfig.uExtBat >= 0 ) {
                        return settingDefs.EXTERNAL_BATTERY[mConfig.uExtBat];
                    } else {
                        return "";
                    }
                case 25:
                    if ( mConfig.uConvertGPSSpeed >= 0 ) {
                        return settingDefs.GPS_SPEED[mConfig.uConvertGPSSpeed];
                    } else {
                        return "";
                    }
                case 26:
                    if ( mConfig.uLanguage >= 0 ) {
                        return settingDefs.LANGUAGE[mConfig.uLanguage];
                    } else {
                        return "";
                    }
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                    break;
                // Position 33 reads m_thema; position 32 and anything above 33 reach the default
                // branch, which logs and leaves the empty string.
                case 33:
                    if ( mConfig.m_thema >= 0 ) {
                        return settingDefs.THEMA[mConfig.m_thema];
                    } else {
                        Logger.e("Dev m_thema");
                        return "";
                    }
                default:
                    Logger.d("what????????");
                    break;
            }


            return "";
        }
    }

    // Shows a short wait dialog while the device answers
    public void displayProgress()
    {
        // The Handler binds to the thread that calls displayProgress, the main thread when called
        // from onCreateView, and later posts the dismiss; the dialog itself is built inside
        // runOnUiThread.
        mHandler = new Handler();
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                String msgBody = mContext.getResources().getString(R.string.file_download_wait);

                mProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
                mProgressDialog.setTitle("");
                mProgressDialog.setMessage(msgBody);
                mProgressDialog.show();

                // setCancelable(false) stops a back press from closing the wait dialog, so it
                // stays up until the timed runnable below or another dismiss.
                mProgressDialog.setCancelable(false);

                mHandler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        try {
                            // The isShowing check and the catch cover the dialog having been
                            // dismissed already or its window having gone away during the
                            // 1.5-second delay.
                            if(mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);   // 1.5 seconds
            }
        });

    }

    /**
     * Sets up the screen in a fixed order: settingDefs and mConfig must exist before
     * getSettingListItems and the adapter are built, and the adapter starts disabled so values
     * stay hidden until the config reply arrives. It also publishes mContext and the other statics
     * that onReceive and the handlers use, shows the wait dialog when the phone's Wi-Fi gateway
     * equals MainProtocol.SERVERIP, and registers the home watcher.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

        mView = inflater.inflate(R.layout.activity_setting, container, false);

        // Focus in touch mode lets this root view receive key events, which the key listener below
        // needs for the back key.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();

        // Back key asks whether to quit the app; the home key is consumed
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-down and key-up both reach onKey; m_bOnceButton lets the first back event
                // open the exit dialog, after which back events return false until the dialog's
                // right button clears the flag.
                if (keyCode == KeyEvent.KEYCODE_BACK && !m_bOnceButton) {
                    Logger.d("\ud658\uacbd\uc124\uc815 \uc885\ub8cc???");

                    backbtn();

                    m_bOnceButton = true;

                    return true;
                }
                // Home key events are reported as handled; any other key is left to the system.
                return keyCode == KeyEvent.KEYCODE_HOME;
            }
        });

        MainFreeView.freeviewstop_flag = 1;

        // These statics are assigned before the list and adapter are created because
        // getSettingListItems and getView read settingDefs and the adapter reads mConfig.
        mContext = getContext();
        settingDefs = new SettingDefs(getContext());
        mConfig = new CNSConfig();

        mListView = (ListView)mView.findViewById(R.id.setting_listview);

        mTopLine = mView.findViewById(R.id.topline);

        mAlSettingList = getSettingListItems();

        // The adapter starts disabled, on the config above. onReceive(41013) enables it.
        mSettingAdapter = new SettingListviewAdapter(getContext(), mAlSettingList, mConfig, false);
        mListView.setAdapter(mSettingAdapter);
        mListView.setOnItemClickListener(ibSettingListviewClickListener);


        // A freshly created view starts with the flag false, so the following onResume sends
        // 41012.
        mGoingForwards = false;


        mTopLine.setBackgroundColor(Color.parseColor("#E7B600"));

        // Show the wait dialog only when the Wi-Fi gateway is the device server
        Context context = getActivity().getApplicationContext();
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The DHCP gateway is an int with the first dotted byte in its lowest 8 bits, so the
        // format below takes the bytes from low to high: shifts of 0, 8, 16 and 24, each masked
        // with 0xFF.
        int nLocalAddr = wifiMgr.getDhcpInfo().gateway;
        String ipAddress = String.format("%d.%d.%d.%d",
                ( nLocalAddr & 0xFF), ( nLocalAddr >> 8 & 0xFF),  ( nLocalAddr >> 16 & 0xFF),  ( nLocalAddr >> 24 & 0xFF));
        Logger.e("mainFREEviw ipAddress =" + ipAddress);

        // The wait dialog appears only when that gateway string equals MainProtocol.SERVERIP; on
        // any other network no dialog is shown.
        if (ipAddress.equals(MainProtocol.SERVERIP)) {
            displayProgress();
        }

        mHomeWatcher = new HomeWatcher(getContext());
        // Short and long home presses both end the app through QuitApp.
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

        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        return mView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // onStart reapplies the colour set in onCreateView, so the top line is recoloured each
        // time the fragment becomes visible again.
        mTopLine.setBackgroundColor(Color.parseColor("#E7B600"));
    }

    @Override
    public void onResume()
    {
        mHomeWatcher.startWatch();

        // After returning from a sub-screen the flag is true, so the send is skipped once;
        // onActivityResult runs before onResume, so a sub-screen's enable extra has already been
        // applied. Otherwise command 41012 is sent, and a negative return disables the list and
        // redraws it at once; a successful send leaves the enable flag alone until onReceive gets
        // 41013.
        if (mGoingForwards) {
            mGoingForwards = false;
            Logger.e("Dev NAT_CMD_GET_CONFIG false");
        } else {
            Log.d("devlog", "Dev NAT_CMD_GET_CONFIG");

            if (MainProtocol.send(41012, null, 2) < 0) {
                Logger.e("Dev NAT_CMD_GET_CONFIG Failed");
                mSettingAdapter.setEnable(false);
                mSettingAdapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Stopping the watcher here pairs with startWatch in onResume, so home presses while a
        // sub-screen covers this one do not reach QuitApp through this watcher.
        mHomeWatcher.stopWatch();

        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Builds the setting list items from the setting definitions.
     * @return ArrayList
     */
    public ArrayList<SettingItem> getSettingListItems()
    {
        ArrayList<SettingItem> alSettingList = new ArrayList<SettingItem>();

        // When MainFreeView.m_WiFiTrue is 1, one row per SETTING_LIST entry is added with the
        // CELL_TYPE at the same index, so CELL_TYPE must be at least as long as SETTING_LIST; each
        // subtitle starts empty because getView asks getSubTitle for values. Otherwise the list
        // stays empty and a long toast shows the wifi_connection_required string.
        if(MainFreeView.m_WiFiTrue == 1) {
            for ( int i = 0; i < settingDefs.SETTING_LIST.length; i++ ) {
                SettingItem si = new SettingItem();
                si.setCellType(settingDefs.CELL_TYPE[i]);
                si.setTitle(settingDefs.SETTING_LIST[i]);
                si.setSubTitle("");
                alSettingList.add(si);
            }
        } else {  // Not connected over Wi-Fi: leave the list empty
            Logger.e("Dev wifi_connection_required 11");
            String wifi_Str = getResources().getString(R.string.wifi_connection_required);
            Toast toast = Toast.makeText(getContext(), wifi_Str , Toast.LENGTH_LONG);
            toast.show();
        }

        return alSettingList;
    }

    /**
     * ListView Setting
     * Item Click Event
     */
    AdapterView.OnItemClickListener ibSettingListviewClickListener = new AdapterView.OnItemClickListener()
    {
        // Dispatches a tap by the row's cell type. Title rows: a disabled adapter rejects every
        // position except 32 with setting_error, then a per-model switch opens a sub-screen or a
        // confirm dialog. Sub rows: a disabled adapter or a position the model lacks gets an error
        // toast, else ActivityPartitionSelect for position 7 or ActivitySelect opens for a result.
        // Section rows do nothing. Every launch sets mGoingForwards and clears
        // MainProtocol.OnStopFlag first.
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            Logger.e("setting pos = " + position);
            // The adapter's row at the ListView position gives the cell type; positions match the
            // SettingDefs indices used in getSettingListItems.
            int nCellType = ((SettingItem) mSettingAdapter.getItem(position)).getCellType();
            Intent intent;

            if(nCellType == settingDefs.CELL_TITLE) {

                Logger.e("Dev 11");

                // Both branches apply the same disabled check; they differ only in their log
                // lines.
                if ((MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 14)
                        || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 20)) {

                    Logger.e("Dev 22");

                    if( !mSettingAdapter.getEnable() && position != 32) {
                        Logger.e("Dev 33");


                        String alert_msg = getResources().getString(R.string.setting_error);
                        displayInfoToast(alert_msg);
                        return;
                    }

                } else {
                    Logger.e("Dev 44");
                    if( !mSettingAdapter.getEnable() && position != 32) {
                        String alert_msg = getResources().getString(R.string.setting_error);
                        displayInfoToast(alert_msg);
                        return;
                    }
                }

                // Models 9, 13, 14, 20 and 21 use this switch; positions without a case, such as
                // 0, 3, 4 and 7, do nothing.
                if((MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20)
                        || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 14)) {
                    switch(position) {
                        case 1:  // Wi-Fi password
                            intent = new Intent(getContext(), ActivityWifiPassword.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intent);
                            break;
                        case 2: // SSID
                            // Inside this branch VER_CHECK is one of 9, 13, 14, 20 or 21, each of
                            // which fails the inequality chain and is not 8, so the SSID screen
                            // always opens here.
                            if((MainProtocol.VER_CHECK != 4 && MainProtocol.VER_CHECK != 6 && MainProtocol.VER_CHECK != 9
                                    && MainProtocol.VER_CHECK != 14 && MainProtocol.VER_CHECK != 13
                                    && MainProtocol.VER_CHECK != 20 && MainProtocol.VER_CHECK != 21)
                                    || MainProtocol.VER_CHECK == 8)
                            {
                                String alert_msg = getResources().getString(R.string.setting_error_ver);
                                displayInfoToast(alert_msg);
                                return;
                            } else {
                                intent = new Intent(getContext(), ActivityChangeSSID.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intent);
                            }
                            break;

                        // sdcard_btn and factory_btn only show a confirm dialog; the command goes
                        // out from that dialog's left button.
                        case 5:  // SD card format
                            sdcard_btn();
                            break;
                        case 6:   // Factory reset
                            factory_btn();
                            break;

                        case 8:    // Firmware version
                            // The firmware version text is decoded from the config's byte array
                            // with the platform default charset and passed to ActivityFirmware as
                            // an extra.
                            String strVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                            intent = new Intent(getContext(), ActivityFirmware.class);
                            intent.putExtra("draviria.e350w.firmware.version",strVersion);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intent);
                            break;
                        case 9: //APP Version
                            intent = new Intent(getContext(), ActivityAppInfo.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intent);
                            break;
                        case 10:  // Intro password
                            intent = new Intent(getContext(), ActivityIntroPassword2.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intent);
                            break;
                    }
                } else {
                    Logger.e("Dev Title f100 X");
                    // Other models use this switch; position 4 is refused with setting_error_ver
                    // here, and positions 0, 3 and 7 do nothing.
                    switch(position) {
                        case 1:  // Wi-Fi password
                            intent = new Intent(getContext(), ActivityWifiPassword.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intent);
                            break;
                        case 2: // SSID
                            // The SSID screen opens for VER_CHECK 4, 6, 15, 16, 17, 18 and 19 on
                            // this path; any other value, 8 included, gets the setting_error_ver
                            // toast. For example, VER_CHECK 16 opens ActivityChangeSSID while 7
                            // shows the toast.
                            if((MainProtocol.VER_CHECK != 4 && MainProtocol.VER_CHECK != 6
                                    && MainProtocol.VER_CHECK != 9 && MainProtocol.VER_CHECK != 13
                                    && MainProtocol.VER_CHECK != 15 && MainProtocol.VER_CHECK != 16
                                    && MainProtocol.VER_CHECK != 17 && MainProtocol.VER_CHECK != 18
                                    && MainProtocol.VER_CHECK != 19 && MainProtocol.VER_CHECK != 20
                                    && MainProtocol.VER_CHECK != 21)
                                    || MainProtocol.VER_CHECK == 8)
                            {
                                String alert_msg = getResources().getString(R.string.setting_error_ver);
                                displayInfoToast(alert_msg);
                                return;
                            } else {
                                intent = new Intent(getContext(), ActivityChangeSSID.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intent);
                            }
                            break;
                        case 4: {
                            String alert_msg = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(alert_msg);
                            break;
                        }

                        case 5:  // SD card format
                            sdcard_btn();
                            break;
                        case 6:   // Factory reset
                            factory_btn();
                            break;

                        case 8:    // Firmware version
                            String strVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                            intent = new Intent(getContext(), ActivityFirmware.class);
                            intent.putExtra("draviria.e350w.firmware.version", strVersion);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intent);
                            break;
                        case 9: //APP Version
                            intent = new Intent(getContext(), ActivityAppInfo.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intent);
                            break;
                        case 10:  // Intro password
                            intent = new Intent(getContext(), ActivityIntroPassword2.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intent);
                            break;
                    }
                }
            } else if(nCellType == settingDefs.CELL_SUB) {
                 // Sub rows are refused outright while the adapter is disabled, with no position
                 // exempt.
                 if( !mSettingAdapter.getEnable() ) {
                     String alert_msg = getResources().getString(R.string.setting_error);
                     displayInfoToast(alert_msg);
                    return;
                }
                // Items not supported by the connected model
                if(MainProtocol.VER_CHECK == 1 || MainProtocol.VER_CHECK == 3) {
                    if( (position == 2) || (position == 4) || (position == 6) || (position == 8)
                            || (position == 23) || (position == 24) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6) {
                    if( (position == 4) || (position == 5) || (position == 6) || (position == 8)
                            || (position == 12) || (position == 16) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 8) {
                    if( (position == 2) || (position == 4) || (position == 5) || (position == 6) || (position == 8)
                            || (position == 12) || (position == 16) || (position == 24) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 5) {
                    if( (position == 2) || (position == 4) || (position == 6) || (position == 8) || (position == 12)
                            || (position == 16) || (position == 23) || (position == 24) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 15) {
                    if( (position == 4) || (position == 6) || (position == 8) || (position == 12)
                            || (position == 16) || (position == 23) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 7) {
                    if( (position == 2) || (position == 12) || (position == 16)
                            || (position == 24) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 2) {
                    if( (position == 2) || (position == 5) || (position == 6)
                            || (position == 24) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 10) {
                    if( (position == 2) || (position == 5) || (position == 6)
                            || (position == 24) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 17) {
                    if( (position == 4) || (position == 5) || (position == 6) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 18) {
                    if( (position == 4) || (position == 5) || (position == 6) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 16) {
                    if( (position == 4) || (position == 5) || (position == 6) || (position == 8)
                            || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 19) {
                    if( (position == 4) || (position == 5) || (position == 7) || (position == 8) || (position == 9)
                            || (position == 12) || (position == 13) || (position == 14) || (position == 15)
                            || (position == 16) || (position == 23) || (position == 25)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 11) {
                    if( (position == 2) || (position == 4) || (position == 5) || (position == 6)
                            || (position == 24) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 12) {
                    if( (position == 2) || (position == 5) || (position == 6)
                            || (position == 24) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if(MainProtocol.VER_CHECK == 9) {
                    if( (position == 7) || (position == 8) || (position == 13) || (position == 14)
                            || (position == 15) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                } else if((MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 13)
                        || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21)) {
                    if( (position == 8) || (position == 9) || (position == 13) || (position == 14)
                            || (position == 15) || (position == 20) || (position == 25) || (position == 26)) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                }
                else {
                    if(position == 2) {
                        String alert_msg = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(alert_msg);
                        return;
                    }
                }

                // Position 7 opens ActivityPartitionSelect and every other accepted sub row opens
                // ActivitySelect; both get the position and mConfig as extras and report back
                // through onActivityResult, which ignores the request code 0.
                if(position == 7) {
                    Logger.e("setting pos if 28" + position);
                    intent = new Intent(getContext(), ActivityPartitionSelect.class);
                    intent.putExtra("draviria.e350w.menu.position", position);
                    intent.putExtra("draviria.e350w.config", mConfig);
                    mGoingForwards = true;
                    MainProtocol.OnStopFlag = false;
                    startActivityForResult(intent, 0);
                } else {
                    Logger.e("setting pos else 28 " + position);
                    intent = new Intent(getContext(), ActivitySelect.class);
                    intent.putExtra("draviria.e350w.menu.position", position);
                    intent.putExtra("draviria.e350w.config", mConfig);
                    mGoingForwards = true;
                    MainProtocol.OnStopFlag = false;
                    startActivityForResult(intent, 0);
                }
            }
        }
    };

    public void displayInfoToast(String strText)
    {
        // The first call creates the toast from mContext; later calls reuse it with new text, so a
        // fast second tap replaces the message instead of queueing one.
        if(mToast == null) {
            mToast = Toast.makeText(mContext, strText, Toast.LENGTH_LONG);
        } else {
            mToast.setText(strText);
        }

        mToast.show();
    }

    /**
     * Static so the main-thread displayAlertHandler can call it; it shows a one-button popup with
     * the action_confirm text through complete_popup, built on mContext.
     */
    public static void displayInfoAlert(String msgTitle, String msgBody)
    {
        complete_popup(msgTitle, msgBody, mContext.getResources().getString(R.string.action_confirm));
    }

    /**
     * AlertDialog form of the SD card format confirmation: its positive button does what
     * sdcard_leftListener does, and its negative button just cancels.
     */
    public void displaySDCardFormatAlert()
    {
        final String msgTitle = getResources().getString(R.string.setting_sdcard_format_title);
        String msgBody = getResources().getString(R.string.setting_sdcard_format_info);
        String strConfirmText = getResources().getString(R.string.action_confirm);
        String strCancelText = getResources().getString(R.string.action_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msgBody)
                .setCancelable(false)
                .setPositiveButton(strConfirmText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // No index is set on this payload, unlike the 41022 sends; Format_Value is
                        // set to 1 before sending, and a successful send waits for onReceive to
                        // get 40992.
                        MainProtocol.CNSSimpleIndex format = new MainProtocol.CNSSimpleIndex();
                        MainFreeView.Format_Value = 1;


                        // A negative send result disables the list, redraws it and shows the
                        // format error popup; no reply is awaited then.
                        if( MainProtocol.send(40991, format.getBytes(), 2) < 0) {
                            String msgBody = getResources().getString(R.string.setting_sdcard_format_error);
                            mSettingAdapter.setEnable(false);
                            mSettingAdapter.notifyDataSetChanged();
                            displayInfoAlert(msgTitle, msgBody);
                        }
                    }
                })
                .setNegativeButton(strCancelText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });


        AlertDialog alert = builder.create();
        alert.setTitle(msgTitle);
        alert.setIcon(R.drawable.ic_launcher);
        alert.show();

    }

    /**
     * AlertDialog form of the factory reset confirmation, matching factory_leftListener: the
     * positive button sends 41044, and a success is answered through onReceive with 41045.
     */
    public void displayFactoryResetAlert()
    {
        final String msgTitle = getResources().getString(R.string.setting_factory_format_title);
        String msgBody = getResources().getString(R.string.setting_factory_format_info);
        String strConfirmText = getResources().getString(R.string.action_confirm);
        String strCancelText = getResources().getString(R.string.action_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msgBody)
                .setCancelable(false)
                .setPositiveButton(strConfirmText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        MainProtocol.CNSSimpleIndex format = new MainProtocol.CNSSimpleIndex();
                        // As with the SD card format, a negative send disables and redraws the
                        // list before the error popup.
                        if( MainProtocol.send(41044, format.getBytes(), 2) < 0) {
                            String msgBody = getResources().getString(R.string.setting_factory_format_error);
                            mSettingAdapter.setEnable(false);
                            mSettingAdapter.notifyDataSetChanged();
                            displayInfoAlert(msgTitle, msgBody);
                        }
                    }
                })
                .setNegativeButton(strCancelText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(msgTitle);
        alert.setIcon(R.drawable.ic_launcher);
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("#### " + getClass().getName() + "::\uc5ec\uae30\uc5d0 \uc124\uc815\uac12\ub4e4 \ub4e4\uc5b4\uc624\ub2c8 11 onActivityResult ####");

        // Only RESULT_OK is handled; a cancelled sub-screen leaves the enable flag as it was. The
        // enable extra defaults to true when the sub-screen sets none, and the list redraws at
        // once.
        if (resultCode == Activity.RESULT_OK)    // resultCode -> -1(OK) 0(Cancel)
        {
            Logger.d("requestCode = " + requestCode + ", resultCode \uc5ec\uae30\uc5d0 \uc124\uc815\uac12\ub4e4 \ub4e4\uc5b4\uc624\ub2c8 22 = " + resultCode);
            CNSConfig aConfig = data.getParcelableExtra("draviria.e350w.config");
            mSettingAdapter.setEnable(data.getBooleanExtra("draviria.e350w.enable", true));
            mSettingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static entry point for replies, called with the command number and its payload; it needs
     * onCreateView to have set mConfig, mSettingAdapter and mContext. UI work goes through the
     * main-looper handlers, so it can be called off the main thread, and every call ends by
     * posting a list redraw.
     */
    public static void onReceive(int cmd, byte[] data) throws JSONException
    {
        Logger.d("#### Setting onReceive cmd = " + cmd + " ####");

        MainProtocol.CNSResult result;

        switch (cmd) {
            case 41013:     // config query response
                // setBytes fills the same CNSConfig the adapter holds, so the redraw posted below
                // shows the new values without replacing the adapter's config.
                mConfig.setBytes(data);
                Logger.d("\ud655\uc7783");
                mSettingAdapter.setEnable(true);
                break;
            case 41045:     // factory reset response
                result = new MainProtocol.CNSResult(data);
                Logger.d("#### factory reset resp = " + result.getResult());
                // A negative result raises the reset error popup on the main thread with a title
                // and body pair in msg.obj; otherwise the list is disabled and the reboot handler
                // starts its 30-second wait.
                if (result.getResult() < 0) {
                    String[] temp = new String[] {mContext.getResources().getString(R.string.setting_factory_format_title),mContext.getResources().getString(R.string.setting_factory_format_error)};

                    Message msg1 = displayAlertHandler.obtainMessage();
                    msg1.obj = temp;
                    displayAlertHandler.sendMessage(msg1);
                } else {
                    // Disabling first means that during the reboot wait, every sub-row tap and
                    // every title tap except position 32 gets setting_error instead of opening a
                    // screen.
                    mSettingAdapter.setEnable(false);

                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
                break;

            case 40992:     // SD card format response
                result = new MainProtocol.CNSResult(data);
                Logger.e("Dev NAT_CMD_FORMAT_TF_CARD_RESP formatResp.getResult(): " + result.getResult());
                // Same two outcomes as the factory reset reply, with the SD card format title and
                // error text.
                if (result.getResult() < 0) {
                    String[] temp = new String[] {mContext.getResources().getString(R.string.setting_sdcard_format_title), mContext.getResources().getString(R.string.setting_sdcard_format_error)};

                    Message msg1 = displayAlertHandler.obtainMessage();
                    msg1.obj = temp;
                    displayAlertHandler.sendMessage(msg1);
                } else {
                    mSettingAdapter.setEnable(false);
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
                break;
            default:
                Logger.d("what????????");
                break;
        }

        // Refresh the list on the main thread
        Message update = listUpdateHandler.obtainMessage();
        // This refresh runs for every cmd, including unknown ones that only reach the default
        // log line.
        listUpdateHandler.sendMessage(update);
    }

    /**
     * Left button of the exit dialog: dismiss it, then shut down through QuitApp; m_bOnceButton
     * stays set because the process is about to end.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Logger.e("Dev leftListener 11");
            if(mCustomDialog2 != null) mCustomDialog2.dismiss();

            QuitApp();
        }
    };

    /**
     * Right button of the exit dialog: clearing m_bOnceButton lets the next back press open the
     * dialog again.
     */
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Logger.e("Dev rightListener");
            m_bOnceButton = false;
            if(mCustomDialog2 != null) mCustomDialog2.dismiss();
        }
    };

    /**
     * Set when the back key opens the exit dialog and cleared only by that dialog's right button,
     * so repeated back presses do not stack exit dialogs.
     */
    boolean m_bOnceButton = false;

    /**
     * Builds and shows the exit dialog with app_exit as title and app_exit_quest as text, wiring
     * the left button to quit and the right to cancel; the new dialog replaces mCustomDialog2.
     */
    public void backbtn()
    {
        String app_exit_info_Str = getResources().getString(R.string.app_exit);
        String app_txt_Str = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), app_exit_info_Str, app_txt_Str, backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
        Logger.e("Dev MainFreeView");
    }

    /**
     * Shows the SD card format confirmation; nothing is sent until its left button is pressed.
     */
    public void sdcard_btn()
    {
        String sdcard_title_Str = getResources().getString(R.string.setting_sdcard_format_title);
        String sdcard_txt_Str = getResources().getString(R.string.setting_sdcard_format_info);

        mCustomDialog2 = new CustomDialog2(getContext(), sdcard_title_Str, sdcard_txt_Str, sdcard_leftListener, sdcard_rightListener);
        mCustomDialog2.show();
        Logger.e("Dev MainFreeView");
    }

    /**
     * Sets MainFreeView.Format_Value to 1 and sends 40991 with a default payload; a negative
     * result disables and redraws the list and shows the error popup, and the confirm dialog is
     * dismissed in both cases, after the send.
     */
    private View.OnClickListener sdcard_leftListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Logger.e("Dev leftListener 11");
            final String msgTitle = getResources().getString(R.string.setting_sdcard_format_title);
            MainProtocol.CNSSimpleIndex format = new MainProtocol.CNSSimpleIndex();
            MainFreeView.Format_Value = 1;

            if (MainProtocol.send(40991, format.getBytes(), 2) < 0) {
                String msgBody = getResources().getString(R.string.setting_sdcard_format_error);
                mSettingAdapter.setEnable(false);
                mSettingAdapter.notifyDataSetChanged();
                displayInfoAlert(msgTitle, msgBody);
            }
            if (mCustomDialog2 != null) mCustomDialog2.dismiss();
        }
    };

    /**
     * Cancel: closes the format confirmation without sending anything.
     */
    private View.OnClickListener sdcard_rightListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Logger.e("Dev rightListener");
            if(mCustomDialog2 != null) mCustomDialog2.dismiss();
        }
    };



    /**
     * Shows the factory reset confirmation; nothing is sent until its left button is pressed.
     */
    public void factory_btn()
    {
        String factory_title_Str = getResources().getString(R.string.setting_factory_format_title);
        String factory_txt_Str = getResources().getString(R.string.setting_factory_format_info);

        mCustomDialog2 = new CustomDialog2(getContext(), factory_title_Str, factory_txt_Str, factory_leftListener, factory_rightListener);
        mCustomDialog2.show();
        Logger.e("Dev MainFreeView");
    }

    /**
     * Sends 41044 with a default payload; a negative result disables and redraws the list and
     * shows the reset error popup, and the dialog is dismissed either way. Success is answered by
     * onReceive with 41045.
     */
    private View.OnClickListener factory_leftListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Logger.e("Dev leftListener 11");
            final String msgTitle = getResources().getString(R.string.setting_factory_format_title);
            MainProtocol.CNSSimpleIndex format = new MainProtocol.CNSSimpleIndex();
            if (MainProtocol.send(41044, format.getBytes(), 2) < 0) {
                String msgBody = getResources().getString(R.string.setting_factory_format_error);
                mSettingAdapter.setEnable(false);
                mSettingAdapter.notifyDataSetChanged();
                displayInfoAlert(msgTitle, msgBody);
            }
            if (mCustomDialog2 != null) mCustomDialog2.dismiss();
        }
    };

    /**
     * Cancel: closes the reset confirmation without sending anything.
     */
    private View.OnClickListener factory_rightListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Logger.e("Dev rightListener");
            if(mCustomDialog2 != null) mCustomDialog2.dismiss();
        }
    };

    /**
     * Static so displayInfoAlert can call it from the handlers; each call replaces mCustomDialog4,
     * and the shared button listener dismisses whichever dialog that field holds at click time.
     */
    private static void  complete_popup(String alert_title,String alert_screen, String alert_left){
        mCustomDialog4 = new CustomDialog4(mContext, alert_title, alert_screen, alert_left, downloadcomplete_popup_leftListener1);
        mCustomDialog4.show();
        Logger.e("Dev MainFreeView");
    }

    /**
     * Shared by every popup from complete_popup; it only dismisses, with no further action.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Logger.e("Dev leftListener 11");
            if(mCustomDialog4 != null) mCustomDialog4.dismiss();

        }
    };
}
