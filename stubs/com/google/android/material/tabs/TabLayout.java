// Stand-in for Material's TabLayout (not served here): a row of tabs (from TabItem children in the
// layout), one of them selected; selecting a tab, by a click on it or by select(), tells the
// listeners added by addOnTabSelectedListener. The unselected and reselected callbacks take no tab
// here, as the app's listener overrides them.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {

    private final ArrayList<BaseOnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            addTab(((TabItem) child).text);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateDefaultLayoutParams();
    }

    private void addTab(CharSequence text) {
        Tab tab = new Tab(this, tabs.size(), text);
        tabs.add(tab);
        super.addView(tab.view, -1, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            selectTab(tab);
        } else {
            tab.view.setSelected(false);
        }
    }

    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void selectTab(Tab tab) {
        // Listeners are called in the order they were added in this stub; Material's TabLayout
        // calls them from the last added to the first.
        ArrayList<BaseOnTabSelectedListener> listeners = new ArrayList<>(selectedListeners);
        if (tab == selected) {
            if (tab != null) {
                for (BaseOnTabSelectedListener listener : listeners) {
                    listener.onTabReselected();
                }
            }
            return;
        }
        Tab previous = selected;
        selected = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
            each.view.setAlpha(each == tab ? 1f : 0.6f);
        }
        if (previous != null) {
            for (BaseOnTabSelectedListener listener : listeners) {
                listener.onTabUnselected();
            }
        }
        if (tab != null) {
            for (BaseOnTabSelectedListener listener : listeners) {
                listener.onTabSelected(tab);
            }
        }
    }

    /** A listener for tab selection (BaseOnTabSelectedListener). */
    public interface BaseOnTabSelectedListener {
        void onTabReselected();

        void onTabSelected(Tab tab);

        void onTabUnselected();
    }

    /** The tab-selected listener (OnTabSelectedListener). */
    public interface OnTabSelectedListener extends BaseOnTabSelectedListener {
    }

    /** A tab: its position, its text and the view that shows it. */
    public static class Tab {

        private final int position;
        private final TabLayout parent;
        private final TextView view;

        Tab(TabLayout parent, int position, CharSequence text) {
            this.parent = parent;
            this.position = position;
            this.view = new TextView(parent.getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            view.setOnClickListener(v -> select());
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public boolean isSelected() {
            return parent.selected == this;
        }

        public void select() {
            parent.selectTab(this);
        }
    }
}
