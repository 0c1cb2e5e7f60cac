/*
 * Shows a paged, pull-to-refresh list of diet topics for category mType, with a banner header, and
 * lets the user like, comment on, share, open and delete topics in place. getForumTopicList fills
 * mForumTopicList, and mDietAdapter shows that same list. Refresh, return from the detail screen,
 * a finished delete and a refresh broadcast without a tid all reset mPage to 1 and reload.
 * Load-more moves mPage forward up to mAllPage. Commenting takes two steps: onItemCommentClick
 * stores the tapped topic, its row views and its position in fields, then the send button's
 * replyTopic reads those fields to insert the new comment locally. The refresh receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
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
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietAdapterForMdCj;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.DietAndSportCommentMdCjAdapter;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.MyRecyclerView;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DietActivityForMdCj extends BaseActivity {

    HeaderView headerView;
    private Context mContext;
    private SCUserModel mScUserModel;

    private RelativeLayout mEmptyRl;
    private ImageView mBannerIv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecyclerView mRecyclerView;
    private ImageView mFloatingAddIv;

    private DietAdapterForMdCj mDietAdapter;

    /**
     * mPage is the 1-based page to request, and mCount is the page size. mAllPage is the total
     * page count, taken from the first item of a non-empty first-page reply.
     */
    private int mPage = 1;
    private int mCount = 10;
    private int mAllPage = 1;
    /**
     * Category id sent with every list request and compared with the broadcast's
     * EXTRA_FORUM_CATE_ID. It is non-empty, so initWidget always builds the adapter.
     */
    private String mType = "1";

    /**
     * Backing list shared with mDietAdapter. Every index passed to an adapter callback is looked
     * up in this list.
     */
    private List<SCDietOrSportTopicMdCjModel> mForumTopicList = new ArrayList<>();

    private RefreshTopicsReceiver mRefreshTopicsReceiver = new RefreshTopicsReceiver();
    /**
     * mTopicModel, commentDetail, commentLl and commentline are set together by onItemCommentClick
     * and read by replyTopic's success path. They stay null until a comment button has been
     * tapped.
     */
    SCDietOrSportTopicMdCjModel mTopicModel;
    RecyclerView commentDetail;
    LinearLayout commentLl;
    View commentline;
    private EditText editText;
    private Button sendBtn;
    private LinearLayout sendLl;
    /**
     * List index of the topic being commented on. The send button uses it, and the keyboard scroll
     * adds 1 to it to step over the banner header row.
     */
    private int position;


    /**
     * keyBoardHeight comes from the soft-keyboard listener; viewHeight is the height of the tapped
     * comment view. Both feed the scroll offsets that keep the commented row visible above the
     * keyboard.
     */
    private int keyBoardHeight;
    private int viewHeight;
    /**
     * Scrolls so the row at position starts bottom − viewHeight − keyBoardHeight pixels from the
     * top. For example, with bottom 1800, viewHeight 60 and keyboard 700, the row sits 1040 px
     * down.
     */
    private MyRecyclerView.OnSizeChangedListener onSizeChangedListener = new MyRecyclerView.OnSizeChangedListener() {
        @Override
        public void onSizeChanged() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, mRecyclerView.getBottom() - viewHeight - keyBoardHeight);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_md_cj);
        mContext = this;

        headerView = (HeaderView) findViewById(R.id.header);
        mEmptyRl = (RelativeLayout) findViewById(R.id.rl_activity_diet_empty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_activity_diet);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.rv_activity_diet);
        mFloatingAddIv = (ImageView) findViewById(R.id.iv_activity_diet_add);
        editText = (EditText) findViewById(R.id.comment_item_et);
        sendBtn = (Button) findViewById(R.id.comment_item_send_btn);
        sendLl = (LinearLayout) findViewById(R.id.comment_item_edit_ll);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Registered on the activity itself, so it must be unregistered in onDestroy or the
        // activity leaks.
        mContext.registerReceiver(mRefreshTopicsReceiver, new IntentFilter("BROADCAST_FORUM_REFRESH_TOPICS"));
        // Both keyboard callbacks scroll the adapter row position + 1 (adapter index 0 is the
        // banner header). They place it so its tapped view ends just above the comment input bar,
        // using whatever height the listener reports.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyBoardHeight = height;
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // Offset = decor height − header − viewHeight − keyboard − input bar − r.top,
                // where r.top is the top of the visible frame. For example, 2000 − 150 − 60 − 700
                // − 120 − 60 = 910 px from the list top.
                layoutManager.scrollToPositionWithOffset(position + 1, getWindow().getDecorView().getMeasuredHeight() - headerView.getMeasuredHeight() -viewHeight
                        - keyBoardHeight - sendLl.getMeasuredHeight() - r.top);
                mRecyclerView.setLayoutManager(layoutManager);

        }

        @Override
        public void keyBoardHide(int height) {
            keyBoardHeight = height;
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position + 1, getWindow().getDecorView().getMeasuredHeight() - headerView.getMeasuredHeight() -viewHeight
                    - keyBoardHeight - sendLl.getMeasuredHeight() - r.top);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    });

        // initWidget must run first because it creates mDietAdapter, which startInvoke then
        // attaches its listeners to.
        initWidget();
        startInvoke();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment input bar and only leaves the screen when the bar is
        // hidden.
        if (sendLl.getVisibility() == View.VISIBLE) {
            sendLl.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void initWidget() {
        // The user model supplies the user id sent with every list, like, reply and delete
        // request.
        mScUserModel = Utils.getUserInfo(mContext);

        if (!Utils.isEmpty(mType)) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.app_base_color);
            mDietAdapter = new DietAdapterForMdCj(mContext, mForumTopicList);
            mRecyclerView.setAdapter(mDietAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // The content view is passed only for layout params; with attach false, the header is
            // added solely through the adapter.
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_diet_list_header, (ViewGroup) findViewById(android.R.id.content), false);
            mBannerIv = (ImageView) headerView.findViewById(R.id.iv_view_diet_list_header);
            mBannerIv.setImageResource(R.drawable.bg_diet_banner);
            mDietAdapter.addHeaderView(headerView);

            getForumTopicList(false);
        }
    }


    private void startInvoke() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLl.setVisibility(View.GONE);
                replyTopic(mForumTopicList.get(position).getTid());
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {


                // The send button is greyed and unclickable while the field is empty, and
                // re-enabled on the first character.
                if (TextUtils.isEmpty(editText.getText())) {
                    sendBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_gray_pressed_shape));
                    sendBtn.setClickable(false);
                } else {
                    sendBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_green_selector_md));
                    sendBtn.setClickable(true);
                }
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                // Input is capped at 2000 characters. Past that, the characters over the cap before
                // the cursor (plus any selection) are deleted, and the cursor is restored because
                // setText moves it.
                if (temp.length() > 2000) {
                    Toast.makeText(DietActivityForMdCj.this, getResources().getString(R.string.input_content_exceed), Toast.LENGTH_SHORT).show();
                    // Example: pasting 30 characters into 1990 gives 2020 with the cursor at 2020.
                    // This deletes range 2000 to 2020, so the last 20 pasted characters are
                    // dropped.
                    s.delete(editStart - (temp.length() - 2000), editEnd);
                    int tempSelection = editStart;
                    // setText runs this watcher again, but the text is now exactly 2000 long, so
                    // the cap branch does not repeat.
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }

        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1 and replaces the list instead of
                // appending.
                mPage = 1;
                getForumTopicList(false);
            }
        });

        mDietAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced first and rolled back if it passes mAllPage. For example,
                // with mAllPage 3 and mPage 3, 4 > 3 returns mPage to 3, and a toast and
                // loadMoreEnd follow one second later.
                mPage++;
                if (mPage > mAllPage) {
                    mPage--;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "无更多帖子", Toast.LENGTH_SHORT).show();
                            mDietAdapter.loadMoreEnd();
                        }
                    }, 1000);
                } else {
                    // true makes the reply append to mForumTopicList rather than replace it.
                    getForumTopicList(true);
                }
            }
        }, mRecyclerView);

        mDietAdapter.setOnItemClickListener(new DietAdapterForMdCj.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The detail screen is started for a result so onActivityResult can reload page 1
                // when it returns.
                startActivityForResult(new Intent(mContext, DietOrSportDetailActivity.class)
                        .putExtra("EXTRA_FORUM_TID", mForumTopicList.get(i).getTid())
                        .putExtra("EXTRA_DIET_OR_SPORT_TYPE", mType), REQUEST_CODE_ITEM_DETAIL);
            }

            @Override
            public void onItemDeleteClick(int i) {
                showDeleteAlertDialog(i);
            }

            @Override
            public void onItemCommentClick(View tv, int position, LinearLayout zanLl, RecyclerView zanDetail, View line) {
                // These fields are what replyTopic's callback uses to update this particular row
                // without reloading the list.
                mTopicModel = mForumTopicList.get(position);
                commentDetail = zanDetail;
                commentLl = zanLl;
                commentline = line;
                DietActivityForMdCj.this.position = position;
                sendLl.setVisibility(View.VISIBLE);
                int commentPosition = (Integer) tv.getTag();
                // The tapped view's height feeds the keyboard scroll offset.
                viewHeight = tv.getHeight();
                editText.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Focus is requested first so the soft keyboard opens for the comment field.
                inputManager.showSoftInput(editText, 0);
            }

            @Override
            public void onItemZanClick(int i, LinearLayout zanLl, TextView zanTv, ImageView zanIv, TextView zanDetail, View line) {
                final SCDietOrSportTopicMdCjModel topicModel = mForumTopicList.get(i);
                ((View) zanTv.getParent()).setClickable(false);
                // islike "0" means not yet liked, so the tap likes the topic; any other value
                // unlikes it.
                if (topicModel.getIslike().equals("0")) {
                    likeTopic(topicModel, true, zanLl, zanTv, zanIv, zanDetail, line);
                } else {
                    likeTopic(topicModel, false, zanLl, zanTv, zanIv, zanDetail, line);
                }
            }

            @Override
            public void onItemShareClick(int i) {
                final SCDietOrSportTopicMdCjModel topicModel = mForumTopicList.get(i);
                if (topicModel != null) {
                    ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
                    // An empty title or brief falls back to the same default string. An image URL
                    // is set only when the topic has at least one thumbnail.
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

        mFloatingAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NewDietActivity.class));
            }
        });
    }

    /**
     * Request code for the detail screen; onActivityResult reloads for it whatever the resultCode.
     */
    private final int REQUEST_CODE_ITEM_DETAIL = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen, including a cancel, reloads page 1 so counts changed
        // there show here.
        switch (requestCode) {
            case REQUEST_CODE_ITEM_DETAIL:
                mPage = 1;
                getForumTopicList(false);
                break;
        }
    }

    /**
     * Sends the comment field as a reply to tid and, on success, shows it in the stored row
     * without a list reload.
     */
    private void replyTopic(String tid) {
        String content = editText.getText().toString();
        // Validation order: empty, then fewer than 5 characters (for example "good" is rejected),
        // then emoji. Each failure shows a toast and sends nothing.
        if (Utils.isEmpty(content)) {
            Toast.makeText(DietActivityForMdCj.this, this.getResources().getString(R.string.please_input_comment_content), Toast.LENGTH_SHORT).show();
            return;
        } else if (content.length() < 5) {
            Toast.makeText(DietActivityForMdCj.this, this.getResources().getString(R.string.comment_content_must_more_than), Toast.LENGTH_SHORT).show();
            return;
        } else if (Utils.containsEmoji(content)) {
            Toast.makeText(DietActivityForMdCj.this, this.getResources().getString(R.string.input_content_only_text), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is dismissed in the success branch and in onFailure.
        showProgressDialog();
        SCReplyDietOrSportModel scReplyDietOrSportModel = new SCReplyDietOrSportModel();
        scReplyDietOrSportModel.setUid(mScUserModel.getUserId());
        scReplyDietOrSportModel.setTid(tid);
        scReplyDietOrSportModel.setContent(content);
        ValredorAPIImpl.getInstance(DietActivityForMdCj.this).replyDietOrSport(scReplyDietOrSportModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // Because of type erasure this only checks that the result is an ArrayList; the
                // element type is not tested.
                if (t != null && t.getClass().equals(new ArrayList<SCDietOrSportTopicMdCjModel>().getClass())) {
                    dismissProgressDialog();
                    if (t != null && t.getClass().equals(new ArrayList<SCDietOrSportTopicMdCjModel>().getClass())) {
                        editText.clearFocus();
                        editText.setText("");
                        Toast.makeText(DietActivityForMdCj.this, DietActivityForMdCj.this.getResources().getString(R.string.submit_comment_success), Toast.LENGTH_SHORT).show();
                        // The comment is built locally from the user's name and nickname, inserted
                        // first, and postNum is raised by 1. The server reply is not read for it.
                        SCDietOrSportCommentModel commentModel = new SCDietOrSportCommentModel();
                        commentModel.setContent(content);
                        SCForumUserInfoModel scForumUserInfoModel = new SCForumUserInfoModel();
                        scForumUserInfoModel.setName(mScUserModel.getName());
                        scForumUserInfoModel.setNickName(mScUserModel.getNickName());
                        commentModel.setUserInfo(scForumUserInfoModel);
                        mTopicModel.getPostList().add(0, commentModel);
                        mTopicModel.setPostNum(mTopicModel.getPostNum() + 1);
                        if (mTopicModel.getPostList().size() > 0) {
                            commentDetail.setVisibility(View.VISIBLE);
                            // A new comment adapter is built over the topic's post list so the row
                            // shows the inserted comment at the top.
                            DietAndSportCommentMdCjAdapter dietAndSportCommentMdCjAdapter = new DietAndSportCommentMdCjAdapter(mContext, mTopicModel.getPostList());
                            commentDetail.setAdapter(dietAndSportCommentMdCjAdapter);
                            commentDetail.setLayoutManager(new LinearLayoutManager(mContext));
                        } else {
                            commentDetail.setVisibility(View.GONE);
                        }
                        // The divider shows only when both comments and likes exist; the whole
                        // block hides when neither does.
                        if (mTopicModel.getPostList().size() > 0 && mTopicModel.getLikeList().size() > 0) {
                            commentline.setVisibility(View.VISIBLE);
                        } else {
                            commentline.setVisibility(View.GONE);
                        }
                        if (mTopicModel.getPostList().size() == 0 && mTopicModel.getLikeList().size() == 0) {
                            commentLl.setVisibility(View.GONE);
                        } else {
                            commentLl.setVisibility(View.VISIBLE);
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
     * isLoadMore false replaces the list and resets the refresh spinner; true appends the page to
     * the existing list.
     */
    private void getForumTopicList(final boolean isLoadMore) {
        ValredorAPIImpl.getInstance(mContext).getDietOrSportTopicsCjMd(mPage, mCount, mType, mScUserModel.getUserId(), null, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null && t.getClass().equals(new ArrayList<SCDietOrSportTopicMdCjModel>().getClass())) {
                    List<SCDietOrSportTopicMdCjModel> list = (List<SCDietOrSportTopicMdCjModel>) t;

                    if (!isLoadMore) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mForumTopicList.clear();

                        if (list.size() > 0) {
                            mEmptyRl.setVisibility(View.GONE);
                            // Only a non-empty first page updates mAllPage, from its first item.
                            mAllPage = list.get(0).getAllPage();
                        } else {
                            mEmptyRl.setVisibility(View.VISIBLE);
                        }
                    }

                    // Items are appended in both modes, and the list was cleared first when not
                    // loading more. The adapter is then given the same list instance.
                    mForumTopicList.addAll(list);
                    mDietAdapter.updateList(mForumTopicList);

                    if (list.size() == 0) {
                        // An empty page ends paging. On a refresh it passes true, which hides the
                        // load-more view; on a load-more it passes false, which keeps the end view
                        // visible.
                        mDietAdapter.loadMoreEnd(!isLoadMore);
                    } else {
                        mDietAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                if (isLoadMore) {
                    // A failed load-more rolls mPage back so the next attempt requests the same
                    // page again.
                    mPage--;
                    mDietAdapter.loadMoreFail();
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
     * Sends a like or unlike, then updates the topic model and the row's like views in place from
     * the reply.
     */
    private void likeTopic(final SCDietOrSportTopicMdCjModel topicModel, final boolean isLike, final LinearLayout zanLl, final TextView zanTv, final ImageView zanIv, final TextView zanDetail, final View line) {
        SCLikeDietOrSportModel scLikeDietOrSportModel = new SCLikeDietOrSportModel();
        // likeAction "1" likes the topic and "0" removes the like.
        scLikeDietOrSportModel.setLikeAction(isLike ? "1" : "0");
        scLikeDietOrSportModel.setTid(topicModel.getTid());
        scLikeDietOrSportModel.setUid(mScUserModel.getUserId());

        ValredorAPIImpl.getInstance(mContext).likeDietOrSportTopic(scLikeDietOrSportModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                if (t != null && t.getClass().equals(new ArrayList<SCDietOrSportTopicMdCjModel>().getClass())) {
                    // The result list is read as like models, and only its first entry's praise
                    // number is used.
                    List<SCDietOrSportLikeModel> likeModels = (ArrayList<SCDietOrSportLikeModel>) t;

                    if (likeModels.size() > 0) {
                        SCDietOrSportLikeModel scDietOrSportLikeModel = likeModels.get(0);
                        if (scDietOrSportLikeModel != null && scDietOrSportLikeModel.getPraiseNumber() != null) {
                            zanTv.setText(scDietOrSportLikeModel.getPraiseNumber());
                            // The praise number is shown as text and parsed; it must be integer
                            // text or parseInt throws.
                            topicModel.setLikeNum(Integer.parseInt(scDietOrSportLikeModel.getPraiseNumber()));
                        }

                        // A like entry for the current user is built locally; it is added on like,
                        // while unlike matches entries by nickname.
                        SCDietOrSportLikeItemModel scDietOrSportLikeItemModel = new SCDietOrSportLikeItemModel();
                        scDietOrSportLikeItemModel.setNickName(mScUserModel.getNickName());
                        scDietOrSportLikeItemModel.setIsDoctor("1");
                        scDietOrSportLikeItemModel.setPersionId(mScUserModel.getUserId());
                        scDietOrSportLikeItemModel.setPersionName(mScUserModel.getName());

                        if (isLike) {
                            topicModel.getLikeList().add(scDietOrSportLikeItemModel);
                            topicModel.setIslike("1");
                            zanIv.setColorFilter(mContext.getResources().getColor(R.color.color_00a99c));
                            zanTv.setTextColor(mContext.getResources().getColor(R.color.color_00a99c));
                            zanTv.setText("取消");
                        } else {
                            // Every entry whose nickname equals the user's nickname is removed, so
                            // duplicate nicknames are all dropped.
                            Iterator<SCDietOrSportLikeItemModel> likeIterator = topicModel.getLikeList().iterator();
                            while (likeIterator.hasNext()) {
                                SCDietOrSportLikeItemModel likeItem = likeIterator.next();
                                if (mScUserModel.getNickName().equals(likeItem.getNickName())) {
                                    likeIterator.remove();
                                }
                            }
                            topicModel.setIslike("0");
                            zanTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                            zanTv.setText("点赞");
                            zanIv.setColorFilter(mContext.getResources().getColor(R.color.color_333333));
                        }
                        if (topicModel.getLikeList().size() > 0) {
                            zanDetail.setVisibility(View.VISIBLE);
                            // Liker nicknames are joined, each followed by two spaces, into the
                            // row's like line.
                            StringBuffer stringBuffer = new StringBuffer();
                            for (SCDietOrSportLikeItemModel likeItem : topicModel.getLikeList()) {
                                stringBuffer.append(likeItem.getNickName()+"  ");
                            }
                            zanDetail.setText(stringBuffer);
                        } else {
                            zanDetail.setVisibility(View.GONE);
                        }

                        // Comment presence here comes from the postNum count, while replyTopic
                        // checks the post list size.
                        if (topicModel.getPostNum() != 0 && topicModel.getLikeList().size() > 0) {
                            line.setVisibility(View.VISIBLE);
                        } else {
                            line.setVisibility(View.GONE);
                        }
                        if (topicModel.getPostNum() == 0 && topicModel.getLikeList().size() == 0) {
                            zanLl.setVisibility(View.GONE);
                        } else {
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
     * On success, deletes and reloads page 1, then broadcasts cateId. This activity's own receiver
     * also gets it and, with no tid, reloads page 1 again.
     */
    private void deleteTopic(String tid, final String cateId) {
        ValredorAPIImpl.getInstance(mContext).deleteDietOrSport(tid, mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();

                mPage = 1;
                getForumTopicList(false);

                // send broadcast to refresh topics across the app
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

    /**
     * The position is captured when the dialog opens; the topic is looked up only when confirm is
     * pressed.
     */
    private void showDeleteAlertDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.skip_dialog_title)
                .setMessage("是否删除")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SCDietOrSportTopicMdCjModel topicModel = mForumTopicList.get(position);
                        // mType is sent as the category id so receivers with the same category
                        // refresh.
                        deleteTopic(topicModel.getTid(), mType);
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(mRefreshTopicsReceiver);
        super.onDestroy();
    }

    /**
     * With a tid, patches the matching loaded topic; without one, reloads page 1. Broadcasts for a
     * different category are ignored.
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

                // The emptiness checks also keep equals from being called on a null cateId.
                if (!Utils.isEmpty(cateId) && !Utils.isEmpty(mType) && cateId.equals(mType)) {
                    if (!Utils.isEmpty(tid)) {
                        for (SCDietOrSportTopicMdCjModel topicModel : mForumTopicList) {
                            if (topicModel.getTid().equals(tid)) {
                                // A post count takes priority; the like count and like state are
                                // applied only when no post count is sent.
                                if (!Utils.isEmpty(postNum)) {
                                    // Count extras are sent as strings and must be integer text
                                    // for parseInt.
                                    topicModel.setPostNum(Integer.parseInt(postNum));
                                } else if (!Utils.isEmpty(likeNum)) {
                                    topicModel.setLikeNum(Integer.parseInt(likeNum));
                                    topicModel.setIslike(isLike ? "1" : "0");
                                }
                                mDietAdapter.updateList(mForumTopicList);
                                // Only the first topic with a matching tid is updated.
                                break;
                            }
                        }
                    } else {
                        // No tid (for example, the broadcast sent after a delete) means the list
                        // may have changed, so page 1 is reloaded.
                        mPage = 1;
                        getForumTopicList(false);
                    }
                }
            }
        }

    }

}
