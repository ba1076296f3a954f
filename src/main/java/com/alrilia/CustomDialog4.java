/*
 * Shows a dimmed dialog with a title, a message and one confirm button whose label and click
 * handler come from the constructor. The constructor only stores these values. onCreate, run when
 * the dialog is first shown, inflates the layout, looks up the views and applies the values to
 * them.
 */
package com.alrilia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialog4 extends Dialog {

    private TextView mTitleView;
    private TextView mContentView;
    private Button mLeftButton;
    private Button mRightButton;
    private String mTitle;
    private String mContent;
    private String mbtnconfirm;
    private View.OnClickListener mLeftClickListener;

    public CustomDialog4(Context context, String title, String content, String btnconfirm,
            View.OnClickListener singleListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mTitle = title;
        mContent = content;
        mLeftClickListener = singleListener;
        mbtnconfirm = btnconfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes, so apart from the dim flag and
        // the 0.8 amount every field takes its default instead of the window's existing value.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);

        setContentView(R.layout.custom_dl2);
        mTitleView = (TextView) findViewById(R.id.textView);
        mContentView = (TextView) findViewById(R.id.textView2);
        mLeftButton = (Button) findViewById(R.id.ok_btn);
        mRightButton = (Button) findViewById(R.id.cancle_btn);

        mContentView.setText(mContent);
        mTitleView.setText(mTitle);

        // Without a listener the button gets no click handler here, but its label is set either
        // way.
        if (mLeftClickListener != null) {
            mLeftButton.setOnClickListener(mLeftClickListener);
        }
        mLeftButton.setText(mbtnconfirm);
    }
}
