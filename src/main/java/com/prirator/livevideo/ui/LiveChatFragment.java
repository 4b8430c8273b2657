/*
 * Runs the chat overlay of the live video screen and its replay controls. The user's join,
 * comment, like and buy actions go out as signed commands through CmdMgr. Incoming server commands
 * arrive on MessageHandler, which LiveClient is given in initData, and dispatchMessage sends each
 * one to a handler that updates the shared messages list shown by CommentAdapter. Likes are
 * batched: sendLike counts clicks and flushes them at ten clicks or through a delayed message on
 * likeHandler. During replay, updateProgress drives syncPlayback, which releases the replay's
 * stored likes bit by bit and shows the stored comments that loadComments fetched.
 */
package com.prirator.livevideo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.livevideo.R;
import com.prirator.livevideo.base.BaseFragment;
import com.prirator.livevideo.widget.GoodsPopupWindow;
import com.prirator.livevideo.widget.HelpDialog;
import com.prirator.livevideo.widget.PeriscopeLayout;
import com.prirator.livevideo.widget.LivePopRedPkgWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import unnamed.ApiClient;
import com.prirator.livevideo.model.ApiResponse;
import retrofit2.Response;
import unnamed.ApiService;
import com.prirator.livevideo.command.BaseCmd;
import com.prirator.livevideo.command.ReceiveMsgCmd;
import com.prirator.livevideo.client.LiveClient;
import com.prirator.livevideo.command.AddFavoriteCmd;
import com.prirator.livevideo.command.FavoriteNumCmd;
import com.prirator.livevideo.client.CmdMgr;
import unnamed.CommonUtils2;
import com.prirator.livevideo.command.RedpckCmd;
import com.prirator.livevideo.command.NewPlayerCmd;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.KeyboardVisibilityListener;
import unnamed.LiveCartEvent;
import com.prirator.livevideo.model.LiveMessage;
import unnamed.LiveInfo;
import com.prirator.livevideo.command.OnlineNumCmd;
import com.prirator.livevideo.command.LoginReturnCmd;
import unnamed.ProductSkn;
import unnamed.ProductSummary;
import unnamed.HelpInfo;
import com.prirator.livevideo.command.CouponCmd;
import com.prirator.livevideo.command.RefreshGoodsListCmd;
import com.prirator.livevideo.model.DanmukuEntity;
import com.prirator.livevideo.command.SendBuyCmd;
import unnamed.SignUtils;
import com.prirator.livevideo.command.GoodsCmd;
import unnamed.SystemUtils;
import com.prirator.livevideo.command.ShowBuyCmd;
import com.prirator.livevideo.command.SendMsgCmd;
import unnamed.UserProfile2;
import com.prirator.livevideo.command.LoginCmd;
import unnamed.UserSession;
import com.prirator.livevideo.model.ReplayDetailEntity;
import com.prirator.livevideo.command.LiveOverCmd;

public class LiveChatFragment extends BaseFragment {

    private RelativeLayout sendLoveParent;
    private KeyboardVisibilityListener keyboardListener;

    private TextView messageTotal;
    private RelativeLayout messageParent;
    private PeriscopeLayout periscope;
    private PeriscopeLayout periscopeSmall;
    private RelativeLayout addLoveLayout;

    /**
     * State code stored by newInstance. Value 5 and value 6 are the only ones checked:
     * applyLiveState, showLoveBubble and NetworkReceiver2 test for 5, and updateProgress runs
     * syncPlayback only for 6.
     */
    private int liveState;
    private int roomId;
    private int channelId;
    private String roomName;
    /**
     * Stored by loadReplay so that NetworkReceiver2 can reconnect with the same arguments when
     * connectivity returns.
     */
    private String replayId;
    private int replayPosition;

    private LinearLayout commentLayout;
    private FrameLayout popGoodsLayout;
    private RelativeLayout livePopLayout;
    private TextView livePopGoodsNum, danmuGoodsTip;
    private ImageView livePopImage;
    private ScrollView liveScroll;
    //新手角标
    private RelativeLayout tickLayout;
    private TextView tickOne, tickTwo, tickThree;
    private ImageView tickHelp;
    FrameLayout redPacketLayout;
    ImageView redPacketImage;

