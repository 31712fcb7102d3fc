/*
 * Static helpers that Unity calls with its current Activity: they read this process's private
 * dirty memory and the device's total memory in megabytes, schedule a relaunch of the app and kill
 * the process, and put text on the clipboard. The memory readers return -1 when any step throws,
 * so a negative value means no reading was made.
 */
package com.dravinex.mmo3dinhouse;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Process;
import android.util.Log;

public class ApiForUnity	//供Unity调用的工具方法
{
	public static float GetUsedMemory(Activity activity)
	{
		float result = -1.0f;
		try
		{
			int pid = Process.myPid();
			ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
			// getTotalPrivateDirty reports kilobytes, so a value of 204800 becomes 200.0 below.
			Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[] {pid});
			int memSize = memInfo[0].getTotalPrivateDirty();	//***************这里既不是UsedPss，也不是TotalPrivateClean
			result = memSize / 1024f;	//转成M
		}
		catch (Exception e)
		{
			Log.w("Unity used mem", e.getMessage());
		}
		return result;
	}

	public static float GetTotalMemory(Activity activity)
	{
		float result = -1f;
		try
		{
			ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(outInfo);
			Log.d("Unity", "totalMem:" + outInfo.totalMem);
			Log.d("Unity", "availMem:" + outInfo.availMem);

			// totalMem is in bytes, so two divisions give megabytes: 4294967296 yields 4096.0.
			result = outInfo.totalMem / 1024f / 1024f;
		}
		catch (Exception e)
		{
			Log.w("Unity total mem", e.getMessage());
		}
		return result;
	}

	public static void doRestart(int delay, Activity activity)
	{
		// Delays under 200 ms are raised to 200, so a request of 50 waits 200.
		if (delay < 200)
		{
			delay = 200;
		}
		Log.d("Unity", "========restart " + delay);

		PackageManager pm = activity.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(activity.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		// The RTC alarm fires the launch intent after the delay even though the process is killed
		// two lines later; the alarm is what brings the app back.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent);
		activity.finish();
		Process.killProcess(Process.myPid());
	}

	public static void CopyTextToClipboard(final String text, final Activity currentActivity)
	{
		// The copy is posted to the UI thread, so this method returns before the clipboard
		// changes.
		currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				ClipboardManager clipboard = (ClipboardManager)currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("playerId", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	}
}
