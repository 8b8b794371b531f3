/*
 * Runs an ExoPlayer over a play queue and keeps a set of UIs and a control broadcast receiver in
 * step with it. A queue arrives in handleIntent as a SerializedCache key. Each queue item becomes
 * a MediaItem whose uri is the stream's page url and whose tag is the item. resolve swaps that uri
 * for a media url on ExoPlayer's loading thread and caches it in mediaUrls. Listener callbacks
 * keep the queue index equal to ExoPlayer's, load a list's next page at its last item, fetch the
 * thumbnail, and push state and progress to the UIs and the service notification. destroy releases
 * everything and sets simpleExoPlayer to null, which the guarded getters check.
 */
package com.aldator.app.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.aldator.app.R;
import com.aldator.app.databinding.PlayerBinding;
import com.aldator.app.player.playqueue.PlayQueue;
import com.aldator.app.player.playqueue.PlayQueueItem;
import com.aldator.app.player.playqueue.PlaylistPlayQueue;
import com.aldator.app.player.ui.PlayerUi;
import com.aldator.app.player.ui.PlayerUiList;
import com.aldator.app.player.ui.PopupPlayerUi;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.SerializedCache;
import com.aldator.app.util.ThemeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;

import io.reactivex.disposables.CompositeDisposable;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's player: an ExoPlayer over the play queue, its UIs, and the control receiver. Each
 * queue item's media item carries the stream's page url; the media url is looked up when
 * ExoPlayer opens it.
 */
public final class Player implements com.google.android.exoplayer2.Player.Listener {
    /**
     * Control actions: the constructor registers the receiver for these and for the
     * audio-becoming-noisy action, and the notification's buttons send them to this package.
     */
    public static final String ACTION_PLAY_PAUSE = "com.aldator.app.player.MainPlayer.PLAY_PAUSE";
    public static final String ACTION_PLAY_NEXT = "com.aldator.app.player.MainPlayer.ACTION_PLAY_NEXT";
    public static final String ACTION_PLAY_PREVIOUS = "com.aldator.app.player.MainPlayer.ACTION_PLAY_PREVIOUS";
    public static final String ACTION_FAST_REWIND = "com.aldator.app.player.MainPlayer.ACTION_FAST_REWIND";
    public static final String ACTION_FAST_FORWARD = "com.aldator.app.player.MainPlayer.ACTION_FAST_FORWARD";
    public static final String ACTION_REPEAT = "com.aldator.app.player.MainPlayer.REPEAT";
    public static final String ACTION_SHUFFLE = "com.aldator.app.player.MainPlayer.ACTION_SHUFFLE";
    public static final String ACTION_CLOSE = "com.aldator.app.player.MainPlayer.CLOSE";
    /**
     * Sent to this package: PLAYER_STARTED after each handled intent, and HIDE_MAIN_PLAYER when
     * the popup takes over.
     */
    public static final String ACTION_PLAYER_STARTED = "com.aldator.app.VideoDetailFragment.ACTION_PLAYER_STARTED";
    public static final String ACTION_HIDE_MAIN_PLAYER = "com.aldator.app.VideoDetailFragment.ACTION_HIDE_MAIN_PLAYER";
    public static final String ACTION_SHOW_MAIN_PLAYER = "com.aldator.app.VideoDetailFragment.ACTION_SHOW_MAIN_PLAYER";
    public static final String ACTION_MINIMIZE_MAIN_PLAYER = "com.aldator.app.VideoDetailFragment.ACTION_MINIMIZE_MAIN_PLAYER";
    public static final String PLAYER_TYPE = "player_type";
    /**
     * Values of the PLAYER_TYPE extra; setPlayerType treats any value other than TYPE_POPUP like
     * the main player.
     */
    public static final int TYPE_MAIN = 0;
    public static final int TYPE_POPUP = 2;
    private static final String TAG = "Player";

