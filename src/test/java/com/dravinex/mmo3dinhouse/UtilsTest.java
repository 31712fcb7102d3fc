/*
 * Reads a streaming asset through Utils both as raw bytes and as text, and checks that a missing
 * asset gives an empty array and an empty string rather than null or an error.
 */
package com.dravinex.mmo3dinhouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
	private final Utils utils = new Utils();

	@Test
	public void streamingAssetsAreReadAsBytesAndText()
	{
		Robolectric.buildActivity(SotMainActivity.class).create();
		String text = "Streaming asset: 你好\n";
		// Comparing against the UTF-8 bytes checks that the non-ASCII characters come through both
		// reads unchanged.
		assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), utils.ReadStreamingAssetsFileAsBytes("streaming.txt"));
		assertEquals(text, utils.ReadStreamingAssetsFileAsString("streaming.txt"));
	}

	@Test
	public void aMissingAssetGivesEmpty()
	{
		Robolectric.buildActivity(SotMainActivity.class).create();
		assertEquals(0, utils.ReadStreamingAssetsFileAsBytes("missing.txt").length);
		assertEquals("", utils.ReadStreamingAssetsFileAsString("missing.txt"));
	}
}
