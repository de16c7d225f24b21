/*
 * Opens the private "intro" preferences file once and keeps both the file and a single editor on
 * it; values written through editor need commit or apply to be stored.
 */
package app.intro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The intro's preferences file: IntroActivity writes "intro" = "1" here and the home screen reads it.
 */
public final class IntroPrefs {
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public IntroPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences("intro", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
}