    public final PlayerUiList UIs = new PlayerUiList();
    private final PlayerService service;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel the one pending repost.
     */
    private final Runnable progressLoop = this::progressLoop;
    /**
     * Maps a page url to its media url. It is written from ExoPlayer's loading threads, hence the
     * concurrent map. Entries live as long as this player, so a stream that is reopened or seeked
     * skips extraction.
     */
    private final Map<String, String> mediaUrls = new ConcurrentHashMap<>();
    private final PlayerReceiver receiver = new PlayerReceiver(0, this);
    private ExoPlayer simpleExoPlayer;
    private PlayQueue playQueue;
    /**
     * Pending next-page loads; they are disposed in destroy so that no callback reaches a released
     * ExoPlayer.
     */
    private final CompositeDisposable fetches = new CompositeDisposable();
    /**
     * -1 is neither type, so the first intent's TYPE_MAIN or TYPE_POPUP is always applied.
     */
    private int playerType = -1;
    @Nullable
    private Bitmap thumbnail;

    public Player(final PlayerService service) {
        this.service = service;
        // A themed context, used to inflate the popup UI and to show toasts.
        this.context = new ContextThemeWrapper(service, ThemeHelper.getSettingsThemeStyle(service));
        // Every load request passes through resolve first, so the default source opens the media
        // url rather than the page url.
        final ResolvingDataSource.Factory dataSources = new ResolvingDataSource.Factory(
                new DefaultDataSource.Factory(service, new DefaultHttpDataSource.Factory()),
                this::resolve);
        simpleExoPlayer = new ExoPlayer.Builder(service)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSources)).build();
        simpleExoPlayer.addListener(this);
        final IntentFilter filter = new IntentFilter();
        for (final String action : new String[]{ACTION_PLAY_PAUSE, ACTION_PLAY_NEXT, ACTION_PLAY_PREVIOUS,
                ACTION_FAST_REWIND, ACTION_FAST_FORWARD, ACTION_REPEAT, ACTION_SHUFFLE, ACTION_CLOSE,
                AudioManager.ACTION_AUDIO_BECOMING_NOISY}) {
            filter.addAction(action);
        }
        // Not exported, so only broadcasts from this app reach it, such as the notification
        // actions, which set this package. destroy unregisters it.
        ContextCompat.registerReceiver(service, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Plays the intent's queue (unless it is the one playing) in the UI of the intent's player type. */
    public void handleIntent(final Intent intent) {
        final String key = intent.getStringExtra(PlayerService.PLAY_QUEUE_KEY);
        // A missing key or a cache miss returns without touching the player.
        final PlayQueue queue = key == null ? null : (PlayQueue) SerializedCache.take(key);
        if (queue == null || queue.getItem() == null) {
            return;
        }
        // The type is applied before the queue, so a popup UI already exists when setupAfterIntent
        // runs below.
        setPlayerType(intent.getIntExtra(PLAYER_TYPE, TYPE_MAIN));
        // equals compares urls and index. Resending the same queue at the same position keeps the
        // current playback; a different index or different streams reloads everything.
        if (!queue.equals(playQueue)) {
            playQueue = queue;
            final List<MediaItem> items = new ArrayList<>();
            for (final PlayQueueItem item : queue.getStreams()) {
                items.add(mediaItem(item));
            }
            // Starts at the queue's index and that item's recovery position, which is 0 for an
            // item never played.
            simpleExoPlayer.setMediaItems(items, queue.getIndex(), queue.getItem().getRecoveryPosition());
            simpleExoPlayer.prepare();
        } else if (simpleExoPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_IDLE) {
            simpleExoPlayer.prepare();
        } else if (simpleExoPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED) {
            simpleExoPlayer.seekToDefaultPosition();
        }
        // The player plays when the extra is absent.
        simpleExoPlayer.setPlayWhenReady(intent.getBooleanExtra(PlayerService.RESUME_PLAYBACK, true));
        UIs.call(PlayerUi::setupAfterIntent);
        context.sendBroadcast(new Intent(ACTION_PLAYER_STARTED).setPackage(context.getPackageName()));
    }

    /** The popup gets a UI of its own; the main player's UI is the detail screen's to add. */
    private void setPlayerType(final int type) {
        if (type == playerType) {
            return;
        }
        // Switching to the popup destroys all UIs, including any the detail screen added, and adds
        // a fresh PopupPlayerUi. Any other type only drops an existing popup UI.
        playerType = type;
        if (type == TYPE_POPUP) {
            UIs.call(PlayerUi::destroy);
            UIs.clear();
            UIs.addAndPrepare(new PopupPlayerUi(this, PlayerBinding.inflate(LayoutInflater.from(context))));
            context.sendBroadcast(new Intent(ACTION_HIDE_MAIN_PLAYER).setPackage(context.getPackageName()));
        } else {
            UIs.get(PopupPlayerUi.class).ifPresent(ui -> {
                ui.destroy();
                UIs.remove(ui);
            });
        }
    }

    /** Runs on ExoPlayer's loading thread: the stream's page url becomes its media url. */
    private DataSpec resolve(final DataSpec dataSpec) throws IOException {
        // Example: the first open of a page url blocks on extraction and caches the result, and
        // later opens of it go straight to the cached media url. An IOException thrown here
        // reaches ExoPlayer as a playback error, and onPlayerError then shows a toast.
        final String url = dataSpec.uri.toString();
        String media = mediaUrls.get(url);
        if (media == null) {
            final StreamInfo info;
            try {
                // Blocking is acceptable here because this runs on ExoPlayer's loading thread, not
                // the main thread.
                info = (StreamInfo) ExtractorHelper.getStreamInfo(0, url, false).blockingGet();
            } catch (final RuntimeException e) {
                throw new IOException(e);
            }
            media = mediaUrl(info);
            if (media == null) {
                throw new IOException("No playable stream for " + url);
            }
            // Only successes are cached, so a failed stream is extracted again on the next
            // attempt.
            mediaUrls.put(url, media);
        }
        return dataSpec.withUri(Uri.parse(media));
    }

    @Nullable
    private static String mediaUrl(final StreamInfo info) {
        // Prefers the first video stream that includes audio, then the first audio stream, then
        // HLS; null when there are none. Example: a stream with only video-only streams and one
        // audio stream yields that audio url.
        for (final VideoStream stream : info.getVideoStreams()) {
            if (!stream.isVideoOnly()) {
                return stream.getContent();
            }
        }
        if (!info.getAudioStreams().isEmpty()) {
            return info.getAudioStreams().get(0).getContent();
        }
        return info.getHlsUrl() == null || info.getHlsUrl().isEmpty() ? null : info.getHlsUrl();
    }

    private static MediaItem mediaItem(final PlayQueueItem item) {
        // The uri is the page url, which resolve later maps; the tag carries the queue item.
        return new MediaItem.Builder().setUri(item.getUrl()).setTag(item).build();
    }

    /** At the last stream queued, a list's queue loads the list's next page and the player goes on into it. */
    @Override
    public void onMediaItemTransition(@Nullable final MediaItem mediaItem, final int reason) {
        // setIndex clamps to the queue's bounds, so the index cannot pass the streams loaded so
        // far.
        playQueue.setIndex(simpleExoPlayer.getCurrentMediaItemIndex());
        // Example: a three-item list queue that reaches index 2 asks for the next page. fetch
        // returns empty while a load runs or when no page is left, so repeated transitions do not
        // load twice.
        if (playQueue instanceof PlaylistPlayQueue && playQueue.getIndex() == playQueue.size() - 1) {
            final PlayQueue queue = playQueue;
            // The filter drops a page that arrives after another queue has replaced this one.
            // fetch has already appended the items to the queue, and adding them here keeps
            // ExoPlayer's list in the same order and length.
            fetches.add(((PlaylistPlayQueue) queue).fetch().filter(items -> queue == playQueue).subscribe(items -> {
                for (final PlayQueueItem item : items) {
                    simpleExoPlayer.addMediaItem(mediaItem(item));
                }
            }, error -> Log.w(TAG, "Could not load the list's next page", error)));
        }
        // Cleared so the UIs and notification stop showing the previous item's image until
        // onThumbnailLoaded delivers the new one.
        thumbnail = null;
        final PlayQueueItem item = getCurrentItem();
        if (item != null) {
            ((RequestBuilder) Glide.with(service).asBitmap()
                    .load(ImageUtils.choosePreferredImage(item.getThumbnails())))
                    .into(new PlayerThumbnailTarget(this));
        }
    }

    @Override
    public void onEvents(final com.google.android.exoplayer2.Player player,
                         final com.google.android.exoplayer2.Player.Events events) {
        // Runs once per batch of ExoPlayer events. Restarting the loop here leaves at most one
        // pending repost, and progress updates start again as soon as playing begins.
        UIs.call(PlayerUi::onStateChanged);
        service.updateNotification();
        handler.removeCallbacks(progressLoop);
        progressLoop();
    }

    @Override
    public void onPlayerError(final PlaybackException error) {
        // Only a toast is shown; ExoPlayer stays in its error state until the next prepare.
        Toast.makeText(context, R.string.player_stream_failure, Toast.LENGTH_LONG).show();
    }

    /**
     * Reposts itself every 500 ms while playing and stops on its own when paused or ended;
     * onEvents starts it again.
     */
    private void progressLoop() {
        triggerProgressUpdate();
        if (isPlaying()) {
            handler.postDelayed(progressLoop, 500);
        }
    }

    /**
     * Called with the loaded bitmap; it refreshes the UIs and the notification, which read
     * getThumbnail.
     */
    public void onThumbnailLoaded(@Nullable final Bitmap bitmap) {
        thumbnail = bitmap;
        UIs.call(PlayerUi::onStateChanged);
        service.updateNotification();
    }

    public void triggerProgressUpdate() {
        if (!exoPlayerIsNull()) {
            // getDuration is negative while unknown and is clamped to 0. The int casts hold times
            // up to about 24.8 days in milliseconds.
            final int duration = (int) Math.max(0, simpleExoPlayer.getDuration());
            final int position = (int) simpleExoPlayer.getCurrentPosition();
            UIs.call(ui -> ui.onUpdateProgress(position, duration));
        }
    }

    /** Keeps where the queue is, so a player started again on it goes on from there. */
    public void setRecovery() {
        // handleIntent reads this position when a new queue starts at this item.
        final PlayQueueItem item = getCurrentItem();
        if (item != null && !exoPlayerIsNull()) {
            item.setRecoveryPosition(simpleExoPlayer.getCurrentPosition());
        }
    }

    /** Pauses a player that plays or is about to (buffering); else plays, from the start once ended. */
    public void playPause() {
        // Example: ended with playWhenReady still true goes to the else branch, which seeks to the
        // item's default position and plays again. While buffering with playWhenReady true, it
        // pauses.
        final boolean ended = simpleExoPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED;
        if (simpleExoPlayer.getPlayWhenReady() && !ended) {
            pause();
        } else {
            if (ended) {
                simpleExoPlayer.seekToDefaultPosition();
            }
            simpleExoPlayer.play();
        }
    }

    public void pause() {
        simpleExoPlayer.pause();
    }

    public void playNext() {
        simpleExoPlayer.seekToNextMediaItem();
    }

    public void playPrevious() {
        simpleExoPlayer.seekToPreviousMediaItem();
    }

    public boolean isPlaying() {
        return !exoPlayerIsNull() && simpleExoPlayer.isPlaying();
    }

    public boolean isStopped() {
        // True after destroy as well as when ExoPlayer is idle.
        return exoPlayerIsNull() || simpleExoPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_IDLE;
    }

    public boolean exoPlayerIsNull() {
        return simpleExoPlayer == null;
    }

    public ExoPlayer getSimpleExoPlayer() {
        return simpleExoPlayer;
    }

    public int getRepeatMode() {
        // 0 is ExoPlayer's REPEAT_MODE_OFF, which is returned after destroy.
        return exoPlayerIsNull() ? 0 : simpleExoPlayer.getRepeatMode();
    }

    public PlayerService getService() {
        return service;
    }

    public Context getContext() {
        return context;
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public int getPlayerType() {
        return playerType;
    }

    @Nullable
    public PlayQueueItem getCurrentItem() {
        return playQueue == null ? null : playQueue.getItem();
    }

    @Nullable
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /** Stops playing for good: the UIs go, the receiver is unregistered and ExoPlayer released. */
    public void destroy() {
        // A second call returns here, so the receiver is unregistered only once.
        if (exoPlayerIsNull()) {
            return;
        }
        // The progress loop and page loads are stopped before the release, so none of them touch a
        // released ExoPlayer.
        handler.removeCallbacks(progressLoop);
        fetches.dispose();
        service.unregisterReceiver(receiver);
        UIs.call(PlayerUi::destroy);
        UIs.clear();
        simpleExoPlayer.release();
        // A null here marks the player as destroyed for exoPlayerIsNull and the guarded getters.
        simpleExoPlayer = null;
    }
}
