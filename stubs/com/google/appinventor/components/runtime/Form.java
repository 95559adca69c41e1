// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A screen: the activity whose content holds the screen's components, top to bottom. */
public class Form extends Activity implements Component, ComponentContainer
{
    private static final String LOG_TAG = "Form";
    // Indexed by the ActivityInfo.SCREEN_ORIENTATION_* value that each name stands for.
    private static final List<String> ORIENTATIONS = Arrays.asList(
            "landscape", "portrait", "user", "behind", "sensor", "nosensor");

    private final List<OnResumeListener> onResumeListeners = new ArrayList<>();
    private final List<OnStopListener> onStopListeners = new ArrayList<>();
    private final List<OnDestroyListener> onDestroyListeners = new ArrayList<>();
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        $define();
    }

    /** Creates the screen's components; each screen gives its own. */
    protected void $define()
    {
    }

    @Override
    public Activity $context()
    {
        return this;
    }

    @Override
    public Form $form()
    {
        return this;
    }

    @Override
    public void $add(HVArrangement component)
    {
        layout.addView(component.getView());
    }

    /** Runs the screen's handler for a component's event; a screen without handlers, as here, logs it. */
    public void dispatchEvent(Component component, String eventName, Object... args)
    {
        Log.i(LOG_TAG, component.getClass().getSimpleName() + "." + eventName + Arrays.toString(args));
    }

    public void registerForOnResume(OnResumeListener listener)
    {
        onResumeListeners.add(listener);
    }

    public void registerForOnStop(OnStopListener listener)
    {
        onStopListeners.add(listener);
    }

    public void registerForOnDestroy(OnDestroyListener listener)
    {
        onDestroyListeners.add(listener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        for (OnResumeListener listener : onResumeListeners)
        {
            listener.onResume();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        for (OnStopListener listener : onStopListeners)
        {
            listener.onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        for (OnDestroyListener listener : onDestroyListeners)
        {
            listener.onDestroy();
        }
    }

    public boolean ShowStatusBar()
    {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public void ShowStatusBar(boolean show)
    {
        if (show)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean TitleVisible()
    {
        return getActionBar().isShowing();
    }

    public void TitleVisible(boolean show)
    {
        if (show)
        {
            getActionBar().show();
        }
        else
        {
            getActionBar().hide();
        }
    }

    public String ScreenOrientation()
    {
        int orientation = getRequestedOrientation();
        return orientation >= 0 && orientation < ORIENTATIONS.size() ? ORIENTATIONS.get(orientation) : "unspecified";
    }

    /** Takes one of the names above or "unspecified", which indexOf answers with -1, the value that stands for it. */
    public void ScreenOrientation(String orientation)
    {
        setRequestedOrientation(ORIENTATIONS.indexOf(orientation));
    }
}
