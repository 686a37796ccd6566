/*
 * Screen listing stored messages, driven by IMessageImpl. onCreate creates the presenter and reads
 * the display metrics. onResume sets the click listeners, attaches the view and reloads the data,
 * so messages stored while the screen was hidden appear on return. The presenter calls back
 * setListView and then showIcon or hideIcon. Clearing asks for confirmation first, deletes every
 * Message row and reloads, which switches to the empty layout. onDestroy detaches the view from
 * the presenter. The @Bind fields are used from onResume on, so they must be bound by then.
 */
package com.norveza.pinche.ui.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.norveza.pinche.R;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.Message;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.InfoDialog;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageActivity extends BaseActivity implements IMessageView,View.OnClickListener{

    @Bind(R.id.iv_back)
    ImageButton iv_back;
    @Bind(R.id.message_empty)
    TextView message_empty;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.message_activity_linearLayout)
    LinearLayout linearLayout;
    MessagePressent messagePressent;
    DisplayMetrics dm;
    MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messagePressent = new IMessageImpl();
        dm = new DisplayMetrics();
        // The width in pixels is later passed to each MessageAdapter.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iv_back.setOnClickListener(this);
        message_empty.setOnClickListener(this);
        messagePressent.attachView(this);
        messagePressent.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's reference to this activity.
        messagePressent.detachView();
    }

    @Override
    public void onClick(View view) {
        messagePressent.onClick(view,this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_message;
    }

    @Override
    public void preActivity() {
        finish();
    }

    @Override
    public void setListView(List<Message> list) {
        // A new adapter is built on every load, with the full screen width in pixels.
        adapter =new MessageAdapter(this,dm.widthPixels,list);
        listView.setAdapter(adapter);
    }

    @Override
    public void Eliminate() {
        new InfoDialog(this, "您确定清空消息吗？", new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialogInterface, Object o) {
                // Deletes every stored Message row; the reload then finds none and shows the empty
                // layout.
                DataSupport.deleteAll(Message.class);
                messagePressent.getData();
                dialogInterface.dismiss();
            }
            @Override
            public void onCancelClick(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    public void showIcon() {
        // The empty layout and the list are never visible together; hideIcon reverses this.
        listView.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIcon() {
        listView.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
    }
}
