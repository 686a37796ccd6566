/*
 * Gets two pushes to the driver's phone by publishing a passenger travel and opening MainActivity
 * as the driver, then checks that they are stored as LitePal Message rows. The message list is
 * checked for order, unread marks and clearing. The same rows are read through the screen's
 * adapter and through DataSupport, so the database state and the list state are checked side by
 * side.
 */
package com.norveza.pinche;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.pinche.beans.Message;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.message.MessageActivity;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.widgets.InfoDialog;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 18 and 23: the server's pushes reach the phone through the Getui stand-in and the app's push receiver, which
 * keeps them for the message list; the list shows them newest first, marks them read, and is cleared.
 */
public class MessageTest extends JobTest {

    @Test
    public void serverPushesAreListedNewestFirstReadAndCleared() {
        User passenger = login("13900000071");
        User driver = driver("13900000072");
        UserAccount.getInstance().saveOrUpdateUser(passenger);
        publish("4", "2", "北京 望京", "北京 南站", "25");
        UserAccount.getInstance().saveOrUpdateUser(driver);
        open(MainActivity.class);
        // Two stored rows are expected: the new-trip push and the car certification push shown
        // further down.
        waitUntil(() -> DataSupport.findAll(Message.class).size() == 2);
        assertEquals("有新的行程，正在刷新数据", lastToast());

        MessageActivity messages = open(MessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("行程消息", text(newest, R.id.message_item_type));
        assertEquals("有新的行程", text(newest, R.id.message_item_msg));
        // The unread mark shows on this first showing, although the loop below finds every row
        // already marked read; the rows are marked read as the list loads, and the adapter keeps
        // the state from before.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.message_item_unread).getVisibility());
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("您的车辆认证已通过", text(older, R.id.message_item_msg));
        for (Message message : DataSupport.findAll(Message.class)) {
            assertTrue("marked read", message.isRead());
        }
        // A second list reads the rows after they were marked read, so its first row has no unread
        // mark.
        View again = open(MessageActivity.class).findViewById(R.id.listView);
        ListView reopened = (ListView) again;
        assertEquals(View.GONE, reopened.getAdapter().getView(0, null, reopened).findViewById(R.id.message_item_unread).getVisibility());

        messages.findViewById(R.id.message_empty).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof InfoDialog);
        // Cancel must leave both messages listed.
        confirm.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(2, list.getAdapter().getCount());
        messages.findViewById(R.id.message_empty).performClick();
        // OK empties the list, hides it, shows the empty-state layout and deletes every Message
        // row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.message_activity_linearLayout).getVisibility());
        assertTrue(DataSupport.findAll(Message.class).isEmpty());
    }
}
