package com.alrilia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Two-button dialog of the live view's Wi-Fi error: title and content from the constructor, the
 * left button connects (wifi_connect), the right one cancels. Same layout as CustomDialog2.
 */
public class CustomDialog extends Dialog
{

	private String mTitle, mContent;
	private View.OnClickListener mLeftClickListener, mRightClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.custom_dl);

		TextView titleView = (TextView) findViewById(R.id.textView);
		TextView contentView = (TextView) findViewById(R.id.textView2);
		Button leftButton = (Button) findViewById(R.id.ok_btn);
		Button rightButton = (Button) findViewById(R.id.cancle_btn);

		titleView.setText(mTitle);
		contentView.setText(mContent);
		leftButton.setText(getContext().getResources().getString(R.string.wifi_connect));
		rightButton.setText(getContext().getResources().getString(R.string.action_cancel));
		leftButton.setOnClickListener(mLeftClickListener);
		rightButton.setOnClickListener(mRightClickListener);
	}

	public CustomDialog(Context context, String mTitle, String mContent,
						View.OnClickListener leftListener, View.OnClickListener rightListener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mTitle = mTitle;
		this.mContent = mContent;
		this.mLeftClickListener = leftListener;
		this.mRightClickListener = rightListener;
	}
}
