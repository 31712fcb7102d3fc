// Stand-in for the channel SDK's base activity, which is not rebuilt here.
package com.tencent.meteksot;

import android.app.Activity;

public class MGameActivity extends Activity
{
}
