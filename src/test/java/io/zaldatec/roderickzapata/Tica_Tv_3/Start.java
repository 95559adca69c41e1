package io.zaldatec.roderickzapata.Tica_Tv_3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens Screen1 in Robolectric, the Android host here, and prints the screen's view
 * tree. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start()
    {
        Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
        // Starting from the decor view prints the whole window, including the system's frame
        // around Screen1's content.
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent)
    {
        // One line per view, indented two spaces per level. Text views also show their text, so
        // button words appear.
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                // Children are printed depth first, in the order the parent draws them.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
