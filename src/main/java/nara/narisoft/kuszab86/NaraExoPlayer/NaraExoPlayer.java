/*
 * Embeds a video player in an App Inventor app. RegisVideoPlayer builds a view chain inside a
 * caller's arrangement, an inner arrangement holding an AspectRatioFrameLayout that wraps the
 * player view, plus a MediaControlView, and Source creates a player through PlayerFactory for a
 * resolved path. The player is given this component as owner, and applyVideoSize maps the video
 * size and the VideoScale setting onto the aspect layout. Control presses arrive through the
 * ControlListener methods, each raising OnClick and, unless OverrideControl is set, changing
 * playback or full screen. Full screen moves the inner arrangement into a black overlay on the
 * activity and back, and form lifecycle hooks pause, resume and stop playback.
 */
package nara.narisoft.kuszab86.NaraExoPlayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.OnDestroyListener;
import com.google.appinventor.components.runtime.OnResumeListener;
import com.google.appinventor.components.runtime.OnStopListener;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.VerticalArrangement;
import com.google.appinventor.components.runtime.VideoPlayer;

import java.io.File;
import java.io.InputStream;

@DesignerComponent(category = ComponentCategory.EXTENSION,
                   description = "Advance List Base on Component array.",
                   version = 1,
                   nonVisible = true,
                   iconName = "https://images.example/ext.png")
@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.INTERNET, android.permission.READ_EXTERNAL_STORAGE, android.permission.WRITE_EXTERNAL_STORAGE, android.permission.ACCESS_NETWORK_STATE")


public class NaraExoPlayer extends AndroidNonvisibleComponent implements View.OnClickListener, View.OnLongClickListener, Component, OnDestroyListener, OnResumeListener, OnStopListener, MediaControlView.ControlListener
{
    public static final int VERSION = 2;
    private static final String LOG_TAG = "StreamVideo";
    /**
     * True when the form is a ReplForm; it changes path resolution and icon loading and makes
     * isHostPackageMatch pass.
     */
    public boolean inRepl = false;
    public boolean fullScreen = false;
    /**
     * statusBarShown, titleShown and savedOrientation hold the form state captured on entering
     * full screen and restored on exit.
     */
    public boolean statusBarShown = false;
    public boolean titleShown = false;
    public boolean ready = false;
    private String savedOrientation = "";
    public float ratio = 0.5f;
    /**
     * When true, control callbacks only raise OnClick and leave playback and full screen to the
     * app.
     */
    public boolean overrideControls = false;
    /**
     * When true, onStop and onResume leave playback alone.
     */
    public boolean runInBackground = false;
    private int textColor;
    private int backColor;
    private VideoView videoView;
    private MediaControlView controls;
    private PlayerFactory playerFactory;
    /**
     * hostView is the arrangement given to registration and controlsHost the inner one holding the
     * player; full screen moves controlsHost between hostView and fullScreenLayout.
     */
    private ViewGroup hostView;
    private ViewGroup controlsHost;
    private VideoPlayer videoPlayer;
    public ComponentContainer container;
    private VideoView fallbackVideoView;
    private ProgressDialog progressDialog;
    private ViewGroup parentGroup;
    /**
     * Null whenever no source is loaded; every playback method checks it first.
     */
    private PlaybackControl player;
    /**
     * Resolved path of the current source; Source compares against it and Stop clears it.
     */
    private String sourcePath = "";
    private int pendingIndex = -1;
    private static final int BUFFER_SIZE = 65536;
    private int iconSizeDp;
    private static final int SMALL_BUFFER_SIZE = 256;
    /**
     * videoWidth, videoHeight and pixelAspectRatio keep the last size given to applyVideoSize so
     * VideoScale can reapply it under a new mode.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * 1 sizes from video dimensions, 2 keeps the aspect ratio, any other value fills the area; see
     * applyVideoSize.
     */
    private int scaleMode;
    private float pixelAspectRatio;
    private RelativeLayout overlayLayout;
    public Context context;
    private Activity activity;
    private RelativeLayout fullScreenLayout;
    private Clock autoHideClock;
    private AspectRatioFrameLayout aspectLayout;
    /**
     * Delay before controls auto-hide; 0 disables hiding.
     */
    private int autoHideMillis;
    private VerticalArrangement verticalArrangement;
    private int displayMode;
    private ExoPlayerView playerView;

