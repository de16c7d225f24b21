/*
 * Subclass with no behaviour of its own; every constructor argument goes unchanged to
 * MoreAppsAdapter.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

/**
 * The second row of the more-apps screens.
 */
public final class MoreAppsBasicAdapter extends MoreAppsAdapter {
    public MoreAppsBasicAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        super(context, links, iconUrls, names);
    }
}
