package com.alrilia;

import android.content.Context;
import android.view.View;

/**
 * The live view's two-button Wi-Fi error dialog: CustomDialog2's title, content, left and right
 * buttons under the name MainFreeView uses.
 */
public class CustomDialog extends CustomDialog2
{
	public CustomDialog(Context context, String mTitle, String mContent,
						View.OnClickListener leftListener, View.OnClickListener rightListener)
	{
		super(context, mTitle, mContent, leftListener, rightListener);
	}
}
