/*
 * Binds Message objects to message_item rows through a recycled ViewHolder. Binding is also where
 * reading happens. The first time an unread message is bound, it is put in shownUnread, flagged
 * read and saved. Storage then counts it as read while this list still shows its "new" badge.
 * typeName turns push type codes into labels.
 */
package com.norveza.pinche.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.pinche.R;
import com.norveza.pinche.beans.Message;
import com.norveza.pinche.utils.DateUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the stored messages in the list's order (IMessageImpl gives them newest first); an unread one is
 * marked new and saved as read when first shown.
 */
public class MessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int screenWidth;
    private List<Message> list;
    /**
     * Messages that were unread when this adapter first bound them; membership uses Message's
     * equals and hashCode.
     */
    private Set<Message> shownUnread = new HashSet<>();

    /**
     * screenWidth is in pixels and caps the text width. list is kept by reference, so changes show
     * after notifyDataSetChanged.
     */
    public MessageAdapter(Context context, int screenWidth, List<Message> list) {
        mInflater = LayoutInflater.from(context);
        this.screenWidth = screenWidth;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_item, parent, false);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.message_item_type);
            holder.unread = (TextView) convertView.findViewById(R.id.message_item_unread);
            holder.time = (TextView) convertView.findViewById(R.id.message_item_time);
            holder.msg = (TextView) convertView.findViewById(R.id.message_item_msg);
            // Long messages wrap within the screen's width.
            holder.msg.setMaxWidth(screenWidth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message message = list.get(position);
        holder.type.setText(typeName(message.getType()));
        // Formatted as "yyyy-MM-dd HH:mm" by DateUtils.translateDate(Long).
        holder.time.setText(DateUtils.translateDate(message.getTime()));
        holder.msg.setText(message.getMsg());
        // Example: an unread message bound at position 0 is added, set read and saved. Scrolled
        // away and back, it is read yet still in the set, so its badge stays.
        if (!message.isRead()) {
            shownUnread.add(message);
            message.setRead(true);
            message.save();
        }
        // A row drawn again keeps its "new" mark while this adapter lasts.
        holder.unread.setVisibility(shownUnread.contains(message) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * 推送类型：1 订单，3 新行程，4/8 车辆认证，5 支付，12 乘客邀请，20 版本更新。
     */
    private String typeName(int type) {
        // Codes 4 and 8 share a label; any other code, such as 2 or 6, falls to 系统消息.
        switch (type) {
            case 1:
                return "订单消息";
            case 3:
                return "行程消息";
            case 4:
            case 8:
                return "认证消息";
            case 5:
                return "支付消息";
            case 12:
                return "邀请消息";
            case 20:
                return "更新消息";
            default:
                return "系统消息";
        }
    }

    /**
     * Holds the row's four TextViews in its tag, so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        TextView type;
        TextView unread;
        TextView time;
        TextView msg;
    }
}
