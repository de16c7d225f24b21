/*
 * Handles a loaded native app-install ad by inflating a layout for it, registering its headline,
 * icon, call-to-action and media views with the ad view, and filling them from the ad. It then
 * chooses between the video view and a static image, binds the ad, and puts the view in the
 * fragment's ad container, replacing what was there.
 */
package app.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.VideoController;

final class NativeAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final HomeFragment homeFragment;
    final View rootView;

    NativeAdListener(HomeFragment fragment, View view) {
        homeFragment = fragment;
        rootView = view;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {
        // Looked up in the rootView given by HomeFragment, so the ad is placed in that fragment's
        // layout.
        FrameLayout frameLayout = rootView.findViewById(R.id.native_advance_container);
        // Inflated without a parent; the container supplies layout parameters when the view is
        // added.
        NativeAppInstallAdView adView =
                (NativeAppInstallAdView) homeFragment.getLayoutInflater()
                        .inflate(R.layout.advance_native_layout, null);

        VideoController videoController = nativeAd.getVideoController();

        videoController.setVideoLifecycleCallbacks(new VideoLifecycleListener(homeFragment));

        // Registering these views lets the SDK tie clicks and impressions to them.
        adView.setHeadlineView(adView.findViewById(
                R.id.appinstall_headline));
        adView.setIconView(adView.findViewById(
                R.id.appinstall_app_icon));
        adView.setCallToActionView(adView.findViewById(
                R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        MediaView mediaView = adView.findViewById(
                R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(
                R.id.appinstall_image);

        // Exactly one of the media view and the static image is shown. The image path needs getImages() to
        // hold at least one entry.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        // Done after every asset view is registered and filled, so the ad is bound to the complete
        // layout.
        adView.setNativeAd(nativeAd);
        // Clearing first means a later load replaces the shown ad instead of stacking under it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
