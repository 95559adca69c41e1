package nara.narisoft.kuszab86.NaraExoPlayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Builds the player for a source, as NaraExoPlayer.resolvePath gives it: a URL, a file path, or
 * the name of one of the app's assets.
 */
public class PlayerFactory
{
    public PlaybackControl player;
    private final Context context;
    private final Handler handler;
    private ExoPlayerView view;
    private String path;

    public PlayerFactory(Context context)
    {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Builds player for path, drawn into view, and prepares it; the owner hears when it is ready.
     * The owner's applyVideoSize, which the player calls, sizes aspectLayout.
     */
    public void preparePlayer(ExoPlayerView view, String path, AspectRatioFrameLayout aspectLayout)
    {
        this.view = view;
        this.path = path;
        player = new PlaybackControl(new MediaPlayer());
        // The view gets the player before preparation, so a surface that already exists is
        // attached at once.
        view.setPlayer(player.mediaPlayer);
        prepare();
    }

    /** Prepares the same source again, as a live stream that fell behind needs, and plays it when asked. */
    public void restartPlayback(boolean playWhenReady)
    {
        prepare();
        // After prepare() the state is PREPARING, so this only sets the flag, and onPrepared
        // starts playback.
        player.setPlayWhenReady(playWhenReady);
    }

    public void release()
    {
        view.setPlayer(null);
        // The view drops the player first, so no surface callback reaches a released player.
        player.mediaPlayer.release();
    }

    private void prepare()
    {
        MediaPlayer mediaPlayer = player.mediaPlayer;

        try
        {
            // reset() returns the player to idle, the only state where setDataSource is accepted.
            // This is what allows a restart.
            mediaPlayer.reset();

            // A leading "/" or a "://" means a file or URL. Anything else, such as "intro.mp4", is
            // read as an asset.
            if (path.startsWith("/") || path.contains("://"))
            {
                mediaPlayer.setDataSource(path);
            }
            else
            {
                AssetFileDescriptor asset = context.getAssets().openFd(path);
                mediaPlayer.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            }

            player.prepareAsync();
        }
        catch (final Exception e)
        {
            // Reported from the main thread once the caller has set the owner, as the platform
            // reports its own errors.
            final PlaybackControl failed = player;
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    failed.reportError(e.toString());
                }
            });
        }
    }
}
