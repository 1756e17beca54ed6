/*
 * Every public call goes through send. send builds an ApiResponseHandler for the request's
 * RequestType and calls onStart on the caller's thread. It then starts a named thread that turns
 * the request into form params, posts them to BASE_URL plus the path, and posts the raw body back
 * to the main looper. There Delivery parses the body and picks onArraySuccess, onSuccess or
 * onError. MAIN is the one handler all calls share.
 */
package com.dorbetor.wallet.network;

import android.os.Handler;
import android.os.Looper;

import com.dorbetor.devkits.http.HttpRequest;
import com.dorbetor.devkits.http.JsonCallback;
import com.dorbetor.framework.network.pojos.ParamFilter;
import com.dorbetor.wallet.network.ApiResponseHandler.RequestType;
import com.dorbetor.wallet.network.pojos.req.GameDetailReq;
import com.dorbetor.wallet.network.pojos.req.GameListReq;
import com.dorbetor.wallet.network.pojos.req.GameRelativeReq;
import com.dorbetor.wallet.network.pojos.req.GetBannerReq;
import com.dorbetor.wallet.network.pojos.req.GetKeyWordReq;
import com.dorbetor.wallet.network.pojos.req.GetPicReq;
import com.dorbetor.wallet.network.pojos.req.GetTagsReq;
import com.dorbetor.wallet.network.pojos.req.SearchReq;
import com.fentenix.network.host.HostSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game-centre API: each call posts its request's form params off the UI thread and hands the
 * reply to an ApiResponseHandler of its RequestType on the UI thread.
 */
public final class GameApiClient {

    private static final String BASE_URL = "http://api.gamecenter.example/gamecenter/";

    /**
     * Bound to the main looper when the class loads, so deliveries reach the UI thread whichever
     * thread called send.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GameApiClient() {
    }

    /** Tags (tc of them, each with gc games) of game type gtype (1 APK, 2 H5); 0 asks for all. */
    public static void getTags(int tc, int gc, int gtype, ResultCallback callback) {
        send("tags", new GetTagsReq(tc, gc, gtype), RequestType.GAME_TAGS, callback);
    }

    /** One page of a tag's games. */
    public static void getGameList(int tagId, int start, int count, ResultCallback callback) {
        send("games", new GameListReq(tagId, start, count), RequestType.GAME_LIST, callback);
    }

    public static void getGameDetail(int gid, ResultCallback callback) {
        send("game", new GameDetailReq(gid), RequestType.GAME_DETAIL, callback);
    }

    public static void getRelatedGames(int userId, int gid, ResultCallback callback) {
        send("related", new GameRelativeReq(userId, gid), RequestType.GAME_RECOMMEND, callback);
    }

    /** One page of the games matching keyword. */
    public static void search(String keyword, int userId, int start, int count, ResultCallback callback) {
        send("search", new SearchReq(keyword, userId, start, count), RequestType.GAME_SUGGEST, callback);
    }

    public static void getBanners(ResultCallback callback) {
        send("banners", new GetBannerReq(), RequestType.BANNER_LIST, callback);
    }

    public static void getHotKeyword(ResultCallback callback) {
        send("hotword", new GetKeyWordReq(), RequestType.HOT_SEARCH, callback);
    }

    /** Fetches the splash banner; the handler stores it for the next start. */
    public static void getSplashBanner() {
        // No callback is given, so nothing outside the handler hears the result.
        send("splash", new GetPicReq(), RequestType.SPLASH_BANNER, null);
    }

    private static void send(final String path, final ParamFilter request, int requestType, ResultCallback callback) {
        final JsonCallback handler = new ApiResponseHandler(requestType, callback);
        // onStart runs on the calling thread before the worker starts, so it always precedes the
        // delivery.
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    // request.execute() runs on the worker thread as well, and any exception from
                    // it or from the post leaves body null.
                    body = new HttpRequest().post(BASE_URL + path, request.execute(), null, HostSource.getConfig());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Delivery is posted even when body is null, so every call ends in exactly one
                // handler callback.
                MAIN.post(new Delivery(handler, body));
            }
        }, "GameApiClient-" + path).start();
    }

    /** Hands one reply body to its handler: an array, an object, or an error (RetCode other than 0). */
    private static final class Delivery implements Runnable {
        private final JsonCallback handler;
        private final String body;

        Delivery(JsonCallback handler, String body) {
            this.handler = handler;
            this.body = body;
        }

        @Override
        public void run() {
            // A null body becomes empty text, which fails to parse as an object and so ends in
            // onError with a system error.
            String text = body == null ? "" : body.trim();
            try {
                // A body whose first character is [ is a bare array, which carries no RetCode and
                // always counts as success.
                if (text.startsWith("[")) {
                    handler.onArraySuccess(new JSONArray(text));
                    return;
                }
                JSONObject obj = new JSONObject(text);
                // A missing RetCode defaults to 0 here, so an object without it counts as success;
                // AccountClient's Delivery counts the same reply as a failure.
                if (obj.optInt("RetCode", 0) != 0) {
                    handler.onError(obj);
                } else {
                    handler.onSuccess(obj);
                }
            } catch (JSONException e) {
                // Malformed text, whether array or object, becomes a system error, and the parse
                // exception itself is dropped.
                handler.onError(HttpRequest.buildSystemError(1));
            }
        }
    }
}
