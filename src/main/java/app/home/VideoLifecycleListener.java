/*
 * Video-end callback for the native ad's video controller; it only passes to the base class.
 */
package app.home;

import com.google.android.gms.ads.VideoController;

final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    final HomeFragment homeFragment;

    VideoLifecycleListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
