// Stand-in for the licence server's client. The server can't be had here, so every check is refused.
package com.android.vending.licensing;

import android.content.Context;

public class c_2 {

    public c_2(Context context, k policy, String publicKey) {
    }

    /** Checks the licence: this stand-in always answers not allowed. */
    public void a(f callback) {
        callback.b();
    }

}
