/*
 * One static flag shared by the interstitial flow and its close handler.
 */
package app.intro;

public final class IntroState {

    /**
     * Set to 1 when the interstitial is shown on the way to the scan; the ad's close then opens
     * ScanPhotoActivity and resets it to 0.
     */
    public static int launchCount = 0;
}
