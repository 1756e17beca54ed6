/*
 * Screen that shows an asset file as HTML-formatted text under a title bar. The intent supplies
 * the asset name under "fileName" and the title under "title". onCreate runs initUI, initData and
 * refreshUI in that order, because refreshUI needs both the views and the loaded text. The title
 * bar's back button finishes the activity.
 */
package com.dorbetor.framework.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;

public class ReadOnlyTextActivity extends IPayBaseActivity implements
		OnClickListener {

	private TitleBarHolder titleBar;
	private TextView textView;
	private String fileContent;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipay_readonly_activity);

		initUI();
		initData();
		refreshUI();
	}

	@Override
	protected void initUI() {
		textView = (TextView) findViewById(R.id.ipay_readonly_activty_text);

		View titleBarView = findViewById(R.id.fentenix_ui_title_bar);
		titleBar = new TitleBarHolder(titleBarView);
		titleBar.setBackClickListener(this);
	}

	@Override
	protected void initData() {
		String fileName = getIntent().getStringExtra("fileName");
		fileContent = readAsset(fileName);
		title = getIntent().getStringExtra("title");
	}

	/** The text of the asset fileName (UTF-8), or "" when it can't be read. */
	private String readAsset(String fileName) {
		try (java.io.InputStream in = getAssets().open(fileName)) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies up to 4096 bytes per pass until read returns -1 at the end of the stream. A
			// 300-byte asset is copied in a single pass.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void refreshUI() {
		textView.setText(Html.fromHtml(fileContent));
		titleBar.setTitle(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_layout_back:
			finish();
			break;
		default:
			break;
		}
	}
}
