/*
 * Fills a horizontal row with one equal-width text tab per TITLES entry. setViewPager links the
 * tabs to the pager in both directions: a tap selects the page with the same index, and a page
 * change recolours the tabs. Tab index must equal page index, so TITLES must match the pager's
 * page order and count.
 */
package com.syvovex.batterymanager.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.batterymanager.R;

/**
 * Bottom bar of MainActivity: one tab per page, in the pager's order (status, find, cooling,
 * settings).
 */
public class NavBottomLayout extends LinearLayout {
    /**
     * Order matters: entry i labels the tab that opens page i.
     */
    private static final int[] TITLES = {R.string.nav_status, R.string.nav_find,
            R.string.nav_cooling, R.string.nav_setting};

    public NavBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int title : TITLES) {
            TextView tab = new TextView(context);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * A tap on tab i shows page i; each page change marks its tab.
     */
    public void setViewPager(final ViewPager viewPager) {
        for (int i = 0; i < getChildCount(); i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int position = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the current page now, because the listener only fires on later changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab turns app_green and the rest gray; a position with no tab leaves
            // every tab gray.
            tab.setTextColor(i == position ? ContextCompat.getColor(getContext(), R.color.app_green) : Color.GRAY);
        }
    }
}
