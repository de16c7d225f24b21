/*
 * Shows recovered images full screen, one per page, in a swipeable pager. onCreate reads the
 * starting index from the "position" extra. If the static paths list of RecoveredImageAdapter
 * holds any entries, it wraps that list in ImagePagerAdapter and jumps to that index. For each
 * page the pager asks the adapter to inflate a row layout, hide its progress bar and load the path
 * as a URI into a TouchImageView. Pages the pager drops are removed from the container again.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.recovery.RecoveredImageAdapter;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.views.TouchImageView;

import java.util.ArrayList;

public class FullScreenRecoveredImageActivity extends AppCompatActivity {

    ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;


    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_imageview);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing "position" extra gives 0, the first image; ViewPager clamps an index past
            // the end to the last page.
            int i = b.getInt("position", 0);
            try {
                // The adapter is set only when paths has entries, so an empty list leaves the
                // pager blank; with no extras at all nothing is loaded either.
                if (RecoveredImageAdapter.paths.size() != 0) {
                    pagerAdapter = new ImagePagerAdapter(RecoveredImageAdapter.paths);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;

        private ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
        }

        /**
         * Inflates the page without attaching it, then adds it with MATCH_PARENT width and height
         * so it fills the pager. If a step throws, the error is printed and the view is returned
         * without having been added.
         */
        private View createPage(ViewGroup container, int position) {

            View itemView = getLayoutInflater().inflate(R.layout.row_fullscreen, container, false);
            TouchImageView img = (TouchImageView) itemView.findViewById(R.id.ivFullScreenImage);

            try {
                itemView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                img.setImageURI(Uri.parse(this.images.get(position)));
                container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return itemView;
        }

        @Override
        public final int getCount() {
            return this.images.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * The page view itself is the key object returned by instantiateItem, so destroyItem
         * removes that view and isViewFromObject matches by identity.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
