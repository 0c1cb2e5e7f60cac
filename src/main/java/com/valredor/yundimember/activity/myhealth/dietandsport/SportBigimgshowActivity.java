/*
 * Shows one image of a post in full size under an index line. It reads the image list and a
 * position counted from 1 from the bundle, then loads the picture with Glide.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

import java.util.List;

/**
 * The image of a post that was tapped: "currentPosition" (from 1) of the "imageInfoList", in full size.
 */
public class SportBigimgshowActivity extends TitleActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void setContentView() throws Exception {
        List<ImageInfo> images = (List<ImageInfo>) mBundle.getSerializable("imageInfoList");
        int position = mBundle.getInt("currentPosition");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView index = new TextView(this);
        // With position 2 and five images, the index line reads 2/5.
        index.setText(position + "/" + images.size());
        ImageView image = new ImageView(this);
        page.addView(index);
        page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(page);
        // Position counts from 1, so position 2 loads images.get(1). The placeholder shows until
        // the picture arrives.
        Glide.with(this).load(images.get(position - 1).getBigImageUrl()).placeholder(R.drawable.ease_default_image).into(image);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText(R.string.diet_sport_big_image);
    }
}
