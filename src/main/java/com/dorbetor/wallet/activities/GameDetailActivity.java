/*
 * Shows one game's detail page and drives its download, install, launch or play button. initData
 * fills the shared game object from intent extras and sends a detail request and a related-games
 * request. Their callbacks replace game or build adapters and then call refreshUI, which redraws
 * the views from that state. While the page is resumed, a DownloadListener turns download events
 * into message codes for DownloadHandler, which sets the button label. An install broadcast
 * receiver registered in onCreate also relabels the button. onNewIntent reruns initData and
 * refreshUI, so a new game reuses the same activity.
 */
package com.dorbetor.wallet.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbetor.framework.download.db.DownRecord_Schema;
import com.dorbetor.framework.download.listener.DownListener;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.share.ShareHelper;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.framework.ui.views.HorizontalListView;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.game.adapter.GameAdapter;
import com.dorbetor.wallet.game.adapter.PicAdapter;
import com.dorbetor.wallet.network.GameApiClient;
import com.dorbetor.wallet.network.ResultCallback;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class GameDetailActivity
  extends IPayBaseActivity
  implements View.OnClickListener
{
  private TextView nameView;
  private TextView downloadCountView;
  private SimpleDraweeView iconView;
  private Button downloadButton;
  private HorizontalListView relatedListView;
  private RecyclerView galleryView;
  private BaseAdapter relatedAdapter;
  private RecyclerView.Adapter picsAdapter;
  private TextView descView;
  private Button toggleButton;
  /**
   * When false, the description is clipped to 3 lines. The toggle button flips it and refreshUI
   * applies it.
   */
  private boolean expanded = false;
  private List<Game_Schema> relatedGames;
  /**
   * Built empty so refreshUI can run before any server reply. GameDetailCallback later swaps in
   * the server's object.
   */
  private Game_Schema game = new Game_Schema();
  private TitleBarHolder titleBar;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ipay_activity_game_detail);
    initUI();
    // installReceiver is already non-null here because field initializers run at construction,
    // before onCreate. onDestroy unregisters it.
    registerReceiver(this.installReceiver, new IntentFilter("com.dorbetor.install"));
    initData();
    refreshUI();
  }
  
  private long resumeTime;
  
  protected void onResume()
  {
    super.onResume();
    this.resumeTime = System.currentTimeMillis();
    MobclickAgent.onResume(this);
    // Added here and removed in onPause, so download events reach this page only while it is
    // resumed, and only when the service's listener list exists.
    if (ApkDownService.currentDownListeners != null) {
      ApkDownService.addDownListener(this.downloadListener);
    }
  }
  
  public void onPause()
  {
    super.onPause();
    
    // game may already be the server's object from GameDetailCallback. Type 2 reports "H5_time"
    // and any other type "App_time", each with the milliseconds elapsed since onResume.
    String eventId = this.game.getGtype() == 2 ? "H5_time" : "App_time";
    
    MobclickAgent.onEventValue(this, eventId, null, (int)(System.currentTimeMillis() - this.resumeTime));
    
    MobclickAgent.onPause(this);
    if (ApkDownService.currentDownListeners != null) {
      ApkDownService.unRegistListener(this.downloadListener);
    }
  }
  
  protected void initUI()
  {
    this.nameView = ((TextView)findViewById(R.id.ipay_game_detail_name));
    this.downloadCountView = ((TextView)findViewById(R.id.ipay_game_detail_dlCount));
    this.iconView = ((SimpleDraweeView)findViewById(R.id.ipay_game_detail_icon));
    this.descView = ((TextView)findViewById(R.id.ipay_game_detail_desc));
    this.toggleButton = ((Button)findViewById(R.id.ipay_game_detail_toggleBtn));
    this.relatedListView = ((HorizontalListView)findViewById(R.id.ipay_game_detail_relative_view));
    this.downloadButton = ((Button)findViewById(R.id.ipay_game_detail_downloadOrPlay));
    this.galleryView = ((RecyclerView)findViewById(R.id.ipay_game_detail_gallery));
    this.downloadButton.setOnClickListener(this);
    this.toggleButton.setOnClickListener(this);
    this.galleryView.setHasFixedSize(true);
    // A horizontal layout makes the screenshot gallery scroll sideways.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    this.galleryView.setLayoutManager(layoutManager);
    this.galleryView.setHorizontalScrollBarEnabled(true);
    this.galleryView.setVerticalScrollBarEnabled(false);
    
    this.relatedListView.setHorizontalScrollBarEnabled(true);
    this.relatedListView.setVerticalScrollBarEnabled(false);
    
    // The back button and the right-hand share button both route to onClick, which tells them
    // apart by view id.
    this.titleBar = new TitleBarHolder(findViewById(R.id.fentenix_ui_title_bar));
    this.titleBar.setBackClickListener(this);
    this.titleBar.showRightButton(R.drawable.ipay_wallet_share, 0);
    this.titleBar.setOpClickListener(this);
  }
  
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent must come first, or initData would read the extras of the intent that first
    // started the activity.
    setIntent(intent);
    // The same game object is overwritten field by field. picsAdapter and relatedAdapter keep
    // their current values until the new callbacks replace them.
    initData();
    refreshUI();
  }
  
  private Map<String, String> extras = null;
  /**
   * These run at construction, so each exists before onCreate registers or uses it.
   * DownloadHandler's default constructor binds it to the looper of the thread that builds the
   * activity, the main thread, so its handleMessage may touch views.
   */
  private GameDetailActivity.DownloadListener downloadListener = new GameDetailActivity.DownloadListener();
  private GameDetailActivity.DownloadHandler downloadHandler = new GameDetailActivity.DownloadHandler();
  private BroadcastReceiver installReceiver = new GameDetailActivity.InstallReceiver();
  
  protected void initData()
  {
    Intent intent = getIntent();
    this.game.setApkPkg(intent.getStringExtra("Game_Pkg"));
    this.game.setGname(intent.getStringExtra("Game_Name"));
    // Missing long extras default to 0. A Game_Type of 0 matches neither branch in refreshUI, so
    // the count label and the button keep their text.
    this.game.setDlcount(intent.getLongExtra("Game_Hot", 0L));
    this.game.setGsize(intent.getLongExtra("Game_Size", 0L));
    this.game.setGsdesc(intent.getStringExtra("Game_SDescribe"));
    this.game.setGid(intent.getIntExtra("Game_Id", 0));
    this.game.setGtype(intent.getIntExtra("Game_Type", 0));
    this.game.setDlurl(intent.getStringExtra("Game_Download"));
    this.game.setGlogo(intent.getStringExtra("Game_Logo"));
    
    // Each request answers through a callback that updates state and calls refreshUI again.
    GameApiClient.getGameDetail(this.game.getGid(), new GameDetailActivity.GameDetailCallback());
    User_Schema user = SessionManager.getInstance().getCurrentUser();
    // A signed-out user is sent as id 0.
    GameApiClient.getRelatedGames(user == null ? 0 : user.get_id(), this.game.getGid(), new GameDetailActivity.RelatedGamesCallback());
  }
  
  protected void refreshUI()
  {
    this.titleBar.setTitle(this.game.getGname());
    this.nameView.setText(this.game.getGname());
    
    BigDecimal size = BigDecimal.valueOf(this.game.getGsize());
    
    // Converts bytes to KB. 1024 is a power of two, so this divide with no scale always terminates
    // and cannot throw.
    size = size.divide(BigDecimal.valueOf(1024L));
    
    // Rounded down to 2 places: 2929.6875 / 1024 gives "2.86", and 5,767,168
    // bytes (5632 KB) gives "5.50".
    size = size.divide(BigDecimal.valueOf(1024L), 2, BigDecimal.ROUND_DOWN);
    
    DecimalFormat df = new DecimalFormat("0.00");
    // Counts of 10000 or more are shown in units of ten thousand, rounded half up
    // to 2 places, so 125000 gives "12.50" plus the unit. Smaller counts are printed as the raw
    // number.
    String dlCount = this.game.getDlcount() / 10000L > 0L ? df.format(BigDecimal.valueOf(this.game.getDlcount()).divide(BigDecimal.valueOf(10000L), 2, BigDecimal.ROUND_HALF_UP)) + getString(R.string.ipay_wallet_apk_dlCount_unit) : String.valueOf(this.game.getDlcount());
    // Type 2 shows only the count, and type 1 shows the count and the size in MB. Any other type
    // leaves the label as it is.
    if (2 == this.game.getGtype()) {
      this.downloadCountView.setText(String.format(getString(R.string.ipay_game_detail_hotpoint_h5_label), dlCount));
    } else if (1 == this.game.getGtype()) {
      this.downloadCountView.setText(String.format(getString(R.string.ipay_game_detail_hotpoint_label), dlCount, df.format(size.doubleValue())));
    }
    String desc = TextUtils.isEmpty(this.game.getGdesc()) ? getString(R.string.ipay_game_detail_no_describe_label) : this.game.getGdesc();
    // desc is parsed as HTML, with two full-width spaces put in front as a first-line indent.
    this.descView.setText(Html.fromHtml("　　" + desc));
    if (!TextUtils.isEmpty(this.game.getGlogo())) {
      FrescoHelper.loadImage(Uri.parse(this.game.getGlogo()), this.iconView);
    }
    // Adapters stay null until their callbacks build them, so the gallery and related list stay
    // disabled until data arrives.
    if (this.picsAdapter != null)
    {
      this.galleryView.setAdapter(this.picsAdapter);
      this.galleryView.setEnabled(true);
    }
    else
    {
      this.galleryView.setEnabled(false);
    }
    if (this.relatedAdapter != null)
    {
      this.relatedListView.setAdapter(this.relatedAdapter);
      this.relatedListView.setEnabled(true);
    }
    else
    {
      this.relatedListView.setEnabled(false);
    }
    if (this.expanded)
    {
      this.descView.setMaxLines(Integer.MAX_VALUE);
      this.toggleButton.setText(R.string.ipay_game_detail_toggle_dismiss_label);
    }
    else
    {
      this.descView.setMaxLines(3);
      this.toggleButton.setText(R.string.ipay_game_detail_toggle_show_label);
    }
    // With no description there is nothing to expand, so the toggle is hidden.
    if (TextUtils.isEmpty(this.game.getGdesc())) {
      this.toggleButton.setVisibility(View.GONE);
    } else {
      this.toggleButton.setVisibility(View.VISIBLE);
    }
    // For apps the label follows the stored download record: 0, 1 and 4 show download, 2 install,
    // 3 open and 5 redownload. With no record the label is left as it is.
    if (this.game.getGtype() == 1)
    {
      DownRecord_Schema dr = ApkDownService.getDownApk(this.game.getApkPkg());
      if (dr != null) {
        switch (dr.getDownState())
        {
        case 0: 
        case 4: 
          this.downloadButton.setText(R.string.ipay_wallet_download);
          break;
        case 1: 
          this.downloadButton.setText(R.string.ipay_wallet_download);
          break;
        case 2: 
          this.downloadButton.setText(R.string.ipay_wallet_install);
          break;
        case 3: 
          this.downloadButton.setText(R.string.ipay_wallet_opean);
          break;
        case 5: 
          this.downloadButton.setText(R.string.ipay_wallet_redownload);
        }
      }
    }
    else if (this.game.getGtype() == 2)
    {
      this.downloadButton.setText(R.string.ipay_game_detail_play_label);
    }
  }
  
  public void onClick(View v)
  {
    String eventId;
    switch (v.getId())
    {
    case R.id.title_bar_layout_back: 
      finish();
      break;
    case R.id.ipay_game_detail_downloadOrPlay: 
      // This is the default analytics id, swapped for the H5 one when the game is type 2.
      eventId = "App_download_button";
      if (this.game.getGtype() == 2)
      {
        eventId = "H5_play_button";
        
        // H5 games open in the web view activity with the game's dlurl as "gameUrl" instead of
        // downloading.
        Intent intent = new Intent(this, TestHTML5WebView.class);
        intent.putExtra("gameUrl", this.game.getDlurl());
        
        startActivity(intent);
      }
      else
      {
        // The record is null when none exists, and handleDownloadAction then builds one in state
        // 0.
        handleDownloadAction(ApkDownService.getDownApk(this.game.getApkPkg()));
      }
      MobclickAgent.onEvent(this, eventId);
      break;
    case R.id.ipay_game_detail_toggleBtn: 
      this.descView.setText(this.game.getGdesc());
      // Flipping and then refreshing switches between 3 lines and unlimited lines and relabels the
      // button.
      this.expanded = (!this.expanded);
      refreshUI();
      break;
    case R.id.title_bar_layout_op: 
      eventId = this.game.getGtype() == 2 ? "H5_share_button" : "App_share_button";
      MobclickAgent.onEvent(this, eventId);
      
      ShareHelper.getInstance();
      // The shared text is the share title, a dash and the game name, and the link is dlurl.
      ShareHelper.share(this, this.game.getGname(), getString(R.string.ipay_share_title) + "-" + this.game.getGname(), this.game.getDlurl());
    }
  }
  
  /**
   * Acts on the download state. With no record, one is built from the current game in state 0 so
   * that it starts a download. States 0, 4 and 5 start a download, 1 only shows a toast, 2 installs
   * the saved APK, and 3 launches the app. Any exception is printed and swallowed, and refreshUI
   * is then skipped.
   */
  private void handleDownloadAction(DownRecord_Schema dr)
  {
    try
    {
      if (dr == null)
      {
        dr = new DownRecord_Schema();
        dr.setApk_name(this.game.getGname());
        dr.setApkSize(this.game.getGsize());
        dr.setApk_pkg(this.game.getApkPkg());
        dr.setApk_url(this.game.getDlurl());
        dr.setApk_vn(this.game.getGversion());
        dr.setDownState(0);
      }
      switch (dr.getDownState())
      {
      case 0: 
      case 4: 
      case 5: 
        Toast.makeText(this, R.string.ipay_wallet_download_start, Toast.LENGTH_SHORT).show();
        
        // Passing downloadListener sends this download's events back to this page's handler.
        ApkDownService.apkDownService.startDown(ApkDownService.getSavePath(this), dr, this.downloadListener);
        
        break;
      case 3: 
        startActivity(getPackageManager().getLaunchIntentForPackage(this.game.getApkPkg()));
        
        break;
      case 2: 
        // State 2 reads the record again by package and checks that the saved APK file is still on
        // disk before it opens the system installer on it. If the record or the file is gone, an
        // invalid-APK toast is shown instead.
        DownRecord_Schema bean = ApkDownService.getDownApk(dr.getApk_pkg());
        if (bean != null)
        {
          File apkFile = new File(ApkDownService.getLocalApkPath(this, bean.getApk_pkg()));
          if (apkFile.exists())
          {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            
            startActivity(intent);
            
            break;
          }
        }
        showToastAtCenter(R.string.ipay_wallet_apk_invaild);
        
        break;
      case 1: 
        Toast.makeText(this, R.string.ipay_wallet_downloading, Toast.LENGTH_SHORT).show();
        
        break;
      }
      // Runs after every handled state to relabel the button from the stored record.
      refreshUI();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.installReceiver != null) {
      unregisterReceiver(this.installReceiver);
    }
  }
  
  /**
   * Turns each download event into a message code for DownloadHandler: 0 start, 1 progress, 2
   * finished, 3 cancelled, 4 failed and 5 paused. Views are touched only by the handler.
   */
  final class DownloadListener
    implements DownListener
  {
    private GameDetailActivity activity = GameDetailActivity.this;
    
    DownloadListener() {}
    
    public final void onDownStart(String pkg)
    {
      Message msg = Message.obtain();
      msg.what = 0;
      this.activity.downloadHandler.sendMessage(msg);
    }
    
    public final void onDownloading(String pkg, long downSize, long totalSize, long percentage)
    {
      // Progress, finish, failure, cancel and pause are filtered by package. Only a start
      // refreshes the screen whatever package it names.
      if ((pkg != null) && (pkg.trim().length() > 0) && (pkg.equals(this.activity.game.getApkPkg())))
      {
        Message msg = Message.obtain();
        msg.what = 1;
        // The long is boxed to Long here and unboxed by a cast in the handler.
        msg.obj = percentage;
        this.activity.downloadHandler.sendMessage(msg);
      }
    }
    
    public final void onDownloadFinish(String pkg, String path)
    {
      if ((pkg == null) || (!pkg.equals(this.activity.game.getApkPkg()))) {
        return;
      }
      Message msg = Message.obtain();
      msg.what = 2;
      msg.obj = path;
      this.activity.downloadHandler.sendMessage(msg);
    }
    
    public final void onDownFailed(String pkg, String error)
    {
      if ((pkg == null) || (!pkg.equals(this.activity.game.getApkPkg()))) {
        return;
      }
      // The label text is resolved here and set by handler case 4 after its refreshUI.
      String downStr = this.activity.getResources().getString(R.string.ipay_wallet_download);
      
      Message msg = Message.obtain();
      msg.what = 4;
      msg.obj = downStr;
      this.activity.downloadHandler.sendMessage(msg);
    }
    
    public final void onDownCancel(String pkg)
    {
      if ((pkg == null) || (!pkg.equals(this.activity.game.getApkPkg()))) {
        return;
      }
      String downStr = this.activity.getResources().getString(R.string.ipay_wallet_download);
      
      Message msg = Message.obtain();
      msg.what = 3;
      msg.obj = downStr;
      this.activity.downloadHandler.sendMessage(msg);
    }
    
    public final void onDownPause(String pkg)
    {
      if ((pkg == null) || (!pkg.equals(this.activity.game.getApkPkg()))) {
        return;
      }
      String redown = this.activity.getResources().getString(R.string.ipay_wallet_redownload);
      
      Message msg = Message.obtain();
      msg.what = 5;
      msg.obj = redown;
      this.activity.downloadHandler.sendMessage(msg);
    }
  }
  
  final class DownloadHandler
    extends Handler
  {
    private GameDetailActivity activity = GameDetailActivity.this;
    
    DownloadHandler() {}
    
    /**
     * Each case that calls refreshUI does so first, so the label set right after overrides the
     * state-based one that refreshUI chose.
     */
    public final void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      switch (msg.what)
      {
      case 0: 
        this.activity.refreshUI();
        break;
      case 1: 
        // A value of 42 gives the label "42%". There is no redraw, so only the button changes on
        // each progress event.
        long percentage = (Long) msg.obj;
        this.activity.downloadButton.setText(percentage + "%");
        
        break;
      case 3: 
        this.activity.refreshUI();
        this.activity.downloadButton.setText(msg.obj.toString());
        
        Toast.makeText(this.activity, R.string.ipay_wallet_cancel_down, Toast.LENGTH_SHORT).show();
        
        break;
      case 5: 
        this.activity.refreshUI();
        this.activity.downloadButton.setText(R.string.ipay_wallet_redownload);
        
        break;
      case 2: 
        this.activity.refreshUI();
        this.activity.downloadButton.setText(R.string.ipay_wallet_install);
        
        break;
      case 4: 
        this.activity.refreshUI();
        this.activity.downloadButton.setText(msg.obj.toString());
        
        Toast.makeText(this.activity, R.string.ipay_wallet_failtodownload, Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  /**
   * On success the whole game object is replaced by the server's, keeping nothing from the intent
   * extras. Failure leaves the intent-filled game and the page unchanged.
   */
  final class GameDetailCallback
    extends ResultCallback
  {
    private GameDetailActivity activity = GameDetailActivity.this;
    
    GameDetailCallback() {}
    
    public final void onSuccess(Object response)
    {
      this.activity.game = ((Game_Schema)response);
      if (this.activity.game.getGpics() != null) {
        // Built only when the reply has pictures; otherwise any earlier adapter stays.
        this.activity.picsAdapter = new PicAdapter(this.activity.game.getGpics());
      }
      this.activity.refreshUI();
    }
    
    public final void onFailure(int errorCode, String errorDesc) {}
  }
  
  final class RelatedGamesCallback
    extends ResultCallback
  {
    private GameDetailActivity activity = GameDetailActivity.this;
    
    RelatedGamesCallback() {}
    
    public final void onSuccess(Object response)
    {
      this.activity.relatedGames = ((List)response);
      // A null or empty list keeps relatedAdapter as it was, so the strip stays disabled if it was
      // never set.
      if ((this.activity.relatedGames != null) && (this.activity.relatedGames.size() > 0)) {
        this.activity.relatedAdapter = new GameAdapter(this.activity.relatedGames.toArray(new Game_Schema[0]));
      }
      this.activity.refreshUI();
    }
    
    public final void onFailure(int errorCode, String errorDesc) {}
  }
  
  /**
   * On the "com.dorbetor.install" broadcast it relabels only the button, with the same state
   * mapping refreshUI uses, and leaves the other views alone.
   */
  final class InstallReceiver
    extends BroadcastReceiver
  {
    private GameDetailActivity activity = GameDetailActivity.this;
    
    InstallReceiver() {}
    
    public final void onReceive(Context context, Intent intent)
    {
      if ((intent != null) && (intent.getAction().equals("com.dorbetor.install")))
      {
        if (this.activity.game.getGtype() == 1)
        {
          DownRecord_Schema dr = ApkDownService.getDownApk(this.activity.game.getApkPkg());
          if (dr != null) {
            switch (dr.getDownState())
            {
            case 0: 
            case 4: 
              this.activity.downloadButton.setText(R.string.ipay_wallet_download);
              break;
            case 1: 
              this.activity.downloadButton.setText(R.string.ipay_wallet_download);
              break;
            case 2: 
              this.activity.downloadButton.setText(R.string.ipay_wallet_install);
              break;
            case 3: 
              this.activity.downloadButton.setText(R.string.ipay_wallet_opean);
              break;
            case 5: 
              this.activity.downloadButton.setText(R.string.ipay_wallet_redownload);
            }
          }
        }
        else if (this.activity.game.getGtype() == 2)
        {
          this.activity.downloadButton.setText(R.string.ipay_game_detail_play_label);
        }
      }
    }
  }
}
