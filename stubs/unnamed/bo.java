package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad library's interstitial (obfuscated as bo). A request loads it at once,
 * with no network and no real ad; showing a loaded one uses it up and calls the listener as if
 * the user closed it.
 */
public class bo
{
	private bl listener;
	private boolean loaded;

	public bo(Context context)
	{
	}

	/** Takes the ad unit id; the stand-in has no ad server to send it to. */
	public void a(String adUnitId)
	{
	}

	/** Sets the listener. */
	public void a(bl listener)
	{
		this.listener = listener;
	}

	/** Loads an ad with the request. */
	public void a(bm request)
	{
		loaded = true;
	}

	/** Whether an ad is loaded. */
	public boolean a()
	{
		return loaded;
	}

	/** Shows the loaded ad; closing it calls the listener. */
	public void b()
	{
		if (loaded)
		{
			loaded = false;
			if (listener != null)
			{
				listener.a();
			}
		}
	}
}
