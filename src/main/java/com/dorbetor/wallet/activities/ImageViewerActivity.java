/*
 * Shows one picture, given by the "pic_path" intent extra, and closes when the picture is tapped.
 * initData adds the screen size to the path as a size query. refreshUI then loads that URL through
 * Fresco. If the extra is missing or empty, a tip is shown and the activity finishes without
 * loading anything.
 */
package com.dorbetor.wallet.activities;

import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.haloplay.R;
import com.umeng.analytics.MobclickAgent;

public class ImageViewerActivity extends IPayBaseActivity implements View.OnClickListener{
   private SimpleDraweeView imageView;
   private String picUrl;
   private long screenWidth,screenHeight;
   private String picPath="";
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.ipay_wallet_image_viewer);
      initUI();
      initData();
      refreshUI();
   }

   @Override
   protected void initUI() {
      imageView=(SimpleDraweeView)findViewById(R.id.ipay_wallet_image_viewer);
      // Fresco's aspect ratio is width over height, so the view's height is its width divided by
      // 0.75.
      imageView.setAspectRatio(0.75f);
      imageView.setOnClickListener(this);
   }

   @Override
   protected void initData() {
      picPath=getIntent().getStringExtra("pic_path");
      // On an empty path picUrl stays null, which makes refreshUI return early.
      if(TextUtils.isEmpty(picPath)) {
         showToastAtCenter(R.string.ipay_wallet_pic_view_error_tips);
         finish();
      } else {
         // Newer APIs fill a Point with getSize. Older ones read getWidth and getHeight.
         if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR1) {
            Display display=getWindowManager().getDefaultDisplay();
            Point size=new Point();
            display.getSize(size);
            screenWidth=size.x;
            screenHeight=size.y;
         } else {
            Display display=getWindowManager().getDefaultDisplay();
            screenWidth=display.getWidth();
            screenHeight=display.getHeight();
         }
         // For a path "img/a.jpg" on a 1080x1920 screen, this gives "img/a.jpg?size=1080x1920".
         picUrl=String.format("%1$s?size=%2$s",picPath,screenWidth+"x"+screenHeight);
         Log.d("newPicPath",picUrl);
      }
   }

   @Override
   protected void refreshUI() {
      // 没有图片地址时页面已关闭，不再加载
      if (picUrl==null) {
         return;
      }
      FrescoHelper.loadImage(Uri.parse(picUrl),imageView);
   }

   @Override
   public void onClick(View v) {
      finish();
   }

   @Override
   public void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }

   @Override
   public void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }
}
