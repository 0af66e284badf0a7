package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's v13 FragmentStatePagerAdapter (support-v13 28.0.0 is not
 * served here): as FragmentPagerAdapter, but a page that leaves the screen is removed, and made
 * again by getItem when it comes back.
 */
public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
    }
}
