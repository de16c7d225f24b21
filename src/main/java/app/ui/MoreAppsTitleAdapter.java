/*
 * Separate type over MoreAppsAdapter with no overrides; its lists and context go straight to the
 * parent.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

/**
 * The third row of the more-apps screens.
 */
public final class MoreAppsTitleAdapter extends MoreAppsAdapter {
    public MoreAppsTitleAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        super(context, links, iconUrls, names);
    }
}
