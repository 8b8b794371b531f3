package com.aldator.app.retrofit;

import com.aldator.app.models.request.account.AccountRequest;
import com.aldator.app.models.request.channel.SubscribeRequest;
import com.aldator.app.models.request.channel.UnsubscribeRequest;
import com.aldator.app.models.request.playlists.DeletePlaylistRequest;
import com.aldator.app.models.request.playlists.PlaylistRequest;
import com.aldator.app.models.request.watchlater.AddWatchLaterRequest;
import com.aldator.app.models.response.account.AccountResponse;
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
    private static RestApi restApi;

    private Retrofit2() {
    }

    public interface RestApi {
        @POST("account/account_menu?prettyPrint=false")
        Observable<AccountResponse> getAccount(@Body AccountRequest request);

        @POST("subscription/subscribe?prettyPrint=false")
        Observable<ResponseBody> subscribe(@Body SubscribeRequest request);

        @POST("subscription/unsubscribe?prettyPrint=false")
        Observable<ResponseBody> unsubscribe(@Body UnsubscribeRequest request);

        @POST("browse/edit_playlist?prettyPrint=false")
        Observable<ResponseBody> addVideoToWatchLater(@Body AddWatchLaterRequest request);

        @POST("like/like?prettyPrint=false")
        Observable<ResponseBody> savePlaylist(@Body PlaylistRequest request);

        @POST("like/removelike?prettyPrint=false")
        Observable<ResponseBody> removePlaylist(@Body PlaylistRequest request);

        @POST("playlist/delete?prettyPrint=false")
        Observable<ResponseBody> deleteOwnPlaylist(@Body DeletePlaylistRequest request);

    }

    public static synchronized RestApi restApi() {
        if (restApi == null) {
            final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                final Request.Builder request = chain.request().newBuilder();
                if (AccountHelper.isLoggedIn()) {
                    AccountHelper.signedInHeaders().forEach(request::header);
                }
                return chain.proceed(request.build());
            }).build();
            restApi = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(RestApi.class);
        }
        return restApi;
    }

    /** Runs the call on the io scheduler and hands its answer to the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
