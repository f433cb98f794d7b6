/*
 * Opens a document given by URL. startDocReaderActivity puts a DocReaderInfo in the intent, and
 * onCreate checks it and calls download. download saves the file into the cache directory on a
 * background thread, then returns to the UI thread to call openFile. openFile first hands the file
 * to the QQ browser's document reader through the X5 SDK and finishes if that works; otherwise a
 * PDF is rendered page by page into the list, and any other type shows a failure text. The
 * renderer and the download thread are kept in fields so that onDestroy can release them.
 */
package com.ralvonia.x5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.core.context.ContextManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.stat.MttLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文档查看页：先把文档下载到缓存目录，再交给X5（QQ浏览器文档阅读）打开；
 * 没有可用的X5阅读器时，pdf在本页逐页显示，其它类型提示无法打开。
 */
public class DocReaderActivity extends Activity {

    private static final String EXTRA_DOC_INFO = "doc_reader_info";

    private DocReaderInfo docInfo;
    private TextView statusTV;
    private ListView pagesLV;
    private PdfRenderer renderer;
    private Thread downloadThread;

    /**
     * @param context 为null时用应用的Context在新任务栈打开
     */
    public static void startDocReaderActivity(Context context, DocReaderInfo info) {
        // A null context falls back to the app-wide context, and a context that is not an activity
        // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        Context from = context != null ? context : ContextManager.getContext();
        Intent intent = new Intent(from, DocReaderActivity.class);
        intent.putExtra(EXTRA_DOC_INFO, info);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5_activity_doc_reader);
        statusTV = (TextView) findViewById(R.id.docStatusTV);
        pagesLV = (ListView) findViewById(R.id.docPagesLV);
        findViewById(R.id.docBackTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        docInfo = (DocReaderInfo) getIntent().getSerializableExtra(EXTRA_DOC_INFO);
        TextView titleTV = (TextView) findViewById(R.id.docTitleTV);
        // With no info or no URL, only a failure text is shown, nothing is downloaded, and the
        // title keeps the layout's value.
        if (docInfo == null || TextUtils.isEmpty(docInfo.getUrl())) {
            showStatus(getString(R.string.x5_doc_open_failed));
            return;
        }
        titleTV.setText(docInfo.getTitle());
        showStatus(getString(R.string.x5_doc_loading));
        download();
    }

    private void download() {
        // The cache file is named after the URL's hash in hex plus the type. For example, hash 255
        // gives ff.pdf, and a negative hash gives eight hex digits. The same URL reuses and
        // overwrites the same file.
        final File file = new File(new File(getCacheDir(), "docreader"),
                Integer.toHexString(docInfo.getUrl().hashCode()) + "." + fileType());
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = saveTo(docInfo.getUrl(), file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The download may end after the user has left, and a finishing activity
                        // ignores the result.
                        if (isFinishing()) {
                            return;
                        }
                        if (ok) {
                            openFile(file);
                        } else {
                            showStatus(getString(R.string.x5_doc_download_failed));
                        }
                    }
                });
            }
        });
        downloadThread.start();
    }

    private boolean saveTo(String url, File file) {
        File dir = file.getParentFile();
        // Creates the docreader folder on first use; if that fails, the download counts as failed.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 fails without touching the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The streams are closed even if copying throws, and the IOException then reaches
                // the catch below.
                out.close();
                in.close();
            }
            // An empty body counts as a failed download.
            return file.length() > 0;
        } catch (IOException e) {
            // Deletes a partly written file so that a later open does not find it.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void openFile(File file) {
        // X5的文档阅读由QQ浏览器提供，装了才能用
        if (MttLoader.isBrowserInstalled(this)
                && QbSdk.startQBForDoc(this, file.getAbsolutePath(), 0, 0, fileType(), null)) {
            // Both conditions above must hold: the browser is installed and startQBForDoc accepts
            // the file. That reader then takes over, and this page closes.
            finish();
            return;
        }
        // PdfRenderer exists only from API 21, so older systems and types other than PDF fall
        // through to the failure text.
        if ("pdf".equalsIgnoreCase(fileType()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && showPdf(file)) {
            statusTV.setVisibility(View.GONE);
            return;
        }
        showStatus(getString(R.string.x5_doc_open_failed));
    }

    /**
     * 逐页把pdf画成图片显示，页宽为屏幕宽；只画列表正显示的页，renderer开到本页销毁
     */
    private boolean showPdf(File file) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(pfd);
            // Pages are drawn at the screen's full width in pixels.
            final int width = getResources().getDisplayMetrics().widthPixels;
            pagesLV.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return renderer.getPageCount();
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // PdfRenderer allows only one open page at a time, hence the close right after
                    // rendering.
                    PdfRenderer.Page page = renderer.openPage(position);
                    // The height keeps the page's aspect ratio: a 612x792 page at width 1080 gives
                    // 1080*792/612 = 1397 px. The max(1, ...) guards keep a zero-size page from
                    // dividing by zero or producing an empty bitmap.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // The bitmap is filled white first, because rendering onto a transparent
                    // bitmap would leave unpainted areas transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();

                    // Recycled rows reuse their ImageView, but a new bitmap is still drawn on each
                    // call.
                    ImageView pageView = convertView != null ? (ImageView) convertView : new ImageView(DocReaderActivity.this);
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    return pageView;
                }
            });
            // A file with zero pages returns false and falls through to the failure text, though
            // the renderer stays open until onDestroy.
            return renderer.getPageCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // The descriptor is closed here only when the renderer was never created. Once the
            // renderer exists, it owns the descriptor and closes it in onDestroy.
            if (renderer == null && pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private String fileType() {
        // An empty type defaults to pdf, which decides both the cache file's extension and which
        // viewer is tried.
        return TextUtils.isEmpty(docInfo.getFileType()) ? "pdf" : docInfo.getFileType();
    }

    private void showStatus(String text) {
        statusTV.setVisibility(View.VISIBLE);
        statusTV.setText(text);
    }

    @Override
    protected void onDestroy() {
        if (downloadThread != null) {
            // The interrupt is never checked in saveTo, so the download runs on; the isFinishing
            // check in download is what drops a late result.
            downloadThread.interrupt();
        }
        if (renderer != null) {
            // Closing the renderer also releases the PDF file descriptor it owns.
            renderer.close();
        }
        super.onDestroy();
    }
}
