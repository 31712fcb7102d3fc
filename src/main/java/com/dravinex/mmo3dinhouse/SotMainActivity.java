/*
 * Starts Bugly crash reporting with the application context, then hands off to the Unity host
 * activity's onCreate.
 */
package com.dravinex.mmo3dinhouse;

import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.dravinex.supersdk.sot.UnityPlayerActivity;

public class SotMainActivity extends UnityPlayerActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext());

		super.onCreate(savedInstanceState);
	}
}
