/*
 * Listener for the native ad loader; a failed load only passes to the base class.
 */
package app.home;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {
    final HomeFragment homeFragment;

    BannerAdListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }
}
