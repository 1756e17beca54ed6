/*
 * Binds an array of game records into list rows. getView inflates a row, or reuses one, and keeps
 * its child views in a GameViewHolder stored as the view's tag. It then fills in the name, the
 * formatted download count, the type label, the H5 mark and the icon. Each bind attaches a new
 * GameClickListener built from the row's game and the holder's context. On click, the listener
 * copies the game's fields into extras for GameDetailActivity. The adapter keeps the array it is
 * given and indexes it on every call, so the array must be non-null.
 */
package com.dorbetor.wallet.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.activities.GameDetailActivity;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Finds each child view once per inflated row. It also keeps the context that later starts the
 * detail screen. The IDs must exist in the row layout, or the fields end up null.
 */
final class GameViewHolder {
  TextView nameView;
  View root;
  SimpleDraweeView iconView;
  TextView h5MarkView;
  TextView countView;
  Context context;

  public GameViewHolder(View root, Context context) {
    this.root = root;
    nameView = (TextView) root.findViewById(R.id.ipay_game_relative_name);
    iconView = (SimpleDraweeView) root.findViewById(R.id.ipay_game_relative_icon);
    h5MarkView = (TextView) root.findViewById(R.id.ipay_game_relative_H5Mark);
    countView = (TextView) root.findViewById(R.id.ipay_game_relative_dlCount);
    this.context=context;
  }
}

/**
 * Holds the game of one row. setActivity must be called before a click, because onClick uses that
 * activity both to build the intent and to finish itself.
 */
final class GameClickListener implements View.OnClickListener {
  private Game_Schema game = null;
  private Activity activity = null;
  GameClickListener(Game_Schema game) {
    this.game = game;
  }
  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(activity, GameDetailActivity.class);
    intent.putExtra("Game_Name",game.getGname());
    // Game_Hot carries the download count, Game_Download the download URL.
    intent.putExtra("Game_Hot",game.getDlcount());
    intent.putExtra("Game_Size",game.getGsize());
    intent.putExtra("Game_SDescribe",game.getGsdesc());
    intent.putExtra("Game_Id",game.getGid());
    intent.putExtra("Game_Type",game.getGtype());
    intent.putExtra("Game_Download",game.getDlurl());
    activity.startActivity(intent);
    // The list's activity is finished after the detail screen starts, so going back does not
    // return to this list.
    activity.finish();
  }
}

public class GameAdapter extends BaseAdapter {
  private Game_Schema[] games = null;
  public GameAdapter(Game_Schema[] gs) {
    this.games = gs;
  }
  @Override public int getCount() {
    return games.length;
  }

  @Override public Object getItem(int position) {
    return games[position];
  }

  @Override public long getItemId(int position) {
    // The position doubles as the ID, so IDs stay tied to positions and not to particular games.
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    GameViewHolder holder;
    if (convertView == null) {
      // Inflating with a null parent ignores the layout parameters on the XML root until the list
      // adds the row.
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ipay_relative_game_layout, null);
      holder = new GameViewHolder(convertView, parent.getContext());
      convertView.setTag(holder);

    } else {
      // A recycled row already carries the holder that was set as its tag when it was first
      // inflated.
      holder = (GameViewHolder) convertView.getTag();
    }
    Context context = parent.getContext();
    final Game_Schema game = games[position];
    android.util.Log.d(GameAdapter.class.getSimpleName(), game.toString());
    holder.nameView.setText(game.getGname());
    DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
    String val = "" ;
    // A count whose quotient by 10000 is positive is shown in units of 10,000 plus the unit
    // string; smaller counts are printed as they are. The divide rounds half up to 2
    // places, so 125000 gives "12.50".
    if(game.getDlcount()/10000>0) {
      val = decimalFormat.format(BigDecimal.valueOf(game.getDlcount())
          .divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_HALF_UP)) + context.getString(R.string.ipay_wallet_apk_dlCount_unit);
    }else {
      // show format detail download count
      val = val +game.getDlcount();
    }
    // game type 2 is an H5 game, 1 an apk game
    if(2==game.getGtype()) {
      // The label string holds a format placeholder that receives val, the count text built above.
      holder.countView.setText(String.format(context.getString(R.string.ipay_game_detail_hotpoint_h5_label),val));
      holder.h5MarkView.setVisibility(View.VISIBLE);
    }else if (1==game.getGtype()) {
      holder.countView.setText(String.format(context.getString(R.string.ipay_game_detail_hotpoint_label2),val));
    }

    if(!TextUtils.isEmpty(game.getGlogo())) {
      FrescoHelper.loadImage(Uri.parse(game.getGlogo()), holder.iconView);
    }
    // Visibility is set on every bind, so a recycled row that showed an H5 game does not keep the
    // mark for an apk game.
    holder.h5MarkView.setVisibility(2==game.getGtype() ? View.VISIBLE : View.GONE);
    GameClickListener listener = new GameClickListener(game);
    // The cast needs the list's context to be an Activity; any other context throws
    // ClassCastException here.
    listener.setActivity((Activity) holder.context);
    holder.root.setOnClickListener(listener);
    return convertView;
  }
}
