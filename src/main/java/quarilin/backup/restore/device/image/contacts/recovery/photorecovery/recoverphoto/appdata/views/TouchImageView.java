/*
 * Adds no behaviour to ImageView, and having only the layout-inflation constructor, it is created
 * from XML.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of a full-screen page.
 */
public class TouchImageView extends ImageView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
