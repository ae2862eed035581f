/*
 * Android host for the libGDX tower-defense game. On creation it unpacks two zipped assets into
 * app-private and external storage, makes the window fullscreen, and builds the game view. It then
 * shows an opening animation and swaps in the game view once that animation finishes. Game code
 * reaches platform services through the ITowerDefenseHandler methods, and toasts, score entry and
 * the exit dialog are posted as Messages to handler, which builds the views on the main thread.
 * Billing requests go through JiFei to the jifei methods, whose callbacks set static flags in
 * EnemyHandler, DefendHomeMapManager and jifeiChengGong. The read/save pairs persist those flags
 * in three SharedPreferences files.
 */
package com.sylavex.defendhome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamebilling.view.OpeningAnimation;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.sylavex.defendhome.lan.EN;
import com.sylavex.defendhome2_yidong.R;

import framework.Global;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DefendHomeActivity extends AndroidApplication implements
		Application, ITowerDefenseHandler {
	
	// start-----------------------------------------------------------
	
	public static int jifeiChengGong = 0;
	/**
	 * Index of the last billing request, 0 to 4, set by the YiDongjifei methods; it stays -1 until
	 * one runs.
	 */
	public static int jifeiDian = -1;

	public static final int SHOW_DIALOG12 = 1000000;
	OpeningAnimation open;
	public String reLifeFeeName1 = "reLife1aa";
	public String reLifeFeeName2 = "reLife2aa";
	public String reLifeFeeName3 = "reLife3aa";
	public String reLifeFeeName4 = "reLife4aa";
	public boolean isExit = true;
	
	// end-----------------------------------------------------------

	public static String fee = "Fee";
	
	private boolean inited;
	private DefendHomeMain main;
	private View gameView;
	/**
	 * Only set when initializeForView returns a GLSurfaceView, which is why onPause and onResume
	 * check it for null.
	 */
	private GLSurfaceView gameSurfaceView;
	public static DefendHomeActivity instance;

	/**
	 * Message codes that handleMessage switches on.
	 */
	private final int SHOW_TOAST = 4;
	private final int REC_SCORE = 5;
	private final int SHOW_EXIT = 9;
	
	/**
	 * Both are set only when the opening animation completes; getMusicState returns isOpenMusic.
	 */
	protected static boolean isStart, isOpenMusic;

	// 将assets/data中的数据解压缩到/data/data/包名/目录下，已存在的文件不覆盖
	private void copyAssetsToData() {
		// Reads the asset named "data" as a zip archive. Any exception ends the whole copy and is
		// only printed, and entries already written are kept.
		int BUFFER = 2048;
		String separator = "/";
		String data = "data";
		String packageName = getPackageName();
		AssetManager am = getAssets();
		String outdir = separator + data + separator + data + separator
				+ packageName + separator;

		try {
			InputStream in = am.open(data);
			ZipInputStream zipin = new ZipInputStream(in);
			while (true) {
				ZipEntry ze = null;
				ze = zipin.getNextEntry();
				if (ze == null)
					break;
				// The entry name is appended to outdir, so "td/a.png" becomes
				// /data/data/<package>/td/a.png. Parent folders are only made from directory
				// entries, so a file's directory entry must come earlier in the archive or
				// FileOutputStream throws.
				File f = new File(outdir + ze.getName());
				if (f.exists())
					continue;
				if (ze.isDirectory()) {
					if (!f.exists())
						f.mkdirs();
					continue;
				}
				byte[] buf = new byte[BUFFER];
				FileOutputStream fos = new FileOutputStream(f);
				BufferedOutputStream dest = new BufferedOutputStream(fos,
						BUFFER);
				int count;
				// On a ZipInputStream, read returns -1 at the end of the current entry, so this
				// loop copies exactly one file.
				while ((count = zipin.read(buf, 0, BUFFER)) != -1) {
					dest.write(buf, 0, count);
				}
				dest.flush();
				dest.close();
			}
			zipin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				Toast.makeText(DefendHomeActivity.this, msg.obj.toString(),
						msg.arg1).show();
				break;
			case REC_SCORE:
				// The game state is captured when the message is handled and kept final so the OK
				// listener can use it later. round is one past the wave index, so wave 0 is saved
				// as round 1.
				final int level = main.game.mm.level;
				final int diff = main.game.mm.diff;
				final int round = main.game.mm.handler.wave + 1;
				final int score = main.game.mm.score;
				final int mode = main.game.mm.mode;

				final EditText dialogEditText = new EditText(
						DefendHomeActivity.this);
				dialogEditText.setText(DefendHomeActivity.this
						.getString(R.string.str_player));
				dialogEditText.setMaxEms(10);
				// Caps the name at 10 characters and gives the field focus.
				setEditable(dialogEditText, 10, true);

				// 只保留字母和数字
				dialogEditText.addTextChangedListener(new TextWatcher() {
					// Last filtered text. When setText below fires this watcher again, the text
					// equals lastFiltered and is left alone, which stops the recursion.
					String lastFiltered = null;

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						String str = s.toString();
						String allowedChars = "QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm1234567890";
						StringBuffer strBuf = new StringBuffer();
						if (!str.equals(lastFiltered)) {
							// Keeps only ASCII letters and digits: typing "a b!1" leaves "ab1",
							// and the cursor is moved to its end.
							for (int i = 0; i < str.length(); i++) {
								if (allowedChars.indexOf(str.charAt(i)) >= 0) {
									strBuf.append(str.charAt(i));
								}
							}
							lastFiltered = strBuf.toString();
							dialogEditText.setText(lastFiltered);
							dialogEditText.invalidate();
							dialogEditText.setSelection(lastFiltered.length());
						}
					}
				});

				new AlertDialog.Builder(DefendHomeActivity.this)
						.setTitle(
								DefendHomeActivity.this
										.getString(R.string.str_entername))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(dialogEditText)
						.setPositiveButton(
								DefendHomeActivity.this
										.getString(R.string.str_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String name = dialogEditText.getText()
												.toString();
										// The score is stored only on OK, under the filtered name;
										// Cancel drops it.
										main.game.cover
												.putScore(name, score, mode,
														round, level, diff);
									}
								})
						.setNegativeButton(
								DefendHomeActivity.this
										.getString(R.string.str_cancel), null)
						.show();
				break;
			case SHOW_EXIT:
				showExitDialog();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Toast.makeText(this, "小哥分享，更多免费游戏\n  请访问 a.freegames.example", Toast.LENGTH_LONG).show();
		Toast.makeText(this, "小哥分享，更多免费游戏\n  请访问 a.freegames.example ", Toast.LENGTH_LONG).show();
		Toast.makeText(this, "小哥分享，更多免费游戏\n  请访问 a.freegames.example ", Toast.LENGTH_LONG).show();
		// Both archives are unpacked before super.onCreate, on the main thread, so startup waits
		// for the copy.
		copyAssetsToData();
		copyExdataToSdcard();
		super.onCreate(savedInstanceState);
		
		RelativeLayout rl=new RelativeLayout(this);
		// The window features must be requested before setContentView, which is why they come
		// before any content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 instance = this;
		main = new DefendHomeMain(DefendHomeActivity.this);
		gameView = initializeForView(main, new AndroidApplicationConfiguration());
		if (gameView instanceof GLSurfaceView) {
			gameSurfaceView = (GLSurfaceView) gameView;
		}
		// The billing library is initialised before its OpeningAnimation is built.
		GameInterface.initializeApp(this);
		// 开场动画结束后再显示游戏界面
		open = new OpeningAnimation(DefendHomeActivity.getInstance(),
				new GameInterface.AnimationCompleteCallback() {
					@Override
					public void onAnimationCompleted(boolean isMusicEnabled) {
						isOpenMusic = isMusicEnabled;
						isStart = true;
						// Until this callback only the animation is on screen; the game view
						// replaces it here.
						rl.addView(gameView);
						rl.removeView(open);
					}
				});
		rl.addView(open);
		setContentView(rl);
	}

	// 将assets/exdata目录下的数据解压缩到/sdcard/Android/data/包名/目录下
	private void copyExdataToSdcard() {
		// Same unpack as copyAssetsToData, with the same skip and exception behaviour, but it
		// reads the "exdata" asset and writes under /sdcard/Android/data/<package>/.
		int BUFFER = 2048;
		String separator = "/";
		String data = "data";
		String sdcard = "sdcard";
		String Android = "Android";
		String exdata = "exdata";

		String packageName = getPackageName();
		AssetManager am = getAssets();

		String outdir = separator + sdcard + separator + Android + separator
				+ data + separator + packageName + separator;

		try {
			InputStream in = am.open(exdata);
			ZipInputStream zipin = new ZipInputStream(in);
			while (true) {
				ZipEntry ze = null;
				ze = zipin.getNextEntry();
				if (ze == null)
					break;
				File f = new File(outdir + ze.getName());
				if (f.exists())
					continue;
				if (ze.isDirectory()) {
					if (!f.exists())
						f.mkdirs();
					continue;
				}
				byte[] buf = new byte[BUFFER];
				FileOutputStream fos = new FileOutputStream(f);
				BufferedOutputStream dest = new BufferedOutputStream(fos,
						BUFFER);
				int count;
				while ((count = zipin.read(buf, 0, BUFFER)) != -1) {
					dest.write(buf, 0, count);
				}
				dest.flush();
				dest.close();
			}
			zipin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public static DefendHomeActivity getInstance() {
		return instance;
	}

	public void OnExit() {
		// finish runs only if the user confirms in the library's exit dialog; cancelling does
		// nothing.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			public void onCancelExit() {
			}

			public void onConfirmExit() {
				finish();
			}
		});
	}

	@Override
	public String getVersionName() {
		// Returned unchanged if the package lookup throws.
		String vn = "1.5.5";
		try {
			vn = DefendHomeActivity.this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vn;
	}

	@Override
	public void submitScore(int score, int id) {
		// score and id are ignored; the REC_SCORE case reads the score from the game state itself.
		Message msg = new Message();
		msg.what = REC_SCORE;
		handler.sendMessage(msg);
	}

	@Override
	public boolean isLiteVersion() {
		return false;
	}

	@Override
	public void getFullVersion() {
		try {
			// If startActivity throws, a short toast is posted instead (arg1 0 is
			// Toast.LENGTH_SHORT).
			Uri uri = Uri.parse("");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.arg1 = 0;
			msg.obj = "Need Android Market.";
			handler.sendMessage(msg);
		}
	}

	@Override
	public void getLiteVersion() {
		try {
			Uri uri = Uri.parse("");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.arg1 = 0;
			msg.obj = "Need Android Market.";
			handler.sendMessage(msg);
		}
	}

	@Override
	public void openFeint() {
	}

	@Override
	public void showLeaderBoards() {
	}

	@Override
	public void showToast(String str) {
		Message msg = new Message();
		msg.what = SHOW_TOAST;
		// arg1 1 is Toast.LENGTH_LONG.
		msg.arg1 = 1;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	@Override
	public void showVendor() {
		try {
			Uri uri = Uri.parse("");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.arg1 = 0;
			msg.obj = "Need Android Market.";
			handler.sendMessage(msg);
		}
	}

	@Override
	public void init() {
		Global.setRootSuffix("td/");
		EN.init();
	}

	@Override
	public boolean isInited() {
		return inited;
	}

	/**
	 * Does nothing when value is false. Otherwise it replaces any existing filters with a single
	 * length filter.
	 */
	private void setEditable(EditText mEdit, int maxLength, boolean value) {
		if (value) {
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(maxLength);
			mEdit.setFilters(FilterArray);
			mEdit.setCursorVisible(value);
			mEdit.setFocusableInTouchMode(value);
			mEdit.requestFocus();
		}
	}

	@Override
	public void setEnableAdRequest(boolean enable) {
	}

	@Override
	public void achievement(int id) {
	}

	@Override
	public void achievement(int id, float progress, int mode) {
	}

	@Override
	public void buyLevel(int level) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameSurfaceView != null)
			gameSurfaceView.onPause();
		// onResume does not clear this flag, so the game stays paused until game code resets it.
		DefendHomeMapManager.isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameSurfaceView != null)
			gameSurfaceView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Kills the process after the normal teardown, so static fields such as instance and the
		// billing flags start fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void exit() {
		finish();
	}

	@Override
	public void exitGame() {
		OnExit();
		// The pause flag is set right after the exit dialog is requested, whatever the user
		// answers.
		DefendHomeMapManager.isPaused = true;
	}

	private void showExitDialog() {
		// "是" calls exit, which finishes the activity; "否" only dismisses the dialog.
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("提示");
		dlg.setMessage("是否退出游戏");

		DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exit();
			}
		};
		dlg.setButton("是", lis);
		DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 按钮事件
				dialog.cancel();
			}
		};
		dlg.setButton2("否", lis2);
		dlg.show();
	}

	@Override
	public void moreGame() {
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://g.10086.cn"));
		instance.startActivity(i);
	}

	@Override
	public void checkinSDK(int id) {
	}

	@Override
	public void showEnterShopDialog(String info) {
	}

	@Override
	public boolean getMusicState() {
		return isOpenMusic;
	}

	// start-----------------------------------------------------

	public void YiDongjifei1() {
		jifeiDian = 0;
		jifei1();
	}

	public void YiDongjifei2() {
		jifeiDian = 1;
		jifei2();

	}

	public void YiDongjifei3() {
		jifeiDian = 2;
		jifei3();

	}

	public void YiDongjifei4() {
		jifeiDian = 3;
		jifei4();

	}

	public void YiDongjifei5() {
		jifeiDian = 4;
		jifei5();

	}

	@Override
	public void JiFei(int index) {
		// Maps 1 to 5 onto the YiDongjifei methods, which record index minus one in jifeiDian. For
		// example JiFei(3) sets jifeiDian to 2 and calls jifei3, which has an empty body. Other
		// values do nothing.
		switch (index) {
		case 1:
			YiDongjifei1();
			break;
		case 2:
			YiDongjifei2();
			break;
		case 3:
			YiDongjifei3();
			break;
		case 4:
			YiDongjifei4();
			break;
		case 5:
			YiDongjifei5();
			break;

		default:
			break;
		}

	}

	@Override
	public int ReturnJifeiZhi() {
		System.out.println("BUY MONEY jifeiChengGong + " + jifeiChengGong);
		return jifeiChengGong;
	}

	@Override
	public void SetJiFeiZhi(int index) {
		jifeiChengGong = index;
		System.out.println("BUY MONEY SetJiFeiZhi + " + jifeiChengGong);
	}

	@Override
	public boolean ShuangBeiJinQianSave() {
		return false;

	}

	/**
	 * Requests billing code "004". On failure it calls itself, so the request repeats until it
	 * succeeds or the user cancels. Success marks the game as verified and saves that state, while
	 * cancel clears isStartFee and isFeeEnd.
	 */
	public static void jifei1() {

		// 正版计费，失败时重新发起
		GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {
			public void onBillingFail(String arg0) {
				jifei1();
			}

			public void onBillingSuccess(String arg0) {
				Toast.makeText(DefendHomeActivity.getInstance(), "正版验证完成,请继续游戏", 0).show();
				Toast.makeText(DefendHomeActivity.getInstance(), "正版验证完成,请继续游戏", 0).show();
				EnemyHandler.ZhengBan = true;
				EnemyHandler.isFeeEnd = true;
				DefendHomeMapManager.svaeZhengBan(); 
			}

			public void onUserOperCancel(String arg0) {
				EnemyHandler.isStartFee = false;
				EnemyHandler.isFeeEnd = false;
			}
		};
		GameInterface.doBilling(instance, true, false, "004",
				billingCallback);
	}

	/**
	 * Billing code "005"; on success it records 2 in jifeiChengGong and sets addFly. Failure and
	 * cancel change nothing.
	 */
	public static void jifei2() {
		GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {
			public void onBillingFail(String arg0) {
			}

			public void onBillingSuccess(String arg0) {
				jifeiChengGong = 2;
				DefendHomeMapManager.addFly = true;
			}

			public void onUserOperCancel(String arg0) {
			}

		};

		GameInterface.doBilling(instance, true, true, "005",
				billingCallback);
	}

	/**
	 * Billing code "006", handled like jifei2 except that success records 4.
	 */
	public static void jifei4() {
		GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {
			public void onBillingFail(String arg0) {
			}

			public void onBillingSuccess(String arg0) {
				jifeiChengGong = 4;
				DefendHomeMapManager.addFly = true;
			}

			public void onUserOperCancel(String arg0) {
			}
		};
		GameInterface.doBilling(instance, true, true, "006",
				billingCallback);
	}

	public static void jifei3() {

	}

	// 5 无尽
	public static void jifei5() {
		// Billing code "007"; success sets wujinYanZheng and asks the main game's handler to save
		// the fee flags.
		GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {
			public void onBillingFail(String arg0) {

			}

			public void onBillingSuccess(String arg0) {
				EnemyHandler.wujinYanZheng = true;
				DefendHomeMain.instance.handler.saveFee();

			}

			public void onUserOperCancel(String arg0) {
			}
		};
		GameInterface.doBilling(instance, true, false, "007",
				billingCallback);
	}

	// end-----------------------------------------------------

	@Override
	public void readFee() {
		//读取收费开关
		SharedPreferences perference = DefendHomeActivity.getInstance()
				.getSharedPreferences(fee, Context.MODE_PRIVATE);
		// In the "Fee" file the keys "fee" and "fee1" hold ZhengBan and wujinYanZheng, both false
		// until saved; saveFee writes the same keys.
		EnemyHandler.ZhengBan = perference.getBoolean("fee", false);
		EnemyHandler.wujinYanZheng = perference.getBoolean("fee1", false);
	}

	@Override
	public void saveFee() {
		SharedPreferences perference = DefendHomeActivity.getInstance()
				.getSharedPreferences(fee, Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = perference.edit();
		edit.putBoolean("fee", EnemyHandler.ZhengBan);
		edit.putBoolean("fee1", EnemyHandler.wujinYanZheng);
		// commit writes synchronously, so the flags are on disk before the method returns.
		edit.commit();
	}

	@Override
	public void readPay() {
		SharedPreferences perference = DefendHomeActivity.getInstance()
				.getSharedPreferences("PAY", Context.MODE_PRIVATE);
		perference.edit();
		
		// In the "PAY" file, bombNum is 2 until a value has been saved.
		Statics.isBuyDuble = perference.getBoolean("pay1", false);
		Statics.isBuyMoney = perference.getBoolean("pay2", false);
		Statics.bombNum = perference.getInt("pay3", 2);
	}

	@Override
	public void savePay() {
		SharedPreferences perference = DefendHomeActivity.getInstance()
				.getSharedPreferences("PAY", Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = perference.edit();
		edit.putBoolean("pay1", Statics.isBuyDuble);
		edit.putBoolean("pay2", Statics.isBuyMoney);
		edit.putInt("pay3", Statics.bombNum);
		edit.commit();
	}
	@Override
	public void readFlag() {
		SharedPreferences perference = DefendHomeActivity.getInstance()
				.getSharedPreferences("PLAY", Context.MODE_PRIVATE);
		perference.edit();
		
		// The key "pay1" is reused here, but in the separate "PLAY" file, so it does not collide
		// with the purchase flag.
		Statics.isPlay = perference.getBoolean("pay1", false);
	}

	@Override
	public void saveFlag() {
		SharedPreferences perference = DefendHomeActivity.getInstance()
				.getSharedPreferences("PLAY", Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = perference.edit();
		edit.putBoolean("pay1", Statics.isPlay);
		edit.commit();
		
	}

	
	
}
