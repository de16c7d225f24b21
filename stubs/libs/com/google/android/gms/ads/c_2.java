// Stand-in for the Google Mobile Ads native ad loader: hands its install-ad listener one blank test ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.f_2;

public class c_2 {
    private final f_2.a_2 listener;

    c_2(f_2.a_2 installAdListener) {
        listener = installAdListener;
    }

    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new f_2());
            }
        });
    }

    public static class a_2 {
        private f_2.a_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(f_2.a_2 installAdListener) {
            listener = installAdListener;
            return this;
        }

        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        public a_2 a(b_2 adListener) {
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }
}
