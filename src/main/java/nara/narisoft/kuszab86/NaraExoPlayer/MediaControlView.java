/*
 * Draws player controls over a host view and keeps them in step with a ControlListener. Builder
 * gathers the listener, the optional video view, the feature switches, the colours and the icons,
 * and build() makes the view and adds it to the host. The view pulls position, duration,
 * buffering, and play and full-screen state from the listener in update(). Within this class,
 * update() runs at construction and after each button click. Clicks and seek-bar moves go back as
 * listener calls, and touches on the video view pass through onTouch, which sets the form window's
 * brightness or the music stream's volume.
 */
package nara.narisoft.kuszab86.NaraExoPlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.appinventor.components.runtime.ComponentContainer;

import java.util.Locale;

/**
 * The player's on-screen controls, built in code since an extension ships no resources: a top bar
 * with an exit button and the title, and a bottom bar with play/pause, the position, a seek bar,
 * the duration and a full-screen button. Vertical drags on the video change the screen's
 * brightness on its left half and the media volume on its right half.
 */
public class MediaControlView extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener
{
    /**
     * What the controls ask of the player: update() reads state through it, while onClick and
     * onProgressChanged send requests; the view treats every time as milliseconds.
     */
    public interface ControlListener
    {
        /**
         * Together with the Builder's seek switch and isLive, decides whether the seek bar takes
         * touches.
         */
        boolean canSeek();

        /**
         * Read as 0 to 100: update() multiplies the duration's hundredth by it to place the bar's
         * buffered mark.
         */
        int getBufferedPercentage();

        int getPlaybackState();

        /** The current position in milliseconds, boxed as App Inventor's block gives it. */
        Object GetCurrentPosition();

        int getDuration();

        boolean isPlaying();

        /**
         * Sent by the play button when isPlaying answers true at the click; onPlayRequested is
         * sent otherwise.
         */
        void onPauseRequested();

        boolean isLive();

        /**
         * Receives the seek bar's progress, which update() ranges from 0 to getDuration().
         */
        void seekTo(int position);

        void onPlayRequested();

        boolean isFullScreen();

        /**
         * Sent by the full-screen button; isFullScreen is read again right after it to pick that
         * button's face.
         */
        void onFullScreenToggle();

        /**
         * Sent by the exit button.
         */
        void onStopRequested();
    }

    /**
     * Collects the options; build() hands the Builder itself to the view, which keeps it and reads
     * the listener, the switches, the container and the icons from it at each use, so only the two
     * colours are read just once, at construction.
     */
    public static class Builder
    {
        private final Activity activity;
        private final ControlListener listener;
        private View videoView;
        /**
         * The three switches default to false: with none set, drags change nothing and the seek
         * bar stays disabled.
         */
        private boolean brightness;
        private boolean volume;
        private boolean seek;
        /**
         * Must be set whenever a video view is given: a touch on the video's left half reads the
         * window brightness through it even when brightness control is off.
         */
        private ComponentContainer container;
        /**
         * Left at 0, which is transparent, the constructor swaps in its own defaults for both
         * colours.
         */
        private int textColor;
        private int backgroundColor;
        private BitmapDrawable exitIcon;
        private BitmapDrawable pauseIcon;
        private BitmapDrawable playIcon;
        private BitmapDrawable shrinkIcon;
        private BitmapDrawable stretchIcon;

        public Builder(Activity activity, ControlListener listener)
        {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder withVideoView(View videoView)
        {
            this.videoView = videoView;
            return this;
        }

        public Builder canControlBrightness(boolean brightness)
        {
            this.brightness = brightness;
            return this;
        }

        public Builder canControlVolume(boolean volume)
        {
            this.volume = volume;
            return this;
        }

        public Builder canSeekVideo(boolean seek)
        {
            this.seek = seek;
            return this;
        }

        /** The screen the controls belong to: its window's brightness is the one changed. */
        public Builder withContainer(ComponentContainer container)
        {
            this.container = container;
            return this;
        }

        public Builder withTextColor(int textColor)
        {
            this.textColor = textColor;
            return this;
        }

        public Builder withBackgroundColor(int backgroundColor)
        {
            this.backgroundColor = backgroundColor;
            return this;
        }

        // Each icon is null when the app gave none: its button then shows a word.
        public Builder exitIcon(BitmapDrawable exitIcon)
        {
            this.exitIcon = exitIcon;
            return this;
        }

        public Builder pauseIcon(BitmapDrawable pauseIcon)
        {
            this.pauseIcon = pauseIcon;
            return this;
        }

        public Builder playIcon(BitmapDrawable playIcon)
        {
            this.playIcon = playIcon;
            return this;
        }

        public Builder shrinkIcon(BitmapDrawable shrinkIcon)
        {
            this.shrinkIcon = shrinkIcon;
            return this;
        }

        public Builder stretchIcon(BitmapDrawable stretchIcon)
        {
            this.stretchIcon = stretchIcon;
            return this;
        }

        /** Adds the controls over the whole of host and returns them. */
        public MediaControlView build(ViewGroup host)
        {
            // The constructor already calls update(), so the listener must answer, with a Number
            // from GetCurrentPosition, before build is called.
            MediaControlView controls = new MediaControlView(this);
            // Matches the host in both directions, so the two bars sit at the host's top and
            // bottom edges over whatever it holds.
            host.addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return controls;
        }
    }

