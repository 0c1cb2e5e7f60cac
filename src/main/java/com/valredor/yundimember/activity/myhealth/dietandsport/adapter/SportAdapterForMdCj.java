/*
 * Binds sport-diary entries to list rows. convert picks one of two row layouts from each item's
 * steps flag: a default layout with the activity type, amount, time, brief text and up to six grid
 * images, or a step-count layout with a date, count and calories. After that it fills the like and
 * comment section that both layouts share. Taps are handed to an optional OnItemClickListener with
 * the adapter position minus one, while image taps open SportBigimgshowActivity. mList must point
 * at the same list as the base adapter's data, because convert uses its size to decide which row
 * shows the bottom view.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.valredor.sdk.model.dietandsport.SCDietOrSportExtension;
import com.valredor.sdk.model.dietandsport.SCDietOrSportLikeItemModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicMdCjModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportBigimgshowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the list_item_sport_md_cj layout. Nested grid and comment adapters are rebuilt on
 * each bind rather than reused.
 */
public class SportAdapterForMdCj extends BaseQuickAdapter<SCDietOrSportTopicMdCjModel, BaseViewHolder> {
    /**
     * Used to start the image viewer, resolve colors and build the nested grid and comment
     * adapters.
     */
    private Context mContext;
    /**
     * Read only by the last-row check in convert, so it has to stay the same list the base adapter
     * displays.
     */
    private List<SCDietOrSportTopicMdCjModel> mList;
    /**
     * May be null. Every row, comment, like and step handler checks it first, so without a
     * listener those taps do nothing. Image taps open the viewer either way.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The same list object goes to the base adapter as its data and into mList, so both start out
     * in step.
     */
    public SportAdapterForMdCj(Context context, List<SCDietOrSportTopicMdCjModel> list) {
        super(R.layout.list_item_sport_md_cj, list);
        mContext = context;
        mList = list;
    }

