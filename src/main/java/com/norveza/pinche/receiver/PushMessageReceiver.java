package com.norveza.pinche.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norveza.pinche.beans.Message;
import com.norveza.pinche.event.PushMessageEvent;
import com.norveza.pinche.utils.log.Rlog;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;

/**
 * Receives the pushes that Getui delivers ({type, msg, order, travel} in the extra "payload"): keeps each as an
 * unread Message for the message list and posts it as a PushMessageEvent. onReceive runs on the main thread, so
 * the POSTING subscribers run there too.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] payload = intent.getByteArrayExtra("payload");
        if (payload == null) {
            return;
        }
        String json = new String(payload, Charset.forName("UTF-8"));
        Rlog.d("收到推送：" + json);
        PushMessageEvent event = JSON.parseObject(json, PushMessageEvent.class);
        Message message = new Message();
        message.setType(event.getType());
        message.setMsg(event.getMsg());
        message.setTime(System.currentTimeMillis());
        message.setRead(false);
        message.save();
        EventBus.getDefault().post(event);
    }
}
