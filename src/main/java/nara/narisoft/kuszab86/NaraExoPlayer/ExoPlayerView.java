package nara.narisoft.kuszab86.NaraExoPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The view the video is drawn on: its surface goes to the player once it exists.
 */
public class ExoPlayerView extends SurfaceView implements SurfaceHolder.Callback
{
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;

    public ExoPlayerView(Context context)
    {
        super(context);
        getHolder().addCallback(this);
    }

    /** Draws the player's video here from now on; null when the player is released. */
    void setPlayer(MediaPlayer mediaPlayer)
    {
        this.mediaPlayer = mediaPlayer;

        // A surface may not exist yet. surfaceCreated then hands it to the player that was stored
        // here.
        if (mediaPlayer != null && surfaceHolder != null)
        {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        surfaceHolder = holder;
        // A player set before the surface existed gets the surface now.
        setPlayer(mediaPlayer);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        surfaceHolder = null;

        if (mediaPlayer != null)
        {
            // The player must stop drawing to a destroyed surface. Video shows again only after
            // surfaceCreated.
            mediaPlayer.setDisplay(null);
        }
    }
}
