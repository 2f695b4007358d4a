/*
 * Starts the system content picker for an image when the activity is first created. In
 * onActivityResult it decodes the returned content stream into the static
 * ImageResources.originalImage, and starts SecondActivity only when a bitmap came out.
 */
package com.zalraria.dhamaka.frametwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ImageResources;

/**
 * The launcher: asks for a photo, keeps it in ImageResources.originalImage and opens
 * SecondActivity. Cancelled, or not an image: nothing opens and it finishes.
 */
public class MainActivity extends Activity
{
	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only on a fresh start; a recreated activity would otherwise ask for a second photo.
		if (savedInstanceState == null)
		{
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null)
		{
			try (InputStream in = getContentResolver().openInputStream(data.getData()))
			{
				ImageResources.originalImage = BitmapFactory.decodeStream(in);
			}
			catch (IOException e)
			{
				ImageResources.originalImage = null;
			}
			// Null here covers both an IOException and a stream that BitmapFactory could not
			// decode.
			if (ImageResources.originalImage != null)
			{
				startActivity(new Intent(this, SecondActivity.class));
			}
		}
		finish();
	}
}
