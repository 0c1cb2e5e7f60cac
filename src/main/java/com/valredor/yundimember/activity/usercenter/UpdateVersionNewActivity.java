/*
 * Shows the app's version history fetched through CheckUpdate, one list row per past version. It
 * shares its layout with UpdateVersionActivity. The list stays empty until the history callback
 * delivers at least one entry. onStart sets a white status bar, with the text colour flag set to
 * true, each time the screen becomes visible.
 */
package com.valredor.yundimember.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valredor.sdk.model.AppHistoryModel;
import com.valredor.sdk.model.SCUpdateInfoModel;
import com.valredor.util.StatusBarUtil;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.update.CheckUpdate;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersionNewActivity extends BaseActivity {

    private CheckUpdate mCheckUpdate;

    private HeaderView mHeaderView;

    private ListView mListView;

    private ArrayAdapter<String> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initWidget();
        startInvoke();
    }

    protected void setContentView() {
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_update_version);
        process();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only on creation, so returning from another screen
        // restores the white bar.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setStatusBarTextColor(this, true);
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
        mCheckUpdate = new CheckUpdate(this);
        if (mCheckUpdate != null) {
            mCheckUpdate.getHistoryVersionInfo(new HistoryInfoListener() {
                @Override
                public void callback(SCUpdateInfoModel scUpdateInfoModel) {
                    // A null model, a null list or an empty list leaves the list view as it was,
                    // with no adapter.
                    if (scUpdateInfoModel != null && scUpdateInfoModel.getAppHistoryModelList() != null && scUpdateInfoModel.getAppHistoryModelList().size() > 0) {
                        List<String> list = new ArrayList<>();
                        for (AppHistoryModel info : scUpdateInfoModel.getAppHistoryModelList()) {
                            // For example, version name 2.1 with content "fix" gives "\n版本2.1
                            // 更新内容\n\nfix\n", so each row has blank lines around the text.
                            list.add("\n版本" + info.getVersionNameH() + " 更新内容\n\n" + info.getUpdateContentH() + "\n");
                        }
                        arrayAdapter = null;
                        // A new adapter per callback replaces the old one entirely instead of
                        // changing its data.
                        arrayAdapter = new ArrayAdapter<String>(UpdateVersionNewActivity.this, android.R.layout.simple_list_item_1, list);
                        mListView.setAdapter(arrayAdapter);
                    }
                }
            });
        }
    }

    /**
     * Implemented inline in startInvoke; callback receives the history model, which may be null.
     */
    public interface HistoryInfoListener {
        void callback(SCUpdateInfoModel scUpdateInfoModel);
    }
}
