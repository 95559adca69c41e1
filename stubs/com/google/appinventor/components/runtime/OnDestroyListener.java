// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

/** Called by the Form when its activity is destroyed, once registered with registerForOnDestroy. */
public interface OnDestroyListener
{
    void onDestroy();
}
