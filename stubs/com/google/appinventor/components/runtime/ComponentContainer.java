// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** A screen or arrangement: what components are created in. */
public interface ComponentContainer
{
    Activity $context();

    Form $form();

    /** Places the view of a visible child, such as an arrangement, in this container. */
    void $add(HVArrangement component);
}
