// Stand-in for the old QQ Connect sign-in screen com.tencent.tauth.TAuthView (not served by any
// registry). QQ's sign-in page cannot be reached here: the screen closes at once and hands out no
// access token, so nobody is signed in.
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class TAuthView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
