/*
 * Extends the Material TabLayout so each tab shows an inflated custom text view, styled either as
 * selected (bold, 20sp, main theme text color) or unselected (normal, 14sp, themed unselected
 * color). The constructors register a selection listener that restyles tabs as the selection
 * moves. initTab must run after the tabs are added, since it only walks existing tabs, giving each
 * a custom view and a click handler. Tab clicks are forwarded with the tab's index to the listener
 * set through setOnTabClickListener.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

import java.util.List;

public class StoreTabLayout extends com.google.android.material.tabs.TabLayout {

    /**
     * Checked for null on each click, so it may be set before or after initTab.
     */
    private OnTabClickListener onTabClickListener;

    public StoreTabLayout(Context context) {
        super(context);
        initTabLayout();
    }

    public StoreTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabLayout();
    }

    public StoreTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabLayout();
    }

    /**
     * Runs from every constructor; restyling only happens when a tab's custom view is itself a
     * TextView, so other tabs keep their default look.
     */
    private void initTabLayout() {
        this.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    // Replaces the string getTabView took from tabList with the tab's own text.
                    textView.setText(tab.getText());
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextSize(20);
                    textView.setTextColor(ThemeRepository.getInstance().getMainTextColor());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setTextSize(14);
                    textView.setTextColor(
                            ThemeRepository.getInstance().getThemeAttrResource(getContext(), R.attr.store_tab_unselected_text_color));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * Loops over getTabCount(), not tabList.size(), so tabList needs at least as many entries as
     * there are tabs or tabList.get throws IndexOutOfBoundsException; with no tabs nothing
     * happens.
     */
    public void initTab(List<String> tabList) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                View tabView = getTabView(tabList, i);
                // The index is boxed into the tag and unboxed in onClick, so the shared listener
                // body reports the right tab without capturing the loop variable.
                tabView.setTag(i);
                tab.setCustomView(tabView);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTabClickListener != null) {
                            int position = (int) v.getTag();
                            onTabClickListener.onClick(v, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Assumes the first tab starts selected: position 0 gets the selected look and every other
     * position the unselected look, the same styles the selection listener applies later.
     */
    private View getTabView(List<String> tabList, int currentPosition) {
        // build tab custom view
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_layout_text, null);
        TextView textView = v.findViewById(R.id.tab_title);
        textView.setText(tabList.get(currentPosition));
        textView.setTextColor(getTabTextColors());

        if (currentPosition == 0) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(20);
            textView.setTextColor(ThemeRepository.getInstance().getMainTextColor());
        } else {
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTextSize(14);
            textView.setTextColor(
                    ThemeRepository.getInstance().getThemeAttrResource(getContext(), R.attr.store_tab_unselected_text_color));
        }
        return v;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);
    }

    /**
     * Receives the clicked tab view and the zero-based index read from its tag.
     */
    public interface OnTabClickListener {

        void onClick(View view, int position);
    }
}
