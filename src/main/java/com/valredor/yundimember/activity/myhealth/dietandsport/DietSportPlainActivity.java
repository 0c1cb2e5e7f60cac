package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.widget.TextView;

import com.valredor.yundimember.activity.TitleActivity;

import java.util.TreeSet;

/**
 * A screen the diet and sport lists only open: the title bar with its title, and what it was opened with.
 */
abstract class DietSportPlainActivity extends TitleActivity {

    protected abstract int getTitleRes();

    @Override
    protected void setContentView() throws Exception {
        StringBuilder text = new StringBuilder();
        // Opened with no extras, the page stays empty.
        if (mBundle != null) {
            // Keys go through a TreeSet so the lines keep the same sorted order; Bundle key order
            // is not fixed.
            for (String key : new TreeSet<>(mBundle.keySet())) {
                text.append(key).append(": ").append(mBundle.get(key)).append('\n');
            }
        }
        TextView textView = new TextView(this);
        // 16dp in pixels, e.g. 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setText(text);
        setContentView(textView);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(getTitleRes());
    }
}
