/*
 * Pull-down header for RefreshListView: a container whose height RefreshListView changes as the
 * finger drags, aligned to the bottom so its content appears from the lower edge as it grows.
 * setState switches between an arrow with a hint, used for normal and ready, and a progress bar
 * used while refreshing. When the state moves into or out of ready, the arrow turns up or down
 * with 180 ms rotations.
 */
package com.dorbetor.wallet.view.refreshListview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbetor.haloplay.R;

public final class RefreshHeaderView extends LinearLayout { 

   private LinearLayout container;
   private ImageView arrowView;
   private ProgressBar progressView;
   private TextView hintView;

   private static final int ROTATE_ANIM_DURATION = 180;//旋转动画时间
   public static final int STATE_NORMAL = 0;
   /**显示 松开刷新*/
   public static final int STATE_READY = 1;
   /**显示 刷新中*/
   public static final int STATE_REFRESHING = 2;
   /** 当前刷新状态,默认为STATE_NORMAL */
   private int state = STATE_NORMAL;
   /**
    * Turns the arrow from 0 to -180 degrees about its centre when entering READY.
    */
   private Animation rotateUpAnim;
   /**
    * The reverse of rotateUpAnim, used when going from READY back to NORMAL.
    */
   private Animation rotateDownAnim;
   
   public RefreshHeaderView(Context context) {
      super(context);
      //设置headerView的初始高度为0
      LayoutParams lp = new LayoutParams(
            LayoutParams.FILL_PARENT, 0);
      //加载mylistview_header布局到headerView 
      container = (LinearLayout)LayoutInflater.from(context)
            .inflate(R.layout.refersh_listview_header, null);
      // Starts at height 0, so the header stays hidden until setVisiableHeight gives it height.
      addView(container, lp);
      //设置成重力布局，控件向底部靠拢
      this.setGravity(Gravity.BOTTOM);
      // Looked up after addView, because findViewById searches this view's children.
      arrowView = (ImageView) findViewById(R.id.mylistview_header_arrow);
      hintView = (TextView)findViewById(R.id.mylistview_header_hint_textview);
      progressView = (ProgressBar)findViewById(R.id.mylistview_header_progressbar);
      //创建动画
      rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
      //设置动画执行时长
      rotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
      //动画结束后保持最终状态
      rotateUpAnim.setFillAfter(true);
      rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
      rotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
      rotateDownAnim.setFillAfter(true);
   }
   /**
    * 设置header状态
    * 显示 下拉刷新 / 松开刷新 / 刷新中
    * @param state 当前状态
    */
   public final void setState(int state) {
      // Repeated states return here, so calls made on every move event don't restart the arrow
      // animations.
      if (state == this.state) return;
      
      if (state == STATE_REFRESHING) { 
         arrowView.clearAnimation();
         arrowView.setVisibility(View.INVISIBLE);
         progressView.setVisibility(View.VISIBLE);
      } else {
         arrowView.setVisibility(View.VISIBLE);
         progressView.setVisibility(View.INVISIBLE);
      }
      switch(state){
      case STATE_NORMAL: 
         // From READY the arrow turns back down; from REFRESHING it is shown again with its
         // animation cleared.
         if (this.state == STATE_READY) {
            arrowView.startAnimation(rotateDownAnim);
         }
         if (this.state == STATE_REFRESHING) {
            arrowView.clearAnimation();
         }
         hintView.setText(R.string.mylistview_header_hint_normal);
               break;
         case STATE_READY:
            if (this.state != STATE_READY) {
               // Drops any unfinished down-rotation before the up-rotation starts.
               arrowView.clearAnimation();
               arrowView.startAnimation(rotateUpAnim); 
               hintView.setText(R.string.mylistview_header_hint_ready);
                  }
               break;
         case STATE_REFRESHING:
            hintView.setText(R.string.mylistview_header_hint_loading);
               break;
         default:
      }
      
      // Stored last, because the switch compares the new state with the previous one held in
      // this.state.
      this.state = state;
   }
   
   /**
    * 通过移动表头高度来刷新列表显示
    * @param height 移动高度
    */
   public final void setVisiableHeight(int height) {
      // Negative heights, such as from an upward drag, become 0.
      if (height < 0) 
         height = 0;
      //改变header的高度，同时改变列表的位置
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
            .getLayoutParams();
      // Changing the container height also moves the list rows below it.
      lp.height = height;
      container.setLayoutParams(lp);
   }
   
   /**
    * 获取HeaderView的高度
    * @return 
    */
   public final int getVisiableHeight() {
      // Returns the laid-out height, which changes only after the next layout pass following
      // setVisiableHeight.
      return container.getHeight();
   }
}
