// Stand-in for the licence server's client: the policy that LicenseGuard hands to c_2.
package com.android.vending.licensing;

public class k {
}
