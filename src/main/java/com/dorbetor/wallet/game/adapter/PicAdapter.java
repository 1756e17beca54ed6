/*
 * Shows an array of picture records in a RecyclerView. onCreateViewHolder inflates a cell into a
 * PicViewHolder and keeps the parent's context with it. onBindViewHolder loads each picture's URL
 * into that cell with Fresco and attaches a PicClickListener. A tap starts ImageViewerActivity
 * from the kept context, passing the URL as the "pic_path" extra.
 */
package com.dorbetor.wallet.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.activities.ImageViewerActivity;
import com.dorbetor.wallet.network.pojos.schemas.Pic_Schema;

final class PicViewHolder extends RecyclerView.ViewHolder {
  SimpleDraweeView picView;
  Context context;

  public PicViewHolder(View root, Context context) {
    super(root);
    picView = (SimpleDraweeView) root.findViewById(R.id.ipay_game_pic_view);
    // Fresco's aspect ratio is width over height, so a cell 300 pixels wide is drawn 400 pixels
    // tall.
    picView.setAspectRatio(0.75f);
    this.context=context;
  }
}

final class PicClickListener implements View.OnClickListener {
  private Pic_Schema pic;
  private Context context;

  PicClickListener(Pic_Schema pic) {
    this.pic = pic;
  }

  /**
   * Must be called before any click, since onClick uses this context to build and start the
   * intent.
   */
  public void setContext(Context context) {
    this.context = context;
  }

  @Override public void onClick(View v) {

    Intent intent = new Intent(context, ImageViewerActivity.class);
    intent.putExtra("pic_path", pic.getPicurl());
    context.startActivity(intent);
  }
}

public final class PicAdapter extends RecyclerView.Adapter {
  private Pic_Schema[] pics=null;
  public PicAdapter(Pic_Schema[] pics) {
    // Set up the data source
    this.pics=pics;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // inflates the cell layout from xml when needed
    View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ipay_game_pic_layout, viewGroup, false);
    return new PicViewHolder(root, viewGroup.getContext());
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    Uri coverUrl = Uri.parse(pics[position].getPicurl());
    SimpleDraweeView targetView = ((PicViewHolder) viewHolder).picView;
    // A new listener is made on every bind, because a recycled holder moves to another position
    // and must open the picture it now shows.
    PicClickListener listener = new PicClickListener(pics[position]);
    listener.setContext(((PicViewHolder) viewHolder).context);
    ((PicViewHolder) viewHolder).picView.setOnClickListener(listener);
    FrescoHelper.loadImage(coverUrl, targetView);
  }

  @Override public int getItemCount() {
    // The cell count is the array length; the array passed to the constructor must be non-null.
    return pics.length;
  }
}
