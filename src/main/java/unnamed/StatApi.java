package unnamed;

/**
 * Records views, events, clicks and exposures, each returning an ApiResult.
 */
public interface StatApi {
	ApiResult recordView( String path );

	ApiResult recordEvent( String event, String category );

	ApiResult recordClick( String category, String path );

	ApiResult recordExpose( String category, String id );
}
