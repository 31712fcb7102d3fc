/*
 * Reads files packaged in the app's assets through the current Unity activity. It returns an empty
 * byte array or an empty string instead of throwing when the file cannot be opened or read.
 */
package com.dravinex.mmo3dinhouse;

import android.content.res.AssetManager;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;

public class Utils
{
	public byte[] ReadStreamingAssetsFileAsBytes(String filePathName)
	{
		byte[] buffer = null;
		AssetManager am = UnityPlayer.currentActivity.getAssets();
		if (am != null)
		{
			try
			{
				InputStream is = am.open(filePathName);
				int size = is.available();

				buffer = new byte[size];
				try
				{
					is.read(buffer);
					is.close();
				}
				catch (Exception e){}
				
			}
			catch (Exception e){}
		}
		
		// A null buffer means the asset manager was missing or open failed; callers always get a
		// non-null array.
		if (buffer == null)
		{
			buffer = new byte[0];
		}
		return buffer;
	}

	public String ReadStreamingAssetsFileAsString(String filePathName)
	{
		byte[] bytes = ReadStreamingAssetsFileAsBytes(filePathName);
		if (bytes != null)
		{
			try
			{
				return new String(bytes, "utf-8");
			}
			catch (Exception e) {}
		}
		return "";
	}
}
