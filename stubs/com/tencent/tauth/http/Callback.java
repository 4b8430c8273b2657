// Stand-in for the old QQ Connect com.tencent.tauth.http.Callback (not served by any registry).
package com.tencent.tauth.http;

public interface Callback {
    void onSuccess(Object result);

    void onFail(int code, String message);
}
