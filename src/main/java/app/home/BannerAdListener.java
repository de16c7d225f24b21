package app.home;

/**
 * Passes the error code straight to the superclass without extra handling.
 */
final class BannerAdListener extends com.google.android.gms.ads.b_2 {
    final HomeFragment homeFragment;

    BannerAdListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
    }
}