    /**
     * This replaces the list used for the last-row check and the base adapter's data, then
     * refreshes.
     */
    public void updateList(List<SCDietOrSportTopicMdCjModel> list) {
        mList = list;
        // Assigning both fields before notifyDataSetChanged keeps mList.size() equal to the
        // displayed count when rows rebind.
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Passing null turns off all listener callbacks without touching the image-viewer taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SCDietOrSportTopicMdCjModel item) {
        if (item != null) {
            //条目样式
            if (TextUtils.isEmpty(item.getStepsFlag()) || !item.getStepsFlag().equals("1")) {
                helper.getView(R.id.ll_list_item_sport_default).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_list_item_sport_step).setVisibility(View.GONE);
                // Only the first extension entry is read. With a null or empty extension list, the
                // type, amount and icon are left untouched.
                if (item.getExtension() != null && item.getExtension().size() > 0) {
                    SCDietOrSportExtension scDietOrSportExtension = item.getExtension().get(0);
                    helper.setText(R.id.tv_list_item_sport_default_type, scDietOrSportExtension.getName());
                    helper.getView(R.id.tv_list_item_sport_default_time).setVisibility(View.VISIBLE);
                    // An empty unit falls back to "分钟": number 30 with no unit shows "30分钟", while
                    // number 5 with unit "km" shows "5km".
                    helper.setText(R.id.tv_list_item_sport_default_time, scDietOrSportExtension.getNumber() + (Utils.isEmpty(scDietOrSportExtension.getUnit()) ? "分钟" : scDietOrSportExtension.getUnit()));
                    // Only category ids 1, 3, 4, 7, 8 and 9 set an icon. Any other id shows none,
                    // not whatever image the recycled view already had.
                    helper.setImageResource(R.id.iv_list_item_sport_default_icon, 0);
                    if (scDietOrSportExtension.getCateTypeId() != null) {
                        if (scDietOrSportExtension.getCateTypeId().equals("1")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_walk_and_run);
                        } else if (scDietOrSportExtension.getCateTypeId().equals("3")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_dance);
                        } else if (scDietOrSportExtension.getCateTypeId().equals("4")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_ball);
                        } else if (scDietOrSportExtension.getCateTypeId().equals("7")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_out_door);
                        } else if (scDietOrSportExtension.getCateTypeId().equals("8")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_resistance);
                        } else if (scDietOrSportExtension.getCateTypeId().equals("9")) {
                            helper.setImageResource(R.id.iv_list_item_sport_default_icon, R.drawable.icon_sport_type_others);
                        }
                    }
                }
                // The time string is split on single spaces. If the date part equals today's
                // "yyyy-MM-dd" date, a two-part value shows "今天 " plus the second part and a
                // date-only value shows "今天". Any other date, or a value with more than two parts,
                // is shown in full.
                if (!TextUtils.isEmpty(item.getDothingsTime())) {
                    String[] timeArray = item.getDothingsTime().split(" ");
                    if (timeArray != null) {
                        if (timeArray.length == 2) {
                            if (timeArray[0].equals(Utils.getCurrentTime("yyyy-MM-dd"))) {
                                helper.setText(R.id.tv_list_item_sport_default_sport_spend_time, "今天 " + timeArray[1]);
                            } else {
                                helper.setText(R.id.tv_list_item_sport_default_sport_spend_time, item.getDothingsTime());
                            }
                        } else if (timeArray.length == 1) {
                            if (timeArray[0].equals(Utils.getCurrentTime("yyyy-MM-dd"))) {
                                helper.setText(R.id.tv_list_item_sport_default_sport_spend_time, "今天");
                            } else {
                                helper.setText(R.id.tv_list_item_sport_default_sport_spend_time, item.getDothingsTime());
                            }
                        } else {
                            helper.setText(R.id.tv_list_item_sport_default_sport_spend_time, item.getDothingsTime());
                        }
                    }

                } else {
                    // Clearing the text on an empty time keeps a recycled row from showing the
                    // previous item's time.
                    helper.setText(R.id.tv_list_item_sport_default_sport_spend_time, "");
                }
                // The brief view is hidden rather than left blank, so an empty brief takes no
                // space.
                if (TextUtils.isEmpty(item.getBrief())) {
                    helper.getView(R.id.tv_list_item_sport_default_content).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_list_item_sport_default_content).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_list_item_sport_default_content, item.getBrief());
                }
                // Final so the grid click handler can capture it. The viewer then receives the
                // same list the grid displays.
                final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                if (item.getImageUrl() != null) {
                    for (int i = 0; i < item.getImageUrl().size(); i++) {
                        // Images past the sixth are skipped. The thumbnail list is read at the
                        // same index, so it must hold at least as many entries as are taken from
                        // the image list, up to six.
                        if (i < 6) {//最多显示六张
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(item.getThumbnailImage().get(i));
                            info.setBigImageUrl(item.getImageUrl().get(i));
                            imageInfo.add(info);
                        }
                    }
                }
                ((GridView) helper.getView(R.id.ngv_list_item_sport_default_images)).setAdapter(new SportGridAdapter(mContext, imageInfo));
                ((GridView) helper.getView(R.id.ngv_list_item_sport_default_images)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // The position sent to the viewer is one-based: tapping the first image
                        // sends 1.
                        bundle.putInt("currentPosition", position + 1);
                        bundle.putSerializable("imageInfoList", imageInfo);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(mContext, SportBigimgshowActivity.class);
                        mContext.startActivity(intent);
                    }
                });

                // Row taps report the adapter position minus one, the same offset the other
                // handlers use.
                helper.getView(R.id.ll_list_item_sport_default).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(helper.getAdapterPosition() - 1);
                        }
                    }
                });
            } else {
                helper.getView(R.id.ll_list_item_sport_default).setVisibility(View.GONE);
                helper.getView(R.id.ll_list_item_sport_step).setVisibility(View.VISIBLE);
                // The step layout shows the date only, formatted by Utils.getYMDDate from the
                // item's time string.
                helper.setText(R.id.tv_ll_list_item_sport_step_date, Utils.getYMDDate(item.getDothingsTime()));
                if (item.getExtension() != null && item.getExtension().size() > 0) {
                    SCDietOrSportExtension scDietOrSportExtension = item.getExtension().get(0);
                    // As in the default layout, only the first extension entry is used. The
                    // calorie text gets the "约" prefix, so a calorie of 120 shows "约120".
                    helper.setText(R.id.tv_ll_list_item_sport_step_history_count, scDietOrSportExtension.getNumber());
                    helper.setText(R.id.tv_ll_list_item_sport_step_consume_calorie, "约" + scDietOrSportExtension.getCalorie());
                }
                helper.getView(R.id.ll_list_item_sport_step).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemStepClick(helper.getAdapterPosition() - 1);
                        }
                    }
                });
            }

            //评论和点赞都有时才显示分隔view
            if (item.getPostNum() != 0 && item.getLikeList().size() > 0) {
                helper.getView(R.id.rv_activity_sport_item_comment_view).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.rv_activity_sport_item_comment_view).setVisibility(View.GONE);
            }
            // The whole comment area hides only when both counts are zero. One like with no
            // comments still shows it.
            if (item.getPostNum() == 0 && item.getLikeList().size() == 0) {
                helper.getView(R.id.rv_activity_sport_item_comment_ll).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.rv_activity_sport_item_comment_ll).setVisibility(View.VISIBLE);
            }
            // An islike of "0" gives grey styling with the "点赞" label. Any other value gives the
            // highlight color and "取消". The value must be non-null.
            if (item.getIslike().equals("0")) {
                ((TextView) helper.getView(R.id.tv_list_item_sport_zan)).setTextColor(mContext.getResources().getColor(R.color.color_333333));
                ((TextView) helper.getView(R.id.tv_list_item_sport_zan)).setText("点赞");
                ((ImageView) helper.getView(R.id.iv_list_item_sport_zan)).setColorFilter(mContext.getResources().getColor(R.color.color_333333));
            } else {
                ((ImageView) helper.getView(R.id.iv_list_item_sport_zan)).setColorFilter(mContext.getResources().getColor(R.color.color_00a99c));
                ((TextView) helper.getView(R.id.tv_list_item_sport_zan)).setTextColor(mContext.getResources().getColor(R.color.color_00a99c));
                ((TextView) helper.getView(R.id.tv_list_item_sport_zan)).setText("取消");
            }
            if (item.getLikeList() != null) {
                if (item.getLikeList().size() > 0) {
                    helper.getView(R.id.rv_activity_sport_item_zan_detail).setVisibility(View.VISIBLE);
                    // Each nickname is followed by two spaces, trailing one included: likes from A
                    // and B give "A  B  ".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (SCDietOrSportLikeItemModel scDietOrSportLikeItemModel : item.getLikeList()) {
                        stringBuffer.append(scDietOrSportLikeItemModel.getNickName()).append("  ");
                    }
                    ((TextView) helper.getView(R.id.rv_activity_sport_item_zan_detail)).setText(stringBuffer);
                } else {
                    helper.getView(R.id.rv_activity_sport_item_zan_detail).setVisibility(View.GONE);
                }
            }
            // A new comment adapter and layout manager are attached on each bind. A null post list
            // leaves this view's visibility as it was.
            if (item.getPostList() != null) {
                if (item.getPostList().size() > 0) {
                    helper.getView(R.id.rv_activity_sport_item_comment_rv).setVisibility(View.VISIBLE);
                    DietAndSportCommentMdCjAdapter dietAndSportCommentMdCjAdapter = new DietAndSportCommentMdCjAdapter(mContext, item.getPostList());
                    ((RecyclerView) helper.getView(R.id.rv_activity_sport_item_comment_rv)).setAdapter(dietAndSportCommentMdCjAdapter);
                    ((RecyclerView) helper.getView(R.id.rv_activity_sport_item_comment_rv)).setLayoutManager(new LinearLayoutManager(mContext));
                } else {
                    helper.getView(R.id.rv_activity_sport_item_comment_rv).setVisibility(View.GONE);
                }
            }
            helper.getView(R.id.ll_list_item_sport_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The row tag gets the position minus one when the position is above zero,
                        // otherwise the raw position. At adapter position 3 both the tag and the
                        // position argument are 2. At position 0 the tag is 0 but the argument is
                        // -1.
                        if (helper.getAdapterPosition() > 0) {
                            helper.getView(R.id.ll_list_item_sport_layout).setTag(helper.getAdapterPosition() - 1);
                        } else {
                            helper.getView(R.id.ll_list_item_sport_layout).setTag(helper.getAdapterPosition());
                        }
                        // The comment area, list and separator views are handed over so the
                        // listener can change this row in place without a rebind.
                        mOnItemClickListener.onItemCommentClick(helper.getView(R.id.ll_list_item_sport_layout), helper.getAdapterPosition() - 1, (LinearLayout) helper.getView(R.id.rv_activity_sport_item_comment_ll), (RecyclerView) helper.getView(R.id.rv_activity_sport_item_comment_rv), helper.getView(R.id.rv_activity_sport_item_comment_view));
                    }
                }
            });
            // The like label, icon, name list and separator views are handed over so the listener
            // can restyle the row right after the tap.
            helper.getView(R.id.ll_list_item_sport_zan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemZanClick(helper.getAdapterPosition() - 1, (LinearLayout) helper.getView(R.id.rv_activity_sport_item_comment_ll), (TextView) helper.getView(R.id.tv_list_item_sport_zan), (ImageView) helper.getView(R.id.iv_list_item_sport_zan), (TextView) helper.getView(R.id.rv_activity_sport_item_zan_detail), helper.getView(R.id.rv_activity_sport_item_comment_view));
                    }
                }
            });
            // The bottom view shows only when the adapter position equals the list size, the last
            // item's row below the header. With a list of 5 items, that is adapter position 5.
            // Rows at other positions hide it, so recycled views never keep it visible.
            if (helper.getAdapterPosition() == mList.size()) {
                helper.getView(R.id.iv_list_item_sport_bottom_view).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_list_item_sport_bottom_view).setVisibility(View.GONE);
            }
        }
    }


    /**
     * GridView中图片显示Adapter类
     */
    public static class SportGridAdapter extends BaseAdapter {
        /**
         * The image entries are kept as given, with the thumbnail and big URL read per cell.
         */
        private List<ImageInfo> mList;
        private Context mContext;

        public SportGridAdapter(Context context, List<ImageInfo> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, since the entries carry no stable identifier.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new cell is a FrameLayout wrapping an ImageView whose height is a quarter of the
            // screen width. A 1080-pixel-wide screen gives 270-pixel cells. The ImageView is
            // stored as the tag so reused cells skip the lookup.
            if (convertView == null) {
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                FrameLayout container = new FrameLayout(mContext);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, width / 4);
                imageView = new ImageView(mContext);
                // Center crop fills each fixed-height cell and trims whatever overflows.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView, layoutParams);
                convertView = container;
                convertView.setTag(imageView);
            } else {
                imageView = (ImageView) convertView.getTag();
            }
            ImageInfo imageInfo = mList.get(position);
            String thumbPath = imageInfo.getThumbnailUrl();
            // An empty thumbnail URL falls back to the big image URL. Glide shows the placeholder
            // drawable until the load finishes.
            if (TextUtils.isEmpty(thumbPath)) {
                thumbPath = imageInfo.getBigImageUrl();
            }
            Glide.with(mContext).load(thumbPath).placeholder(R.drawable.ease_default_image).into(imageView);
            return convertView;
        }
    }

    /**
     * The positions it receives are the adapter position minus one. The view arguments let an
     * implementer update the tapped row directly.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemCommentClick(View view, int position, LinearLayout linearLayout, RecyclerView recyclerView, View resView);

        void onItemZanClick(int position, LinearLayout linearLayout, TextView tvZan, ImageView ivZan, TextView tvDetail, View resView);

        void onItemStepClick(int position);

        void onItemDeleteClick(int position);

        void onItemShareClick(int position);
    }
}
