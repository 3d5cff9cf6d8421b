/*
 * Ties page changes in the main ViewPager to the activity's banner update, so the banner follows
 * the page the user settles on rather than intermediate scroll offsets.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.valdara.rastreiocorreios.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only onPageSelected reacts, passing the position to updateBannerForTab.
        activity.updateBannerForTab(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int nextPosition) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