    /**
     * The last red-packet command received; onLoginComplete reads its couponId when the login was
     * started from the red-packet popup (loginState 1).
     */
    private RedpckCmd redEnvelope;
    private LiveInfo liveInfo;
    private ReplayDetailEntity liveDetail;
    private int videoLength;
    /**
     * likeSendScheduled allows only one pending delayed like flush; replayPlaying and replayPaused
     * drive the three-way toggle in toggleReplay; userScrolling stops auto-scroll and turns on the
     * unread badge; likeInitialized makes grantLikes work out likePerTick only once;
     * keyboardVisible stops updateBanner from running.
     */
    private boolean likeSendScheduled = false, seeking = false, replayPaused = false, replayPlaying = false, userScrolling, likeInitialized = false, keyboardVisible = false;
    private ListView messageList;
    private LiveClient chatClient;
    private MessageHandler messageHandler;
    private CommentAdapter messageAdapter;
    /**
     * Backing list shared with CommentAdapter. Most append paths remove the oldest entry once the
     * size goes past 99, and each change must be followed by notifyDataSetChanged, which
     * scrollToLatest calls.
     */
    private List<LiveMessage> messages = new ArrayList<>();
    private EditText messageEdit;
    private ImageView sendLoveImage;
    private TextView loveNumText;
    private TextView sendComment;
    private RelativeLayout commentParent;
    private Drawable avatarDrawable;
    private ImageView playImage;
    private TextView replayTime;
    private TextView replayTotalTime;
    HelpInfo promoInfo;
    private LinearLayout replayProgressLayout;
    private SeekBar replaySeekBar;
    /**
     * remainingLikes holds the replay likes not yet handed out (seeded by setLiveDetail);
     * likePerTick is the step grantLikes adds on each qualifying position; baseLikeNum is taken
     * from setLiveInfo.
     */
    private int remainingLikes = 0, likePerTick, baseLikeNum = 0, counter = 0;
    /**
     * pendingClicks counts like taps since the last send; lastLikeTotal is the previous server
     * like total, used to work out how many bubbles a new total is worth.
     */
    private int pendingClicks = 0, lastLikeTotal = 0;
    /**
     * Timestamp string from CommonUtils2.now() of the last join row added; once set, the join
     * handlers collapse consecutive join rows into the newest one.
     */
    private String lastEnterTime;
    /**
     * clickWindowStart is set on the first tap of a like batch and cleared whenever the batch is
     * sent.
     */
    private long clickWindowStart = 0L, lastSeekTime = 0L;
    private float likeCount;
    private LiveVideoActivity liveActivity;
    /**
     * Replay comments keyed by their createTime. Each successful loadComments response replaces
     * the whole map, and syncPlayback reads from it as playback advances.
     */
    private Map<Long, DanmukuEntity> commentsByTime = new HashMap<>();
    /**
     * unreadMessages counts incoming chat messages until the list comes to rest at its last row;
     * lastPlayPosition lets syncPlayback skip repeated reports of the same position.
     */
    private int tickCount = 0, unreadMessages = 0, lastPlayPosition = 0;
    private ApiService productApi;
    /**
     * Handler bound to the looper of the thread that creates the fragment. It only acts on the
     * delayed flush message that sendLike posts.
     */
    private Handler likeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Delayed flush, fired 5 s after the first tap of a batch. It sends one like
                // command carrying every tap counted since the last send, then empties the batch.
                case 65536: {
                    if (pendingClicks > 0) {
                        UserProfile2 profile = UserSession.getUser();
                        AddFavoriteCmd cmd = new AddFavoriteCmd();
                        cmd.cmd = 8;
                        cmd.msg = "like";
                        cmd.room = roomId;
                        cmd.clicks = pendingClicks;
                        if (profile != null) {
                            cmd.uid = profile.getSsoid();
                        } else {
                            cmd.uid = "";
                        }
                        // sign receives the fully built command, so it is called only after every
                        // field has been assigned.
                        cmd.secret = SignUtils.sign(cmd);
                        CmdMgr.getInstance().addCmd(cmd);
                        clickWindowStart = 0L;
                        pendingClicks = 0;
                    }
                    // Cleared even when there were no taps to send, so the next sendLike schedules
                    // a new 5 s window.
                    likeSendScheduled = false;
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    private NetworkReceiver2 networkReceiver;

    /**
     * The setters only store values. initViews later reads liveState through applyLiveState, and
     * initData passes roomId to the client, so these must be set before the fragment is attached.
     */
    public static LiveChatFragment newInstance(int liveState, int roomId, int channelId) {
        LiveChatFragment fragment = new LiveChatFragment();
        fragment.setLiveState(liveState);
        fragment.setRoomId(roomId);
        fragment.setChannelId(channelId);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_livechat;
    }

    @Override
    protected void initViews(View view) {
        // The host must be a LiveVideoActivity, otherwise this cast throws ClassCastException;
        // several handlers below call activity methods through this reference.
        liveActivity = (LiveVideoActivity) getActivity();
        avatarDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.bq0);
        messageList = (ListView) view.findViewById(R.id.message_list);
        messageEdit = (EditText) view.findViewById(R.id.message_edit);
        sendLoveImage = (ImageView) view.findViewById(R.id.send_love_img);
        loveNumText = (TextView) view.findViewById(R.id.love_num_txt);
        sendComment = (TextView) view.findViewById(R.id.send_comment);
        messageTotal = (TextView) view.findViewById(R.id.message_total);
        commentParent = (RelativeLayout) view.findViewById(R.id.comment_parent);
        messageParent = (RelativeLayout) view.findViewById(R.id.message_parent);
        commentLayout = (LinearLayout) view.findViewById(R.id.live_comment_layout);
        sendLoveParent = (RelativeLayout) view.findViewById(R.id.send_love_parent);
        addLoveLayout = (RelativeLayout) view.findViewById(R.id.add_love_layout);
        replayTime = (TextView) view.findViewById(R.id.replay_time);
        replayTotalTime = (TextView) view.findViewById(R.id.replay_total_time);
        replaySeekBar = (SeekBar) view.findViewById(R.id.replay_seekbar);
        playImage = (ImageView) view.findViewById(R.id.play_img);
        replayProgressLayout = (LinearLayout) view.findViewById(R.id.replay_progress_layout);
        popGoodsLayout = (FrameLayout) view.findViewById(R.id.live_pop_goods_layout);
        danmuGoodsTip = (TextView) view.findViewById(R.id.live_danmu_goodstip);
        livePopImage = (ImageView) view.findViewById(R.id.live_pop_img);
        livePopLayout = (RelativeLayout) view.findViewById(R.id.live_pop_re_layout);
        livePopGoodsNum = (TextView) view.findViewById(R.id.live_pop_goods_num);
        liveScroll = (ScrollView) view.findViewById(R.id.live_scroll);
        // Alpha is on a 0–255 scale, so 78 makes the comment bar background about 31% opaque.
        commentLayout.getBackground().setAlpha(78);
        tickLayout = (RelativeLayout) view.findViewById(R.id.live_tick_rl);
        tickOne = (TextView) view.findViewById(R.id.live_tick_one);
        tickTwo = (TextView) view.findViewById(R.id.live_tick_two);
        tickThree = (TextView) view.findViewById(R.id.live_tick_three);
        tickHelp = (ImageView) view.findViewById(R.id.live_tick_help);

        // Touching the chat list closes the keyboard. Returning false lets the list still scroll;
        // in non-5 states applyLiveState replaces this listener.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardVisible = false;
                setKeyboardHidden(true);
                return false;
            }
        });


        livePopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直播-弹窗促销-点击
                EventTracker.reportEventWithParams(context, "YB_LIVE_RAM_SALE_C",
                        new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName});
                ((LiveVideoActivity) getActivity()).showProductList();
            }
        });
        redPacketLayout = (FrameLayout) view.findViewById(R.id.live_pop_red_layout);
        redPacketImage = (ImageView) view.findViewById(R.id.live_pop_red_tv);
        view.findViewById(R.id.live_pop_red_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直播-弹窗红包-点击
                EventTracker.reportEventWithParams(context, "YB_LIVE_RED_ENVELOPE_C",
                        new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName});
                // isLoggedIn has already posted the login event for a guest. loginState 2 makes
                // onLoginComplete call retryCoupon once the login finishes.
                if (!isLoggedIn()) {
                    UserSession.loginState = 2;
                } else {
                    hideRedPacket();
                    ((LiveVideoActivity) getActivity()).showCouponList();
                }

            }
        });

        // A touch-driven scroll sets userScrolling, which stops auto-scroll in scrollToLatest and
        // lets new messages show the unread badge. Only coming to rest on the last row resets the
        // counter and badge: with 20 rows, last visible index 19 equals 20 - 1.
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        userScrolling = true;
                        break;
                    case SCROLL_STATE_IDLE:
                        // 滚动到底部或非滚动状态
                        if (view.getLastVisiblePosition() ==
                                (view.getCount() - 1)) {
                            unreadMessages = 0;
                            messageTotal.setVisibility(View.GONE);
                            userScrolling = false;
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });
        // Raises the unread badge above the list inside their shared parent so it is not drawn
        // underneath.
        messageParent.bringChildToFront(messageTotal);
        messageAdapter = new CommentAdapter(getActivity(), messages);
        messageList.setAdapter(messageAdapter);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send label turns white once the trimmed text is non-empty and goes back to
                // the hint color when the text is only whitespace.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    sendComment.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    sendComment.setTextColor(context.getResources().getColor(R.color.send_comment_hint_color));
                }
                String userInput = s.toString().trim();
                // The toast appears on every edit while the trimmed text is 30 characters or
                // longer; the text itself is left as typed.
                if (userInput.length() >= 30) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.max_edit_code),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        messageEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result is ignored, but a guest still triggers the "live_login" event.
                // listenKeyboard attaches its listener only on the first touch.
                isLoggedIn();
                listenKeyboard();
                return false;
            }
        });
        periscope = (PeriscopeLayout) rootView.findViewById(R.id.periscope);
        periscopeSmall = (PeriscopeLayout) rootView.findViewById(R.id.periscope_small);
        // bindListeners needs periscope, which is assigned just above. applyLiveState must come
        // after it because setting a click listener makes a view clickable, and applyLiveState
        // turns clickability off again.
        bindListeners();
        applyLiveState(liveState);
    }

    /**
     * Creates the keyboard watcher at most once, anchored on sendLoveParent, and keeps
     * keyboardVisible and the overlay layout in step with the keyboard.
     */
    private void listenKeyboard() {
        if (keyboardListener != null) {
            return;
        }
        keyboardListener = new KeyboardVisibilityListener(sendLoveParent);
        keyboardListener.addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int visibleHeight) {
                keyboardVisible = true;
                setKeyboardHidden(false);
            }

            @Override
            public void onKeyboardHidden() {
                keyboardVisible = false;
                setKeyboardHidden(true);
            }
        });
    }


    @Override
    protected void initData() {
        // MessageHandler holds the fragment only weakly; LiveClient receives it as the target for
        // incoming commands and is tied to the room set in newInstance.
        messageHandler = new MessageHandler(this);
        chatClient = new LiveClient(messageHandler);
        chatClient.setRoom(roomId);
    }

    private void bindListeners() {
        addLoveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 心形按钮
                sendLike();
                // true selects the large bubble layer and adds one to the local count in state 5;
                // see showLoveBubble.
                showLoveBubble(true);
                keyboardVisible = false;
                setKeyboardHidden(true);
            }
        });
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送消息按钮
                userScrolling = false;
                // The comment is queued and echoed before the list is refreshed and jumps to its
                // last row, so the new row is included in the jump.
                sendUserComment();
                scrollToLatest();
                // Last index clamped at 0: an empty list or a single row gives 0, and 5 rows give
                // 4.
                messageList.setSelection(messageAdapter.getCount() - 1 > 0 ? messageAdapter.getCount() - 1 : 0);
                messageTotal.setVisibility(View.GONE);
                keyboardVisible = false;
                setKeyboardHidden(true);
            }
        });
        messageTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userScrolling = false;
                scrollToLatest();
                messageList.setSelection(messageAdapter.getCount() - 1 > 0 ? messageAdapter.getCount() - 1 : 0);
                messageTotal.setVisibility(View.GONE);
            }
        });
        // An empty listener makes the container clickable, so taps on it are used up there and do
        // not fall through to views behind it.
        sendLoveParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleReplay();
            }
        });
        replaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shown as minutes and seconds: 125 becomes "02:05".
                if (replayTime != null) {
                    replayTime.setText(String.format("%02d:%02d",
                                    progress / 60, progress % 60)
                    );
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After seeking, the replay comment window is fetched from the seek position added
                // to the live start time. Example: progress 300 with start 1000 asks for time
                // "1300".
                liveActivity.seekTo(seekBar.getProgress());
                lastSeekTime = System.currentTimeMillis();
                seeking = false;
                long seekProgress = seekBar.getProgress();
                if (liveDetail != null) {
                    loadComments(channelId + "", (seekProgress + liveDetail.getLiveStartTime()) + "", "240");
                }
            }
        });
        periscope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLike();
                showLoveBubble(true);
                keyboardVisible = false;
                setKeyboardHidden(true);
            }
        });
        tickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help dialog opens only when the promo has help lines or a help title;
                // bindHelpData is called after show().
                if (promoInfo != null && (promoInfo.getHelp_txt().size() != 0 || !TextUtils.isEmpty(promoInfo.getHelp_title()))) {
                    HelpDialog dialog = new HelpDialog(getActivity(), R.style.liveDialog);
                    dialog.show();
                    dialog.bindHelpData(promoInfo);
                }
            }
        });
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    /**
     * Mirrors the player's position and total into the seek bar and labels; for example position
     * 75 and total 600 show "01:15" and "10:00". In state 6 it also drives syncPlayback.
     */
    public void updateProgress(int position, int total) {
        videoLength = total;
        if (replaySeekBar != null) {
            replaySeekBar.setProgress(position);
        }
        if (replayTime != null) {
            replayTime.setText(String.format("%02d:%02d",
                            position / 60, position % 60)
            );
        }
        if (replayTotalTime != null) {
            replayTotalTime.setText(String.format("%02d:%02d",
                            total / 60, total % 60)
            );
        }
        if (replaySeekBar != null) {
            replaySeekBar.setMax(total);
        }
        if (liveState == 6) {
            syncPlayback(position, total);
        }
    }

    /**
     * Puts the controls back to the not-yet-started state, so the next toggleReplay goes through
     * startPlayback again.
     */
    public void resetReplay() {
        this.replayPlaying = false;
        playImage.setImageResource(R.drawable.live_replay_play);
        replaySeekBar.setProgress(0);
        replayTime.setText(String.format("%02d:%02d",
                0, 0));
        if (replayTotalTime != null) {
            replayTotalTime.setText(String.format("%02d:%02d",
                    0, 0));
        }
    }

    /**
     * Three-way toggle. Before the first start it calls startPlayback and marks playing only if
     * that returns true; after that it alternates between pause and resume and swaps the icon to
     * match.
     */
    public void toggleReplay() {
        if (replayPlaying == false) {
            if (liveActivity.startPlayback()) {
                replayPlaying = true;
                playImage.setImageResource(R.drawable.live_replay_pause);
            }
        } else {
            if (replayPaused) {
                liveActivity.resumePlayback();
                replayPaused = false;
                playImage.setImageResource(R.drawable.live_replay_pause);
            } else {
                liveActivity.pausePlayback();
                replayPaused = true;
                playImage.setImageResource(R.drawable.live_replay_play);
            }
        }
    }

    public void loadReplay(String replayId, int replayPosition) {
        // The client connects first; the id and position are then kept for reconnects triggered by
        // NetworkReceiver2.
        chatClient.connectServer(replayId, replayPosition);
        this.replayId = replayId;
        this.replayPosition = replayPosition;
    }

    public void setGoodsNum(String num) {
        livePopGoodsNum.setText(num);
    }

    public void hideLivePop() {
        if (livePopLayout != null) {
            livePopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideLivePop, this has no null check, so it needs initViews to have run.
     */
    public void showLivePop() {
        if (livePopLayout.getVisibility() == View.GONE) {
            livePopLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showRedPacket() {
        if (redPacketImage != null) {
            redPacketImage.setVisibility(View.VISIBLE);
        }
    }

    public void hideRedPacket() {
        if (redPacketImage != null) {
            redPacketImage.setVisibility(View.GONE);
        }
    }

    /**
     * The promo is stored even when nothing is drawn, so a later refreshBanner or onKeyboardHidden
     * can render it. Up to three banner lines are read, and each "#code#" is replaced by the promo
     * code in brackets in a larger colored font. For example, "Use #code# today" with code ABC
     * becomes "Use 【ABC】 today" with the bracketed part styled.
     */
    public void updateBanner(HelpInfo promo) {
        promoInfo = promo;
        if (keyboardVisible || this.promoInfo == null) {
            return;
        }
        // Only INVISIBLE is brought back here, which matches how hideTick and onKeyboardShown hide
        // the banner.
        if (tickLayout.getVisibility() == View.INVISIBLE) {
            tickLayout.setVisibility(View.VISIBLE);
        }
        String txtOne = "";
        String txtTwo = "";
        String txtThree = "";
        String markTxt = "";
        if (promo.getBanner_txt() != null && promo.getBanner_txt().size() > 0) {
            // Each index is read inside its own try, so a list of two lines leaves txtThree empty
            // instead of failing on index 2.
            try {
                txtOne = (String) promo.getBanner_txt().get(0);
            } catch (Exception e) {

            }
            try {
                txtTwo = (String) promo.getBanner_txt().get(1);
            } catch (Exception e) {

            }
            try {
                txtThree = (String) promo.getBanner_txt().get(2);
            } catch (Exception e) {

            }
        }

        if (!TextUtils.isEmpty(promo.getCode())) {
            markTxt = promo.getCode();
        }
        // With no text on any line the whole banner stays hidden; the per-line code below still
        // runs.
        if (TextUtils.isEmpty(txtOne) &&
                TextUtils.isEmpty(txtTwo) &&
                TextUtils.isEmpty(txtThree)) {
            tickLayout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(txtOne)) {
            tickOne.setVisibility(View.VISIBLE);
            String oriCode = "#code#";
            if (txtOne.contains(oriCode)) {
                String current = "<font color=\"#f5e482\" font-size=\"27\" ><big>" + "【" + markTxt + "】" + "</big></font>";
                txtOne = txtOne.replace(oriCode, current);
            }
            tickOne.setText(Html.fromHtml(txtOne));
        } else {
            tickOne.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(txtTwo)) {
            tickTwo.setVisibility(View.VISIBLE);
            String oriCode = "#code#";
            if (txtTwo.contains(oriCode)) {
                String current = "<font color=\"#f5e482\" font-size=\"27\" ><big>" + "【" + markTxt + "】" + "</big></font>";
                txtTwo = txtTwo.replace(oriCode, current);
            }
            tickTwo.setText(Html.fromHtml(txtTwo));
        } else {
            tickTwo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(txtThree)) {
            tickThree.setVisibility(View.VISIBLE);
            String oriCode = "#code#";
            if (txtThree.contains(oriCode)) {
                String current = "<font color=\"#f5e482\" font-size=\"28\" ><big>" + "【" + markTxt + "】" + "</big></font>";
                txtThree = txtThree.replace(oriCode, current);
            }
            tickThree.setText(Html.fromHtml(txtThree));
        } else {
            tickThree.setVisibility(View.GONE);
        }
        // The help icon is shown on the same condition that lets a tap on the banner open the help
        // dialog.
        if (promoInfo.getHelp_txt().size() == 0 && TextUtils.isEmpty(promoInfo.getHelp_title())) {
            tickHelp.setVisibility(View.GONE);
        } else {
            tickHelp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-renders the stored promo unless the keyboard is open.
     */
    public void refreshBanner() {
        if (keyboardVisible) {
            return;
        }
        updateBanner(promoInfo);
    }

    /**
     * Uses INVISIBLE rather than GONE because updateBanner only brings the banner back from
     * INVISIBLE.
     */
    public void hideTick() {
        if (tickLayout != null) {
            if (tickLayout.getVisibility() == View.VISIBLE) {
                tickLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Queues a room join. Logged-in users send their id, nickname and avatar; guests send empty
     * strings. handleJoin then adds a local join row, but only for a logged-in user.
     * MessageHandler calls this on message 3, and onLoginComplete calls it again after login.
     */
    public void sendJoinRoom() {
        UserProfile2 profile;
        LoginCmd cmd = new LoginCmd();
        cmd.cmd = 1;
        if (UserSession.isLoggedIn()) {
            profile = UserSession.getUser();
            cmd.uid = profile.getSsoid();
            cmd.name = TextUtils.isEmpty(profile.getCurrentNickName()) ?
                    profile.getCurrentNickName() : profile.getCurrentNickName();
            if (!TextUtils.isEmpty(profile.getHeadUrl())) {
                cmd.avatar = profile.getHeadUrl();
            } else {
                cmd.avatar = "";
            }
        } else {
            cmd.uid = "";
            cmd.name = "";
            cmd.avatar = "";
        }
        cmd.room = roomId;
        cmd.secret = SignUtils.sign(cmd);
        CmdMgr.getInstance().addCmd(cmd);
        handleJoin(cmd);
    }

    /**
     * 丢入消息队列
     */
    public void postMessage(ShowBuyCmd ownMsg) {
        if (ownMsg == null) {
            SendBuyCmd cmd = new SendBuyCmd();
            cmd.cmd = 21;
            cmd.msg = "";
            cmd.room = roomId;
            if (UserSession.isLoggedIn()) {
                UserProfile2 profile = UserSession.getUser();
                if (profile != null) {
                    cmd.name = profile.getCurrentNickName();
                }
            } else {
                if (TextUtils.isEmpty(SystemUtils.getDeviceId(getActivity()))) {
                    cmd.name = "";
                } else {
                    if (SystemUtils.getDeviceId(getActivity()).length() >= 10) {
                        cmd.name = SystemUtils.getDeviceId(getActivity()).substring(0, 10);
                    } else {
                        cmd.name = SystemUtils.getDeviceId(getActivity());
                    }
                }
            }
            cmd.secret = SignUtils.sign(cmd);
            CmdMgr.getInstance().addCmd(cmd);
        }
        appendMessage(ownMsg);
    }

    /**
     * 添加到消息列表
     */
    private void appendMessage(ShowBuyCmd msg) {
        ReceiveMsgCmd message = new ReceiveMsgCmd();
        if (msg != null) {
            message.msg = msg.msg;
            message.name = msg.name;
        } else {
            if (UserSession.isLoggedIn()) {
                UserProfile2 profile = UserSession.getUser();
                if (profile != null) {
                    message.name = profile.getCurrentNickName();
                }
            } else {
                String deviceId = SystemUtils.getDeviceId(getActivity());
                if (TextUtils.isEmpty(deviceId)) {
                    message.name = "";
                } else {
                    message.name = deviceId.length() >= 10 ? deviceId.substring(0, 10) : deviceId;
                }
            }
            message.msg = "正在去购物的路上";
        }


        LiveMessage entry = new LiveMessage();
        entry.setType(1);
        entry.setNewMsg(message);
        messages.add(entry);
        // Adding the 100th entry removes index 0, so the list is back to 99.
        if (messages != null && messages.size() > 99) {
            messages.remove(0);
        }
        // Auto-scroll runs only while the unread badge is hidden, so a user reading older messages
        // is not pulled down.
        if (messageTotal.getVisibility() == View.GONE) {
            scrollToLatest();
        }
        if (userScrolling) {
            if (unreadMessages > 0) {
                messageTotal.setVisibility(View.VISIBLE);
                // Counts above 99 are shown as "99+": 150 gives "99+条消息" and 7 gives "7条消息".
                messageTotal.setText((unreadMessages > 99 ? "99+" : unreadMessages) + "条消息");
            }
        }
    }

    /**
     * 用户发送留言
     */
    public void sendUserComment() {
        boolean loggedIn = isLoggedIn();
        if (loggedIn) {
            String msg = messageEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                SendMsgCmd cmd = new SendMsgCmd();
                cmd.cmd = 2;
                cmd.msg = msg;
                cmd.room = roomId;
                UserProfile2 profile = UserSession.getUser();
                if (profile != null) {
                    cmd.uid = profile.getSsoid();
                    cmd.name = profile.getCurrentNickName();
                    if (!TextUtils.isEmpty(profile.getHeadUrl())) {
                        cmd.avatar = profile.getHeadUrl();
                    } else {
                        cmd.avatar = "";
                    }
                }
                cmd.secret = SignUtils.sign(cmd);
                CmdMgr.getInstance().addCmd(cmd);
                messageEdit.setText("");
                appendSentComment(cmd);
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.live_comment_empty), Toast.LENGTH_LONG).show
                        ();
            }
        }
    }


    /**
     * 发喜欢
     */
    public void sendLike() {
        pendingClicks++;
        if (clickWindowStart == 0l) clickWindowStart = System.currentTimeMillis();
        UserProfile2 profile = UserSession.getUser();
        AddFavoriteCmd cmd = new AddFavoriteCmd();
        cmd.cmd = 8;
        cmd.msg = "like";
        cmd.room = roomId;
        cmd.clicks = pendingClicks;
        if (profile != null) {
            cmd.uid = profile.getSsoid();
        } else {
            cmd.uid = "";
        }
        cmd.secret = SignUtils.sign(cmd);
        final int CLICK_LIMIT = 10;
        if (pendingClicks >= CLICK_LIMIT) {
            clickWindowStart = 0l;
            pendingClicks = 0;
            CmdMgr.getInstance().addCmd(cmd);
        }

        // Only one flush is pending at a time; the handler clears the flag when it fires.
        if (!likeSendScheduled) {
            Message msg = Message.obtain(likeHandler);
            msg.what = 65536;
            likeHandler.sendMessageDelayed(msg, 5000);
            likeSendScheduled = true;
        }
    }


    /**
     * Reads the serialized "cmd" extra and routes it by its numeric code, casting to the matching
     * command class. Codes with no case are ignored, and a code whose object is of another class
     * would throw ClassCastException at the cast.
     */
    public void dispatchMessage(Message msg) {
        BaseCmd cmd = (BaseCmd) msg.getData().getSerializable("cmd");
        if (cmd != null) {
            switch (cmd.cmd) {
                case 4:
                    handleNewUser((NewPlayerCmd) cmd);
                    break;
                case 5:
                    handleChatMessage((ReceiveMsgCmd) cmd);
                    break;
                case 9:
                    handleLikeCount((FavoriteNumCmd) cmd);
                    break;
                case 10:
                    handleOnline((OnlineNumCmd) cmd);
                    break;
                case 12:
                    handleRoomStats((LiveOverCmd) cmd);
                    break;
                case 13:
                    handleStats((LoginReturnCmd) cmd);
                    break;
                case 17:
                    showProductPopup((GoodsCmd) cmd);
                    break;
                case 18:
                    handleReload((RefreshGoodsListCmd) cmd);
                    break;
                case 19:
                    handleRefresh((CouponCmd) cmd);
                    break;
                case 20:
                    handleSystemMessage((ShowBuyCmd) cmd);
                    break;
                case 22:
                    showRedEnvelope((RedpckCmd) cmd);
                    break;
            }
        }
    }

    //////////////////////////// handlers /////////////////////////////////

    private void handleRefresh(CouponCmd cmd) {
        // A refresh flag from the server makes the activity reload the help and promo info.
        if (cmd.isRefresh()) {
            liveActivity.loadHelpInfo();
        }
    }

    private void handleSystemMessage(ShowBuyCmd cmd) {
        appendMessage(cmd);
    }

    /**
     * The command is kept so that a guest who logs in from this popup still gets this couponId
     * sent through onLoginComplete (loginState 1). The dismiss listener sets the popup's
     * background alpha back to 1.0.
     */
    private void showRedEnvelope(final RedpckCmd cmd) {
        redEnvelope = cmd;
        final LivePopRedPkgWindow redPop = new LivePopRedPkgWindow(getActivity());
        redPop.showPopWindow(redPacketLayout);
        redPop.setLivePopInterface(new LivePopRedPkgWindow.LivePopInterface() {
            @Override
            public void onContentClick() {
                // 直播-开红包-点击
                EventTracker.reportEventWithParams(context, "YB_LIVE_OPEN_RED_ENVELOPE_C",
                        new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName});
                boolean loggedIn = isLoggedIn();
                if (!loggedIn) {
                    UserSession.loginState = 1;

                } else {
                    ((LiveVideoActivity) getActivity()).sendCouponBroadcast(cmd.couponId);
                    redPop.dismiss();
                }

            }
        });
        redPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                redPop.backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Incoming join notice. Once any earlier join has been recorded, back-to-back join rows
     * collapse so only the newest stays: [msg, joinA] plus joinB becomes [msg, joinB]. Join rows
     * are neither trimmed at 99 here nor counted as unread.
     */
    private void handleNewUser(NewPlayerCmd cmd) {
        LiveMessage entry = new LiveMessage();
        entry.setNewUser(cmd);
        messages.add(entry);
        if (!TextUtils.isEmpty(lastEnterTime)) {
            if (messages.size() >= 2) {
                if (messages.get(messages.size() - 2).getNewUser() != null
                        && messages.get(messages.size() - 1).getNewUser() != null) {
                    messages.remove(messages.size() - 2);
                }
            }
        }
        if (messageTotal.getVisibility() == View.GONE) {
            scrollToLatest();
        }
        // Refreshes the badge text only; its visibility is left unchanged.
        messageTotal.setText((unreadMessages > 99 ? "99+" : unreadMessages) + "条消息");
        lastEnterTime = CommonUtils2.now();
    }

    /**
     * One bubble per like gained since the previous total, with at least one: 120 then 125 gives 5
     * bubbles, and 125 then 125 gives 1. The first total is measured from 0, so 300 gives 300
     * bubbles.
     */
    private void handleLikeCount(FavoriteNumCmd cmd) {
        likeCount = cmd.msg;
        int num = cmd.msg - lastLikeTotal;
        if (num > 0) {
        } else {
            num = 1;
        }
        for (int i = 0; i < num; i++) {
            showLoveBubble(false);
        }
        lastLikeTotal = cmd.msg;
        loveNumText.setText(CommonUtils2.formatCount(likeCount));
    }

    private void handleOnline(OnlineNumCmd cmd) {
        if (cmd != null && liveActivity != null) {
            liveActivity.updateAudience("", cmd.onlineNums);
        }
    }

    /**
     * Each chat message raises the unread count, even while auto-scroll is active; the counter is
     * reset only when the list comes to rest at its last row.
     */
    private void handleChatMessage(ReceiveMsgCmd cmd) {
        unreadMessages++;
        LiveMessage entry = new LiveMessage();
        entry.setNewMsg(cmd);
        messages.add(entry);
        if (messages != null && messages.size() > 99) {
            messages.remove(0);
        }
        if (messageTotal.getVisibility() == View.GONE) {
            scrollToLatest();
        }
        if (userScrolling) {
            if (unreadMessages > 0) {
                messageTotal.setVisibility(View.VISIBLE);
                messageTotal.setText((unreadMessages > 99 ? "99+" : unreadMessages) + "条消息");
            }
        }
    }

    /**
     * Copies the outgoing comment into a ReceiveMsgCmd so the adapter draws it like a received
     * message; it does not add to the unread count.
     */
    private void appendSentComment(SendMsgCmd cmd) {
        LiveMessage entry = new LiveMessage();
        new ReceiveMsgCmd();
        ReceiveMsgCmd message = new ReceiveMsgCmd();
        message.avatar = cmd.avatar;
        message.msg = cmd.msg;
        message.name = cmd.name;
        entry.setNewMsg(message);
        messages.add(entry);
        if (messages != null && messages.size() > 99) {
            messages.remove(0);
        }
        if (messageTotal.getVisibility() == View.GONE) {
            scrollToLatest();
        }
        if (userScrolling) {
            if (unreadMessages > 0) {
                messageTotal.setVisibility(View.VISIBLE);
                messageTotal.setText((unreadMessages > 99 ? "99+" : unreadMessages) + "条消息");
            }
        }
    }

    /**
     * Adds the local user's own join row. It replaces a directly preceding join row only when
     * CommonUtils2.diffTime, given the "yyyy-MM-dd HH:mm:ss" format and mode 3, reports a gap of
     * at most 1 since lastEnterTime.
     */
    private void handleJoin(LoginCmd cmd) {
        boolean loggedIn = UserSession.isLoggedIn();
        if (loggedIn) {
            NewPlayerCmd enterRoomCommand = new NewPlayerCmd();
            enterRoomCommand.name = cmd.name;
            enterRoomCommand.avatar = cmd.avatar;
            enterRoomCommand.create_time = System.currentTimeMillis();
            LiveMessage entry = new LiveMessage();
            entry.setNewUser(enterRoomCommand);
            messages.add(entry);
            if (!TextUtils.isEmpty(lastEnterTime)) {
                String curTime = CommonUtils2.now();
                long diffSeconds = CommonUtils2.diffTime(lastEnterTime, curTime, "yyyy-MM-dd HH:mm:ss",
                        3);
                if (diffSeconds <= 1) {
                    if (messages.size() >= 2) {
                        if (messages.get(messages.size() - 2).getNewUser() != null
                                && messages.get(messages.size() - 1).getNewUser() != null) {
                            messages.remove(messages.size() - 2);
                        }
                    }
                }
            }
            if (messageTotal.getVisibility() == View.GONE) {
                scrollToLatest();
            }
            messageTotal.setText((unreadMessages > 99 ? "99+" : unreadMessages) + "条消息");
            lastEnterTime = CommonUtils2.now();
        }
    }

    private void handleRoomStats(LiveOverCmd cmd) {
        liveActivity.showLiveEnded(cmd.audienceNums, cmd.videoLen, cmd.likeNums);
    }

    /**
     * The reply to the join sets the audience count and overwrites the local like count with the
     * server's total.
     */
    private void handleStats(LoginReturnCmd cmd) {
        if (cmd != null && getActivity() != null) {
            ((LiveVideoActivity) getActivity()).updateAudience("", cmd.onlineNums);
            likeCount = cmd.likeNums;
            loveNumText.setText(CommonUtils2.formatCount(likeCount));
        }
    }

    /**
     * 商品弹窗
     */
    private void showProductPopup(final GoodsCmd command) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("productSkn", command.skn);
                map.put("method", "h5.product.batch");
                Call<ApiResponse<LiveCartEvent>> cartCall = productApi.getProductListByParams(map);
                cartCall.enqueue(new Callback<ApiResponse<LiveCartEvent>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<LiveCartEvent>> call, Response<ApiResponse<LiveCartEvent>> result) {
                        if (liveActivity != null &&
                                liveActivity.getProductListVisibility() == View.VISIBLE) {
                            return;
                        }
                        if (result.body() == null || getActivity() == null) {
                            return;
                        }
                        LiveCartEvent cart = result.body().getData();
                        if (cart == null) {
                            return;
                        }
                        if (cart.getProduct_list() != null && cart.getProduct_list().size() > 0) {
                            final ProductSummary productSummary = cart.getProduct_list().get(0);
                            final GoodsPopupWindow pw = new GoodsPopupWindow(getActivity());
                            pw.bindGoods(productSummary);
                            pw.showAtAnchor(popGoodsLayout);
                            pw.setListener(new GoodsPopupWindow.OnPopupClickListener() {
                                @Override
                                public void onPopupClick() {
                                    ((LiveVideoActivity) getActivity()).showProductList();
                                    ProductSkn productSkn = new ProductSkn();
                                    productSkn.setProduct_skn(productSummary.getProduct_skn());
                                    EventBus.getDefault().post(productSkn);
                                    pw.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<LiveCartEvent>> call, Throwable t) {

                    }
                });
            }
        }, 500);
    }

    /**
     * Reloads the product list only while the host activity is alive and not finishing.
     */
    private void handleReload(final RefreshGoodsListCmd cmd) {
        if (cmd.isRefresh() && getActivity() != null && !getActivity().isFinishing()) {
            ((LiveVideoActivity) getActivity()).loadProductSkns();
        }
    }

    /**
     * Joins again so the room sees the logged-in identity, then carries out the action that
     * started the login: 1 opens the stored red packet, 2 retries the coupon. Resetting to 0 makes
     * that action run only once.
     */
    public void onLoginComplete() {
        sendJoinRoom();
        switch (UserSession.loginState) {
            case 1: {

                ((LiveVideoActivity) getActivity()).sendCouponBroadcast(redEnvelope.couponId);
                break;
            }
            case 2: {

                ((LiveVideoActivity) getActivity()).retryCoupon();
                break;
            }
        }
        UserSession.loginState = 0;
    }

    /**
     * 回放过程中按进度分配点赞数
     */
    private int grantLikes(int position, int total) {
        int likes = 0;
        if (!likeInitialized) {
            likePerTick = remainingLikes / (total / 1);
            if (likePerTick == 0 && remainingLikes > 0) {
                likePerTick = 1;
            }
            likeInitialized = true;
        }
        if (remainingLikes > 0) {
            if (position % 3 == 0 || position % 5 == 0) {
                // The loop body runs exactly once per qualifying position.
                for (int i = 0; i < 1; i++) {
                    Random random = new Random();
                    int randomInt = random.nextInt(2);
                    if (likePerTick + randomInt <= remainingLikes) {
                        likes += (likePerTick + randomInt);
                        remainingLikes -= likes;
                    } else {
                        likes += likePerTick;
                        remainingLikes -= likes;
                    }
                    if (remainingLikes <= 0) {
                        remainingLikes = 0;
                    }
                    likeCount += likes;
                    // The shown count is capped at the replay's recorded total, and reaching that
                    // cap stops any further release.
                    if (likeCount >= liveDetail.getLikeNum()) {
                        likeCount = liveDetail.getLikeNum();
                        remainingLikes = 0;
                    }
                    loveNumText.setText(CommonUtils2.formatCount(likeCount));
                }
            }
        }
        return likes;
    }

    /**
     * Asynchronous fetch of replay comments for a channel and start time with the given except
     * value. A successful response replaces the whole time-keyed map; failures and empty bodies
     * leave the old map in place.
     */
    public void loadComments(String livingId, String time, String except) {
        Call<ApiResponse<List<DanmukuEntity>>> totalReplayComments = liveActivity.getLiveApi().getReplayBarrage(livingId, time, except);
        totalReplayComments.enqueue(new Callback<ApiResponse<List<DanmukuEntity>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<DanmukuEntity>>> call, Response<ApiResponse<List<DanmukuEntity>>> result) {
                if (result == null) {
                    return;
                }
                ApiResponse<List<DanmukuEntity>> response = result.body();
                if (response == null || response.getData() == null) {
                    return;
                }
                List<DanmukuEntity> commentList = response.getData();
                commentsByTime.clear();
                for (DanmukuEntity comment : commentList) {
                    commentsByTime.put(comment.getCreateTime(), comment);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<DanmukuEntity>>> call, Throwable t) {

            }
        });

    }

    /**
     * Acts only when the position has changed. It releases likes as bubbles, starts a comment
     * fetch when position*total/100 is a multiple of 240, adds the comment stored under the
     * current position, and tops the count up at the end. Example: position 24 with total 1000
     * gives 24000/100 = 240, which triggers a fetch; position 0 also triggers one.
     */
    public void syncPlayback(int position, int total) {
        if (lastPlayPosition - position != 0) {
            int likes = grantLikes(position, total);
            if (likes > 0) {
                for (int i = 0; i < likes; i++) {
                    showLoveBubble(false);
                }
            }
            if (((position * total / 100) % 240) == 0) {
                if (liveDetail != null) {
                    loadComments(channelId + "", (position * total / 100 + liveDetail.getLiveStartTime()) + "", 240 +
                            "");
                }
            }
            if (commentsByTime.size() > 0) {
                long presentTime = position * total / 100;
                DanmukuEntity replayComment = commentsByTime.get((long) position);
                if (replayComment != null) {
                    LiveMessage message = CommonUtils2.toUserMessage(commentsByTime.get((long) position));
                    if (message != null) {
                        addMessageItem(message);
                    }
                }
            }

            // At or past the end, any remaining difference is shown as bubbles and the display is
            // set to the recorded total: 800 recorded against 780 counted gives 20 bubbles.
            if (position >= total) {
                int num = liveDetail.getLikeNum();
                float like = liveDetail.getLikeNum() - likeCount;
                if (like > 0) {
                    addLikes((int) (liveDetail.getLikeNum() - likeCount));
                }
                loveNumText.setText(CommonUtils2.formatCount((float) (num)));
            }
        }
        // Updated on every call, including the calls skipped above, so one position is processed
        // only once.
        lastPlayPosition = position;
    }


    /**
     * Besides returning the session state, it posts "live_login" on EventBus for guests, so every
     * caller that checks login also starts the login flow.
     */
    public boolean isLoggedIn() {
        boolean ret = false;
        if (!UserSession.isLoggedIn()) {
            EventBus.getDefault().post("live_login");
        } else {
            ret = true;
        }
        return ret;
    }

    public void setCommentHidden(boolean commentHidden) {
        if (commentHidden) {
            commentParent.setVisibility(View.GONE);
        } else {
            commentParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Product lookups use ApiClient instance 2. The connectivity receiver is registered on the
        // activity, so the fragment must already be attached here.
        productApi = ApiClient.getInstance(2).create(ApiService.class);
        registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        // chatClient comes from initData, and the receiver was registered in onCreate; both are
        // released here before the superclass call.
        chatClient.disconnect();
        unregisterNetworkReceiver();
        super.onDestroy();
    }

    /**
     * Adds a replayed comment. It collapses back-to-back join rows and removes the oldest entry
     * past 99, then refreshes; the scroll itself still depends on userScrolling.
     */
    private void addMessageItem(LiveMessage message) {
        messages.add(message);
        if (messages.size() >= 2) {
            if (messages.get(messages.size() - 2).getNewUser() != null
                    && messages.get(messages.size() - 1).getNewUser() != null) {
                messages.remove(messages.size() - 2);
            }
        }
        if (messages != null && messages.size() > 99) {
            messages.remove(0);
        }
        scrollToLatest();
    }

    /**
     * Shows one small bubble per like and adds them to the local count without any server command.
     */
    private void addLikes(int likes) {
        for (int i = 0; i < likes; i++) {
            showLoveBubble(false);
        }
        likeCount += likes;
    }

    /**
     * A tap sends a large bubble from the heart button with the current drawable, then picks a
     * random drawable for the next tap; only in state 5 does the tap add one to the shown count.
     * Server-driven bubbles use the small layer and leave the count alone.
     */
    private void showLoveBubble(boolean isClick) {
        if (isClick) {

            periscope.addBubble(sendLoveImage.getX(), sendLoveImage.getY(),
                    sendLoveImage.getMeasuredWidth(), sendLoveImage.getMeasuredHeight(),
                    isClick, avatarDrawable);
            addLoveLayout.bringChildToFront(periscope);
            avatarDrawable = CommonUtils2.getRandomDrawable(getActivity());
            sendLoveImage.setImageDrawable(avatarDrawable);
            if (liveState == 5) {
                likeCount += 1;
                loveNumText.setText(CommonUtils2.formatCount(likeCount));
            }
        } else {
            periscopeSmall.addBubble(sendLoveImage.getX(), sendLoveImage.getY(),
                    sendLoveImage.getMeasuredWidth(), sendLoveImage.getMeasuredHeight(),
                    isClick, avatarDrawable);
        }
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    //////////////////////////// 更新界面 //////////////////////////////////

    public void applyLiveState(int liveState) {
        if (liveState == 5) {
            messageEdit.setClickable(false);
            periscope.setClickable(false);
            sendLoveImage.setClickable(false);
            addLoveLayout.setClickable(false);
            sendLoveParent.setClickable(false);
            commentLayout.setVisibility(View.GONE);
            replayProgressLayout.setVisibility(View.GONE);
            commentParent.setVisibility(View.GONE);
        } else {
            messageEdit.setClickable(false);
            periscope.setClickable(false);
            sendLoveImage.setClickable(false);
            addLoveLayout.setClickable(false);
            sendLoveParent.setClickable(false);
            commentLayout.setVisibility(View.INVISIBLE);
            // A view keeps one touch listener, so this replaces the keyboard-closing listener from
            // initViews; returning true swallows every touch, including scrolling.
            messageList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            loveNumText.setText("0");
            messageList.setClickable(false);
            replayProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void enableInput() {
        messageEdit.setClickable(true);
        periscope.setClickable(true);
        sendLoveImage.setClickable(true);
        addLoveLayout.setClickable(true);
        sendLoveParent.setClickable(true);
        commentParent.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);
        replayProgressLayout.setVisibility(View.GONE);
    }

    //////////////////////////// handlers //////////////////////////////////

    static class MessageHandler extends Handler {
        private WeakReference<LiveChatFragment> fragmentRef;


        public MessageHandler(LiveChatFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveChatFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1:
                    if (fragment != null) {
                        fragment.dispatchMessage(msg);
                    }
                    break;
                case 3:
                    if (fragment != null) {
                        fragment.sendJoinRoom();
                    }
                    break;
            }
        }
    }

    //////////////////////////// private methods //////////////////////////////////

    private void scrollToLatest() {
        messageAdapter.notifyDataSetChanged();
        if (!userScrolling) {
            messageList.smoothScrollToPosition(messageAdapter.getCount() - 1 > 0 ? messageAdapter.getCount() - 1 : 0);
        }
    }

    /**
     * The scroll offset is applied 100 ms later. Meanwhile the banner is hidden with INVISIBLE so
     * updateBanner can bring it back, and the promo and red-packet overlays give way to the send
     * button.
     */
    private void onKeyboardShown() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                liveScroll.scrollTo(0, 1256);
            }
        }, 100);
        if (tickLayout.getVisibility() == View.VISIBLE) {
            tickLayout.setVisibility(View.INVISIBLE);
        }
        livePopLayout.setVisibility(View.GONE);
        redPacketLayout.setVisibility(View.GONE);
        sendComment.setVisibility(View.VISIBLE);
    }

    /**
     * Needs an attached activity to reach the input method service. Hiding and showing the
     * keyboard also runs the matching overlay layout.
     */
    public void setKeyboardHidden(boolean hidden) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hidden) {
            imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
            onKeyboardHidden();
        } else {
            imm.showSoftInput(messageEdit, 0);
            onKeyboardShown();
        }
    }

    /**
     * Brings back the red packet and banner. The product promo shows only when the goods count
     * parses to a number above 0 and the edit box is empty: for example, "3" with no typed text
     * shows the promo, and typed text keeps the send button. A count text that is not numeric
     * makes parseInt throw NumberFormatException.
     */
    private void onKeyboardHidden() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                liveScroll.scrollTo(0, -1256);
            }
        }, 100);
        redPacketLayout.setVisibility(View.VISIBLE);
        updateBanner(promoInfo);
        if (!TextUtils.isEmpty(livePopGoodsNum.getText().toString())
                && Integer.parseInt(livePopGoodsNum.getText().toString()) > 0) {
            if (TextUtils.isEmpty(messageEdit.getText().toString())) {
                sendComment.setVisibility(View.GONE);
                livePopLayout.setVisibility(View.VISIBLE);
            } else {
                livePopLayout.setVisibility(View.GONE);
                sendComment.setVisibility(View.VISIBLE);
            }
        } else {
            livePopLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(messageEdit.getText().toString())) {
                sendComment.setVisibility(View.GONE);
            } else {
                sendComment.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Writes the total into loveNumText, so it must be called after initViews.
     */
    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        if (liveInfo != null) {
            baseLikeNum = liveInfo.getLikeNum();
            loveNumText.setText(CommonUtils2.formatCount((float) liveInfo.getLikeNum()));
        }
    }

    /**
     * Seeds the pool of likes for grantLikes to release. The argument must be non-null, because it
     * is dereferenced straight away.
     */
    public void setLiveDetail(ReplayDetailEntity videoDetail) {
        this.liveDetail = videoDetail;
        remainingLikes = liveDetail.getLikeNum();
    }

    private void registerNetworkReceiver() {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver2();
        getActivity().registerReceiver(networkReceiver, mFilter);
    }


    private void unregisterNetworkReceiver() {
        getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Handles connectivity broadcasts, but only when both the mobile and Wi-Fi infos are present.
     * If either one is connected, a state-5 screen with a stored replayId and a liveInfo whose
     * living flag is 1 reconnects through loadReplay; if neither is connected, the chat client is
     * disconnected.
     */
    class NetworkReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (gprs != null && wifi != null) {
                    if (gprs.isConnected() || wifi.isConnected()) {
                        if (liveState == 5 &&
                                !TextUtils.isEmpty(replayId) &&
                                liveInfo != null && liveInfo.getLiving() == 1) {
                            loadReplay(replayId, replayPosition);
                        }
                    } else {
                        if (chatClient != null) {
                            chatClient.disconnect();
                        }
                    }
                }
            }
        }
    }

}
