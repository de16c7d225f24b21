// Stand-in for the Google Mobile Ads video controller: the ad never has video.
package com.google.android.gms.ads;

public class j_2 {
    public void a(a_2 callback) {
    }

    public boolean b() {
        return false;
    }

    public abstract static class a_2 {
        public void a() {
        }
    }
}
