/*
 * Declares the site's innertube endpoints the screens call and builds one shared Retrofit service
 * for them. restApi creates the service on first use with an OkHttp client whose interceptor
 * re-reads the sign-in state for each request, so signing in or out takes effect without
 * rebuilding it. Request models go out as Gson JSON, and answers come back as RxJava Observables,
 * either mapped to response models or left as a raw ResponseBody for callers to parse.
 * applySchedulers is the transformer callers compose onto those Observables.
 */
package com.aldator.app.retrofit;

import com.aldator.app.models.request.account.AccountInfoRequest;
import com.aldator.app.models.request.account.AccountRequest;
import com.aldator.app.models.request.channel.ChannelInfoRequest;
import com.aldator.app.models.request.channel.SubscribeRequest;
import com.aldator.app.models.request.channel.UnsubscribeRequest;
import com.aldator.app.models.request.explore.ExploreRequest;
import com.aldator.app.models.request.history.WatchHistoryRequest;
import com.aldator.app.models.request.playlists.AddToPlaylistRequest;
import com.aldator.app.models.request.playlists.CreateNewPlaylistRequest;
import com.aldator.app.models.request.playlists.DeletePlaylistRequest;
import com.aldator.app.models.request.playlists.GetAddToPlaylistsRequest;
import com.aldator.app.models.request.playlists.PlaylistInfoRequest;
import com.aldator.app.models.request.playlists.PlaylistRequest;
import com.aldator.app.models.request.playlists.PrivatePlaylistRequest;
import com.aldator.app.models.request.shorts.ReelItemWatchRequest;
import com.aldator.app.models.request.subscriptions.SubscriptionsRequest;
import com.aldator.app.models.request.watchlater.AddWatchLaterRequest;
import com.aldator.app.models.request.watchlater.WatchLaterRequest;
import com.aldator.app.models.response.account.AccountResponse;
import com.aldator.app.models.response.account2.AccountInfoResponse;
import com.aldator.app.models.response.explore.ExResponse;
import com.aldator.app.models.response.playlists.addplaylist.AddToPlaylistResponse;
import com.aldator.app.models.response.playlists.createplaylist.CreateNewPlaylistResponse;
import com.aldator.app.models.response.playlists.getplaylist.GetAddToPlaylistsResponse;
import com.aldator.app.models.response.subscriptions.SubscriptionsResponse;
import com.aldator.app.util.AccountHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The site's innertube API as the app's screens call it: Gson bodies, RxJava answers, and the
 * account's cookies and authorization on every call while signed in.
 */
public final class Retrofit2 {
    private static final String BASE_URL = "https://www.youtube.com/youtubei/v1/";
    /**
     * Created lazily by restApi and kept for the life of the process; only that synchronized
     * method reads or writes it.
     */
    private static RestApi restApi;

    private Retrofit2() {
    }

    public interface RestApi {
        /**
         * Every path carries prettyPrint=false, asking for compact JSON, and each relative path
         * resolves against BASE_URL.
         */
        @POST("account/account_menu?prettyPrint=false")
        Observable<AccountResponse> getAccount(@Body AccountRequest request);

        @POST("subscription/subscribe?prettyPrint=false")
        Observable<ResponseBody> subscribe(@Body SubscribeRequest request);

        @POST("subscription/unsubscribe?prettyPrint=false")
        Observable<ResponseBody> unsubscribe(@Body UnsubscribeRequest request);

        /**
         * edit_playlist is shared by the watch-later add and remove calls and by adding to or
         * removing from a playlist; only the request body tells them apart.
         */
        @POST("browse/edit_playlist?prettyPrint=false")
        Observable<ResponseBody> addVideoToWatchLater(@Body AddWatchLaterRequest request);

        /**
         * savePlaylist and removePlaylist take the same PlaylistRequest and differ only in the
         * like or removelike path.
         */
        @POST("like/like?prettyPrint=false")
        Observable<ResponseBody> savePlaylist(@Body PlaylistRequest request);

        @POST("like/removelike?prettyPrint=false")
        Observable<ResponseBody> removePlaylist(@Body PlaylistRequest request);

        @POST("playlist/delete?prettyPrint=false")
        Observable<ResponseBody> deleteOwnPlaylist(@Body DeletePlaylistRequest request);

        /**
         * browse likewise serves the account overview, explore, channel and playlist pages, each
         * told apart by its request model.
         */
        @POST("browse?prettyPrint=false")
        Observable<AccountInfoResponse> getAccountOverview(@Body AccountInfoRequest request);

        @POST("browse?prettyPrint=false")
        Observable<ExResponse> explore(@Body ExploreRequest request);

        /** The guide (side menu), whose second section lists the subscribed channels. */
        @POST("guide?prettyPrint=false")
        Observable<SubscriptionsResponse> subscriptions(@Body SubscriptionsRequest request);

        /**
         * Channel and playlist pages come back as a raw ResponseBody rather than a Gson model, so
         * the caller parses the JSON itself.
         */
        @POST("browse?prettyPrint=false")
        Observable<ResponseBody> getChannelInfo(@Body ChannelInfoRequest request);

        @POST("browse?prettyPrint=false")
        Observable<ResponseBody> getPlaylistInfo(@Body PlaylistInfoRequest request);

        @POST("reel/reel_item_watch?prettyPrint=false")
        Observable<ResponseBody> reelItemWatch(@Body ReelItemWatchRequest request);

        @POST("playlist/create?prettyPrint=false")
        Observable<CreateNewPlaylistResponse> createNewPlaylist(@Body CreateNewPlaylistRequest request);

        @POST("playlist/get_add_to_playlist?prettyPrint=false")
        Observable<GetAddToPlaylistsResponse> getAddToPlaylists(@Body GetAddToPlaylistsRequest request);

        @POST("browse/edit_playlist?prettyPrint=false")
        Observable<AddToPlaylistResponse> addToPlaylist(@Body AddToPlaylistRequest request);

        @POST("feedback?prettyPrint=false")
        Observable<ResponseBody> clearWatchHistory(@Body WatchHistoryRequest request);

        @POST("browse/edit_playlist?prettyPrint=false")
        Observable<ResponseBody> removeFromWatchLater(@Body WatchLaterRequest request);

        @POST("browse/edit_playlist?prettyPrint=false")
        Observable<ResponseBody> removeFromPrivatePlaylist(@Body PrivatePlaylistRequest request);
    }

    /**
     * synchronized makes concurrent first calls build a single instance, and later calls return
     * the cached one.
     */
    public static synchronized RestApi restApi() {
        if (restApi == null) {
            // The interceptor runs on each request after Retrofit has built it, so cookie changes
            // apply to the next call without rebuilding the client.
            final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                final Request.Builder request = chain.request().newBuilder();
                if (AccountHelper.isLoggedIn()) {
                    // header replaces any existing value of the same name, so a request ends up
                    // with exactly one cookie, authorization and x-origin.
                    AccountHelper.signedInHeaders().forEach(request::header);
                }
                return chain.proceed(request.build());
            }).build();
            // Gson turns request models into JSON bodies and responses into the declared types;
            // the RxJava2 adapter makes each call an Observable that starts the request when
            // subscribed.
            restApi = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(RestApi.class);
        }
        return restApi;
    }

    /** Runs the call on the io scheduler and hands its answer to the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Errors arrive on the main thread too; callers apply it with compose() before
        // subscribing.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
