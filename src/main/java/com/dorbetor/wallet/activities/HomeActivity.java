/*
 * Runs the home screen: a rotating banner strip, a search box, a user button, three game lists and
 * download progress shown on the list rows. onCreate calls initUI, starts the download service and
 * registers an install receiver, then calls initData, which shows cached banners at once and sends
 * the banner, keyword, tag and splash requests to GameApiClient with callbacks that take this
 * activity. Every touch goes through dispatchTouchEvent into one GestureDetector, and the tap and
 * fling handlers test the touch against bannerLocation, which onWindowFocusChanged refreshes. The
 * activity is registered as a download listener in onResume and removed in onPause. Download
 * events find the package's row in the first adapter that holds it and post the new status text to
 * the main thread.
 */
package com.dorbetor.wallet.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbetor.account.activities.AccountInfoActivity;
import com.dorbetor.devkits.device.DeviceInfo;
import com.dorbetor.framework.download.listener.DownloadListener;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.framework.update.UpdateManager;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.OpenIdManager;
import com.dorbetor.openid.listener.InputCallback;
import com.dorbetor.wallet.game.adapter.GameListAdapter;
import com.dorbetor.wallet.manager.BannerManager;
import com.dorbetor.wallet.network.GameApiClient;
import com.dorbetor.wallet.network.pojos.schemas.Banner_Schame;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;
import com.dorbetor.wallet.view.IpaySearchView;
import com.dorbetor.wallet.view.ListViewForScrolloView;
import com.dorbetor.wallet.view.refreshListview.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页布局
 */
public class HomeActivity extends IPayBaseActivity implements GestureDetector.OnGestureListener,View.OnClickListener,DownloadListener {
   /**
    * Loading header views that showLoadingState makes visible, while the view stub is hidden.
    */
   ProgressBar headerProgressBar;
   TextView loadingHintText;
   ViewStub loadingStub;
   RelativeLayout headerContent;

   IpaySearchView searchView;

   private ImageButton userButton;
   ViewFlipper bannerFlipper;
   private Button h5Button;

   /**
    * The three game lists and their adapters pair by order: first, second, third. Every use of an
    * adapter checks it for null first.
    */
   ListViewForScrolloView firstList,secondList,thirdList;

   GameListAdapter firstAdapter,secondAdapter,thirdAdapter;

   /**
    * initData adds one view per banner, in banner order, so flipper child i always shows
    * banners.get(i). onSingleTapUp relies on this when it reads the displayed child index.
    */
   List<SimpleDraweeView> bannerViews=new ArrayList<SimpleDraweeView>();

   // 轮播图列表
   List<Banner_Schame> banners;

   // 分类标签列表
   Tag_Schema[] tags=null;

   //精选游戏标签ID
   int choiceTagId;
   //曝光游戏标签ID
   int listTagId;
   //预约标签ID
   int willPlayTagId;

   // 手势监听器
   private GestureDetector gestureDetector;
   // 点击次数（计算轮播图）
   private int tapCount=0;
   // 轮播图坐标
   private int[] bannerLocation=new int[2];

   /**
    * Set in onResume. onPause reports the time since then, in milliseconds cast to int, as the
    * "Index_time" value.
    */
   private long lastResumeTime;
   /**
    * Starts at 0, so the first back press is always more than 1500 ms after it and shows the quit
    * tip.
    */
   private long lastBackPressTime=0;

   /**
    * Set in initData. onCreate then uses it to decide whether to authorize, and onClick passes it
    * as "isLogined".
    */
   private boolean hasVoucher;

   private Map<String,String> extras=null;

   /**
    * Casts each element to Game_Schema, so an element of any other type throws ClassCastException.
    * A null list gives an empty list.
    */
   static List toGameList(HomeActivity activity,List list) {
      List games=new ArrayList<>();
      if (list!=null) {
         int size=list.size();
         for(int i=0;i<size;i++) {
            games.add((Game_Schema)list.get(i));
         }
      }
      return games;
   }

   /**
    * The Handler binds to the calling thread's Looper, so this must be called from a thread that
    * has one. SwitchViewRunnable runs 1000 ms later.
    */
   static void postDelayedRunnable(HomeActivity activity) {
      new Handler().postDelayed(new SwitchViewRunnable(activity),1000);
   }

