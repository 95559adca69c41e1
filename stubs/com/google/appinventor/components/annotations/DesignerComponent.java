// Stand-in for App Inventor's component runtime, which no registry serves: written from what this project calls.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

public @interface DesignerComponent
{
    int version() default 1;
    String description() default "";
    ComponentCategory category();
    boolean nonVisible() default false;
    String iconName() default "";
}
