/*
 * Search box view that inflates a layout with an edit field and a button, shows a saved keyword
 * from a preference store as the hint, and runs paged game searches through GameApiClient. Button
 * clicks go through SearchClickListener to doSearch, and touches go through SearchTouchListener,
 * which swaps the box background. While typing, SearchTextWatcher strips disallowed characters.
 * These helpers reach into the package-private fields searchEdit, searchLayout, inputValid and
 * lastValidText. doSearch stores the truncated keyword in pendingKeyword, which searchMore reuses
 * for later pages, so searchMore should follow a doSearch.
 */
package com.dorbetor.wallet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.network.GameApiClient;
import com.dorbetor.wallet.network.ResultCallback;

/**
 * Function: 搜索组件，使用比较复杂的布局，xml无法实现，需要写代码<br/>
 */
public class IpaySearchView extends LinearLayout {
    /** 搜索手动输入，或者提示文字中引号内的游戏名称 */
    private String keyword;
    /** 提示文字按引号拆分的结果 */
    private String[] hintParts;
    /** 监听搜索结果 */
    private ResultCallback searchCallback;
    /** 实际提交搜索的关键字，最多20个字符 */
    private String pendingKeyword;
    /**
     * Kept for resolving string resources and showing toasts.
     */
    private Context context;
    private RelativeLayout searchButton;
    /** 校验输入内容是否有效 */
    boolean inputValid;
    /**
     * Filtered text that SearchTextWatcher writes back into the field.
     */
    String lastValidText;
    EditText searchEdit;
    RelativeLayout searchLayout;
    /**
     * 搜索框
     */
    @SuppressLint("NewApi")
    public IpaySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with no parent, so nothing shows until addView attaches it below.
        View layout = View.inflate(context, R.layout.ipay_searchview, null);
        searchLayout = (RelativeLayout) layout.findViewById(R.id.ipay_wallet_searchview_relativelayout);
        searchEdit = (EditText) layout.findViewById(R.id.ipay_searchview_edt);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchButton = (RelativeLayout) layout.findViewById(R.id.ipay_searchview_button);
        searchButton.setOnClickListener(new SearchClickListener(this));
        searchButton.setOnTouchListener(new SearchTouchListener(this));
        addView(layout);// 必须添加，不然无法显示
        PreferenceStore store = PreferenceStore.getInstance();
        store.init(context);
        // The keyword saved under keyword_name in the .keywords store becomes the hint; setHint
        // turns a null value into an empty hint.
        store.open(".keywords", null);
        setHint(store.getString("keyword_name"));
    }
    /**
     * 获取搜索关键字，没有输入时取提示文字中的游戏名称. <br/>
     * @return
     */
    public String getKeyword() {
        // 如果有输入，按照输入搜索，如果没有输入，就使用第一个游戏名称搜索
        keyword = searchEdit.getEditableText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            // Splitting on double quotes puts the first quoted text at index 1; e.g. a hint Search
            // "Chess" gives [Search , Chess] and the keyword Chess, while a hint without quotes
            // gives one part and an empty keyword.
            hintParts = searchEdit.getHint().toString().split("\"");
            keyword = hintParts != null && hintParts.length > 1 ? hintParts[1] : "";
        }
        return keyword;
    }
    /**
     * 获取用户输入的文字，如果没有输入，返回空字符串. <br/>
     * @return
     */
    public String getText() {
        return searchEdit.getText().toString();
    }
    /**
     * 设置默认的搜索文字. <br/>
     * @param hint
     */
    public void setHint(String hint) {
        if (hint != null) {
            // The hint resource is a format string that takes the keyword as its argument.
            searchEdit.setHint(String.format(context.getString(R.string.ipay_wallet_search_default), hint));
        } else {
            searchEdit.setHint("");
        }
    }
    /**
     * 设置搜索框内容. <br/>
     * @param text
     */
    public void setText(String text) {
    	searchEdit.setText(text);
    }
    /**
     * 执行搜索，没有关键字时提示用户
     */
    public final void doSearch() {
        String keyword = getKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            // Writes the keyword back into the field, so a keyword taken from the hint becomes
            // visible text.
            searchEdit.setText(keyword);
            User_Schema user = SessionManager.getInstance().getCurrentUser();
            // Without a logged-in user the search is sent with id 0.
            int userId = user == null ? 0 : user.get_id();
            // Only the first 20 characters are sent; e.g. a 25-character keyword is cut to its
            // first 20, while the field keeps all 25.
            if (keyword.length() > 20) {
                pendingKeyword = keyword.substring(0, 20);
            } else {
                pendingKeyword = keyword;
            }
            CharSequence charSequence = searchEdit.getText();
            // setText leaves the cursor at the start, so it is moved to the end of the new text.
            if (charSequence.length() > 0 && charSequence instanceof Spannable) {
                Selection.setSelection((Spannable) charSequence, charSequence.length());
            }
            // 每一页显示的详情条目
            int page_size = 15;
            // 默认起始页
            int start_page = 0;
            // 执行搜索，结果回调给searchCallback
            GameApiClient.search(pendingKeyword, userId, start_page,
                    page_size,
                    searchCallback);
        } else {
            Toast.makeText(this.context, R.string.ipay_game_search_result, Toast.LENGTH_SHORT).show();
            // Clears input that trimmed to nothing, such as only spaces.
            searchEdit.setText("");
        }
    }
    /**
     * 重新执行搜索
     */
    public final void reset() {
        // Runs doSearch again on the current field text, starting from the first page.
        doSearch();
    }
    /**
     * 加载下一页搜索结果，从第start条开始，结果回调给callback
     */
    public final void searchMore(int start, ResultCallback callback) {
        User_Schema user = SessionManager.getInstance().getCurrentUser();
        // Reuses pendingKeyword from the last doSearch and the same page size of 15; before any
        // doSearch, pendingKeyword is still null.
        GameApiClient.search(pendingKeyword, user == null ? 0 : user.get_id(), start, 15, callback);
    }
    public void setSearchCallback(ResultCallback searchCallback) {
        // Only doSearch uses this callback; searchMore takes its own.
        this.searchCallback = searchCallback;
    }
    /**
     * 设置搜索按钮点击事件
     */
    public void setOnSearchBtnClick(OnClickListener onclick) {
        // Replaces the SearchClickListener set in the constructor, so the button no longer calls
        // doSearch unless the new listener does.
        searchButton.setOnClickListener(onclick);
    }
}
