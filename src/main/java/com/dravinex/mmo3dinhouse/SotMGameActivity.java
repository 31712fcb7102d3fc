/*
 * Starts the Bugly crash reporter with the application context before the inherited game activity
 * runs its own onCreate.
 */
package com.dravinex.mmo3dinhouse;

import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.meteksot.MGameActivity;

public class SotMGameActivity extends MGameActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext());

		super.onCreate(savedInstanceState);
	}
}
