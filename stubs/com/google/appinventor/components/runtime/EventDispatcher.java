// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

/** Hands a component's events to its screen. */
public final class EventDispatcher
{
    private EventDispatcher()
    {
    }

    /**
     * The cast fails for visible components, which App Inventor also dispatches.
     */
    public static void dispatchEvent(Component component, String eventName, Object... args)
    {
        ((AndroidNonvisibleComponent) component).form.dispatchEvent(component, eventName, args);
    }
}
