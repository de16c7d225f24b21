/*
 * Supplies ViewPager pages, each showing a title and a subtitle taken from two parallel lists at
 * the same index. The page count comes from the title list alone, so the subtitle list needs at
 * least as many entries. Each page's view doubles as its key object.
 */
package app.ui.recovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import java.util.ArrayList;

public
final class SliderAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> titles;
    private ArrayList<String> subtitles;

    public SliderAdapter(Context context , ArrayList<String> titleList , ArrayList<String> sub) {
        this.context = context;
        titles = titleList;
        subtitles = sub;
    }
    @Override
    public final int getCount() {

        // Subtitles are read by the same index, so they must be no shorter than titles.
        return  titles.size();
    }

    @Override
    public final boolean isViewFromObject(View view , Object o) {

        // The key returned by instantiateItem is the view itself.
        return view == o;
    }

    @Override
    public final Object instantiateItem(ViewGroup container , int position) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root params are dropped; addView below supplies the
        // container's.
        View view = layoutInflater.inflate(R.layout.item_slider , null);
        TextView title=view.findViewById(R.id.textView1);
        ((TextView)view.findViewById(R.id.textView)).setText(subtitles.get(position));
        title.setText( titles.get(position));
        // The view is added here and returned as its key so destroyItem can remove it later.
        container.addView(view, 0);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container , int position , Object object) {

        // Removes the view that instantiateItem added, keyed by that view.
        container.removeView((View) object);
    }


}
