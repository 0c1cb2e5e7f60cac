/*
 * Renders an HTML string into a TextView through the chain
 * from(...).setOnTagClickListener(...).into(textView). When a listener is set, into() lays a
 * ClickableSpan over each image and each link of the parsed text and sends clicks to the listener.
 * Without a listener, the parsed text is shown unchanged.
 */
package com.valredor.yundimember.activity.widget.htmltext;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 : 把 HTML 显示到 TextView，链接和图片交给 OnTagClickListener 处理
 */
public class HtmlText {

    private final String source;
    /**
     * Read only inside into(); setting it after into() has run does not affect text that is
     * already shown.
     */
    private OnTagClickListener onTagClickListener;

    private HtmlText(String source) {
        this.source = source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
        return this;
    }

    /**
     * A null source clears the view. Images are collected in span order, so each image click
     * passes the whole list plus the tapped index. With three images, tapping the second calls
     * onImageClick with position 1.
     */
    public void into(TextView textView) {
        if (source == null) {
            textView.setText("");
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source));
        if (onTagClickListener != null) {
            final List<String> imageList = new ArrayList<>();
            for (ImageSpan imageSpan : text.getSpans(0, text.length(), ImageSpan.class)) {
                // Taken before the add, so it equals the index of the entry added on the next
                // line.
                final int position = imageList.size();
                imageList.add(imageSpan.getSource());
                replace(text, imageSpan, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onTagClickListener.onImageClick(widget.getContext(), imageList, position);
                    }
                });
            }
            for (final URLSpan urlSpan : text.getSpans(0, text.length(), URLSpan.class)) {
                replace(text, urlSpan, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onTagClickListener.onLinkClick(widget.getContext(), urlSpan.getURL());
                    }
                });
                // Removing the URLSpan leaves the new ClickableSpan as the only clickable span on
                // the link text, so a tap reaches the listener and not URLSpan's own handling. The
                // closure still holds urlSpan so it can read the URL.
                text.removeSpan(urlSpan);
            }
        }
        textView.setText(text);
    }

    /** Puts the click span over the same text; an image keeps its own span and becomes clickable. */
    private static void replace(SpannableStringBuilder text, Object span, ClickableSpan clickableSpan) {
        // The click span copies the bounds of the span it covers. EXCLUSIVE_EXCLUSIVE keeps it
        // from growing when text is inserted at either edge.
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        text.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
