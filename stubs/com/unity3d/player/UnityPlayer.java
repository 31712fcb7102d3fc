// Stand-in for the Unity engine's player, which is not rebuilt here: it keeps what the Android
// side hands to Unity (messages, lifecycle calls, input events) for whoever runs it to read.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity;

	/** Each UnitySendMessage as {gameObject, method, message}, in order. */
	public static final List<String[]> messages = new ArrayList<String[]>();

	/** The names of the lifecycle calls that reached the player, in order. */
	public final List<String> calls = new ArrayList<String>();

	/** The input events that were injected, in order. */
	public final List<InputEvent> events = new ArrayList<InputEvent>();

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		messages.add(new String[] {gameObject, method, message});
	}

	public void quit()
	{
		calls.add("quit");
	}

	public void resume()
	{
		calls.add("resume");
	}

	public void pause()
	{
		calls.add("pause");
	}

	public void start()
	{
		calls.add("start");
	}

	public void stop()
	{
		calls.add("stop");
	}

	public void lowMemory()
	{
		calls.add("lowMemory");
	}

	public void configurationChanged(Configuration newConfig)
	{
		calls.add("configurationChanged");
	}

	public void windowFocusChanged(boolean hasFocus)
	{
		calls.add("windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event)
	{
		events.add(event);
		return true;
	}
}
