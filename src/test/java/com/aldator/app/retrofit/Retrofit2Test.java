/*
 * Calls the REST API's account actions the way the screens do, through Retrofit2.applySchedulers,
 * and checks the effect by reading the site data or reloading lists page by page with
 * InfoLoadCallable and PageLoadCallable. await keeps idling the main looper until a value or an
 * error arrives, since applySchedulers delivers on the main thread. Every test signs in first,
 * except the one that expects a signed-out write to get HTTP 401.
 */
package com.aldator.app.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldator.app.StandInRule;
import com.aldator.app.models.request.account.AccountRequest;
import com.aldator.app.models.request.channel.SubscribeRequest;
import com.aldator.app.models.request.channel.UnsubscribeRequest;
import com.aldator.app.models.request.playlists.DeletePlaylistRequest;
import com.aldator.app.models.request.playlists.PlaylistRequest;
import com.aldator.app.models.request.watchlater.AddWatchLaterRequest;
import com.aldator.app.models.response.account.AccountResponse;
import com.aldator.app.util.Constants;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.Page;

import retrofit2.HttpException;

/** The screens' API calls, composed with applySchedulers as the screens do. */
@RunWith(RobolectricTestRunner.class)
public class Retrofit2Test {
    /**
     * Service id passed to every loader call below.
     */
    private static final int YT = Constants.YOUTUBE_SERVICE_ID;
    /**
     * Prefix that playlist ids are appended to when matching library URLs.
     */
    private static final String LIST = "https://www.youtube.com/playlist?list=";
    private static final String PIXEL_QUEST = "UCPixelQuest000000000002";

    /**
     * pages(3) makes the site split its lists into pages, so the readers below follow next pages
     * to the end.
     */
    @Rule
    public final StandInRule site = new StandInRule().pages(3);

