/*
 * Writes a 40×40 JPEG, then walks the avatar change by hand. The user-info screen starts the
 * picker for a result, and the picker asks the system for content; the test answers with the file
 * and relays the picker's result back. The info screen then starts a crop, and the test fills the
 * crop's output with the same file. After the success toast, the server's stored avatar must match
 * the account's face address, and the bytes downloaded from it must equal the file.
 */
package com.ralvonia.imagepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.ralvonia.bj.user.R;
import com.ralvonia.bj.user.ui.activity.UserInfoActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The avatar is changed with a picture picked through the system's picker, cropped, and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest extends BackendTest {

    @Test
    public void pickedPictureBecomesTheAvatarOnTheServer() throws Exception {
        signInAs("m1003");
        // The same file is both the picker's answer and the crop output, so the uploaded bytes are
        // expected to equal it exactly.
        File picture = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.userAvatarRL).performClick();
        // Runs the work the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toPicker = shadowOf(info).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        // the system's picker answers with the chosen picture
        ShadowActivity.IntentForResult toSystem = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toSystem.intent.getAction());
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The test relays the picker's recorded result code and intent to the info screen, as if
        // the picker had returned.
        shadowOf(info).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the system's crop writes its output where the screen asks
        ShadowActivity.IntentForResult toCrop = shadowOf(info).getNextStartedActivityForResult();
        // The crop intent's "output" extra is the Uri where the crop result is expected, and the
        // file is copied to its path.
        Uri output = toCrop.intent.getParcelableExtra("output");
        Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        // The crop's result carries nothing; the picture is already at the output path.
        shadowOf(info).receiveResult(toCrop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String avatar = SERVER.store().first("users", "id", "m1003").get("avatar").getAsString();
        // The client must hold the address the server stored, not only a local copy.
        assertEquals(avatar, AccountService.getInstance().getUserInfo().getFace());
        // The address is opened as a URL, so the server must serve the uploaded bytes unchanged.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }
}
