/*
 * Adds no code beyond a pass-through constructor, so items bind and open links as in
 * MoreAppsAdapter.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

/**
 * The fourth row of the more-apps screens.
 */
public final class MoreAppsThumbAdapter extends MoreAppsAdapter {
    public MoreAppsThumbAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        super(context, links, iconUrls, names);
    }
}
