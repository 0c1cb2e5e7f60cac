/*
 * Shows a fixed list of update notes from the updateInfo string array under a version-update
 * header, and starts update checks as soon as the screen opens. onCreate sets the layout, finds
 * the list and header, then wires the back button, the checks and the list adapter. The order
 * matters because startInvoke uses the views that initWidget found.
 */
package com.valredor.yundimember.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valredor.util.StatusBarUtil;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.update.CheckUpdate;

import java.util.List;

public class UpdateVersionActivity extends BaseActivity {

    private CheckUpdate mCheckUpdate;

    private HeaderView mHeaderView;

    private ListView mListView;

    private ArrayAdapter<String> arrayAdapter;

    private List<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This no-argument overload is the class's own; it sets the layout and then calls
        // process() from BaseActivity.
        setContentView();
        initWidget();
        startInvoke();
    }

    protected void setContentView() {
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_update_version);
        process();
    }

    protected void initWidget() {
        mListView = (ListView) findViewById(R.id.hv_activity_update_version_lv);
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_update_version);
    }

    protected void startInvoke() {
        mHeaderView.setMidText("版本更新");
        mHeaderView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both checks run, one after the other, every time the screen is created and before the
        // list is filled.
        mCheckUpdate = new CheckUpdate(this);
        if (mCheckUpdate != null) {
            mCheckUpdate.autoCheckUpdate(false);
        }
        if (mCheckUpdate != null) {
            mCheckUpdate.clickCheckUpdate();
        }

        // The entries come from resources, so the list is the same whatever the checks find.
        String[] arrayStr = getResources().getStringArray(R.array.updateInfo);

        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                arrayStr);
        mListView.setAdapter(arrayAdapter);
    }
}
