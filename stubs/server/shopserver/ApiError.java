/* Part of the shop servers' stand-in (see ShopServer): an error reply with the code the app checks. */
package shopserver;

public class ApiError extends Exception {

    final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
