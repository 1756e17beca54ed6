/*
 * Turns JSON replies into schema objects, following the request type fixed at construction. Object
 * replies go through onSuccess and array replies through onArraySuccess. Each branch decodes the
 * data, some cache it in the database or a preference store, and then the result goes to the
 * ResultCallback if one was given. A type with no case in the method that is called is ignored. A
 * JSONException is printed and the listener is not told. onError passes the server's code and
 * message to onFailure.
 */
package com.dorbetor.wallet.network;

import android.util.Log;

import com.dorbetor.devkits.http.JsonCallback;
import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.network.pojos.BaseSchema;
import com.dorbetor.wallet.manager.BannerManager;
import com.dorbetor.wallet.manager.DownloadRecordManager;
import com.dorbetor.wallet.network.pojos.schemas.Banner_Schame;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse apis response json to schemas
 */
public class ApiResponseHandler extends JsonCallback {

  public static final class RequestType {

    /**
     * get game detail info
     */
    public static final int GAME_DETAIL = 6;

    /**
     * get game tags that contains games
     */
    public static final int GAME_TAGS = 5;

    /**
     * get hot search keyword
     */
    public static final int HOT_SEARCH = 4;

    /**
     * get game banners
     */
    public static final int BANNER_LIST = 2;

    /**
     * get game splash banner
     */
    public static final int SPLASH_BANNER = 1;

    /**
     * get games
     */
    public static final int GAME_LIST = 3;

    /**
     * get recommend games
     */
    public static final int GAME_RECOMMEND = 7;

    /**
     * get game suggest
     */
    public static final int GAME_SUGGEST = 8;

    /**
     * Holds every constant in ascending order, 1 through 8. values returns a copy so callers
     * cannot change this shared array.
     */
    private static final int[] VALUES = {SPLASH_BANNER, BANNER_LIST, GAME_LIST, HOT_SEARCH, GAME_TAGS,
        GAME_DETAIL, GAME_RECOMMEND, GAME_SUGGEST};

    public static int[] values() {
      return VALUES.clone();
    }

    /**
     * Only this package and subclasses can create an instance, since the class exists to carry
     * constants.
     */
    protected RequestType() {
    }
  }

  public ApiResponseHandler(int requestType, final ResultCallback listener) {
    this.listener = listener;
    this.requestType = requestType;
  }

  /**
   * Set once in the constructor. It chooses which case of the two success methods runs.
   */
  private int requestType;
  /**
   * May be null. Every delivery checks it first, so the caching steps still run without a
   * listener.
   */
  private ResultCallback listener;

