package gsdk.impl.webview.DEFAULT;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pager adapter the image viewer's pages build on (FragmentPagerAdapter).
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
