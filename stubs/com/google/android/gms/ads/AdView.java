package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.bm;

/**
 * Stand-in for the ad library's banner view: an empty view that takes a request and the
 * activity's pause, resume and destroy. It shows no ads and uses no network.
 */
public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Takes the banner's request; the stand-in loads nothing. */
	public void a(bm request)
	{
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}
