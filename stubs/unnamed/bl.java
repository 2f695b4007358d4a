package unnamed;

/**
 * Stand-in for the ad library's listener (obfuscated as bl): a() runs when the interstitial
 * closes.
 */
public abstract class bl
{
	public void a()
	{
	}
}
