package com.dravinex.mmo3dinhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.supersdk.openapi.SuperSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	@Before
	public void clear()
	{
		UnityPlayer.messages.clear();
		SuperSDK.requests.clear();
		SuperSDK.values.clear();
		SuperSDK.lifecycle.calls.clear();
	}

	@Test
	public void startingTheGameShowsUnityAndOpensTheSdk()
	{
		SotMainActivity activity = Robolectric.buildActivity(SotMainActivity.class).create().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		UnityPlayer player = (UnityPlayer) content.getChildAt(0);
		assertTrue(player.isFocused());
		assertSame(activity, UnityPlayer.currentActivity);
		SuperSDK.Request track = SuperSDK.requests.get(0);
		assertEquals("advert.track", track.module + "." + track.function);
		assertEquals("ad_open", track.params.get("event_id"));
	}
}
