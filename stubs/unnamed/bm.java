package unnamed;

/**
 * Stand-in for the ad library's ad request (obfuscated as bm), built by new bm.a().a().
 */
public class bm
{
	/** The request's builder. */
	public static class a
	{
		public bm a()
		{
			return new bm();
		}
	}
}
