/*
 * Behaves exactly as MoreAppsAdapter; it exists as a separate type and forwards all four
 * constructor arguments.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

/**
 * The first row of the more-apps screens.
 */
public final class MoreAppsCardAdapter extends MoreAppsAdapter {
    public MoreAppsCardAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        super(context, links, iconUrls, names);
    }
}
