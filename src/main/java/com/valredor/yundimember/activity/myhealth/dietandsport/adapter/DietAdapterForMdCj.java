/*
 * Binds each diet post row in a RecyclerView: a meal label and icon, up to six foods in a nested
 * grid, a time label that knows about today, the brief text, up to six photo thumbnails, like
 * state and liker names, and comments in a nested list. Nested grids and the comment list get new
 * adapters on every bind, and most visibility changes are made in both branches so a recycled row
 * does not keep the previous post's state. Taps on comment, like, body and delete go to one
 * OnItemClickListener with the adapter position minus one and the row views it may update in
 * place. Photo taps open the big-image screen directly.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeItemModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicMdCjModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportBigimgshowActivity;
import com.valredor.yundimember.activity.widget.NoScrollTouchInterceptGridView;

import java.util.ArrayList;
import java.util.List;

public class DietAdapterForMdCj extends BaseQuickAdapter<SCDietOrSportTopicMdCjModel,BaseViewHolder> {

    private Context mContext;
    /**
     * Kept next to the base adapter's data and read only to find the last row in convert;
     * updateList replaces both.
     */
    private List<SCDietOrSportTopicMdCjModel> mList;
    private OnItemClickListener mOnItemClickListener;


    public DietAdapterForMdCj(Context context, List<SCDietOrSportTopicMdCjModel> list) {
        super(R.layout.list_item_diet_md_cj,list);
        mContext = context;
        mList = list;

    }

    /**
     * This replaces both mList and the base adapter's list, so rows bound afterwards come from the
     * new list.
     */
    public void updateList(List<SCDietOrSportTopicMdCjModel> list) {
        mList = list;
        mData = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCDietOrSportTopicMdCjModel item) {
        if (item != null) {
            if (item.getMealType() != null) {
                // The meal type string is parsed as an int and used directly as an index into the
                // diet_meal_type string array, so a value of 2 shows the third entry; -1 sets no
                // label.
                int type = Integer.valueOf(item.getMealType());
                if (type != -1) {
                    helper.setText(R.id.tv_list_item_diet_default_type, mContext.getResources().getStringArray(R.array.diet_meal_type)[type]);
                }
                // Icons are chosen by string comparison for 0 to 3 only; any other value sets no
                // icon here.
                if (item.getMealType().equals("0")) {
                    helper.setImageResource(R.id.iv_list_item_diet_default_icon, R.drawable.icon_diet_type_breakfast);
                } else if (item.getMealType().equals("1")) {
                    helper.setImageResource(R.id.iv_list_item_diet_default_icon, R.drawable.icon_diet_type_lunch);
                } else if (item.getMealType().equals("2")) {
                    helper.setImageResource(R.id.iv_list_item_diet_default_icon, R.drawable.icon_diet_type_dinner);
                } else if (item.getMealType().equals("3")) {
                    helper.setImageResource(R.id.iv_list_item_diet_default_icon, R.drawable.icon_diet_type_other);
                }
            }

            // With no extension entries the food block is hidden, so a recycled row does not show
            // the previous post's foods.
            if (item.getExtension() != null && item.getExtension().size() > 0) {
                helper.getView(R.id.ll_list_item_diet_default_diet).setVisibility(View.VISIBLE);
                // With more than six foods the grid gets only the first six through subList and
                // the extra text view is shown; with six or fewer that view is hidden. Nine foods
                // show indexes 0 to 5.
                if (item.getExtension().size() > 6) {
                    ((NoScrollTouchInterceptGridView) helper.getView(R.id.gvfsv_list_item_diet_default_diet)).setAdapter(new DietGridAdapter(mContext, item.getExtension().subList(0, 6)));
                    helper.getView(R.id.tv_list_item_diet_default_diet).setVisibility(View.VISIBLE);
                } else {
                    ((NoScrollTouchInterceptGridView) helper.getView(R.id.gvfsv_list_item_diet_default_diet)).setAdapter(new DietGridAdapter(mContext, item.getExtension()));
                    helper.getView(R.id.tv_list_item_diet_default_diet).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.ll_list_item_diet_default_diet).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getDothingsTime())) {
                // The time is split on a space, so a date-plus-time value gives two parts and a
                // bare date gives one.
                String[] times = item.getDothingsTime().split(" ");
                if (times != null) {
                    if (times.length == 2) {
                        // The date part is compared with today's date formatted as yyyy-MM-dd; on
                        // a match only the time part is shown after the today label, otherwise the
                        // full original string.
                        if (times[0].equals(Utils.getCurrentTime("yyyy-MM-dd"))) {
                            helper.setText(R.id.tv_list_item_diet_default_spend_time, "今天 " + times[1]);
                        } else {
                            helper.setText(R.id.tv_list_item_diet_default_spend_time, item.getDothingsTime());
                        }
                    } else if (times.length == 1) {
                        if (times[0].equals(Utils.getCurrentTime("yyyy-MM-dd"))) {
                            helper.setText(R.id.tv_list_item_diet_default_spend_time, "今天");
                        } else {
                            helper.setText(R.id.tv_list_item_diet_default_spend_time, item.getDothingsTime());
                        }
                    } else {
                        // Three or more parts fall back to the raw string unchanged.
                        helper.setText(R.id.tv_list_item_diet_default_spend_time, item.getDothingsTime());
                    }
                }
            } else {
                // Cleared explicitly so a recycled row does not show the previous post's time.
                helper.setText(R.id.tv_list_item_diet_default_spend_time, "");
            }

            if (TextUtils.isEmpty(item.getBrief())) {
                helper.getView(R.id.tv_list_item_diet_default_content).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_list_item_diet_default_content).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_list_item_diet_default_content, item.getBrief());
            }

            // Built fresh on each bind and captured by the click listener below, so a tap opens
            // this row's images.
            final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            if (item.getImageUrl() != null) {
                for (int i = 0; i < item.getImageUrl().size(); i++) {
                    // Only the first six images are kept; each thumbnail is read at the same index
                    // as its full-size URL, so the thumbnail list must have entries at those
                    // indexes.
                    if (i < 6) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(item.getThumbnailImage().get(i));
                        info.setBigImageUrl(item.getImageUrl().get(i));
                        imageInfo.add(info);
                    }
                }
            }

            ((GridView) helper.getView(R.id.ngv_list_item_diet_default_images)).setAdapter(new SportAdapterForMdCj.SportGridAdapter(mContext, imageInfo));
            ((GridView) helper.getView(R.id.ngv_list_item_diet_default_images)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Bundle bundle = new Bundle();
                    // The viewer receives a one-based position: tapping the first thumbnail sends
                    // 1.
                    bundle.putInt("currentPosition", i + 1);
                    bundle.putSerializable("imageInfoList", imageInfo);
                    Intent viewIntent = new Intent();
                    viewIntent.putExtras(bundle);
                    viewIntent.setClass(mContext, SportBigimgshowActivity.class);
                    mContext.startActivity(viewIntent);
                }
            });

            // comment_view is shown only when the post count is nonzero and there is at least one
            // like, while comment_ll is hidden only when both are zero. With 3 posts and no likes,
            // comment_ll shows and comment_view hides.
            if (item.getPostNum() == 0 || item.getLikeList().size() <= 0) {
                helper.getView(R.id.rv_activity_diet_item_comment_view).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.rv_activity_diet_item_comment_view).setVisibility(View.VISIBLE);
            }
            if (item.getPostNum() == 0 && item.getLikeList().size() == 0) {
                helper.getView(R.id.rv_activity_diet_item_comment_ll).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.rv_activity_diet_item_comment_ll).setVisibility(View.VISIBLE);
            }

            // Only "0" means not liked and gets the grey color with the like label; any other
            // value gets the accent color with the cancel label on both text and icon.
            if (item.getIslike().equals("0")) {
                helper.setTextColor(R.id.tv_list_item_diet_zan, mContext.getResources().getColor(R.color.color_333333));
                helper.setText(R.id.tv_list_item_diet_zan, "点赞");
                ((ImageView) helper.getView(R.id.iv_list_item_diet_zan)).setColorFilter(mContext.getResources().getColor(R.color.color_333333));
            } else {
                ((ImageView) helper.getView(R.id.iv_list_item_diet_zan)).setColorFilter(mContext.getResources().getColor(R.color.color_00a99c));
                helper.setTextColor(R.id.tv_list_item_diet_zan, mContext.getResources().getColor(R.color.color_00a99c));
                helper.setText(R.id.tv_list_item_diet_zan, "取消");
            }

            if (item.getLikeList() != null) {
                if (item.getLikeList().size() > 0) {
                    helper.getView(R.id.rv_activity_diet_item_zan_detail).setVisibility(View.VISIBLE);
                    // Each nickname is followed by two spaces, so two likers read as the two names
                    // separated by two spaces, with two more at the end.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (SCDietOrSportLikeItemModel likeItemModel : item.getLikeList()) {
                        stringBuffer.append(likeItemModel.getNickName()).append("  ");
                    }
                    ((TextView) helper.getView(R.id.rv_activity_diet_item_zan_detail)).setText(stringBuffer);
                } else {
                    helper.getView(R.id.rv_activity_diet_item_zan_detail).setVisibility(View.GONE);
                }
            }
            if (item.getPostList() != null) {
                if (item.getPostList().size() > 0) {
                    helper.getView(R.id.rv_activity_diet_item_comment_rv).setVisibility(View.VISIBLE);
                    // A new comment adapter and layout manager are attached on every bind, so the
                    // nested list always shows this post's comments.
                    DietAndSportCommentMdCjAdapter commentAdapter = new DietAndSportCommentMdCjAdapter(mContext, item.getPostList());
                    ((RecyclerView) helper.getView(R.id.rv_activity_diet_item_comment_rv)).setAdapter(commentAdapter);
                    ((RecyclerView) helper.getView(R.id.rv_activity_diet_item_comment_rv)).setLayoutManager(new LinearLayoutManager(mContext));
                } else {
                    helper.getView(R.id.rv_activity_diet_item_comment_rv).setVisibility(View.GONE);
                }
            }

            helper.getView(R.id.ll_list_item_diet_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The tag on the layout view holds position minus one, but position 0
                        // stores 0 so the tag is never negative; the position argument passed to
                        // the listener is always position minus one.
                        if (helper.getAdapterPosition() > 0) {
                            helper.getView(R.id.ll_list_item_diet_layout).setTag(helper.getAdapterPosition() - 1);
                        } else {
                            helper.getView(R.id.ll_list_item_diet_layout).setTag(helper.getAdapterPosition());
                        }
                        // Passing the comment container, list and view lets the listener change
                        // this row's comment area without a full rebind.
                        mOnItemClickListener.onItemCommentClick(helper.getView(R.id.ll_list_item_diet_layout), helper.getAdapterPosition() - 1, (LinearLayout) helper.getView(R.id.rv_activity_diet_item_comment_ll), (RecyclerView) helper.getView(R.id.rv_activity_diet_item_comment_rv), helper.getView(R.id.rv_activity_diet_item_comment_view));
                    }
                }
            });

            helper.getView(R.id.ll_list_item_diet_zan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The like label, icon, liker names and comment views are handed over so
                        // the listener can flip the like state on screen directly.
                        mOnItemClickListener.onItemZanClick(helper.getAdapterPosition() - 1, (LinearLayout) helper.getView(R.id.rv_activity_diet_item_comment_ll), (TextView) helper.getView(R.id.tv_list_item_diet_zan), (ImageView) helper.getView(R.id.iv_list_item_diet_zan), ((TextView) helper.getView(R.id.rv_activity_diet_item_zan_detail)), helper.getView(R.id.rv_activity_diet_item_comment_view));
                    }
                }
            });

            helper.getView(R.id.ll_list_item_diet_default).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(helper.getAdapterPosition() - 1);
                    }
                }
            });

            helper.getView(R.id.tv_list_item_diet_default_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDeleteClick(helper.getAdapterPosition() - 1);
                    }
                }
            });

            // The bottom view is shown only on the row whose adapter position equals mList.size();
            // with 5 items that is the row at position 5.
            if (helper.getAdapterPosition() == mList.size()) {
                helper.getView(R.id.iv_list_item_diet_bottom_view).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_list_item_diet_bottom_view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every position these callbacks receive from this adapter is the adapter position minus one.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);

        public void onItemZanClick(int position, LinearLayout commentLayout, TextView tvZan, ImageView imgZan, TextView tvZanDetail, View commentView);

        public void onItemCommentClick(View tagView, int position, LinearLayout commentLayout, RecyclerView recyclerView, View commentView);

        public void onItemDeleteClick(int position);

        public void onItemShareClick(int position);
    }
}
