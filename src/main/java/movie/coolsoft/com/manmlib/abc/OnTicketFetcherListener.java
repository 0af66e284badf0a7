package movie.coolsoft.com.manmlib.abc;

/**
 * Callback through which a fetcher reports a return code and an untyped result.
 */
public interface OnTicketFetcherListener {
	/** 获取的结果 */
	public void onResult(int retCode, Object result);
}
