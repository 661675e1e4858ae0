/*
 * Shows a horizontally scrolling row of page titles kept in step with a ViewPager. setViewPager
 * clears the TabStrip child, registers an inner PageChangeListener on the pager, builds one
 * equal-width tab per adapter page and colors the selected title. As the pager scrolls, that
 * listener moves the strip's indicator, scrolls the row so the current tab sits titleOffset from
 * the left edge, recolors titles on selection and forwards each callback to the optional client
 * listener. A tab click works the other way and sets the pager's current item. viewPager and
 * tabStrip are the state these paths share.
 */
package com.garvalix.labs.androidquran.Widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvalix.labs.androidquran.R;

import java.util.Locale;

public class SlidingTabLayout extends HorizontalScrollView
{

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    interface TabColorizer
    {

        /**
         * @return return the color of the indicator used when {@code position}
         *         is selected.
         */
        int getIndicatorColor(int position);
    }

    /**
     * Pixels held back from the left edge when a tab is scrolled into view, so part of the tab
     * before it stays visible; set from 24 dp in the constructor.
     */
    private int titleOffset;
    private final TabStrip tabStrip;
    /**
     * Client listener that PageChangeListener forwards each pager callback to after its own
     * handling; may be null.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The listener this view registered on viewPager, kept so setViewPager can remove it from that
     * pager later.
     */
    private PageChangeListener pagerListener;

    private int tabPadding;
    /**
     * Zero means populateTabStrip builds default tab views; otherwise customTabTextId names the
     * TextView inside each inflated tab.
     */
    private int customTabLayoutId;
    private ViewPager viewPager;
    private int customTabTextId;
    private int selectedTitleColor;
    private int defaultTitleColor;

