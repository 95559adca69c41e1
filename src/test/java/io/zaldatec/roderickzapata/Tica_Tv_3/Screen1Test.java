/*
 * Starts Screen1 under Robolectric and checks its view tree, that isHostPackageMatch answers false
 * here, and that setting a source leaves PlaybackState at 0.
 */
package io.zaldatec.roderickzapata.Tica_Tv_3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Screen1Test
{
    @Test
    public void startsWithItsComponentsAndTheLicenceCheckRefusesItsPackage()
    {
        Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();

        ViewGroup content = screen.findViewById(android.R.id.content);
        // The form's own layout is the content view's first child, and VerticalArrangement1 is
        // that layout's first child.
        assertSame(screen.VerticalArrangement1.getView(), ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        assertFalse(screen.NaraExoPlayer1.isHostPackageMatch());
        // RegisVideoPlayer added its inner arrangement, and the check kept the player out of it.
        ViewGroup arrangement = screen.VerticalArrangement1.getView();
        assertEquals(1, arrangement.getChildCount());
        assertEquals(0, ((ViewGroup) arrangement.getChildAt(0)).getChildCount());

        screen.NaraExoPlayer1.Source("https://media.example/live.m3u8");
        // The test expects 0 right after Source, which is none of PlaybackControl's state numbers,
        // 1 to 5.
        assertEquals(0, screen.NaraExoPlayer1.PlaybackState());
    }
}
