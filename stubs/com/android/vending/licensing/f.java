// Stand-in for the licence server's client: the callback that LicenseGuard implements, under the names it uses.
package com.android.vending.licensing;

public interface f {

    /** The server's response data. */
    final class a_2 {
    }

    /** Application error, with the response. */
    void a(a_2 response);

    /** Allowed. */
    void a();

    /** Not allowed. */
    void b();

    /** An error code. */
    void a(int rc);

}
