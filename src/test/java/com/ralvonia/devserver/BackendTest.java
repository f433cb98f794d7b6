package com.ralvonia.devserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jk.mall.ui.activity.MallOrderDetailsActivity;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.mo.ABCConnectState;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.ralvonia.doctor.wxapi.WXPayEntryActivity;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.recevier.getui.PushDemoReceiver;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the tests that talk to the replacement server: the server of this JVM, on the port that
 * the host setting names (the build passes backend.host to the test JVM, so the app and every host
 * holder point at it from the start).
 */
public abstract class BackendTest {

    protected static final DevServer SERVER;

    static {
        try {
            SERVER = DevServer.shared();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * ButterKnife's click debounce turns itself on again by a main-looper post, which the end of an
     * earlier test drops: each test starts with clicks enabled, and with no progress dialog.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the shared progress dialog of an earlier test belongs to that test's windows
        Field dialog = com.ralvonia.ui.window.ShowProgressDialog.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /** Each test ends signed out. */
    @After
    public void logout() {
        AccountService.getInstance().logout(0);
    }

    /**
     * Idles the main looper and moves its clock on with the real time (the IM client's timers and
     * Rx delays run on it) until the condition holds.
     */
    protected static void awaitClock(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /**
     * Signs the user in to the app with a new session token of the server, under the nickname and
     * phone the server holds for them now.
     */
    protected static UserInfo signInAs(String userId) {
        JsonObject token = new JsonObject();
        token.addProperty("token", "session-" + userId + "-" + System.nanoTime());
        token.addProperty("userId", userId);
        SERVER.store().add("userTokens", token);
        JsonObject stored = SERVER.store().first("users", "id", userId);
        UserInfo user = new UserInfo();
        user.setUserid(userId);
        user.setAccessToken(token.get("token").getAsString());
        user.setNickname(stored == null ? null : stored.get("nickName").getAsString());
        user.setLoginname(stored == null ? null : stored.get("phone").getAsString());
        AccountService.getInstance().login(user);
        return user;
    }

    /**
     * Signs the user in to the app, which signs them in to IM; waits until the IM client is
     * connected as that user.
     */
    protected static void signInToIm(String userId) throws InterruptedException {
        signInAs(userId);
        awaitClock(() -> userId.equals(ABCIMClient.getInstance().getCurUid())
                && ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED);
    }

    /** The first view under view that shows the text, or null. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of that type under view, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next activity of that class the screen starts. */
    protected static Intent next(Activity from, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            found[0] = started != null && started.getComponent() != null && target.getName().equals(started.getComponent().getClassName()) ? started : found[0];
            return found[0] != null;
        });
        return found[0];
    }

    /** Idles the main looper until the condition holds (the network runs on its own threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts a line of number times the product into the owner's mall cart on the server. */
    protected static JsonObject cartLine(String owner, String productCode, int number) {
        JsonObject line = new JsonObject();
        line.addProperty("owner", owner);
        line.addProperty("productCode", productCode);
        line.addProperty("number", number);
        SERVER.store().add("mallCartItems", line);
        return line;
    }

    /** The route the server now answers path with, so that a test can wrap it and put it back. */
    @SuppressWarnings("unchecked")
    protected static DevServer.Route routeOf(String path) throws ReflectiveOperationException {
        Field routes = DevServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return ((Map<String, DevServer.Route>) routes.get(SERVER)).get(path.toLowerCase());
    }

    /** Measures and lays out the list on a 1080x1920 screen, so that its rows are its children. */
    protected static void layoutRecyclerView(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps the main screen's tab (a tab with a badge sits in the badge's container). */
    protected static void tapMainTab(MainActivity main, MainActivity.MainTabIndex tab) {
        View item = ((ViewGroup) main.findViewById(com.ralvonia.doctor.R.id.jkTabItems)).getChildAt(tab.getIndex());
        (item instanceof ViewGroup ? ((ViewGroup) item).getChildAt(0) : item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the ask form for the doctor and, once it shows the user's patient of that name, types
     * the question: the form, to send by 提交.
     */
    protected static AskSubmitQuestionActivity askDoctor(String doctorId, String patient, String question) throws InterruptedException {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), AskSubmitQuestionActivity.class)
                .putExtra(AskSubmitQuestionActivity.DOCTOR_INFO, new Gson().fromJson(SERVER.store().first("doctors", "userId", doctorId), DoctorInfo.class));
        AskSubmitQuestionActivity form = Robolectric.buildActivity(AskSubmitQuestionActivity.class, ask).setup().get();
        waitFor(() -> patient.contentEquals(((TextView) form.findViewById(com.ralvonia.medicalinterrogation.R.id.choose_patient_name)).getText()));
        ((EditText) form.findViewById(com.ralvonia.medicalinterrogation.R.id.etContent)).setText(question);
        return form;
    }

    /** How many requests for the path the server has had. */
    protected static long requests(String path) {
        return SERVER.requests().stream().filter(r -> r.contains(path)).count();
    }

    /** Ends the free ask's chat by 结束咨询 and its confirmation, once the server has closed the talk. */
    protected static void endChat(Activity chat) throws InterruptedException {
        long closes = requests("/app/chat/close");
        chat.findViewById(com.ralvonia.doctor.R.id.tvEndChat).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ralvonia.doctor.R.id.tv_sure).performClick();
        waitFor(() -> requests("/app/chat/close") > closes);
    }

