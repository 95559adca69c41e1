/*
 * Tests the video player under Robolectric, from path resolution through preparation, playback,
 * errors, release and a repeating timer. Each test starts Screen1, registers VIDEO as a 60-second
 * source with the shadow media player, and clears the log. prepare builds a player through
 * PlayerFactory and gives it Screen1's NaraExoPlayer1 as owner, so its events reach the screen's
 * log, where events() reads them back. runFor advances the main looper's clock, which drives every
 * delayed step. The expected states run 2 while preparing, 4 when ready, 3 while buffering, 5 at
 * the end and 1 after an error.
 */
package nara.narisoft.kuszab86.NaraExoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import io.zaldatec.roderickzapata.Tica_Tv_3.Screen1;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player as Source builds it, behind the licence check, with Screen1's NaraExoPlayer1 as owner. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest
{
    /**
     * Only this URL has media info registered, so it is the only source the shadow player can
     * prepare.
     */
    private static final String VIDEO = "https://media.example/channel7.mp4";
    private Screen1 screen;
    private PlayerFactory factory;

    @Before
    public void startScreen()
    {
        screen = Robolectric.buildActivity(Screen1.class).setup().get();
        // MediaInfo takes a duration and a preparation delay, so the source lasts 60000 ms and
        // becomes ready 100 ms after preparing starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 100));
        // Starting the screen can log too, so clearing here leaves events() with only what the
        // test causes.
        ShadowLog.clear();
    }

    private PlaybackControl prepare(String path)
    {
        factory = new PlayerFactory(screen);
        factory.preparePlayer(new ExoPlayerView(screen), screen.NaraExoPlayer1.resolvePath(path),
                new AspectRatioFrameLayout(screen));
        // The owner's class name prefixes every event, as in "NaraExoPlayer.VideoReady[]".
        factory.player.setOwner(screen.NaraExoPlayer1);
        return factory.player;
    }

    private static void runFor(int ms)
    {
        // Runs every main-looper task that falls due within ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The events that reached the screen, as its Form logs them. */
    static List<String> events()
    {
        List<String> events = new ArrayList<>();
        // The screen logs each event under the tag "Form" as the class name, the event name and
        // the argument list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Form"))
        {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void sourcesResolveToAFilePathAnAssetNameOrAUrl()
    {
        NaraExoPlayer owner = screen.NaraExoPlayer1;
        assertEquals("/sdcard/a.mp4", owner.resolvePath("file:///sdcard/a.mp4"));
        // Two leading slashes mark an asset name and are dropped.
        assertEquals("a.mp4", owner.resolvePath("//a.mp4"));
        // A single leading slash is taken relative to external storage.
        assertEquals(Environment.getExternalStorageDirectory() + "/Movies/a.mp4", owner.resolvePath("/Movies/a.mp4"));
        assertEquals(VIDEO, owner.resolvePath(VIDEO));
    }

    @Test
    public void aPreparedSourceIsReadyAndTheScreenHearsIt()
    {
        PlaybackControl player = prepare(VIDEO);
        // Still 2 here because the 100 ms preparation delay has not yet passed.
        assertEquals(2, player.getPlaybackState());

        runFor(100);
        assertEquals(4, player.getPlaybackState());
        assertEquals(60000, player.getDuration());
        assertEquals(List.of("NaraExoPlayer.VideoReady[]", "NaraExoPlayer.OnPlayerStateChanged[false, 4]"), events());
    }

    @Test
    public void playPauseAndSeekMoveThePosition()
    {
        PlaybackControl player = prepare(VIDEO);
        player.setPlayWhenReady(true);
        runFor(100);
        assertTrue(player.isPlaying());

        runFor(3000);
        assertEquals(3000, player.getCurrentPosition());
        // The play position is a percentage of the duration: 3000 of 60000 ms gives 5, and later
        // 30000 gives 50.
        assertEquals(5, player.getPlayPosition());

        player.setPlayWhenReady(false);
        runFor(2000);
        assertFalse(player.isPlaying());
        assertEquals(3000, player.getCurrentPosition());

        player.seekTo(Long.valueOf(30000));
        runFor(10);
        assertEquals(30000, player.getCurrentPosition());
        assertEquals(50, player.getPlayPosition());
    }

    @Test
    public void theStatesFollowThePlatformToTheEnd()
    {
        PlaybackControl player = prepare(VIDEO);
        player.setPlayWhenReady(true);
        runFor(100);

        shadowOf(player.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(3, player.getPlaybackState());
        shadowOf(player.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(4, player.getPlaybackState());

        // Playing on from about 0 for 60000 ms reaches the end, and asking to play again
        // afterwards restarts it.
        runFor(60000);
        assertEquals(5, player.getPlaybackState());
        player.setPlayWhenReady(true);
        assertEquals(4, player.getPlaybackState());
        assertTrue(player.isPlaying());
    }

    @Test
    public void anUnplayableSourceGivesAnErrorText()
    {
        // The asset "missing.mp4" cannot be opened, so the error text is the exception's own
        // string.
        prepare("//missing.mp4");
        runFor(10);
        assertEquals(List.of("NaraExoPlayer.OnPlayerError[java.io.FileNotFoundException: missing.mp4]"), events());

        ShadowLog.clear();
        PlaybackControl player = prepare(VIDEO);
        runFor(100);
        shadowOf(player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(1, player.getPlaybackState());
        // contains is used because the ready events of this second player are logged as well;
        // error 100 is MEDIA_ERROR_SERVER_DIED.
        assertTrue(events().contains("NaraExoPlayer.OnPlayerError[MediaPlayer error 100, extra 0]"));
    }

    @Test
    public void releaseFreesThePlayerAndRestartPreparesItAgain()
    {
        PlaybackControl player = prepare(VIDEO);
        runFor(100);

        // The same player object goes back to preparing, and after the 100 ms delay it is ready
        // and playing.
        factory.restartPlayback(true);
        assertEquals(2, player.getPlaybackState());
        runFor(100);
        assertEquals(4, player.getPlaybackState());
        assertTrue(player.isPlaying());

        factory.release();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
    }

    @Test
    public void theClockTicksAfterItsIntervalOnlyWhileEnabled()
    {
        final int[] ticks = {0};
        // The count lives in a one-element array because the anonymous class can only capture
        // effectively final locals.
        Clock clock = new Clock(screen)
        {
            @Override
            public void onTimer()
            {
                ticks[0]++;
            }
        };
        clock.setTimerInterval(500);
        clock.setTimerEnabled(true);
        runFor(499);
        assertEquals(0, ticks[0]);
        runFor(1001);
        // After 1500 ms in all, ticks have fallen at 500, 1000 and 1500.
        assertEquals(3, ticks[0]);

        clock.setTimerEnabled(false);
        runFor(2000);
        assertEquals(3, ticks[0]);
    }
}
