/*
 * Renders each comment as one TextView: an optional colored author prefix followed by the content.
 * The current user is read once in the constructor and compared with each comment's author id to
 * choose which name is shown.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportCommentModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class DietAndSportCommentMdCjAdapter extends BaseQuickAdapter<SCDietOrSportCommentModel,BaseViewHolder> {

    private Context mContext;
    /**
     * Loaded once per adapter; convert calls getUserId on it for every comment that has author
     * info.
     */
    private SCUserModel mSCUserModel;

    public DietAndSportCommentMdCjAdapter(Context context, List<SCDietOrSportCommentModel> dataList) {
        super(R.layout.list_item_diet_and_sport_comment_md_cj,dataList);
        this.mContext = context;
        mSCUserModel = Utils.getUserInfo(mContext);
    }



    @Override
    protected void convert(BaseViewHolder helper, SCDietOrSportCommentModel item) {
        if (item != null) {
            // recycled views still hold the text of a previous item
            ((TextView) helper.getView(R.id.tv_list_item_diet_and_sport_comment_md_cj)).setText("");
            if (item.getUserInfo() != null) {
                String name;
                // The commenter's name is shown when the comment is the current user's own, and
                // the nickname for anyone else.
                if (mSCUserModel.getUserId().equals(item.getUserInfo().getUid())) {
                    name = item.getUserInfo().getName();
                } else {
                    name = item.getUserInfo().getNickName();
                }
                SpannableString spannableStringName = new SpannableString(name + ":");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_5b6681));
                // The span runs from 0 to the name length plus one so it colors the colon too; a
                // four-character name gets a span ending at 5.
                spannableStringName.setSpan(colorSpan, 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) helper.getView(R.id.tv_list_item_diet_and_sport_comment_md_cj)).append(spannableStringName);
            }
            ((TextView) helper.getView(R.id.tv_list_item_diet_and_sport_comment_md_cj)).append(item.getContent());
        }
    }
}
