/*
 * Runs the patient side of a doctor-consultation chat screen. On open it asks the server whether a
 * consultation is in progress. It then either replays an ended one, from the server question API
 * or the local chat.db through FinalDb, or starts ChatServiceImpl to exchange live text, dictated
 * text and image messages. Server replies, service callbacks, network changes and popups all route
 * their view work through uiHandler, whose what codes select layout switches, uploads and list
 * refreshes. chatMessages is the one list the MessageAdapter draws; loaders prepend pages to it
 * and live messages append. Static CommonData flags and ChatSharePreferences carry the
 * consultation state (can send, ask ended, first tip) between this fragment, the service and later
 * launches.
 */
package com.ralvonia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.trinea.android.common.util.PermissionHelper;
import cn.trinea.android.common.util.TimeUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.util.BackendHost;
import com.app.util.CacheFileUtils;
import com.app.util.ChatSharePreferences;
import com.app.util.ChatUtil;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.ImageCompressUtil;
import com.app.util.JsonParser;
import com.app.util.LoadingDialog;
import com.app.util.MessageCenterUtil;
import com.app.util.PictureHelper;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtils;
import com.app.util.TakePhotoProvider;
import com.app.util.Utils;
import com.app.widget.PictureShowDialog;
import com.google.gson.Gson;
import com.draralix.ApiCallback;
import com.draralix.api.ApiPrescriptionSign;
import com.draralix.httpresponse.PrescriptionSignResponse;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.ralvonia.adapter.MessageAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.ProductdetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.activity.MyConsultHistoryActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.doctor.chat.ChatConfig;
import com.ralvonia.doctor.chat.ChatConnectionImpl;
import com.ralvonia.doctor.chat.ChatException;
import com.ralvonia.doctor.chat.ChatListener;
import com.ralvonia.doctor.chat.ChatServiceImpl;
import com.ralvonia.doctor.chat.constant.Constants;
import com.ralvonia.doctor.chat.dao.ChatConversationDao;
import com.ralvonia.doctor.chat.dao.ChatMessageDao;
import com.ralvonia.doctor.chat.domain.ChatConversation;
import com.ralvonia.doctor.chat.domain.ChatMessage;
import com.ralvonia.domain.ChatBean;
import com.ralvonia.listener.NetChangeListener;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.recevier.NetConnectionChangeReceiver;
import com.ralvonia.recevier.getui.PushDemoReceiver;
import com.ralvonia.view.DoctorPraisePopupWindow;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.db.table.TableInfo;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click handler, ChatActivity close listener, ChatListener for service
 * callbacks, NetChangeListener for the connectivity receiver and rating listener for
 * DoctorPraisePopupWindow, so each of those sources calls straight back into this fragment's
 * fields and views.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener, ChatActivity.onChatHasClosedListener, ChatListener,
        NetChangeListener, DoctorPraisePopupWindow.FiveStartPraiseListener {
    /**
     * Request codes for startActivityForResult: camera captures use 0 and gallery picks use 1, and
     * onActivityResult switches on them.
     */
    static final int REQUEST_CAMERA = 0;
    static final int REQUEST_GALLERY = 1;
    /**
     * What codes for uiHandler; only their distinctness matters. -1 applies the stored keyboard
     * height to the voice panel. 0x10 and 0x90 can also arrive from the chat service through
     * onNetworkUnavaiable, which forwards its argument unchanged.
     */
    private final int MSG_KEYBOARD_HEIGHT = -1;
    private final int MSG_NETWORK_ERROR = 0x10;
    private final int MSG_NETWORK_BUSY = 0x90;
    private final int MSG_UPDATE_TITLE = 0x03;
    private final int MSG_WAIT_FIRST_REQUEST = 0x04;
    private final int MSG_SHOW_RECORD = 0x05;
    private final int MSG_HIDE_RECORD = 0x06;
    private final int MSG_SHOW_SEND = 0x07;
    private final int MSG_SHOW_VOICE = 0x08;
    private final int MSG_SEND_IMAGE = 0x09;
    private final int MSG_HIDE_KEYBOARD = 10;
    /**
     * Static, so it is shared by all instances and outlives this fragment; the end-chat confirm
     * button makes it visible before the rating popup opens.
     */
    public static View popupHelperView;
    /**
     * Both URLs are set in refreshChatState from string resources passed through
     * BackendHost.rebase. uploadImage posts to uploadImgUrl and prefixes hostUrl to the relative
     * path the server returns, so refreshChatState must have run before any upload.
     */
    private String hostUrl;
    private String uploadImgUrl;
    /**
     * Handler bound to the looper of the thread that builds the fragment; used only to append
     * cached images to chatMessages from the cache-save callback.
     */
    private Handler mainHandler = new Handler();
    private Dialog loadingDialog;
    /**
     * chat.db at schema version 3, opened in onCreateView with dbUpdateListener so that an upgrade
     * adds the columns named in the ALTER strings below.
     */
    private FinalDb finalDb;
    private NetConnectionChangeReceiver netReceiver;
    /**
     * Guards unregistering in onDestroy; it is set only after registerReceiver ran with an
     * attached activity.
     */
    private boolean receiverRegistered;
    private String accountId;
    /**
     * Run by dbUpdateListener on upgrade: has_appraised on messages, accesstoken and isLogin on
     * conversations. Rating, back-fill and cid-repair code later reads and writes these columns.
     */
    private String alterMessageSql = "alter table chat_messages add column has_appraised varchar(50)";
    private String alterConversationSql = "alter table chat_conversations add column accesstoken varchar(80)";
    private String alterLoginSql = "alter table chat_conversations add column isLogin varchar(50)";
    private String userName = "unknow";
    private ImageView backButton;
    private TextView titleView;
    private TextView endChatView;
    private TextView askAgainView;
    private ListView messageList;
    private MessageAdapter messageAdapter;
    private Button sendButton;
    //----------------    此处定义了浏览图片  start------------
    private File photoFile = null;
    /**
     * Raw list stored by setImgUrls; it becomes the local URL list of the multi-image message
     * built after every file in imageFiles has been uploaded.
     */
    private ArrayList localImagePaths;
    /**
     * Stored by setDoctorAnswerList; when the screen opens from the notification center with an
     * ended chat, refreshChatState takes the tid and cid from it.
     */
    private ArrayList doctorAnswerList;
    /**
     * Files found in the image base directory by onReceivedMessage; uploaded one at a time in
     * index order and cleared after the last upload of a batch.
     */
    private ArrayList<File> imageFiles;
    private ImageView selectPicButton;
    private LinearLayout selectPicLayout;
    private LinearLayout selectPhotosLayout, takePhotosLayout;
    //----------------    此处定义了浏览图片  end------------
    private EditText inputEdit;
    /**
     * Null whenever no live chat runs: startChatService creates it, and network changes, ended
     * chats, server-message saving and onDestroy stop it and set it back to null.
     */
    private ChatServiceImpl chatService;
    private ChatConversationDao conversationDao;
    public final String TAG = getClass().getSimpleName();
    private ProgressBar loadMoreProgress;
    private RelativeLayout rootLayout;
    private View rootView;
    private View productPopupView;
    private PopupWindow productPopup;
    private boolean loadingMore;
    /**
     * Whether the picture menu is open; the select-pic button toggles it, and input focus, the
     * voice button and the rating popup close the menu and reset it.
     */
    private boolean moreMenuShown;
    /**
     * Static and written by the nine-argument newInstance, so its value is shared by every
     * ChatFragment instead of being kept per instance.
     */
    private static boolean endedFromArgs;
    /**
     * Messages per history page; a page shorter than this turns hasMoreHistory off.
     */
    private final int pageSize = 10;
    private boolean hasMoreHistory = true;
    /**
     * The list the MessageAdapter is built with. History loaders prepend pages with addAll(0, ...)
     * and live messages append, so index 0 is the oldest message shown; saveChatRecord treats
     * index 0 as the question.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private String staffName = "";
    /**
     * Tid and cid of the consultation to replay, taken from arguments, doctorAnswerList or stored
     * messages; loads use the tid first and fall back to the cid.
     */
    private String lastTid = null;
    private String conversationCid = null;
    private String submitQuestionContant = null;
    private String fromPage = null;
    /**
     * True when the chat is only shown, not live; refreshChatState uses it to choose between
     * replaying history and starting the service.
     */
    private boolean chatEnded;
    /**
     * Read from the arguments with default true, so an ended chat is rebuilt from the server
     * question API unless the caller passed false.
     */
    private boolean isFromNet;
    /**
     * When true, the tid and cid replay loads reset CommonData.chatEndFlag to false.
     */
    private boolean clearFlag;
    private String engineType = "cloud";
    private SpeechRecognizer speechRecognizer;
    private Resources resources;
    private Button voiceButton;
    private ImageView recordImage;
    private TextView clearView;
    private TextView sendView;
    /**
     * Set only by readMessagesByCid; once true, readMessagesByTid returns without loading.
     */
    private boolean historyLoaded = false;
    /**
     * Reply of checkUserAsking: -1 until it arrives, then 0 for no open consultation, 1 for asked
     * before and 2 for a consultation in progress. With no caller page, 0 makes refreshChatState
     * fetch missed messages instead of starting the service.
     */
    private int askingFlag = -1;
    /**
     * Id of the stored multi-image message; every file of a batch is uploaded under this one id.
     */
    private int imageMessageId = 0;
    private RelativeLayout recordLayout;
    private LinearLayout bottomLayout;
    private LinearLayout bottomCloseLayout;
    /**
     * Tid of the live consultation, learned from the first received message that carries one.
     * Ending the chat and the rating popup need it, and a doctor-change notice sets it back to
     * null.
     */
    private String tid;
    private String staffSessionId;
    /**
     * Recognizer phase set by recognizerListener: 1 speech began, 2 error, 3 final result. The
     * back button uses it to choose which sound to stop.
     */
    private int voiceState;
    private LinearLayout askDoctorLayout;
    private LinearLayout leftOptionLayout;
    private LinearLayout centerOptionLayout;
    private LinearLayout rightOptionLayout;
    private boolean productPopupShowing = false;
    /**
     * Set once a rating popup was shown or the consult was ended from the unauthorized dialog, so
     * later end paths do not open a second popup.
     */
    private boolean consultClosed = false;
    private SoundPool soundPool;//声明一个SoundPool
    /**
     * Retries already made by requestPrescriptionSign for the current prescription; reset for each
     * new prescription message and after giving up.
     */
    private int prescriptionRetry = 0;
    /**
     * Counts onReceivedMessage calls; the first call is dropped when its message carries a tid.
     */
    private int receivedCount;
    /**
     * Lets saveChatRecord write at most once per fragment.
     */
    private boolean chatSaved;
    private boolean imgUploaded;
    /**
     * Snapshot taken in onCreateView and cleared when the receiver reports a loss; onNetChange
     * re-checks the consultation on reconnect only while it is false, and no code sets it back to
     * true.
     */
    private boolean networkAvailable;
    private DoctorPraisePopupWindow praisePopup;
    /**
     * Folder for camera captures and for the local paths given to question images; imageDir names
     * a separate folder under the same storage root.
     */
    private String imgDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ralvonia/img";
    private String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ralvonia/image";
    /**
     * True while a multi-image batch uploads; uploadImage then chains to the next file instead of
     * sending each image on its own.
     */
    private boolean uploadingMore = false;
    /**
     * The batch counts as complete when this reaches imageFiles.size().
     */
    private int uploadIndex = 0;  //图片上传的个数

    /**
     * Keeps the caller's list object by reference; it is read later when the multi-image message
     * is built.
     */
    public void setImgUrls(ArrayList imgUrls) {
        this.localImagePaths = imgUrls;
    }

    public void setDoctorAnswerList(ArrayList doctorAnswerList) {
        this.doctorAnswerList = doctorAnswerList;
    }

    /**
     * Parallel lists filled by each successful batch upload: the server URL and the message id at
     * the same index, replayed later by delayed sendImageMessage calls.
     */
    ArrayList uploadedUrls = new ArrayList();
    ArrayList uploadedIds = new ArrayList();
    /**
     * Set once a message of ten or more characters was sent; from then on, short messages are no
     * longer appended by onRefreshAdapterDataFiltered.
     */
    private boolean longMessageSent = false;

    /**
     * Single dispatcher for view work: listeners and callbacks post what codes here so view
     * changes run on this handler's looper. Literal codes 0x20 (a loaded message page), 2345
     * (start a batch upload), 3456 and 5678 (mark images sent) are handled beside the named
     * constants.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_TITLE:
                    titleView.setText(getStaffName() + "医生");
                    break;
                // No work is done: senders post this while the service's first request is pending
                // and carry on regardless.
                case MSG_WAIT_FIRST_REQUEST:
                    break;
                case MSG_SHOW_RECORD:
                    recordLayout.setVisibility(View.VISIBLE);
                    break;
                // Hiding the panel also stops the recognizer, so closing it ends dictation; the
                // null checks cover posts made before initViews or initSpeech finished.
                case MSG_HIDE_RECORD:
                    if (recordLayout != null) {
                        recordLayout.setVisibility(View.GONE);
                    }
                    if (speechRecognizer != null) {
                        speechRecognizer.stopListening();
                    }
                    break;
                case MSG_SHOW_SEND:
                    sendButton.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.INVISIBLE);
                    break;
                case MSG_SHOW_VOICE:
                    sendButton.setVisibility(View.INVISIBLE);
                    voiceButton.setVisibility(View.VISIBLE);
                    break;
                // Posted by saveImgListener after a captured or picked image was cached and
                // stored: the list is redrawn, then the file is uploaded under the stored message
                // id.
                case MSG_SEND_IMAGE:
                    refreshMessageList();
                    int msgId = msg.getData().getInt("id");
                    String imageUrl = msg.getData().getString("imageUrl");
                    uploadImage(msgId, imageUrl);
                    break;
                // Hides the keyboard for inputEdit's window; the back button posts this before
                // finishing the activity.
                case MSG_HIDE_KEYBOARD:
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                    }
                    break;

                // Applies the keyboard height saved by keyboardLayoutListener to the voice panel;
                // 0 means no height was recorded yet and keeps the layout's own height.
                case MSG_KEYBOARD_HEIGHT:
                    if (getActivity() != null) {
                        int keyboard_height = getActivity().getSharedPreferences("keyboard_height_pref", Context.MODE_PRIVATE).getInt
                                ("keyboard_height_pref", 0);
                        if (keyboard_height != 0) {
                            ViewGroup.LayoutParams params = recordLayout.getLayoutParams();
                            params.height = keyboard_height;
                            recordLayout.setLayoutParams(params);
                        }
                    }
                    break;
                // Both network codes show the same weak-network toast.
                case MSG_NETWORK_ERROR:
                    showCustomToast("网络不给力哟,请稍后重试");
                    break;
                case MSG_NETWORK_BUSY:
                    showCustomToast("网络不给力哟,请稍后重试");
                    break;
                // A page of messages from a tid, cid or server-detail load, prepended so it sits
                // above anything already shown.
                case 0x20:
                    @SuppressWarnings("unchecked")
                    List<ChatMessage> chatList = (List<ChatMessage>) msg.obj;
                    if (chatList != null) {
                        chatMessages.addAll(0, chatList);
                        // With no caller page and no open consultation (askingFlag 0), the
                        // closed-consult bar is shown. If the last loaded message is still
                        // unrated, the first received message supplies tid, staff and cid for a
                        // rating popup, and marking the last message rated keeps the popup from
                        // returning on the next load.
                        if (fromPage == null) {
                            if (askingFlag == 0) {
                                bottomLayout.setVisibility(View.GONE);
                                bottomCloseLayout.setVisibility(View.VISIBLE);
                                askDoctorLayout.setVisibility(View.GONE);
                                if ("no".equals(chatList.get(chatList.size() - 1).getHas_appraised())) {
                                    if (!consultClosed && !ChatActivity.fromNotificationCenter) {
                                        for (int i = 0; i < chatList.size(); i++) {
                                            ChatMessage chatMsg = chatList.get(i);
                                            if ("DIRECT_RECEIVE".equals(chatMsg.getDirect())) {
                                                String cstaffSessionId = chatMsg.getStaffSessionID();
                                                String ctid = chatMsg.getTid();
                                                String cstaffName = chatMsg.getStaffName();
                                                String cconversationCid = chatMsg.getCid();
                                                showPraisePopup(ctid, cstaffSessionId, cstaffName, cconversationCid);
                                                markLastAppraised(chatList);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        messageAdapter.notifyDataSetChanged();
                        // Selecting position chatList.size() keeps the formerly first row in view
                        // after the prepend; for example 10 new rows on top of 5 old ones select
                        // row 10, the old first row.
                        messageList.setSelection(chatList.size());
                        // dialog is inherited from BaseFragment; loadQuestionDetail and the scroll
                        // loader show the same dialog.
                        dialog.dismiss();
                    }
                    break;
                // Starts a batch by uploading only the first file; while uploadingMore is true,
                // uploadImage's success path requests the remaining files one by one.
                case 2345:
                    imageMessageId = msg.getData().getInt("id");
                    if (imageFiles != null && imageFiles.size() > 0) {
                        loadingDialog.show();
                        uploadingMore = true;
                        File imgFile = imageFiles.get(0);
                        uploadImage(imageMessageId, imgFile.getPath());
                    }
                    break;
                // Marks one image message sent and stores its remote URL in the adapter.
                case 3456:
                    int id_ = msg.getData().getInt("id_");
                    String remoteUrl = msg.getData().getString("remoteUrl");
                    messageAdapter.refreshImgStatus(id_, "STATUS_SUCCESS", remoteUrl);
                    messageAdapter.notifyDataSetChanged();

                    break;
                // Marks several image messages sent at once; idList and the URL list are matched
                // by index.
                case 5678:
                    ArrayList idList = msg.getData().getParcelableArrayList("idList");
                    ArrayList fromSubmitImgUrlsList = msg.getData().getParcelableArrayList("fromSubmitImgUrlsList");
                    for (int i = 0; i < fromSubmitImgUrlsList.size(); i++) {
                        //复杂用户多张以上图片的情况
                        messageAdapter.refreshImgStatus((Integer) idList.get(i), "STATUS_SUCCESS", (String) fromSubmitImgUrlsList.get(i));
                        messageAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Maps the recognizer's volume to one of seven level images in steps of four: 0 to 3 shows
     * volume_1, 4 to 7 volume_2, up to 24 and above showing volume_7. For example 10 falls in 8 to
     * 11 and shows volume_3; a negative volume leaves the image unchanged.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        public void onVolumeChanged(int volume) {
            if (volume >= 0 && volume < 4) {
                recordImage.setImageDrawable(resources.getDrawable(R.drawable.volume_1));
            } else if (volume >= 4 && volume < 8) {
                recordImage.setImageDrawable(resources.getDrawable(R.drawable.volume_2));
            } else if (volume >= 8 && volume < 12) {
                recordImage.setImageDrawable(resources.getDrawable(R.drawable.volume_3));
            } else if (volume >= 12 && volume < 16) {
                recordImage.setImageDrawable(resources.getDrawable(R.drawable.volume_4));
            } else if (volume >= 16 && volume < 20) {
                recordImage.setImageDrawable(resources.getDrawable(R.drawable.volume_5));
            } else if (volume >= 20 && volume < 24) {
                recordImage.setImageDrawable(resources.getDrawable(R.drawable.volume_6));
            } else if (volume >= 24) {
                recordImage.setImageDrawable(resources.getDrawable(R.drawable.volume_7));
            }
        }

        // Start of speech resets the level image, plays the start sound and records phase 1 for
        // the back button.
        public void onBeginOfSpeech() {
            recordImage.setImageDrawable(resources.getDrawable(R.drawable.volume_6));
            playSound(R.raw.bdspeech_recognition_start);
            voiceState = 1;
        }


        public void onEndOfSpeech() {
        }

        // Each result is parsed from the recognizer's JSON and inserted at the cursor, so
        // dictation adds to typed text instead of replacing it; the last result also plays the
        // success sound and records phase 3.
        public void onResult(RecognizerResult results, boolean isLast) {
            String ret = results.getResultString();
            String text = JsonParser.parseIatResult(ret);
            inputEdit.getText().insert(inputEdit.getSelectionStart(), text);
            if (isLast) {
                showCustomToast("识别完成");
                playSound(R.raw.bdspeech_recognition_success);
                voiceState = 3;
            }
        }

        // Errors show the recognizer's own description, play the error sound and record phase 2.
        public void onError(SpeechError error) {
            showCustomToast(error.getErrorDescription());
            playSound(R.raw.bdspeech_recognition_error);
            voiceState = 2;
        }

        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Rebuilds the SoundPool on every call after releasing the old one, so only the newest sound
     * can play. Loading is asynchronous, so playback waits for the load-complete callback, which
     * plays ID 1 with no loop.
     */
    private void playSound(int sound) {

        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);//第一个参数为：同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        // When the fragment is detached no sound is loaded, so the listener never fires and
        // nothing plays.
        if (getActivity() != null)
            soundPool.load(getActivity(), sound, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool arg0, int arg1, int arg2) {
                arg0.play(1, 2, 2, 0, 0, 1);
            }


        });
    }

    /**
     * Switches between the send and voice buttons after every edit: non-empty text shows send,
     * empty text brings voice back.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                uiHandler.sendEmptyMessage(MSG_SHOW_SEND);
            } else {
                uiHandler.sendEmptyMessage(MSG_SHOW_VOICE);
            }
        }
    };

    /**
     * Flags only the last list element as rated and persists it through ChatMessageDao; earlier
     * messages keep their stored value, and an empty list throws IndexOutOfBoundsException.
     */
    private void markLastAppraised(List<ChatMessage> chatList) {
        ChatMessageDao dao = new ChatMessageDao(BaseApplication.getInstance());
        ChatMessage lastMessage = chatList.get(chatList.size() - 1);
        lastMessage.setHas_appraised("yes");
        dao.update(lastMessage);
    }

    /**
     * Minimal factory: only the tid and the ended flag go into the arguments, so cid, from and
     * noticeFrom read as null and isFromNet falls back to its default true.
     */
    public static ChatFragment newInstance(String tidFromAsklist, boolean isEnd) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tid_from_asklist", tidFromAsklist);
        bundle.putBoolean("isEnd", isEnd);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts tid, cid, the flags, noticeFrom, the submitted question and the caller page into the
     * arguments under the keys onCreateView and refreshChatState read; isEnd is also copied to the
     * static endedFromArgs.
     */
    public static ChatFragment newInstance(String tid, String cid, boolean isEnd, boolean isFromNet, boolean clearFlag, String
            noticeFrom, boolean dispLeftTitle, String submitQuestion, String from) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        endedFromArgs = isEnd;
        args.putString("tid_from_asklist", tid);
        args.putString("cid", cid);
        args.putBoolean("isEnd", isEnd);
        args.putBoolean("isFromNet", isFromNet);
        args.putBoolean("clearFlag", clearFlag);
        args.putString("noticeFrom", noticeFrom);
        args.putString("submitQuestionContant", submitQuestion);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters: the database and arguments are read before initViews, which uses chatEnded
     * for the title, and views must exist before checkUserAsking or refreshChatState touch them.
     * has_prasied is reset to no for every new view, so onResume shows the ask-again button only
     * after something sets it to yes later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        finalDb = FinalDb.create(getActivity(), "chat.db", true, 3, dbUpdateListener);
        SharedPreferences sp = getActivity().getSharedPreferences("keyboard_height_pref", Context.MODE_PRIVATE);
        sp.edit().putString("has_prasied", "no").commit();
        accountId = ChatUtil.getAccountId(getActivity());
        Log.i("Morgan", "accountId = " + accountId);
        networkAvailable = Utils.isNetworkAvailable(getActivity());
        submitQuestionContant = getArguments().getString("submitQuestionContant");
        fromPage = getArguments().getString("from");
        // From the notification center the ended state comes from the locally saved chat status,
        // not from the launch arguments.
        if (ChatActivity.fromNotificationCenter) {
            chatEnded = SharedPreferencesUtil.getChatStatusFromLocal(getActivity());
        } else {
            chatEnded = getArguments().getBoolean("isEnd", false);
        }
        initViews(rootView);
        initSpeech();
        // A caller page with an ended chat skips the server check and replays directly; a live
        // chat, or no caller page, asks the server first, and its listener then calls
        // refreshChatState.
        if (fromPage != null && !StringUtils.isEmpty(fromPage)) {
            if (!chatEnded) {
                checkUserAsking();
            } else {
                refreshChatState();
            }
        } else {
            checkUserAsking();
        }
        registerNetReceiver();
        return rootView;
    }


    /**
     * Called by FinalDb when chat.db exists at an older version than 3.
     */
    FinalDb.DbUpdateListener dbUpdateListener = new FinalDb.DbUpdateListener() {

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // ALTER TABLE runs only when the table already exists, so an absent table is not
            // altered.
            if (tableExists(db, "chat_messages")) {
                db.execSQL(alterMessageSql);
            }
            if (tableExists(db, "chat_conversations")) {
                db.execSQL(alterConversationSql);
                db.execSQL(alterLoginSql);
            }

        }
    };

    /**
     * Back-fills session fields while sending is allowed: a newest sent message without a
     * customSessionID gets the current access token, and the latest conversation gets isLogin yes
     * or no from the account state plus the token. Once the message has a session ID the call
     * writes nothing, so repeated calls from onReceivedMessage leave the rows as they are.
     */
    public void alterDbTable() {
        if (getActivity() == null) {
            return;
        }
        if (CommonData.isUserCanSendMsg) {
            List<ChatMessage> messageList = null;
            conversationDao = new ChatConversationDao(getActivity());
            if (finalDb.tableIsExist(TableInfo.get(ChatMessage.class))) {
                // Only the newest DIRECT_SEND row is fetched; limit 1 makes a list of size one the
                // only case handled.
                messageList = finalDb.findAllByWhere(ChatMessage.class, "direct=\"DIRECT_SEND\" order by time desc limit 1");
            }
            if (messageList != null && messageList.size() == 1) {
                if (messageList.get(messageList.size() - 1).getCustomSessionID() == null) {
                    messageList.get(messageList.size() - 1).setCustomSessionID(CommonData.getAccessToken());
                    finalDb.update(messageList.get(messageList.size() - 1));
                    ChatConversation conversation = conversationDao.findLastConversation();
                    if (conversation != null) {
                        conversation.setIsLogin("no");
                        if (AccountService.getInstance().isLogin()) {
                            conversation.setIsLogin("yes");
                        }
                        conversation.setAccesstoken(CommonData.getAccessToken());
                        finalDb.update(conversation, "id = " + conversation.getId());
                    }
                }
            }
        }
    }

    /**
     * Counts rows with select count(*), so the result is true only when the table exists and holds
     * at least one row. A missing table throws inside rawQuery, which the empty catch turns into
     * false; a null name also gives false.
     */
    public boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from " + tableName.trim();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Looks the name up in sqlite_master as a bound parameter; unlike tabbleIsExist an empty table
     * counts as present. The finally block closes the cursor on both the return and the throw
     * path.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }


    /**
     * 获取聊天记录信息
     */
    private void fetchLostMessages() {
        // The loading dialog stays up until lostMsgListener or networkErrorListener dismisses it.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // GET on noReadUrl with number=3, the access token as customid, an empty talkid and type
        // getlostmsg; the reply goes to saveServerMessages.
        String url = Constants.noReadUrl + "?number=3" + "&customid=" + CommonData.getAccessToken() + "&talkid=" + "" + "&type=" +
                "getlostmsg";
        StringRequest lostMsgReq = new StringRequest(Request.Method.GET, url, lostMsgListener, networkErrorListener);
        executeRequest(lostMsgReq);
    }

    /**
     * Dismisses only when the fragment is attached and the dialog is showing, then stores the
     * messages whether or not the dialog was dismissed.
     */
    private Response.Listener<String> lostMsgListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if (getActivity() != null && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            saveServerMessages(response);
        }
    };

    /**
     * A non-numeric reply skips the flag update but still reaches refreshChatState, which then
     * works from the flags already in memory.
     */
    private Response.Listener<String> askingFlagListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            LogUtils.i(ChatFragment.class, "askingFlag:" + response);
            if (StringUtils.isStrIsNum(response)) {
                askingFlag = Integer.parseInt(response);
                switch (askingFlag) {
                    // 0: nothing is open, so sending is locked and the stored chat preferences are
                    // cleared.
                    case 0:
                        Log.i("Morgan", "askingFlag =  NO_ASKING_NOW");
                        CommonData.isAskDoctorEnd = true;
                        CommonData.isUserCanSendMsg = false;
                        if (getActivity() != null) {
                            ChatSharePreferences.clear(getActivity());
                        }
                        titleView.setText("咨询医生");
                        break;
                    // 1: an earlier consultation exists; this is recorded and the ask is treated
                    // as ended.
                    case 1:
                        Log.i("Morgan", "askingFlag = REPEAT_ASKING");
                        if (getActivity() != null) {
                            ChatSharePreferences.setIsDoctorAskBefor(getActivity(), true);
                        }
                        CommonData.isAskDoctorEnd = true;
                        break;
                    // 2: a consultation is running; the saved state is set so the service path can
                    // send.
                    case 2:
                        Log.i("Morgan", "askingFlag = ASKING_NOW");
                        CommonData.isAskDoctorEnd = false;
                        if (getActivity() != null) {
                            ChatSharePreferences.setIsAskDoctorEnd(getActivity(), false);
                        }
                        ChatSharePreferences.setIsUserCanSendMsg(getActivity(), true);
                        break;
                    default:
                        break;
                }
                // Refreshes CommonData.isChatActivityFront from whether ChatActivity is in the
                // foreground.
                if (getActivity() != null && Utils.isActivityForeground(getActivity(), ChatActivity.class.getName())) {
                    CommonData.isChatActivityFront = true;
                } else {
                    CommonData.isChatActivityFront = false;
                }
            }
            refreshChatState();
        }
    };

    /**
     * Shared Volley failure handler for the asking check and the lost-message fetch. It picks the
     * toast by whether any network is up: offline devices get the check-your-network text, server
     * failures a generic one.
     */
    private Response.ErrorListener networkErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (getActivity() == null) {
                return;
            }
            if (!Utils.isNetworkAvailable(getActivity())) {
                ToastUtils.show(getActivity(), "网络连接失败,请检查你的网络");
            } else {
                ToastUtils.show(getActivity(), "实在对不起！消息消失在二次元。");
            }
        }
    };

    /**
     * 软键盘弹出时记录键盘高度，用于语音输入面板
     */
    View.OnLayoutChangeListener keyboardLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            if (getActivity() == null) {
                return;
            }
            // A root layout that shrinks by more than 200 px is taken as the keyboard opening; for
            // example a bottom moving from 1800 to 1000 gives 800, which is stored and applied to
            // the voice panel so the panel matches the keyboard. Smaller shifts and growth
            // (negative values) are ignored, and an unchanged height is not rewritten.
            int keyboardHeight = oldBottom - bottom;
            if (keyboardHeight > 200) {
                SharedPreferences sp = getActivity().getSharedPreferences("keyboard_height_pref", Context.MODE_PRIVATE);
                if (sp.getInt("keyboard_height_pref", 0) != keyboardHeight) {
                    ViewGroup.LayoutParams params = recordLayout.getLayoutParams();
                    params.height = keyboardHeight;
                    recordLayout.setLayoutParams(params);
                    sp.edit().putInt("keyboard_height_pref", keyboardHeight).commit();
                }
            }
        }
    };

    /**
     * 获取tid，cid
     *
     * @param chatList
     */
    private void updateLastTidCid(ArrayList<ChatMessage> chatList) {
        // Reads the last element; if its tid is empty and an earlier element exists, the
        // second-to-last is used, and the cid comes from whichever message supplied the tid. For
        // example [A(tid t1, cid c1), B(empty tid, cid c2)] yields t1 and c1. A null or empty list
        // leaves both fields unchanged.
        if (chatList != null && chatList.size() > 0) {
            ChatMessage chatMessage = chatList.get(chatList.size() - 1);
            lastTid = chatMessage.getTid();
            if (chatList.size() > 1 && StringUtils.isEmpty(lastTid)) {
                chatMessage = chatList.get(chatList.size() - 2);
                lastTid = chatMessage.getTid();
            }
            conversationCid = chatMessage.getCid();
        }
    }

    /**
     * Central router, run after the asking check or directly from onCreateView. It resolves the
     * host URLs, chooses where the tid and cid come from (notification center, history page or
     * arguments), then loads ended chats from the server or the database and live chats through
     * the lost-message fetch or the chat service.
     */
    private void refreshChatState() {
        if (getActivity() == null) {
            return;
        }
        // The end button is visible only while the consultation is live and not ended.
        if (CommonData.isAskDoctorEnd || chatEnded) {
            endChatView.setVisibility(View.INVISIBLE);
        } else {
            endChatView.setVisibility(View.VISIBLE);
        }
        ChatSharePreferences.setHasNewReply(getActivity(), false);
        hostUrl = BackendHost.rebase(getActivity().getResources().getString(R.string.chat_host));
        uploadImgUrl = BackendHost.rebase(getActivity().getResources().getString(R.string.chat_upload_img_url));
        // From the notification center the ended flag comes from preferences named after the
        // stored login id, key state, defaulting to true.
        if (ChatActivity.fromNotificationCenter) {
            SharedPreferences prefs = getActivity().getSharedPreferences("userLoginId", Context.MODE_PRIVATE);
            String id = prefs.getString("id", "");
            SharedPreferences stateSpf = getActivity().getSharedPreferences(id, Context.MODE_PRIVATE);
            final Boolean state = stateSpf.getBoolean("state", true);

            chatEnded = state;

            if (chatEnded) {
                updateLastTidCid(doctorAnswerList);
            }
        } else if ("ConsultingHistoryActivity".equals(fromPage)) {
            chatEnded = true;
            lastTid = getArguments().getString("tid_from_asklist");
            conversationCid = getArguments().getString("cid");
        } else {
            // A fresh open with no open consultation (askingFlag 0) keeps lastTid and cid null,
            // which leads to fetchLostMessages below.
            if (fromPage != null || askingFlag != 0) {
                lastTid = getArguments().getString("tid_from_asklist");
                Log.e("Activity56yu76u:", "调试信息：" + lastTid);
                conversationCid = getArguments().getString("cid");
            }
        }
        isFromNet = getArguments().getBoolean("isFromNet", true);
        clearFlag = getArguments().getBoolean("clearFlag", false);
        String noticeFrom = getArguments().getString("noticeFrom");
        Log.i("Morgan", "noticeFrom = " + noticeFrom);
        // A launch from a push notice drops any running service connection before deciding what to
        // load.
        if (!TextUtils.isEmpty(noticeFrom) && "JGPUSH".equals(noticeFrom)) {
            stopChatService();
        }
        // Ended chats load from the question API when isFromNet is true and a tid is known;
        // otherwise from the database by tid, else by cid, and with neither nothing is loaded.
        if (chatEnded) {
            Log.i("Morgan", "isEnd为true");
            if (isFromNet) {
                if (lastTid != null) {
                    loadQuestionDetail(lastTid);
                }
            } else {
                if (lastTid != null) {
                    Log.i("Morgan", "isEnd为true--->readMsgFromDbByTid");
                    readMessagesByTid(lastTid);
                } else if (conversationCid != null) {
                    Log.i("Morgan", "isEnd为true--->readMsgFromDbByCid");
                    readMessagesByCid(conversationCid);
                }
            }
        } else {
            // No caller page with askingFlag 0 fetches missed messages, which then replay from the
            // database; every other live case starts the service.
            if (fromPage == null && askingFlag == 0) {
                fetchLostMessages();
            } else {
                startChatService();
            }
        }
        // Scrolls to the newest row already listed; pages that arrive later through uiHandler set
        // their own position.
        int count = messageList.getCount();
        if (count > 0) {
            messageList.setSelection(count - 1);
        }
    }

    /**
     * 停止聊天服务
     */
    private void stopChatService() {
        // Nulls the reference after stopping, so later null checks treat the chat as offline.
        Log.e("Morgan", "stopChatService");
        if (chatService != null) {
            chatService.stop();
            Log.e("Morgan", "chatService.stop()");
            chatService = null;
        }
    }

    /**
     * 查询用户当前的咨询状态
     */
    private void checkUserAsking() {
        // The loading dialog stays up until askingFlagListener or networkErrorListener dismisses
        // it.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Log.i("Morgan", "checkUserAsking");
        // CHECK_ASKING_NOW_URL is a format string filled with the account id; the reply goes to
        // askingFlagListener and from there to refreshChatState.
        String url = String.format(Locale.getDefault(), Constants.CHECK_ASKING_NOW_URL, accountId);
        LogUtils.i(ChatFragment.class, "checkAskingNowUrl:" + url);
        StringRequest askingReq = new StringRequest(Request.Method.GET, url, askingFlagListener, networkErrorListener);
        executeRequest(askingReq);
    }

    /**
     * 获取服务器未读消息的回调
     *
     * @param response
     */
    private void saveServerMessages(String response) {
        if (getActivity() == null) {
            return;
        }
        List<ChatMessage> messageList;
        String resp = response;
        String content;
        String talkId;
        // Local staffSessionId and staffName shadow the fields, so this method does not change the
        // fragment's own staff values.
        String staffSessionId = null;
        if (!StringUtils.isEmpty(resp)) {
            JSONObject respObj;
            try {
                respObj = new JSONObject(response);
                JSONArray msgList = respObj.optJSONArray("MsgList");
                if (msgList != null) {
                    for (int i = 0; i < msgList.length(); i++) {
                        // For each entry, a stored message with the same TalkId lends its cid to
                        // the new one, so missed replies join the existing conversation; without a
                        // TalkId no cid is set.
                        ChatMessageDao dao = new ChatMessageDao(getActivity());
                        JSONObject msgObj = msgList.optJSONObject(i);
                        content = msgObj.optString("Content");
                        talkId = msgObj.optString("TalkId");
                        if (!StringUtils.isEmpty(talkId)) {
                            // Double quotes inside the value are doubled so it stays inside the
                            // quoted SQL string; for example a"b becomes a""b.
                            messageList = finalDb.findAllByWhere(ChatMessage.class, "tid" +
                                    "=\"" + talkId.replace("\"", "\"\"") + "\"");
                        } else {
                            messageList = null;
                        }

                        // A message counts as a duplicate when any stored row has exactly the same
                        // text, whatever its tid; only new texts are saved, as received,
                        // successful text messages stamped with the account id.
                        if (!StringUtils.isEmpty(content) && !StringUtils.isEmpty(content)) {
                            //判断是否重复消息
                            List<ChatMessage> findLostMsgList = finalDb.findAllByWhere
                                    (ChatMessage.class, "msg" +
                                            "=\"" + content.replace("\"", "\"\"") + "\"");
                            if (findLostMsgList == null || findLostMsgList.size() == 0) {
                                //不是重复消息，添加消息到数据库
                                staffSessionId = msgObj.optString("StaffId");
                                String staffName = msgObj.optString("StaffName");
                                String receiveDate = msgObj.optString("ChatTime");
                                ChatMessage message = new ChatMessage();
                                message.setCustomSessionID(ChatUtil.getAccountId(getActivity()));
                                message.setDirect("DIRECT_RECEIVE");
                                message.setMsg(content);
                                message.setMsgType("TYPE_TXT");
                                message.setStaffSessionID(staffSessionId);
                                message.setStaffName(staffName);
                                message.setTid(talkId);
                                if (messageList != null && messageList.size() > 0) {
                                    message.setCid(messageList.get(0).getCid());
                                }
                                message.setDirect("DIRECT_RECEIVE");
                                message.setStatus("STATUS_SUCCESS");
                                message.setReceiveDate(receiveDate);
                                dao.save(message);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // After storing, the live connection is dropped and the state is set to ended: first tip
        // on, sending off, local chat status ended.
        if (chatService != null) {
            chatService.stop();
            chatService = null;
        }

        CommonData.isShowFirstTip = true;
        CommonData.isUserCanSendMsg = false;
        SharedPreferencesUtil.saveChatStatusToLocal(getActivity(), true);
        ArrayList<ChatMessage> reversedMessages;
        // The stored list is reversed before updateLastTidCid, which reads the last element, so
        // the first row MessageCenterUtil returned supplies the tid and cid.
        List<ChatMessage> storedMessages = MessageCenterUtil.getDataFromChatDB(getActivity());
        if (storedMessages != null && storedMessages.size() > 0) {
            reversedMessages = new ArrayList<ChatMessage>();
            for (int i = storedMessages.size() - 1; i >= 0; i--) {
                ChatMessage message = storedMessages.get(i);
                reversedMessages.add(message);
            }
            updateLastTidCid(reversedMessages);
        }
        // Replays by tid, else by cid; if neither is known nothing is loaded.
        if (lastTid != null) {
            readMessagesByTid(lastTid);
        } else if (conversationCid != null) {
            readMessagesByCid(conversationCid);
        }
    }


    /**
     * The receiver is created even when the activity is gone, but registered only when attached;
     * receiverRegistered records the registration for onDestroy.
     */
    private void registerNetReceiver() {
        netReceiver = new NetConnectionChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (getActivity() == null) {
            return;
        }
        getActivity().registerReceiver(netReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * 网络状态变化的回调
     *
     * @param netWorkState
     */
    @Override
    public void onNetChange(boolean netWorkState, String netType) {
        // On a reconnect the existing service is stopped and nulled; it is rebuilt only through
        // checkUserAsking, which runs only if a loss was seen since onCreateView.
        if (netWorkState) {
            LogUtils.i(ChatFragment.class, "netType: " + netType);
            if (chatService != null) {
                chatService.stop();
                chatService = null;
            }
            if (!networkAvailable) {
                checkUserAsking();
            }
        } else {
            networkAvailable = false;
            LogUtils.i(ChatFragment.class, "没有网络:isNetworkAvail " + networkAvailable);
        }
    }

    /**
     * 启动聊天服务
     */
    private void startChatService() {
        // Needs an attached activity; the second attach check below guards the service start after
        // the sends that follow.
        if (getActivity() == null) {
            return;
        }
        // Published through CommonData.globalChatServiceImpl so the same instance is reachable
        // outside this fragment.
        chatService = ChatServiceImpl.createInstance(getActivity(), accountId);
        if (getActivity() != null) {
            CommonData.globalChatServiceImpl = chatService;
        }
        ChatConfig config = new ChatConfig();
        // The username is the account id, falling back to the access token; the push client id and
        // the service's last tid complete the config before start.
        if (accountId != null) {
            config.setUsername(accountId);
        } else if (CommonData.getAccessToken() != null) {
            config.setUsername(CommonData.getAccessToken());
        }
        config.setClientId(PushDemoReceiver.clientId);
        config.setTid(chatService.getLastTid());
        chatService.setConfig(config);
        chatService.setListener(this);
        // start runs only when the service reports no connection.
        if (!chatService.getConnectStatus()) {
            chatService.start();
        }
        // Flags are reloaded from preferences here, replacing the in-memory values
        // askingFlagListener may have set.
        CommonData.isAskDoctorEnd = ChatSharePreferences.getIsAskDoctorEnd(getActivity());
        CommonData.isUserCanSendMsg = ChatSharePreferences.getIsUserCanSendMsg(getActivity());
        // With sending allowed the first history page is shown, and if the ask is still waiting
        // for a doctor, the waiting notice is added as a system text.
        if (CommonData.isUserCanSendMsg) {
            Log.i("Morgan", "isUserCanSendMsg");
            loadChatHistory();
            if (CommonData.isAskDoctorEnd) {
                chatService.sendSystemText(getActivity().getResources().getString(R.string.chat_filter_waiting_doctor));
            }
        }
        CommonData.isShowFirstTip = ChatSharePreferences.getisShowFirstTip(getActivity());
        // When the first tip is still pending and the ask waits for a doctor, the submitted
        // question is sent automatically through sendAskRequest(0).
        if (CommonData.isShowFirstTip && CommonData.isAskDoctorEnd) {
            sendAskRequest(0);
        }

        if (getActivity() == null) {
            return;
        }
        // Starts the background listener service by action name only when it is not already
        // running, turning the action into an explicit intent first.
        if (!Utils.isServiceWork(getActivity(), "com.ralvonia.service.ChatListenerService")) {
            Intent intent = new Intent("com.ralvonia.service.ChatListenerService");
            intent = createExplicitFromImplicitIntent(getActivity(), intent);
            if (intent != null) {
                getActivity().startService(intent);
            }
        }
    }

    /**
     * 将隐式意图转换为指定服务的显式意图
     *
     * @param context
     * @param implicitIntent
     * @return
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent
            implicitIntent) {
        // Recent Android versions reject implicit intents for services, so the action is resolved
        // to its one handling service and a copy of the intent gets that component. Zero or
        // several matches return null, and the caller then starts nothing.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntentFIN = new Intent(implicitIntent);
        explicitIntentFIN.setComponent(component);
        return explicitIntentFIN;
    }

    /**
     * 根据tid读取本地消息
     *
     * @param tidFromAsklist
     */
    private void readMessagesByTid(String tidFromAsklist) {
        // Runs only while historyLoaded is false; that flag is set by readMessagesByCid, not here,
        // so tid loads may repeat until a cid load has happened.
        if (historyLoaded) {
            return;
        }
        Log.e("Morgan", "readMsgFromDbByTid");
        // Without a chat_messages table nothing is posted and the list stays empty.
        if (Utils.tabIsExist(finalDb, "chat_messages")) {
            List<ChatMessage> messages = finalDb.findAllByWhere(ChatMessage
                    .class, "tid=\""
                    + tidFromAsklist.replace("\"", "\"\"") + "\"");
            // For the history page the bottom bar follows the first message's has_appraised: every
            // pass tests index 0, so null or no shows the close bar, any other value shows
            // ask-again, and an empty result changes nothing.
            if ("ConsultingHistoryActivity".equals(fromPage)) {
                for (int i = 0; i < messages.size(); i++) {
                    if ((messages.get(0).getHas_appraised()) != null) {
                        if (messages.get(0).getHas_appraised().equals("no")) {
                            Log.e("57uh6i8", "4y665u76u");
                            bottomLayout.setVisibility(View.GONE);
                            bottomCloseLayout.setVisibility(View.VISIBLE);
                            askDoctorLayout.setVisibility(View.GONE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                            bottomCloseLayout.setVisibility(View.GONE);
                            askDoctorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        bottomCloseLayout.setVisibility(View.VISIBLE);
                        askDoctorLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (clearFlag) {
                CommonData.chatEndFlag = false;
            }

            // Delivered as what 0x20 so the list update runs inside uiHandler.
            Message msg = Message.obtain();
            msg.obj = messages;
            msg.what = 0x20;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 根据cid读取本地消息
     *
     * @param cid
     */
    private void readMessagesByCid(String cid) {
        if (getActivity() == null) {
            return;
        }
        SharedPreferences sp = getActivity().getSharedPreferences("keyboard_height_pref", Context.MODE_PRIVATE);
        String sname = sp.getString("has_prasied", "");
        Log.e("56y7iuj67r", "" + sname);
        if (Utils.tabIsExist(finalDb, "chat_messages")) {
            List<ChatMessage> cidMessages = finalDb.findAllByWhere
                    (ChatMessage.class, "cid=\"" + cid.replace("\"", "\"\"") + "\"");
            Log.e("5r7uh6tr", "" + cidMessages.size());
            // Every pass tests index 0, so the first message decides: null or no shows the close
            // bar, any other value shows ask-again, and an empty result leaves the layouts
            // unchanged.
            for (int i = 0; i < cidMessages.size(); i++) {
                if ((cidMessages.get(0).getHas_appraised()) != null) {
                    if (cidMessages.get(0).getHas_appraised().equals("no")) {
                        Log.e("57uh6i8", "4y665u76u");
                        bottomLayout.setVisibility(View.GONE);
                        bottomCloseLayout.setVisibility(View.VISIBLE);
                        askDoctorLayout.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        bottomCloseLayout.setVisibility(View.GONE);
                        askDoctorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    bottomCloseLayout.setVisibility(View.VISIBLE);
                    askDoctorLayout.setVisibility(View.GONE);
                }
            }

            if (clearFlag) {
                CommonData.chatEndFlag = false;
            }
            // Set before posting, which stops any later readMessagesByTid call from loading.
            historyLoaded = true;
            Message msg = Message.obtain();
            msg.obj = cidMessages;
            msg.what = 0x20;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 下拉加载更多历史消息
     */
    private void loadChatHistory() {

        if (chatService != null) {
            // The offset is the number of messages already shown, so each call reads the next
            // older page of pageSize; with 20 shown, it asks for 10 starting after those 20.
            List<ChatMessage> chatList = chatService.readMesssages(pageSize, chatMessages.size());

            if (getActivity() == null) {
                return;
            }
            if (conversationDao == null) {
                conversationDao = new ChatConversationDao(getActivity());
            }
            conversationDao.findLastConversation();
            if (chatList != null) {
                chatMessages.addAll(0, chatList);
                messageAdapter.notifyDataSetChanged();
                messageList.setSelection(chatList.size());
                // A short page, for example 7 of 10, means the oldest message is reached; a null
                // page also stops further loads.
                if (chatList.size() < pageSize) {
                    hasMoreHistory = false;
                } else {
                    hasMoreHistory = true;
                }
            } else {
                hasMoreHistory = false;
            }
        }
    }

    /**
     * Creates the recognizer without an init listener and applies setParam; it must run before
     * voice input uses speechRecognizer.
     */
    private void initSpeech() {
        if (getActivity() == null) {
            return;
        }
        resources = getResources();
        speechRecognizer = SpeechRecognizer.createRecognizer(getActivity(), null);
        setParam(); //设置识别参数
    }

    /**
     * Binds views and listeners, several of them from other modules' R classes. The title shows
     * the staff name only for a live chat that has not ended.
     */
    private void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(com.jk.mall.R.id.tv_title);
        titleView.setText("咨询医生");
        popupHelperView = view.findViewById(R.id.view);
        endChatView = (TextView) view.findViewById(R.id.tvEndChat);
        endChatView.setTextColor(getResources().getColor(R.color.ask_doctor_submit_color));
        endChatView.setOnClickListener(this);
        askAgainView = (TextView) view.findViewById(com.jk.mall.R.id.tvAskDoctor);
        askAgainView.setText("再次提问");
        ImageView iv = (ImageView) view.findViewById(com.norletia.im.R.id.septal_line);

        iv.setVisibility(View.GONE);
        if (CommonData.isAskDoctorEnd || chatEnded) {
            Log.i("Morgan", "initView--->else");
            titleView.setText("咨询医生");
        } else {
            // The staff name falls back to the stored value when the global one is empty.
            if (TextUtils.isEmpty(CommonData.currentStaffName)) {
                CommonData.currentStaffName = ChatSharePreferences.getStuffName(getActivity());
            }
            Log.i("Morgan", "initView--->!CommonData.isAskDoctorEnd && !isEnd");
            if (!StringUtils.isEmpty(CommonData.currentStaffName)) {
                titleView.setText(CommonData.currentStaffName + "医生");
            }
        }
        loadMoreProgress = (ProgressBar) view.findViewById(R.id.pb_load_more);
        //选择图片
        selectPicButton = (ImageView) view.findViewById(R.id.btn_select_pic);
        selectPicLayout = (LinearLayout) view.findViewById(R.id.ll_select_pic);
        selectPhotosLayout = (LinearLayout) view.findViewById(R.id.ll_select_pic_photos);
        takePhotosLayout = (LinearLayout) view.findViewById(R.id.ll_select_pic_take_photos);
        selectPhotosLayout.setOnClickListener(this);
        takePhotosLayout.setOnClickListener(this);
        selectPicButton.setOnClickListener(this);

        sendButton = (Button) view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        inputEdit = (EditText) view.findViewById(R.id.et_sendmessage);
        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(textWatcher);
        // Focusing the input closes the picture menu and the voice panel, so the keyboard does not
        // open beside either of them.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (selectPicLayout.getVisibility() == View.VISIBLE) {
                        selectPicLayout.setVisibility(View.GONE);
                        moreMenuShown = false;
                        selectPicButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
                    }
                    uiHandler.sendEmptyMessage(MSG_HIDE_RECORD);
                }
            }
        });
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        // Layout changes of the root view are how the keyboard height is learned.
        rootLayout.addOnLayoutChangeListener(keyboardLayoutListener);

        messageList = (ListView) view.findViewById(com.jk.mall.R.id.list);
        // The adapter is given chatMessages and the submitted question text.
        messageAdapter = new MessageAdapter(getActivity(), chatMessages, submitQuestionContant);
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new ListScrollListener());
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                if (getActivity() == null) {
                    return;
                }
                // A multi-image message opens a viewer with every file in the image base
                // directory; Utils.filesList is cleared before that directory scan.
                if (position < chatMessages.size()) {
                    if (chatMessages.get(position).getMsgType().equals("TYPE_IMG_MORE")) {
                        chatMessages.get(position).getLocalUrlsList();
                        Utils.filesList.clear();
                        ArrayList<File> allFiles = Utils.getAllFile(Utils.getBaseDir(getActivity(), "image"
                        ));
                        if (allFiles != null && allFiles.size() != 0) {
                            new PictureShowDialog(getActivity(), allFiles).show();
                        }
                    }
                }
            }
        });
        // Touching the list hides the keyboard and the voice panel; returning false lets the list
        // scroll as usual.
        messageList.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() == null) {
                    return false;
                }
                Utils.hideKeyboard(getActivity());
                uiHandler.sendEmptyMessage(MSG_HIDE_RECORD);
                return false;
            }
        });
        // A product link in a message opens a product popup, and only one at a time.
        messageAdapter.setOnLoadProductInfo(new MessageAdapter.OnLoadProductInfoListener() {

            @Override
            public void loadProductInfo(String productCode) {
                if (!productPopupShowing) {
                    loadProductInfo2(productCode);
                }
            }
        });
        recordLayout = (RelativeLayout) view.findViewById(R.id.rl_record);
        // Posted after recordLayout is bound, so the handler can size it from the saved keyboard
        // height.
        uiHandler.sendEmptyMessage(MSG_KEYBOARD_HEIGHT);
        voiceButton = (Button) view.findViewById(R.id.btn_voice);
        recordImage = (ImageView) view.findViewById(R.id.btn_record);
        clearView = (TextView) view.findViewById(R.id.btn_clear);
        sendView = (TextView) view.findViewById(R.id.btn_send2);
        bottomLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);
        bottomCloseLayout = (LinearLayout) view.findViewById(R.id.rl_bottom_close);
        bottomCloseLayout.setOnClickListener(this);
        // The bottom input bar ends up visible; later loads switch it to the close bar or the
        // ask-again button.
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        askDoctorLayout = (LinearLayout) view.findViewById(R.id.btnAskDocotor);
        askDoctorLayout.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        recordImage.setOnClickListener(this);
        clearView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    /**
     * 根据请求接口拿到数据后解析
     */
    private void loadQuestionDetail(String id) {
        // Server replay of an ended chat: the bottom switches to the ask-again button, the loading
        // dialog shows, and a GET on /question/index with the tid follows. questionDetailListener
        // builds the messages and posts them as what 0x20.
        if (getActivity() == null) {
            return;
        }
        SharedPreferences sp = getActivity().getSharedPreferences("keyboard_height_pref", Context.MODE_PRIVATE);
        String sname = sp.getString("has_prasied", "");
        Log.e("56y7iuj67r", "Riley" + sname);
        bottomLayout.setVisibility(View.GONE);
        bottomCloseLayout.setVisibility(View.GONE);
        askDoctorLayout.setVisibility(View.VISIBLE);
        dialog.show();
        StringBuffer sb = new StringBuffer();
        sb.append(RequestUrlsUtils.HOST);
        sb.append("/question/index?id=").append(id);
        String url = sb.toString();
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                questionDetailListener(), errorListener());
        executeRequest(getRequest);
    }

    /**
     * @return 详情的回调
     */
    private Response.Listener<JSONObject> questionDetailListener() {
        // The reply is accepted only when errorcode equals the string 0; otherwise errormsg is
        // toasted. A parse error shows a fetch-failed toast instead of posting.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.e(ChatFragment.class, "content " + TAG + ":" + response.toString());
                if (response != null && "0".equals(response.opt("errorcode"))) {

                    ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
                    try {
                        parseQuestionDetail(response, list);
                        Message msg = Message.obtain();
                        msg.obj = list;
                        msg.what = 0x20;
                        uiHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showCustomToast("获取数据出错...");
                    }
                } else {
                    showCustomToast(response.opt("errormsg").toString());
                }
            }

            // Rebuilds the thread in display order: question images, the question text, the first
            // answer in list, then that answer's follow-ups. Only the first element of list is
            // read.
            private void parseQuestionDetail(JSONObject response, List<ChatMessage> listMessages) throws JSONException {
                ChatMessage message;
                JSONObject infoObj = response.optJSONObject("info");
                //--------------插入问题图片-----------------
                long questionTime = parseTimestamp(infoObj.optString("createtime"));
                String imgUrls = infoObj.optString("attachmentList");
                if (imgUrls != null && !"".equals(imgUrls) && !"[]".equals(imgUrls)) {
                    // Drops the leading [" and everything from the last quote on, so ["a.jpg"]
                    // becomes a.jpg. The quotes between entries are removed as well.
                    String imgUrls_de = imgUrls.substring(2, imgUrls.lastIndexOf("\"")).replace("\"", "");
                    buildImageMessages(listMessages, questionTime, imgUrls_de);
                }
                //-------------插入问题--------------
                String questionContent = infoObj.optString("title");
                message = new ChatMessage();
                message.setDirect("DIRECT_SEND");
                message.setStatus("STATUS_SUCCESS");
                message.setMsg(questionContent);
                message.setMsgType("TYPE_TXT");
                message.setTime(questionTime);
                listMessages.add(message);
                //--------------处理回复消息和追问------------------
                JSONArray subList = infoObj.getJSONArray("list");
                if (subList != null && subList.length() > 0) {
                    JSONObject firstObject = subList.getJSONObject(0);
                    String content = firstObject.optString("content");
                    long create_time = parseTimestamp(firstObject.optString("createtime"));
                    String doctorName = firstObject.optString("name");
                    //处理回复数据-----------------------
                    {
                        message = new ChatMessage();
                        message.setDirect("DIRECT_RECEIVE");
                        message.setMsg(content);
                        message.setMsgType("TYPE_TXT");
                        message.setTime(create_time);
                        message.setStaffName(doctorName);
                        listMessages.add(message);
                    }
                    //处理追问数据-----------------------
                    {
                        JSONArray followArray = firstObject.getJSONArray("list");
                        int followCount = followArray.length();
                        for (int i = 0; i < followCount; i++) {
                            JSONObject fobj = followArray.getJSONObject(i);
                            String q_content = fobj.optString("content");
                            long q_create_time = parseTimestamp(fobj.optString("createtime"));
                            int type = fobj.optInt("type");
                            message = new ChatMessage();
                            // Type 2 is a doctor follow-up and type 1 a patient one; any other
                            // type adds a message with only its time set.
                            if (type == 2) {
                                message.setDirect("DIRECT_RECEIVE");
                                message.setMsg(q_content);
                                message.setMsgType("TYPE_TXT");
                            } else if (1 == type) {
                                message.setDirect("DIRECT_SEND");
                                message.setStatus("STATUS_SUCCESS");
                                if (q_content.contains("<img src=")) {
                                    LogUtils.i(ChatFragment.class, "为处理之前img:" + q_content);
                                    // The URL is cut from two characters after the last = up to
                                    // one before the last /, so <img src="u.jpg"/> gives u.jpg.
                                    String remoteUrl = q_content.substring(q_content.lastIndexOf("=") + 2, q_content.lastIndexOf("/") - 1);
                                    LogUtils.i(ChatFragment.class, "处理之后remoteUrl:" + remoteUrl);
                                    message.setRemoteUrl(remoteUrl);
                                    message.setMsg("");
                                    message.setMsgType("TYPE_IMG");
                                } else {
                                    message.setMsg(q_content);
                                    message.setMsgType("TYPE_TXT");
                                }
                            }
                            message.setTime(q_create_time);
                            listMessages.add(message);
                        }
                    }
                }
            }

            // Takes the text from two characters after the last e up to the last ), so
            // /Date(1500)/ gives 1500; strings of another shape throw from substring or parseLong.
            private long parseTimestamp(String dateString) {
                if (dateString != null) {
                    int indexOf = dateString.lastIndexOf("e");
                    int lastIndexOf = dateString.lastIndexOf(")");
                    String substring = dateString.substring(indexOf + 2, lastIndexOf);
                    return Long.parseLong(substring);
                }
                return Long.parseLong(dateString);
            }
        };
    }

    /**
     * 下拉加载更多历史消息
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 当滚动到顶时自动加载更多
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Loads an older page when scrolling stops with the first row visible and more
                // history exists; loading is skipped while the ask is ended. The 300 ms sleep runs
                // on the thread that delivers scroll events and keeps the progress bar up that
                // long.
                if (view.getFirstVisiblePosition() == 0 && !loadingMore) {
                    if (hasMoreHistory) {
                        if (dialog != null)
                            dialog.show();
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        try {
                            if (!CommonData.isAskDoctorEnd) {
                                loadChatHistory();
                            }
                        } catch (Exception e) {
                            loadMoreProgress.setVisibility(View.GONE);
                            dialog.dismiss();
                            return;
                        }

                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }

                        loadMoreProgress.setVisibility(View.GONE);
                        loadingMore = false;
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * 发送文本消息
     */
    private void sendText(String content) {
        // Empty content is ignored, and chatService must be set. The code returned by sendMessage
        // picks the path: 0 goes through the short-message filter, 1 only clears the input, 2
        // turns off the first tip and shows the message directly.
        if (content.length() > 0) {
            ChatMessage message = ChatMessage.newTextMessage(content);
            message.setStaffName(getStaffName());
            switch (chatService.sendMessage(message)) {
                case 0:
                    onRefreshAdapterDataFiltered(message);
                    messageList.setSelection(messageList.getCount() - 1);
                    inputEdit.setText("");
                    break;
                case 1:
                    inputEdit.setText("");
                    break;
                case 2:
                    if (getActivity() == null) {
                        return;
                    }
                    CommonData.isShowFirstTip = false;
                    ChatSharePreferences.setIsShowFirstTip(getActivity(), false);
                    onRefreshAdapterData(message);
                    messageList.setSelection(messageList.getCount() - 1);
                    inputEdit.setText("");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发送图片消息
     *
     * @param id
     * @param url
     * @param MSG_TYPE
     */
    private void sendImageMessage(int id, String url, String MSG_TYPE) {
        if (getActivity() == null) {
            return;
        }
        ChatMessage message;
        if (id != 0) {
            if (chatService == null) {
                chatService = ChatServiceImpl.createInstance(getActivity(), accountId);
                CommonData.globalChatServiceImpl = chatService;
                message = chatService.getImgMsg(id);
            } else {
                message = chatService.getImgMsg(id);
            }
            String msgs = message.getMsg();
            LogUtils.i(ChatFragment.class, "msgs.getMsgs():" + msgs);
            if ("TYPE_IMG".equals(MSG_TYPE)) {
                message.setMsg("{img:" + msgs + "}");
            } else {
                message.setMsg("{img:" + url + "}");
            }
            CommonData.isUserCanSendMsg = true;
            CommonData.isShowFirstTip = false;
            ChatSharePreferences.setIsShowFirstTip(getActivity(), false);
            ChatSharePreferences.setIsUserCanSendMsg(getActivity(), true);
        } else {
            message = ChatMessage.newImageMessage(url);
        }
        chatService.sendMessage(message);
        refreshMessageList();
        messageList.setSelection(messageList.getCount() - 1);
    }

    /**
     * Redraws, and when the list holds exactly one message (size above 0 and below 2) adds the
     * waiting-for-doctor system text.
     */
    private void refreshMessageList() {
        if (getActivity() == null) {
            return;
        }
        messageAdapter.refresh(chatMessages);
        if (chatMessages.size() > 0 && chatMessages.size() < 2) {
            chatService.sendSystemText(getActivity().getResources().getString(R.string
                    .chat_filter_waiting_doctor));
        }
    }

    /**
     * One dispatcher for every clickable view bound in initViews and in the picture menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAskDocotor:
                if (getActivity() == null) {
                    return;
                }
                // Ask again starts a new ChatActivity and finishes the current one.
                Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                startActivity(chatIntent);
                getActivity().finish();
                break;
            case R.id.btnBack:
                if (getActivity() == null) {
                    return;
                }
                // Back stops dictation, stops the sound chosen by voiceState and releases the
                // pool, hides the keyboard, then marks the conversation status 1 unless it is
                // already 3 before finishing.
                if (speechRecognizer != null) {
                    speechRecognizer.stopListening();
                }
                if (soundPool != null) {
                    if (voiceState == 1) {
                        soundPool.stop(R.raw.bdspeech_recognition_start);
                    }
                    if (voiceState == 2) {
                        soundPool.stop(R.raw.bdspeech_recognition_error);
                    }
                    if (voiceState == 3) {
                        soundPool.stop(R.raw.bdspeech_recognition_success);
                    }
                    soundPool.release();
                }
                uiHandler.sendEmptyMessage(MSG_HIDE_KEYBOARD);

                if (conversationDao == null) {
                    conversationDao = new ChatConversationDao(getActivity());
                }
                if (conversationDao.getLastConversationStatus() != 3) {
                    conversationDao.setLastConversationStatus(1);
                }
                getActivity().finish();
                break;
            case R.id.btn_clear:
                inputEdit.setText("");
                break;
            case R.id.btn_record:
                speechRecognizer.startListening(recognizerListener);
                break;
            //图片浏览按钮的监听
            case R.id.btn_select_pic:
                if (getActivity() == null) {
                    return;
                }
                CommonUtility.uMengEventCaculate(getActivity(), "askDoctor_more_click");
                // Opening the menu needs a service whose first request is done; otherwise only the
                // icon changes and the no-op wait message is posted. Without a service an offline
                // device gets a toast.
                if (!moreMenuShown) {
                    if (chatService != null) {
                        selectPicButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_keyboard));
                        if (!chatService.isFinishedFirstRequest()) {
                            Log.i("Morgan", "!chatService.isFinishedFirstRequest()--->btn_select_pic");
                            uiHandler.sendEmptyMessage(MSG_WAIT_FIRST_REQUEST);
                            return;
                        }
                        Utils.hideKeyboard(getActivity());
                        uiHandler.sendEmptyMessage(MSG_HIDE_RECORD);
                        selectPicLayout.setVisibility(View.VISIBLE);
                        moreMenuShown = true;
                    } else {
                        if (!Utils.isNetworkAvailable(getActivity())) {
                            ToastUtils.show(getActivity(), "当前没有网络,无法咨询,请检查您的网络");
                        }
                    }
                } else {
                    selectPicButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
                    moreMenuShown = false;
                    selectPicLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_send:
            case R.id.btn_send2:
                // Both send buttons submit the typed text as askProblem 1, after a network check
                // on the application context.
                if (Utils.isNetworkAvailable(BaseApplication.getInstance().getApplicationContext())) {
                    sendAskRequest(1);
                } else {
                    showCustomToast("当前网络不可用");
                }
                break;
            case R.id.btn_voice:
                if (getActivity() == null) {
                    return;
                }
                CommonUtility.uMengEventCaculate(getActivity(), "askDoctor_sound_enter");
                if (selectPicLayout.getVisibility() == View.VISIBLE) {
                    selectPicLayout.setVisibility(View.GONE);
                    moreMenuShown = false;
                    selectPicButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
                }
                toggleVoiceInput();
                break;
            case R.id.et_sendmessage:
                if (selectPicLayout.getVisibility() == View.VISIBLE) {
                    selectPicLayout.setVisibility(View.GONE);
                    moreMenuShown = false;
                    selectPicButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
                }
                if(uiHandler!=null) {
                    uiHandler.sendEmptyMessage(MSG_HIDE_RECORD);
                }
                break;
            case R.id.ll_select_pic_photos: {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            }
            case R.id.ll_select_pic_take_photos:
                // After the camera permission check, the capture goes to a timestamped file under
                // imgDir, passed as a content URI on API N and later with read and write grants;
                // photoFile keeps the file for onActivityResult.
                PermissionHelper.checkPermission(getActivity(), new PermissionHelper.CheckPermissionListener() {
                    @Override
                    public void onSuccess(List<String> permissions) {
                        if (!Utils.isCameraCanUse()) {
                            ToastUtil.showShort(getActivity(), "请开启摄像头权限！");
                            return;
                        }
                        //从外部获取一个摄像头图像，存储在指定的文件中
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File vFile = new File(imgDir);
                        if (!vFile.exists()) {
                            vFile.mkdirs();
                        }
                        photoFile = new File(vFile, getPhotoFileName());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCompateUri(getActivity(), photoFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }

                    @Override
                    public void onError(boolean forever, List<String> permissions) {
                        ToastUtil.showShort(getActivity(), "请开启摄像头权限！");
                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.rl_bottom_close:
                if (getActivity() == null) {
                    return;
                }
                // Signed-out users log in and then land on the consult history. Signed-in users
                // start a new chat when the stored state is false, or the question form when it is
                // true, the default. The current activity finishes in every attached case.
                final boolean isLogin = AccountService.getInstance().isLogin();
                if (!isLogin) {
                    CommonUtility.uMengEventCaculate(getActivity(),"doctor_consult","position","8","case","1");
                    CommonUtility.uMengEventCaculate(getActivity(),"askDoctor_again_consult","case","1");
                    final Context appContext = getActivity().getApplicationContext();
                    KernelLoginUtils.startLoginForResult(info-> {
                            CommonUtility.uMengEventCaculate(appContext, "my_question");
                            Intent historyIntent = new Intent(appContext, MyConsultHistoryActivity.class);
                            historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(historyIntent);
                    });
                } else {
                    SharedPreferences prefs = getActivity().getSharedPreferences("userLoginId", Context.MODE_PRIVATE);
                    String id = prefs.getString("id", "");
                    SharedPreferences stateSpf = getActivity().getSharedPreferences(id, Context.MODE_PRIVATE);
                    boolean state = stateSpf.getBoolean("state", true);
                    if (!state) {
                        CommonUtility.uMengEventCaculate(getActivity(),"doctor_consult","position","8","case","3");
                        CommonUtility.uMengEventCaculate(getActivity(),"askDoctor_again_consult","case","3");
                        Intent it = new Intent(getActivity(), ChatActivity.class);
                        startActivity(it);
                        ChatUtil.sendBroadcast2DismissNotification(getActivity());
                    } else if (state) {
                        CommonUtility.uMengEventCaculate(getActivity(),"doctor_consult","position","8","case","2");
                        CommonUtility.uMengEventCaculate(getActivity(),"askDoctor_again_consult","case","2");
                        Intent subIntent = new Intent(getActivity(), AskSubmitQuestionActivity.class);
                        startActivity(subIntent);
                    }
                }
                getActivity().finish();
                break;
            case R.id.tvEndChat:
                if (getActivity() == null) {
                    return;
                }
                // Ending needs a known tid and ChatServiceImpl.ISANSWER: the last message is
                // marked rated, the record saved, and a confirm dialog leads to the rating popup.
                // Otherwise the unauthorized dialog warns that no answer will arrive.
                if (tid != null && ChatServiceImpl.ISANSWER) {
                    markLastAppraised(chatMessages);
                    CommonUtility.uMengEventCaculate(getActivity(), "ask_ic_end_normal");
                    saveChatRecord();
                    final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
                    dialog.setContentView(R.layout.dialog_chat_praise);
                    dialog.show();
                    TextView tv_cancel = (TextView) dialog.findViewById(com.jk.mall.R.id.tv_cancel);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtility.uMengEventCaculate(getActivity(), "ask_ic_end_cancel");
                            dialog.cancel();
                        }
                    });
                    TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
                    tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtility.uMengEventCaculate(getActivity(), "ask_ic_end_end");
                            dialog.cancel();
                            popupHelperView.setVisibility(View.VISIBLE);
                            if (!consultClosed) {
                                showPraisePopup(tid, staffSessionId, staffName, conversationCid);
                            }
                        }
                    });
                } else {
                    CommonUtility.uMengEventCaculate(getActivity(), "askDoctor_unauthorized_end");
                    showUnauthorizedDialog();
                }
                break;
            default:
                break;
        }
    }

    private void saveChatRecord() {
        // Appends one ChatBean pairing the question at index 0 with the first received reply,
        // named from the patient preferences. Runs once per fragment; an empty chatMessages throws
        // on get(0), and without a reply the stored list is saved unchanged.
        if (chatSaved) {
            return;
        }
        chatSaved = true;
        String name = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("patient", Context.MODE_PRIVATE)
                .getString("name", "");
        List<ChatBean> chatContent = SharedPreferencesUtil.getChatContent(BaseApplication.getInstance().getApplicationContext());
        if (chatContent == null) {
            chatContent = new ArrayList<>();
        }
        if (chatMessages != null) {
            ChatMessage questionMessage = chatMessages.get(0);
            for (int i = 1; i < chatMessages.size(); i++) {
                ChatMessage chatMessage = chatMessages.get(i);
                if ("DIRECT_RECEIVE".equals(chatMessage.getDirect())) {
                    ChatBean chatBean = new ChatBean();
                    chatBean.setCid(questionMessage.getCid());
                    chatBean.setTid(questionMessage.getTid());
                    chatBean.setTitle(questionMessage.getMsg());
                    chatBean.setAnswerContent(chatMessage.getMsg());
                    chatBean.setName(name);
                    chatBean.setCreationDate(TimeUtils.getTime(questionMessage.getTime()));
                    chatContent.add(chatBean);
                    break;
                }
            }
        }
        SharedPreferencesUtil.saveChatContent(BaseApplication.getInstance().getApplicationContext(), chatContent);
    }


    /**
     * 显示评价弹出框
     *
     * @param tid
     * @param staffSessionId
     * @param staffName
     * @param cconversationCid
     */
    private void showPraisePopup(String tid, String staffSessionId,
                                 String staffName, String cconversationCid) {
        // consultClosed is set before the attach check, so even a detached call blocks later
        // popups. Online, the server position is closed and the voice panel hidden; offline only a
        // toast appears, yet the local close state below is still written.
        consultClosed = true;
        if (getActivity() == null) {
            return;
        }
        bottomCloseLayout.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(getActivity());
        if (selectPicLayout.getVisibility() == View.VISIBLE) {
            selectPicLayout.setVisibility(View.GONE);
            moreMenuShown = false;
            selectPicButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
        }
        if (chatService != null && Utils.isNetworkAvailable(getActivity())) {
            chatService.clientPositionClose(chatService.getLastTid());
            if (recordLayout.getVisibility() == View.VISIBLE) {
                uiHandler.sendEmptyMessage(MSG_HIDE_RECORD);
            }
        } else {
            if (!Utils.isNetworkAvailable(getActivity())) {
                ToastUtils.show(getActivity(), "当前没有网络,请检查您的网络");
            }
        }
        if (conversationDao == null) {
            conversationDao = new ChatConversationDao(getActivity());
        }
        // Marks the last conversation closed, which back navigation then keeps, and stores the
        // state of a new ask, which the next chat reads.
        conversationDao.setLastConversationStatus(3);
        ChatSharePreferences.setIsShowFirstTip(getActivity(), true);
        ChatSharePreferences.setIsUserCanSendMsg(getActivity(), false);
        ChatSharePreferences.setIsAskDoctorEnd(getActivity(), true);

        // The popup reports the chosen rating back through isFiveStartPraise.
        praisePopup = new DoctorPraisePopupWindow(getActivity(), tid, staffSessionId, staffName, cconversationCid);
        praisePopup.setFiveStartPraiseListener(ChatFragment.this);
        praisePopup.showAtLocation((View) rootView.findViewById(R.id.tvEndChat), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发送提问请求
     *
     * @param askProblem =0 使用提交的问题内容
     *                   =1 点击发送按钮
     */
    private void sendAskRequest(int askProblem) {
        // The wait message does no work in uiHandler, so submitQuestion runs even before the first
        // request finishes; a ChatException is only printed.
        if (getActivity() == null) {
            return;
        }
        if (chatService != null) {
            if (!chatService.isFinishedFirstRequest()) {
                Log.i("Morgan", "!chatService.isFinishedFirstRequest()");
                uiHandler.sendEmptyMessage(MSG_WAIT_FIRST_REQUEST);
            }
            try {
                submitQuestion(askProblem);
            } catch (ChatException e) {
                e.printStackTrace();
            }

        } else {
            if (!Utils.isNetworkAvailable(getActivity())) {
                ToastUtils.show(getActivity(), "当前没有网络,无法咨询,请检查您的网络");
            }
        }
    }

    /**
     * End consult repeats the close steps of showPraisePopup without a rating, saves the ended
     * status and finishes; this needs a service and network. The wait button only closes the
     * dialog.
     */
    private void showUnauthorizedDialog() {
        if (getActivity() == null) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.setContentView(R.layout.dialog_layout2);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText("正安排医生解答您的问题，如您现在结束咨询，将无法收到医生的解答!");
        tv_content.setPadding(90, 0, 60, 0);
        dialog.show();
        Button btn1 = (Button) dialog.findViewById(R.id.make_sure);
        btn1.setText("结束咨询");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtility.uMengEventCaculate(getActivity(), "askDoctor_unauthorized_prompt_end");
                dialog.cancel();
                if (chatService != null && Utils.isNetworkAvailable(getActivity())) {
                    consultClosed = true;
                    chatService.clientPositionClose(chatService.getLastTid());
                    if (conversationDao == null) {
                        conversationDao = new ChatConversationDao(getActivity());
                    }
                    conversationDao.setLastConversationStatus(3);
                    ChatSharePreferences.setIsShowFirstTip(getActivity(), true);
                    ChatSharePreferences.setIsUserCanSendMsg(getActivity(), false);
                    ChatSharePreferences.setIsAskDoctorEnd(getActivity(), true);
                    getActivity().finish();
                    SharedPreferencesUtil.saveChatStatusToLocal(getActivity(), true);
                } else {
                    if (!Utils.isNetworkAvailable(getActivity())) {
                        ToastUtils.show(getActivity(), "当前没有网络,请检查您的网络");
                    }
                }
            }
        });
        Button btn2 = (Button) dialog.findViewById(R.id.make_sure2);
        btn2.setText("再等等");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtility.uMengEventCaculate(getActivity(), "askDoctor_unauthorized_prompt_continue");
                dialog.cancel();
            }
        });
    }

    /**
     * 点击语音输入按钮
     */
    private void toggleVoiceInput() {
        // With the panel hidden: the keyboard is hidden, the panel shown 150 ms later and
        // listening starts at once. With it visible: it is hidden, which also stops listening.
        if (uiHandler != null) {
            if (recordLayout.getVisibility() == View.GONE) {
                Utils.hideKeyboard(getActivity());
                uiHandler.sendEmptyMessageDelayed(MSG_SHOW_RECORD, 150);
                if (speechRecognizer != null) {
                    if (recognizerListener != null) {
                        speechRecognizer.startListening(recognizerListener);
                    }
                }
            } else {
                uiHandler.sendEmptyMessage(MSG_HIDE_RECORD);
            }
        }
    }

    /**
     * Cancelled results are ignored and offline devices get the weak-network toast. Captured and
     * picked images take the same two routes: without a service connection they are sent at once
     * through sendImageMessage(0, ...); when connected they are compressed and cached first, and
     * saveImgListener uploads them. Without a service nothing is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (!Utils.isNetworkAvailable(getActivity())) {
                uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                return;
            }
            switch (requestCode) {
                case REQUEST_CAMERA:  //相机
                    String photoFileName = photoFile.getPath();
                    // The capture is decoded with bounds 480 and 800 and written to a new
                    // timestamped file in the app's img directory, or the storage root; on the
                    // direct-send route the original capture is then deleted.
                    Bitmap comp_bitmap = ImageCompressUtil.compressImageFromFile(photoFileName, 480, 800);
                    photoFileName = getPhotoFileName();
                    File photo;
                    File compressPhotoFile = null;
                    if ((photo = Utils.getBaseDir(getActivity(), "img")) != null) {
                        compressPhotoFile = new File(photo, photoFileName);
                    } else {
                        photo = Environment.getExternalStorageDirectory();
                        compressPhotoFile = new File(photo, photoFileName);
                    }
                    if (compressPhotoFile != null && compressPhotoFile.getPath() != null && ImageCompressUtil.compressBmpToFile
                            (comp_bitmap, compressPhotoFile) && chatService != null) {
                        if (!chatService.getConnectStatus()) {
                            if (compressPhotoFile != null) {
                                sendImageMessage(0, compressPhotoFile.getPath(), "TYPE_IMG");
                            }
                            if (photoFile != null && photoFile.exists()) photoFile.delete();
                        } else {
                            if (photoFile != null) {
                                compressImgSave2LocalAndDisCache(photoFile.getPath(), 480, 800);
                            }
                        }
                        selectPicLayout.setVisibility(View.GONE);
                    }
                    break;

                case REQUEST_GALLERY: //相册
                    //获取照片的Uri
                    Uri imgUri = data.getData();
                    String path = "";
                    String[] pojo = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(imgUri, pojo, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIdx = cursor.getColumnIndex(pojo[0]);
                        if (columnIdx != -1) {
                            path = cursor.getString(columnIdx);
                        }
                        cursor.close();
                    } else {
                        path = PictureHelper.getPath(BaseApplication.getInstance(), imgUri);
                    }

                    if (chatService != null) {
                        if (!chatService.getConnectStatus()) {
                            sendImageMessage(0, path, "TYPE_IMG");
                        } else {
                            compressImgSave2LocalAndDisCache(path, 480, 800);
                        }
                        selectPicLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 多版本获取文件uri
     *
     * @param context
     * @param photoFile
     * @return
     */
    public static Uri getCompateUri(Context context, File photoFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return TakePhotoProvider.getUriForFile(context, context.getPackageName() + ".takephotoprovider", photoFile);
        } else {
            return Uri.fromFile(photoFile);
        }
    }

    @Override
    public void compressImgSave2LocalAndDisCache(String path, int maxHeight, int maxWidth) {
        // A null path does nothing; otherwise the compressed copy is cached and saveImgListener
        // continues with it.
        if (path != null) {
            String compressPath = ImageCompressUtil.save(path);
            CacheFileUtils.saveImgToLocalCache(getActivity().getApplication(), true, compressPath, "", saveImgListener, null);
        }

    }

    SaveImgToLocalCacheListener saveImgListener = new SaveImgToLocalCacheListener() {
        // On a successful save the image message is stored, then read for its id, appended on
        // mainHandler, and MSG_SEND_IMAGE carries the id and path to uiHandler, which uploads the
        // file. A failed save is only logged.
        public void reFreshMsgAndPostImg(boolean isSucc, String srcPath) {
            if (isSucc && chatService != null) {
                final ChatMessage dealWithMessage = ChatMessage.newImageMessage(srcPath);
                chatService.saveMessage2Db(dealWithMessage);
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            chatMessages.add(dealWithMessage);
                            messageAdapter.refresh(chatMessages);
                        }
                    });
                }
                Message msg = Message.obtain();
                msg.what = MSG_SEND_IMAGE;
                Bundle pData = new Bundle();
                pData.putInt("id", dealWithMessage.getId());
                pData.putString("imageUrl", srcPath);
                msg.setData(pData);
                uiHandler.sendMessage(msg);
            } else {
                Log.d(TAG, "保存到缓存————执行失败");
            }
        }
    };

    /**
     * 上传图片到服务器
     *
     * @param imageMessageId
     * @param imgFile
     */
    private void uploadImage(final int imageMessageId, final String imgFile) {
        // Posts the file as multipart field file to uploadImgUrl; a missing file is printed and
        // the post still goes out. Success means JSON Success equal to true, with the relative
        // path in Data.msg prefixed by hostUrl. Other replies, and failures that carry a message,
        // mark the image STATUS_FAIL.
        Log.i("Quinn", "上传图片imageUrl===" + imgFile);
        LogUtils.i(ChatFragment.class, "postImage:id=" + imageMessageId + ",imageUrl=" + imgFile);
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        try {
            params.put("file", new File(imgFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        fh.post(uploadImgUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                Log.i("Quinn", "postImage::onFailure:result====:" + strMsg);
                if (strMsg != null) {
                    if (chatService != null) {
                        chatService.addRemoteUrl(false, imageMessageId, "");
                        messageAdapter.refreshImgStatus(imageMessageId, "STATUS_FAIL", "");
                    }
                }
            }

            @Override
            public void onSuccess(String strMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(strMsg);
                    String success = jsonObject.optString("Success");
                    if ("true".equals(success)) {
                        JSONObject djson = jsonObject.optJSONObject("Data");
                        String imgServerUrl = djson.optString("msg");
                        imgServerUrl = hostUrl + imgServerUrl;
                        // Each batch success records the URL and id, then uploads the next file
                        // under the shared imageMessageId. With 3 files, the third success makes
                        // uploadIndex 3, equal to the size, so the combined message is shown and
                        // each URL is sent at 0, 2 and 4 seconds.
                        if (uploadingMore == true) {
                            if (imageFiles != null && imageFiles.size() > 0) {
                                uploadIndex++;
                                uploadedUrls.add(imgServerUrl);
                                uploadedIds.add(Integer.valueOf(imageMessageId));
                                if (uploadIndex < imageFiles.size()) {
                                    File imgFile = imageFiles.get(uploadIndex);
                                    uploadImage(ChatFragment.this.imageMessageId, imgFile.getPath());
                                } else if (uploadIndex == imageFiles.size()) {
                                    //发送多个图片的消息
                                    Log.i("Quinn", "--------------图片全部上传至服务器------------");
                                    ChatMessage chatMessage = new ChatMessage();
                                    chatMessage.setMsg("");
                                    chatMessage.setType("正常消息");
                                    chatMessage.setDirect("DIRECT_SEND");
                                    chatMessage.setMsgType("TYPE_IMG_MORE");
                                    chatMessage.setLocalUrlsList(localImagePaths);
                                    chatMessage.setMoreImgRemoteUrl(uploadedUrls);
                                    onRefreshAdapterData(chatMessage);
                                    if (chatService != null) {
                                        for (int i = 0; i < uploadedUrls.size(); i++) {
                                            final int index = i;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Each delayed send goes out only if
                                                    // ChatConnectionImpl.uploadImgSucceed is true at the
                                                    // time it runs.
                                                    if (ChatConnectionImpl.uploadImgSucceed == true) {
                                                        sendImageMessage(((Integer) uploadedIds.get(index)).intValue(),
                                                                (String) uploadedUrls.get(index), "TYPE_IMG_MORE");
                                                    }
                                                }
                                            }, 2000L * i);
                                        }

                                        loadingDialog.dismiss();
                                        // uploadImgStatus true keeps onReceivedMessage from
                                        // uploading the directory again.
                                        SharedPreferencesUtil.saveStatusToLocal(getActivity(), "uploadImgStatus", true);
                                        imageFiles.clear();
                                        uploadingMore = false;
                                    }
                                }
                            }
                        } else {
                            // A single image stores its remote URL, is marked a success, and is
                            // sent as TYPE_IMG.
                            if (chatService != null) {
                                chatService.addRemoteUrl(true, imageMessageId, imgServerUrl);
                                messageAdapter.refreshImgStatus(imageMessageId, "STATUS_SUCCESS", imgServerUrl);
                                sendImageMessage(imageMessageId, imgServerUrl, "TYPE_IMG");
                            }
                        }
                    } else {
                        Log.i("Quinn", "onSuccess::失败：：" + jsonObject.optString("Info"));
                        if (chatService != null) {
                            chatService.addRemoteUrl(false, imageMessageId, "");
                            messageAdapter.refreshImgStatus(imageMessageId, "STATUS_FAIL", "");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用时间戳(yyyyMMdd_HHmmss) 拼接的图片名称
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getPhotoFileName() {
        // Names take the form IMG_yyyyMMdd_HHmmss.jpg from the current time, so two calls within
        // one second return the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void submitQuestion(int askProblem) throws ChatException {
        Log.i("Quinn", "flag==" + askProblem);
        // askProblem 0 uses the submitted question when one exists; 0 or 1 otherwise use the input
        // with every space removed; any other value uses a fixed sample question.
        String content = inputEdit.getText().toString().trim().replace(" ", "");
        if (askProblem == 0 && submitQuestionContant != null && !submitQuestionContant.equals("")) {
            content = submitQuestionContant;
        } else if (askProblem == 0 || askProblem == 1) {
            content = inputEdit.getText().toString().trim().replace(" ", "");
        } else {
            content = "感冒了怎么办，应该注意什么";
        }
        if (CommonData.isAskDoctorEnd) {
            for (int i = 0; i < content.length(); i++) {
                content = content.replaceAll("  ", "");//去掉连续空格
            }
        }

        // Offline or blank text stops with a toast before any request is made.
        if (!Utils.isNetworkAvailable(getActivity())) {
            showCustomToast("网络不给力哟,请稍后重试");
            return;
        }
        if (content.trim().equalsIgnoreCase("")) {
            showCustomToast("请输入要咨询的内容！");
            return;
        }
        // Without an access token, an account is created from the device id and the text is sent
        // from its callback; with a null device id nothing is sent. With a token the text goes out
        // at once.
        if (CommonData.getAccessToken() == null) {
            Log.d(TAG, "CommonData.access_token == null-------->chatJudge");
            String deviceID = CommonUtility.getUniqueId(getActivity());
            if (deviceID != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(RequestUrlsUtils.HOST);
                sb.append("/app/user/createaccount?uniqueid=").append(deviceID);
                String url = sb.toString();
                //创建账号
                JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                        createAccountListener(content), accountErrorListener());
                executeRequest(getRequest);
            }
        } else {
            Log.d(TAG, "CommonData.access_token != null-------->chatJudge");
            sendTextMessage(content);
        }
    }

    /**
     * 上传图片
     *
     * @param localImagePaths
     */
    public void upLoadPicture(ArrayList localImagePaths) {
        // Stores one multi-image message and posts what 2345 with its id, where the handler begins
        // the sequential upload; without a service nothing happens.
        if (chatService != null) {
            ChatMessage message = ChatMessage.newImageMessage(localImagePaths);
            chatService.saveMessage2Db(message);
            Message msg = Message.obtain();
            msg.what = 2345;
            Bundle data = new Bundle();
            data.putInt("id", message.getId());
            data.putParcelableArrayList("imgUrlsList", localImagePaths);
            msg.setData(data);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 发送文本消息
     *
     * @param content
     */
    private void sendTextMessage(String content) throws ChatException {
        sendText(content);
    }

    /**
     * 网络错误的Listenter
     *
     * @return
     */
    @Override
    protected Response.ErrorListener errorListener() {
        // Replaces the base error listener with the weak-network toast; the question detail and
        // product requests use it.
        return new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                showCustomToast("网络不给力哟,请稍后重试");
            }
        };
    }

    /**
     * 生成账号的回调
     */
    private Response.Listener<JSONObject> createAccountListener(final String content) {
        // The held text is sent only when errorcode is the string 0; a missing errorcode defaults
        // to 1 and counts as failure.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jo) {
                Log.d(TAG, "getAccesstoken:::" + (jo != null ? jo.optString("errorcode") : null));
                if (jo != null && "0".equals(jo.optString("errorcode", "1"))) {
                    jo.optJSONObject("info");
                    try {
                        sendTextMessage(content);
                    } catch (ChatException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 创建账号失败的回调
     */
    protected Response.ErrorListener accountErrorListener() {
        return new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                showCustomToast("网络不给力哟,请稍后重试");
            }
        };
    }

    /**
     * 获取信息失败的回调
     *
     * @return
     */
    protected Response.ErrorListener detailErrorListener() {
        // Shows Volley's own error message as the toast.
        return new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "获取失败：：" + error.getMessage());
                showCustomToast(error.getMessage());
            }
        };
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume hides the keyboard and, if has_prasied became yes after onCreateView reset
        // it, replaces the bottom bar with the ask-again button.
        super.onResume();
        Utils.hideKeyboard(getActivity());
        SharedPreferences sp = getActivity().getSharedPreferences("keyboard_height_pref", Context.MODE_PRIVATE);
        String sname = sp.getString("has_prasied", "");
        if (sname.equals("yes")) {
            bottomLayout.setVisibility(View.GONE);
            bottomCloseLayout.setVisibility(View.GONE);
            askDoctorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // The service is stopped before super; the receiver is unregistered only if registration
        // happened.
        if (chatService != null) {
            chatService.stop();
            chatService = null;
        }
        super.onDestroy();
        if (netReceiver != null && receiverRegistered) {
            getActivity().unregisterReceiver(netReceiver);
            netReceiver = null;
            receiverRegistered = false;
        }
    }

    /**
     * Clears all recognizer parameters, then sets engine, JSON results, language, accent, endpoint
     * timeouts, punctuation and the audio save path; speechRecognizer must exist, so initSpeech
     * calls this right after creating it.
     */
    public void setParam() {
        // 清空参数
        speechRecognizer.setParameter("params", null);
        // 设置听写引擎
        speechRecognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");
        // 设置引擎语言
        speechRecognizer.setParameter("language", "en_us");
        speechRecognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        speechRecognizer.setParameter("accent", "mandarin");
        // 设置语音前端点
        speechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点
        speechRecognizer.setParameter("vad_eos", "1000");
        // 设置标点符号
        speechRecognizer.setParameter("asr_ptt", "0");
        // 设置音频保存路径
        speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
    }

    /**
     * Service callback for each delivered message. In order: drop the first message if it has a
     * tid, divert prescriptions, start pending image uploads on the waiting notice, repair
     * conversation login and token fields, fix the cid of messages from another session, handle
     * system notices, reload history when sending was locked, then append the message.
     */
    @Override
    public void onReceivedMessage(final ChatMessage message) {
        receivedCount++;
        if (receivedCount == 1 && message.getTid() != null) {
            return;
        }
        String msgContent = message.getMsg();
        if (msgContent.contains("drugList")) {
            handlePrescriptionMessage(message);
            return;
        }
        // The test is reversed: the waiting-doctor string must contain the message text, so the
        // full notice or any part of it matches. Unless uploadImgStatus is saved as true, images
        // in the image directory are then uploaded.
        if (BaseApplication.getInstance().getResources().getString(R.string.chat_filter_waiting_doctor).contains(message.getMsg())) {
            //=====================上传图片===============
            imgUploaded = SharedPreferencesUtil.getStatusFromLocal(BaseApplication.getInstance(), "uploadImgStatus");
            if (!imgUploaded) {
                Utils.filesList.clear();
                imageFiles = Utils.getAllFile(Utils.getBaseDir(BaseApplication.getInstance(), "image"));
                if (imageFiles != null && imageFiles.size() > 0 && uploadIndex <= imageFiles.size()) {
                    upLoadPicture(imageFiles);
                }
            }

        }
        ChatSharePreferences.setIsDoctorAskBefor(BaseApplication.getInstance(), true);
        // A separate FinalDb handle opened on the application context with the same name, version
        // and upgrade listener.
        FinalDb finalDb = FinalDb.create(BaseApplication.getInstance(), "chat.db", true, 3, dbUpdateListener);
        if (finalDb.tableIsExist(TableInfo.get(ChatConversation.class))) {
            // Open conversations (status 0) with a null, empty or "null" isLogin get yes when
            // signed in, else no; once set to yes, isLogin stays yes for later rows in the loop. A
            // missing token gets the current access token.
            List<ChatConversation> chatConversations = finalDb.findAllByWhere(ChatConversation.class, "status=0");
            if (chatConversations.size() > 0) {
                String isLogin = "no";
                for (int i = 0; i < chatConversations.size(); i++) {
                    if (chatConversations.get(i).getStatus() == 0) {
                        if (chatConversations.get(i).getIsLogin() == null || chatConversations.get(i).getIsLogin().equals
                                ("") || chatConversations.get(i).getIsLogin().equals("null")) {
                            if (BaseApplication.getInstance() != null && !BaseApplication.getInstance().equals("") &&
                                    AccountService.getInstance().isLogin()) {
                                isLogin = "yes";
                            }
                            chatConversations.get(i).setIsLogin(isLogin);
                            finalDb.update(chatConversations.get(i), "status=0");
                        }
                        if (chatConversations.get(i).getAccesstoken() == null || chatConversations.get(i).getAccesstoken().equals("") || chatConversations.get(i).getAccesstoken().equals("null")) {
                            chatConversations.get(i).setAccesstoken(CommonData.getAccessToken());
                            finalDb.update(chatConversations.get(i), "status=0");
                        }
                    }
                }
            }
            // A received message whose session ID does not contain the current token takes a cid
            // by login state: signed in, the newest conversation with isLogin no; signed out, the
            // newest with isLogin yes.
            if (message.getDirect() != null) {
                if (message.getDirect().equals("DIRECT_RECEIVE")) {
                    Log.i("Morgan", "getCS = " + message.getCustomSessionID());
                    if (!message.getCustomSessionID().contains(CommonData.getAccessToken())) {
                        if (AccountService.getInstance().isLogin()) {
                            List<ChatConversation> conversationList = finalDb.findAllByWhere(ChatConversation.class,
                                    "isLogin = \"no\" order by created desc limit 1");
                            if (conversationList.size() == 1) {
                                message.setCid(conversationList.get(conversationList.size() - 1).getCid());
                                finalDb.update(message);
                            }

                        } else {
                            List<ChatConversation> conversationList = finalDb.findAllByWhere(ChatConversation.class,
                                    "isLogin = \"yes\" order by created desc limit 1");
                            if (conversationList.size() == 1) {
                                message.setCid(conversationList.get(conversationList.size() - 1).getCid());
                                finalDb.update(message);
                            }
                        }
                    }
                }

            }
        }


        String content = message.getMsg();
        LogUtils.i(ChatFragment.class, "onReceivedMessage --->" + content);
        // The staff session and tid are taken from the first message that carries them and then
        // kept.
        if (staffSessionId == null) {
            if (message.getStaffSessionID() != null) {
                staffSessionId = message.getStaffSessionID();
            }
        }
        if (tid == null) {
            if (message.getTid() != null) {
                tid = message.getTid();
            }
        }
        // Read before a closing notice locks sending for the next ask: that notice is appended,
        // not reloaded from the database with it.
        boolean canSend = CommonData.isUserCanSendMsg;
        if (message.getMsgType().equalsIgnoreCase("TYPE_SYSTEM_NEWS")) {
            if (BaseApplication.getInstance() != null) {
                // An ending notice is dropped when the last shown message is already the first-in
                // tip or an ending notice, so the end is not shown twice.
                if ((message.getMsg().equals(BaseApplication.getInstance().getResources().getString(R.string.chat_ending)) && chatMessages
                        != null && chatMessages.get(chatMessages.size() - 1).getMsg().equals(BaseApplication.getInstance().getResources
                        ().getString(R.string.chat_firstin_tips))) || (message.getMsg().equals(BaseApplication.getInstance().getResources
                        ().getString(R.string.chat_ending)) && chatMessages.get(chatMessages.size() - 1).getMsg().equals
                        (BaseApplication.getInstance().getResources().getString(R.string.chat_ending)))) {
                    return;
                }
                // Doctor change: forget the tid and go back to waiting.
                if (message.getMsg().equals(BaseApplication.getInstance().getResources().getString(R.string
                        .chat_doctor_change_Wait))) {
                    tid = null;
                    CommonData.isAskDoctorEnd = true;
                    ChatSharePreferences.setIsAskDoctorEnd(BaseApplication.getInstance(), true);
                    titleView.setText("咨询医生");
                }
                // Doctor answering: take the tid if it is still unknown, leave waiting and show
                // the staff name in the title.
                if (message.getMsg().contains(BaseApplication.getInstance().getResources().getString(R.string
                        .chat_doctor_answering))) {
                    if (tid == null) {
                        if (message.getTid() != null) {
                            tid = message.getTid();
                        }
                    }
                    boolean mNeedReload = CommonData.isAskDoctorEnd;
                    CommonData.isAskDoctorEnd = false;
                    ChatSharePreferences.setIsAskDoctorEnd(BaseApplication.getInstance(), false);
                    titleView.setText(getStaffName() + "医生");
                }
            }
            // Service closed: stop it, lock sending, show the closed bar, save the record, mark
            // the last message rated and, with a tid and no earlier popup, ask for a rating.
            if (chatService != null) {
                if (chatService.isServiceClosed()) {
                    CommonData.isAskDoctorEnd = true;
                    if (chatService != null) {
                        chatService.stop();
                        chatService = null;
                        CommonData.isShowFirstTip = true;
                        CommonData.isUserCanSendMsg = false;
                    }
                    LogUtils.i(ChatFragment.class, "此次咨询已经结束");
                    endChatView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    bottomCloseLayout.setVisibility(View.VISIBLE);
                    saveChatRecord();
                    markLastAppraised(chatMessages);
                    if (!consultClosed) {
                        if (tid != null) {
                            showPraisePopup(tid, staffSessionId, staffName, conversationCid);
                        }
                    }
                    SharedPreferencesUtil.saveChatStatusToLocal(BaseApplication.getInstance(), true);

                }
            }
        }
        // Image messages stop here and are not appended by this callback.
        if ("TYPE_IMG".equals(message.getMsgType())) {
            return;
        }
        // When sending was locked before this message, a received one reloads the list from the
        // newest conversation's cid before it is appended.
        if (!canSend) {
            if (message.getDirect().equals("DIRECT_RECEIVE")) {
                conversationDao = new ChatConversationDao(BaseApplication.getInstance());
                ChatConversation lastConversation = conversationDao.findLastConversation();
                if (lastConversation != null) {
                    String chatConversationCid = lastConversation.getCid();
                    if (chatConversationCid != null) {
                        chatMessages.clear();
                        readMessagesByCid(chatConversationCid);
                    }
                }
            }
        }
        onRefreshAdapterData(message);
        // Afterwards the newest sent message and conversation get their session fields if those
        // are still missing.
        if (finalDb.tableIsExist(TableInfo.get(ChatConversation.class))) {
            if (finalDb.tableIsExist(TableInfo.get(ChatConversation.class))) {
                alterDbTable();
            }
        }

    }

    @Override
    public void onStuffChanged(String stuff_Name) {
        // Keeps the name in the field and in CommonData, and updates the title through uiHandler
        // so the view change runs on its looper.
        this.staffName = stuff_Name;
        CommonData.currentStaffName = stuff_Name;
        uiHandler.sendEmptyMessage(MSG_UPDATE_TITLE);
    }


    @Override
    public void onNetworkUnavaiable(int params) {
        // The service's code is posted as the what value, so it must match a uiHandler case; 0x10
        // and 0x90 show the weak-network toast.
        uiHandler.sendEmptyMessage(params);
    }

    @Override
    public void onRefreshAdapterData(ChatMessage mMessage) {
        // Appends a message as unrated and redraws; TYPE_IMG_MORE is appended only with empty
        // text. Text about the ten-character minimum, possible diseases or a doctor answering
        // shows the end button and leaves waiting; the transfer-to-another-doctor notice shows it
        // and returns to waiting.
        if (chatMessages != null) {
            mMessage.setHas_appraised("no");
            String msgContent = mMessage.getMsg();
            if (!"TYPE_IMG_MORE".equals(mMessage.getMsgType())) {
                chatMessages.add(mMessage);
            } else if ("TYPE_IMG_MORE".equals(mMessage.getMsgType()) && (msgContent == null || "".equals(msgContent))) {
                chatMessages.add(mMessage);
            }
            if (msgContent != null) {
                if (msgContent.contains("症状描述不能少于10个字") || msgContent.contains("可能的疾病") || msgContent.contains("医生正在回答您的提问")) {
                    endChatView.setVisibility(View.VISIBLE);
                    CommonData.isAskDoctorEnd = false;
                }
                if (msgContent != null && msgContent.contains("该医生无法回答您的问题，正在转接其他专科医生，请您耐心等待")) {
                    endChatView.setVisibility(View.VISIBLE);
                    CommonData.isAskDoctorEnd = true;
                }
            }
            refreshMessageList();
        }
    }

    public void onRefreshAdapterDataFiltered(ChatMessage message) {
        // Used for sendMessage result 0. A message of ten or more characters, or of type TYPE_IMG,
        // unlocks sending for good and is not appended here. Shorter ones are appended only while
        // sending is locked and no long message was sent yet.
        if (chatMessages != null) {
            String mMessage = message.getMsg();
            if (mMessage.length() >= 10 || "TYPE_IMG".equals(message.getType())) {
                CommonData.isUserCanSendMsg = true;
                CommonData.isShowFirstTip = false;
                ChatSharePreferences.setIsUserCanSendMsg(BaseApplication.getInstance(), true);
                ChatSharePreferences.setIsShowFirstTip(BaseApplication.getInstance(), false);
                ChatSharePreferences.setIsDoctorAskBefor(BaseApplication.getInstance(), true);
                longMessageSent = true;
                return;
            }
            if (CommonData.isUserCanSendMsg) return;
            if (!longMessageSent) {
                chatMessages.add(message);
                String messageText = message.getMsg();
                LogUtils.i(ChatFragment.class, "在onRefreshAdapterDataFiltered方法：isShowOrNot=false:小于10个:" + messageText);

                // The condition reduces to a sent, non-empty message under ten characters with no
                // greeting word; such a message gets the few-words tip, so a two-character symptom
                // gets it and a plain hello does not.
                if (mMessage != null && !"".equals(mMessage) && "DIRECT_SEND".equals(message.getDirect()) && (!mMessage
                        .contains("在吗") && !mMessage.contains("有人吗") && !mMessage.contains("你好") && !mMessage.contains("您好") &&
                        !mMessage.contains("hi") && !mMessage.contains("hello") || mMessage.length() >= 10) && mMessage.length() < 10) {
                    chatService.sendSystemText(BaseApplication.getInstance().getResources().getString(R.string.chat_few_word_tips));
                }
            }
            refreshMessageList();
        }
    }

    @Override
    public void onCommand(int messageID) {
        // Command 1 clears the input box.
        if (messageID == 1) {
            inputEdit.setText("");
        }
    }

    @Override
    public int getDataSetSize() {
        return chatMessages.size();
    }


    public void onBackPressed() {
        // Marks the conversation left (status 1) unless it is already closed (3); a visible voice
        // panel is closed first instead of leaving.
        if (conversationDao == null) {
            conversationDao = new ChatConversationDao(BaseApplication.getInstance());
        }
        if (conversationDao.getLastConversationStatus() != 3) {
            conversationDao.setLastConversationStatus(1);
        }
        if (recordLayout.getVisibility() == View.VISIBLE) {
            uiHandler.sendEmptyMessage(MSG_HIDE_RECORD);
        } else {
            getActivity().finish();
        }
    }

    /**
     * 构建图片消息
     *
     * @param imgUrls  多张以 ","分开
     */
    private void buildImageMessages(List<ChatMessage> listMessages, long questionTime, String imgUrls) {
        // Builds one sent image message per URL with a local path under imgDir named from lastTid:
        // several URLs give lastTid-index.jpg, e.g. t7-0.jpg and t7-1.jpg, while one URL gives
        // t7.jpg. Only paths are made here; nothing is downloaded.
        if (imgUrls != null) {
            File vFile = new File(imgDir);
            if (!vFile.exists()) {
                vFile.mkdirs();
            }
            if (imgUrls.contains(",")) {
                String[] imgUrlList = imgUrls.split(",");
                int len = imgUrlList.length;
                for (int i = 0; i < len; i++) {
                    String imgPath = imgUrlList[i];
                    LogUtils.i(ChatFragment.class, "图片地址:" + imgPath);
                    File imgFile = new File(vFile, lastTid + "-" + i + ".jpg");
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setLocalUrl(imgFile.getPath());
                    chatMessage.setRemoteUrl(imgUrlList[i]);
                    chatMessage.setMsg("");
                    chatMessage.setMsgType("TYPE_IMG");
                    chatMessage.setDirect("DIRECT_SEND");
                    chatMessage.setStatus("STATUS_SUCCESS");
                    chatMessage.setTime(questionTime);
                    listMessages.add(chatMessage);
                }
            } else {
                LogUtils.i(ChatFragment.class, "图片地址:" + imgUrls);
                File imgFile = new File(vFile, lastTid + ".jpg");
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setLocalUrl(imgFile.getPath());
                chatMessage.setRemoteUrl(imgUrls);
                chatMessage.setMsg("");
                chatMessage.setMsgType("TYPE_IMG");
                chatMessage.setDirect("DIRECT_SEND");
                chatMessage.setStatus("STATUS_SUCCESS");
                chatMessage.setTime(questionTime);
                listMessages.add(chatMessage);
            }
        }
    }

    private void loadProductInfo2(String ycode) {
        // productPopupShowing blocks further product requests until the popup's dismiss listener
        // clears it; the request carries the access token and the product code.
        productPopupShowing = true;
        dialog.show();
        StringBuffer sb = new StringBuffer();
        sb.append(RequestUrlsUtils.HOST);
        sb.append("/product/index?").append("accountId=").append(CommonData.getAccessToken()).append
                ("&productcode=").append(ycode);
        String url = sb.toString();
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                productInfoListener(), errorListener());
        executeRequest(getRequest);
    }

    private Response.Listener<JSONObject> productInfoListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The loading dialog closes either way; only result 1 opens the popup.
                dialog.dismiss();
                if (response != null && response.optInt("result", 0) == 1) {
                    showProductPopup(response);
                }
            }
        };
    }

    protected void showProductPopup(JSONObject infoObj) {
        // Dims the activity window to 30% while the popup shows and restores full opacity on
        // dismiss; tapping the popup or its close button dismisses it. Material, effect and crowd
        // lines embed resource icons through img tags resolved by CommonData.imageGetter, and the
        // price gets a yen sign.
        if (getActivity() == null) {
            return;
        }
        productPopupView = View.inflate(BaseApplication.getInstance(), R.layout.ask_details_new_product,
                null);
        ImageView btnClose = (ImageView) productPopupView.findViewById(R.id.btnClose);
        productPopup = new PopupWindow(productPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        productPopup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.30f;
        getActivity().getWindow().setAttributes(params);
        productPopup.showAtLocation((View) rootView.findViewById(R.id.btnBack), Gravity.CENTER, 0, 0);
        productPopup.setOutsideTouchable(true);
        productPopup.setFocusable(true);
        productPopup.setAnimationStyle(R.style.popupWindowAnimation);
        productPopup.update();
        productPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                productPopupShowing = false;
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        productPopupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (productPopup != null && productPopup.isShowing()) {
                    productPopup.dismiss();
                    productPopup = null;
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                productPopup.dismiss();
            }
        });

        //产品信息
        final String name = infoObj.optString("name", "");
        final String price = infoObj.optString("our_price", "");
        final String effect = infoObj.optString("effect", "");
        String material = infoObj.optString("main_material", "");
        String crowd = infoObj.optString("use_crowd", "");
        String imgUrl = infoObj.optString("img_url", "");
        final String url = infoObj.optString("url", "");

        TextView tvTitle = (TextView) productPopupView.findViewById(com.jk.mall.R.id.tvTitle);
        TextView tvPrice = (TextView) productPopupView.findViewById(R.id.tvPrice);
        TextView tvMaterial = (TextView) productPopupView.findViewById(R.id.tvMaterial);
        TextView tvEffect = (TextView) productPopupView.findViewById(R.id.tvEffect);
        TextView tvCrowd = (TextView) productPopupView.findViewById(R.id.tvCrowd);
        ImageView ivHead = (ImageView) productPopupView.findViewById(R.id.ivHead);
        RelativeLayout btnMoreInfo = (RelativeLayout) productPopupView.findViewById(R.id
                .btnMoreInfo);

        tvTitle.setText(name);
        tvPrice.setText("\u00A5" + price);
        tvMaterial.setText(Html.fromHtml(
                "<img src='" + R.drawable.product_material_icon + "'/>" + "&nbsp;" + material, CommonData
                        .imageGetter, null));
        tvEffect.setText(Html.fromHtml("<img src='" + R.drawable.product_effect_icon + "'/>" + "&nbsp;" + effect, CommonData.imageGetter, null));
        tvCrowd.setText(Html.fromHtml("<img src='" + R.drawable.product_crowd_icon + "'/>" + "&nbsp;" + crowd, CommonData.imageGetter, null));
        if (imgUrl != null && imgUrl.length() > 0) {
            Picasso.with(getActivity()).load(imgUrl)
                    .placeholder(R.drawable.product_default)
                    .error(R.drawable.product_default).into(ivHead);
        }

        // More info opens the product detail page only when a url was returned, passing the url,
        // name and effect.
        btnMoreInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (url != null && url.length() > 0) {
                    Intent i = new Intent(getActivity(),
                            ProductdetailsActivity.class);
                    i.putExtra("url",url);
                    i.putExtra("title", name);
                    i.putExtra("content", effect);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onChatHasClosed() {
        // ChatActivity's close callback switches the bottom area to the closed bar only.
        bottomLayout.setVisibility(View.GONE);
        bottomCloseLayout.setVisibility(View.VISIBLE);
        askDoctorLayout.setVisibility(View.GONE);
    }

    private void handlePrescriptionMessage(ChatMessage message) {
        try {
            // Curly double quotes in the text become ASCII quotes so it parses as JSON, and the
            // retry count restarts for this prescription.
            String content = message.getMsg();
            String tid = message.getTid();
            String prescriptionStr = content.replaceAll("“", "\"").replaceAll("”", "\"");
            JSONObject object = new JSONObject(prescriptionStr);
            String prescriptionId = object.optString("prescriptionId");
            prescriptionRetry = 0;
            requestPrescriptionSign(prescriptionId, tid, message.getStaffSessionID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestPrescriptionSign(final String prescriptionId, final String tid, final String staffSessionId) {
        // onFailure retries until the count passes 4: the first request plus five retries, six in
        // all, after which the count resets. onError does not retry.
        ApiPrescriptionSign apiObj = new ApiPrescriptionSign();
        if (getActivity() == null) {
            return;
        }
        apiObj.getPrescriptionInfo(prescriptionId, getActivity(), new ApiCallback<PrescriptionSignResponse>() {

            @Override
            public void onSuccess(PrescriptionSignResponse response) {
                sendPrescriptionMessage(response, tid, staffSessionId);
            }

            @Override
            public void onError(String code) {
                System.out.println("cccccccccccccccccc 获取处方签 onError");
            }

            @Override
            public void onFailure() {
                if (prescriptionRetry > 4) {
                    prescriptionRetry = 0;
                    return;
                }
                prescriptionRetry++;
                requestPrescriptionSign(prescriptionId, tid, staffSessionId);
            }
        });
    }

    private void sendPrescriptionMessage(PrescriptionSignResponse response, String tid, String staffSessionId) {
        // The response is turned back into JSON with Gson and stored as the message text.
        if (response != null) {
            Gson gson = new Gson();
            String responseStr = gson.toJson(response).toString();
            savePrescriptionMessage(tid, responseStr, staffSessionId);
        }

    }

    private void savePrescriptionMessage(String tid, String content, String staffSessionId) {
        // Stores the prescription as a received TYPE_PRESCRIPTION message under the current staff
        // name and shows it; chatService must be set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm ");
        String sendDate = sdf.format(new Date());
        long sendtime = System.currentTimeMillis();
        ChatMessage message = new ChatMessage();
        message.setCustomSessionID(ChatUtil.getAccountId(BaseApplication.getInstance()));
        message.setDirect("DIRECT_RECEIVE");
        message.setMsg(content);
        message.setMsgType("TYPE_PRESCRIPTION");
        message.setStaffName(getStaffName());
        message.setTid(tid);
        message.setDirect("DIRECT_RECEIVE");
        message.setTime(sendtime);
        message.setType("正常消息");
        message.setStaffSessionID(staffSessionId);
        message.setReceiveDate(sendDate);
        chatService.saveMessage(message);
        CommonUtility.uMengEventCaculate(BaseApplication.getInstance(), "ask_ic_prescription_appear");
        onRefreshAdapterData(message);
    }

    /**
     * 返回给予医生评分星级
     *
     * @param praise
     * @param rating
     */
    @Override
    public void isFiveStartPraise(boolean praise, String rating) {
        // Both outcomes rewrite the last shown message to the consult-ended text quoting the
        // rating. When praise is true, a TYPE_SEND_MIND message carrying the first message's tid
        // is appended as well.
        if (praise) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm ");
            String sendDate = sdf.format(new Date());
            long sendtime2 = System.currentTimeMillis();
            ChatMessage message = new ChatMessage();
            if (chatMessages != null) {
                if (chatMessages.size() > 0) {
                    message.setTid(chatMessages.get(0).getTid());

                    ChatMessage m = chatMessages.get(chatMessages.size() - 1);
                    m.setMsg("本次咨询已结束，您对医生的服务评价为“" + rating + "”!");
                    chatMessages.set(chatMessages.size() - 1, m);
                }

            }
            message.setCustomSessionID(ChatUtil.getAccountId(BaseApplication.getInstance()));
            message.setDirect("DIRECT_RECEIVE");
            message.setMsg("");
            message.setMsgType("TYPE_SEND_MIND");
            message.setStaffName(getStaffName());
            message.setDirect("DIRECT_RECEIVE");
            message.setTime(sendtime2);
            message.setType("送心意");
            message.setStaffSessionID(staffSessionId);
            message.setReceiveDate(sendDate);
            onRefreshAdapterData(message);
        } else {
            if (chatMessages != null) {
                if (chatMessages.size() > 0) {
                    {
                        ChatMessage m = chatMessages.get(chatMessages.size() - 1);
                        m.setMsg("本次咨询已结束，您对医生的服务评价为“" + rating + "”!");
                        chatMessages.set(chatMessages.size() - 1, m);
                    }
                    refreshMessageList();
                }

            }
        }
    }

    /**
     * Callback given to CacheFileUtils.saveImgToLocalCache; saveImgListener is the implementation
     * used here.
     */
    public interface SaveImgToLocalCacheListener {

        /**
         * @param isSucc  是否保存成功
         * @param srcPath 保存后的本地图片地址
         */
        void reFreshMsgAndPostImg(boolean isSucc, String srcPath);
    }
}