    /**
     * Weight 1 in the top bar, so it takes the width the exit button leaves; it starts empty.
     */
    public TextView titleView;
    public String title = "";
    private final Builder options;
    private final int textColor;
    private final Button exitButton;
    private final Button playButton;
    private final Button fullScreenButton;
    private final SeekBar seekBar;
    private final TextView positionView;
    private final TextView durationView;
    private final AudioManager audioManager;
    /**
     * How far in pixels a finger must move vertically before onTouch counts the gesture as a drag.
     */
    private final int touchSlop;
    /**
     * touchY, touchStartValue and touchOnLeft are taken at ACTION_DOWN and hold for the rest of
     * that gesture.
     */
    private float touchY;
    private float touchStartValue;
    private boolean touchOnLeft;
    /**
     * Stays true from the first move past the slop until the next ACTION_DOWN.
     */
    private boolean dragging;

    private MediaControlView(Builder options)
    {
        super(options.activity);
        this.options = options;
        // App Inventor's colour None is transparent: such text is white, and such bars half black.
        textColor = Color.alpha(options.textColor) == 0 ? Color.WHITE : options.textColor;
        int backgroundColor = Color.alpha(options.backgroundColor) == 0 ? 0x80000000 : options.backgroundColor;

        // The top bar is this view's child 0 and the bottom bar child 1; in the bottom bar the
        // play button, position, seek bar, duration and full-screen button are children 0 to 4.
        LinearLayout topBar = addBar(Gravity.TOP, backgroundColor);
        exitButton = addButton(topBar);
        titleView = addText(topBar, 1);

        LinearLayout bottomBar = addBar(Gravity.BOTTOM, backgroundColor);
        playButton = addButton(bottomBar);
        positionView = addText(bottomBar, 0);
        seekBar = new SeekBar(options.activity);
        seekBar.setOnSeekBarChangeListener(this);
        // Weight 1 gives the bar all the width the buttons and the two times leave.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        durationView = addText(bottomBar, 0);
        fullScreenButton = addButton(bottomBar);

        // The exit face never changes, so it is set once here; the play and full-screen faces
        // follow the state in update().
        setIcon(exitButton, options.exitIcon, "Exit");
        audioManager = (AudioManager) options.activity.getSystemService(Context.AUDIO_SERVICE);
        touchSlop = ViewConfiguration.get(options.activity).getScaledTouchSlop();
        // Without a video view there are no brightness or volume gestures.
        if (options.videoView != null)
        {
            options.videoView.setOnTouchListener(this);
        }
        // Fills in the times and button faces before the view is first shown.
        update();
    }

