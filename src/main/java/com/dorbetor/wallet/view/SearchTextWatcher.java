package com.dorbetor.wallet.view;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listen user input,输入时过滤掉非法输入. <br/>
 */
final class SearchTextWatcher implements TextWatcher {
    private IpaySearchView searchView;
    SearchTextWatcher(IpaySearchView searchView) {
        this.searchView = searchView;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String input = searchView.searchEdit.getText().toString();
        // The text must be one or more ASCII letters, digits, CJK ideographs from U+4E00 to
        // U+9FA5, whitespace, '-' or '_'. Empty text does not match, so inputValid is false when
        // the box is empty.
        Pattern p = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5\\s\\-\\_]+$");  
        Matcher m = p.matcher(input);  

        searchView.inputValid = m.matches();

        if (!searchView.inputValid) {// 输入的内容不合法,自动过滤掉非法字符
            if (searchView.searchEdit.getText().length() > 0) {
                // Only the illegal characters are dropped, wherever they are: "ab#c" becomes "abc".
                // setText runs this watcher again on the filtered text, which then matches or is
                // empty.
                searchView.lastValidText = input.replaceAll("[^A-Za-z0-9\\u4e00-\\u9fa5\\s\\-\\_]", "");
                searchView.searchEdit.setText(searchView.lastValidText);
            }
            CharSequence text = searchView.searchEdit.getText();
            // setText puts the cursor at the start, so it is moved back to the end.
            if (text.length() > 0 && text instanceof Spannable) {
                Selection.setSelection((Spannable) text, text.length());
            }

        }


    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
