package com.alrilia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.alrilia.camera.CameraStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Does the host's part for the tests and the start, and no more: grants the permissions a user
 * grants, mounts the phone's storage, puts the phone on the camera's Wi-Fi, runs the camera stand-in on this machine, starts
 * the activities the app asks for (pausing and stopping the one below, handing results back) and
 * runs the main looper in real time so that the app's own handlers, threads and sockets move it.
 */
public class AppHost {

    public static final String SSID = "CAMERA 3F2A10";

    public final Application app = RuntimeEnvironment.getApplication();
    public final CameraStandIn camera;
    /** The activities in the back stack, the top last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();

    /** The phone on the camera's Wi-Fi (gateway 127.0.0.1) with the camera stand-in running. */
    public AppHost() throws Exception {
        this(true);
    }

    public AppHost(boolean cameraRunning) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        joinWifi(SSID, MainProtocol.SERVERIP);
        resetLink();
        // Each run is a fresh process of the app; Robolectric keeps one class loader, so the statics
        // the app sets once a process start over here.
        MainFreeView.bQuitAppFirst = true;
        MainFreeView.Format_Value = 0;
        MainFreeView.pwdsetting = null;
        HostShadows.KilledProcess.killed = false;
        // The share provider's roots, kept from the storage of the run that first shared.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The phone's AAC encoder (the platform's, here the host's): each PCM frame becomes an eighth
        // of its size.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> {
            out.put(new byte[in.remaining() / 8]);
            in.position(in.limit());
        }));
        camera = new CameraStandIn(new File("stubs/camera/data"));
        camera.startOnFreePorts();
        if (!cameraRunning) {
            camera.stop();
        }
    }

    /** What the system shows when the phone has joined a network whose DHCP gateway is gateway. */
    public void joinWifi(String ssid, String gateway) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        String[] q = gateway.split("\\.");
        dhcp.gateway = Integer.parseInt(q[0]) | Integer.parseInt(q[1]) << 8
                | Integer.parseInt(q[2]) << 16 | Integer.parseInt(q[3]) << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the launcher activity, as the home screen does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts an activity of the app with this intent on top of the stack. */
    public Activity start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        c.create();
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        c.start().postCreate(null).resume().visible();
        if (below != null) {
            if (below.get().isFinishing()) {
                below.pause().stop().destroy();
                stack.remove(below);
            } else {
                below.stop();
            }
        }
        stack.add(c);
        return c.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper in real time for ms milliseconds. */
    public void run(long ms) {
        runUntil(() -> false, ms);
    }

    /** Runs the main looper in real time until cond holds; false after timeoutMs. */
    public boolean runUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (cond.getAsBoolean()) {
                return true;
            }
            step();
        }
        return cond.getAsBoolean();
    }

    /** Runs the main looper until the camera receives a frame with this command; fails after timeoutMs. */
    public CameraStandIn.Frame await(int cmd, long timeoutMs) {
        CameraStandIn.Frame[] frame = new CameraStandIn.Frame[1];
        boolean received = runUntil(() -> {
            try {
                return (frame[0] = camera.await(cmd, 0)) != null;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }, timeoutMs);
        if (!received) {
            throw new AssertionError("the camera received no " + cmd + " within " + timeoutMs + " ms");
        }
        return frame[0];
    }

    /** When the main looper last caught up with real time. */
    private long stepped = System.nanoTime();

    /** Advances the main looper by the real time since the previous step, so the app's clock keeps up. */
    private void step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - stepped));
        stepped = now;
        follow();
    }

    /** Starts what the app asked for and takes away what it finished. */
    private void follow() {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Activity a = start(intent);
                if (next.requestCode >= 0) {
                    forResult.put(a, intent);
                }
            } else {
                started.add(intent);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                if (wasTop && i > 0) {
                    ActivityController<? extends Activity> below = stack.get(i - 1);
                    c.pause();
                    Intent request = forResult.remove(c.get());
                    if (request != null) {
                        ShadowActivity child = shadowOf(c.get());
                        shadowOf(below.get()).receiveResult(request, child.getResultCode(), child.getResultIntent());
                    }
                    below.restart().start().resume();
                    c.stop().destroy();
                } else {
                    c.pause().stop().destroy();
                }
                stack.remove(i);
            }
        }
    }

    /** Intents for other apps (system settings, share chooser) the app started. */
    public final List<Intent> started = new ArrayList<>();

    /** Closes the link a screen left open and stops the camera. */
    public void close() {
        // The process ends, and the live view's render thread with it.
        MainFreeView.freeviewstop_flag = 1;
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        camera.stop();
        resetLink();
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that was already taken down
            }
        }
        stack.clear();
    }

    private static void resetLink() {
        try {
            if (MainProtocol.mSock != null) {
                MainProtocol.mSock.close();
            }
        } catch (Exception ignored) {
            // already closed
        }
        MainProtocol.mSock = null;
        MainProtocol.m_in_stream = null;
        MainProtocol.m_out_stream = null;
        MainProtocol.targetActivity = 0;
        MainProtocol.OnStopFlag = false;
    }
}
