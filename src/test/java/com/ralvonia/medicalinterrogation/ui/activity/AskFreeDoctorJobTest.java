package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jk.imlib.utils.PreferencesUtil;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.mo.ABCConnectState;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.im.ImServer;
import com.ralvonia.imagepicker.ImagePickerActivity;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.database.GreenDaoManager;
import com.ralvonia.medicalinterrogation.database.entity.QuestionRecordDao;
import com.ralvonia.medicalinterrogation.ui.adapter.PickImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user asks a free doctor with two pictures: the ask reaches the server with the question
 * and the two pictures' addresses, and the chat opens with the user signed in to IM.
 */
@RunWith(RobolectricTestRunner.class)
public class AskFreeDoctorJobTest extends BackendTest {

    @Test
    public void aQuestionToAFreeDoctorOpensTheChatSignedInToIm() throws Exception {
        ImServer.shared();
        String userId = signInAs("m1001").getUserid();
        // signing in fetches the user's IM token
        waitFor(() -> !TextUtils.isEmpty(PreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getCacheToken()));
        AskSubmitQuestionActivity ask = askDoctor("1003", "王明", "胃胀反酸两周，饭后加重");

        // two pictures through the picker, which asks the system's picker
        pickPictures(ask, 2);

        findText(ask.getWindow().getDecorView(), "提交").performClick();
        // the pictures' uploads and the token's wait run on the main looper's clock
        awaitClock(ask::isFinishing);

        // the server's ask, as no screen this job reaches shows it: the chat shows only the ask's
        // state message, and the ask's detail page (question and pictures) opens for unpaid asks only
        JsonObject asked = SERVER.store().where("miAsks", "doctorId", "1003").stream()
                .filter(a -> a.get("patientId").getAsString().equals(userId)).findFirst().get();
        assertEquals("胃胀反酸两周，饭后加重", asked.get("askCtx").getAsString());
        // the two pictures' addresses
        assertEquals(2, asked.getAsJsonArray("imageList").size());
        // the IM client connects with the main looper's clock running
        awaitClock(() -> ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED);
        assertEquals(ABCConnectState.STATE_CONNECTED, ABCIMClient.getInstance().getConnectState());
        assertEquals(PatientChatActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ABCIMClient.getInstance().logout();
    }

    @Test
    public void aKeptDraftShowsEachPickedPicture() throws Exception {
        signInAs("m1001");
        AskSubmitQuestionActivity ask = askDoctor("1012", "王明", "咳嗽一周，夜里加重");
        pickPictures(ask, 9);
        // leaving asks whether to keep the draft
        ask.onBackPressed();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        QuestionRecordDao drafts = GreenDaoManager.getInstance().getDaoSession().getQuestionRecordDao();
        waitFor(() -> drafts.queryBuilder().where(QuestionRecordDao.Properties.DoctorId.eq("1012")).count() > 0);
        assertEquals(1, drafts.queryBuilder().where(QuestionRecordDao.Properties.DoctorId.eq("1012")).count());

        // the form opened again shows the nine pictures, not one picture several times
        AskSubmitQuestionActivity again = askDoctor("1012", "王明", "咳嗽一周，夜里加重");
        Set<String> pictures = new HashSet<>();
        for (String shown : ((PickImageAdapter) ((GridView) again.findViewById(R.id.gvImageItems)).getAdapter()).getDatas()) {
            pictures.add(Arrays.toString(Files.readAllBytes(Paths.get(Uri.parse(shown).getPath()))));
        }
        assertEquals(9, pictures.size());
        drafts.deleteAll();
    }

    /** Picks pictures of different sizes through the picker, which asks the system's picker. */
    private static void pickPictures(AskSubmitQuestionActivity ask, int count) throws Exception {
        ask.findViewById(R.id.iv_default_pics).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toPicker = shadowOf(ask).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        Intent picked = new Intent();
        for (int i = 0; i < count; i++) {
            File picture = File.createTempFile("picked", ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40 + i, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (i == 0) {
                picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture)));
            } else {
                picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture)));
            }
        }
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, picked);
        shadowOf(ask).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
