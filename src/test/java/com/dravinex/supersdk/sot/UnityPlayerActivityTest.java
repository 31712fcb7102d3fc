package com.dravinex.supersdk.sot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.dravinex.mmo3dinhouse.SotMGameActivity;
import com.dravinex.mmo3dinhouse.SotMainActivity;
import com.supersdk.openapi.SuperSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	/**
	 * Kept so a test can drive further lifecycle steps, as lifecycleAndInputReachUnityAndTheSdk
	 * does.
	 */
	private ActivityController<SotMainActivity> controller;
	private SotMainActivity activity;

	@Before
	public void launch()
	{
		UnityPlayer.messages.clear();
		SuperSDK.requests.clear();
		SuperSDK.values.clear();
		SuperSDK.lifecycle.calls.clear();
		// Clearing comes before setup so the requests and calls that launching makes stay in the
		// logs, such as the ad_open track and the player's first start and resume.
		controller = Robolectric.buildActivity(SotMainActivity.class).setup();
		activity = controller.get();
	}

	/** The funcs that reached Unity, in order. */
	private List<String> unity() throws Exception
	{
		List<String> funcs = new ArrayList<String>();
		for (String[] message : UnityPlayer.messages)
		{
			// Each message body must be JSON with a func field; anything else throws and fails the
			// test.
			funcs.add(new JSONObject(message[2]).getString("func"));
		}
		return funcs;
	}

	private SuperSDK.Request request(int fromEnd)
	{
		// fromEnd counts back from the newest request: with four requests, request(0) is index 3
		// and request(2) is index 1.
		return SuperSDK.requests.get(SuperSDK.requests.size() - 1 - fromEnd);
	}

	private static String name(SuperSDK.Request request)
	{
		// Gives the same module.function form that SuperSDK.values uses for its keys.
		return request.module + "." + request.function;
	}

	private List<String> names()
	{
		List<String> names = new ArrayList<String>();
		for (SuperSDK.Request request : SuperSDK.requests)
		{
			names.add(name(request));
		}
		return names;
	}

	private ShadowAlarmManager.ScheduledAlarm alarm()
	{
		// Reads the alarm that a restart leaves with the shadowed AlarmManager.
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	@Test
	public void startingTheGameShowsUnityAndOpensTheSdk()
	{
		// The player is expected to be the only view placed directly in the content frame.
		UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(player.isFocused());
		assertSame(activity, UnityPlayer.currentActivity);
		// Launching alone has already sent an ad_open track as the newest request.
		assertEquals("advert.track", name(request(0)));
		assertEquals("ad_open", request(0).params.get("event_id"));
		SuperSDK.answer("platform", "init", "{\"code\":1}");
		// Index 0 works because launch cleared the messages and nothing reached Unity before the
		// init answer; a code of 1 gives InitSuccess with an empty param.
		assertEquals("{\"func\":\"InitSuccess\",\"param\":\"\"}", UnityPlayer.messages.get(0)[2]);
	}

	@Test
	public void startingTheChannelActivity()
	{
		// The channel activity is built on its own and must stay open after setup.
		SotMGameActivity game = Robolectric.buildActivity(SotMGameActivity.class).setup().get();
		assertFalse(game.isFinishing());
	}

	@Test
	public void lifecycleAndInputReachUnityAndTheSdk()
	{
		UnityPlayer player = activity.mUnityPlayer;
		// restart runs onRestart, onStart and onResume in turn; the player only sees the start and
		// resume, while the SDK sees all three.
		controller.windowFocusChanged(false).pause().stop().restart().resume().newIntent(new Intent("next")).saveInstanceState(new Bundle());
		activity.onConfigurationChanged(new Configuration());
		activity.onActivityResult(1, 2, null);
		activity.onLowMemory();
		// Critical trim pressure reaches the player as lowMemory, the second in the expected list,
		// while the moderate level that follows adds nothing.
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		// Both key callbacks must report the event as handled once it is passed to the player.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, down) && activity.onKeyUp(KeyEvent.KEYCODE_A, up));
		assertTrue(activity.onTouchEvent(touch) && activity.onGenericMotionEvent(touch));
		controller.destroy();

		// onNewIntent replaces the activity's intent, so the action of the new one is read back.
		assertEquals("next", activity.getIntent().getAction());
		// Key and motion events are injected straight into the player in call order; the touch
		// appears twice because onTouchEvent and onGenericMotionEvent each pass it on.
		assertEquals(Arrays.asList(down, up, touch, touch), player.events);
		// The first start and resume come from setup; focus loss, configuration change and the two
		// memory calls go to the player, new intent and saved state do not, and destroy ends in
		// quit.
		assertEquals(Arrays.asList("start", "resume", "windowFocusChanged false", "pause", "stop", "start", "resume",
				"configurationChanged", "lowMemory", "lowMemory", "quit"), player.calls);
		// The SDK gets no focus or memory calls but does get new intent, saved state and activity
		// result; destroy reaches it as onDestroy.
		assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
				"onNewIntent", "onSaveInstanceState", "onConfigurationChanged", "onActivityResult", "onDestroy"),
				SuperSDK.lifecycle.calls);
	}

	@Test
	public void multipleKeyEventsGoStraightToUnityAndOthersThroughTheViews()
	{
		UnityPlayer player = activity.mUnityPlayer;
		final List<KeyEvent> seenByView = new ArrayList<KeyEvent>();
		player.setOnKeyListener((view, keyCode, event) -> seenByView.add(event));
		// This constructor makes an ACTION_MULTIPLE event carrying the characters "ab".
		KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		assertTrue(activity.dispatchKeyEvent(multiple));
		assertTrue(activity.dispatchKeyEvent(down));
		// Only the ACTION_MULTIPLE event is injected directly; the plain key down is left to the
		// views.
		assertEquals(Arrays.asList(multiple), player.events);
		// The down event reaches the focused player through its key listener, which consumes it
		// because add returns true.
		assertEquals(Arrays.asList(down), seenByView);
	}

	@Test
	public void failedInitTellsUnityAndRestarts() throws Exception
	{
		long before = System.currentTimeMillis();
		// A code of 0 means init failed; the message text is not what this test checks.
		SuperSDK.answer("platform", "init", "{\"code\":0,\"msg\":\"no network\"}");
		assertEquals(Arrays.asList("InitFailed"), unity());
		// The failure restart uses the same 200 ms lower bound as ApiForUnityTest's restart test.
		assertTrue(alarm().getTriggerAtMs() >= before + 200);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void restartSchedulesTheLauncherAfterTheDelay()
	{
		long before = System.currentTimeMillis();
		activity.DoRestart(300);
		ShadowAlarmManager.ScheduledAlarm alarm = alarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// 300 is above the 200 ms floor, so the requested delay is used as given.
		assertTrue(alarm.getTriggerAtMs() >= before + 300 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 300);
		// The restart alarm relaunches SotMainActivity.
		assertEquals(SotMainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Android 12 and later refuse a PendingIntent that declares no mutability.
		assertTrue(shadowOf(alarm.operation).isImmutable());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginKeepsTheTicket() throws Exception
	{
		activity.ShowLogin();
		// ShowLogin sends a platform.login request and waits for the answer.
		assertEquals("platform.login", name(request(0)));
		SuperSDK.answer("platform", "login", "{\"code\":1,\"data\":{\"osdk_ticket\":\"t-1\"}}");
		assertEquals(Arrays.asList("LoginSuccess"), unity());
		assertTrue(activity.IsLogin());
		// The access token is the osdk_ticket taken from the data object of the login answer.
		assertEquals("t-1", activity.GetAccessToken());
	}

	@Test
	public void failedLoginAsksAgain() throws Exception
	{
		// No ShowLogin precedes this: the failure answer by itself must send LoginFailed and a
		// fresh platform.login request.
		SuperSDK.answer("platform", "login", "{\"code\":0,\"msg\":\"cancelled\"}");
		assertEquals(Arrays.asList("LoginFailed"), unity());
		assertEquals("platform.login", name(request(0)));
		assertFalse(activity.IsLogin());
	}

	@Test
	public void logoutClearsTokenAndUid() throws Exception
	{
		// Logging in first makes IsLogin true, so the later false shows the logout cleared it.
		SuperSDK.answer("platform", "login", "{\"code\":1,\"data\":{\"osdk_ticket\":\"t-1\"}}");
		activity.SetAccessUid("u-7");
		activity.Logout();
		assertEquals("platform.logout", name(request(0)));
		SuperSDK.answer("platform", "logout", "{\"code\":1}");
		assertEquals(Arrays.asList("LoginSuccess", "Logout"), unity());
		assertFalse(activity.IsLogin());
		// The uid is cleared to an empty string, not null.
		assertEquals("", activity.GetAccessUid());
	}

	@Test
	public void exitAnswers() throws Exception
	{
		activity.ExitGame();
		assertEquals("platform.exit", name(request(0)));
		// Code 1 gives ExitGame and 105 gives NoExitPage; the cancel answer with code 2 sends
		// nothing to Unity.
		SuperSDK.answer("platform", "exit", "{\"code\":1}");
		SuperSDK.answer("platform", "exit", "{\"code\":105}");
		SuperSDK.answer("platform", "exit", "{\"code\":2,\"msg\":\"cancelled\"}");
		assertEquals(Arrays.asList("ExitGame", "NoExitPage"), unity());
	}

	@Test
	public void productPricesReachUnity() throws Exception
	{
		activity.InitPayData("p1,p2");
		// The comma list of product ids is passed to the SDK unchanged.
		assertEquals("p1,p2", request(0).params.get("products"));
		// A failed price answer sends nothing to Unity, so no empty price list arrives.
		SuperSDK.answer("platform", "getProductsInfo", "{\"code\":0,\"msg\":\"offline\"}");
		assertTrue(UnityPlayer.messages.isEmpty());
		SuperSDK.answer("platform", "getProductsInfo", "{\"code\":1,\"data\":[{\"productId\":\"p1\",\"price\":\"0.99\",\"price_currency_code\":\"USD\"},"
				+ "{\"productId\":\"p2\",\"price\":\"4.99\",\"price_currency_code\":\"EUR\"}]}");
		// Each product becomes id,price,currency and products are joined by a bar in answer order:
		// p1,0.99,USD then p2,4.99,EUR.
		assertEquals("{\"func\":\"GooglePayData\",\"param\":\"p1,0.99,USD|p2,4.99,EUR\"}", UnityPlayer.messages.get(0)[2]);
	}

	@Test
	public void payCarriesTheOrderAndLogsTheResult()
	{
		// The point rate is given as the int 10 and must arrive among the params as the string
		// "10".
		activity.Pay("p1", "Gems", "100 gems", "0.99", 10, "gem", "Gems order", "order-1");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("price", "0.99");
		expected.put("productId", "p1");
		expected.put("productName", "Gems");
		expected.put("productDesc", "100 gems");
		expected.put("pointRate", "10");
		expected.put("pointName", "gem");
		expected.put("orderTitle", "Gems order");
		expected.put("payExtra", "order-1");
		// Map equality means the request carries exactly these eight params and no others.
		assertEquals(expected, request(0).params);
		// The stand-in answers unpaid; a paid answer is given here, as the store would.
		SuperSDK.answer("platform", "pay", "{\"code\":1}");
		// The order id is read from the answer's data field and logged.
		SuperSDK.answer("platform", "payOrderId", "{\"code\":1,\"data\":\"o-9\"}");
		List<String> logged = new ArrayList<String>();
		// Results are logged under the UnityPlayerActivity tag, which is read back here.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayerActivity"))
		{
			logged.add(item.msg);
		}
		assertTrue(logged.containsAll(Arrays.asList("pay failed: 0, unpaid", "pay success", "payOrderId success: o-9")));
	}

	@Test
	public void uidAndAdEvents()
	{
		// Setting the uid sends an ad_login track with the uid as its value.
		activity.SetAccessUid("u-7");
		activity.SendEventID("ad_tutorial");
		activity.SendEventIDWithValue("ad_buy", "5");
		assertEquals("u-7", activity.GetAccessUid());
		// Four tracks: launch's ad_open followed by ad_login, ad_tutorial and ad_buy.
		assertEquals(Arrays.asList("advert.track", "advert.track", "advert.track", "advert.track"), names());
		// A TreeMap sorts the keys so the printed form does not depend on map order.
		assertEquals("{event_id=ad_login, event_value=u-7}", new TreeMap<String, Object>(request(2).params).toString());
		// An event without a value carries only event_id, so a single key needs no sorting.
		assertEquals("{event_id=ad_tutorial}", request(1).params.toString());
		assertEquals("{event_id=ad_buy, event_value=5}", new TreeMap<String, Object>(request(0).params).toString());
	}

	@Test
	public void roleReports()
	{
		// The uid is set before the requests are cleared, so its ad_login track is left out of the
		// list below.
		activity.SetAccessUid("u-7");
		SuperSDK.requests.clear();
		activity.EnterGame("r1", "Hero", 3, "10010023", "S1", 1700000000L);
		activity.CreateRole("r1", "Hero", 1, "10010023", "S1", 1700000000L);
		activity.RoleLevelUp("r1", "Hero", 4, "10010023", "S1", 1700000000L);
		// CreateRole sends an enterGame ahead of createRole, and both CreateRole and RoleLevelUp
		// follow their report with an advert.track.
		assertEquals(Arrays.asList("platform.enterGame", "platform.enterGame", "platform.createRole", "advert.track",
				"platform.levelUp", "advert.track"), names());
		Map<String, ?> enter = SuperSDK.requests.get(0).params;
		// vip_grade is always expected as 0 here, and opSid repeats the server id; EnterGame marks
		// the role as not new.
		assertEquals("[r1, Hero, 3, 0, 10010023, S1, 10010023, 1700000000, false]", Arrays.asList(enter.get("role_id"),
				enter.get("role_name"), enter.get("level"), enter.get("vip_grade"), enter.get("server_id"), enter.get("server_name"),
				enter.get("opSid"), enter.get("roleCreateTime"), enter.get("isNewPlayer")).toString());
		// Index 2 is CreateRole's createRole request, which marks the role as new.
		assertEquals("true", SuperSDK.requests.get(2).params.get("isNewPlayer"));
		// Index 3 is CreateRole's track, whose value is the uid set above.
		assertEquals("u-7", SuperSDK.requests.get(3).params.get("event_value"));
		assertEquals("ad_levelup", request(0).params.get("event_id"));
		// The level-up track carries the new level, 4, as its value.
		assertEquals("4", request(0).params.get("event_value"));
	}

	@Test
	public void sdkPages()
	{
		// Only hasForum is set; the other has-checks find no value and so answer false.
		SuperSDK.values.put("platform.hasForum", true);
		SuperSDK.requests.clear();
		activity.OpenGameLoginPage();
		activity.OpenGameMainPage();
		activity.OpenForum();
		activity.OpenUserCenter();
		activity.OpenCustomServer();
		assertTrue(activity.HasForum());
		assertFalse(activity.HasUserCenter());
		assertFalse(activity.HasCustomServer());
		// Each open and has-call sends exactly one request in call order; the SDK names differ
		// from the bridge names, such as openHomePage for OpenGameMainPage and openCustomerService
		// for OpenCustomServer.
		assertEquals(Arrays.asList("platform.openLoginPage", "platform.openHomePage", "platform.openForum", "platform.openUserCenter",
				"platform.openCustomerService", "platform.hasForum", "platform.hasUserCenter", "platform.hasCustomerService"), names());
	}

	@Test
	public void funcReportSendsExtraAsAnObject() throws Exception
	{
		// opid is looked up through elvano.getValue with key opid, so it is set under that key.
		SuperSDK.values.put("elvano.getValue.opid", "op-3");
		activity.FuncReport("c1", true, "10010023", "r1", "Hero", "5", "2", "1700000000", "900");
		assertEquals("stats.reportCustomData", name(request(0)));
		// For custom data the extra param is a JSONObject, not a JSON string.
		JSONObject extra = (JSONObject) request(0).params.get("extra");
		assertEquals("op-3", extra.getString("opid"));
		// With server id 10010023 the opgameid comes out as 1001; the second report shows 100
		// giving an empty string.
		assertEquals("1001", extra.getString("opgameid"));
		assertEquals("1", extra.getString("role_paid"));
		// The true argument arrives as the string "1".
		assertEquals("1", extra.getString("is_key_loading_step"));
		activity.FuncReport("c2", false, "100", "r1", "Hero", "5", "0", "1700000000", "900");
		assertEquals("", ((JSONObject) request(0).params.get("extra")).getString("opgameid"));
	}

	@Test
	public void networkReportsSendExtraAsAString() throws Exception
	{
		SuperSDK.values.put("elvano.getValue.opid", "op-3");
		activity.InitNetReport();
		activity.NetDiscountReport("game.example");
		assertEquals("stats.reportNetworkInfo", name(request(2)));
		// Network reports pass extra as a JSON string, so it is parsed back here to read op_id.
		assertEquals("op-3", new JSONObject((String) request(2).params.get("extra")).getString("op_id"));
		assertEquals("stats.reportNetworkInfo", name(request(0)));
		// The newest report carries the host given to NetDiscountReport.
		assertEquals("game.example", new JSONObject((String) request(0).params.get("extra")).getString("host"));
	}

	@Test
	public void sdkValues()
	{
		SuperSDK.values.put("elvano.getValue.opid", "op-3");
		SuperSDK.values.put("elvano.getValue.opgameid", "g-4");
		SuperSDK.values.put("tools.getPackageName", "com.dravinex.mmo3dinhouse");
		SuperSDK.values.put("tools.getNewDeviceId", "d-5");
		SuperSDK.values.put("tools.getCountry", "NZ");
		SuperSDK.values.put("tools.getLanguage", "en");
		// Each getter returns one SDK value: the first two come from elvano.getValue keys, the
		// rest from tools functions of matching name.
		assertEquals(Arrays.asList("op-3", "g-4", "com.dravinex.mmo3dinhouse", "d-5", "NZ", "en"), Arrays.asList(activity.GetOpId(),
				activity.GetOpGameId(), activity.GetPackageName(), activity.GetDeviceId(), activity.GetCountry(), activity.GetLanguage()));
	}

	@Test
	public void collectionDataKeepsTheFirstNonNullAnswer()
	{
		// With no value set the SDK answers null, and a null is not kept.
		assertNull(activity.GetCollectionData());
		SuperSDK.values.put("tools.getCollectionData", "c-1");
		assertEquals("c-1", activity.GetCollectionData());
		SuperSDK.values.put("tools.getCollectionData", "c-2");
		// Once a value has come back it is kept, so the changed SDK value is never read.
		assertEquals("c-1", activity.GetCollectionData());
		// Two requests: the null answer and the first non-null one; the third call asks nothing.
		assertEquals(2, Collections.frequency(names(), "tools.getCollectionData"));
	}

	@Test
	public void shareLeavesOutEmptyFields()
	{
		activity.MobShare("Title", "", "", "img.png", "", "");
		assertEquals("mobsharesdk.mobShare", name(request(0)));
		// The title and image are kept, the image under the images key, while the other empty
		// fields are dropped; platform is still sent, as an empty string.
		assertEquals("{images=img.png, platform=, title=Title}", new TreeMap<String, Object>(request(0).params).toString());
	}

	@Test
	public void base64TextIsDecoded()
	{
		// The Base64 text is decoded into the plain string.
		assertEquals("hello, unity", UnityPlayerActivity.deBase64fromString("aGVsbG8sIHVuaXR5"));
	}

	@Test
	public void callUnityWrapsFuncAndParam()
	{
		// The first argument is ignored and the message always goes to GameMain.HandleAndroidCall.
		activity.CallUnity("Ignored", "Notice", "a \"b\"");
		// Quotes inside the param are escaped so the body stays valid JSON.
		assertEquals(Arrays.asList("GameMain", "HandleAndroidCall", "{\"func\":\"Notice\",\"param\":\"a \\\"b\\\"\"}"),
				Arrays.asList(UnityPlayer.messages.get(0)));
	}
}
