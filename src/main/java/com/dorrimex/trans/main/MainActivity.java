/*
 * Shows a two-way translation chat and feeds it from typed text or several speech recognizers.
 * Recognized or typed text goes to OnLineTranslate, and the results come back as messages to the
 * static mHandler: code 1 appends an entry, code 2 rewrites the entry at currentPos, and code 3
 * exits the app. The static chatList is shared with ChatAdapter, and IsItemHasChanged marks it for
 * saving, either through the bound IMyService in onStop or through Tool.WriteToFile on exit.
 * onCreate must bind the service before Initialize runs, and chatList must already be non-null,
 * because Initialize reads its size.
 */
package com.dorrimex.trans.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.yunzhisheng.basic.USCRecognizerDialog;
import cn.yunzhisheng.basic.USCRecognizerDialogListener;
import cn.yunzhisheng.common.USCError;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult;
import com.sinovoice.hcicloudsdk.recorder.ASRRecorderListener;
import com.sinovoice.hcicloudsdk.recorder.RecorderEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorrimex.QuickBar.ActionItem;
import dorrimex.QuickBar.QuickActionBar;
import dorrimex.Tookit.ApkInstaller;
import dorrimex.Tookit.CustomProgressDialog;
import dorrimex.Tookit.MyPlayer;
import dorrimex.Tookit.OnLineTranslate;
import dorrimex.Tookit.Tool;
import dorrimex.net.ting.sliding.SlideMenu;
import dorrimex.sino_voice.AccountInfo;
import dorrimex.sino_voice.SinoAsr;

public class MainActivity extends Activity {

	/**
	 * Request code passed to startActivityForResult in GoogleRecognize and matched in
	 * onActivityResult.
	 */
	public static final int RESULT_SPEECH = 1234;

	private ImageButton chinaButton = null;
	private ImageButton weiyuButton = null;
	private ListView chatListView = null;
	private ImageButton menuButton = null;
	private ImageButton inputButton = null;

	/**
	 * Opened in Initialize from the file named after the package plus "_preferences". Every
	 * setting below is read from it.
	 */
	public static SharedPreferences sharedPreferences;

	private QuickActionBar quickActionBar = null;
	private SlideMenu slideMenu = null;
	/**
	 * Stays null until onServiceConnected runs and again after a disconnect, so onStop checks it
	 * before writing.
	 */
	private IMyService writeFileServer = null;
	private ServiceConnection serverConnection = null;
	public static Context currentContext = null;

	/**
	 * The same reference is handed to ChatAdapter in Initialize, so changes to this list appear
	 * after notifyDataSetChanged.
	 */
	public static ArrayList<ChatEntity> chatList = null;
	private static final String TAG = "MainActivity, PID="
			+ android.os.Process.myPid();
	public static Intent googleIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	public static CustomProgressDialog progressDialog = null;
	public static MyPlayer player = null;
	/**
	 * Created in Initialize, which runs from onCreate, so posted runnables and messages run on the
	 * main thread.
	 */
	public static Handler mHandler = null;
	public static ChatAdapter chatAdapter = null;

	public static final ActionItem action_edit = new ActionItem();
	public static final ActionItem action_copy = new ActionItem();
	public static final ActionItem action_share = new ActionItem();
	public static final ActionItem action_del = new ActionItem();

	/**
	 * Index of the row whose quick action bar was last opened. ChatAdapter's listener sets it, and
	 * the edit, copy, share and delete actions and message code 2 read it.
	 */
	public static int currentPos = -1;
	public static int saveCount = -1;
	public static final String XunFei_ApiId_old = "appid=";
	public static int recognizeEngine = -1;
	public static int API_LEVEL = -1;
	public static String packageNameString = "";

	public static int skinType = -1;

	/**
	 * Set elsewhere and consumed in onResume, which redraws the skin once and then clears the
	 * flag.
	 */
	public static boolean IsSkinChanged = false;
	/**
	 * Set on every add, rewrite or delete. onStop and the back-key exit path check it before
	 * saving.
	 */
	public static boolean IsItemHasChanged = false;

	public USCRecognizerDialog clouDialog = null;

	public static boolean isPlay_auto = true;

	public SinoAsr sinoAsr = null;
	public final String cloud_ApiId = "";

	public String recognizeContent = "";
	private final String voiceSearchName = "";

	public MainActivity main = this;

