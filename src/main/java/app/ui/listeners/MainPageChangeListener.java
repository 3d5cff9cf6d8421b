package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.valdara.rastreiocorreios.MainActivity;

public class MainPageChangeListener implements ViewPager.i_2 {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(int position) {
        // Only c reacts, passing the position to updateBannerForTab; a and b do nothing.
        MainActivity activity = this.activity;
        int flag = MainActivity.defaultFlag;
        activity.updateBannerForTab(position);
    }

    @Override
    public void a(int position, float offset, int nextPosition) {
    }

    @Override
    public void b(int state) {
    }
}
