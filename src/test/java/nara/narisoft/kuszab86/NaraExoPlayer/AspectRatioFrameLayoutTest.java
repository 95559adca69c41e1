/*
 * Measures an AspectRatioFrameLayout in an exact 1000 by 1000 space after each change of mode,
 * ratio or video size, and compares the measured size as a widthxheight text.
 */
package nara.narisoft.kuszab86.NaraExoPlayer;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioFrameLayoutTest
{
    private static String measure(AspectRatioFrameLayout layout)
    {
        layout.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        return layout.getMeasuredWidth() + "x" + layout.getMeasuredHeight();
    }

    @Test
    public void eachModeSizesTheVideo()
    {
        AspectRatioFrameLayout layout = new AspectRatioFrameLayout(RuntimeEnvironment.getApplication());
        layout.aspectRatio = 2;
        // A ratio of 2 keeps the full width and halves the height.
        assertEquals("1000x500", measure(layout));

        layout.setCropMode();
        assertEquals("1000x1000", measure(layout));

        // A landscape video fits the height measured last.
        layout.setVideoDimensions(1920, 1080);
        // 1000 × 1920 / 1080 is 1777.8, and the expected width drops the fraction.
        assertEquals("1777x1000", measure(layout));

        layout.resetMode(0);
        layout.aspectRatio = 0.5f;
        assertEquals("500x1000", measure(layout));
    }
}
