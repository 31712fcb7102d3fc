// Stand-in for the publisher SDK, whose sign-in, payment, ads, stats, share and channel pages are
// not rebuilt here. It keeps each request in order, answers invokeBool and invokeString with the
// values that whoever runs it has set (as a channel's SDK configuration would), and hands results
// to the kept listener through answer, in place of the SDK's own screens and servers. As a billing
// stand-in it answers every platform.pay itself as unpaid.
package com.supersdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperSDK
{
	public static final Lifecycle lifecycle = new Lifecycle();

	/** Each request that reached the SDK, in order. */
	public static final List<Request> requests = new ArrayList<Request>();

	/**
	 * The answers of invokeBool and invokeString by "module.function", and by
	 * "module.function.key" for a request with a key param (elvano.getValue). Unset: false, null.
	 */
	public static final Map<String, Object> values = new HashMap<String, Object>();

	private static OnSuperSDKListener listener;

	public static void init(Activity activity, OnSuperSDKListener sdkListener)
	{
		listener = sdkListener;
	}

	public static void invoke(String module, String function, Map<String, ?> params)
	{
		requests.add(new Request(module, function, params));
		if ("platform".equals(module) && "pay".equals(function))
		{
			answer(module, function, "{\"code\":0,\"msg\":\"unpaid\"}");
		}
	}

	public static boolean invokeBool(String module, String function, Map<String, ?> params)
	{
		return Boolean.TRUE.equals(value(module, function, params));
	}

	public static String invokeString(String module, String function, Map<String, ?> params)
	{
		return (String) value(module, function, params);
	}

	/** Hands a result to the listener, as the SDK does once a request is done. */
	public static void answer(String module, String function, String result)
	{
		listener.onSuperSDK(module, function, result);
	}

	private static Object value(String module, String function, Map<String, ?> params)
	{
		requests.add(new Request(module, function, params));
		String name = module + "." + function;
		if (params != null && params.containsKey("key"))
		{
			name += "." + params.get("key");
		}
		return values.get(name);
	}

	public static class Request
	{
		public final String module;
		public final String function;
		public final Map<String, ?> params;

		Request(String module, String function, Map<String, ?> params)
		{
			this.module = module;
			this.function = function;
			this.params = params;
		}

		@Override
		public String toString()
		{
			return module + "." + function + " " + params;
		}
	}

	/** Keeps the name of each lifecycle call that reached the SDK, in order. */
	public static class Lifecycle
	{
		public final List<String> calls = new ArrayList<String>();

		public void onNewIntent(Intent intent)
		{
			calls.add("onNewIntent");
		}

		public void onDestroy()
		{
			calls.add("onDestroy");
		}

		public void onResume()
		{
			calls.add("onResume");
		}

		public void onPause()
		{
			calls.add("onPause");
		}

		public void onStart()
		{
			calls.add("onStart");
		}

		public void onStop()
		{
			calls.add("onStop");
		}

		public void onRestart()
		{
			calls.add("onRestart");
		}

		public void onConfigurationChanged(Configuration newConfig)
		{
			calls.add("onConfigurationChanged");
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			calls.add("onActivityResult");
		}

		public void onSaveInstanceState(Bundle outState)
		{
			calls.add("onSaveInstanceState");
		}
	}
}