    public NaraExoPlayer(ComponentContainer container)
    {
        super(container.$form());
        this.container = container;
        this.iconSizeDp = 40;
        this.scaleMode = 0;
        this.videoHeight = 0;
        this.videoWidth = 0;
        this.pixelAspectRatio = 1;
        this.autoHideMillis = 5000;

        context = container.$context();
        activity = container.$context();

        // Being in the companion makes isHostPackageMatch pass and sends '//' paths to the
        // external-storage assets folder.
        if (form instanceof ReplForm)
        {
            inRepl = true;
        }

        // Built once and reused; refresh puts it on the activity content each time full screen is
        // entered.
        fullScreenLayout = new RelativeLayout(activity);
        fullScreenLayout.setBackgroundColor(Color.BLACK);

        playerView = new ExoPlayerView(context);
        playerView.setOnClickListener(this);

        // One-shot timer: onTimer hides visible controls and then disarms itself, and OnClick arms
        // it again.
        autoHideClock = new Clock(this.container)
        {
            @Override
            public void onTimer()
            {
                // With an interval of 0 nothing is hidden, but the timer still disarms itself
                // below.
                if (controls != null && autoHideMillis != 0)
                {
                    // hide the controls while they are visible
                    if (controls.isShowing())
                    {
                        ToggleControl();
                    }
                }

                autoHideClock.setTimerEnabled(false);
            }
        };

        // Starts disarmed, so controls stay visible until the first click arms the timer.
        autoHideClock.setTimerEnabled(false);
        autoHideClock.setTimerInterval(autoHideMillis);
        //for resume
        form.registerForOnResume(this);
        // These registrations route the form's stop and destroy events, like resume above, into
        // onStop and onDestroy below.
        form.registerForOnStop(this);
        form.registerForOnDestroy(this);
    }

    @SimpleFunction(description = "Regis VideoPlayer")
    public void RegisVideoPlayer(HVArrangement hva)
    {
        // Null icon paths make loadIcon return null for every icon.
        RegisVideoPlayerWithIcon(hva, null, null, null, null, null);
    }