    /** Waits for the answer that applySchedulers hands to the main thread. */
    private static <T> TestObserver<T> await(final Observable<T> call) throws InterruptedException {
        // test() subscribes at once. The loop stops after 500 rounds of 10 ms, about 5 s, and
        // returns the observer either way, so a timeout shows up as a failed value or error
        // assertion.
        final TestObserver<T> observer = call.compose(Retrofit2.<T>applySchedulers()).test();
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    private List<String> subscribedNames() {
        // blockingGet waits on the calling thread, so reading the subscriptions needs no looper
        // idling.
        final List<InfoItem> channels = ExtractorHelper.getSubscriptionsInfo(YT)
                .blockingGet().getRelatedItems();
        return channels.stream().map(InfoItem::getName).collect(Collectors.toList());
    }

    @Test
    public void subscribeAndUnsubscribeChangeTheAccountsChannels() throws Exception {
        site.signIn();
        final SubscribeRequest subscribe = new SubscribeRequest();
        subscribe.channelIds.add(PIXEL_QUEST);
        // A single value means the call completed with one response.
        await(Retrofit2.restApi().subscribe(subscribe)).assertNoErrors().assertValueCount(1);
        assertTrue(subscribedNames().contains("PixelQuest"));

        final UnsubscribeRequest unsubscribe = new UnsubscribeRequest();
        unsubscribe.channelIds.add(PIXEL_QUEST);
        await(Retrofit2.restApi().unsubscribe(unsubscribe)).assertNoErrors().assertValueCount(1);
        assertTrue(!subscribedNames().contains("PixelQuest"));
    }

    @Test
    public void addToWatchLaterShowsInTheList() throws Exception {
        site.signIn();
        final AddWatchLaterRequest request = new AddWatchLaterRequest();
        final AddWatchLaterRequest.Action action = new AddWatchLaterRequest.Action();
        action.addedVideoId = "ak-bread-02";
        request.actions.add(action);
        await(Retrofit2.restApi().addVideoToWatchLater(request)).assertNoErrors().assertValueCount(1);
        // The first page of the watch-later list, followed below by every next page, so the whole
        // list is compared.
        final ListInfo<?> watchLater = (ListInfo<?>) new InfoLoadCallable(YT, 12).call();
        final List<String> ids = site.data().getObject("account").getArray("watchLater").stream()
                .map(String.class::cast).collect(Collectors.toList());
        // The added id is stored last in the account's list.
        assertEquals("ak-bread-02", ids.get(ids.size() - 1));
        final List<String> listed = new ArrayList<>();
        watchLater.getRelatedItems().forEach(i -> listed.add(((InfoItem) i).getUrl()));
        for (Page page = watchLater.getNextPage(); page != null; ) {
            final InfoItemsPage next = (InfoItemsPage) new PageLoadCallable(YT, page, 0).call();
            next.getItems().forEach(i -> listed.add(((InfoItem) i).getUrl()));
            page = next.getNextPage();
        }
        // The listed URLs must match the stored ids one for one and in order, each built as a
        // watch URL from its id.
        assertEquals(ids.stream().map(id -> "https://www.youtube.com/watch?v=" + id).collect(Collectors.toList()), listed);
    }

    @Test
    public void saveRemoveAndDeletePlaylistsChangeTheLibrary() throws Exception {
        site.signIn();
        final PlaylistRequest save = new PlaylistRequest();
        save.target = new PlaylistRequest.Target();
        save.target.playlistId = "PLTinyScienceBiteSizedPhysics00004";
        // Save and remove take the same request type, so the same target is removed again.
        await(Retrofit2.restApi().savePlaylist(save)).assertNoErrors();
        assertTrue(libraryUrls().contains(LIST + "PLTinyScienceBiteSizedPhysics00004"));
        await(Retrofit2.restApi().removePlaylist(save)).assertNoErrors();
        assertTrue(!libraryUrls().contains(LIST + "PLTinyScienceBiteSizedPhysics00004"));

        final DeletePlaylistRequest delete = new DeletePlaylistRequest();
        delete.playlistId = "PLTestViewerCookingIdeas0000000006";
        await(Retrofit2.restApi().deleteOwnPlaylist(delete)).assertNoErrors();
        assertTrue(!libraryUrls().contains(LIST + "PLTestViewerCookingIdeas0000000006"));
    }

    /**
     * Reads the library's first page, then follows next pages until there are none, so entries
     * past the first page are found too.
     */
    private static List<String> libraryUrls() throws Exception {
        final ListInfo<?> library = (ListInfo<?>) new InfoLoadCallable(YT, 1).call();
        final List<String> urls = new ArrayList<>();
        library.getRelatedItems().forEach(i -> urls.add(((InfoItem) i).getUrl()));
        for (Page page = library.getNextPage(); page != null; ) {
            final InfoItemsPage next = (InfoItemsPage) new PageLoadCallable(YT, page, 1).call();
            next.getItems().forEach(i -> urls.add(((InfoItem) i).getUrl()));
            page = next.getNextPage();
        }
        return urls;
    }

    @Test
    public void signedOutWritesAreRefused() throws Exception {
        final SubscribeRequest subscribe = new SubscribeRequest();
        subscribe.channelIds.add(PIXEL_QUEST);
        final TestObserver<?> observer = await(Retrofit2.restApi().subscribe(subscribe));
        // Without signIn, the write must fail with an HttpException whose code is 401.
        observer.assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 401);
    }

    @Test
    public void accountMenuNamesTheSignedInAccount() throws Exception {
        site.signIn();
        // The account's name sits deep inside the first action's popup header.
        final AccountResponse account = await(Retrofit2.restApi().getAccount(new AccountRequest()))
                .assertNoErrors().values().get(0);
        assertEquals("Test Viewer", account.getActions().get(0).getOpenPopupAction().getPopup()
                .getMultiPageMenuRenderer().getHeader().getActiveAccountHeaderRenderer()
                .getAccountName().getSimpleText());
    }
}
