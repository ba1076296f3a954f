package com.alrilia;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.draviria.cipcam.utils.Logger;

/**
 * Shows the picture named by the "filename" extra (a path under CIPCAM/PHOTO or CIPCAM/P_PHOTO)
 * in the layout's PhotoView, which zooms it.
 */
public class MainPhotoView extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);

        // Leaving the main screen for this one must not close the connection (MainActivity.onStop)
        MainProtocol.OnStopFlag = false;

        String filename = getIntent().getStringExtra("filename");
        Logger.e("MainPhotoView filename = " + filename);

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setImageBitmap(BitmapFactory.decodeFile(filename));
    }
}