  @Override public final void onSuccess(JSONObject response) {
    switch (this.requestType) {
      case RequestType.GAME_TAGS:
        try {
          BannerManager.getInstance();
          DbManager.getInstance();
          // Removes every stored game row before the new ones are inserted, so the table holds
          // only the games from this reply.
          DbManager.delete(Game_Schema.class, null, null);
          Tag_Schema[] tags = BaseSchema.decodeSchemaArray(Tag_Schema.class, "Tags", response);
          for (int i = 0; i < tags.length; i++) {
            // A tag's games are read from the "Gs" object under the tag's name. Appending "" turns
            // a null name into the key "null".
            Game_Schema[] games = BaseSchema.decodeSchemaArray(Game_Schema.class, tags[i].getTagName()+"", response.getJSONObject("Gs"));
            if (null != games) {
              for (int j = 0; j < games.length; j++) {
                // Stamps each game with its tag's ID so stored rows can be matched back to their
                // tag.
                games[j].setTagId(tags[i].getTagid());
              }
              DownloadRecordManager.getInstance();
              List<Object> list = new ArrayList<Object>(Arrays.asList(games));
              DbManager.getInstance();
              DbManager.insertAll(list);
            }
          }
          // Refreshes the download records from the APKs already downloaded, after all the games
          // are inserted.
          DownloadRecordManager.getInstance().setRecords(ApkDownService.getAllDownedApk());
          if (null != listener) {
            // The listener gets the Tag_Schema array; the games themselves are reached only
            // through the database.
            listener.onSuccess(tags);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case RequestType.GAME_DETAIL:
        // The whole reply is decoded as a single game object.
        Game_Schema game = BaseSchema.decodeSchema(Game_Schema.class, response);
        if (null != listener) {
          listener.onSuccess(game);
        }
        break;
      case RequestType.HOT_SEARCH:
        try {
          String keywords = response.getString("HotSearch");
          // Drops the first and last characters, then splits on commas, so "[a,b]" gives the keys
          // "a" and "b". A value shorter than two characters makes substring throw, and the
          // JSONException catch does not cover that.
          String[] keys = keywords.substring(1, keywords.length() - 1).split(",");

          PreferenceStore store = PreferenceStore.getInstance();
          store.open(".keywords", null);
          // Only the first keyword is saved and delivered; the rest are discarded.
          store.putString("keyword_name", keys[0]);

          if (null != listener) {
            listener.onSuccess(keys[0]);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
    }
  }

  @Override public final void onArraySuccess(JSONArray response) {
    switch (this.requestType) {
      case RequestType.BANNER_LIST:
        try {
          // The array is wrapped under "Data" because decodeSchemaArray reads an array by key from
          // an object. Every array branch below does the same.
          JSONObject obj = new JSONObject();
          obj.put("Data", response);
          Banner_Schame[] banners = BaseSchema.decodeSchemaArray(Banner_Schame.class, "Data", obj);
          for (int i = 0; i < banners.length; i++) {
            // Marks each banner as normal before it is stored.
            banners[i].setType(Banner_Schame.TYPE_NORMAL);
          }
          BannerManager.getInstance();
          DbManager.getInstance();
          // Old banner rows are deleted so the stored set matches this reply.
          DbManager.delete(Banner_Schame.class, null, null);
          BannerManager.getInstance();
          List<Object> list = new ArrayList<Object>(Arrays.asList(banners));
          DbManager.getInstance();
          DbManager.insertAll(list);
          if (null != listener) {
            listener.onSuccess(banners);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case RequestType.SPLASH_BANNER:
        try {
          JSONObject obj = new JSONObject();
          obj.put("Data", response);
          Banner_Schame[] banners = BaseSchema.decodeSchemaArray(Banner_Schame.class, "Data", obj);
          PreferenceStore store = PreferenceStore.getInstance();
          store.open(".splash", null);
          // Only the first banner is saved, and the listener is never called. An empty array
          // saves nothing, so the last saved banner stays.
          if (banners.length > 0) {
            store.putString("Bname", banners[0].getBname());
            store.putString("Picurl", banners[0].getPicurl());
            store.putString("Ling",banners[0].getLink());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case RequestType.GAME_LIST:
        try {
          JSONObject obj = new JSONObject();
          obj.put("Data", response);
          Game_Schema[] games = BaseSchema.decodeSchemaArray(Game_Schema.class, "Data", obj);
          // Download records are refreshed before the games reach the listener.
          DownloadRecordManager.getInstance().setRecords(ApkDownService.getAllDownedApk());

          if (null != listener) {
            listener.onSuccess(games);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case RequestType.GAME_RECOMMEND:
        try {
          JSONObject obj = new JSONObject();
          obj.put("Data", response);
          Game_Schema[] games = BaseSchema.decodeSchemaArray(Game_Schema.class, "Data", obj);
          Log.d(ApiResponseHandler.class.getSimpleName(),"games Count "+games.length);
          if (null != listener) {
            // This branch delivers a List that wraps the array, while GAME_LIST and GAME_SUGGEST
            // deliver the array itself, so callers must cast to match.
            listener.onSuccess(Arrays.asList(games));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case RequestType.GAME_SUGGEST:
        try {
          JSONObject obj = new JSONObject();
          obj.put("Data", response);
          Game_Schema[] games = BaseSchema.decodeSchemaArray(Game_Schema.class, "Data", obj);
          if (null != listener) {
            listener.onSuccess(games);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
    }
  }

  @Override public final void onError(JSONObject errResponse) {
    try {
      // Both RetCode and ErrMsg must be present. If either is missing, the exception is printed
      // and onFailure is not called.
      int retCode = errResponse.getInt("RetCode");
      String errMsg = errResponse.getString("ErrMsg");
      if (null != listener) {
        listener.onFailure(retCode, errMsg);
      }
    } catch (JSONException exp) {
      exp.printStackTrace();
    }
  }

  @Override public final void onStart() {
    if (null != listener) {
    }
  }
}
