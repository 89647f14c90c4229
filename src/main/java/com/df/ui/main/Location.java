/*
 * Holds process-wide state as an Application subclass: a static instance, a table from bracketed
 * emoticon text to drawable ids, and shared service objects. When the system runs onCreate, the
 * object turns on StrictMode checks, points instance at itself, fills the table and starts the
 * services. getInstance instead builds a bare object that has only the table. Services start in a
 * fixed order, and the Account helper is built on a background thread, so helper stays null until
 * that task finishes. Other code reads the public fields directly, so they are state shared across
 * the app.
 */
package com.df.ui.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.os.Vibrator;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calretor.office.util.AppManager;
import com.df.bg.view.model.Account;
import com.calretor.office.R;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class Location extends Application{
	// 全局tag
	public static String tag = "Location";
	/**
	 * Set by onCreate, or by getInstance if nothing has set it yet; onCreate overwrites whatever
	 * getInstance created earlier.
	 */
	private static Location instance;

	// 全局百度定位实例
	public LocationClient locationClient = null;

	// 表情名称与图片资源的对应表
	private Map emoticons = new LinkedHashMap();

	// 全局帮助实例
	public Account helper = null;

	// 分页加载单页最大项目数
	public static int defaultLimit = 20;

	// 震动变量
	public Vibrator vibrator;

	// 全局图片获取实例
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The Application of the manifest is DFApplication, so onCreate does not run: the first call
	 * then makes a plain holder of the settings (the emoticon table).
	 */
	public static synchronized Location getInstance() {
		// The check runs under the class lock, so concurrent first calls create only one object;
		// onCreate assigns the field without that lock.
		if (instance == null) {
			// An object made with new here never gets onCreate, so initServices never runs for it
			// and locationClient, helper and vibrator stay null; only the emoticon table is
			// filled.
			instance = new Location();
			instance.initEmoticons();
		}
		return instance;
	}

	/**
	 * Returns null instead of an empty map, so callers must check for null; once filled, the raw
	 * map holds 135 entries whose values are boxed drawable ids, iterated in insertion order
	 * because it is a LinkedHashMap.
	 */
	public final Map getEmoticons() {
		return emoticons.isEmpty() ? null : emoticons;
	}

	@Override
	public void onCreate() {
		// detectAll already covers the disk read and write checks; thread violations are only
		// logged.
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectAll()
						.penaltyLog().build());
		// Leaked SQLite objects are logged and then kill the process through penaltyDeath; both
		// policies are set before super.onCreate so the rest of startup is checked too.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		super.onCreate();
		// From here on instance is the system-created object, replacing any object that
		// getInstance made earlier.
		instance = this;
		initEmoticons();
		initServices();
	}

	/** Fills the emoticon table: its text in a message, and its picture. */
	private void initEmoticons() {
		// Keys are the exact bracketed text to match, and values are drawable ids numbered 000 to
		// 134 in key order; put on an existing key replaces the id but keeps its position, so a
		// second call on the same object still leaves 135 entries.
		emoticons.put("[微笑]", R.drawable.f_static_000);
		emoticons.put("[撇嘴]", R.drawable.f_static_001);
		emoticons.put("[色]", R.drawable.f_static_002);
		emoticons.put("[发呆]", R.drawable.f_static_003);
		emoticons.put("[得意]", R.drawable.f_static_004);
		emoticons.put("[流泪]", R.drawable.f_static_005);
		emoticons.put("[害羞]", R.drawable.f_static_006);
		emoticons.put("[闭嘴]", R.drawable.f_static_007);
		emoticons.put("[睡]", R.drawable.f_static_008);
		emoticons.put("[大哭]", R.drawable.f_static_009);
		emoticons.put("[尴尬]", R.drawable.f_static_010);
		emoticons.put("[发怒]", R.drawable.f_static_011);
		emoticons.put("[调皮]", R.drawable.f_static_012);
		emoticons.put("[龇牙]", R.drawable.f_static_013);
		emoticons.put("[惊讶]", R.drawable.f_static_014);
		emoticons.put("[难过]", R.drawable.f_static_015);
		emoticons.put("[酷]", R.drawable.f_static_016);
		emoticons.put("[冷汗]", R.drawable.f_static_017);
		emoticons.put("[抓狂]", R.drawable.f_static_018);
		emoticons.put("[吐]", R.drawable.f_static_019);
		emoticons.put("[偷笑]", R.drawable.f_static_020);
		emoticons.put("[可爱]", R.drawable.f_static_021);
		emoticons.put("[白眼]", R.drawable.f_static_022);
		emoticons.put("[傲慢]", R.drawable.f_static_023);
		emoticons.put("[饥饿]", R.drawable.f_static_024);
		emoticons.put("[困]", R.drawable.f_static_025);
		emoticons.put("[惊恐]", R.drawable.f_static_026);
		emoticons.put("[流汗]", R.drawable.f_static_027);
		emoticons.put("[憨笑]", R.drawable.f_static_028);
		emoticons.put("[大兵]", R.drawable.f_static_029);
		emoticons.put("[奋斗]", R.drawable.f_static_030);
		emoticons.put("[咒骂]", R.drawable.f_static_031);
		emoticons.put("[疑问]", R.drawable.f_static_032);
		emoticons.put("[嘘]", R.drawable.f_static_033);
		emoticons.put("[晕]", R.drawable.f_static_034);
		emoticons.put("[折磨]", R.drawable.f_static_035);
		emoticons.put("[衰]", R.drawable.f_static_036);
		emoticons.put("[骷髅]", R.drawable.f_static_037);
		emoticons.put("[敲打]", R.drawable.f_static_038);
		emoticons.put("[再见]", R.drawable.f_static_039);
		emoticons.put("[擦汗]", R.drawable.f_static_040);
		emoticons.put("[抠鼻]", R.drawable.f_static_041);
		emoticons.put("[鼓掌]", R.drawable.f_static_042);
		emoticons.put("[糗大了]", R.drawable.f_static_043);
		emoticons.put("[坏笑]", R.drawable.f_static_044);
		emoticons.put("[左哼哼]", R.drawable.f_static_045);
		emoticons.put("[右哼哼]", R.drawable.f_static_046);
		emoticons.put("[哈欠]", R.drawable.f_static_047);
		emoticons.put("[鄙视]", R.drawable.f_static_048);
		emoticons.put("[委屈]", R.drawable.f_static_049);
		emoticons.put("[快哭了]", R.drawable.f_static_050);
		emoticons.put("[阴险]", R.drawable.f_static_051);
		emoticons.put("[亲亲]", R.drawable.f_static_052);
		emoticons.put("[吓]", R.drawable.f_static_053);
		emoticons.put("[可怜]", R.drawable.f_static_054);
		emoticons.put("[菜刀]", R.drawable.f_static_055);
		emoticons.put("[西瓜]", R.drawable.f_static_056);
		emoticons.put("[啤酒]", R.drawable.f_static_057);
		emoticons.put("[篮球]", R.drawable.f_static_058);
		emoticons.put("[乒乓]", R.drawable.f_static_059);
		emoticons.put("[咖啡]", R.drawable.f_static_060);
		emoticons.put("[饭]", R.drawable.f_static_061);
		emoticons.put("[猪头]", R.drawable.f_static_062);
		emoticons.put("[玫瑰]", R.drawable.f_static_063);
		emoticons.put("[凋谢]", R.drawable.f_static_064);
		emoticons.put("[示爱]", R.drawable.f_static_065);
		emoticons.put("[爱心]", R.drawable.f_static_066);
		emoticons.put("[心碎]", R.drawable.f_static_067);
		emoticons.put("[蛋糕]", R.drawable.f_static_068);
		emoticons.put("[闪电]", R.drawable.f_static_069);
		emoticons.put("[炸弹]", R.drawable.f_static_070);
		emoticons.put("[刀]", R.drawable.f_static_071);
		emoticons.put("[足球]", R.drawable.f_static_072);
		emoticons.put("[瓢虫]", R.drawable.f_static_073);
		emoticons.put("[便便]", R.drawable.f_static_074);
		emoticons.put("[月亮]", R.drawable.f_static_075);
		emoticons.put("[太阳]", R.drawable.f_static_076);
		emoticons.put("[礼物]", R.drawable.f_static_077);
		emoticons.put("[拥抱]", R.drawable.f_static_078);
		emoticons.put("[强]", R.drawable.f_static_079);
		emoticons.put("[弱]", R.drawable.f_static_080);
		emoticons.put("[握手]", R.drawable.f_static_081);
		emoticons.put("[胜利]", R.drawable.f_static_082);
		emoticons.put("[抱拳]", R.drawable.f_static_083);
		emoticons.put("[勾引]", R.drawable.f_static_084);
		emoticons.put("[拳头]", R.drawable.f_static_085);
		emoticons.put("[差劲]", R.drawable.f_static_086);
		emoticons.put("[爱你]", R.drawable.f_static_087);
		emoticons.put("[NO]", R.drawable.f_static_088);
		emoticons.put("[OK]", R.drawable.f_static_089);
		emoticons.put("[爱情]", R.drawable.f_static_090);
		emoticons.put("[飞吻]", R.drawable.f_static_091);
		emoticons.put("[跳跳]", R.drawable.f_static_092);
		emoticons.put("[发抖]", R.drawable.f_static_093);
		emoticons.put("[怄火]", R.drawable.f_static_094);
		emoticons.put("[转圈]", R.drawable.f_static_095);
		emoticons.put("[磕头]", R.drawable.f_static_096);
		emoticons.put("[回头]", R.drawable.f_static_097);
		emoticons.put("[跳绳]", R.drawable.f_static_098);
		emoticons.put("[挥手]", R.drawable.f_static_099);
		emoticons.put("[激动]", R.drawable.f_static_100);
		emoticons.put("[街舞]", R.drawable.f_static_101);
		emoticons.put("[献吻]", R.drawable.f_static_102);
		emoticons.put("[左太极]", R.drawable.f_static_103);
		emoticons.put("[右太极]", R.drawable.f_static_104);
		emoticons.put("[双喜]", R.drawable.f_static_105);
		emoticons.put("[鞭炮]", R.drawable.f_static_106);
		emoticons.put("[灯笼]", R.drawable.f_static_107);
		emoticons.put("[发财]", R.drawable.f_static_108);
		emoticons.put("[K歌]", R.drawable.f_static_109);
		emoticons.put("[购物]", R.drawable.f_static_110);
		emoticons.put("[邮件]", R.drawable.f_static_111);
		emoticons.put("[帅]", R.drawable.f_static_112);
		emoticons.put("[喝彩]", R.drawable.f_static_113);
		emoticons.put("[祈祷]", R.drawable.f_static_114);
		emoticons.put("[爆筋]", R.drawable.f_static_115);
		emoticons.put("[棒棒糖]", R.drawable.f_static_116);
		emoticons.put("[喝奶]", R.drawable.f_static_117);
		emoticons.put("[下面]", R.drawable.f_static_118);
		emoticons.put("[香蕉]", R.drawable.f_static_119);
		emoticons.put("[飞机]", R.drawable.f_static_120);
		emoticons.put("[开车]", R.drawable.f_static_121);
		emoticons.put("[高铁左车头]", R.drawable.f_static_122);
		emoticons.put("[车厢]", R.drawable.f_static_123);
		emoticons.put("[高铁右车头]", R.drawable.f_static_124);
		emoticons.put("[多云]", R.drawable.f_static_125);
		emoticons.put("[下雨]", R.drawable.f_static_126);
		emoticons.put("[钞票]", R.drawable.f_static_127);
		emoticons.put("[熊猫]", R.drawable.f_static_128);
		emoticons.put("[灯泡]", R.drawable.f_static_129);
		emoticons.put("[风车]", R.drawable.f_static_130);
		emoticons.put("[闹钟]", R.drawable.f_static_131);
		emoticons.put("[打伞]", R.drawable.f_static_132);
		emoticons.put("[彩球]", R.drawable.f_static_133);
		emoticons.put("[沙发]", R.drawable.f_static_134);
	}

	/** Starts the application's shared services (onCreate). */
	private void initServices() {

		// Started first and run off the main thread; the empty argument array is ignored. With no
		// onPostExecute, nothing signals when helper is set, so reads before then see null.
		new InitTask().execute(new String[0]);
		// Each service below is given the application context rather than this object.
		AppManager.getInstance().init(getApplicationContext());
		// The client is only constructed here; nothing in this method starts location requests.
		locationClient = new LocationClient(getApplicationContext());
		vibrator = (Vibrator) getApplicationContext().getSystemService(
				Service.VIBRATOR_SERVICE);
		
		// Only one decoded size per image URI is kept in the memory cache, disk cache files are
		// named by the MD5 of the URI, and the LIFO queue serves the newest display request first;
		// debug logging is on.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				Location.this).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).writeDebugLogs().build();
		// Applies the configuration to the object returned by ImageLoader.getInstance(), which is also where the
		// imageLoader field's value came from.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Raw AsyncTask: the parameter and result types are Object, and the task ends with no
	 * main-thread callback.
	 */
	private class InitTask extends AsyncTask {
		private InitTask() {
		}

		protected Object doInBackground(Object... params) {
			// The field is written from the worker thread; any thread reading helper may see null
			// until this assignment.
			Location.this.helper = new Account(
					Location.this.getApplicationContext());

			return null;
		}
	}
}
