// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A horizontal or vertical arrangement: a LinearLayout that holds its children's views. */
public class HVArrangement implements Component, ComponentContainer
{
    private final ComponentContainer container;
    private final LinearLayout layout;

    public HVArrangement(ComponentContainer container, int orientation)
    {
        this.container = container;
        layout = new LinearLayout(container.$context());
        layout.setOrientation(orientation);
        container.$add(this);
    }

    public ViewGroup getView()
    {
        return layout;
    }

    @Override
    public Activity $context()
    {
        return container.$context();
    }

    @Override
    public Form $form()
    {
        return container.$form();
    }

    @Override
    public void $add(HVArrangement component)
    {
        layout.addView(component.getView());
    }

    /** Sets the width: LENGTH_PREFERRED, or a number of pixels. */
    public void Width(int width)
    {
        layout.getLayoutParams().width = toLayoutLength(width);
        layout.requestLayout();
    }

    /** Sets the height: LENGTH_PREFERRED, or a number of pixels. */
    public void Height(int height)
    {
        layout.getLayoutParams().height = toLayoutLength(height);
        layout.requestLayout();
    }

    private static int toLayoutLength(int length)
    {
        // App Inventor also handles fill-parent and percent lengths; here they pass through as
        // pixels.
        return length == LENGTH_PREFERRED ? ViewGroup.LayoutParams.WRAP_CONTENT : length;
    }
}