	public String playAutoText = "";
	/**
	 * True only from RECORDER_EVENT_BEGIN_RECORD until the next state change or error. On release
	 * it decides between stopAndRecog and the hold-to-speak hint.
	 */
	private boolean asrRecording = false;
	private ProgressBar mProgressBarAsrRecoging;// 识别中进度条

	/**
	 * onRecorderRecording clamps the volume to 0..6 so that it indexes one of the seven volume
	 * images.
	 */
	private ImageView mIvVolume;// 录音音量动画ImageView
	// 语音音量资源
	private int[] volumeImage = { R.drawable.volume0, R.drawable.volume1,
			R.drawable.volume2, R.drawable.volume3, R.drawable.volume4,
			R.drawable.volume5, R.drawable.volume6 };

	private Typeface typeFact = null;

	/**
	 * Order matters here. The content view must be set before any findViewById call, and
	 * currentContext must be set before InitializeSinoRecognize passes it to SinoAsr. typeFact is
	 * loaded last, but list rows are drawn only after onCreate returns, so getView already sees
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_main);

		currentContext = this;

		// 录音音量动画控件
		mIvVolume = (ImageView) findViewById(R.id.iv_volume);
		// recognise运行状态
		mProgressBarAsrRecoging = (ProgressBar) findViewById(R.id.progress_bar_asr_recoging);

		// 添加Activity管理器
		SysApplication.getInstance().addActivity(this);

		// Binding runs before Initialize, but writeFileServer stays null until the asynchronous
		// onServiceConnected callback arrives.
		BindServer();
		Initialize();

		// 初始化字体
		typeFact = Typeface.createFromAsset(getAssets(),
				"fonts/Jomolhari-alpha3c-0605331.ttf");
	}

	@Override
	protected void onStop() {
		// Saves only when something changed. The write goes through the bound service to
		// ChatLog.dat in the app's files directory.
		if (IsItemHasChanged) {
			try {
				if (writeFileServer != null) {
					writeFileServer
							.WriteToFile(
									chatList,
									getFilesDir().getPath() + "/ChatLog.dat");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			IsItemHasChanged = false;
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unbinds the same connection object created in BindServer.
		unbindService(serverConnection);
		Log.i(TAG, TAG + " onDestroy().");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		System.out.println("on resume");
		// Reapplies skin drawables changed while this activity was in the background, then
		// refreshes the rows.
		if (IsSkinChanged) {
			DrawablePage();
			chatAdapter.notifyDataSetChanged();
			IsSkinChanged = false;
		}
		super.onResume();
	}

	/**
	 * 绑定Service
	 */
	private void BindServer() {
		// Tracks the service binder: the proxy is stored on connect and cleared on disconnect.
		serverConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				writeFileServer = null;
				Log.i(TAG, TAG + " Service Disconnected.");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Wraps the raw binder in the IMyService proxy used by onStop.
				writeFileServer = IMyService.Stub.asInterface(service);
				Log.i(TAG, TAG + " Service Connected.");
			}

		};

		Intent intent = new Intent();
		intent.setAction("com.yatuo.weihanmobile.standalone.MyService");
		intent.setPackage(getPackageName());
		// Starting the service as well as binding it keeps the service alive independently of this
		// binding.
		startService(intent);
		bindService(intent, serverConnection, Context.BIND_AUTO_CREATE);
	}

	private void Initialize() {
		// Messages carry a Bundle with IsSuccess, source, target, time and IsChinese.
		// recognizeContent is cleared on every message so the next recognition, which appends to
		// it, starts empty.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				recognizeContent = "";
				switch (msg.what) {
				// Code 1 means a new translation: it closes the progress dialog and, on success,
				// appends the entry and scrolls to the last row. Speech is auto-played if the
				// player is set to auto-play or simple mode is on, and isPlay_auto also allows it.
				// The target is spoken with the inverse of IsChinese as its language flag.
				case 1:
					boolean IsSuccess = b.getBoolean("IsSuccess");
					if (MainActivity.progressDialog != null
							&& MainActivity.progressDialog.isShowing()) {
						MainActivity.progressDialog.dismiss();
					}

					if (IsSuccess) {
						Tool.AddChatEntity(b.getString("source"),
								b.getString("target"), b.getString("time"),
								b.getBoolean("IsChinese"));
						IsItemHasChanged = true;
						MainActivity.chatAdapter.notifyDataSetChanged();
						chatListView.setSelection(MainActivity.chatList.size() - 1);
						System.err.println("player===>" + " auto : "
								+ MainActivity.player.IsAutoPlay()
								+ "  source is chinese : "
								+ b.getBoolean("IsChinese"));
						if ((player != null)
								&& (MainActivity.player.IsAutoPlay() || SimpleModeActivity.In_Simpale_Mode)
								&& isPlay_auto) {
							player.playText(b.getString("target"),
									!b.getBoolean("IsChinese"));
						}
					}
					break;
				// Code 2 means a retranslation of an edited row: the source, target and direction
				// of the entry at currentPos are replaced in place rather than a new row being
				// added.
				case 2:
					IsSuccess = b.getBoolean("IsSuccess");
					if (MainActivity.progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (IsSuccess) {
						int count = MainActivity.chatList.size();
						MainActivity.chatList.get(currentPos).setSource(
								b.getString("source"));
						MainActivity.chatList.get(currentPos).setTarget(
								b.getString("target"));
						MainActivity.chatList.get(currentPos).setComeMsg(
								b.getBoolean("IsChinese"));
						IsItemHasChanged = true;
						MainActivity.chatAdapter.notifyDataSetChanged();
						chatListView.setSelection(MainActivity.currentPos);
						if ((player.IsAutoPlay() || SimpleModeActivity.In_Simpale_Mode)
								&& isPlay_auto) {
							player.playText(b.getString("target"),
									!b.getBoolean("IsChinese"));
						}
					}
					break;
				// Sent by the back-key confirmation, after the optional save, to close the
				// application's activities.
				case 3:
					SysApplication.getInstance().exit();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// 创建数据库目录
		File dir = new File("/data/data/" + getPackageName() + "/databases");
		// mkdir just returns false when the directory already exists, so repeated launches are
		// harmless.
		dir.mkdir();

		// 获取API版本号
		API_LEVEL = Build.VERSION.SDK_INT;

		// 设置packageNameString
		packageNameString = getApplication().getPackageName();
		// Preference file name: the package name plus "_preferences".
		sharedPreferences = this.getSharedPreferences(packageNameString
				+ "_preferences", Context.MODE_PRIVATE);

		// 设置skintype
		skinType = sharedPreferences.getInt(getString(R.string.pref_skin_type),
				Integer.valueOf(getString(R.string.pref_skin_type_default)));

		System.out.println("skin main " + skinType);

		// Runs before the engine and button setup, because the rest of initialization reads the
		// static player.
		InitializePlayer();

		// The preference is stored as a string and parsed here. A non-numeric value would throw
		// NumberFormatException.
		saveCount = Integer.valueOf(sharedPreferences.getString(
				getString(R.string.pref_save_key),
				getString(R.string.pref_save_default)));

		playAutoText = sharedPreferences.getString("is_auto_play", "");
		// Only the second, negative literal turns auto-play off. A missing or unknown value falls
		// back to true.
		if (playAutoText.equals("朗读")) {
			isPlay_auto = true;
		} else if (playAutoText.equals("不朗读")) {
			isPlay_auto = false;
		} else {
			isPlay_auto = true;
		}

		// Selects the engine used when btn_china is clicked: 1, 2 or 3. Any other value makes the
		// click do nothing.
		recognizeEngine = Integer.valueOf(sharedPreferences.getString(
				getString(R.string.pref_chi_reg_key),
				getString(R.string.pref_chi_reg_default)));

		chinaButton = (ImageButton) findViewById(R.id.btn_china);
		weiyuButton = (ImageButton) findViewById(R.id.btn_english);
		chatListView = (ListView) findViewById(R.id.listview);
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		// weiyuButton gets no click listener, only the touch listener added in
		// InitializeSinoRecognize.
		menuButton.setOnClickListener(listener);
		inputButton = (ImageButton) findViewById(R.id.btn_input);
		inputButton.setOnClickListener(listener);
		chinaButton.setOnClickListener(listener);

		// Needs the button and list fields assigned just above, so it must follow the findViewById
		// calls.
		DrawablePage();

		InitializeEditAction();
		InitializeCopyAction();
		InitializeShareAction();
		InitializeDelAction();
		InitializeCloudRecognize();
		InitializeSinoRecognize();

		// The adapter starts on the last row, so the newest entries are visible first.
		chatAdapter = new ChatAdapter(this, chatList);
		chatListView.setAdapter(chatAdapter);
		chatListView.setSelection(MainActivity.chatList.size() - 1);
		chatAdapter.notifyDataSetChanged();

		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
	}

	/**
	 * 加载所有背景图片
	 */
	private void DrawablePage() {
		// Applies skin images only when the image manager has loaded some. Otherwise the layout's
		// own drawables stay.
		if (LoadingActivity.imageManager != null
				&& !LoadingActivity.imageManager.imageHash.isEmpty()) {
			chinaButton.setImageDrawable(LoadingActivity.imageManager
					.GetDrawble("microphone_c"));
			weiyuButton.setImageDrawable(LoadingActivity.imageManager
					.GetDrawble("microphone_d"));
			Tool.SetViewBackground(chatListView,
					LoadingActivity.imageManager.GetDrawble("list_bg"));
			Tool.SetViewBackground(menuButton,
					LoadingActivity.imageManager.GetDrawble("menu"));
			Tool.SetViewBackground(inputButton,
					LoadingActivity.imageManager.GetDrawble("pencil"));
			Tool.SetViewBackground(
					findViewById(R.id.rl_bottom),
					LoadingActivity.imageManager.GetDrawble("bottom_bg"));
			Tool.SetViewBackground(findViewById(R.id.rl_top),
					LoadingActivity.imageManager.GetDrawble("top_bg"));
		}
	}

	/**
	 * 初始化播放器
	 */
	private void InitializePlayer() {
		// The player id and speaker names are string preferences, while volume and speed are int
		// preferences whose defaults are parsed from string resources. All are passed to the
		// player returned by getXunFeiPlayer.
		int playId = Integer.valueOf(sharedPreferences.getString(
				getString(R.string.pref_player_key),
				getString(R.string.pref_player_default)));
		player = new MyPlayer(this, playId);
		String chi = sharedPreferences.getString(
				getString(R.string.pref_chi_speaker_key),
				getString(R.string.pref_chi_speaker_default));
		String eng = sharedPreferences.getString(
				getString(R.string.pref_eng_speaker_key),
				getString(R.string.pref_eng_speaker_default));
		int volume = sharedPreferences
				.getInt(getString(R.string.pref_xunfei_volume_key),
						Integer.valueOf(getString(R.string.pref_xunfei_volume_default)));
		int speed = sharedPreferences
				.getInt(getString(R.string.pref_xunfei_speed_key),
						Integer.valueOf(getString(R.string.pref_xunfei_speed_default)));
		boolean auto = sharedPreferences.getBoolean(
				getString(R.string.pref_xunfei_auto_play_key),
				Boolean.valueOf(getString(R.string.pref_auto_play_default)));
		player.getXunFeiPlayer().InitializePlayer(chi, eng, volume, speed, auto);
		System.err.println("==> player auto : " + player.IsAutoPlay());
	}

	/**
	 * Press-and-hold recording on chinaButton. ACTION_DOWN schedules mLongPressRunnable0 after 200
	 * ms. A release before recording starts cancels it and, because asrRecording is still false,
	 * shows the hint dialog. A release during recording calls stopAndRecog. Returning false lets
	 * the event also reach the view's normal handling, so the click listener fires as well.
	 */
	private void InitializeSinoRecognize() {
		sinoAsr = new SinoAsr(currentContext, AccountInfo.getInstance());
		sinoAsr.initAsr(recordListener);
		chinaButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mHandler.postDelayed(mLongPressRunnable0, 200);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE: {
					mHandler.removeCallbacks(mLongPressRunnable0);
					if (asrRecording) {
						sinoAsr.getmAsrRecorder().stopAndRecog();
					} else {

						DialogShow("请按住说汉语");
					}
				}
					break;
				}

				return false;
			}
		});
		// The second button only shows a toast on release and starts no recognition.
		weiyuButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Toast.makeText(MainActivity.this, "该功能暂未开通，敬请期待。",
							Toast.LENGTH_SHORT).show();
					break;
				}

				return false;
			}
		});
	}

	/**
	 * Opens the recorder UI only when getRecorderState() returns 1, so a press during another
	 * session does nothing.
	 */
	private Runnable mLongPressRunnable0 = new Runnable() {
		@Override
		public void run() {
			if (sinoAsr.getmAsrRecorder().getRecorderState() == 1) {
				sinoAsr.show(true);
			}
		}
	};

	/**
	 * Same check as mLongPressRunnable0, but passes false to show.
	 */
	private Runnable mLongPressRunnable1 = new Runnable() {
		@Override
		public void run() {
			if (sinoAsr.getmAsrRecorder().getRecorderState() == 1) {
				sinoAsr.show(false);
			}
		}
	};

	// -----------------自定义对话框-----------------
	public void DialogShow(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("提醒")
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.create().show();
	}

	/**
	 * Created with the instance, so it already exists when InitializeSinoRecognize passes it to
	 * initAsr.
	 */
	private ASRResultProcess recordListener = new ASRResultProcess();

	/**
	 * Receives the recorder callbacks. Every view change is posted to mHandler so it runs on the
	 * main thread, and each callback returns early while mHandler is null.
	 */
	private class ASRResultProcess implements ASRRecorderListener {
		@Override
		public void onRecorderEventError(RecorderEvent event, int errorCode) {
			Log.e(TAG, "onRecorderEventError(), " + event + ", errorCode = "
					+ errorCode);
			asrRecording = false;
			if (mHandler == null) {
				return;
			}
			hideAsrProgress();
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mIvVolume.setVisibility(View.INVISIBLE);
				}
			});

		}

		@Override
		public void onRecorderEventRecogFinsh(RecorderEvent recorderEvent,
				AsrRecogResult result) {
			if (mHandler == null) {
				return;
			}

			hideAsrProgress();
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mIvVolume.setVisibility(View.INVISIBLE);
				}
			});

			// Translates only on RECOGNIZE_COMPLETE and takes the first recognized item. An empty
			// item list leaves sResult null and shows an error toast instead.
			if (recorderEvent == RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE) {
				if (result != null) {
					// 获取识别结果。
					String sResult = null;
					if (result.getRecogItemList().size() > 0) {
						sResult = "" + result.getRecogItemList().get(0).getRecogResult();
					}
					if (sResult != null) {
						Log.i("ly", sResult);
						BeginToTranslate(sResult);
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainActivity.currentContext,
										"\u8bc6\u522b\u7ed3\u679c\u9519\u8bef", Toast.LENGTH_LONG)
										.show();
							}
						});
						Log.i("ly", "\u8bc6\u522b\u7ed3\u679c\u9519\u8bef");
					}
				}
			}
		}

		@Override
		public void onRecorderEventRecogProcess(RecorderEvent recorderEvent,
				AsrRecogResult result) {
			if (recorderEvent == RecorderEvent.RECORDER_EVENT_RECOGNIZE_PROCESS) {

			}
			if (result != null) {

				if (result.getRecogItemList().size() > 0) {
					String s = "识别中间结果结果为："
							+ result.getRecogItemList().get(0).getRecogResult();

				}
			}
		}

		@Override
		public void onRecorderEventStateChange(RecorderEvent recorderEvent) {
			// Every state change first clears asrRecording. Only BEGIN_RECORD sets it back to
			// true, so a release after recognition begins shows the hint rather than stopping
			// twice.
			asrRecording = false;
			if (mHandler == null) {
				return;
			}

			if (recorderEvent == RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						mProgressBarAsrRecoging.setVisibility(View.VISIBLE);
						mIvVolume.setVisibility(View.INVISIBLE);
					}
				});
			} else if (recorderEvent == RecorderEvent.RECORDER_EVENT_BEGIN_RECORD) {
				asrRecording = true;
				// 开始录音
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						mIvVolume.setVisibility(View.VISIBLE);
					}
				});
			} else if (recorderEvent == RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						mProgressBarAsrRecoging.setVisibility(View.INVISIBLE);
					}
				});
			}
		}

		@Override
		public void onRecorderRecording(byte[] volumedata, final int volume) {
			if (mHandler == null) {
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Clamps the volume into the array range: for example, 9 becomes 6, −2 becomes
					// 0, and 3 shows volumeImage[3].
					int adjustV = volume;
					if (adjustV > 6) {
						adjustV = 6;
					} else if (adjustV < 0) {
						adjustV = 0;
					}

					mIvVolume.setVisibility(View.VISIBLE);
					mIvVolume.setImageResource(volumeImage[adjustV]);
				}
			});
		}

		private void hideAsrProgress() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressBarAsrRecoging.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Edit reopens the input dialog prefilled with the source text of the row at currentPos and
	 * passes IsFirst false. The new-input path passes true instead.
	 */
	private void InitializeEditAction() {
		action_edit.setTitle(getString(R.string.prompt_edit));
		action_edit.setIcon(getResources().getDrawable(R.drawable.action_edit));
		action_edit.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				ShowInputDialog(getString(R.string.prompt_edit),
						MainActivity.chatList.get(currentPos).getSource(),
						getString(R.string.prompt_translate_again), false);
			}
		});
	}

	/**
	 * Text that is blank after trimming (for example "   ") opens an info dialog and translates
	 * nothing. Otherwise Tool.Ischinese chooses the direction: "zh" to "ti" for Chinese input, and
	 * "ti" to "zh" for anything else. IsFirst is passed unchanged to OnLineTranslate.
	 */
	private void ShowInputDialog(String title, String content, String button,
			final boolean IsFirst) {
		View myAlertView = getLayoutInflater().inflate(R.layout.edit_input, null);
		final EditText editText = (EditText) myAlertView
				.findViewById(R.id.input);
		editText.setText(content);
		editText.setTypeface(typeFact);
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setView(myAlertView)
				.setPositiveButton(button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (editText.getText().toString().trim()
										.length() == 0) {
									AlertDialog alertDialog = new AlertDialog.Builder(
											MainActivity.this)
											.setTitle(
													getString(R.string.prompt_info))
											.setMessage(
													getString(R.string.prompt_input_is_empty))
											.setPositiveButton(
													getString(R.string.prompt_confirm),
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													}).create();
									alertDialog.show();
								} else if (Tool.Ischinese(editText.getText()
										.toString())) {
									OnLineTranslate.Translate(editText
											.getText().toString(), "zh",
											"ti", MainActivity.this,
											IsFirst);
								} else {
									OnLineTranslate.Translate(editText
											.getText().toString(),
											"ti", "zh",
											MainActivity.this, IsFirst);
								}
							}
						})
				.setNegativeButton(getString(R.string.prompt_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Copies the target text of the row at currentPos using the text-only
	 * android.text.ClipboardManager.
	 */
	private void InitializeCopyAction() {
		action_copy.setTitle(getString(R.string.action_copy_label));
		action_copy.setIcon(getResources()
				.getDrawable(R.drawable.action_collect));
		action_copy.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				// 复制到剪切板

				ClipboardManager clip = (ClipboardManager) MainActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.getText();
				clip.setText(MainActivity.chatList.get(currentPos).getTarget());
			}
		});
	}

	/**
	 * Shares the target text of the row at currentPos as text/plain through the system chooser.
	 */
	private void InitializeShareAction() {
		action_share.setTitle(getString(R.string.action_share_label));
		action_share.setIcon(getResources()
				.getDrawable(R.drawable.action_collect));
		action_share.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						MainActivity.chatList.get(currentPos).getTarget());

				sendIntent.setType("text/plain");
				MainActivity.this.startActivity(Intent.createChooser(
						sendIntent,
						MainActivity.this
								.getString(R.string.action_share_label)));
			}
		});
	}

	/**
	 * Removes the row at currentPos, marks the list for saving and refreshes the view.
	 */
	private void InitializeDelAction() {
		action_del.setTitle(getString(R.string.prompt_del));
		action_del.setIcon(getResources()
				.getDrawable(R.drawable.action_collect));
		action_del.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (quickActionBar != null) {
					quickActionBar.MyDismiss();
				}
				MainActivity.chatList.remove(currentPos);
				IsItemHasChanged = true;
				MainActivity.chatAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * btn_input opens an empty input dialog with IsFirst true, and btn_menu toggles the slide
	 * menu. btn_china dispatches on recognizeEngine: 1 uses the platform recognizer intent, 2 uses
	 * the cloud dialog in Chinese mode, and 3 uses RecognizerDialog with recListener.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.btn_input) {
				ShowInputDialog(getString(R.string.prompt_write_input), "",
						getString(R.string.prompt_translate), true);
			} else if (view.getId() == R.id.btn_menu) {
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();
				} else {
					slideMenu.closeMenu();
				}
			} else {
				switch (view.getId()) {
				case R.id.btn_china:// 按所选识别引擎识别中文
					switch (recognizeEngine) {
					case 1:
						GoogleRecognize(1);
						break;
					case 2:
						clouDialog.setLanguage("chinese");
						clouDialog.show();

						break;
					case 3:
						RecognizerDialog recDialog = new RecognizerDialog(
								MainActivity.this, "appid=YOUR_XUNFEI_APP_ID");
						recDialog.setEngine("sms", null, null);
						recDialog.setListener(recListener);
						recDialog.show();

						break;
					}
					break;
				}
			}
		}
	};

	/**
	 * 讯飞dialog监听
	 */
	RecognizerDialogListener recListener = new RecognizerDialogListener() {
		// Appends only the first result of each batch. Text accumulates until onEnd, and mHandler
		// clears it after each translation message.
		@Override
		public void onResults(ArrayList<RecognizerResult> results,
				boolean isLast) {
			recognizeContent += results.get(0).text;
		}

		// Translates the accumulated text only when the session ended without an error.
		@Override
		public void onEnd(SpeechError error) {
			if (error == null) {
				BeginToTranslate(recognizeContent);
			}
		}
	};

	/**
	 * Accumulates results like recListener, but its onEnd also skips translation when nothing was
	 * recognized.
	 */
	private void InitializeCloudRecognize() {
		clouDialog = new USCRecognizerDialog(this, cloud_ApiId);
		clouDialog.setEngine("general");
		clouDialog.setListener(new USCRecognizerDialogListener() {

			@Override
			public void onResult(String result, boolean isLast) {
				recognizeContent += result;
			}

			@Override
			public void onEnd(USCError error) {
				if (error == null) {
					if (recognizeContent.length() != 0) {
						BeginToTranslate(recognizeContent);
					}
				}
			}

		});
	}

	/**
	 * If no activity handles ACTION_RECOGNIZE_SPEECH, it offers to install voiceSearchName from
	 * assets. Otherwise it sets language extras on the shared static googleIntent (1 for zh-CN, 2
	 * for en-US, which overwrite any earlier values) and starts it for RESULT_SPEECH. An
	 * ActivityNotFoundException is ignored.
	 */
	private void GoogleRecognize(int languageType) {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(getString(R.string.prompt_install_voice_search));
			dialog.setNegativeButton(getString(R.string.prompt_cancel), null);
			dialog.setPositiveButton(getString(R.string.prompt_install),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialogInterface, int i) {
							ApkInstaller.installFromAssets(
									MainActivity.this, voiceSearchName);
						} // end onClick()
					});

			dialog.show();
		} else {
			switch (languageType) {
			case 1:
				googleIntent
						.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
				googleIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						"zh-CN");
				googleIntent
						.putExtra(RecognizerIntent.EXTRA_PROMPT,
								getString(R.string.prompt_begin_speech_recgonize));
				break;
			case 2:
				googleIntent
						.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
				googleIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						"en-US");
				googleIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
						"begin to recognize");
				break;
			}
			try {
				startActivityForResult(googleIntent, RESULT_SPEECH);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * Back opens an exit confirmation and returns true, so the default finish does not run. On
	 * confirm, a changed list is written on a new thread before code 3 is sent; otherwise code 3
	 * is sent at once. Menu toggles the slide menu and still falls through to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returned = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.prompt_left_msg)
					.setNegativeButton(getString(R.string.prompt_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(getString(R.string.prompt_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (IsItemHasChanged) {
										new Thread(new Runnable() {
											@Override
											public void run() {
												Looper.prepare();
												Tool.WriteToFile(LoadingActivity.rootDirectionary
														+ "ChatLog.dat");
												Message msg = new Message();
												msg.what = 3;
												mHandler.sendMessage(msg);
											}
										}).start();
									} else {
										Message msg = new Message();
										msg.what = 3;
										mHandler.sendMessage(msg);
									}
								}
							}).show();
			returned = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (slideMenu.isMainScreenShowing()) {
				slideMenu.openMenu();
			} else {
				slideMenu.closeMenu();
			}
		}
		if (!returned)
			returned = super.onKeyDown(keyCode, event);
		return returned;
	}

	/**
	 * 开始翻译
	 */
	private void BeginToTranslate(String result) {
		// Rebinds the player to this activity when its id is 1, before any translation result
		// triggers auto-play.
		if (player.getPlayerId() == 1) {
			player.setContext(MainActivity.this);
		}
		// Tool.Ischinese decides both the punctuation mode and the direction: "zh" to "ti" for
		// Chinese, "ti" to "zh" otherwise. IsFirst is always true on this path.
		if (Tool.Ischinese(result)) {
			result = Tool.AddPunctual(result, true);
			OnLineTranslate.Translate(result, "zh", "ti", this, true);
			System.out.println("2");
		} else {
			result = Tool.AddPunctual(result, false);
			OnLineTranslate.Translate(result, "ti", "zh", this, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent results) {
		// Handles only a successful result for RESULT_SPEECH and translates the first candidate
		// string.
		if (requestCode == RESULT_SPEECH && resultCode == RESULT_OK) {
			ArrayList<String> thingsYouSaid = results
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			System.out.println("result:" + thingsYouSaid.get(0));
			BeginToTranslate(thingsYouSaid.get(0));
		}
		super.onActivityResult(requestCode, resultCode, results);
	}

	/**
	 * Lays out each row with one of two layouts chosen by isComeMsg. getViewTypeCount returns 2
	 * and getItemViewType matches it, so a recycled convertView always has the same layout and its
	 * ChatHolder fits.
	 */
	class ChatAdapter extends BaseAdapter {
		private Context context = null;
		private List<ChatEntity> chatList = null;
		private LayoutInflater inflater = null;

		/**
		 * View type values must lie in 0..getViewTypeCount()−1, which 0 and 1 do.
		 */
		private int COME_MSG = 0;
		private int TO_MSG = 1;

		public ChatAdapter(Context context, List<ChatEntity> chatList) {
			this.context = context;
			this.chatList = chatList;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return chatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			ChatEntity entity = chatList.get(position);

			if (entity.isComeMsg()) {
				return COME_MSG;
			}

			return TO_MSG;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatHolder chatHolder = null;

			// Inflates and finds the child views only for new rows. Recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				chatHolder = new ChatHolder();

				if (chatList.get(position).isComeMsg()) {
					convertView = inflater.inflate(R.layout.chat_from_item,
							null);
				} else {
					convertView = inflater
							.inflate(R.layout.chat_to_item, null);
				}

				chatHolder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				chatHolder.sourceText = (TextView) convertView
						.findViewById(R.id.tv_source);
				chatHolder.targetText = (TextView) convertView
						.findViewById(R.id.tv_target);
				chatHolder.soundImage = (ImageView) convertView
						.findViewById(R.id.iv_sound);
				chatHolder.layout = (LinearLayout) convertView
						.findViewById(R.id.ll_text);
				// Listeners are attached once per inflated view. The position tags set on every
				// bind below let them resolve the row currently shown.
				chatHolder.layout.setOnClickListener(listener);
				chatHolder.targetText.setOnClickListener(listener);
				chatHolder.soundImage.setOnClickListener(listener);
				chatHolder.sourceText.setOnClickListener(listener);
				convertView.setTag(chatHolder);
			} else {
				chatHolder = (ChatHolder) convertView.getTag();
			}

			chatHolder.timeText.setText(chatList.get(position).getChatTime());
			chatHolder.sourceText.setText(chatList.get(position).getSource());
			chatHolder.targetText.setText(chatList.get(position).getTarget());

			// Both branches apply the same typeface. They differ only in the sound icon's
			// background name.
			if (chatList.get(position).isComeMsg()) {
				Tool.SetViewBackground(chatHolder.soundImage, "sound_left");
				chatHolder.targetText
						.setTypeface(MainActivity.this.typeFact);
				chatHolder.sourceText
						.setTypeface(MainActivity.this.typeFact);
			} else {
				Tool.SetViewBackground(chatHolder.soundImage, "sound_right");
				chatHolder.sourceText
						.setTypeface(MainActivity.this.typeFact);
				chatHolder.targetText
						.setTypeface(MainActivity.this.typeFact);
			}
			chatHolder.soundImage.setTag(position);
			chatHolder.sourceText.setTag(position);
			chatHolder.targetText.setTag(position);
			chatHolder.layout.setTag(position);
			return convertView;
		}

		private class ChatHolder {
			private TextView timeText = null;
			private TextView sourceText = null;
			private TextView targetText = null;
			private ImageView soundImage = null;
			private LinearLayout layout = null;
		}

		/**
		 * Reads the row from the view's position tag. The sound icon plays the target text.
		 * Tapping the text or bubble sets currentPos and opens a QuickActionBar on the parent view
		 * with the edit, copy, share and delete actions.
		 */
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				ChatEntity chatEntity = chatList.get(pos);
				switch (v.getId()) {
				case R.id.iv_sound:
					player.setContext(MainActivity.this);
					player.playText(chatEntity.getTarget());
					break;
				case R.id.tv_target:
				case R.id.tv_source:
				case R.id.ll_text:
					currentPos = pos;
					quickActionBar = new QuickActionBar(
							(View) v.getParent(),
							chatEntity.isComeMsg());
					quickActionBar.addActionItem(action_edit);
					quickActionBar.addActionItem(action_copy);
					quickActionBar.addActionItem(action_share);
					quickActionBar.addActionItem(action_del);
					quickActionBar.setAnimStyle(1);
					quickActionBar.show();
					break;
				}
			}
		};
	}
}
