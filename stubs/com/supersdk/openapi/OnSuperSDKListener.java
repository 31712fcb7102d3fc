// Part of the stand-in for the publisher SDK (see SuperSDK): the listener that its results reach.
package com.supersdk.openapi;

public interface OnSuperSDKListener
{
	void onSuperSDK(String moduleName, String funcName, String result);
}
