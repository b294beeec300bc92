// Stand-in for Material's TabLayout (not served here): a row of tabs (from TabItem children in the
// layout), one of them selected; selecting a tab, by a click on it or by select(), tells the
// listeners in L. c_2 is the base listener, d_2 the tab-selected listener and f_2 the tab, under
// the names the app's code uses: b(tab) = selected, c() = unselected, a() = reselected; f_2.d is
// the tab's position.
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

    public final ArrayList<c_2> L = new ArrayList<>();
    private final ArrayList<f_2> tabs = new ArrayList<>();
    private f_2 selected;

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
        f_2 tab = new f_2(this, tabs.size(), text);
        tabs.add(tab);
        super.addView(tab.view, -1, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            selectTab(tab);
        } else {
            tab.view.setSelected(false);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public f_2 getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.d;
    }

    public void selectTab(f_2 tab) {
        ArrayList<c_2> listeners = new ArrayList<>(L);
        if (tab == selected) {
            if (tab != null) {
                for (c_2 listener : listeners) {
                    listener.a();
                }
            }
            return;
        }
        f_2 previous = selected;
        selected = tab;
        for (f_2 each : tabs) {
            each.view.setSelected(each == tab);
            each.view.setAlpha(each == tab ? 1f : 0.6f);
        }
        if (previous != null) {
            for (c_2 listener : listeners) {
                listener.c();
            }
        }
        if (tab != null) {
            for (c_2 listener : listeners) {
                listener.b(tab);
            }
        }
    }

    /** A listener for tab selection (BaseOnTabSelectedListener). */
    public interface c_2 {
        void a();

        void b(f_2 tab);

        void c();
    }

    /** The tab-selected listener (OnTabSelectedListener). */
    public interface d_2 extends c_2 {
    }

    /** A tab: its position d, its text and the view that shows it. */
    public static class f_2 {

        public int d;
        private final TabLayout parent;
        private final TextView view;

        f_2(TabLayout parent, int position, CharSequence text) {
            this.parent = parent;
            this.d = position;
            this.view = new TextView(parent.getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            view.setOnClickListener(v -> select());
        }

        public int getPosition() {
            return d;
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
