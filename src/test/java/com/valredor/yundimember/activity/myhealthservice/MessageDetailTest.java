/*
 * Signs in, opens the service-message list from the first entry of the home menu, and checks both
 * the list and the detail screen that a row opens. Each detail body holds a clickable link. For
 * the third row the link starts the in-app shop, with the account token and app key added to the
 * goods URL. For the second row it starts an ACTION_VIEW intent for an outside page. ServiceTests
 * supplies the menu tap and builds each screen that a click starts.
 */
package com.valredor.yundimember.activity.myhealthservice;

import com.valredor.yundimember.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.shop.ShopNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

    /**
     * Epoch-millisecond time of the third message. The expected text goes through
     * Utils.getCurrentTime, so it follows that method's format instead of a fixed string.
     */
    private static final long FINISHED = 1796432400000L;

    @Test
    public void theListShowsTheServersMessagesAndAMallLinkOpensInTheShopWithTheToken() throws Exception {
        SignIn.as("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ServiceMessageActivity messages = ServiceTests.fromHomeMenu(0, ServiceMessageActivity.class);
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        // The server returns three messages for this account, and the adapter shows one row per
        // message.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("冬季饮食提醒", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1)).getText().toString());

        // Position and id 2 pick the third row. ServiceTests.opened then builds the screen that
        // this click started.
        list.performItemClick(null, 2, 2);
        MessageDetailActivity activity = ServiceTests.opened(MessageDetailActivity.class);
        assertEquals("消息详情", ((TextView) activity.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
        assertEquals("体检套餐上新", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Utils.getCurrentTime(FINISHED), ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        TextView body = (TextView) activity.findViewById(R.id.tv_description);
        assertEquals("年度体检套餐已上架，详情见商城。", body.getText().toString().trim());

        // The body text is a Spanned that holds at least one ClickableSpan. Calling the first
        // span's onClick directly follows the link without any touch dispatch.
        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.getText().length(), ClickableSpan.class);
        links[0].onClick(body);
        // getNextStartedActivity removes the intent it returns, so the later check for the second
        // row sees only that row's start.
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopNewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://store.mall.example/goods/8.html?id=8&token=13800000001&appKey=cjmember",
                shop.getStringExtra("BUNDLE_SHOP_URL"));

        // Reuses the same list. The second row's link points outside the mall, so it leaves the
        // app with a view intent instead of opening the shop.
        list.performItemClick(null, 1, 1);
        body = (TextView) ServiceTests.opened(MessageDetailActivity.class).findViewById(R.id.tv_description);
        ((Spanned) body.getText()).getSpans(0, body.getText().length(), ClickableSpan.class)[0].onClick(body);
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.org/news/winter-diet", outside.getDataString());
    }
}
