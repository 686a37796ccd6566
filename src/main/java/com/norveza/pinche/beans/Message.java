/*
 * Holds a received push as a LitePal row, so the message list can read it back after restarts;
 * PushMessageReceiver saves each one as unread.
 */
package com.norveza.pinche.beans;

import org.litepal.crud.DataSupport;

/**
 * A received push, kept on the phone for the message list.
 */
public class Message extends DataSupport {
    private int type;
    private String msg;
    /**
     * Milliseconds since the epoch at the time the phone received the push, not when the server
     * sent it.
     */
    private long time;
    /**
     * Stays false until a screen marks the message as read and saves it again.
     */
    private boolean read;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
