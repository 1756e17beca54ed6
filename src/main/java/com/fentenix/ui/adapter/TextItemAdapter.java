/*
 * Shows a list of strings, one per row. Each row is inflated from the ipay_ui_text_item layout,
 * which is found by name at runtime. Recycled rows keep their TextView in the view tag, so the
 * lookup runs once per row view.
 */
package com.fentenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class TextItemAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * Holds the view of the row being bound in the current getView call and is overwritten on
     * every call.
     */
    private TextView textView;

    @SuppressWarnings("unused")
    private static final String TAG = TextItemAdapter.class.getSimpleName();

    public TextItemAdapter(Context context, List<String> list) {
        // Resource 0 is passed because getView builds the rows itself.
        super(context, 0, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout and id are resolved by name with getIdentifier, which yields 0 when the
            // name is absent from the app's package.
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(context.getResources().getIdentifier("ipay_ui_text_item", "layout", context.getPackageName()), parent, false);
            textView = (TextView) relativeLayout.findViewById(context.getResources().getIdentifier("textView_item", "id", context.getPackageName()));
            relativeLayout.setTag(textView);
            convertView = relativeLayout;
        } else {
            textView = ((TextView) convertView.getTag());
        }
        textView.setText(getItem(position));
        return convertView;
    }
}
