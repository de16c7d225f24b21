// Stand-in for the Google Mobile Ads native app-install ad: a blank test ad with solid-colour images.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    public CharSequence getHeadline() {
        // A fixed headline and call to action instead of served content.
        return "Test Ad";
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public NativeAd.Image getIcon() {
        // Each call builds a new solid-colour image rather than a downloaded asset.
        return image(Color.BLUE);
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(image(Color.LTGRAY));
    }

    private static NativeAd.Image image(final int colour) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(colour);
            }
        };
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
