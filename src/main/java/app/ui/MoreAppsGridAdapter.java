/*
 * Identical in behaviour to MoreAppsAdapter; the constructor only passes context and the three
 * lists to it.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

/**
 * The fifth row of the more-apps screens.
 */
public final class MoreAppsGridAdapter extends MoreAppsAdapter {
    public MoreAppsGridAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        super(context, links, iconUrls, names);
    }
}
