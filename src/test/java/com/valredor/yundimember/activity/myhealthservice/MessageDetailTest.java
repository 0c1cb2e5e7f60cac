package com.valredor.yundimember.activity.myhealthservice;

import com.valredor.yundimember.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.valredor.sdk.api2.SCHttpClient;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.shop.ShopNewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

    private static final long FINISHED = 1764547200000L;

    @Test
    public void theMessageShowsItsHtmlAndAMallLinkOpensInTheShopWithTheToken() throws Exception {
        SignIn.as("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        SCMessageModel message = (SCMessageModel) SCHttpClient.fromJson(new JSONObject()
                .put("finishTime", FINISHED)
                .put("title", "体检套餐上新")
                .put("messageContent", "<p>详情见<a href=\"https://store.mall.example/goods/8.html?id=8\">商城</a>，"
                        + "或<a href=\"https://www.example.org/news\">新闻</a></p>"), SCMessageModel.class);
        Intent intent = new Intent(app, MessageDetailActivity.class).putExtra("message", message);
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();

        assertEquals("消息详情", ((TextView) activity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
        assertEquals("体检套餐上新", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Utils.getCurrentTime(FINISHED), ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        TextView body = (TextView) activity.findViewById(R.id.tv_description);
        assertEquals("详情见商城，或新闻", body.getText().toString().trim());

        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.getText().length(), ClickableSpan.class);
        links[0].onClick(body);
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopNewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://store.mall.example/goods/8.html?id=8&token=13800000001&appKey=cjmember",
                shop.getStringExtra("BUNDLE_SHOP_URL"));

        links[1].onClick(body);
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.org/news", outside.getDataString());
    }
}
