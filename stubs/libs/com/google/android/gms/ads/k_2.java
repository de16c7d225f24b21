// Stand-in for the Google Mobile Ads video options: carries nothing.
package com.google.android.gms.ads;

public class k_2 {
    public static class a_2 {
        public k_2 a() {
            return new k_2();
        }
    }
}
