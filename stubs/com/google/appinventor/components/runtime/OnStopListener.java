// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

/** Called by the Form when its activity stops, once registered with registerForOnStop. */
public interface OnStopListener
{
    void onStop();
}
