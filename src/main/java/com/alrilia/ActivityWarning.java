/*
 * Shows a full-screen warning page with a title, body text and a single next button that opens
 * MainActivity and closes this screen. onCreate picks the page background from the int stored
 * under key "thema" in the private "thema" preferences file, so the look follows whatever value
 * was last saved there. The lifecycle overrides only write a marker line to logcat before passing
 * through to the framework.
 */
package com.alrilia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;

public class ActivityWarning extends Activity implements View.OnClickListener
{

	private LinearLayout container2;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the inflated views pick it up.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		setContentView(R.layout.activity_warning);

		TextView textView = (TextView) findViewById(R.id.textview_warning);
		textView.setText(getResources().getString(R.string.setting_warning));
		textView.setTextColor(Color.parseColor("#FFFFFF"));

		TextView textviewContents = (TextView) findViewById(R.id.textview_warning_contents);
		textviewContents.setText(getResources().getString(R.string.setting_warning_contents));
		textviewContents.setTextColor(Color.parseColor("#FFFFFF"));

		Button buttonNext = (Button) findViewById(R.id.next_button);
		buttonNext.setOnClickListener(this);

		container2 = (LinearLayout)findViewById(R.id.activity_warning_ui);

		Log.d("DEVTAG", "ActivityWarning.themeNum == 0 " + MainActivity.themeNum);

		preferences = getSharedPreferences("thema", MODE_PRIVATE);
		editor = preferences.edit();
		// A missing value reads as 0, so a first run gets the red background. Values other than 0
		// and 1 leave whatever background the layout itself declares.
		int prefThemeNum = preferences.getInt("thema", 0);
		Logger.e("MainIntro thema" + prefThemeNum);
		if(prefThemeNum == 0) {
			container2.setBackgroundResource(R.drawable.intro_warning_red);
		}
		else if(prefThemeNum == 1) {
			container2.setBackgroundResource(R.drawable.intro_warning);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if(id == R.id.next_button) {
			Intent intent = new Intent(ActivityWarning.this, MainActivity.class);
			startActivity(intent);
			// finish() takes this screen off the back stack, so pressing back in MainActivity does
			// not return here.
			finish();
			Log.d("DEVTAG", "onClick: ");


		}
	}

	@Override
	protected void onStart()
	{
		// Each lifecycle hook logs under tag HAN6 and then calls through to super, as the
		// framework requires.
		Log.e("HAN6", "#### " + getClass().getName() + "::onStart ####");
		super.onStart();
	}

	@Override
	protected void onRestart()
	{
		Log.e("HAN6", "#### " + getClass().getName() + "::onRestart ####");
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		Log.e("HAN6", "#### " + getClass().getName() + "::onResume ####");
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		Log.e("HAN6", "#### " + getClass().getName() + "::onPause ####");
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		Log.e("HAN6", "#### " + getClass().getName() + "::onStop ####");
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Log.e("HAN6", "#### " + getClass().getName() + "::onDestroy ####");
		super.onDestroy();
	}
}
