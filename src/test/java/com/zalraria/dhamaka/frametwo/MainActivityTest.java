/*
 * Drives the launcher through Robolectric, answering its picker request as the picker would. The
 * tests check which activity it starts and what lands in ImageResources.originalImage, and
 * answer() holds the steps both tests share.
 */
package com.zalraria.dhamaka.frametwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ImageResources;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/** Starts the launcher, checks its request and answers it with the file, or cancels when null. */
	MainActivity answer(File file)
	{
		// The static field outlives each activity, so clearing it keeps a bitmap left by an
		// earlier test from passing for a fresh decode.
		ImageResources.originalImage = null;
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		Intent request = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		if (file == null)
		{
			shadowOf(launcher).receiveResult(request, Activity.RESULT_CANCELED, null);
		}
		else
		{
			shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		}
		// Finishing is checked in every case, whether or not a photo was picked.
		assertTrue(launcher.isFinishing());
		return launcher;
	}

	@Test
	public void pickedPhotoOpensTheScreenWithIt() throws IOException
	{
		File png = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			// A blank 6 x 4 PNG; unequal sides make a swapped width and height fail.
			Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent opened = shadowOf(answer(png)).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(6, ImageResources.originalImage.getWidth());
		assertEquals(4, ImageResources.originalImage.getHeight());
		png.delete();
	}

	@Test
	public void cancelOrNoImageOpensNothing() throws IOException
	{
		assertNull(shadowOf(answer(null)).getNextStartedActivity());
		// A text file: the stream opens, but decoding it yields no bitmap.
		File text = File.createTempFile("note", ".txt");
		try (FileOutputStream out = new FileOutputStream(text))
		{
			out.write("no image".getBytes());
		}
		assertNull(shadowOf(answer(text)).getNextStartedActivity());
		// answer() cleared the field first, so null here comes from the failed decode.
		assertNull(ImageResources.originalImage);
		text.delete();
	}
}
