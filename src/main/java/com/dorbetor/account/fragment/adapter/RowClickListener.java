package com.dorbetor.account.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorbetor.haloplay.R;

/**
 * Toggles a row's detail section when the row's info area is tapped, exactly as ArrowClickListener
 * does for the arrow. It sets the adapter's selectedPosition to this row, then shows the second
 * section with the up arrow and ipay_color_ffffff, or hides it with the down arrow and
 * ipay_color_f6f6f6. The closing notifyDataSetChanged makes getView collapse every other row.
 */
final class RowClickListener implements View.OnClickListener {
    private BillAdapter adapter;
    private int position;
    private RelativeLayout infoLayout, secondInfoLayout;
    private ImageView arrowView;

    RowClickListener(BillAdapter adapter, int position, RelativeLayout infoLayout, RelativeLayout secondInfoLayout, ImageView arrowView){
        this.adapter = adapter;
        this.position = position;
        this.infoLayout = infoLayout;
        this.secondInfoLayout = secondInfoLayout;
        this.arrowView = arrowView;
    }

    @Override
    public final void onClick(View v) {
        adapter.selectedPosition = position;
        if (secondInfoLayout.getVisibility() == View.GONE) {
            arrowView.setImageResource(R.drawable.ipay_up);
            secondInfoLayout.setVisibility(View.VISIBLE);
            infoLayout.setBackgroundColor(adapter.context.getResources().getColor(R.color.ipay_color_ffffff));
        } else {
            arrowView.setImageResource(R.drawable.ipay_down);
            secondInfoLayout.setVisibility(View.GONE);
            infoLayout.setBackgroundColor(adapter.context.getResources().getColor(R.color.ipay_color_f6f6f6));
        }

        adapter.notifyDataSetChanged();
    }
}
