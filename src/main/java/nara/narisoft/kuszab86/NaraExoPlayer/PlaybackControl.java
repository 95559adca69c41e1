package nara.narisoft.kuszab86.NaraExoPlayer;

import android.media.MediaPlayer;

/**
 * The player that NaraExoPlayer drives. No registry here serves ExoPlayer, so this hands on to
 * Android's MediaPlayer and answers as ExoPlayer's player does: times in milliseconds, and the
 * playback states below, each change of which goes to the owner.
 */
public class PlaybackControl implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener
{
    /**
     * The order matters: isPrepared treats BUFFERING, READY and ENDED as prepared. A new state
     * must keep that order.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_BUFFERING = 3;
    static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;

    final MediaPlayer mediaPlayer;
    private NaraExoPlayer owner;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int bufferedPercentage;

    PlaybackControl(MediaPlayer mediaPlayer)
    {
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void setOwner(NaraExoPlayer owner)
    {
        this.owner = owner;
    }

    /** Plays or pauses; asked before the player is prepared, it plays as soon as it is. */
    public void setPlayWhenReady(boolean playWhenReady)
    {
        this.playWhenReady = playWhenReady;

        // Before preparation only the flag is kept, and onPrepared starts playback from it.
        if (isPrepared())
        {
            if (playWhenReady)
            {
                // An ended video starts again from its beginning.
                mediaPlayer.start();
                if (playbackState == STATE_ENDED)
                {
                    setPlaybackState(STATE_READY);
                }
            }
            else if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
            }
        }
    }

    public void seekTo(long positionMs)
    {
        if (isPrepared())
        {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getDuration()
    {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition()
    {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage()
    {
        return bufferedPercentage;
    }

    public boolean isPlaying()
    {
        return mediaPlayer.isPlaying();
    }

    /** The share of the video played, in percent; 0 while the duration is unknown. */
    public int getPlayPosition()
    {
        long duration = getDuration();
        // The product is taken in long before dividing. For example, 30000 ms of 120000 gives 25.
        return duration <= 0 ? 0 : (int) (getCurrentPosition() * 100 / duration);
    }

    public int getPlaybackState()
    {
        return playbackState;
    }

    /** Called by PlayerFactory once the data source is set. */
    void prepareAsync()
    {
        mediaPlayer.prepareAsync();
        setPlaybackState(STATE_PREPARING);
    }

    void reportError(String error)
    {
        // The owner must be set by now, since it is called with no null check. PlayerFactory posts
        // its own errors for that reason.
        setPlaybackState(STATE_IDLE);
        owner.OnPlayerError(error);
    }

    private boolean isPrepared()
    {
        return playbackState >= STATE_BUFFERING;
    }

    private void setPlaybackState(int state)
    {
        // Repeating the same state reaches the owner only once.
        if (state != playbackState)
        {
            playbackState = state;

            // The state that preparePlayer reaches comes before its caller sets the owner.
            if (owner != null)
            {
                owner.OnPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        if (playWhenReady)
        {
            // Starting before reporting READY lets the owner, when told, find the player already
            // playing.
            mp.start();
        }
        setPlaybackState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        setPlaybackState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        reportError("MediaPlayer error " + what + ", extra " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
        {
            setPlaybackState(STATE_BUFFERING);
        }
        else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
        {
            setPlaybackState(STATE_READY);
        }
        // False leaves other info unhandled. Only the buffering start and end change the state.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        bufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        // Size reports use the owner with no null check, so it must be set before the video is
        // prepared.
        owner.applyVideoSize(width, height, 0, 1f);
    }
}
