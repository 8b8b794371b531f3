package com.aldator.app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.aldator.app.R;
import com.aldator.app.StandInRule;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.download.ui.DownloadActivity;
import com.aldator.app.download.ui.DownloadDialog;
import com.aldator.app.download.ui.MissionsFragment;
import com.aldator.app.download.ui.player.MusicPlayerActivity;
import com.aldator.app.download.ui.player.VideoPlayerActivity;
import com.aldator.app.download.ui.songs.SongsFragment;
import com.aldator.app.download.ui.videos.LocalVideosFragment;
import com.aldator.app.fragments.detail.VideoDetailFragment;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.ThemeHelper;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import com.aldator.standin.MediaStoreProvider;
import android.provider.MediaStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/** The download dialog, the download missions and the Downloads screen with its players. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The storage permission the chip and the downloads drawer item ask for; granting it ahead of
     * time skips their request.
     */
    private static final String PERMISSION = Manifest.permission.READ_MEDIA_AUDIO;
    private static final String URL = "https://www.youtube.com/watch?v=";
    /**
     * The dialog lists the video stream first and the audio stream second; tests pick rows by
     * these positions.
     */
    private static final int VIDEO_ROW = 0;
    private static final int AUDIO_ROW = 1;

    @Rule
    public final StandInRule site = new StandInRule();

    /** The device's media store is the host's: the stand-in takes the place Robolectric leaves empty. */
    @Before
    public void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Same polling as in the main screen tests: up to 100 rounds of a 50 ms sleep and a 100 ms
     * looper advance, then one final check.
     */
    static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first and in child order, testing the view itself first; returns the first match or
     * null.
     */
    static <T extends View> T find(final View view, final Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition also tests that the view is a ViewGroup, so a leaf view simply ends
        // the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View row(final RecyclerView list, final int position) {
        // No layout is forced here. If the row has not been bound,
        // findViewHolderForAdapterPosition returns null and this throws, which is why callers wait
        // for a holder first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(final View row, final int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A drag straight down inside the layout. It starts at y=10 and takes ten moves of 100 px,
     * over 10 ms each, to reach y=1010, then lifts at t+200 ms. That is 1000 px in all, far enough
     * to pass the refresh trigger.
     */
    static void pullToRefresh(final SwipeRefreshLayout layout) {
        final long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 100, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 1010, 0));
        // the spinner's animation ends, which starts the refresh (Robolectric runs it but skips its end call)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The method is called by reflection on the layout's second child, so a change in child
        // order or in that method's name fails only at run time.
        ReflectionHelpers.callInstanceMethod(layout.getChildAt(1), "onAnimationEnd");
    }

    static StreamInfo streamInfo(final String id) {
        return (StreamInfo) ExtractorHelper.getStreamInfo(0, URL + id, false)
                .blockingGet();
    }

    /** MainActivity (opened on the video's link when one is given), its first start's notifications question answered. */
    static MainActivity main(final String videoId) {
        // Granted before the activity is built, so its first start finds notifications allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A null intent makes Robolectric build a plain one, so MainActivity opens its default
        // screen.
        final Intent link = videoId == null ? null : new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key_link_type", StreamingService.LinkType.STREAM).putExtra("key_url", URL + videoId);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the detail screen's download chip once the stream has loaded. */
    static void tapDownloadChip(final MainActivity main) throws InterruptedException {
        final FragmentManager fm = main.getSupportFragmentManager();
        // The detail screen appears in fragment_player_holder, and its stream info loads
        // asynchronously. The chip is only clicked after both hold.
        waitFor(() -> fm.findFragmentById(R.id.fragment_player_holder) instanceof VideoDetailFragment
                && ((VideoDetailFragment) fm.findFragmentById(R.id.fragment_player_holder)).currentInfo != null);
        ((VideoDetailFragment) fm.findFragmentById(R.id.fragment_player_holder)).binding.detailControlsDownload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The download dialog shown, once its rows are bound. */
    static DownloadDialog dialog(final MainActivity main) throws InterruptedException {
        final DownloadDialog[] dialog = new DownloadDialog[1];
        // The assignment inside the condition keeps the latest lookup for the return value. The
        // wait ends only once the dialog exists, has its Dialog, and has bound the audio row, the
        // second of the two rows.
        waitFor(() -> (dialog[0] = (DownloadDialog) main.getSupportFragmentManager().findFragmentByTag("downloadDialog")) != null
                && dialog[0].getDialog() != null && list(dialog[0]).findViewHolderForAdapterPosition(AUDIO_ROW) != null);
        return dialog[0];
    }

    /** Opens the download dialog on a loaded stream, as the chip does. */
    static DownloadDialog openDialog(final MainActivity main, final StreamInfo info) throws InterruptedException {
        // The tag matches the one dialog() looks up, so the chip's path and this direct path are
        // waited on the same way.
        DownloadDialog.newInstance(info).show(main.getSupportFragmentManager(), "downloadDialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog(main);
    }

    static RecyclerView list(final DownloadDialog dialog) {
        // The dialog's list is found by type in its window, taking the first RecyclerView in the
        // view tree.
        return find(dialog.requireDialog().getWindow().getDecorView(), RecyclerView.class);
    }

    /** Chooses the row, confirms and waits until the mission has finished. */
    static DownloadMission download(final DownloadDialog dialog, final int position) throws InterruptedException {
        // The mission count is taken before the click, so the assertion below proves exactly one
        // mission was added.
        final int before = DownloadMission.MISSIONS.size();
        row(list(dialog), position).performClick();
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, DownloadMission.MISSIONS.size());
        // The new mission is read at index 0, so this relies on missions being added at the front
        // of MISSIONS.
        final DownloadMission mission = DownloadMission.MISSIONS.get(0);
        waitFor(() -> mission.finished);
        return mission;
    }

    /**
     * The folder the app saved in preferences under that key resource; null if none has been set.
     */
    static String folder(final int keyRes) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(RuntimeEnvironment.getApplication().getString(keyRes), null);
    }

    static <T extends Activity> T follow(final Activity from, final Class<T> type) {
        // Takes the next activity that `from` started, checks its class, and builds it from that
        // very intent so its extras arrive.
        final Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        final T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Selecting a page and idling lets the pager create its fragment. The first fragment of the
     * given type is then taken, or the call throws if there is none.
     */
    static <T extends Fragment> T tab(final DownloadActivity downloads, final int position, final Class<T> type) {
        ((ViewPager) downloads.findViewById(R.id.view_pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return downloads.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @Test
    public void downloadChipListsTheStreamsAndDownloadsTheChosenAudio() throws Exception {
        // Granted up front, so the chip opens the dialog without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        final MainActivity main = main("nw-rain-001");
        tapDownloadChip(main);
        final DownloadDialog dialog = dialog(main);
        final String title = site.video("nw-rain-001").getString("title");
        final RecyclerView list = list(dialog);
        assertEquals(2, list.getAdapter().getItemCount());
        // Stream sizes are fetched after the rows bind, so the audio row's size field is polled
        // until shown.
        waitFor(() -> row(list, AUDIO_ROW).findViewById(R.id.stream_size).getVisibility() == View.VISIBLE);
        assertEquals("360p", text(row(list, VIDEO_ROW), R.id.stream_quality));
        assertEquals("MPEG-4", text(row(list, VIDEO_ROW), R.id.stream_format_name));
        assertEquals("48K", text(row(list, AUDIO_ROW), R.id.stream_quality));
        assertEquals("m4a", text(row(list, AUDIO_ROW), R.id.stream_format_name));
        final String shownSize = text(row(list, AUDIO_ROW), R.id.stream_size);

        final DownloadMission mission = download(dialog, AUDIO_ROW);
        final File file = new File(folder(R.string.download_path_audio_key), title + ".m4a");
        assertEquals(file, mission.file);
        assertTrue(file.length() > 0);
        // The size shown before the download must equal the finished file's length formatted the
        // same way.
        assertEquals(Formatter.formatFileSize(main, file.length()), shownSize);

        main.findViewById(R.id.menu_downloads).performClick();
        final DownloadActivity downloads = follow(main, DownloadActivity.class);
        final RecyclerView missions = (RecyclerView) tab(downloads, 0, MissionsFragment.class).getView();
        assertEquals(title + ".m4a", text(row(missions, 0), R.id.mission_name));
        // The mission row joins the size and its state with a middle dot.
        assertEquals(shownSize + " · Finished", text(row(missions, 0), R.id.mission_details));
    }

    /**
     * With the storage permission missing, the chip asks under code 9001 and shows no dialog;
     * answering the request with a grant opens it.
     */
    @Test
    public void withoutStoragePermissionTheChipAsksAndGrantingOpensTheDialog() throws Exception {
        final MainActivity main = main("ak-pasta-01");
        tapDownloadChip(main);
        assertEquals(9001, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("downloadDialog"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // The result is delivered straight to the activity's handler, as the system would after
        // the user allows access.
        main.onRequestPermissionsResult(9001, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(site.video("ak-pasta-01").getString("title"), dialog(main).requireDialog()
                .<TextView>findViewById(androidx.appcompat.R.id.alertTitle).getText().toString());
    }

    @Test
    public void downloadsScreenListsSongsAndVideosAndPlaysThem() throws Exception {
        // Both downloads go through openDialog with extractor-loaded info, which skips the chip
        // and its permission check.
        final MainActivity main = main(null);
        final StreamInfo song = streamInfo("nw-rain-001");
        download(openDialog(main, song), AUDIO_ROW);
        final StreamInfo video = streamInfo("ak-pasta-01");
        download(openDialog(main, video), VIDEO_ROW);

        main.findViewById(R.id.menu_downloads).performClick();
        // This time the downloads drawer item is answered through onRequestPermissionsResult under
        // code 9002 rather than through the activity-result route.
        assertEquals(9002, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        main.onRequestPermissionsResult(9002, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        final DownloadActivity downloads = follow(main, DownloadActivity.class);
        final ViewPager pager = downloads.findViewById(R.id.view_pager);
        // Three pages, with the songs list on page 1 and local videos on page 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Songs", pager.getAdapter().getPageTitle(1));

        final RecyclerView songs = tab(downloads, 1, SongsFragment.class).requireView().findViewById(R.id.items_list);
        // The songs list fills from a media store query off the main thread, so the wait needs
        // both the count and a bound first row.
        waitFor(() -> songs.getAdapter().getItemCount() == 1 && songs.findViewHolderForAdapterPosition(0) != null);
        assertEquals(song.getName(), text(row(songs, 0), R.id.itemVideoTitleView));
        assertEquals("<unknown>", text(row(songs, 0), R.id.itemAdditionalDetails));
        row(songs, 0).performClick();
        final MusicPlayerActivity music = follow(downloads, MusicPlayerActivity.class);
        // Either ready or ended counts as loaded, since a short file can end before the check
        // runs.
        waitFor(() -> music.player.getPlaybackState() == Player.STATE_READY || music.player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(song.getName(), music.getTitle().toString());
        assertTrue(music.player.getCurrentMediaItem().localConfiguration.uri.getPath().endsWith(song.getName() + ".m4a"));

        final RecyclerView videos = tab(downloads, 2, LocalVideosFragment.class).requireView().findViewById(R.id.items_list);
        waitFor(() -> videos.getAdapter().getItemCount() == 1 && videos.findViewHolderForAdapterPosition(0) != null);
        assertEquals(video.getName(), text(row(videos, 0), R.id.itemVideoTitleView));
        assertEquals("00:01", text(row(videos, 0), R.id.itemDurationView));
        // The videos row's extra detail is the name of the video download folder, not its full
        // path.
        assertEquals(new File(folder(R.string.download_path_video_key)).getName(), text(row(videos, 0), R.id.itemAdditionalDetails));
        final StreamInfo another = streamInfo("ak-bread-02");
        download(openDialog(main, another), VIDEO_ROW);
        // The list does not pick up the new file by itself; it is expected to show it only after a
        // pull-to-refresh.
        pullToRefresh((SwipeRefreshLayout) videos.getParent());
        waitFor(() -> videos.getAdapter().getItemCount() == 2);
        // After the refresh the first downloaded video is still expected at position 0, so tapping
        // it plays that video.
        row(videos, 0).performClick();
        final VideoPlayerActivity player = follow(downloads, VideoPlayerActivity.class);
        waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY || player.player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(video.getName(), player.getTitle().toString());
    }

    @Test
    public void anUnreadableSizeIsHiddenAndOnlyTheChosenRowIsMarked() throws Exception {
        final MainActivity main = main(null);
        final StreamInfo info = streamInfo("nw-rain-001");
        site.data().getArray("videos").remove(site.video("nw-rain-001"));
        final int before = site.requests();
        final DownloadDialog dialog = openDialog(main, info);
        final RecyclerView list = list(dialog);
        // Waits for at least two more requests, one for each row's size, and then gives their
        // failures 200 ms of looper time to reach the rows.
        waitFor(() -> site.requests() >= before + 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, row(list, VIDEO_ROW).findViewById(R.id.stream_size).getVisibility());
        assertEquals(View.GONE, row(list, AUDIO_ROW).findViewById(R.id.stream_size).getVisibility());

        // Tapping the video row and then the audio row must leave only the audio row chosen.
        row(list, VIDEO_ROW).performClick();
        row(list, AUDIO_ROW).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen row's quality text is drawn in the app's primary color, while an unchosen row
        // keeps the theme's textColorPrimary.
        final int primary = main.getColor(R.color.youtube_primary_color);
        final int plain = ThemeHelper.resolveColorFromAttr(list.getContext(), android.R.attr.textColorPrimary);
        assertTrue(((RadioButton) row(list, AUDIO_ROW).findViewById(R.id.radioButton)).isChecked());
        assertEquals(primary, ((TextView) row(list, AUDIO_ROW).findViewById(R.id.stream_quality)).getCurrentTextColor());
        assertFalse(((RadioButton) row(list, VIDEO_ROW).findViewById(R.id.radioButton)).isChecked());
        assertEquals(plain, ((TextView) row(list, VIDEO_ROW).findViewById(R.id.stream_quality)).getCurrentTextColor());
        // The confirm button stays enabled even though both sizes could not be read.
        assertTrue(((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }
}
