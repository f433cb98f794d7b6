/*
 * Helpers for the avatar flow: share an image file as a Uri another app can open, launch the
 * system crop screen on it, and compress images off the main thread. The crop writes to an output
 * Uri that the caller supplies, and its result returns through startActivityForResult with the
 * caller's request code.
 */
package com.ralvonia.bj.user.utils

import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.app.util.TakePhotoProvider
import com.ralvonia.core.context.ContextManager
import cn.ralvonia.api.utils.FileUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import top.zibin.luban.Luban
import java.io.File

/**
 * 头像：取图片Uri、系统裁剪、压缩
 */
object BitmapUtils {

    /**
     * 7.0起文件须经FileProvider共享给其他应用（如系统裁剪）
     */
    fun getCompateUri(context: Context, file: File): Uri {
        // On 7.0 and later the Uri comes from TakePhotoProvider, and its authority (package name
        // plus ".takephotoprovider") must match the one the provider is registered with. Older
        // versions use a plain file Uri.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TakePhotoProvider.getUriForFile(context, context.packageName + ".takephotoprovider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * 系统裁剪：1:1，结果写到outputUri
     */
    fun cropRawPhoto(activity: Activity, uri: Uri, outputUri: Uri, requestCode: Int) {
        val intent = Intent("com.android.camera.action.CROP")
        // The grants cover the data Uri and, when it is set, the clip-data output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Only a content output needs the write grant; a file:// one in the clip data would throw
        // FileUriExposedException on 7.0+.
        if (ContentResolver.SCHEME_CONTENT == outputUri.scheme) {
            intent.clipData = ClipData.newRawUri("", outputUri)
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        // With return-data false, the cropped image is not put in the result Intent; it is written
        // to outputUri at 300 by 300 pixels.
        intent.putExtra("return-data", false)
        intent.putExtra("output", outputUri)
        intent.putExtra("outputFormat", "JPEG")
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 在io线程压缩（小于200k的不压缩），结果在主线程交给action
     */
    fun fileCompress(context: Context, files: List<File>, action: Action1<List<File>>) {
        // On any error the action is called with null instead of a list, so callers must handle
        // null.
        Observable.just(files)
                .observeOn(Schedulers.io())
                .map { list ->
                    FileUtils.createSDDir("")
                    // ignoreBy(200) leaves files under 200 KB uncompressed. get() compresses
                    // synchronously, which is why this map runs on the io scheduler.
                    val builder = Luban.with(ContextManager.getContext() ?: context).ignoreBy(200).setTargetDir(FileUtils.imageDir)
                    list.forEach { builder.load(it) }
                    builder.get()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Action1 { action.call(null) })
    }
}
