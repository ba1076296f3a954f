/*
 * Drives the app for a timed session and records each distinct screen it reaches. After launching
 * through AppHost, it runs the main looper in 250 ms slices and builds a label from three parts:
 * the top activity, its visible fragments nested through their child managers, and any dialog
 * still showing. Whenever that label changes, it prints the label and renders the showing window
 * to a numbered PNG. The host is closed once the time is up.
 */
package com.alrilia;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app from its launcher in Robolectric, on the camera's Wi-Fi with the camera
 * stand-in on this machine, for start.seconds (default 30) of real time. It prints each screen the
 * app reaches and saves a PNG of it under target/screens. Not part of the default test run:
 * mvn test -Dtest=AppStart [-Dstart.seconds=60]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        File dir = new File("target/screens");
        dir.mkdirs();
        host.launch();
        // The property is read as whole seconds, and Integer.getInteger falls back to 30 when it
        // is unset or not a number. The deadline is wall-clock time and is checked only between
        // 250 ms runs, so the loop can overrun it by up to one run.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 30);
        String last = "";
        int n = 0;
        while (System.currentTimeMillis() < end) {
            host.run(250);
            Activity top = host.top();
            String screen = top == null ? "(none)" : top.getClass().getSimpleName();
            if (top instanceof FragmentActivity) {
                screen += fragments(((FragmentActivity) top).getSupportFragmentManager().getFragments());
            }
            // The latest dialog may already be dismissed, so isShowing is checked both before it
            // is added to the label and before its window is chosen for the picture.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                screen += " + " + dialog.getClass().getSimpleName();
            }
            // Only a change of label is logged, so a screen that stays put for many slices gives
            // one line and one file, and n numbers the files in the order they appear.
            if (!screen.equals(last)) {
                last = screen;
                System.out.println("screen: " + screen);
                if (top != null) {
                    // Runs of characters other than letters, digits and underscore become one
                    // underscore, so the first screen labelled "MainActivity > A" is saved as
                    // 00-MainActivity_A.png.
                    save(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                            : top.getWindow().getDecorView(), new File(dir, String.format("%02d-%s.png", n++,
                            screen.replaceAll("[^A-Za-z0-9_]+", "_"))));
                }
            }
        }
        host.close();
    }

    /**
     * Depth-first: each visible fragment appends " > " and its simple name, then its own visible
     * children, so A holding B reads " > A > B". Null slots in the list are skipped.
     */
    private static String fragments(List<Fragment> list) {
        StringBuilder s = new StringBuilder();
        for (Fragment f : list) {
            if (f != null && f.isVisible()) {
                s.append(" > ").append(f.getClass().getSimpleName())
                        .append(fragments(f.getChildFragmentManager().getFragments()));
            }
        }
        return s.toString();
    }

    private static void save(View view, File file) throws Exception {
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions, so such a screen is still printed but gets no file.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
