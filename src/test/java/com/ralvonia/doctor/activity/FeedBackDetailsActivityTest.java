package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.MessageCenterUtil;
import com.ralvonia.doctor.R;
import com.ralvonia.domain.MessageCenter;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "我的反馈" reads the feedback replies the push receiver stored (FinalDb messagecenter_infos, via
 * MessageCenterUtil): only the feedback kind, the five newest, oldest at the top.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailsActivityTest {

    private Context context;

    @Before
    public void emptyStore() {
        context = RuntimeEnvironment.getApplication();
        for (String type : new String[]{"feedback", "health", "news", "mall"}) {
            MessageCenterUtil.deleteMessageCenterDataFromDB(context, type);
        }
    }

    /** A stored push the way PushDemoReceiver.saveMessageCenterRecord keeps it. */
    private void store(String type, String text, long time) {
        MessageCenter center = new MessageCenter();
        center.setType(type);
        center.setReceiveDate("2026年12月0" + (time % 9 + 1) + "日 10:00 ");
        center.setTime(time);
        if ("feedback".equals(type)) {
            center.setOpinionComment("意见" + text);
            center.setReplyComment(text);
        } else {
            center.setRead("false");
            center.setTitle(text);
            center.setContent(text);
            center.setIconUrl("");
            center.setJumpUrl("");
        }
        FinalDb.create(context, "messagecenter_infos").save(center);
    }

    private static String reply(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_feed_back_reply)).getText().toString();
    }

    @Test
    public void showsTheFiveNewestFeedbackRepliesOfTheStoredMessages() {
        for (int i = 1; i <= 7; i++) {
            store("feedback", "回复" + i, 1000L * i);
        }
        store("health", "健康资讯", 9000L);
        store("mall", "药店活动", 9500L);

        Intent intent = new Intent(context, FeedBackDetailsActivity.class);
        intent.putExtra("parseDataFromDB", true);
        FeedBackDetailsActivity activity = Robolectric.buildActivity(FeedBackDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lv_feed_back);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("回复3", reply(list, 0));
        assertEquals("回复7", reply(list, 4));
        assertEquals("我的反馈", ((TextView) activity.findViewById(R.id.choose_type)).getText().toString());
    }

    @Test
    public void deletedFeedbackLeavesTheOtherKinds() {
        store("feedback", "回复", 1000L);
        store("news", "系统消息", 2000L);

        MessageCenterUtil.deleteMessageCenterDataFromDB(context, "feedback");

        Intent intent = new Intent(context, FeedBackDetailsActivity.class);
        intent.putExtra("parseDataFromDB", true);
        FeedBackDetailsActivity activity = Robolectric.buildActivity(FeedBackDetailsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_feed_back);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, MessageCenterUtil.getSystemDataFromDB(context).size());
    }
}