    public SlidingTabLayout(Context context)
    {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Aligns the row with the pager's current page on attach; scrollToTab returns early while
        // the strip has no tabs.
        if (viewPager != null)
        {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer)
    {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }



    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors)
    {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Replaces any existing tabs and the listener on the previous pager. Passing null only clears
     * the strip.
     */
    public void setViewPager(ViewPager viewPager)
    {
        // Old tabs are cleared first, even when the new pager is null, so the strip never mixes
        // titles from two adapters.
        tabStrip.removeAllViews();

        if (this.viewPager != null)
        {
            // Without this the previous pager would keep driving this strip.
            this.viewPager.removeOnPageChangeListener(pagerListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null)
        {
            // A fresh listener per pager; pagerListener holds the one added last, which is the one
            // the removal above takes off.
            pagerListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(pagerListener);
            // Tabs must exist before coloring, because updateTabTextColors walks the strip's
            // children.
            populateTabStrip();
            updateTabTextColors();
        }
    }

    public SlidingTabLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void updateTabTextColors()
    {
        // Child index equals page index because populateTabStrip adds one view per page in adapter
        // order; only TextView children are recolored, so a custom tab whose root is another view
        // keeps its colors.
        int current = viewPager.getCurrentItem();
        int count = tabStrip.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child =  tabStrip.getChildAt(i);
            if (child instanceof TextView)
            {
                ((TextView) child).setTextColor( i==current ?
                        selectedTitleColor : defaultTitleColor);
            }
        }
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Converts dp to pixels: at density 3, titleOffset becomes 72 px and tabPadding 48 px.
        float density = getResources().getDisplayMetrics().density;

        titleOffset = (int) (24 * density);
        tabPadding = (int) (16 * density);
        selectedTitleColor = ContextCompat.getColor(context, R.color
                .color_control_activated);
        defaultTitleColor = ContextCompat.getColor(context, R.color
                .color_control_normal);

        // The other constructors chain into this one, so tabStrip is always set before any other
        // method can run.
        tabStrip = new TabStrip(context);
        tabStrip.setSelectedIndicatorColors(new int[]{ContextCompat.getColor
                (context,R.color.indicator_color)});

        // The strip is the scroll view's only child; with fillViewport it stretches to at least
        // this view's width.
        addView(tabStrip, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Create a default view to be used for tabs. This is called if no custom
     * tab layout is set.
     */
    protected TextView createDefaultTabView(Context context)
    {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Size and bold typeface must match the TextPaint in populateTabStrip, which measures
        // titles with the same 12 sp bold settings to size the tabs.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setSingleLine();
        textView.setTextColor(defaultTitleColor);
        TypedValue outValue = new TypedValue();
        // Resolving selectableItemBackground from the theme gives the tab the platform's touch
        // feedback drawable.
        getContext().getTheme().resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        // Titles show in caps, which is why populateTabStrip measures upper-cased titles.
        textView.setAllCaps(true);
        textView.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
        return textView;
    }

    private void populateTabStrip()
    {
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();


        // measure the widest title and the device width to compute the tab width
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, r.getDisplayMetrics());
        TextPaint p = new TextPaint();
        p.setTextSize(px);
        p.setTypeface(Typeface.DEFAULT_BOLD);

        int maxWidth = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            String t = adapter.getPageTitle(i).toString().toUpperCase(Locale
                    .getDefault());
            // Each tab needs its text plus tabPadding on both sides.
            int width = (int) p.measureText(t) + tabPadding * 2;
            if (width > maxWidth)
            {
                maxWidth = width;
            }
        }

        int width = r.getDisplayMetrics().widthPixels;
        // Example: screen 1080 px, 3 tabs, widest 264 px gives 792 < 1080, so each tab becomes 360
        // px and the row fills the screen; with 5 tabs 1320 is not less than 1080, so all keep 264
        // px and the row scrolls. The count check avoids a division by zero.
        if (count > 0 && maxWidth * count < width)
        {
            maxWidth = width / count;
        }

        for (int i = 0; i < adapter.getCount(); i++)
        {
            View tabView = null;
            TextView textView = null;
            if (customTabLayoutId != 0)
            {
                tabView = LayoutInflater.from(getContext()).inflate
                        (customTabLayoutId, tabStrip, false);
                // If the inflated layout lacks customTabTextId this is null, and the title is set
                // only when the root itself is a TextView.
                textView = (TextView) tabView.findViewById(customTabTextId);
            }

            if (tabView == null)
            {
                tabView = createDefaultTabView(getContext());
            }

            // Covers the default view, which is itself the TextView.
            if (textView == null && TextView.class.isInstance(tabView))
            {
                textView = (TextView) tabView;
            }
            if (textView != null)
            {
                textView.setText(adapter.getPageTitle(i));
            }
            tabView.setOnClickListener(tabClickListener);

            // Every tab gets the same width, maxWidth.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    maxWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            tabStrip.addView(tabView, params);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset)
    {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indices are ignored, such as a page callback arriving while the strip is
        // empty.
        if (tabStripChildCount == 0 || tabIndex < 0 ||
                tabIndex >= tabStripChildCount)
        {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null)
        {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Example at density 2: tab 2 with left 720 scrolls to 672, leaving 48 px of tab 1 in
            // view; tab 0 at rest scrolls to 0 instead of -48.
            if (tabIndex > 0 || positionOffset > 0)
            {
                // If we're not at the first child or are mid-scroll,
                // make sure we obey the offset
                targetScrollX = targetScrollX - titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        /**
         * Last state from onPageScrollStateChanged; starts at 0, which is SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels)
        {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) ||
                    (position >= tabStripChildCount))
            {
                return;
            }

            // The indicator follows the swipe fraction; extraOffset turns it into pixels of the
            // current tab, e.g. offset 0.5 over a 360 px tab scrolls 180 px past its left edge.
            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset *
                    selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null)
            {
                pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            scrollState = state;

            if (pageChangeListener != null)
            {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position)
        {
            // While dragging or settling, onPageScrolled already moves the indicator and the row;
            // when idle no such callbacks are in flight, so the tab is placed here directly.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE)
            {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            // Colors change on every selection, idle or not.
            updateTabTextColors(); 

            if (pageChangeListener != null)
            {
                pageChangeListener.onPageSelected(position);
            }

        }

    }

    private class TabClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Finds the clicked view's index by identity; tab i maps to page i, and a view not in
            // the strip is ignored.
            for (int i = 0; i < tabStrip.getChildCount(); i++)
            {
                if (v == tabStrip.getChildAt(i))
                {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

}
