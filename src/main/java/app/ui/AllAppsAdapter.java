/*
 * Adds nothing to MoreAppsAdapter; it only gives this list its own type and passes every argument
 * straight through.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

/**
 * The grid of all remaining apps on the more-apps screens.
 */
public final class AllAppsAdapter extends MoreAppsAdapter {
    public AllAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        super(context, links, iconUrls, names);
    }
}