   /**
    * Runs only when ApkDownService reports at least one downloaded apk. It then redraws each
    * adapter that is not null. InstallReceiver calls it.
    */
   static void refreshAdapters(HomeActivity activity) {
      Map allDownedApk=ApkDownService.getAllDownedApk();
      if (allDownedApk!=null&&allDownedApk.size()>0) {
         Log.d("HomeActivity","map.size = "+allDownedApk.size()+"adapter1:"+activity.firstAdapter);
         if (activity.firstAdapter!=null) {
            activity.firstAdapter.notifyDataSetChanged();
            Log.d("HomeActivity","adapter1 notify");
         }
         if (activity.secondAdapter!=null) {
            activity.secondAdapter.notifyDataSetChanged();
            Log.d("HomeActivity","adapter2 notify");
         }
         if (activity.thirdAdapter!=null) {
            activity.thirdAdapter.notifyDataSetChanged();
            Log.d("HomeActivity","adapter3 notify");
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // initUI must run right after setContentView, because initData and refreshUI use the views
      // it looks up.
      setContentView(R.layout.activity_home);
      initUI();

      // Unregistered in onDestroy.
      registerReceiver(installReceiver,new IntentFilter("com.dorbetor.install"));
      Log.d("HomeActivity","初始化下载服务");
      // Kept in a field so onDestroy can stop the same service.
      downloadServiceIntent= new Intent(this,ApkDownService.class);
      startService(downloadServiceIntent);

      // Any exception from the network check or the update check is printed, and setup goes on to
      // initData.
      try {
         boolean networkState=com.fentenix.device.DeviceInfo.isNetworkAvailable(HomeActivity.this);
         if (!networkState) {
            showToastAtCenter(R.string.ipay_wallet_network_down);
         } else {
            String currentVersionName=DeviceInfo.getVersionName(this);
            UpdateManager.getInstance().checkUpdate(HomeActivity.this,true,getApplication().getPackageName(),currentVersionName);
         }
      } catch(Exception e) {
         e.printStackTrace();
      }
      // Must run before the hasVoucher test below, because initData is what sets hasVoucher.
      initData();

      if(hasVoucher) {
         // LoginCallback has empty methods, so the result of this authorization is not handled
         // here.
         OpenIdManager.getInstance().authorize(this,null,null,new LoginCallback());
      }

      refreshUI();
   }

   @Override
   public void onResume() {
      super.onResume();
      lastResumeTime=System.currentTimeMillis();
      MobclickAgent.onResume(this);
      // Redraws the rows so they show any download changes made while the activity was paused.
      if (firstAdapter!=null)
         firstAdapter.notifyDataSetChanged();
      if (secondAdapter!=null)
         secondAdapter.notifyDataSetChanged();
      if (thirdAdapter!=null)
         thirdAdapter.notifyDataSetChanged();

      //注册监听器
      if (ApkDownService.currentDownListeners != null) {
         ApkDownService.addDownListener(this);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      MobclickAgent.onEventValue(this,"Index_time",null,(int)(System.currentTimeMillis()-lastResumeTime));
      MobclickAgent.onPause(this);

      //另外防止listener忘记下销毁listener
      if (ApkDownService.currentDownListeners != null) {
         // Paired with the addDownListener call in onResume.
         ApkDownService.unRegistListener(this);
      }
   }

   @Override
   protected void initUI() {
      headerProgressBar=(ProgressBar)findViewById(R.id.mylistview_header_progressbar);
      loadingHintText=(TextView)findViewById(R.id.mylistview_header_hint_textview);
      loadingStub=(ViewStub)findViewById(R.id.ipay_wallet_viewstub);
      headerContent=(RelativeLayout)findViewById(R.id.homelistview_header_content);
      searchView=(IpaySearchView)findViewById(R.id.ipay_wallet_home_search);
      userButton=(ImageButton)findViewById(R.id.ipay_wallet_userBtn);
      h5Button=(Button)findViewById(R.id.ipay_wallet_h5Btn);
      bannerFlipper=(ViewFlipper)findViewById(R.id.ipay_wallet_banner);
      // 给程序提享一个手势监听器
      gestureDetector=new GestureDetector(this);
      // 登录按钮监听
      userButton.setOnClickListener(this);
      h5Button.setOnClickListener(this);
      // 搜索设置
      searchView.setOnSearchBtnClick(new HomeSearchClickListener(this));
   }

   @Override
   protected void initData() {
      // hasVoucher is true only for a user who is not null and has a non-empty voucher.
      User_Schema user=SessionManager.getInstance().getUser();
      hasVoucher=(user!=null&&!TextUtils.isEmpty(user.getVoucher()));
      // The returned instance is not kept. Only the static getBanners result is used.
      BannerManager.getInstance();
      banners=BannerManager.getBanners();
      // Cached banners are shown before the network reply arrives. With no cache the flipper stays
      // empty, and onSingleTapUp ignores taps.
      if (banners!=null&&banners.size()>0) {
         for(int i=0;i<banners.size();i++) {
            SimpleDraweeView view=new SimpleDraweeView(this);
            // A hierarchy is built only when the view has none. The default banner image is used
            // as both placeholder and failure image, with a 300 ms fade.
            if (view.getHierarchy()==null) {
               GenericDraweeHierarchy hierarchy=new GenericDraweeHierarchyBuilder(getResources())
                  .setFadeDuration(300)
                  .setPlaceholderImage(getResources().getDrawable(R.drawable.ipay_banner_default))
                  .setFailureImage(getResources().getDrawable(R.drawable.ipay_banner_default))
                  .setProgressBarImage(new ProgressBarDrawable()).build();
               view.setHierarchy(hierarchy);
            }
            bannerViews.add(view);
         }

         // Children are added in banner order, so child index i matches banners.get(i).
         for(int i=0;i<banners.size();i++) {
            bannerFlipper.addView(bannerViews.get(i));
            FrescoHelper.loadImage(Uri.parse(banners.get(i).getPicurl()),bannerViews.get(i));
         }
         bannerFlipper.startFlipping();
      }
      /**
       * 轮播图
       */
      GameApiClient.getBanners(new BannerCallback(this));
      /**
       * 热词
       */
      GameApiClient.getHotKeyword(new KeywordCallback(this));

      /**
       * 获取游戏的第一页，第一个标签
       */
      loadGameLists();

      // This request passes no callback.
      GameApiClient.getSplashBanner();

      // Shows the loading header after every request has been sent.
      showLoadingState();
   }


   /**
    * 初始化一下控件，如果在请求首页数据的时候
    */
   final void showLoadingState() {
      loadingHintText.setText(R.string.ipay_game_loading);
      headerProgressBar.setVisibility(View.VISIBLE);
      headerContent.setVisibility(View.VISIBLE);
      loadingStub.setVisibility(View.GONE);
   }
   /**
    * Sends a single getTags request. HomeTagCallback receives the result with this activity.
    */
   final void loadGameLists() {
      // Game List
      GameApiClient.getTags(3,3,1,new HomeTagCallback(this));
   }
   @Override
   protected void refreshUI() {
      // Sets the default left-sliding animations. onFling switches to right-sliding ones for a
      // backward swipe.
      bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(HomeActivity.this,R.anim.left_in));
      bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(HomeActivity.this,R.anim.left_out));
   }
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Forwards the event only when raw Y lies strictly between the banner's top and its bottom
      // on screen. With top 200 and height 300, only Y values between 200 and 500 pass. Before the
      // first focus change, bannerLocation is still [0,0].
      if(event.getRawY()<bannerLocation[1]+bannerFlipper.getHeight()&&event.getRawY()>bannerLocation[1]&&event.getRawX()>0) {
         return gestureDetector.onTouchEvent(event);
      } else {
         return false;
      }
   }



