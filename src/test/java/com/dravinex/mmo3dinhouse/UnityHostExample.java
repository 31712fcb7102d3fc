package com.dravinex.mmo3dinhouse;

import com.supersdk.openapi.SuperSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android hosts both activities, then this plays what Unity's scripts and the SDK's
 * screens would do for a few jobs and prints what reached Unity and the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run()
	{
		Robolectric.buildActivity(SotMGameActivity.class).setup();
		SotMainActivity game = Robolectric.buildActivity(SotMainActivity.class).setup().get();

		SuperSDK.answer("platform", "init", "{\"code\":1}");
		game.ShowLogin();
		SuperSDK.answer("platform", "login", "{\"code\":1,\"data\":{\"osdk_ticket\":\"t-1\"}}");
		game.InitPayData("p1,p2");
		SuperSDK.answer("platform", "getProductsInfo", "{\"code\":1,\"data\":[{\"productId\":\"p1\",\"price\":\"0.99\",\"price_currency_code\":\"USD\"},{\"productId\":\"p2\",\"price\":\"4.99\",\"price_currency_code\":\"EUR\"}]}");
		game.Pay("p1", "Gems", "100 gems", "0.99", 10, "gem", "Gems order", "order-1");
		game.ExitGame();
		SuperSDK.answer("platform", "exit", "{\"code\":105}");

		for (String[] message : UnityPlayer.messages)
		{
			System.out.println("to Unity: " + message[0] + "." + message[1] + " " + message[2]);
		}
		for (SuperSDK.Request request : SuperSDK.requests)
		{
			System.out.println("to SDK:   " + request);
		}
		System.out.println("IsLogin: " + game.IsLogin() + ", token: " + game.GetAccessToken());
	}
}
