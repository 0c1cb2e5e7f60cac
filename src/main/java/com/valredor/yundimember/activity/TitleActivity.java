/*
 * The base onCreate reads the extras into mBundle before the hooks run, so subclasses can use it.
 * Any exception from the three hooks is printed and swallowed, which leaves the screen partly
 * built rather than closing it. initWidgetTitle finds the bar by its back button id; when that is
 * absent, it wraps the current content under a freshly inflated bar. onClick handles only the back
 * button, so subclasses override it and call super.
 */
package com.valredor.yundimember.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.yundimember.R;

/**
 * A screen with the app's title bar (back, title, menu). onCreate runs the hooks in this order:
 * setContentView(), initWidgetTitle(), setChangeTitleText(). A layout that does not include
 * {@code @layout/title_bar} gets the bar added on top.
 */
public abstract class TitleActivity extends BaseActivity implements View.OnClickListener {

    protected Bundle mBundle;
    protected View mTopBackBtn;
    protected TextView mTopTitleTextView;
    protected Button mTopMenuBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no extras, so subclasses must check it.
        mBundle = getIntent().getExtras();
        try {
            setContentView();
            initWidgetTitle();
            setChangeTitleText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void setContentView() throws Exception;

    protected abstract void setChangeTitleText() throws Exception;

    protected void initWidgetTitle() {
        // With no content view set yet, as in GlucoseReportActivity, the loop below moves nothing
        // and the page holds just the bar.
        if (findViewById(R.id.btn_activity_title_layout_back) == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater.from(this).inflate(R.layout.title_bar, page, true);
            // Each old child moves under the bar with height 0 and weight 1, so it fills the space
            // below the bar.
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                page.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(page);
        }
        mTopBackBtn = findViewById(R.id.btn_activity_title_layout_back);
        mTopTitleTextView = (TextView) findViewById(R.id.tv_activity_title_layout_title);
        mTopMenuBtn = (Button) findViewById(R.id.btn_activity_title_layout_menu);
        // Both ids must exist in the bar; a missing one throws here, and onCreate's catch then
        // skips setChangeTitleText.
        mTopBackBtn.setOnClickListener(this);
        mTopMenuBtn.setOnClickListener(this);
    }

    /**
     * 1: title only; 2 and 4: back, title and the menu button (it shows once it has a text).
     */
    protected void displayTitleLayout(int mode) {
        // Only mode 1 hides the buttons; 2, 4 or any other value makes both visible, whether or
        // not the menu button has text.
        mTopBackBtn.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        mTopMenuBtn.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
    }

    protected void hiddenKeyboart() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the menu button, or on views a subclass registers, fall through to the
        // subclass's override.
        if (v == mTopBackBtn) {
            hiddenKeyboart();
            onBackPressed();
        }
    }
}
