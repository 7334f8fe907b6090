// Stand-in for the AudioStreamer library (not served here): a small working player on
// android.media.MediaPlayer with the list, shuffle, repeat, seek and the player notification.
package dm.audiostreamer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioStreamingManager {
    private static final String CHANNEL_ID = "audio_streamer";
    private static final int NOTIFICATION_ID = 0x5a;
    private static AudioStreamingManager instance;

    private final Context context;
    private final NotificationManager notificationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<MediaMetaData> mediaList = new ArrayList<>();
    private final Runnable seekBarUpdate = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (callback != null) callback.currentSeekBarPosition(player.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };
    private MediaPlayer player;
    private MediaMetaData currentAudio;
    private int index = -1;
    private int state = PlaybackStateCompat.STATE_NONE;
    private CurrentSessionCallback callback;
    private boolean showNotification;
    private boolean playMultiple;
    private boolean shuffle;
    private RepeatType repeatType = RepeatType.NONE;
    private PendingIntent pendingIntent;

    private AudioStreamingManager(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** One player per process. */
    public static synchronized AudioStreamingManager getInstance(Context context) {
        if (instance == null) instance = new AudioStreamingManager(context);
        return instance;
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        this.callback = callback;
    }

    public void unSubscribeCallBack() {
        callback = null;
    }

    public void setShowPlayerNotification(boolean show) {
        showNotification = show;
    }

    public void setPendingIntentAct(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setPlayMultiple(boolean playMultiple) {
        this.playMultiple = playMultiple;
    }

    public void setMediaList(List<MediaMetaData> list) {
        mediaList.clear();
        mediaList.addAll(list);
    }

    public void clearList() {
        mediaList.clear();
    }

    public boolean isMediaListEmpty() {
        return mediaList.isEmpty();
    }

    public MediaMetaData getCurrentAudio() {
        return currentAudio;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void setShuffleEnable(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void setRepeatType(RepeatType repeatType) {
        this.repeatType = repeatType;
    }

    /** Resumes the paused current track, or starts the given one. */
    public void onPlay(MediaMetaData media) {
        if (media == null) return;
        if (media == currentAudio && player != null && state == PlaybackStateCompat.STATE_PAUSED) {
            player.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
            scheduleSeekBarUpdate();
            return;
        }
        index = mediaList.indexOf(media);
        if (callback != null) callback.playCurrent(index, media);
        play(media);
    }

    public void onPause() {
        if (!isPlaying()) return;
        player.pause();
        setState(PlaybackStateCompat.STATE_PAUSED);
    }

    public void onSkipToNext() {
        int next = nextIndex();
        if (next < 0) return;
        index = next;
        if (callback != null) callback.playNext(index, mediaList.get(index));
        play(mediaList.get(index));
    }

    public void onSkipToPrevious() {
        if (mediaList.isEmpty()) return;
        int previous = shuffle ? randomIndex() : index - 1;
        if (previous < 0) {
            if (repeatType != RepeatType.ALL) return;
            previous = mediaList.size() - 1;
        }
        index = previous;
        if (callback != null) callback.playPrevious(index, mediaList.get(index));
        play(mediaList.get(index));
    }

    public void onSeekTo(int position) {
        if (player != null) player.seekTo(position);
    }

    /** Reports the position to the callback every second while playing. */
    public void scheduleSeekBarUpdate() {
        handler.removeCallbacks(seekBarUpdate);
        handler.post(seekBarUpdate);
    }

    private int nextIndex() {
        if (mediaList.isEmpty()) return -1;
        if (shuffle) return randomIndex();
        if (index + 1 < mediaList.size()) return index + 1;
        return repeatType == RepeatType.ALL ? 0 : -1;
    }

    /** Another track of the list, when there is one. */
    private int randomIndex() {
        if (mediaList.size() < 2) return 0;
        int next = random.nextInt(mediaList.size() - 1);
        return next >= index ? next + 1 : next;
    }

    private void play(final MediaMetaData media) {
        currentAudio = media;
        releasePlayer();
        player = new MediaPlayer();
        setState(PlaybackStateCompat.STATE_BUFFERING);
        player.setOnPreparedListener(mp -> {
            mp.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
            scheduleSeekBarUpdate();
        });
        player.setOnCompletionListener(mp -> onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            setState(PlaybackStateCompat.STATE_STOPPED);
            return true;
        });
        try {
            player.setDataSource(media.getMediaUrl());
            player.prepareAsync();
        } catch (IOException e) {
            setState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    private void onCompletion() {
        if (callback != null) callback.playSongComplete();
        if (repeatType == RepeatType.SINGLE) {
            play(currentAudio);
        } else if (playMultiple && nextIndex() >= 0) {
            onSkipToNext();
        } else {
            setState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(seekBarUpdate);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void setState(int newState) {
        state = newState;
        if (currentAudio != null) currentAudio.setPlayState(newState);
        if (callback != null) callback.updatePlaybackState(newState);
        if (showNotification && currentAudio != null) showNotification();
    }

    /**
     * The notification in this stub carries only the title, the artist and a play or pause icon,
     * with no action buttons; the library's player notification has previous, play or pause, and
     * next controls.
     */
    private void showNotification() {
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(state == PlaybackStateCompat.STATE_PLAYING
                        ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play)
                .setContentTitle(currentAudio.getMediaTitle())
                .setContentText(currentAudio.getMediaArtist())
                .setContentIntent(pendingIntent)
                .build());
    }
}
