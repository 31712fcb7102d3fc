/*
 * Hosts the Unity player as the whole content view and bridges it to SuperSDK. Unity calls the
 * public methods, and most of them build string maps for SuperSDK.invoke. The SDK answers later
 * through the listener, which routes each result by module and function name to a private handler.
 * That handler parses the JSON, updates login state and reports back to Unity through CallUnity.
 * mAccessToken and uid hold the session: a successful login sets the token, SetAccessUid sets uid,
 * and a successful logout clears both.
 */
package com.dravinex.supersdk.sot;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.supersdk.openapi.OnSuperSDKListener;
import com.supersdk.openapi.SuperSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Created in onCreate; the lifecycle, input and memory overrides all dereference it, so they
	 * rely on onCreate having run.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * An empty string, not null, means logged out, because IsLogin only tests for emptiness.
	 */
	private String mAccessToken = ""; //用户token
	/**
	 * Set only through SetAccessUid and cleared on a successful logout. It is sent as the event
	 * value of the ad_login and ad_createrole events.
	 */
	private String uid = ""; //用户uid
	private long mRoleCreateTime; //创角时间
	private static final String TAG = UnityPlayerActivity.class.getSimpleName();

	/**
	 * Only results whose module is platform reach a handler, except the share callback, which is
	 * ignored; every other pair is only logged. getProductsInfo is the one handler that throws a
	 * checked exception, so its JSONException is caught and printed here.
	 */
	private OnSuperSDKListener mSuperSDKListener = new OnSuperSDKListener()
	{
		@Override
		public void onSuperSDK(String moduleName, String funcName, String result)
		{
			Log.d(TAG, "moduleName：" + moduleName + "\n" + "funcName：" + funcName + "\n" + "result：" + result);
			if ("platform".equals(moduleName) && "init".equals(funcName))
			{
				init(result);
			}
			else if ("platform".equals(moduleName) && "login".equals(funcName))
			{
				login(result);
			}
			else if ("platform".equals(moduleName) && "logout".equals(funcName))
			{
				logout(result);
			}
			else if ("platform".equals(moduleName) && "exit".equals(funcName))
			{
				exit(result);
			}
			else if ("platform".equals(moduleName) && "pay".equals(funcName))
			{
				pay(result);
			}
			else if ("platform".equals(moduleName) && "payOrderId".equals(funcName))
			{
				payOrderId(result);
			}
			else if ("platform".equals(moduleName) && "getProductsInfo".equals(funcName))
			{
				try
				{
					getProductsInfo(result);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if ("mobsharesdk".equals(moduleName) && "mobShare".equals(funcName))
			{
				// 分享回调不做处理
			}
			else
			{
				Log.d("supersdk", "其他模块方法的监听结果");
			}
		}
	};

	// Setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A window feature must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mUnityPlayer = new UnityPlayer(this);
		// The player fills the activity and takes focus so that key events reach it.
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext());

		// 初始化SuperSDK
		SuperSDK.init(this, mSuperSDKListener);

		// The ad_open event is tracked right after SDK init is requested, on every creation of
		// this activity. The init result itself arrives later through the listener.
		SendEventID("ad_open");
	}

	/**
	 * Unlike the static helper in ApiForUnity, this applies no lower bound to the delay; the
	 * init-failure path passes 200.
	 */
	public void DoRestart(int delay)
	{
		Log.d("Unity", "========restart " + delay);
		PackageManager pm = getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent);
		finish();
		Process.killProcess(Process.myPid());
	}

	/**
	 * Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
	 * reaches the caller.
	 */
	public static final String deBase64fromString(String content)
	{
		// The decoded bytes are turned into text with the platform default charset.
		return new String(Base64.decode(content, Base64.DEFAULT));
	}

	//初始化
	private void init(String result)
	{
		JSONObject resultObj = JsonUtils.parseObject(result);
		int code = resultObj.getIntValue("code");
		// Code 1 means success in this handler as in the others; any other code counts as failure.
		if (1 == code)   //初始化成功
		{
			Log.d("supersdk", "初始化成功");
			CallUnity("GameMain", "InitSuccess", "");
		}
		else   //初始化失败  在游戏内提示：请重启游戏
		{
			Log.d("supersdk", "初始化失败，请重启游戏：" + code + ", " + resultObj.getString("msg"));
			CallUnity("GameMain", "InitFailed", "");
			// Unity is told InitFailed before DoRestart finishes the activity and kills the
			// process; the relaunch alarm fires 200 ms later.
			DoRestart(200);
		}
	}

	//登陆
	private void login(String result)
	{
		JSONObject resultObj = JsonUtils.parseObject(result);
		int code = resultObj.getIntValue("code");
		if (1 == code)  //登录成功, 返回游戏登录入口
		{
			// The token is read from data.osdk_ticket. A non-empty value is what makes IsLogin
			// true and GetAccessToken useful.
			mAccessToken = resultObj.getJSONObject("data").getString("osdk_ticket");
			Log.d(TAG, "token received");
			CallUnity("GameMain", "LoginSuccess", "");
		}
		else //登录失败
		{
			CallUnity("GameMain", "LoginFailed", "");
			// The SDK login UI is opened again, so the next attempt's result comes back through
			// this same method.
			ShowLogin();	//登入界面
		}
	}

	//注销
	private void logout(String result)
	{
		JSONObject resultObj = JsonUtils.parseObject(result);
		int code = resultObj.getIntValue("code");
		if (1 == code)  //注销成功，游戏重新返回登录页面
		{
			Log.d("supersdk", "注销成功，游戏重新返回登录页面");
			// Both fields are cleared before Unity hears Logout, so IsLogin and GetAccessUid
			// already report the logged-out state when Unity reacts.
			mAccessToken = "";
			uid = "";
			CallUnity("GameMain", "Logout", "");
		}
		else     //注销失败
		{
			Log.d("supersdk", "注销失败：" + code + ", " + resultObj.getString("msg"));
		}
	}

	//退出
	private void exit(String result)
	{
		JSONObject resultObj = JsonUtils.parseObject(result);
		int code = resultObj.getIntValue("code");
		if (1 == code)   //退出确认，游戏需把自己关闭
		{
			Log.d("supersdk", "退出确认，游戏需把自己关闭");
			CallUnity("GameMain", "ExitGame", "");
		}
		else if (105 == code) //无退出提示
		{
			CallUnity("GameMain", "NoExitPage", "");
		}
		else     //取消退出
		{
			// Codes other than 1 and 105 end up here and are only logged; Unity gets no message.
			Log.d("supersdk", "退出取消：" + code + ", " + resultObj.getString("msg"));
		}
	}

	//获取支付列表
	private void getProductsInfo(String result) throws JSONException
	{
		JSONObject jsonObject = JsonUtils.parseObject(result);
		int code = jsonObject.getIntValue("code");
		if (code != 1)
		{
			Log.e("result", "调用失败了： " + jsonObject.getString("msg"));
			return;
		}
		// data is a JSON array held as a string and re-parsed with org.json. Each element must
		// carry productId, price and price_currency_code, or getString throws and no message goes
		// to Unity.
		String data = jsonObject.getString("data");
		JSONArray jsonArray = new JSONArray(data);
		//game处理逻辑
		String priceString = "";
		for (int i = 0; i < jsonArray.length(); i++)
		{
			org.json.JSONObject ob = jsonArray.getJSONObject(i);
			String productId = ob.getString("productId");
			String p_price = ob.getString("price");
			String price_currency_code = ob.getString("price_currency_code");

			// The pipe goes only between entries. Two products give
			// "gold100,0.99,USD|gold500,4.99,USD", and an empty array sends an empty string.
			if (!priceString.isEmpty()) {
				priceString += "|";
			}
			priceString += productId + "," + p_price + "," + price_currency_code;
		}

		CallUnity("GameMain", "GooglePayData", priceString);
	}

	//支付
	private void pay(String result)
	{
		// Payment results are only logged; this handler sends nothing to Unity for either success
		// or failure.
		Log.d(TAG, "支付完毕");
		JSONObject resultObj = JsonUtils.parseObject(result);
		int code = resultObj.getIntValue("code");
		if (1 == code)  //支付成功
		{
			Log.d(TAG, "pay success");
		}
		else
		{
			String msg = resultObj.getString("msg");
			Log.d(TAG, "pay failed: " + code + ", " + msg);
		}
	}

	//获取订单号
	private void payOrderId(String result)
	{
		JSONObject resultObj = JsonUtils.parseObject(result);
		// The order id in data is only logged; nothing is forwarded to Unity.
		String data = resultObj.getString("data");
		Log.d(TAG, "payOrderId success: " + data);
		Log.d("supersdk", "获取订单成功： " + data);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Keep the latest intent available through getIntent().
		setIntent(intent);
		SuperSDK.lifecycle.onNewIntent(intent);
	}

	// Quit Unity
	@Override
	protected void onDestroy()
	{
		// The player quits before the base class is destroyed, and the SDK is told last.
		mUnityPlayer.quit();
		super.onDestroy();
		SuperSDK.lifecycle.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// In resume and the matching hooks below, the base class runs first, then the player, then
		// the SDK.
		super.onResume();
		mUnityPlayer.resume();
		SuperSDK.lifecycle.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		SuperSDK.lifecycle.onPause();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		mUnityPlayer.start();
		SuperSDK.lifecycle.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
		SuperSDK.lifecycle.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Only the SDK is told of a restart; the player is started by the onStart call that
		// follows.
		SuperSDK.lifecycle.onRestart();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level triggers lowMemory; other trim levels reach only the
		// base class, while onLowMemory always notifies the player.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	// Pass configuration changes to the plugin
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		SuperSDK.lifecycle.onConfigurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Force event injection of ACTION_MULTIPLE key events by overriding dispatchKeyEvent().
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.injectEvent(event);
		}
		else
			return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Because super is never called, the default Activity back-key handling does not run, and
		// Unity alone decides what keys do.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK sees every activity result after the base class has handled it.
		SuperSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		SuperSDK.lifecycle.onSaveInstanceState(outState);
	}

	/**
	 * 调用登陆界面
	 */
	public void ShowLogin()
	{
		// Passing null sends no parameters; the result comes back through the listener's login
		// branch.
		SuperSDK.invoke("platform", "login", null);
	}

	/**
	 * 注销
	 */
	public void Logout()
	{
		// The outcome arrives through the logout handler, which clears the token and uid only on
		// code 1.
		SuperSDK.invoke("platform", "logout", null);
	}

	/**
	 * 用户是否登录
	 *
	 * @return true 是; false 否
	 */
	public boolean IsLogin()
	{
		// Login state depends only on the token; an empty uid does not affect the result.
		return !mAccessToken.isEmpty();
	}

	/**
	 * 用户登录token
	 *
	 * @return token
	 */
	public String GetAccessToken()
	{
		return mAccessToken;
	}

	/**
	 * 用户登录uid
	 */
	public String GetAccessUid()
	{
		return uid;
	}

	public void SetAccessUid(String userId)
	{
		uid = userId;
		// Each call fires ad_login with the new uid, even if the value is unchanged.
		SendEventIDWithValue("ad_login", uid);
	}

	/**
	 * 调用SDK退出界面，结果通过exit回调返回给游戏（105表示无退出页面）
	 */
	public void ExitGame()
	{
		SuperSDK.invoke("platform", "exit", null);
	}

	/**
	 * 游戏内打开游戏登录页面
	 */
	public void OpenGameLoginPage()
	{
		SuperSDK.invoke("platform", "openLoginPage", null);
	}

	/**
	 * 游戏内打开游戏首页
	 */
	public void OpenGameMainPage()
	{
		SuperSDK.invoke("platform", "openHomePage", null);
	}

	/**
	 * Every value is turned into a string for the SDK: level 12 becomes "12" and the flag becomes
	 * "true" or "false". vip_grade is always "0".
	 */
	private Map<String, String> getRoleParams(String roleId, String roleName, int level, String serverId, String serverName,
	                                          long roleCreateTime, boolean isNewPlayer)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("role_id", roleId);//角色id
		params.put("role_name", roleName);//角色名
		params.put("level",level + "");//角色等级
		params.put("vip_grade","0");//vip等级
		params.put("server_id", serverId);//服务器id
		params.put("server_name",serverName);//服务器名字
		params.put("opSid", serverId);//值同服务器id
		params.put("roleCreateTime", roleCreateTime + "");//角色创建时间
		Log.d("supersdk","创角时间：" + roleCreateTime);
		if (isNewPlayer)
		{
			params.put("isNewPlayer", "true"); //isNewPlayer: 是否新角色
		}
		else
		{
			params.put("isNewPlayer", "false");
		}
		return params;
	}

	/**
	 * 进入游戏
	 */
	public void EnterGame(String roleId, String roleName, int level, String serverId, String serverName, long roleCreateTime)
	{
		// An existing role is reported with isNewPlayer set to false.
		Map<String, String> params = getRoleParams(roleId, roleName, level, serverId, serverName, roleCreateTime, false);
		SuperSDK.invoke("platform", "enterGame", params);
	}

	/**
	 * 创建角色
	 */
	public void CreateRole(String roleId, String roleName, int level, String serverId, String serverName, long roleCreateTime)
	{
		Map<String, String> params = getRoleParams(roleId, roleName, level, serverId, serverName, roleCreateTime, true);
		// The same map, with isNewPlayer set to true, goes to enterGame and then to createRole.
		// The ad_createrole event carries uid, which stays empty until SetAccessUid has been
		// called.
		SuperSDK.invoke("platform", "enterGame", params);
		SuperSDK.invoke("platform", "createRole", params);
		SendEventIDWithValue("ad_createrole", uid);
	}

	/**
	 * 角色等级升级
	 */
	public void RoleLevelUp(String roleId, String roleName, int level, String serverId, String serverName, long roleCreateTime)
	{
		Map<String, String> params = getRoleParams(roleId, roleName, level, serverId, serverName, roleCreateTime, false);
		SuperSDK.invoke("platform", "levelUp", params);
		// The level is sent as a decimal string, so 35 becomes "35".
		SendEventIDWithValue("ad_levelup", Integer.toString(level));
	}

	/**
	 * 广告事件上报
	 */
	public void SendEventID(String eventId)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("event_id", eventId);
		SuperSDK.invoke("advert", "track", params);
	}

	public void SendEventIDWithValue(String eventId, String eventValue)
	{
		// Differs from SendEventID only by the added event_value key; both track through the
		// advert module.
		Map<String, String> params = new HashMap<String, String>();
		params.put("event_id", eventId);
		params.put("event_value", eventValue);
		SuperSDK.invoke("advert", "track", params);
	}

	/**
	 * 是否有论坛页面
	 */
	public boolean HasForum()
	{
		// invokeBool returns the SDK's answer directly, with no callback.
		return SuperSDK.invokeBool("platform", "hasForum", null);
	}

	/**
	 * 打开论坛页面
	 */
	public void OpenForum()
	{
		SuperSDK.invoke("platform", "openForum", null);
	}

	/**
	 * 是否有个人中心页面
	 */
	public boolean HasUserCenter()
	{
		return SuperSDK.invokeBool("platform", "hasUserCenter", null);
	}

	/**
	 * 打开个人中心页面
	 */
	public void OpenUserCenter()
	{
		SuperSDK.invoke("platform", "openUserCenter", null);
	}

	/**
	 * 是否有客服中心页面
	 */
	public boolean HasCustomServer()
	{
		return SuperSDK.invokeBool("platform", "hasCustomerService", null);
	}

	/**
	 * 打开客服中心页面
	 */
	public void OpenCustomServer()
	{
		SuperSDK.invoke("platform", "openCustomerService", null);
	}

	/**
	 * 加载商品信息，结果通过getProductsInfo回调返回
	 * @param productIdList 商品id列表
	 */
	public void InitPayData(String productIdList)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("products", productIdList);
		// The product id list goes as one string; the prices return later through getProductsInfo
		// as the GooglePayData message.
		SuperSDK.invoke("platform", "getProductsInfo", params);
	}

	/**
	 * 支付
	 */
	public void Pay(String productId, String productName, String productDesc, String price, int rate, String currencyName, String callbackUrl, String cpOrderId)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("price", price);//价格
		params.put("productId", productId);//产品id
		params.put("productName", productName);//产品名字
		params.put("productDesc", productDesc);//产品描述
		params.put("pointRate", rate + "");//充值比例
		params.put("pointName", currencyName);//货币名称
		// The SDK keys differ from the parameter names: callbackUrl is sent as orderTitle and
		// cpOrderId as payExtra.
		params.put("orderTitle", callbackUrl);
		params.put("payExtra", cpOrderId);
		SuperSDK.invoke("platform", "pay", params);
	}

	/**
	 * 功能性上报
	 * @param customId 功能id
	 * @param bLoadingStepKey 是否为关键步骤（是，true; 否，false）
	 */
	public void FuncReport(String customId, boolean bLoadingStepKey, String serverId, String roleId, String roleName, String level, String vipLevel, String roleRegisterTime, String rolePower)
	{
		// A raw map is used because extra holds a JSONObject, not a string as in the network
		// reports below.
		Map params = new HashMap();
		params.put("event_id", customId);
		params.put("event_label", "SuperSDK_ClientReport");
		params.put("desc", "");
		params.put("stack", "");

		org.json.JSONObject extraObj = new org.json.JSONObject();
		try
		{
			extraObj.put("eventname", "clientreport");	//日志事件
			extraObj.put("channel_id", "");	//渠道
			extraObj.put("client_ip", "");	//用户IP
			// GetOpId queries the SDK on every report; nothing is cached.
			extraObj.put("opid", GetOpId());	//游戏的opid
			// Only the first four characters are kept: "1001023" gives "1001", and ids shorter
			// than four give "".
			extraObj.put("opgameid", serverId.length() < 4 ? "" : serverId.substring(0, 4));	//游戏的opgameid（取服务器标签前4位）
			extraObj.put("server_id", serverId);	//服务器id
			extraObj.put("server_type", "");	//特殊服务器id
			extraObj.put("account", uid.isEmpty() ? "" : uid);	//用户账号
			extraObj.put("account_register_time", "");	//账号注册时间
			extraObj.put("account_first_ingame_time", "");	//账号首次进入游戏时间（服务器注册时间）
			extraObj.put("role_id", roleId);	//角色id
			extraObj.put("role_name", roleName);	//角色名
			extraObj.put("level", level);	//角色等级
			extraObj.put("vip_level", vipLevel);	//VIP 等级
			extraObj.put("role_register_time", roleRegisterTime);	//游戏角色注册时间
			extraObj.put("role_power", rolePower);	//战力值
			extraObj.put("role_union_id", "");	//联盟ID
			// vipLevel must be numeric: "0" gives "0" and "3" gives "1". A non-numeric value
			// throws NumberFormatException, which the catch below swallows, so the keys after it
			// are missing but the report is still sent.
			extraObj.put("role_paid", Integer.valueOf(vipLevel) > 0 ? "1" : "0");	//是否充值
			extraObj.put("role_type", "");	//角色类型
			extraObj.put("ad_user", "");	//广告ID
			extraObj.put("extra_event_id", customId);
			extraObj.put("loading_step", "");		// 资源标签
			extraObj.put("is_key_loading_step", bLoadingStepKey ? "1" : "0");	//是否为关键步骤。“1”为关键资源标签，否则非关键资源标签。
			extraObj.put("extra_1", "");
			extraObj.put("extra_2", "");
			extraObj.put("extra_3", "");
			extraObj.put("extra_4", "");
			extraObj.put("extra_5", "");
		}
		catch (Exception e) { }
		params.put("extra", extraObj);

		SuperSDK.invoke("stats", "reportCustomData", params);
	}

	/**
	 * 初始化 网络接口调用上报，没有返回值
	 */
	public void InitNetReport()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("event_id", "sdk");
		params.put("event_label", "collect_sdk_network_info");
		params.put("desc", "");
		params.put("stack", "");

		org.json.JSONObject extraObj = new org.json.JSONObject();
		try
		{
			extraObj.put("host", "report.example");	//上报非ip地址形式的host
			extraObj.put("timeInterval", "30");	//上报时间间隔
			extraObj.put("op_id", GetOpId());    //上报op_id
		}
		catch (Exception e)	{	}
		// Here extra is serialized to a JSON string before being put in the string map.
		params.put("extra", extraObj.toString());

		SuperSDK.invoke("stats", "reportNetworkInfo", params);
	}

	/**
	 * 丢包上报 静默执行，无反馈
	 * @param url 要上报的域名
	 */
	public void NetDiscountReport(String url)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("event_id", "game");
		params.put("event_label", "collect_sdk_network_info");
		params.put("desc", "");
		params.put("stack","");

		org.json.JSONObject extraObj = new org.json.JSONObject();
		try
		{
			extraObj.put("host", url);	//上报的域名
			// The error text is fixed; the event_id of game separates these reports from the sdk
			// event sent by InitNetReport.
			extraObj.put("error", "unknown");	// 错误信息
			extraObj.put("op_id", GetOpId());
		}
		catch (Exception e)	{	}
		params.put("extra", extraObj.toString());

		SuperSDK.invoke("stats", "reportNetworkInfo", params);
	}

	/**
	 * 商家id（opid）
	 */
	public String GetOpId()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "opid");
		// GetOpId and GetOpGameId make the same getValue query and differ only in the key.
		return SuperSDK.invokeString("elvano", "getValue", params);
	}

	/**
	 * 获取游戏组标识（opgameid）
	 */
	public String GetOpGameId()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "opgameid");
		return SuperSDK.invokeString("elvano", "getValue", params);
	}

	/**
	 * 获取包名
	 */
	public String GetPackageName()
	{
		return SuperSDK.invokeString("tools", "getPackageName", null);
	}

	/**
	 * 获取设备id
	 */
	public String GetDeviceId()
	{
		return SuperSDK.invokeString("tools", "getNewDeviceId", null);
	}

	/**
	 * 获取所在国家
	 */
	public String GetCountry()
	{
		return SuperSDK.invokeString("tools", "getCountry", null);
	}

	/**
	 * 获取SDK中所设定的语言
	 */
	public String GetLanguage()
	{
		return SuperSDK.invokeString("tools", "getLanguage", null);
	}

	/**
	 * 获取采集数据，首次获取后缓存
	 */
	public String GetCollectionData()
	{
		// The first non-null answer is cached; if the SDK returns null, the next call queries it
		// again.
		if (collectionData == null)
		{
			collectionData = SuperSDK.invokeString("tools", "getCollectionData", null);
		}
		return collectionData;
	}

	/**
	 * Null until GetCollectionData first gets a value from the SDK.
	 */
	String collectionData = null;

	/**
	 * 分享
	 */
	public void MobShare(String shareTitle, String shareContent, String shareTitleUrl, String shareImage, String shareUrl, String sharePlat)
	{
		Map<String, String> params = new HashMap<String, String>();
		// Empty fields are left out of the map, but platform is always included. Every argument
		// must be non-null, because isEmpty is called on each one.
		if (!shareTitle.isEmpty())
		{
			params.put("title", shareTitle);
		}
		if (!shareContent.isEmpty())
		{
			params.put("content", shareContent);
		}
		if (!shareTitleUrl.isEmpty())
		{
			params.put("titleUrl", shareTitleUrl);
		}
		if (!shareImage.isEmpty())
		{
			params.put("images", shareImage);
		}
		if (!shareUrl.isEmpty())
		{
			params.put("url", shareUrl);
		}
		params.put("platform", sharePlat);

		SuperSDK.invoke("mobsharesdk", "mobShare", params);
	}


	public void CallUnity(String gameObject, String func, String param)
	{
		try
		{
			// The message is a JSON object such as {"func":"LoginSuccess","param":""}. A
			// JSONException skips the send without any log.
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			jsonObject.put("func", func);
			jsonObject.put("param", param);
			String jsonStr = String.valueOf(jsonObject);

			Log.i("ZQSDK", "CallUnity : " + jsonStr);
			UnityPlayer.UnitySendMessage("GameMain", "HandleAndroidCall", jsonStr);	// 固定发送到GameMain，参数gameObject未使用
		}
		catch (JSONException e) { }
	}
}
