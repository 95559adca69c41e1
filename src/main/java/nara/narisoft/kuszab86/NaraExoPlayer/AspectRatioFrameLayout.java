/*
 * A FrameLayout that sizes itself in one of three modes chosen by its owner: mode 0 keeps the
 * public aspectRatio within a 1% tolerance, mode 1 uses a size computed from video dimensions, and
 * mode 2 fills whatever size the parent offers. Each mode switch calls requestLayout, and
 * onMeasure first lets FrameLayout measure normally, records that size, then measures again with
 * exact specs for the active mode. Video-size mode scales from the size recorded in the latest
 * measure pass, so a measure must have run before setVideoDimensions for its targets to be
 * non-zero.
 */
package nara.narisoft.kuszab86.NaraExoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout
{
    /**
     * Deformations within 1% of the target ratio are left as measured.
     */
    private static final float ASPECT_TOLERANCE = 0.01f;

    public float aspectRatio;
    /**
     * 0 keeps aspectRatio, 1 uses targetWidth and targetHeight, 2 fills the measured size; starts
     * in 0.
     */
    private int mode = 0;
    /**
     * Size from the normal super.onMeasure pass of the latest measure; setVideoDimensions scales
     * from it.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int targetWidth;
    private int targetHeight;

    public AspectRatioFrameLayout(Context context)
    {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Keep-aspect mode reads the public aspectRatio field, which NaraExoPlayer.applyVideoSize sets
     * before calling this; a layout is requested even if the mode was already 0.
     */
    public void resetMode(float targetAspectRatio)
    {
        // switch back to keeping the aspect ratio
        mode = 0;
        requestLayout();
    }

    public void setVideoDimensions(int videoWidth, int videoHeight)
    {
        // Only acts when not already in video-size mode, so while mode is 1 new dimensions are
        // ignored until resetMode or setCropMode changes the mode.
        if (mode != 1)
        {
            // The mode changes before the size check, so zero or negative dimensions still switch
            // to mode 1 but keep the old targets and request no layout.
            mode = 1;
            if (videoWidth > 0 && videoHeight > 0)
            {
                if (videoWidth > videoHeight)
                {
                    // landscape video: fit to the measured height
                    double ratio = ((double)measuredHeight / videoHeight);
                    targetHeight = measuredHeight;
                    // Example: measured height 540 and a 1920x1080 video give ratio 0.5, so the
                    // target is 960x540.
                    targetWidth = (int)(videoWidth * ratio);
                }
                else if (videoWidth == videoHeight)
                {
                    // square video: fall back to the aspect ratio mode
                    resetMode(1F);
                    return;
                }
                else
                {
                    // portrait video: fit to the measured width
                    double ratio = ((double)measuredWidth / videoWidth);
                    targetWidth = measuredWidth;
                    // Example: measured width 720 and a 1080x1920 video give ratio 0.667, so the
                    // target is 720x1280.
                    targetHeight = (int)(videoHeight * ratio);
                }
                requestLayout();
            }
        }
    }

    public void setCropMode()
    {
        // fill the whole measured area
        if (mode != 2)
        {
            mode = 2;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measuring normally first captures the parent-offered size that every mode works from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        if (mode == 2)
        {
            // always use the full measured size
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }
        else if (mode == 1)
        {
            // always use the size computed from the video dimensions
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
        }
        else
        {
            // keep the aspect ratio
            if (aspectRatio == 0)
            {
                // With no ratio set, the size from the normal pass stands.
                return;
            }

            int aWidth = getMeasuredWidth();
            int aHeight = getMeasuredHeight();
            float viewAspectRatio = (float)aWidth / aHeight;
            // Example: ratio 1.778 in a 1000x1000 view gives deformation 0.778; in a 2000x1000
            // view it gives about -0.111.
            float aspectDeformation = aspectRatio / viewAspectRatio - 1;
            if (Math.abs(aspectDeformation) <= ASPECT_TOLERANCE)
            {
                return;
            }

            if (aspectDeformation > 0)
            {
                // Positive deformation means the content is wider than the view, so height
                // shrinks: 1000 / 1.778 gives 1000x562.
                aHeight = (int)(aWidth / aspectRatio);
            }
            else
            {
                // Negative deformation means the view is too wide, so width shrinks: 1000 * 1.778
                // gives 1777x1000.
                aWidth = (int)(aHeight * aspectRatio);
            }

            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(aWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(aHeight, MeasureSpec.EXACTLY));
        }
    }
}
