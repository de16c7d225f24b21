// Stand-in for the Google Mobile Ads native-loader listener: failures are ignored.
package com.google.android.gms.ads;

public abstract class b_2 {
    public void a(int errorCode) {
    }
}
