/*
 * Plain holder for one invitation: the sender chat id, the reason text, and the time in
 * milliseconds that DemoHelper sets and InviteMessgeDao sorts on.
 */
package com.valredor.hyphenate.chatui.domain;

/**
 * 说明 : 好友申请消息
 */
public class InviteMessage {

    private String from;
    private String reason;
    private long time;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
