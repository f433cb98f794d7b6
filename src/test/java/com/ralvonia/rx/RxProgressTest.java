package com.ralvonia.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ralvonia.doctor.activity.UserInteralRuleActivity;
import com.ralvonia.manager.AppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subjects.PublishSubject;

/** A request shows a progress dialog on the current screen until it ends; cancelling ends it. */
@RunWith(RobolectricTestRunner.class)
public class RxProgressTest {

    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    private Subscriber<String> recorder() {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
                events.add("completed");
            }

            @Override
            public void onError(Throwable e) {
                events.add("error");
            }

            @Override
            public void onNext(String s) {
                events.add(s);
            }
        };
    }

    @Test
    public void dialogStaysUntilTheResultArrivesOnTheMainThread() {
        Robolectric.buildActivity(UserInteralRuleActivity.class).setup();
        PublishSubject<String> request = PublishSubject.create();
        request.compose(RxProgress.<String>bindDisableCancel("正在加载", null)).subscribe(recorder());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        request.onNext("doctor");
        request.onCompleted();
        assertTrue("delivered through the main looper", events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[doctor, completed]", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheDialogEndsTheRequest() {
        Robolectric.buildActivity(UserInteralRuleActivity.class).setup();
        PublishSubject<String> request = PublishSubject.create();
        request.compose(RxProgress.<String>bindCancelable()).subscribe(recorder());

        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(request.hasObservers());
        request.onNext("late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[completed]", events.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