   @Override
   public boolean onDown(MotionEvent e) {
      return false;
   }

   @Override
   public void onShowPress(MotionEvent e) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      // 如果点击区域是轮播图区域，才会有效果
      if(banners!=null&&banners.size()>0&&e.getRawY()<bannerLocation[1]+bannerFlipper.getHeight()&&e.getRawY()>bannerLocation[1]&&e.getRawX()>0) {
         // The detector gets events from dispatchTouchEvent and also from onTouchEvent, and only
         // an even tapCount acts. The first counted tap does nothing and the second opens the
         // displayed banner's link.
         tapCount++;
         if(tapCount%2==0) {
            MobclickAgent.onEvent(HomeActivity.this,"Index_Pic");
            if (banners.get(bannerFlipper.getDisplayedChild()).getLink().startsWith("http://")) {
               Intent intent=new Intent(this,TestHTML5WebView.class);
               intent.putExtra("gameUrl",banners.get(bannerFlipper.getDisplayedChild()).getLink());
               startActivity(intent);
            }
            if (banners.get(bannerFlipper.getDisplayedChild()).getLink().startsWith("fentenix://")) {
               Intent intent=new Intent(HomeActivity.this,GameDetailActivity.class);
               // The game id is the text after "Gid", then after "=". For "…?Gid=42",
               // split("Gid")[1] is "=42", split("=") gives ["", "42"], and the result is 42. A
               // link without that pattern throws here.
               intent.putExtra("Game_Id",Integer.parseInt(banners.get(bannerFlipper.getDisplayedChild()).getLink().split("Gid")[1].split("=")[1]));
               intent.putExtra("Game_Name",banners.get(bannerFlipper.getDisplayedChild()).getBname());
               startActivity(intent);
            }
         }
      }
      return false;
   }

   @Override
   public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY) {
      return false;
   }

   @Override
   public void onLongPress(MotionEvent e) {
   }

   @Override
   public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY) {
      // This runs on every fling, and nothing in this class sets clickable back.
      bannerFlipper.setClickable(false);
      // 点击区域是轮播图，才会有效果
      if(e1.getRawY()<bannerLocation[1]+bannerFlipper.getHeight()&&e1.getRawY()>bannerLocation[1]&&e1.getRawX()>0) {
         // A swipe needs a horizontal distance of more than 100 px. Going from x=400 to x=250 is a
         // difference of 150, so it shows the next banner. A reverse swipe shows the previous one.
         if(e1.getX()-e2.getX()>100) {
            bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.left_in));
            bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.left_out));
            bannerFlipper.showNext();
         } else if(e2.getX()-e1.getX()>100) {
            bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.right_in));
            bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.right_out));
            bannerFlipper.showPrevious();
            // Only the backward swipe schedules SetAnimationRunnable, 3000 ms later.
            new Handler().postDelayed(new SetAnimationRunnable(HomeActivity.this),3000);
         }
      }
      return false;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      // The detector sees every event before normal dispatch. The method returns true whatever the
      // children do.
      gestureDetector.onTouchEvent(event);
      super.dispatchTouchEvent(event);
      return true;
   }

   @Override
   public void onClick(View view) {
      // The three "more" cases open the game list with gameType 1 and their own tag id. The H5
      // button uses gameType 2 and passes no tag.
      switch(view.getId()) {
      case R.id.ipay_wallet_userBtn:
         Intent intent=new Intent(HomeActivity.this,AccountInfoActivity.class);
         // 传递用户是否已经登录信息
         intent.putExtra("isLogined",hasVoucher);
         startActivity(intent);
         // Replaces the default transition with a slide.
         overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
         break;
      case R.id.ipay_wallet_h5Btn:
         MobclickAgent.onEvent(HomeActivity.this,"Index_H5_button");
         Intent h5Intent=new Intent(HomeActivity.this,AppGameListActivity.class);
         h5Intent.putExtra("gameType",2);
         startActivity(h5Intent);
         break;
      case R.id.ipay_wallet_choice_more:
      case R.id.ipay_wallet_choice_more_btn:
         MobclickAgent.onEvent(HomeActivity.this,"Index_JX_more_button");
         Intent choiceIntent=new Intent(HomeActivity.this,AppGameListActivity.class);
         choiceIntent.putExtra("gameType",1);
         choiceIntent.putExtra("selectedTagId",choiceTagId);
         startActivity(choiceIntent);
         break;
      case R.id.ipay_wallet_list_more:
      case R.id.ipay_wallet_list_more_btn:
         MobclickAgent.onEvent(HomeActivity.this,"Index_BD_more_button");
         Intent listIntent=new Intent(HomeActivity.this,AppGameListActivity.class);
         listIntent.putExtra("gameType",1);
         listIntent.putExtra("selectedTagId",listTagId);
         startActivity(listIntent);
         break;
      case R.id.ipay_wallet_willplay_more:
      case R.id.ipay_wallet_willplay_more_btn:
         MobclickAgent.onEvent(HomeActivity.this,"Index_BW_more_button");
         Intent willPlayIntent=new Intent(HomeActivity.this,AppGameListActivity.class);
         willPlayIntent.putExtra("gameType",1);
         willPlayIntent.putExtra("selectedTagId",willPlayTagId);
         startActivity(willPlayIntent);
         break;
      default:
         break;
      }
   }



   @Override
   public boolean onKeyDown(int keyCode,KeyEvent event) {
      if(keyCode==KeyEvent.KEYCODE_BACK) {
         // 退出程序
         long currentTime=System.currentTimeMillis();
         // A press at time T shows the tip and stores T. A second press at T+1000 is within 1500
         // ms, so the app exits. A press at T+2000 would show the tip again instead.
         if(currentTime-lastBackPressTime>1500) {
            showToastAtCenter(R.string.ipay_wallet_quit_tip);
            lastBackPressTime=currentTime;
         } else {
            finishFullPyaHub();
         }
         // Back is consumed either way, so the activity is never closed by the default back
         // handling.
         return true;
      } else {
         return super.onKeyDown(keyCode,event);
      }
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // Refreshes the banner's screen position on every focus change. The touch checks compare raw
      // coordinates against it.
      bannerFlipper.getLocationOnScreen(bannerLocation);
   }

   final class LoginCallback implements InputCallback {

      private LoginCallback() {
      }

      @Override
      public final void onConfirm(String input) {
      }
      @Override
      public final void onCancel() {
      }
   }

   /**
    * Assigned in onCreate. onDestroy passes it to stopService.
    */
   private Intent downloadServiceIntent=null;

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The service is stopped only while its static instance exists, and finish is called on it
      // before stopService.
      if (ApkDownService.apkDownService!=null) {
         ApkDownService.apkDownService.finish();
         stopService(downloadServiceIntent);
      }

      if (installReceiver!=null) {
         unregisterReceiver(installReceiver);
      }
   }

   /**
    * Created when the activity is constructed, registered in onCreate and unregistered in
    * onDestroy.
    */
   private BroadcastReceiver installReceiver=new InstallReceiver();

   //接收监听安装包事件
   final class InstallReceiver extends BroadcastReceiver {
      /**
       * The enclosing activity, whose adapters refreshAdapters redraws.
       */
      private HomeActivity owner=HomeActivity.this;
      @Override
      public final void onReceive(Context context,Intent intent) {
         if (intent!=null&&intent.getAction().equals("com.dorbetor.install")) {
            Log.d("HomeActivity","monitor install in HomeActivity,refresh ui");
            refreshAdapters(owner);
         }
      }
   }

   @Override
   public void onDownStart(String packageName) {
   }

   /**
    * The three adapters are searched in order, and only the first one holding the package is
    * updated. An adapter that is still null (lists not loaded yet) is skipped. A percent of 37
    * shows "37%".
    */
   @Override
   public void onDownloading(String packageName,long total,long progress,long percent) {

      //像列表里面传入正在下载应用的包名,进度
      Log.d("HomeActivity","loadPrecent:"+percent);
      String currentDesc=percent+"%";

      int position1=firstAdapter==null ? -1 : firstAdapter.getItemPosition(packageName);
      Log.d("HomeActivity","adapter1 position:"+position1);
      if (position1 >= 0) {
         updateItemStatus(firstList,position1,currentDesc);
      } else {
         int position2=secondAdapter==null ? -1 : secondAdapter.getItemPosition(packageName);
         Log.d("HomeActivity","adapter2 position:"+position2);
         if (position2 >= 0) {
            updateItemStatus(secondList,position2,currentDesc);
         } else {
            int position3=thirdAdapter==null ? -1 : thirdAdapter.getItemPosition(packageName);
            Log.d("HomeActivity","adapter3 position:"+position3);
            if (position3 >= 0) {
               updateItemStatus(thirdList,position3,currentDesc);
            }
         }
      }
   }

   @Override
   public void onDownloadFinish(String packageName,String filePath) {
      // When a download finishes, the row shows the install label.
      String currentDesc=getResources().getText(R.string.ipay_wallet_install).toString();

      int position1=firstAdapter==null ? -1 : firstAdapter.getItemPosition(packageName);
      if (position1 >= 0) {
         updateItemStatus(firstList,position1,currentDesc);
      } else {
         int position2=secondAdapter==null ? -1 : secondAdapter.getItemPosition(packageName);
         if (position2 >= 0) {
            updateItemStatus(secondList,position2,currentDesc);
         } else {
            int position3=thirdAdapter==null ? -1 : thirdAdapter.getItemPosition(packageName);
            if (position3 >= 0) {
               updateItemStatus(thirdList,position3,currentDesc);
            }
         }
      }
   }

   @Override
   public void onDownFailed(String packageName,String filePath) {

      // Posting to the main looper shows the toast on the UI thread, whichever thread calls this
      // method.
      new Handler(getMainLooper()).post(new ToastRunnable(this));

      // When a download fails, the row goes back to the download label. onDownCancel does the
      // same.
      String currentDesc=getResources().getText(R.string.ipay_wallet_download).toString();
      int position1=firstAdapter==null ? -1 : firstAdapter.getItemPosition(packageName);
      if (position1 >= 0) {
         updateItemStatus(firstList,position1,currentDesc);
      } else {
         int position2=secondAdapter==null ? -1 : secondAdapter.getItemPosition(packageName);
         if (position2 >= 0) {
            updateItemStatus(secondList,position2,currentDesc);
         } else {
            int position3=thirdAdapter==null ? -1 : thirdAdapter.getItemPosition(packageName);
            if (position3 >= 0) {
               updateItemStatus(thirdList,position3,currentDesc);
            }
         }
      }
   }

   @Override
   public void onDownCancel(String packageName) {
      // When a download is cancelled, the row is reset to the download label and no toast is
      // shown.
      String currentDesc=getResources().getText(R.string.ipay_wallet_download).toString();
      int position1=firstAdapter==null ? -1 : firstAdapter.getItemPosition(packageName);
      if (position1 >= 0) {
         updateItemStatus(firstList,position1,currentDesc);
      } else {
         int position2=secondAdapter==null ? -1 : secondAdapter.getItemPosition(packageName);
         if (position2 >= 0) {
            updateItemStatus(secondList,position2,currentDesc);
         } else {
            int position3=thirdAdapter==null ? -1 : thirdAdapter.getItemPosition(packageName);
            if (position3 >= 0) {
               updateItemStatus(thirdList,position3,currentDesc);
            }
         }
      }
   }

   @Override
   public void onDownPause(String packageName) {

   }

   /**
    * 更新对应包名的下载状态
    */
   private void updateItemStatus(ListView list,int position,String currentDesc) {
      // Only rows that are on screen are updated. Positions outside the first and last visible
      // ones are skipped.
      int start=list.getFirstVisiblePosition();
      int last=list.getLastVisiblePosition();
      if (position >= start&&position <= last) {
         //第几个view在显示范围内
         int showPosition=position-start;
         try {
            Log.d("GameListAdapter","callback position:"+position+"showPosition:"+showPosition);
            // Child indexes count only visible views, so the adapter position is offset by the
            // first visible position. For a RefreshListView the index is shifted by one more.
            // Position 5 with first visible 3 gives child 2, or child 3 in a RefreshListView.
            View currentView=list.getChildAt((list instanceof RefreshListView ? showPosition+1 : showPosition));
            // Only views whose tag is a GameItemHolder are updated. Other children are left alone.
            if (currentView!=null&&currentView.getTag() instanceof GameListAdapter.GameItemHolder) {
               GameListAdapter.GameItemHolder holder=(GameListAdapter.GameItemHolder)currentView.getTag();
               // The text change is posted to the main looper, because download callbacks may
               // arrive on another thread.
               new Handler(getMainLooper()).post(new SetTextRunnable(HomeActivity.this,holder,currentDesc));
            }

         } catch (Exception e) {
            // Any exception while finding the row is printed and the update is dropped.
            e.printStackTrace();
         }
      }
   }
}
