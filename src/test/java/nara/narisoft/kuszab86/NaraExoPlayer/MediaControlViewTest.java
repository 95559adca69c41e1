/*
 * Builds the controls on a fresh Screen1, with its NaraExoPlayer1 as listener and a 400 by 300
 * ExoPlayerView as video. The tests then check the button faces, the route from each button to
 * NaraExoPlayer's events, the visibility toggle and the drag gestures. Robolectric's main looper
 * is idled by hand where posted work, such as layout or a click, has to run before an assertion.
 */
package nara.narisoft.kuszab86.NaraExoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static nara.narisoft.kuszab86.NaraExoPlayer.PlayerTest.events;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zaldatec.roderickzapata.Tica_Tv_3.Screen1;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The controls as RegisVideoPlayerWithIcon builds them, with Screen1's NaraExoPlayer1 as listener. */
@RunWith(RobolectricTestRunner.class)
public class MediaControlViewTest
{
    private Screen1 screen;
    private ExoPlayerView video;
    private MediaControlView controls;
    private LinearLayout topBar;
    private LinearLayout bottomBar;

    @Before
    public void buildControls()
    {
        screen = Robolectric.buildActivity(Screen1.class).setup().get();
        NaraExoPlayer owner = screen.NaraExoPlayer1;
        // The inner arrangement that RegisVideoPlayer made, where it would build them.
        ViewGroup controlsHost = (ViewGroup) screen.VerticalArrangement1.getView().getChildAt(0);
        // The video view as NaraExoPlayer's constructor makes it.
        video = new ExoPlayerView(screen);
        // Registers the owner for clicks, so the last test can see that a drag fires none.
        video.setOnClickListener(owner);
        controlsHost.addView(video, new LinearLayout.LayoutParams(400, 300));
        // Every switch is on and every icon comes from loadIcon(null); the first test's expected
        // words show that these icons are null.
        controls = new MediaControlView.Builder(screen, owner)
                .withVideoView(video)
                .canControlBrightness(true)
                .canControlVolume(true)
                .canSeekVideo(true)
                .withContainer(owner.container)
                .withTextColor(owner.TextControlColor())
                .withBackgroundColor(owner.BackControlColor())
                .exitIcon(owner.loadIcon(null))
                .pauseIcon(owner.loadIcon(null))
                .playIcon(owner.loadIcon(null))
                .shrinkIcon(owner.loadIcon(null))
                .stretchIcon(owner.loadIcon(null))
                .build(controlsHost);
        // The frame's children in the order the constructor adds them: top bar, then bottom bar.
        topBar = (LinearLayout) controls.getChildAt(0);
        bottomBar = (LinearLayout) controls.getChildAt(1);
        // Clears whatever building the screen and controls wrote to Robolectric's log.
        ShadowLog.clear();
    }

    private String text(LinearLayout bar, int index)
    {
        // Buttons are TextViews, so this reads a button's word too.
        return ((TextView) bar.getChildAt(index)).getText().toString();
    }

    @Test
    public void aNullIconGivesAButtonWithAWordAndUpdateShowsTheListenersTimes()
    {
        // Both times read 0:00, which is formatTime(0), and the play and full-screen buttons show
        // their idle words.
        controls.update();

        assertEquals("Exit", text(topBar, 0));
        assertEquals("Play", text(bottomBar, 0));
        assertEquals("0:00", text(bottomBar, 1));
        assertEquals("0:00", text(bottomBar, 3));
        assertEquals("Stretch", text(bottomBar, 4));
    }

    @Test
    public void eachButtonReachesTheScreen()
    {
        // The expected list below is what NaraExoPlayer records while OverrideControl is true.
        screen.NaraExoPlayer1.OverrideControl(true);

        // Exit goes out as onStopRequested, play as onPlayRequested since nothing plays, and full
        // screen as onFullScreenToggle; the events carry the codes 2, 0 and 3.
        topBar.getChildAt(0).performClick();
        bottomBar.getChildAt(0).performClick();
        bottomBar.getChildAt(4).performClick();

        assertEquals(List.of("NaraExoPlayer.OnClick[2, tittle]", "NaraExoPlayer.OnClick[0, play]",
                "NaraExoPlayer.OnClick[3, fullscreen]"), events());
    }

    @Test
    public void toggleVisibilityHidesAndShows()
    {
        assertTrue(controls.isShowing());
        controls.toggleVisibility();
        assertFalse(controls.isShowing());
        controls.toggleVisibility();
        assertTrue(controls.isShowing());
    }

    private void drag(float x, float fromY, float toY)
    {
        // The three events share one down time and come 50 ms apart, forming one gesture.
        long now = SystemClock.uptimeMillis();
        // Dispatching to the video view runs the controls' onTouch before the view's own handling.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void draggingUpRaisesBrightnessOnTheLeftAndVolumeOnTheRight()
    {
        // Runs the queued main-thread work so the video is laid out and its height, which each
        // drag divides by, is known.
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 0, so the right-hand drag begins from nothing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        // This is the left half, 150 px up on a 300 px view: brightness starts at 0.5 because the
        // window follows the system, and 0.5 + 150/300 gives 1.
        drag(100, 250, 100);
        assertEquals(1f, screen.getWindow().getAttributes().screenBrightness, 0.01f);
        // The left drag leaves the volume alone.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // This is the right half, starting from volume 0: the drag adds half the maximum, rounded,
        // hence the tolerance of 1.
        drag(300, 250, 100);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2,
                audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        // A drag is no click on the video.
        shadowOf(Looper.getMainLooper()).idle();
        // The idle just before gives any posted click the chance to run, so the empty list shows
        // none came.
        assertEquals(List.of(), events());
    }
}
