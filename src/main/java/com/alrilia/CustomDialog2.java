/*
 * Builds a translucent, dimmed dialog with a title, a content line and two buttons labelled
 * confirm and cancel. The constructors only store the texts and click listeners. onCreate, which
 * the framework runs when the dialog is first shown, inflates the layout and applies them. The
 * three-argument form leaves the content text and the right listener unset.
 */
package com.alrilia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialog2 extends Dialog
{

	private  String mTitle, mContent;
	private  View.OnClickListener mRightClickListener;
	private TextView mTitleView, mContentView;
	private Button mLeftButton, mRightButton;
	private View.OnClickListener mLeftClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// Dims whatever is behind the dialog to 80 percent (dimAmount 0.8), so the page beneath
		// stays visible but subdued.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.custom_dl);

		mTitleView = (TextView) findViewById(R.id.textView);
		mContentView = (TextView) findViewById(R.id.textView2);
		mLeftButton = (Button) findViewById(R.id.ok_btn);
		mRightButton = (Button) findViewById(R.id.cancle_btn);

		/**
		 * String 처리
		 */
		String sOk; String sCancel;
		sOk = getContext().getResources().getString(R.string.action_confirm);
		sCancel = getContext
				().getResources().getString(R.string.action_cancel);

		// set display content
		mContentView.setText(mContent);
		mTitleView.setText(mTitle);

		// Listeners are wired according to which ones were supplied: both, or only the left. A
		// right listener passed with a null left listener matches neither branch and is not
		// attached, so that button gets no click handler.
		if (mLeftClickListener != null && mRightClickListener != null)
		{
			mLeftButton.setOnClickListener(mLeftClickListener);
			mRightButton.setOnClickListener(mRightClickListener);
		}

		else if (mLeftClickListener != null && mRightClickListener == null)	{
			mLeftButton.setOnClickListener(mLeftClickListener);
		}

		// The labels are fixed no matter which constructor was used, so even the single-listener
		// form shows a cancel button.
		mLeftButton.setText(sOk);
		mRightButton.setText(sCancel);
	}

	public CustomDialog2(Context context, String mTitle, View.OnClickListener singleListener)
	{
		// The translucent no-title theme gives the dialog a see-through window background and no
		// title bar.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mTitle = mTitle;
		this.mLeftClickListener = singleListener;
	}

	public CustomDialog2(Context context, String mTitle, String mContent,
						 View.OnClickListener leftListener, View.OnClickListener rightListener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mTitle = mTitle;
		this.mContent = mContent;
		this.mLeftClickListener = leftListener;
		this.mRightClickListener = rightListener;
	}
}
