/*
 * Tab layout that, after a tab is added through either overridden addTab, walks that tab's view
 * and applies mCustomTypeFace to every TextView inside it. The constructors all route through
 * initialise, which does nothing here.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

public class CustomFontTabLayout extends TabLayout {
    private Typeface mCustomTypeFace;

    public CustomFontTabLayout(Context context)
    {
        super(context);
        initialise(context);
    }

    public CustomFontTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialise(context);
    }

    public CustomFontTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialise(context);
    }

    private void initialise(Context context)
    {

    }

    private void setTabTypeFace(Tab tab)
    {
                // Assumes the first child is the strip that holds one view per tab, indexed by the
                // tab's position; the lookup only works after super.addTab has inserted that view.
                ViewGroup mainView = (ViewGroup) getChildAt(0);
                ViewGroup tabView = (ViewGroup) mainView.getChildAt(tab.getPosition());

                for (int j = 0; j < tabView.getChildCount(); j++)
                {
                    View tabViewChild = tabView.getChildAt(j);

                    if (tabViewChild instanceof TextView)
                    {
                        ((TextView) tabViewChild).setTypeface(mCustomTypeFace, Typeface.NORMAL);
                    }
                }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // super runs first so the tab's view exists before its font is set.
        super.addTab(tab, position, setSelected);
        setTabTypeFace(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        setTabTypeFace(tab);
    }

}
