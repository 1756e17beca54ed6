/*
 * Shows a tabbed list of games for the game type given by the launching intent. onCreate binds the
 * views in initUI and then runs initData, which shows the loading layout, fills the search hint
 * from a stored keyword and asks GameApiClient for tags through a TagLoadCallback. refreshUI
 * builds the tag strip and the pager from the tags array and preselects a tab, and showContent
 * swaps the loading layout back for the pager. onResume and onPause time each visit and report the
 * time as an analytics event value.
 */
package com.dorbetor.wallet.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.MyHorizontalScrollView;
import com.dorbetor.framework.ui.views.TianguaViewPager;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.game.adapter.GameTabPagerAdapter;
import com.dorbetor.wallet.network.GameApiClient;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;
import com.dorbetor.wallet.view.IpaySearchView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AppGameListActivity
  extends IPayBaseActivity
  implements View.OnClickListener
{
  private GameTabPagerAdapter pagerAdapter;
  /**
   * Read in initData from the "gameType" extra, with 2 as the default. onPause reports
   * "H5list_time" when it is 2 and "Applist_time" for any other value.
   */
  int gameType;
  private ImageButton backButton;
  TianguaViewPager viewPager;
  RelativeLayout loadingLayout;
  IpaySearchView searchView;
  MyHorizontalScrollView tagScrollView;
  private EditText searchEdit;
  private String keyword;
  private long resumeTime;
  
  // Hides the loading layout and shows the pager.
  static void showContent(AppGameListActivity activity)
  {
    // This is the reverse of the swap made at the start of initData.
    activity.loadingLayout.setVisibility(View.GONE);
    activity.viewPager.setVisibility(View.VISIBLE);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ipay_activity_game_list);
    initUI();
    initData();
  }
  
  /**
   * Stays null until something assigns it. refreshUI reads tags.length, so it must only run once
   * this holds an array.
   */
  Tag_Schema[] tags = null;
  
  protected void initData()
  {
    this.loadingLayout.setVisibility(View.VISIBLE);
    this.viewPager.setVisibility(View.GONE);
    
    this.gameType = getIntent().getIntExtra("gameType", 2);
    PreferenceStore store = PreferenceStore.getInstance();
    // init gets this activity as context before open selects the ".keywords" store that the next
    // read uses.
    store.init(this);
    store.open(".keywords", null);
    this.keyword = store.getString("keyword_name");
    // With no stored keyword the hint keeps its layout value.
    if (this.keyword != null) {
      this.searchEdit.setHint("大家都在搜" + this.keyword);
    }
    GameApiClient.getTags(0, 0, this.gameType, new TagLoadCallback(this));
  }
  
  private Map<String, String> extras = null;
  
  protected void initUI()
  {
    this.searchView = ((IpaySearchView)findViewById(R.id.ipay_wallet_gamelist_search));
    this.searchEdit = ((EditText)findViewById(R.id.ipay_searchview_edt));
    this.viewPager = ((TianguaViewPager)findViewById(R.id.vp_gamelist));
    this.viewPager.setOffscreenPageLimit(0);
    this.loadingLayout = ((RelativeLayout)findViewById(R.id.mylistview_header_content));
    this.tagScrollView = ((MyHorizontalScrollView)findViewById(R.id.sv_game_tag));
    this.backButton = ((ImageButton)findViewById(R.id.ipay_wallet_backBtn));
    this.backButton.setOnClickListener(this);
    this.searchEdit.setSingleLine(true);
    this.searchView.setOnSearchBtnClick(new SearchButtonClickListener(this));
  }
  
  protected void refreshUI()
  {
    this.viewPager.setPageScrollListener(new TabPageChangeListener(this));
    this.tagScrollView.setTags(this.tags, new NavItemClickListener(this));
    this.pagerAdapter = new GameTabPagerAdapter(getSupportFragmentManager(), this.tags);
    this.viewPager.setAdapter(this.pagerAdapter);
    // Defaults to 0. The loop stops at the first tag whose id matches, and with no match this
    // method selects no tab.
    int tagid = getIntent().getIntExtra("selectedTagId", 0);
    for (int i = 0; i < this.tags.length; i++) {
      if (this.tags[i].getTagid() == tagid)
      {
        this.tagScrollView.selectTab(i);
        break;
      }
    }
  }
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.ipay_wallet_backBtn: 
      finish();
      break;
    }
  }
  
  public void onResume()
  {
    super.onResume();
    this.resumeTime = System.currentTimeMillis();
    MobclickAgent.onResume(this);
  }
  
  public void onPause()
  {
    super.onPause();
    
    String eventId = this.gameType == 2 ? "H5list_time" : "Applist_time";
    // Elapsed milliseconds since onResume, cast to int: pausing 90 seconds after resuming reports
    // 90000.
    MobclickAgent.onEventValue(this, eventId, null, (int)(System.currentTimeMillis() - this.resumeTime));
    
    MobclickAgent.onPause(this);
  }
}
