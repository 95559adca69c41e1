// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

import android.widget.LinearLayout;

/** An arrangement that stacks its children from top to bottom. */
public class VerticalArrangement extends HVArrangement
{
    public VerticalArrangement(ComponentContainer container)
    {
        super(container, LinearLayout.VERTICAL);
    }
}
