package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The width spec is used for both dimensions so the layout stays square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height limit from the parent or layout params is ignored, and height always follows
        // width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
