package app.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.f_2;
import com.google.android.gms.ads.j_2;

/**
 * Binds a loaded native ad into the install-ad layout and swaps that layout into the container.
 */
final class NativeAdListener implements f_2.a_2 {
    final HomeFragment homeFragment;
    final View rootView;

    NativeAdListener(HomeFragment fragment, View view) {
        homeFragment = fragment;
        rootView = view;
    }

    @Override
    public void a(f_2 nativeAd) {
        FrameLayout frameLayout = rootView.findViewById(R.id.native_advance_container);
        Fragment fragment = homeFragment;
        NativeAppInstallAdView adView =
                (NativeAppInstallAdView) fragment.getLayoutInflater()
                        .inflate(R.layout.advance_native_layout, null);

        j_2 videoController = nativeAd.j();

        videoController.a(new VideoLifecycleListener(homeFragment));

        // The views are registered first, so the getters below return them for text and icon
        // binding.
        adView.setHeadlineView(adView.findViewById(
                quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R.id.appinstall_headline));
        adView.setIconView(adView.findViewById(
                quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R.id.appinstall_app_icon));
        adView.setCallToActionView(adView.findViewById(
                quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.b());
        ((Button) adView.getCallToActionView()).setText(nativeAd.f());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());

        MediaView mediaView = adView.findViewById(
                quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(
                quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R.id.appinstall_image);

        // Exactly one of the media view and the static image is shown. The image path needs c() to
        // hold at least one entry.
        if (videoController.b()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(((com.google.android.gms.ads.formats.b_2.b_3) nativeAd.c().get(0)).a());
        }

        // Called after every asset view is set, so all of them are registered with the ad.
        adView.setNativeAd(nativeAd);
        // Clearing first keeps a reloaded ad from stacking on top of the previous one.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
