// Stand-in for the Google Mobile Ads native app-install ad: a blank test ad with solid-colour images.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.j_2;

import java.util.Collections;
import java.util.List;

public class f_2 extends b_2 {
    private final j_2 videoController = new j_2();

    public j_2 j() {
        return videoController;
    }

    public CharSequence b() {
        return "Test Ad";
    }

    public CharSequence f() {
        return "Install";
    }

    public b_2.b_3 e() {
        return image(Color.BLUE);
    }

    public List c() {
        return Collections.singletonList(image(Color.LTGRAY));
    }

    private static b_2.b_3 image(final int colour) {
        return new b_2.b_3() {
            @Override
            public Drawable a() {
                return new ColorDrawable(colour);
            }
        };
    }

    public interface a_2 {
        void a(f_2 ad);
    }
}
