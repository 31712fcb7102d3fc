// Replacement for the SDK framework's JSON object: fastjson's JSONObject has the members used
// (getIntValue, getString, getJSONObject).
package com.elvano.android.framework.json;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject
{
	public JSONObject(Map<String, Object> map)
	{
		super(map);
	}
}