    @SimpleFunction(description = "Regis VideoPlayer")
    public void RegisVideoPlayerWithIcon(HVArrangement hva,
                                         String exit,
                                         String pause,
                                         String play,
                                         String shrink,
                                         String stretch)
    {
        // This inner arrangement becomes controlsHost, the unit full screen moves around.
        VerticalArrangement va = new VerticalArrangement(hva);
        va.Width(LENGTH_PREFERRED);
        va.Height(LENGTH_PREFERRED);

        // When the package check fails nothing below runs, leaving controls and aspectLayout null.
        if (isHostPackageMatch())
        {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            hostView = (ViewGroup)hva.getView();
            controlsHost = (ViewGroup)va.getView();
            controlsHost.removeAllViews();
            // The player view leaves the aspect layout of an earlier registration, so that
            // registering twice moves it here instead of failing or stacking player views.
            detachView(playerView);

            // A fresh aspect layout is made on each registration; applyVideoSize and VideoScale
            // size it.
            aspectLayout = new AspectRatioFrameLayout(context);
            aspectLayout.addView(playerView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            controlsHost.addView(aspectLayout, layoutParams);

            // Text and background colours are read here, so changing them after registration does
            // not reach the built controls.
            controls = new MediaControlView.Builder(activity, this)
                    .withVideoView(playerView)
                    .canControlBrightness(true)
                    .canControlVolume(true)
                    .canSeekVideo(true)
                    .withContainer(container)
                    .withTextColor(textColor)
                    .withBackgroundColor(backColor)
                    .exitIcon(loadIcon(exit))
                    .pauseIcon(loadIcon(pause))
                    .playIcon(loadIcon(play))
                    .shrinkIcon(loadIcon(shrink))
                    .stretchIcon(loadIcon(stretch))
                    .build(controlsHost);
        }
    }

    @SimpleFunction
    public void Stop()
    {
        if (player != null)
        {
            // Releasing the factory and nulling player turns every other playback method into a
            // no-op until a new Source.
            this.playerFactory.release();
            // Clearing the path lets Source accept the same path again after a stop.
            sourcePath = "";
            this.player = null;
        }
    }

    @SimpleFunction
    public void Pause()
    {
        if (player != null)
        {
            this.player.setPlayWhenReady(false);
        }
    }

    @SimpleFunction
    public void Play()
    {
        if (player != null)
        {
            this.player.setPlayWhenReady(true);
        }
    }

    @SimpleFunction
    public void ToggleControl()
    {
        if (controls != null)
        {
            controls.toggleVisibility();
        }
    }
    @DesignerProperty(editorType = "color", defaultValue = "&H00FFFFFF")
    @SimpleProperty
    public void BackControlColor(int val)
    {
        backColor = val;
    }

    @SimpleProperty
    public int BackControlColor()
    {
        return this.backColor;
    }

    @DesignerProperty(editorType = "color", defaultValue = "&H00FFFFFF")
    @SimpleProperty
    public void TextControlColor(int val)
    {
        textColor = val;
    }

    @SimpleProperty
    public int TextControlColor()
    {
        return this.textColor;
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "False")
    @SimpleProperty
    public void OverrideControl(boolean val)
    {
        this.overrideControls = val;
    }

    @SimpleProperty
    public boolean OverrideControl()
    {
        return overrideControls;
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "False")
    @SimpleProperty
    public void RunBackGround(boolean val)
    {
        this.runInBackground = val;
    }

    @SimpleProperty
    public boolean RunBackGround()
    {
        return this.runInBackground;
    }

    @SimpleProperty
    public void SeekTo(long position)
    {
        if (player != null)
        {
            player.seekTo(position);
        }
    }

    @SimpleProperty
    public void SetTittle(String val)
    {
        if (player != null)
        {
            // The title is applied only while a player exists.
            controls.titleView.setText(val);
            controls.title = val;
        }
    }

    @SimpleProperty
    public Object GetDuration()
    {
        // Boxed 0 without a player, otherwise whatever the player reports.
        return player == null ? (Object) 0 : player.getDuration();
    }

    @SimpleProperty
    public Object GetCurrentPosition()
    {
        return player == null ? (Object) 0 : player.getCurrentPosition();
    }

    @SimpleProperty
    public int PlaybackState()
    {
        return player == null ? 0 : player.getPlaybackState();
    }

    @SimpleProperty
    public boolean IsPlaying()
    {
        return player != null && player.isPlaying();
    }

    @SimpleProperty
    public int BufferedPercentage()
    {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    @SimpleProperty
    public Object getPlayPosition()
    {
        return player == null ? (Object) 0 : player.getPlayPosition();
    }


    @SimpleFunction
    public void Update()
    {
        if (this.controls != null)
        {
            this.controls.update();
        }
    }

    @DesignerProperty(editorType = "non_negative_integer", defaultValue = "40")
    @SimpleProperty
    public void IconSize(int val)
    {
        this.iconSizeDp = val;
    }

    @SimpleProperty
    public int IconSize()
    {
        return this.iconSizeDp;
    }

    @DesignerProperty(editorType = "non_negative_integer", defaultValue = "5000")
    @SimpleProperty
    public void AutoHideInterval(int val)
    {
        this.autoHideMillis = val;
        // The running timer's interval changes too, not just the stored value.
        this.autoHideClock.setTimerInterval(val);
    }

    @SimpleProperty
    public int AutoHideInterval()
    {
        return this.autoHideMillis;
    }

    @DesignerProperty(editorType = "non_negative_integer", defaultValue = "0")
    @SimpleProperty
    public void VideoScale(int val)
    {
        this.scaleMode = val;

        if (this.aspectLayout != null)
        {
            // Replays the stored size under the new mode; before any size arrives width and height
            // are 0, so the ratio falls back to 1.
            applyVideoSize(this.videoWidth, this.videoHeight, 0, this.pixelAspectRatio);
        }
    }

    @SimpleProperty
    public int VideoScale()
    {
        return scaleMode;
    }

    @DesignerProperty(editorType = "string", defaultValue = "")
    @SimpleProperty
    public void Source(String path)
    {

        final String rPath = resolvePath(path);

        // Setting the same resolved path again does nothing, so current playback is not restarted.
        if (!rPath.equals(sourcePath))
        {
            // The old player is released before a new one replaces it.
            Stop();

            // The path is stored even if the package check below fails, so repeating that path
            // will not retry.
            this.sourcePath = rPath;

            if (isHostPackageMatch())
            {
                this.playerFactory = new PlayerFactory(context);
                // aspectLayout is null unless a registration has run.
                this.playerFactory.preparePlayer(playerView, sourcePath, aspectLayout);
                this.player = this.playerFactory.player;
                this.player.setOwner(this);
            }
        }
    }

    @SimpleProperty
    public String Source()
    {
        return this.sourcePath;
    }

    @SimpleEvent
    public void VideoReady()
    {
        EventDispatcher.dispatchEvent(this, "VideoReady");
    }

    @SimpleEvent
    public void OnPlayerStateChanged(boolean plaWhenReady, int playbackState)
    {
        // The ready state fires VideoReady in addition to OnPlayerStateChanged.
        if (playbackState == PlaybackControl.STATE_READY)
        {
            this.VideoReady();
        }

        EventDispatcher.dispatchEvent(this, "OnPlayerStateChanged", plaWhenReady, playbackState);
    }

    @SimpleEvent
    public void OnPlayerError(String error)
    {
        // An error whose text contains 'behind', in any letter case, restarts playback through the
        // factory and raises no OnPlayerError.
        if (error.toLowerCase().contains("behind"))
        {
            playerFactory.restartPlayback(true);
        }
        else
        {
            EventDispatcher.dispatchEvent(this, "OnPlayerError", error);
        }
    }

    @SimpleEvent
    public void OnClick(int eventcode, String description)
    {
        // Arms the one-shot auto-hide timer; every control callback passes through here, so any
        // press arms it.
        autoHideClock.setTimerEnabled(false);
        autoHideClock.setTimerEnabled(true);

        EventDispatcher.dispatchEvent(this, "OnClick", eventcode, description);
    }

    public void detachView(View v)
    {
        if (v != null)
        {
            try
            {
                // An unattached view returns null here; the resulting exception is swallowed, so
                // detaching it does nothing.
                ViewGroup parent = (ViewGroup) v.getParent();
                parent.removeView(v);
            }
            catch (Exception e)
            {
            }
        }
    }

    @SimpleProperty
    public void FullScreen(boolean pFullScreen)
    {

        if (pFullScreen)
        {
            enterFullScreen();
        }
        else
        {
            exitFullScreen();
        }
    }

    public void exitFullScreen()
    {
        // The flag keeps a second exit from restoring state twice or re-adding controlsHost.
        if (fullScreen)
        {
            fullScreen = false;
            // Restores the status bar, title and orientation captured on entry.
            form.ShowStatusBar(statusBarShown);
            form.TitleVisible(titleShown);
            form.ScreenOrientation(savedOrientation);

            // controlsHost must leave fullScreenLayout before it can join hostView, since a view
            // can have only one parent.
            detachView(controlsHost);
            // Removing fullScreenLayout from the activity content takes the black overlay off
            // screen.
            detachView(fullScreenLayout);
            this.hostView.addView(controlsHost, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Moves the player into a full-screen landscape overlay.
     */
    public void enterFullScreen()
    {
        // The flag stops a second call from overwriting the saved state with already-hidden
        // values.
        if (!fullScreen)
        {
            // The black overlay goes onto the activity content before controlsHost is moved into
            // it.
            refresh();

            fullScreen = true;
            // Form state is saved before being changed below, so exit can restore it.
            savedOrientation = form.ScreenOrientation();

            statusBarShown = form.ShowStatusBar();
            titleShown = form.TitleVisible();

            form.ShowStatusBar(false);
            form.TitleVisible(false);
            form.ScreenOrientation("landscape");

            // remove form
            detachView(controlsHost);

            //Create LayoutParams
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );

            fullScreenLayout.addView(controlsHost, rlp);
        }
    }

    public void refresh()
    {

        try
        {
            if (fullScreenLayout != null)
            {
                detachView(fullScreenLayout);
                // Detached first because addContentView throws on a view that already has a
                // parent; any exception here is swallowed.
                activity.addContentView(fullScreenLayout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        catch (Exception e)
        {
        }

    }

    // Checks that the app's package contains the expected user name

    public boolean isHostPackageMatch()
    {
        boolean valid = false;
        try
        {
            if (inRepl)
            {
                valid = true;
            }
            else
            {

                String pengguna = "sampleuser";
                // getClass().toString() yields e.g. 'class com.example.sampleuser.Screen1'; each
                // dot-separated segment is compared, ignoring case, with the name or with 'ai_'
                // plus it.
                String[] pkg = container.$context().getClass().toString().split("\\.");

                for (int i = 0; i < pkg.length; i++)
                {
                    if (pkg[i].toUpperCase().equals(pengguna.toUpperCase()))
                    {
                        valid = true;
                        break;
                    }
                    else if (pkg[i].toUpperCase().equals(("ai_" + pengguna).toUpperCase()))
                    {
                        valid = true;
                        break;
                    }
                    else
                    {
                        valid = false;
                    }

                }

            }
        }
        catch (Exception e)
        {
        }

        // False when no segment matches or anything throws; always true in the companion.
        return valid;
    }

    private void setViewVisible(View view, boolean visible)
    {
        // GONE, unlike INVISIBLE, also gives up the view's layout space.
        if (visible)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Taps on the player view report event code -1.
        OnClick(-1, "video");

    }

    @Override
    public boolean onLongClick(View v)
    {
        return true;
    }

    public String resolvePath(String path)
    {
        File sd = Environment.getExternalStorageDirectory();
        String realPath;

        if (path.startsWith("file:///"))
        {
            realPath = path.substring(7);
        }
        else if (path.startsWith("//"))
        {
            // Checked before the single-slash case. '//a.mp4' maps in the companion to
            // AppInventor/assets/a.mp4 on external storage and in a built app to the asset name
            // 'a.mp4'.
            path = path.substring(2);
            if (inRepl)
            {
                realPath = Environment.getExternalStorageDirectory().getPath() + "/AppInventor/assets/" + path;
            }
            else
            {
                realPath = path;
            }
        }
        else if (path.startsWith("/"))
        {
            // '/Movies/a.mp4' becomes the external storage root followed by that path.
            realPath = sd + path;
        }
        else
        {
            // URLs and other strings pass through unchanged.
            realPath = path;
        }

        return realPath;
    }

    // MediaControlView.ControlListener implementation
    public boolean canSeek()
    {
        return true;
    }

    @Override
    public int getBufferedPercentage()
    {
        return this.BufferedPercentage();
    }

    @Override
    public int getPlaybackState()
    {
        return this.PlaybackState();
    }

    @Override
    public int getDuration()
    {
        // Narrows the reported duration to int.
        return ((Number) this.GetDuration()).intValue();
    }

    @Override
    public boolean isPlaying()
    {
        return this.IsPlaying();
    }

    @Override
    public void onPauseRequested()
    {
        // OnClick always fires; playback changes only when OverrideControl is false.
        this.OnClick(1, "pause");

        if (!overrideControls)
        {
            Pause();
        }

    }

    @Override
    public boolean isLive()
    {
        return false;
    }

    @Override
    public void seekTo(int position)
    {
        this.SeekTo(position);
    }


    @Override
    public void onPlayRequested()
    {
        // Event codes sent through OnClick: -1 video tap, 0 play, 1 pause, 2 stop, 3 full screen.
        this.OnClick(0, "play");
        if (!overrideControls)
        {
            Play();
        }

    }

    @Override
    public boolean isFullScreen()
    {
        return fullScreen;
    }

    @Override
    @SimpleFunction
    public void onFullScreenToggle()
    {
        // Also exposed as a block, so calling it from blocks raises OnClick code 3 as well.
        this.OnClick(3, "fullscreen");
        if (!overrideControls)
        {

            FullScreen(!fullScreen);
        }
    }

    @Override
    public void onStopRequested()
    {
        this.OnClick(2, "tittle");
        if (!overrideControls)
        {
            Stop();
        }
    }

    @Override
    public void onStop()
    {
        // Pauses on stop unless RunBackGround is set; onResume then calls Play even if playback
        // was paused beforehand. Without a player both do nothing.
        if (!runInBackground)
        {
            Pause();
        }

    }

    @Override
    public void onResume()
    {
        if (!runInBackground)
        {
            Play();
        }
    }

    @Override
    public void onDestroy()
    {
        // Releases the player when the form is destroyed.
        Stop();
    }

    public void applyVideoSize(int width,
                               int height,
                               int unAppliedRotationDegrees,
                               float pixelWidthAspectRatio)
    {
        this.videoWidth = width;
        this.videoHeight = height;
        this.pixelAspectRatio = pixelWidthAspectRatio;

        // Example: 1920x1080 with pixel ratio 1.0 gives 1.778; a height of 0 gives 1 instead of
        // dividing by zero.
        this.aspectLayout.aspectRatio = height == 0
                ? 1 : (width * pixelWidthAspectRatio) / height;

        // scaleMode 1 maps to layout mode 1, 2 to layout mode 0 (keep ratio), and any other value,
        // including the default 0, to layout mode 2 (fill).
        if (this.scaleMode == 1)
        {
            this.aspectLayout.setVideoDimensions(width, height);
        }
        else if (this.scaleMode == 2)
        {
            this.aspectLayout.resetMode(aspectLayout.aspectRatio);
        }
        else
        {
            this.aspectLayout.setCropMode();
        }

    }

    public int dpToPx(int dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Truncates: 40 dp at density 2.625 gives 105 px.
        return (int) (dp * scale);
    }

    public BitmapDrawable loadIcon(String iconPath)
    {
        if (iconPath == null)
        {
            return null;
        }

        final String rpath = this.resolvePath(iconPath);
        Drawable icon = null;

        try
        {
            // For '//' assets the companion reads a file path while a built app opens the asset
            // stream by name.
            if (iconPath.startsWith("//"))
            {
                if (this.inRepl)
                {
                    icon = Drawable.createFromPath(rpath);
                }
                else
                {
                    try (InputStream in = context.getAssets().open(rpath))
                    {
                        icon = Drawable.createFromStream(in, null);
                    }
                }

            }

            if (icon == null && iconPath.startsWith("/"))
            {
                icon = Drawable.createFromPath(rpath);
            }

            // A drawable that is not a BitmapDrawable throws ClassCastException, which the catch
            // turns into null.
            return icon != null ? scaleBitmap((BitmapDrawable) icon, this.iconSizeDp) : null;
        }
        catch (Exception e)
        {
        }

        return null;
    }

    public BitmapDrawable scaleBitmap(BitmapDrawable ic, int newWidth)
    {
        Bitmap bit = ic.getBitmap();

        // The target width is the icon size in dp converted to pixels.
        newWidth = dpToPx(newWidth);
        double ratio = bit.getWidth() / (double) newWidth;
        // Height keeps the bitmap's proportions: 160x120 scaled to 80 px wide gives ratio 2 and
        // height 60.
        int newHeight = (int) (bit.getHeight() / ratio);

        int width = bit.getWidth();
        int height = bit.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();

        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bit, 0, 0, width, height, matrix, false);

        // wrap the scaled Bitmap in a Drawable
        return new BitmapDrawable(resizedBitmap);
    }

}
