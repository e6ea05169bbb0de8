package com.dravotec.world.neliveplayer.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * The app's video view, on the platform VideoView (which opens, prepares and plays the stream;
 * a start() before the player is prepared is kept and playback begins once prepared).
 * It adds mute, the scaling modes, a manual-pause flag, a snapshot and the background handling
 * the play screen calls.
 */
public class NEVideoView extends VideoView {

    private static final String TAG = "NEVideoView";

    // Scaling modes, as the callers number them
    private static final int VIDEO_SCALING_MODE_NONE = 0; // the video's own size
    private static final int VIDEO_SCALING_MODE_FIT = 1; // whole video, aspect ratio kept
    private static final int VIDEO_SCALING_MODE_FILL = 2; // stretched over the whole view
    private static final int VIDEO_SCALING_MODE_FULL = 3; // view covered, aspect ratio kept, edges cut

    private String mPath;
    private String mMediaType;
    /**
     * Kept as given; the platform player chooses its own buffering.
     */
    private int mBufferStrategy;
    /**
     * Kept as given; the platform player chooses its own decoder.
     */
    private boolean mHardwareDecoder = false;
    private boolean mEnableBackgroundPlay = false;
    private int mVideoScalingMode = VIDEO_SCALING_MODE_FIT;
    private boolean mMute = false;
    private boolean mManualPaused = false;

    /**
     * The prepared player, null while there is none.
     */
    private MediaPlayer mMediaPlayer;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * The VideoView releases its player when its surface goes away, so going to the background
     * keeps the position (and whether it played) and the stream is reopened there when the
     * surface comes back.
     */
    private boolean mInBackground = false;
    private int mBackgroundPosition = 0;
    private boolean mBackgroundPlaying = false;

    private NEMediaController mMediaController;
    private CompletionClick mCompletionClick;

    public NEVideoView(Context context) {
        super(context);
        initVideoView();
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    private void initVideoView() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                applyMute();
                requestLayout();
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCompletionClick != null) {
                    mCompletionClick.onCompletionClick();
                }
            }
        });
        // Added after the VideoView's own callback, so it runs once the VideoView has reopened
        // (or released) its player.
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mInBackground) {
                    mInBackground = false;
                    if (mBackgroundPosition > 0) {
                        seekTo(mBackgroundPosition);
                    }
                    if (mBackgroundPlaying) {
                        start();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The VideoView has released its player.
                mMediaPlayer = null;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mVideoScalingMode == VIDEO_SCALING_MODE_FILL) {
            setMeasuredDimension(getDefaultSize(getMeasuredWidth(), widthMeasureSpec),
                    getDefaultSize(getMeasuredHeight(), heightMeasureSpec));
        } else if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoScalingMode == VIDEO_SCALING_MODE_NONE) {
                setMeasuredDimension(resolveSize(mVideoWidth, widthMeasureSpec),
                        resolveSize(mVideoHeight, heightMeasureSpec));
            } else if (mVideoScalingMode == VIDEO_SCALING_MODE_FULL) {
                int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
                int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
                // Grow the side that falls short so the whole view is covered.
                if (mVideoWidth * height > width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                } else {
                    height = width * mVideoHeight / mVideoWidth;
                }
                setMeasuredDimension(width, height);
            }
            // VIDEO_SCALING_MODE_FIT: the VideoView's own measure.
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
            mMediaController.onWindowsClick();
        }
        return super.onTouchEvent(ev);
    }

    public void setMediaController(NEMediaController controller) {
        mMediaController = controller;
        super.setMediaController(controller);
    }

    @Override
    public void setVideoPath(String path) {
        mPath = path;
        super.setVideoPath(path);
    }

    /**
     * Stops and frees the current stream; a later setVideoPath opens a new one.
     */
    public void release() {
        stopPlayback();
        mMediaPlayer = null;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mInBackground = false;
        mBackgroundPosition = 0;
        mBackgroundPlaying = false;
    }

    public void setBufferStrategy(int bufferStrategy) {
        this.mBufferStrategy = bufferStrategy;
    }

    /**
     * "videoondemand", "livestream", "localaudio" ...
     */
    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.mHardwareDecoder = hardwareDecoder;
    }

    public boolean isHardware() {
        return mHardwareDecoder;
    }

    public void setEnableBackgroundPlay(boolean enableBackgroundPlay) {
        this.mEnableBackgroundPlay = enableBackgroundPlay;
    }

    public boolean isBackgroundPlayEnabled() {
        return mEnableBackgroundPlay;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.mVideoScalingMode = videoScalingMode;
        requestLayout();
    }

    public void setMute(boolean mute) {
        this.mMute = mute;
        applyMute();
    }

    private void applyMute() {
        if (mMediaPlayer != null) {
            float volume = mMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Records whether the user paused the video.
     */
    public void manualPause(boolean paused) {
        this.mManualPaused = paused;
    }

    public boolean isPaused() {
        return mManualPaused;
    }

    /**
     * The screen goes to the background with background play on: the position and playing state
     * are kept and playback goes on from there when the view is shown again.
     */
    public void enterBackground() {
        mBackgroundPosition = getCurrentPosition();
        mBackgroundPlaying = isPlaying();
        mInBackground = true;
    }

    /**
     * The screen goes to the background with background play off: playback is paused at its
     * position; the caller starts it again.
     */
    public void stopBackgroundPlay() {
        mBackgroundPosition = getCurrentPosition();
        mBackgroundPlaying = false;
        mInBackground = true;
        pause();
    }

    public boolean isInBackground() {
        return mInBackground;
    }

    /**
     * Saves the frame at the current position as a JPEG in the app's pictures folder.
     */
    public void getSnapshot() {
        final String path = mPath;
        final long timeUs = getCurrentPosition() * 1000L;
        if (path == null) {
            return;
        }
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (path.startsWith("http://") || path.startsWith("https://")) {
                        retriever.setDataSource(path, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(path);
                    }
                    Bitmap bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap != null) {
                        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        if (dir == null) {
                            dir = context.getFilesDir();
                        }
                        File file = new File(dir, "NESnapshot_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            out.close();
                        }
                        Log.d(TAG, "snapshot: " + file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final boolean ok = saved;
                post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ok ? "截图成功" : "截图失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    public void setCompletionClick(CompletionClick completionClick) {
        this.mCompletionClick = completionClick;
    }

    /**
     * 播放完成的回调
     */
    public interface CompletionClick {
        void onCompletionClick();
    }
}
