package com.garlator;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher screen; its layout holds SettingFragment.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
