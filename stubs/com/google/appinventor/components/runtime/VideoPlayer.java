// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

/** App Inventor's own video player component; only its type is used here. */
public class VideoPlayer
{
}
