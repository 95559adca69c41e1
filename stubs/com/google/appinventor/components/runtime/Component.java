// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

/** What every component is. */
public interface Component
{
    /** A width or height that lets the component take the size its content wants. */
    int LENGTH_PREFERRED = -1;
}
