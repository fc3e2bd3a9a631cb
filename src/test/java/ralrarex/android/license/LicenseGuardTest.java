/*
 * Checks that a LicenseGuard built with null and checked synchronously reports done as 1, state 2
 * and error code Integer.MAX_VALUE.
 */
package ralrarex.android.license;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LicenseGuardTest
{
    /** The licence server can't be had, so the check ends refused. */
    @Test
    public void checkEndsNotAllowed() {
        LicenseGuard guard = new LicenseGuard(null);
        guard.check();
        assertEquals(1, guard.getDone());
        assertEquals(2, guard.getState());
        assertEquals(Integer.MAX_VALUE, guard.getErrorCode());
    }
}
