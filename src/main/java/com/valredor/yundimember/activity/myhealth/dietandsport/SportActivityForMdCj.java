/*
 * Shows a paged list of sport topics under a header that holds today's step count, plus the likes
 * and comments on today's step topic. onCreate wires the views, then initWidget binds the step
 * service and loads page 1, and startInvoke attaches the listeners. Each server reply changes the
 * in-memory models and views directly rather than reloading, except after a delete or a result
 * from a detail screen. Comment and like taps store the target row's position, its views and the
 * isHeaderComment flag in fields, which the send button and keyboard callbacks read later. A
 * broadcast receiver patches counts on a matching topic or reloads page 1.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCommentModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeItemModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicMdCjModel;
import com.valredor.sdk.model.dietandsport.SCForumUserInfoModel;
import com.valredor.sdk.model.dietandsport.SCLikeDietOrSportModel;
import com.valredor.sdk.model.dietandsport.SCReplyDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.SoftKeyBoardListener;
import com.valredor.util.SyncStepUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietAndSportCommentMdCjAdapter;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.SportAdapterForMdCj;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.MyRecyclerView;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.SportStepJsonUtils;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SportActivityForMdCj extends BaseActivity {
    private final static String TAG = SportActivityForMdCj.class.getSimpleName();

    /**
     * Message code for the handler loop that polls the step service; onDestroy removes pending
     * messages with this code to stop the loop.
     */
    private final static int REFRESH_STEP_WHAT = 0;

    /**
     * One request code is shared by the detail, step-detail and history screens, so any of them
     * returning RESULT_OK reloads page 1.
     */
    private final int REQUEST_CODE_ITEM_DETAIL = 1;

    private Context mContext;
    private HeaderView headerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecyclerView mRecyclerView;
    private SportAdapterForMdCj mSportAdapter;
    private RelativeLayout mEmptyRl;
    private ImageView mFloatingAddIv;
    private LinearLayout mTodayStepLl;
    private TextView mStepCountTv;
    private TextView mStepCalorieTv;
    private LinearLayout mStepChartLl;
    private LinearLayout mStepHistoryLl;
    private LinearLayout mHeaderCommentLl;
    private LinearLayout mStepCommentLl;
    private LinearLayout mStepZanLl;
    private TextView mStepCommentTv;
    private View splitLine;
    private ImageView mStepZanIv;
    private TextView mStepZanTv;
    private TextView mZanNameListTv;
    private RecyclerView mHeaderRecyclerView;
    private DietAndSportCommentMdCjAdapter dietAndSportCommentMdCjAdapter;
    private SCUserModel mScUserModel;

    /**
     * Last keyboard height reported by SoftKeyBoardListener; used only to work out the scroll
     * offset that keeps the commented row above the input bar.
     */
    private int keyBoardHeight;
    private EditText editText;
    private Button sendBtn;
    private LinearLayout sendLl;
    /**
     * Index into mForumTopicList of the row being commented on, or 0 for the header topic; the
     * list scrolls to position + 1 because the header view occupies adapter position 0.
     */
    private int position;
    /**
     * Height of the tapped comment view, taken when the comment bar opens and subtracted in the
     * keyboard scroll offset.
     */
    private int viewHeight;

    /**
     * 1-based page cursor: pull-to-refresh resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int mPage = 1;
    private int mCount = 10;
    /**
     * Total page count, read from the first topic of a refreshed page 1; load-more stops once
     * mPage would go past it.
     */
    private int mAllPage = 1;
    /**
     * Category sent with every list request and compared with the category extra in refresh
     * broadcasts; it is also passed to the detail screens.
     */
    private String mType = "0";

    /**
     * Ordinary topics shown as list rows; today's step topic is never added here and lives in
     * mTodayStepTopicModel instead.
     */
    private List<SCDietOrSportTopicMdCjModel> mForumTopicList = new ArrayList<>();
    private RefreshTopicsReceiver mRefreshTopicsReceiver = new RefreshTopicsReceiver();

    private int mStepSum;
    private ISportStepInterface iSportStepInterface;
    private ServiceConnection mServiceConnection;
    private boolean mIsTodayStep;
    /**
     * Topic whose steps and today flags are both "1"; it feeds the header views and receives
     * header likes and comments, and stays null until a page containing it arrives.
     */
    private SCDietOrSportTopicMdCjModel mTodayStepTopicModel;
    private LinearLayout commentLl;
    private RecyclerView commentDetail;
    private View commentline;
    /**
     * Row topic chosen by the last row comment tap; replyTopic updates its post list and count
     * after a successful reply.
     */
    SCDietOrSportTopicMdCjModel mTopicModel;
    /**
     * Comments shown in the header's own list; after a load it is replaced with the step topic's
     * post list, and new header comments are put at index 0.
     */
    private List<SCDietOrSportCommentModel> mHeaderForumPostList = new ArrayList<>();

    /**
     * Scrolls the target row to the top edge when the list view's size changes: offset 0 at the
     * raw position for the header, and position + 1 for a row so the header view is skipped.
     */
    private MyRecyclerView.OnSizeChangedListener onSizeChangedListener = new MyRecyclerView.OnSizeChangedListener() {
        @Override
        public void onSizeChanged() {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (isHeaderComment){
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }else {
                linearLayoutManager.scrollToPositionWithOffset(position + 1, 0);
            }
            //Return to the position you need to reset here
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
    };

    /**
     * True when the pending comment targets today's step topic in the header, false for a list
     * row; it picks the tid in the send handler and the branch that updates views in replyTopic.
     */
    boolean isHeaderComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_md_cj);
        mContext = SportActivityForMdCj.this;
        headerView = (HeaderView) findViewById(R.id.header);
        mEmptyRl = (RelativeLayout) findViewById(R.id.rl_activity_sport_empty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activity_sport);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.rv_activity_sport);
        mFloatingAddIv = (ImageView) findViewById(R.id.iv_activity_sport_add);
        editText = (EditText) findViewById(R.id.comment_item_et);
        sendBtn = (Button) findViewById(R.id.comment_item_send_btn);
        sendLl = (LinearLayout) findViewById(R.id.comment_item_edit_ll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Listens for topic-refresh broadcasts from other screens and from deleteTopic; onDestroy
        // unregisters it through the same context.
        mContext.registerReceiver(mRefreshTopicsReceiver, new IntentFilter("BROADCAST_FORUM_REFRESH_TOPICS"));
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyBoardHeight = height;
                Rect outRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (isHeaderComment){
                    linearLayoutManager.scrollToPositionWithOffset(position, getWindow().getDecorView().getMeasuredHeight() - headerView.getMeasuredHeight() - viewHeight - keyBoardHeight - sendLl.getMeasuredHeight());
                }else {
                    linearLayoutManager.scrollToPositionWithOffset(position + 1, getWindow().getDecorView().getMeasuredHeight() - headerView.getMeasuredHeight() - viewHeight - keyBoardHeight - sendLl.getMeasuredHeight() - outRect.top);
                }
                mRecyclerView.setLayoutManager(linearLayoutManager);
            }

            @Override
            public void keyBoardHide(int height) {
                keyBoardHeight = height;
                Rect outRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (isHeaderComment){
                    linearLayoutManager.scrollToPositionWithOffset(position, getWindow().getDecorView().getMeasuredHeight() - headerView.getMeasuredHeight() - viewHeight - keyBoardHeight - sendLl.getMeasuredHeight() - outRect.top);
                }else {
                    linearLayoutManager.scrollToPositionWithOffset(position + 1, getWindow().getDecorView().getMeasuredHeight() - headerView.getMeasuredHeight() - viewHeight - keyBoardHeight - sendLl.getMeasuredHeight() - outRect.top);
                }
                mRecyclerView.setLayoutManager(linearLayoutManager);
            }
        });
        // initWidget must run before startInvoke, because startInvoke attaches listeners to the
        // adapter and header views that initWidget creates.
        initWidget();
        startInvoke();
    }

    @Override
    public void onBackPressed() {
        if (sendLl.getVisibility() == View.VISIBLE) {
            sendLl.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void initWidget() {
        // The user model has to be loaded before any request, since every list, like, reply and
        // delete call sends its user id.
        mScUserModel = Utils.getUserInfo(mContext);

        if (Utils.isEmpty(mType)) {
            return;
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
        mSportAdapter = new SportAdapterForMdCj(mContext, mForumTopicList);
        mRecyclerView.setAdapter(mSportAdapter);
        // A second layout manager replaces the one set in onCreate; the keyboard and size
        // listeners read whichever manager is current.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));


        // The content view is passed as parent only so the header's layout params get resolved;
        // attachToRoot is false because the adapter inserts the header itself.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_sport_list_header_md_cj, (ViewGroup) findViewById(android.R.id.content), false);

        mTodayStepLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_today_step);
        mStepCountTv = (TextView) headerView.findViewById(R.id.tv_view_sport_list_header_today_step_count);
        mStepCalorieTv = (TextView) headerView.findViewById(R.id.tv_view_sport_list_header_today_calorie);
        mStepChartLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_chart);
        mStepHistoryLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_history);

        mHeaderCommentLl = (LinearLayout) headerView.findViewById(R.id.rv_activity_sport_item_header_comment_ll);
        mStepCommentLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_comment);
        mStepCommentTv = (TextView) headerView.findViewById(R.id.tv_view_sport_list_header_step_comment);
        splitLine = headerView.findViewById(R.id.rv_activity_sport_header_comment_view);
        mStepZanLl = (LinearLayout) headerView.findViewById(R.id.ll_view_sport_list_header_step_zan);
        mStepZanIv = (ImageView) headerView.findViewById(R.id.iv_view_sport_list_header_step_zan);
        mStepZanTv = (TextView) headerView.findViewById(R.id.tv_view_sport_list_header_step_zan);
        mZanNameListTv = (TextView) headerView.findViewById(R.id.rv_activity_sport_item_header_zan_detail);
        mHeaderRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_activity_sport_header_comment_rv);
        // The header adapter starts with the empty list; it is rebuilt with real comments once the
        // step topic arrives.
        dietAndSportCommentMdCjAdapter = new DietAndSportCommentMdCjAdapter(mContext, mHeaderForumPostList);
        mHeaderRecyclerView.setAdapter(dietAndSportCommentMdCjAdapter);
        mHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // From here on the header takes adapter position 0 and topic rows are shifted down by one,
        // which is why the scroll code uses position + 1 for rows.
        mSportAdapter.addHeaderView(headerView);
        // Binds the step service, whose callback starts polling, then asks for page 1 as a refresh
        // so the list and the header topic are filled.
        initStepCounterService();
        getForumTopicList(false);

    }

    private void startInvoke() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLl.setVisibility(View.GONE);
                if (isHeaderComment){
                    replyTopic(mTodayStepTopicModel.getTid());
                }else {
                    replyTopic(mForumTopicList.get(position).getTid());

                }
            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(editText.getText())) {
                    sendBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_gray_pressed_shape));
                    sendBtn.setClickable(false);
                } else {
                    sendBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_green_selector_md));
                    sendBtn.setClickable(true);
                }
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                // Caps input at 2000 characters by deleting the overflow just before the cursor.
                // Example: pasting with the cursor ending at 2003 in 2003 characters deletes from
                // 2000 to 2003, then restores the cursor.
                if (temp.length() > 2000) {
                    Toast.makeText(SportActivityForMdCj.this,
                            getResources().getString(R.string.input_content_exceed),
                            Toast.LENGTH_SHORT).show();
                    s.delete(editStart - (temp.length() - 2000), editEnd);
                    int tempSelection = editStart;
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getForumTopicList(false);
            }
        });
        mSportAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage++;
                if (mPage > mAllPage) {
                    mPage--;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "无更多帖子", Toast.LENGTH_SHORT).show();
                            mSportAdapter.loadMoreEnd();
                        }
                    }, 1000);
                } else {
                    getForumTopicList(true);
                }
            }
        }, mRecyclerView);
        mSportAdapter.setOnItemClickListener(new SportAdapterForMdCj.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opened for a result so that a RESULT_OK return reloads page 1 through
                // onActivityResult.
                startActivityForResult(new Intent(mContext, DietOrSportDetailActivity.class)
                                .putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid())
                                .putExtra("EXTRA_DIET_OR_SPORT_TYPE", mType), REQUEST_CODE_ITEM_DETAIL
                );
            }

            @Override
            public void onItemStepClick(int position) {
                // Step-type rows open the step detail with the today flag false; the header uses
                // the same screen with it set to true.
                startActivityForResult(new Intent(mContext, StepCounterDetailActivity.class)
                                .putExtra("EXTRA_FORUM_TID", mForumTopicList.get(position).getTid())
                                .putExtra("EXTRA_DIET_OR_SPORT_TYPE", mType)
                                .putExtra("EXTRA_IS_TODAY_STEP", false), REQUEST_CODE_ITEM_DETAIL
                );
            }

            @Override
            public void onItemDeleteClick(int position) {
                showDeleteAlertDialog(position);
            }

            @Override
            public void onItemCommentClick(View v, int position , LinearLayout zanLl, RecyclerView zanDetail, View line) {
                mTopicModel = mForumTopicList.get(position);
                commentDetail = zanDetail;
                commentLl = zanLl;
                commentline = line;

                sendLl.setVisibility(View.VISIBLE);
                mIsTodayStep = false;
                isHeaderComment = false;
                SportActivityForMdCj.this.position = position;

                // The tapped view's height is saved before the keyboard opens; the keyboard
                // callback then uses it to place this row above the input bar.
                viewHeight = v.getHeight();
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText,0);
            }

            @Override
            public void onItemZanClick(int position, LinearLayout zanLl, TextView zanTv, ImageView zanIv, TextView zanDetail, View line) {
                SCDietOrSportTopicMdCjModel topicModel = mForumTopicList.get(position);
                ((View) zanTv.getParent()).setClickable(false);
                // An islike value of "0" means not yet liked, so the tap sends a like; any other
                // value sends an unlike.
                if (topicModel.getIslike().equals("0")) {
                    likeTopic(topicModel, true, zanLl, zanTv, zanIv, zanDetail , line);
                } else {
                    likeTopic(topicModel, false, zanLl, zanTv, zanIv, zanDetail , line);
                }
            }

            @Override
            public void onItemShareClick(int position) {
                SCDietOrSportTopicMdCjModel topicModel = mForumTopicList.get(position);
                if (topicModel != null) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    // Title and description each fall back to the generic sport title string when
                    // the topic's own value is empty, and an image URL is set only when a
                    // thumbnail exists.
                    shareBottomDialog.setShareTitle(!Utils.isEmpty(topicModel.getTitle()) ? topicModel.getTitle() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    shareBottomDialog.setShareDes(!Utils.isEmpty(topicModel.getBrief()) ? topicModel.getBrief() : mContext.getResources().getString(R.string.diet_or_sport_title));
                    if (topicModel.getThumbnailImage().size() > 0) {
                        shareBottomDialog.setShareImageUrl(topicModel.getThumbnailImage().get(0));
                    }
                    shareBottomDialog.setShareUrl(topicModel.getJumpUrl());
                    shareBottomDialog.showDialog(getSupportFragmentManager());
                }
            }

        });

        //点击列表头计步器
        mTodayStepLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a page containing today's step topic has loaded.
                if (mTodayStepTopicModel != null) {
                    startActivityForResult(new Intent(mContext, StepCounterDetailActivity.class)
                                    .putExtra("EXTRA_FORUM_TID", mTodayStepTopicModel.getTid())
                                    .putExtra("EXTRA_IS_TODAY_STEP", true), REQUEST_CODE_ITEM_DETAIL
                    );
                }
            }
        });
        //计步器图表
        mStepChartLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, StepCounterChartActivity.class));
            }
        });
        //计步器历史记录
        mStepHistoryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(mContext, StepCounterHistoryActivity.class), REQUEST_CODE_ITEM_DETAIL);
            }
        });
        //计步器评论
        mStepCommentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTodayStepTopicModel != null) {
                    // Position 0 together with isHeaderComment makes the keyboard scroll target
                    // the header view itself.
                    sendLl.setVisibility(View.VISIBLE);
                    mIsTodayStep = true;
                    position = 0;
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText,0);
                }
                // Set even when no step topic exists yet, so the send button still takes the
                // header branch.
                isHeaderComment = true;
            }
        });
        //计步器点赞
        mStepZanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTodayStepTopicModel != null) {
                    // Header likes use the header views plus splitLine, so the like result updates
                    // the header in the same way a row's own views are updated for a row.
                    if (mTodayStepTopicModel.getIslike().equals("0")) {
                        likeTopic(mTodayStepTopicModel, true, mHeaderCommentLl, mStepZanTv, mStepZanIv, mZanNameListTv, splitLine);
                    } else {
                        likeTopic(mTodayStepTopicModel, false, mHeaderCommentLl, mStepZanTv, mStepZanIv, mZanNameListTv, splitLine);
                    }
                }
            }
        });
        //发布帖子
        mFloatingAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, NewSportActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ITEM_DETAIL:
                // Only RESULT_OK reloads page 1; the case then falls into default, which just
                // breaks.
                if (resultCode == RESULT_OK) {
                    mPage = 1;
                    getForumTopicList(false);
                }
            default:
                break;
        }
    }

    private void replyTopic(final String tid) {
        // Rejects, with a toast, empty text, text shorter than 5 characters (for example "good")
        // and text containing emoji; only text that passes these checks shows the progress dialog
        // and is sent.
        final String content = editText.getText().toString();
        if (Utils.isEmpty(content)) {
            Toast.makeText(this, getResources().getString(R.string.please_input_comment_content), Toast.LENGTH_SHORT).show();
            return;
        } else if (content.length() < 5) {
            Toast.makeText(this, getResources().getString(R.string.comment_content_must_more_than), Toast.LENGTH_SHORT).show();
            return;
        } else if (Utils.containsEmoji(content)) {
            Toast.makeText(this, getResources().getString(R.string.input_content_only_text), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        SCReplyDietOrSportModel scReplyDietOrSportModel = new SCReplyDietOrSportModel();
        // The request carries the user id, the topic tid and the raw text; the server reply
        // content is not read, only its type.
        scReplyDietOrSportModel.setUid(mScUserModel.getUserId());
        scReplyDietOrSportModel.setTid(tid);
        scReplyDietOrSportModel.setContent(content);
        ValredorAPIImpl.getInstance(SportActivityForMdCj.this)
                .replyDietOrSport(scReplyDietOrSportModel, new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        // Only an ArrayList result counts as success here; any other result type
                        // leaves the screen and the progress dialog unchanged.
                        if (t != null && t.getClass().equals(new ArrayList<>().getClass())) {
                            if (t != null && t.getClass().equals(new ArrayList<>().getClass())) {
                                dismissProgressDialog();
                                editText.clearFocus();
                                editText.setText("");
                                Toast.makeText(SportActivityForMdCj.this, getResources().getString(R.string.submit_comment_success), Toast.LENGTH_SHORT).show();
                                // Builds a local comment from the sent text and the user's names,
                                // so it can be shown at the top without fetching the list again.
                                SCDietOrSportCommentModel commentModel = new SCDietOrSportCommentModel();
                                commentModel.setContent(content);
                                SCForumUserInfoModel scForumUserInfoModel = new SCForumUserInfoModel();
                                scForumUserInfoModel.setName(mScUserModel.getName());
                                scForumUserInfoModel.setNickName(mScUserModel.getNickName());
                                commentModel.setUserInfo(scForumUserInfoModel);
                                // The header branch puts the comment into the header list, adds 1
                                // to the step topic's post count and rebuilds the header adapter.
                                if (isHeaderComment){
                                    mHeaderForumPostList.add(0 ,commentModel);
                                    mTodayStepTopicModel.setPostNum(mTodayStepTopicModel.getPostNum() + 1);
                                    mTodayStepTopicModel.setPostList(mHeaderForumPostList);
                                    if (mHeaderForumPostList.size() > 0) {
                                        mHeaderRecyclerView.setVisibility(View.VISIBLE);
                                        dietAndSportCommentMdCjAdapter = new DietAndSportCommentMdCjAdapter(mContext, mHeaderForumPostList);
                                        mHeaderRecyclerView.setAdapter(dietAndSportCommentMdCjAdapter);
                                        mHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                    } else {
                                        mHeaderRecyclerView.setVisibility(View.GONE);
                                    }
                                    // The divider shows only when there are both comments and
                                    // likes, and the whole block hides only when both are empty;
                                    // for example, 1 comment and 0 likes shows the block without
                                    // the divider.
                                    if (mHeaderForumPostList.size() > 0 && mTodayStepTopicModel.getLikeList().size() > 0 ) {
                                        splitLine.setVisibility(View.VISIBLE);
                                    }else {
                                        splitLine.setVisibility(View.GONE);
                                    }
                                    if (mHeaderForumPostList.size() == 0 && mTodayStepTopicModel.getLikeList().size() == 0) {
                                        mHeaderCommentLl.setVisibility(View.GONE);
                                    }else {
                                        mHeaderCommentLl.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    // Row branch: the new comment goes at index 0 of the topic's
                                    // post list and the row's captured views are updated directly,
                                    // without notifying mSportAdapter.
                                    mTopicModel.getPostList().add(0 ,commentModel);
                                    mTopicModel.setPostNum(mTopicModel.getPostNum() + 1);
                                    if (mTopicModel.getPostList().size() > 0) {
                                        commentDetail.setVisibility(View.VISIBLE);
                                        DietAndSportCommentMdCjAdapter dietAndSportCommentMdCjAdapter = new DietAndSportCommentMdCjAdapter(mContext, mTopicModel.getPostList());
                                        commentDetail.setAdapter(dietAndSportCommentMdCjAdapter);
                                        commentDetail.setLayoutManager(new LinearLayoutManager(mContext));
                                    } else {
                                        commentDetail.setVisibility(View.GONE);
                                    }
                                    if (mTopicModel.getPostList().size() > 0 && mTopicModel.getLikeList().size() > 0 ) {
                                        commentline.setVisibility(View.VISIBLE);
                                    }else {
                                        commentline.setVisibility(View.GONE);
                                    }
                                    if (mTopicModel.getPostList().size() == 0 && mTopicModel.getLikeList().size() == 0) {
                                        commentLl.setVisibility(View.GONE);
                                    }else {
                                        commentLl.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Fetches page mPage with mCount topics of category mType for the user. A refresh clears the
     * list and sets the empty view and the page count; a load-more only appends.
     */
    private void getForumTopicList(final boolean isLoadMore) {

        ValredorAPIImpl.getInstance(mContext)
                .getDietOrSportTopicsCjMd(mPage, mCount, mType, mScUserModel.getUserId(), "1", new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        // Only an ArrayList result is processed; any other type leaves the list,
                        // the refresh spinner and the load-more state as they are.
                        if (t != null && t.getClass().equals(new ArrayList<>().getClass())) {

                            List<SCDietOrSportTopicMdCjModel> responseTopicModelList = (List<SCDietOrSportTopicMdCjModel>) t;
                            if (!isLoadMore) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                mForumTopicList.clear();
                                if (responseTopicModelList.size() > 0) {
                                    // Shows the empty view when the only topic returned is today's
                                    // step topic, because that topic goes to the header and no row
                                    // would remain in the list.
                                    if (responseTopicModelList.size() == 1 && !TextUtils.isEmpty(responseTopicModelList.get(0).getStepsFlag()) && !TextUtils.isEmpty(responseTopicModelList.get(0).getTodayFlag()) && responseTopicModelList.get(0).getStepsFlag().equals("1") && responseTopicModelList.get(0).getTodayFlag().equals("1")) {
                                        mEmptyRl.setVisibility(View.VISIBLE);

                                    } else {
                                        mEmptyRl.setVisibility(View.GONE);

                                    }
                                    // The page total is read from the first topic of the refreshed
                                    // page, so load-more keeps comparing against the value from
                                    // the last refresh.
                                    mAllPage = responseTopicModelList.get(0).getAllPage();
                                } else {
                                    mEmptyRl.setVisibility(View.VISIBLE);
                                }

                            }
                            if (responseTopicModelList.size() > 0) {
                                for (SCDietOrSportTopicMdCjModel dietOrSportTopicMdCjModel : responseTopicModelList) {
                                    // A topic with both flags "1" goes to the header and all other
                                    // topics become rows; if a page holds several such topics, the
                                    // last one wins.
                                    if (!TextUtils.isEmpty(dietOrSportTopicMdCjModel.getStepsFlag()) && !TextUtils.isEmpty(dietOrSportTopicMdCjModel.getTodayFlag()) && dietOrSportTopicMdCjModel.getStepsFlag().equals("1") && dietOrSportTopicMdCjModel.getTodayFlag().equals("1")) {

                                        mTodayStepTopicModel = dietOrSportTopicMdCjModel;
                                        if (mTodayStepTopicModel.getPostNum() == 0 && mTodayStepTopicModel.getLikeList().size() == 0 ) {
                                            mHeaderCommentLl.setVisibility(View.GONE);
                                        }else {
                                            mHeaderCommentLl.setVisibility(View.VISIBLE);
                                        }
                                        // Uses the server post count rather than the list size;
                                        // the divider appears only when the count is positive and
                                        // at least one like exists.
                                        if (mTodayStepTopicModel.getPostNum() == 0 || mTodayStepTopicModel.getLikeList().size() <= 0 ){
                                            splitLine.setVisibility(View.GONE);
                                        }else {
                                            splitLine.setVisibility(View.VISIBLE);
                                        }
                                        if (mTodayStepTopicModel.getIslike().equals("0")) {
                                            mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                                            mStepZanTv.setText("点赞");
                                            mStepZanIv.setColorFilter(mContext.getResources().getColor(R.color.color_333333));
                                        } else {
                                            mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.color_00a99c));
                                            mStepZanTv.setText("取消");
                                            mStepZanIv.setColorFilter(mContext.getResources().getColor(R.color.color_00a99c));
                                        }
                                        // Likers' nicknames are joined with two spaces each, for
                                        // example "A  B  ", and the text is hidden when the list
                                        // is empty.
                                        if (mTodayStepTopicModel.getLikeList() != null) {
                                            if (mTodayStepTopicModel.getLikeList().size() > 0) {
                                                mZanNameListTv.setVisibility(View.VISIBLE);
                                                StringBuffer stringBuffer = new StringBuffer();
                                                for (SCDietOrSportLikeItemModel scDietOrSportLikeItemModel : mTodayStepTopicModel.getLikeList()) {
                                                    stringBuffer.append(scDietOrSportLikeItemModel.getNickName()).append("  ");
                                                }
                                                mZanNameListTv.setText(stringBuffer);
                                            } else {
                                                mZanNameListTv.setVisibility(View.GONE);
                                            }
                                        }
                                        // The header comment list now points to the topic's own
                                        // post list, so header comments added later in replyTopic
                                        // go into that list.
                                        mHeaderForumPostList = mTodayStepTopicModel.getPostList();
                                        if (mTodayStepTopicModel.getPostNum() > 0) {
                                            mHeaderRecyclerView.setVisibility(View.VISIBLE);
                                            dietAndSportCommentMdCjAdapter = new DietAndSportCommentMdCjAdapter(mContext, mHeaderForumPostList);
                                            mHeaderRecyclerView.setAdapter(dietAndSportCommentMdCjAdapter);
                                            mHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                        } else {
                                            mHeaderRecyclerView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mForumTopicList.add(dietOrSportTopicMdCjModel);
                                    }
                                }

                            }
                            // The adapter gets the whole list after each page. An empty page calls
                            // loadMoreEnd with true on a refresh and false on a load-more; in the
                            // library, true hides the end footer.
                            mSportAdapter.updateList(mForumTopicList);
                            if (responseTopicModelList.size() == 0) {
                                mSportAdapter.loadMoreEnd(!isLoadMore);
                            } else {
                                mSportAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        // A failed load-more undoes the page increment from the load-more listener
                        // so the same page is asked for again; a failed refresh only stops the
                        // spinner.
                        if (isLoadMore) {
                            mPage--;
                            mSportAdapter.loadMoreFail();
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Sends a like ("1") or unlike ("0") for the topic. On success it updates the model's like
     * list and islike and restyles the passed views; the caller chooses which header or row views
     * those are.
     */
    private void likeTopic(final SCDietOrSportTopicMdCjModel topicModel, final boolean isLike, final LinearLayout zanLl, final TextView zanTv, final ImageView zanIv, final TextView zanDetail, final View line) {
        SCLikeDietOrSportModel scLikeDietOrSportModel = new SCLikeDietOrSportModel();
        scLikeDietOrSportModel.setLikeAction(isLike ? "1" : "0");
        scLikeDietOrSportModel.setTid(topicModel.getTid());
        scLikeDietOrSportModel.setUid(mScUserModel.getUserId());
        ValredorAPIImpl.getInstance(mContext)
                .likeDietOrSportTopic(scLikeDietOrSportModel, new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        if (t != null && t.getClass().equals(new ArrayList<>().getClass())) {
                            List<SCDietOrSportLikeModel> likeModels = (ArrayList<SCDietOrSportLikeModel>) t;
                            if (likeModels.size() > 0) {
                                SCDietOrSportLikeModel scDietOrSportLikeModel = likeModels.get(0);
                                if (scDietOrSportLikeModel != null && scDietOrSportLikeModel.getPraiseNumber() != null) {
                                    // The count is shown and stored on the model first; further
                                    // down the same view text is replaced by the like or unlike
                                    // label.
                                    zanTv.setText(scDietOrSportLikeModel.getPraiseNumber());
                                    topicModel.setLikeNum(Integer.parseInt(scDietOrSportLikeModel.getPraiseNumber()));
                                }
                                SCDietOrSportLikeItemModel scDietOrSportLikeItemModel = new SCDietOrSportLikeItemModel();
                                scDietOrSportLikeItemModel.setNickName(mScUserModel.getNickName());
                                scDietOrSportLikeItemModel.setIsDoctor("1");
                                scDietOrSportLikeItemModel.setPersionId(mScUserModel.getUserId());
                                scDietOrSportLikeItemModel.setPersionName(mScUserModel.getName());
                                // A like adds an entry built from the current user; an unlike
                                // removes every entry whose nickname equals the user's nickname,
                                // then sets islike back to "0".
                                if (isLike) {
                                    topicModel.getLikeList().add(scDietOrSportLikeItemModel);
                                    topicModel.setIslike("1");
                                    zanIv.setColorFilter(mContext.getResources().getColor(R.color.color_00a99c));
                                    zanTv.setTextColor(mContext.getResources().getColor(R.color.color_00a99c));
                                    zanTv.setText("取消");
                                } else {
                                    Iterator iterator = topicModel.getLikeList().iterator();
                                    while (iterator.hasNext()){
                                        SCDietOrSportLikeItemModel scItemModel = (SCDietOrSportLikeItemModel) iterator.next();
                                        if (mScUserModel.getNickName().equals(scItemModel.getNickName())){
                                            iterator.remove();
                                        }
                                    }
                                    topicModel.setIslike("0");
                                    zanTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                                    zanTv.setText("点赞");
                                    zanIv.setColorFilter(mContext.getResources().getColor(R.color.color_333333));
                                }
                                // Same display rules as the header: the names line shows only with
                                // at least one like, and the divider needs a positive post count
                                // plus likes.
                                if (topicModel.getLikeList().size() > 0) {
                                    zanDetail.setVisibility(View.VISIBLE);
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for (SCDietOrSportLikeItemModel scItemModel : topicModel.getLikeList()) {
                                        stringBuffer.append(scItemModel.getNickName()).append("  ");
                                    }
                                    zanDetail.setText(stringBuffer);
                                } else {
                                    zanDetail.setVisibility(View.GONE);
                                }
                                if (topicModel.getPostNum() == 0 || topicModel.getLikeList().size() <= 0 ){
                                    line.setVisibility(View.GONE);
                                }else {
                                    line.setVisibility(View.VISIBLE);
                                }
                                if (topicModel.getPostNum() == 0 && topicModel.getLikeList().size() == 0) {
                                    zanLl.setVisibility(View.GONE);
                                }else {
                                    zanLl.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                        ((View) zanTv.getParent()).setClickable(true);
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        ((View) zanTv.getParent()).setClickable(true);
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Once deleted, shows a toast, reloads page 1 and broadcasts a refresh carrying the category;
     * this activity's own receiver also gets it and, with no tid present, reloads page 1 again.
     */
    private void deleteTopic(String tid, final String cateId) {
        ValredorAPIImpl.getInstance(mContext)
                .deleteDietOrSport(tid, mScUserModel.getUserId(), new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        getForumTopicList(false);
                        Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS");
                        intent.putExtra("EXTRA_FORUM_CATE_ID", cateId);
                        mContext.sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void showDeleteAlertDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.skip_dialog_title)
                .setMessage("是否删除")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The topic is read by the position captured when the dialog opened, at
                        // the moment the user confirms.
                        SCDietOrSportTopicMdCjModel topicModel = mForumTopicList.get(position);
                        deleteTopic(topicModel.getTid(), mType);
                    }
                })
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered, the step service unbound and the pending poll message
        // removed; without that removal the handler would keep rescheduling itself.
        mContext.unregisterReceiver(mRefreshTopicsReceiver);
        mContext.unbindService(mServiceConnection);
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        super.onDestroy();
    }


    /**
     * Handles refresh broadcasts only when the category extra equals mType. A non-empty post count
     * is applied ahead of a like count, so each broadcast changes at most one of the two.
     */
    private class RefreshTopicsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_FORUM_REFRESH_TOPICS")) {
                String cateId = intent.getStringExtra("EXTRA_FORUM_CATE_ID");
                String tid = intent.getStringExtra("EXTRA_FORUM_TID");
                String postNum = intent.getStringExtra("EXTRA_FORUM_POST_NUM");
                String likeNum = intent.getStringExtra("EXTRA_FORUM_LIKE_NUM");
                boolean isLike = intent.getBooleanExtra("EXTRA_FORUM_IS_LIKE", false);
                boolean isTodayStep = intent.getBooleanExtra("EXTRA_IS_TODAY_STEP", false);
                if (!Utils.isEmpty(cateId) && !Utils.isEmpty(mType) && cateId.equals(mType)) {
                    // A step-topic broadcast updates mTodayStepTopicModel and the header labels
                    // directly; it assumes a step topic has already loaded.
                    if (isTodayStep) {
                        if (!Utils.isEmpty(postNum)) {
                            mTodayStepTopicModel.setPostNum(Integer.parseInt(postNum));
                        } else if (!Utils.isEmpty(likeNum)) {
                            mTodayStepTopicModel.setLikeNum(Integer.parseInt(likeNum));
                            mTodayStepTopicModel.setIslike(isLike ? "1" : "0");
                        }
                        // The like count text set just below is then replaced by the like or
                        // unlike label in the islike branch.
                        mStepCommentTv.setText(mTodayStepTopicModel.getPostNum() + "");
                        mStepZanTv.setText(mTodayStepTopicModel.getLikeNum() + "");
                        if (mTodayStepTopicModel.getIslike().equals("0")) {
                            mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                            mStepZanTv.setText("点赞");
                            mStepZanIv.setColorFilter(mContext.getResources().getColor(R.color.color_333333));
                        } else {
                            mStepZanTv.setTextColor(mContext.getResources().getColor(R.color.color_00a99c));
                            mStepZanTv.setText("取消");
                            mStepZanIv.setColorFilter(mContext.getResources().getColor(R.color.color_00a99c));
                        }
                    } else {
                        // With a tid, only the first matching row is patched and the adapter
                        // refreshed; without a tid, the list reloads from page 1.
                        if (!Utils.isEmpty(tid)) {
                            for (SCDietOrSportTopicMdCjModel topicModel : mForumTopicList) {
                                if (topicModel.getTid().equals(tid)) {
                                    if (!Utils.isEmpty(postNum)) {
                                        topicModel.setPostNum(Integer.parseInt(postNum));
                                    } else if (!Utils.isEmpty(likeNum)) {
                                        topicModel.setLikeNum(Integer.parseInt(likeNum));
                                        topicModel.setIslike(isLike ? "1" : "0");
                                    }
                                    mSportAdapter.updateList(mForumTopicList);
                                    break;
                                }
                            }
                        } else {
                            mPage = 1;
                            getForumTopicList(false);
                        }
                    }
                }
            }
        }
    }

    private void initStepCounterService(){
        // BIND_AUTO_CREATE starts the step service if needed. On connection the callback reads the
        // current steps, shows them, syncs them for the user and starts the 500 ms polling loop.
        Intent stepService = new Intent(mContext,TodayStepService.class);
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(iBinder);
                try {
                    // If this remote call throws, the steps, the display and the sync are skipped,
                    // but polling still starts below.
                    mStepSum =  iSportStepInterface.getCurrentTimeSportStep();
                    updateStepCount();
                    SyncStepUtils.syncCurrentTimeStep(mContext,mScUserModel.getUserId(),iSportStepInterface);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT,TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        mContext.bindService(stepService, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Polling interval in milliseconds for the step loop.
     */
    private long TIME_INTERVAL_REFRESH = 500;
    /**
     * A step jump above this many since the last reading triggers a server sync; smaller jumps
     * only update the display.
     */
    private int mLimitStep = 200;

    private Handler mDelayHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_STEP_WHAT:{
                    //每隔500豪秒获取一次计步数据刷新UI
                    if(null != iSportStepInterface){
                        // If the remote call throws, step stays 0; it differs from a non-zero
                        // total, so the display then shows 0.
                        int step = 0;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        if(mStepSum!=step){
                            if (step-mStepSum>mLimitStep){
                                SyncStepUtils.syncCurrentTimeStep(mContext,mScUserModel.getUserId(),iSportStepInterface);
                            }
                            mStepSum = step;
                            updateStepCount();
                        }
                    }

                    // Rescheduled on every pass, even before the service has connected, so the
                    // loop only stops through removeMessages in onDestroy.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT,TIME_INTERVAL_REFRESH);
                }break;
            }
        }
    };

    private  void updateStepCount(){
        // Shows the raw step total and a calorie estimate from the step library's helper, prefixed
        // with the "approx." character and suffixed with K.
        mStepCountTv.setText(""+mStepSum);
        mStepCalorieTv.setText("约" + SportStepJsonUtils.getCalorieByStep(mStepSum)+"K");
    }
}
