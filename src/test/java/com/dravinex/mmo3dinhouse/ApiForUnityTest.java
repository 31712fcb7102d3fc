/*
 * Checks ApiForUnity's static helpers against a SotMainActivity: memory figures, a delayed restart
 * and a clipboard copy. Memory reads are steered through Robolectric shadows, either the custom
 * shadow declared here for the per-process query or the stock ActivityManager shadow's memory
 * info.
 */
package com.dravinex.mmo3dinhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Debug;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ApiForUnityTest
{
	/** Answers the process memory query, which Robolectric leaves unanswered, with 150 MB of private dirty memory. */
	@Implements(ActivityManager.class)
	public static class ShadowMemoryActivityManager extends ShadowActivityManager
	{
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids)
		{
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			// The value is in kB, so 153600 / 1024 gives the 150 that usedMemoryIsInMegabytes
			// expects.
			info.dalvikPrivateDirty = 153600;
			return new Debug.MemoryInfo[] {info};
		}
	}

	/**
	 * JUnit makes a new instance for each test, so this initializer gives every test a freshly
	 * created activity.
	 */
	private final Activity activity = Robolectric.buildActivity(SotMainActivity.class).create().get();

	@Test
	@Config(shadows = ShadowMemoryActivityManager.class)
	public void usedMemoryIsInMegabytes()
	{
		assertEquals(150f, ApiForUnity.GetUsedMemory(activity), 0.001f);
	}

	@Test
	public void usedMemoryIsMinusOneWhenTheQueryFails()
	{
		// Without the custom shadow the process query gives nothing usable, and -1 is expected
		// exactly, hence the zero tolerance.
		assertEquals(-1f, ApiForUnity.GetUsedMemory(activity), 0f);
	}

	@Test
	public void totalMemoryIsInMebibytes()
	{
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 4294967296 bytes / 1048576 = 4096, so the total is expected in MiB, divided by 1024
		// twice and not by 1000.
		info.totalMem = 4294967296L;
		ShadowActivityManager am = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
		am.setMemoryInfo(info);
		assertEquals(4096f, ApiForUnity.GetTotalMemory(activity), 0.001f);
	}

	@Test
	public void restartWaitsAtLeast200Milliseconds()
	{
		long before = System.currentTimeMillis();
		// Asked for only 50 ms, the alarm must still land at least 200 ms ahead, so the delay has
		// a 200 ms floor.
		ApiForUnity.doRestart(50, activity);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The window runs from before the call to after it, so the check holds however long
		// doRestart itself takes.
		assertTrue(alarm.getTriggerAtMs() >= before + 200 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 200);
		assertEquals(SotMainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Scheduling the restart also finishes the current activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void copiedTextIsOnTheClipboard()
	{
		ApiForUnity.CopyTextToClipboard("player-42", activity);
		// Runs anything queued on the main looper before the clipboard is read.
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
