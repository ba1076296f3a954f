/*
 * Intro screen that shows artwork, records in a static field whether mobile data is on, and then
 * gates the move to ActivityWarning on runtime permissions. On API 23 and above, checkPermission
 * sets m_AppAuthority to 1 when write-storage, coarse-location and fine-location are all granted,
 * and onCreate reads that flag at once to move on. Otherwise a request goes out, and
 * onRequestPermissionsResult picks between moving on and the denial dialog posted through
 * permissionDeniedHandler. Below API 23 it moves on directly, as a 1000 ms delayed switch while
 * the version text is shown.
 */
package com.alrilia.intro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.ActivityWarning;
import com.alrilia.MainActivity;
import com.alrilia.R;

import java.lang.reflect.Method;

public class MainIntro extends Activity {
    private static final String TAG = "MainIntro";
    /**
     * Static and reset on each onCreate: 1 when the reflective lookup returns true, 0 when it
     * returns false or fails.
     */
    public static int mMobileData;
    TextView mTextViewVWVersion;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    private static final int ACCESS_COARSE_LOCATION_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Stays 0 unless checkPermission finds all three checked permissions granted; each new
     * instance starts at 0.
     */
    private int m_AppAuthority;

    private final Handler permissionDeniedHandler = new Handler(Looper.getMainLooper()) {//권한 거부 시 안내 다이얼로그를 띄우고 종료
        @Override
        public void handleMessage(Message msg) {
            // Bound to the main looper, so the dialog is built on the UI thread whichever thread
            // sends the message; the message contents are ignored.
            AlertDialog.Builder dlg = new AlertDialog.Builder(MainIntro.this);
            // The confirm button is the only button; tapping it finishes the intro without
            // starting another screen.
            dlg.setPositiveButton(MainIntro.this.getResources().getString(R.string.action_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.i("WAN1", "111111");
                    finish();
                    Log.i("WAN1", "222222");
                }
            });
            Log.i("WAN1", "333333");
            dlg.setIcon(R.drawable.ic_launcher);
            dlg.setTitle(MainIntro.this.getResources().getString(R.string.App_authority)); //알람창, 타이틀
            dlg.setMessage(MainIntro.this.getResources().getString(R.string.App_authority_content)); //알람창, 메세지
            dlg.show(); //다이얼로그 보여줌
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate but before setContentView, so the layout below is inflated
        // with this theme.
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        setContentView(R.layout.mainintro);

        // The stored theme value is only read for the log line here; a missing key reads as 0.
        preferences = getSharedPreferences("thema", Activity.MODE_PRIVATE);
        editor = preferences.edit();
        Logger.e("MainIntro thema" + preferences.getInt("thema", 0));


        // This TextView carries the intro artwork as its background and later receives the version
        // text.
        mTextViewVWVersion = (TextView) this.findViewById(R.id.textview_firmware);
        mTextViewVWVersion.setBackgroundResource(R.drawable.intro);

        Logger.e("MainIntro onCreate");

        // Boolean.TRUE.equals treats the null returned on reflection failure as off, where
        // unboxing the result directly would throw a NullPointerException.
        if (Boolean.TRUE.equals(isMobileDataEnabled())) {
            Logger.e("Wanjae Data On");
            mMobileData = 1;
        } else {
            Logger.e("Wanjae Data Off");
            mMobileData = 0;
        }


//Android 버전 확인 api23부터 권한설정이 변경 되었음
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //마시멜로우 이상 버전일 때
            Logger.e("Wanjae Data On");
            // If checkPermission sends an asynchronous request, m_AppAuthority is still 0 here and
            // the flow continues in onRequestPermissionsResult.
            checkPermission();
            if (m_AppAuthority == 1) {
                GotoActivityWarningAndQuit();
            }
        } else {
            // Before API 23 permissions are granted at install time, so nothing is asked.
            GotoActivityWarningAndQuit();
        }
    }

    // 숨겨진 API getMobileDataEnabled를 리플렉션으로 호출, 실패 시 null
    private Boolean isMobileDataEnabled() {
        ConnectivityManager mg_connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        try {
            // getDeclaredMethod searches only the exact runtime class, not its superclasses, so if
            // the method is declared higher up the lookup throws and null is returned.
            Class<?> conmanClass = Class.forName(mg_connectivityManager.getClass().getName());
            Method iConnectivityManagerField = conmanClass.getDeclaredMethod("getMobileDataEnabled");
            iConnectivityManagerField.setAccessible(true);
            return (Boolean) iConnectivityManagerField.invoke(mg_connectivityManager);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Shows the version on the intro view, then opens ActivityWarning 1000 ms later and closes this
     * screen. The Handler uses the calling thread's looper, so call this only from the main
     * thread.
     */
    private void GotoActivityWarningAndQuit() {

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: ");
                Intent intent = new Intent(MainIntro.this, ActivityWarning.class);
                startActivity(intent);
                // Finishing removes the intro from the back stack, so Back from ActivityWarning
                // does not return here.
                finish();
            }
        }, 1000);

        // Runs at once while the switch is pending, so the version shows for about one second.
        mTextViewVWVersion = (TextView) this.findViewById(R.id.textview_firmware);
        mTextViewVWVersion.setText(getAppVersion());


    }

    private String getAppVersion() {
        PackageInfo pi = null;

        String ver = "";

        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A versionName of 1.2.0 yields V1.2.0; if the lookup fails the empty string is
            // returned and the label stays blank.
            ver = "V" + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error: " + "NameNotFoundException");
            e.printStackTrace();
        }
        return ver;
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides only log under the HAN6 tag and delegate to the superclass.
        Log.e("HAN6", "#### " + this.getClass().getName() + "::onStart ####");
        Log.d(TAG, "onStart: ");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.e("HAN6", "#### " + this.getClass().getName() + "::onRestart ####");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.e("HAN6", "#### " + this.getClass().getName() + "::onResume ####");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("HAN6", "#### " + this.getClass().getName() + "::onPause ####");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("HAN6", "#### " + this.getClass().getName() + "::onStop ####");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e("HAN6", "#### " + this.getClass().getName() + "::onDestroy ####");
        super.onDestroy();
    }


    private void requestPermission() {
        // grantResults comes back in this order: index 0 write-storage, 1 coarse-location, 2
        // read-storage, 3 fine-location.
        String[] perArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        // All four share one request code, the one handled by the third case of
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, perArr, ACCESS_COARSE_LOCATION_WRITE_EXTERNAL_STORAGE);
    }


    private void checkPermission() {
        // READ_EXTERNAL_STORAGE is requested below but not checked here, so its state alone never
        // triggers a new request.
        if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // 권한 허용을 한 상태일 때
            Log.i("WAN1", "WRITE_EXTERNAL_STORAGE 접근 승낙 상태 일때");
            m_AppAuthority = 1;

            return;
        } else {  //권한이 없음
            // 권한 요청 후 이전 거절 이력에 따라 로그 출력

            requestPermission();
            // The request above is asynchronous, so these rationale checks see the state from
            // before the user answers, and they only choose which line to log.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    && (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION))) {
                // 사용자가 다시 보지 않기에 체크를 하지 않고, 권한 설정을 둘 다 거절한 이력이 있는 경우
                Log.i("WAN1", "사용자가 다시 보지 않기에 체크를 하지 않고, 권한 설정을 둘 다 거절한 이력이 있는 경우");
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //사용자가 다시 보지 않기에 체크를 하지 않고, WRITE_EXTERNAL_STORAGE 권한 설정을 거절한 이력이 있는 경우
                Log.i("WAN1", "사용자가 다시 보지 않기에 체크를 하지 않고, WRITE_EXTERNAL_STORAGE 권한 설정을 거절한 이력이 있는 경우");
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //사용자가 다시 보지 않기에 체크를 하지 않고, ACCESS_COARSE_LOCATION 권한 설정을 거절한 이력이 있는 경우
                Log.i("WAN1", "사용자가 다시 보지 않기에 체크를 하지 않고, ACCESS_COARSE_LOCATION 권한 설정을 거절한 이력이 있는 경우");
            } else { // 사용자가 최초로 사용할 때
                Log.i("WAN1", "사용자가 최초로 사용할 때");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)   // requestPermission()에서 요청한 권한의 결과를 받음
    {

        Log.i("WAN1", "case문  바깥");

        switch (requestCode) { // requestPermission()에서 받아온 requestCode와 비교
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // 외부 저장소 사용 권한 승낙 해줬을 시, 해줬을 때만 승인 한다.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("WAN1", "case문  WRITE_EXTERNAL_STORAGE 안 권한 허락");
                    GotoActivityWarningAndQuit();
                } else {
                    // Denial does not finish the activity here; finishing waits for the dialog's
                    // confirm button.
                    Message msg = permissionDeniedHandler.obtainMessage();
                    permissionDeniedHandler.sendMessage(msg);
                    Log.i("WAN1", "case문 WRITE_EXTERNAL_STORAGE 안 권한 거부");
                }
                break;
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION:
                //이 권한을 승인해줬을 시 다음 화면으로 진행, 거부 시 안내 후 종료
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("WAN1", "case문 ACCESS_COARSE_LOCATION 안 권한 허락");
                    GotoActivityWarningAndQuit();
                } else {
                    Message msg = permissionDeniedHandler.obtainMessage();
                    permissionDeniedHandler.sendMessage(msg);
                    Log.i("WAN1", "case문 ACCESS_COARSE_LOCATION 안 권한 거부");
                }
                break;
            case ACCESS_COARSE_LOCATION_WRITE_EXTERNAL_STORAGE:
                //앞의 두 권한을 모두 승인해줬을 시 다음 화면으로 진행, 거부 시 안내 후 종료
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("WAN1", "case문  안 권한 허락");
                    GotoActivityWarningAndQuit();
                } else {
                    Message msg = permissionDeniedHandler.obtainMessage();
                    // Posting to permissionDeniedHandler shows the dialog after this callback returns, not
                    // inside it.
                    permissionDeniedHandler.sendMessage(msg);
                    Log.i("WAN1", "case문 안 권한 거부");
                }
                break;

            default:
                break;
        }
    }

}