    /** The code of the last SMS sent to the phone, once one was sent. */
    protected static String lastSmsCode(String phone) throws InterruptedException {
        waitFor(() -> !SERVER.store().where("smsCodes", "phone", phone).isEmpty());
        List<JsonObject> codes = SERVER.store().where("smsCodes", "phone", phone);
        return codes.get(codes.size() - 1).get("code").getAsString();
    }

    /** Opens the mall order's detail as the order lists do, once it shows the order's receiver. */
    protected static MallOrderDetailsActivity openOrderDetail(String orderId, String status, String type) throws InterruptedException {
        return openOrderDetail(new Intent().putExtra(MallOrderDetailsActivity.EXTRA_ORDER_ID, orderId)
                .putExtra(MallOrderDetailsActivity.EXTRA_ORDER_STATUS, status)
                .putExtra(MallOrderDetailsActivity.EXTRA_MALL_ORDER_TYPE, type));
    }

    /** Opens the mall order's detail that the intent names, once it shows the order's receiver. */
    protected static MallOrderDetailsActivity openOrderDetail(Intent open) throws InterruptedException {
        MallOrderDetailsActivity details = Robolectric.buildActivity(MallOrderDetailsActivity.class, open).setup().get();
        TextView receiver = details.findViewById(com.jk.mall.R.id.mallReceiverNameTV);
        waitFor(() -> receiver.length() > 0);
        return details;
    }

    /** WeChat on the phone: signed with the certificate the served SDK checks for, with its pay screen. */
    protected static void installWeChat() throws Exception {
        Matcher certificate = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(IWXAPI.class
                .getResourceAsStream("WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1));
        certificate.find();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(certificate.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer to the pay request, sent to the app's WXPayEntryActivity as WeChat sends it. */
    protected static void weChatAnswers(int errCode) {
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.launchMode = 0;
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands a Getui push with that payload to the app's receiver; the tap of the notification it
     * shows (its id: the message id's last three hex digits), or null if it shows none.
     */
    protected static Intent push(String messageId, String payload) {
        Context app = RuntimeEnvironment.getApplication();
        new PushDemoReceiver().onReceive(app, new Intent().putExtra("action", 10001).putExtra("messageid", messageId)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Integer.parseInt(messageId.substring(messageId.length() - 3), 16));
        return shown == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
    }
}
