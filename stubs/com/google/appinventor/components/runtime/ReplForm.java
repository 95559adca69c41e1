// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.runtime;

/** The Form of the App Inventor Companion, where the app is tried live. */
public class ReplForm extends Form
{
}
