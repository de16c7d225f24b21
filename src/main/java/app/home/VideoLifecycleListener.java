package app.home;

import com.google.android.gms.ads.j_2;

/**
 * Registered on the ad's video controller; defers entirely to the superclass.
 */
final class VideoLifecycleListener extends j_2.a_2 {
    final HomeFragment homeFragment;

    VideoLifecycleListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void a() {
        super.a();
    }
}
