/*
 * Runs a three-slide intro pager and, when it is finished, opens MainActivity and records in
 * IntroPrefs that the intro was seen. Titles and descriptions from string resources feed
 * SliderAdapter. A TabLayout linked to the pager serves as the page indicator, and its selection
 * listener swaps the shared header image and the button label to match the page. The Next button
 * moves one page forward until index 2. On the last slide it starts MainActivity, finishes, and
 * writes "intro" = "1" through the prefs editor.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.intro.IntroPrefs;
import app.ui.recovery.SliderAdapter;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class IntroActivity extends AppCompatActivity {
    IntroPrefs prefManager;
    ViewPager viewPager;
    TabLayout tabLayout;
    ArrayList<String> titles;
    ArrayList<String> descriptions;
    TextView nextButton;

    /**
     * Moves forward with no upper check; ViewPager clamps an index past the last page, so a call
     * on page 2 stays on page 2.
     */
    public void onClick(View view) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);

        prefManager = new IntroPrefs(this);
        nextButton = findViewById(R.id.next);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.indicator);
        final ImageView imageView = findViewById(R.id.imageview);

        // The two lists are index-aligned: entry i of titles and entry i of descriptions form
        // slide i. That gives three slides, indices 0 to 2.
        titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.sliderT1));
        titles.add(getResources().getString(R.string.sliderT2));
        titles.add(getResources().getString(R.string.sliderT3));
        descriptions = new ArrayList<String>();
        descriptions.add(getResources().getString(R.string.sliderD1));
        descriptions.add(getResources().getString(R.string.sliderD2));
        descriptions.add(getResources().getString(R.string.sliderD3));

        // With a limit of 3, every slide stays within reach of the current one, so all three pages
        // stay instantiated.
        viewPager.setOffscreenPageLimit(3);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 is the last slide index: below it the button moves forward, and on it the
                // button ends the intro. Example: on slide 1 a click moves to 2 and sets the label
                // to "GOT IT", and the next click leaves.
                if (viewPager.getCurrentItem() < 2) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    // The label changes when the button reaches slide 2. The tab listener below
                    // sets it for a swipe too.
                    if (viewPager.getCurrentItem() == 2) {
                        nextButton.setText("GOT IT");
                    }
                } else {
                    startActivity(new Intent(IntroActivity.this, MainActivity.class));
                    finish();
                    // remember that the intro has been shown
                    prefManager.editor.putString("intro", "1");
                    prefManager.editor.commit();

                }
            }
        });

        viewPager.setAdapter(new SliderAdapter(this, titles, descriptions));

        // false stops the tabs from refreshing when the adapter data changes; the three tabs are
        // built once from the adapter and follow the pager position.
        tabLayout.setupWithViewPager(viewPager, false);

        // Keeps the header image and button label in step with the page: positions 0 and 1 show
        // "Next" and position 2 shows "GOT IT". Since the tabs follow the pager, this runs for a
        // swipe as well as for a button click.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    nextButton.setText("Next");
                    imageView.setImageResource(R.drawable.slide_one);
                }
                if (position == 1) {
                    nextButton.setText("Next");
                    imageView.setImageResource(R.drawable.slide_two);
                }
                if (position == 2) {
                    nextButton.setText("GOT IT");
                    imageView.setImageResource(R.drawable.slide_three);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