    private LinearLayout addBar(int gravity, int backgroundColor)
    {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(backgroundColor);
        // The gravity pins each full-width bar to the top or the bottom of the frame.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private Button addButton(LinearLayout bar)
    {
        Button button = new Button(getContext());
        button.setTextColor(textColor);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    private TextView addText(LinearLayout bar, float weight)
    {
        TextView text = new TextView(getContext());
        text.setTextColor(textColor);
        // These are pixels, not density-independent units.
        text.setPadding(8, 0, 8, 0);
        bar.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    private static void setIcon(Button button, BitmapDrawable icon, String word)
    {
        // A null icon clears the button's background too, leaving only the word.
        button.setBackground(icon);
        button.setText(icon == null ? word : "");
    }

    private static String formatTime(int ms)
    {
        // Minutes don't roll over into hours: 3,725,000 ms gives 62 minutes and 5 seconds, shown
        // as 62:05; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public boolean isShowing()
    {
        return getVisibility() == VISIBLE;
    }

    public void toggleVisibility()
    {
        // GONE also drops the bars from layout, so hidden controls take no touches.
        setVisibility(isShowing() ? GONE : VISIBLE);
    }

    /** Shows the listener's position, duration, buffered share, and play and full-screen state. */
    public void update()
    {
        ControlListener listener = options.listener;
        // The boxed position is read through Number, so any numeric type works; anything else
        // throws ClassCastException.
        int position = ((Number) listener.GetCurrentPosition()).intValue();
        int duration = listener.getDuration();

        // The max is set first because setProgress clamps to the max already in place; these calls
        // come with fromUser false, so onProgressChanged sends no seek back.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // The duration is divided before the multiply: 90,050 ms at 50% buffered gives 900 × 50 =
        // 45,000.
        seekBar.setSecondaryProgress(duration / 100 * listener.getBufferedPercentage());
        seekBar.setEnabled(options.seek && listener.canSeek() && !listener.isLive());
        positionView.setText(formatTime(position));
        durationView.setText(formatTime(duration));

        boolean playing = listener.isPlaying();
        // Each button shows the action a click will take: while playing, the pause icon or word.
        setIcon(playButton, playing ? options.pauseIcon : options.playIcon, playing ? "Pause" : "Play");
        boolean fullScreen = listener.isFullScreen();
        setIcon(fullScreenButton, fullScreen ? options.shrinkIcon : options.stretchIcon, fullScreen ? "Shrink" : "Stretch");
    }

    @Override
    public void onClick(View v)
    {
        // Only the three buttons made by addButton have this listener, so any other view reaching
        // here is the full-screen button.
        if (v == exitButton)
        {
            options.listener.onStopRequested();
        }
        else if (v == playButton)
        {
            // The choice goes by the listener's state at the moment of the click.
            if (options.listener.isPlaying())
            {
                options.listener.onPauseRequested();
            }
            else
            {
                options.listener.onPlayRequested();
            }
        }
        else
        {
            options.listener.onFullScreenToggle();
        }
        // Refreshes the faces at once from the listener's new answers.
        update();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        // The bar takes the user's touch only where update() enabled it.
        if (fromUser)
        {
            // Each step of a drag on the bar sends its own seek, and the position text follows the
            // thumb without waiting for update().
            options.listener.seekTo(progress);
            positionView.setText(formatTime(progress));
        }
    }

    /**
     * Nothing to do at the start or end of a bar drag: seeks go out from onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar)
    {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false lets the video view's own touch handling, such as its click, go on; only
        // moves that belong to a drag are consumed.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getY();
                // On a 400-pixel-wide view, x below 200 is the left half.
                touchOnLeft = event.getX() < v.getWidth() / 2f;
                // The drag is measured from the value at touch-down, not from zero.
                touchStartValue = touchOnLeft ? getBrightness() : getVolume();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Small moves pass through until one leaves the slop; after that, every move of
                // the gesture counts.
                if (!dragging && Math.abs(event.getY() - touchY) < touchSlop)
                {
                    return false;
                }
                dragging = true;
                // Dragging the whole height up raises the value from nothing to full.
                float value = Math.max(0f, Math.min(1f, touchStartValue + (touchY - event.getY()) / v.getHeight()));
                // On a 300 px tall view, a start of 0.5 and a 150 px upward drag give 0.5 +
                // 150/300 = 1.0; dragging further stays clamped at 1.
                if (touchOnLeft && options.brightness)
                {
                    setBrightness(value);
                }
                else if (!touchOnLeft && options.volume)
                {
                    // The 0 to 1 value is scaled to the stream's steps and rounded: with 15 steps,
                    // 0.5 gives Math.round(7.5) = 8; flags 0 asks for no volume panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            Math.round(value * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
                }
                // A drag is consumed even when the control for its side is switched off.
                return true;
            case MotionEvent.ACTION_UP:
                // A drag ends as a cancel, so that the video view takes it for no click.
                if (dragging)
                {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                // onTouch runs before the view's own onTouchEvent, so the rewritten action reaches
                // it.
                return false;
            // Other actions change no drag state; dragging is reset only by the next ACTION_DOWN.
            default:
                return false;
        }
    }

    private Window getScreenWindow()
    {
        // The brightness belongs to the container's form window, not to the activity passed to the
        // Builder.
        return options.container.$form().getWindow();
    }

    private float getBrightness()
    {
        // A negative brightness follows the system's: the drag starts from the middle.
        float brightness = getScreenWindow().getAttributes().screenBrightness;
        return brightness < 0 ? 0.5f : brightness;
    }

    private void setBrightness(float brightness)
    {
        WindowManager.LayoutParams attributes = getScreenWindow().getAttributes();
        // A drag to the bottom leaves 0.01, not 0; the changed attributes take effect only when
        // handed back through setAttributes.
        attributes.screenBrightness = Math.max(0.01f, brightness);
        getScreenWindow().setAttributes(attributes);
    }

    private float getVolume()
    {
        // The cast makes this a float division: 7 of 15 steps gives about 0.47 rather than 0.
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
