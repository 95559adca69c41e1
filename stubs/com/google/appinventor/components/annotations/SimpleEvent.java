// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.annotations;

public @interface SimpleEvent
{
}
