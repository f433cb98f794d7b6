/*
 * Lets the user pick images with the system content picker, copies each chosen image into the
 * app's cache directory, and returns the updated ImagePickerInfo. onCreate reads the
 * ImagePickerInfo from the launching intent, makes sure its path list exists, and launches the
 * picker only on a fresh start. onActivityResult gathers URIs from either ClipData or getData and
 * copies them until the list reaches maxCount. It then returns the same info object with the new
 * absolute paths appended.
 */
package com.ralvonia.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.ralvonia.api.utils.LogUtils;

/**
 * 选取图片：交给系统的图片选择器，选中的图片复制到缓存目录，路径接在已选路径之后（至多maxCount张），
 * 以IMAGE_PICKER_INFO返回；取消时返回RESULT_CANCELED
 */
@Route(path = "/ImagePicker/Picker")
public class ImagePickerActivity extends Activity {

    private static final int PICK_REQUEST_CODE = 1;

    private ImagePickerInfo pickerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerInfo = getIntent().getParcelableExtra(ImagePickerInfo.IMAGE_PICKER_INFO);
        // A null path list is replaced with an empty one so the later size() and add() calls work.
        if (pickerInfo.getPath() == null) {
            pickerInfo.setPath(new ArrayList<>());
        }
        // On recreation the picker launched earlier is still pending and its result still reaches
        // onActivityResult, so launching again would open a second picker.
        if (savedInstanceState == null) {
            // Multiple selection is asked for only when more than one slot is left; for example,
            // maxCount 9 with 8 paths leaves 1 slot and gives single selection.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickerInfo.getMaxCount() - pickerInfo.getPath().size() > 1);
            startActivityForResult(pick, PICK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without setResult leaves the result as RESULT_CANCELED for the caller.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        // getData is used only when there is no ClipData, so a single pick is not added twice.
        if (clip == null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = pickerInfo.getPath();
        for (Uri uri : uris) {
            // Extra picks are dropped once the list is full; for example, maxCount 9 with 7
            // existing paths and 3 picks copies only the first two.
            if (paths.size() >= pickerInfo.getMaxCount()) {
                break;
            }
            // Adding the current list size keeps names distinct when two copies fall in the same
            // millisecond.
            File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The path is added only after the whole copy succeeds; a failed URI is logged and
                // leaves the list unchanged.
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                LogUtils.e(ImagePickerActivity.class, e.getMessage());
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(ImagePickerInfo.IMAGE_PICKER_INFO, pickerInfo));
        finish();
    }
}
