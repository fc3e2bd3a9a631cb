/*
 * Keeps the result reported back to a checker object that is built from an activity, a new k
 * instance and a fixed key string. check resets the result fields and passes an inner callback to
 * the checker, and the callback writes its result into the outer fields that the getters return.
 */
package ralrarex.android.license;

import android.app.Activity;

import com.android.vending.licensing.c_2;
import com.android.vending.licensing.f;
import com.android.vending.licensing.k;

public final class LicenseGuard {

    private c_2 checker;
    private f callback = new CallbackHandler();
    /**
     * Set to 0 by check; three of the callback methods set it to 1, and the int-code callback
     * leaves it unchanged.
     */
    private int done = 0;
    // 0: application error, 1: allowed, 2: not allowed
    private int state = 2;
    private String response;
    private int errorCode;

    public LicenseGuard(Activity activity) {
        checker = new c_2(activity,
            new k(),
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgHoSGNlEGG6+XvUeIonnk2ZdR8vFrbo3LOfqD0Cromc/xQf2H0SBt4NlerGqn+cixA8m1NmoiMsqYOU5ywUb76lv0SS9sV5Hl4UvMp4FjS/2FwDHH8ogQMhYS0od7mnu2fidHwag0BjSx/2fo/usdqpdhh8AdQY0fPRJxaG+OnEO99rS3e0kVO+u30fDXFjioVZkcqaiUx9NE33rRJ0d1RkbWrUCcCm6l+ZtmS3QQvp2nS+06xKt0e/K79jTpOQ4Id67BMRkg0XlVdhx/rWKaepAg9ykmEMqqUVtEIgZPsbsos9zviML63fujPR0lsiZIisWzmq1Eb9cBT1qeTuzqQIDAQAB"
        );
    }

    public final void check() {
        done = 0;
        state = 2;
        // MAX_VALUE shows that no error code has come in since this check began.
        errorCode = Integer.MAX_VALUE;
        checker.a(callback);
    }

    public final int getDone() {
        return done;
    }

    public final int getState() {
        return state;
    }

    public final String getResponse() {
        return response;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    private final class CallbackHandler implements f {

        @Override
        public final void a(f.a_2 response) {
            done = 1;
            state = 0;
            // The outer class name is needed because the parameter hides the response field.
            LicenseGuard.this.response = response.toString();
        }

        @Override
        public final void a() {
            done = 1;
            state = 1;
        }

        @Override
        public final void b() {
            done = 1;
            state = 2;
        }

        @Override
        public final void a(int rc) {
            // Records only the code; done and state keep their values.
            errorCode = rc;
        }

    }

}
