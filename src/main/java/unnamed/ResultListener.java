/*
 * Callback pair reporting an ApiRequest's result or error with an integer code.
 */
package unnamed;

public interface ResultListener {
	void onResult(final ApiRequest apiRequest, final int code);
	void onError(final ApiRequest apiRequest, final int code);
}
