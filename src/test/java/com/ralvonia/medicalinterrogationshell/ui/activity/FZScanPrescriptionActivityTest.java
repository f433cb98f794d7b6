/*
 * Turns generated QR codes into camera preview frames and feeds them to the scan screen, checking
 * the screen's answer to each. The test fires the surface callbacks by hand so the screen sets up
 * its camera, then reads that camera through reflection and pushes frames into its preview
 * callback. A refused code and an accepted code go through the same camera in turn, and the intent
 * that the accepted one starts is then used to build the pack page.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogationshell.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Scanning a doctor's code: the camera's preview frames are decoded; a code that is no
 * doctor's is refused and scanning goes on; a doctor's code leads to the doctor's medication pack,
 * with its 去购买 button and back icon.
 */
@RunWith(RobolectricTestRunner.class)
public class FZScanPrescriptionActivityTest extends BackendTest {

    @Test
    public void anUnknownCodeIsRefusedAndADoctorsCodeOpensThePack() throws Exception {
        // The account is signed in first, because scanning and the pack page are expected to run
        // as this patient.
        signInAs("m1001");

        FZScanPrescriptionActivity scan = Robolectric.buildActivity(FZScanPrescriptionActivity.class).setup().get();
        SurfaceView preview = scan.findViewById(R.id.previewSV);
        // The fake surface never comes up by itself, so each registered callback is told the
        // surface exists, and the screen can start its preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The private camera field is read only after the surface callbacks have run, which is
        // when the test expects it to be set.
        Camera camera = ReflectionHelpers.getField(scan, "camera");

        // invokePreviewCallback hands the bytes to whatever preview callback the screen
        // registered, as if the camera had produced the frame.
        shadowOf(camera).invokePreviewCallback(frame(camera, "https://shop.example/item/42"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法识别的二维码，请扫描医生的二维码", ShadowToast.getTextOfLatestToast());

        // A second frame on the same camera also shows that scanning keeps going after a refusal.
        shadowOf(camera).invokePreviewCallback(frame(camera, "https://doctor.example/qr/1001?c=8c1f"));
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity on the
        // next line still finds it.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(FZMutSubUseMedicinalActivity.class.getName(), next.getComponent().getClassName());

        FZMutSubUseMedicinalActivity pack = Robolectric.buildActivity(FZMutSubUseMedicinalActivity.class, next).setup().get();
        TextView suggest = pack.findViewById(R.id.doctorSuggestTV);
        // The advice text comes from the server, so it is awaited before the fixed label is
        // compared.
        waitFor(() -> suggest.length() > 0);
        assertEquals("高血压用药建议：", suggest.getText().toString());
        assertEquals(1, ((RecyclerView) pack.findViewById(R.id.useMedicinalRV)).getAdapter().getItemCount());
        waitFor(() -> findText(pack.getWindow().getDecorView(), "去购买") != null);
        assertNotNull(findText(pack.getWindow().getDecorView(), "去购买"));
        assertNotNull(((ImageView) pack.findViewById(R.id.miBackIV)).getDrawable());
    }

    /** A preview frame (NV21) of the camera's size with the QR code of the text in its corner. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is a square whose side is the preview height, so it fits in the frame only
        // when the width is at least the height.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds width×height luma bytes followed by half as many chroma bytes, for example
        // 640×480×3/2 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the luma plane is written, with a row stride of size.width: for a 640-wide
                // frame, module (x=3, y=2) lands at byte 2×640+3 = 1283, and a dark module becomes
                // 0 on the white fill.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 0xff;
            }
        }
        return frame;
    }
}
