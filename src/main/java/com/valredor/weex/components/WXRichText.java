/*
 * Weex component that renders an HTML string into a TextView inflated from a layout, then reports
 * an estimated text height to the page through a global event. initComponentHostView inflates the
 * views and keeps them in fields. The text property renders into that kept TextView, and a posted
 * task measures it afterwards.
 */
package com.valredor.weex.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.cjmember.R;
import com.valredor.yundimember.activity.widget.htmltext.HtmlText;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class WXRichText extends WXComponent<RelativeLayout> {

    String TAG = WXRichText.class.getSimpleName();
    WXSDKInstance mInstance;
    Context mContext;
    WXVContainer wxvContainer;
    TextView textView;
    RelativeLayout relativeLayout;



    public WXRichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        this.mInstance = instance;
        this.wxvContainer = parent;
    }

    @Override
    protected RelativeLayout initComponentHostView(@NonNull Context context) {


        mContext = context;

         relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ritchtext_layout,null);
        textView = (TextView) relativeLayout.findViewById(R.id.rich_text);

        // Posting defers the measurement to a later UI-thread turn after inflation, when the line
        // count and line height can be read.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("height", getTextViewHeight());
                // Page code receives the height by listening for the global event named
                // geolocation.
                mInstance.fireGlobalEventCallback("geolocation", params);
            }
        });
        return relativeLayout;
    }

    @WXComponentProp(name = "text")
    public void setText(String text) {
        HtmlText.from(text)
                .into(textView);
    }

    /**
     * 获取TextView的高
     */
    private int getTextViewHeight(){
        Log.e(TAG,"pTextView:" + textView.getHeight());
        Log.e(TAG,"pTextView:" + textView.getMeasuredHeight());
        Log.e(TAG, "relativeLayout:" + relativeLayout.getHeight());
        int lineNum = textView.getLineCount();
        int textViewLineHeight = textView.getLineHeight();
        Log.e(TAG,"getLineCount:" + lineNum);
        Log.e(TAG,"getLineHeight:" + textViewLineHeight);
        Log.e(TAG,"getText:" + textView.getText());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        // Multiplies line height by line count, adds top and bottom padding, then scales by two
        // thirds with integer division: 3 lines of 40 px with 10 px padding give 130 * 2 / 3 = 86.
        return (textViewLineHeight * lineNum + padding) * 2 / 3;
    }
}
