/*
 * Adapts a fixed list of 17 race maps to a wheel selector, drawing each row either plain or
 * focused and running a countdown for the gold bonus maps. getItem inflates or reuses a row, keeps
 * its child views in the row's tag, and styles it as focused when its index equals the wheel's
 * current item. updateCurIndex moves the focus when the selection changes, notifies the activity
 * and sorts details via updateInfo. Gold-map countdowns come from a saved start time per map id
 * plus six hours. That value is kept in passTime and endTime and shared by updateTimerThread,
 * refreshTime and the digit views.
 */
package com.game;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zgame.ttfc1.R;

import java.util.HashMap;

public class MapWheelAdapter extends WheelAdapter {
	private SelectMapActivity mContext;
	/**
	 * Indexed by item position and filled whenever a row is styled, so updateCurIndex can restyle
	 * rows without asking the wheel for views.
	 */
	private MapSelectViews[] viewCache;
	/**
	 * Starts at -1, meaning no selection yet, which updateCurIndex checks before touching
	 * viewCache.
	 */
	private int curIndex;
	WheelView mWheelView;

	private int id_testsss = R.id.testsss;
	private int id_coverflow = R.id.coverflow;
	private int id_select_map_map_lock = R.id.select_map_map_lock;
	private int id_select_map_gold_wenhao = R.id.select_map_gold_wenhao;
	private int id_show_gold_time = R.id.show_gold_time;
	private int id_select_map_ranking = R.id.select_map_ranking;
	private int id_select_map_gold_text = R.id.select_map_gold_text;
	private int id_map_gold_layout1 = R.id.map_gold_layout1;
	private int id_map_gold_layout2 = R.id.map_gold_layout2;
	private int id_map_gold_two = R.id.map_gold_two;
	private int id_map_gold_three = R.id.map_gold_three;
	private int id_map_gold_four = R.id.map_gold_four;
	private int id_map_gold_five = R.id.map_gold_five;
	private int id_map_gold_six = R.id.map_gold_six;

	private int layout_select_map_adapter = R.layout.select_map_adapter;
	private int drawable_map_gold = R.drawable.map_gold;
	private int drawable_select_map_gold_text1 = R.drawable.select_map_can_gold_text;
	private int drawable_select_map_gold_text2 = R.drawable.select_map_gold_counddown_text;
	private int drawable_select_map_ranking1 = R.drawable.select_map_ranking_first;
	private int drawable_select_map_ranking2 = R.drawable.select_map_ranking_second;
	private int drawable_select_map_ranking3 = R.drawable.select_map_ranking_third;

	/**
	 * Holds 17 entries, which sets the item count; the map_gold drawable sits at positions 1, 7
	 * and 12, and isSpecial uses it to mark those as gold maps.
	 */
	public static Integer[] imageId = { R.drawable.map1, R.drawable.map_gold,
			R.drawable.map3, R.drawable.map4, R.drawable.map5, R.drawable.map6,
			R.drawable.map7, R.drawable.map_gold, R.drawable.map9,
			R.drawable.map10, R.drawable.map11, R.drawable.map12,
			R.drawable.map_gold, R.drawable.map14, R.drawable.map15,
			R.drawable.map16, R.drawable.map17 };
	/**
	 * Holds 17 text entries, one per imageId slot; the three gold slots repeat the same text.
	 */
	public static String[] map_detail_infos = {
			"澳大利亚大奖赛—阿尔伯特公园赛道:阿尔伯特公园赛道举办澳大利亚第一场F1大奖赛是在1996年，它是替换德来得赛道成为澳大利亚大奖赛举办地的，从那时起，F1大奖赛的开幕战也转移到了此地。",
			"神秘的奖励赛道，道路两侧堆满了金币，等你来拿，别忘了最大的那个金币哦！（神秘赛道每隔一段时间解开一次，如果想快速进入，仅需2元即可！）",
			"马来西亚大奖赛—雪邦赛道:在F1从传统的欧洲积极的向外拓展版图的前提下，马来西亚吉隆坡的雪邦赛道从1999年起成为F1赛历上新的一站。邦赛道数个高速弯角、两条长度800公尺，速度可超过300km/h的直线路段以及几处很好的超车点，这对车手来说都是挑战。",
			"巴林大奖赛—萨基尔赛道:巴林国际赛道由德国专家赫尔曼·蒂尔克设计，赛道设计，F1赛车的平均圈速预计为1分33秒，赛车的平均时速为210公里。巴林赛道最为突出的特点是与沙漠毗邻，这是历史上的F1赛道从未有过的。",
			"西班牙大奖赛—加泰罗尼亚赛道:西班牙巴塞罗那的加泰罗尼亚赛道建于1991年，赛道全长4.730公里，是被国际上公认的最贴近完美的跑道。这赛道常被各车队用来进行赛车测试，所以各车队及车手对这个赛道都相当地熟悉。迈克尔·舒马赫(M. Schumacher)曾在此地拿到过6次分站赛冠军。",
			"土耳其大奖赛—伊斯坦布尔赛道:2008年土耳其成为第24个举办F1大奖赛的国家，土耳其也为F1带来了一条新赛道—伊斯坦布尔赛道。伊斯坦布尔赛道一共有14个弯角，包括8个左弯和6个右弯，比赛方向呈逆时针环绕。",
			"摩纳哥大奖赛—蒙特卡洛赛道:　摩纳哥大奖赛是一个具有历史性的赛站，比赛是在封闭的蒙特卡洛的街道上进行的。在过去了的半个世纪以来，这个赛道的模样几乎没有改变过，车手对赛道的评价爱恨参半。但无论怎样，蒙特卡洛的街面赛道仍是F1赛道中最具挑战性之一。",
			"神秘的奖励赛道，道路两侧堆满了金币，等你来拿，别忘了最大的那个金币哦！（神秘赛道每隔一段时间解开一次，如果想快速进入，仅需2元即可！）",
			"加拿大大奖赛—维伦纽夫赛道:加拿大大奖赛在1978年移到蒙特利尔举行，因为原来的跑道太旧也太危险。蒙特利尔的吉尔斯-维伦纽夫赛道并不经常举办比赛，它是由街道和跑道组合而成，长度4.421公里。",
			"法国大奖赛—马尼库尔赛道:自1950年世界一级方程式锦标赛问世以来已经举办过49次法国大奖赛，而且是先后在7个不同的赛道上举办，“流动性”仅次于美国大奖赛。",
			"英国大奖赛—银石赛道:位于英国中央地带的银石赛道，是全世界汽车赛事最频繁的赛道之一，银石更是英国赛车工业的发源地。1948年起开始举办英国大奖赛，并在1950年成为第一场F1世界锦标赛的赛场。",
			"德国大奖赛—霍根海姆赛道:第一届德国大奖赛是在1951年，当时是在旧纽博格林赛车场所举办。之后曾于1959年在Avus赛车场举行过一次，但1976年尼吉·劳达在旧纽博格林赛车场发生严重意外后，过去曾是梅塞德斯·奔驰汽车厂的车辆测试场的霍根海姆赛道就替换纽博格林赛车场成为F1德国大奖赛的举办地。",
			"神秘的奖励赛道，道路两侧堆满了金币，等你来拿，别忘了最大的那个金币哦！（神秘赛道每隔一段时间解开一次，如果想快速进入，仅需2元即可！）",
			"匈牙利大奖赛—亨格罗林赛道:匈牙利的匈格罗宁赛道位于布达佩斯东北方约19公里处，整座赛车场是建立在种植马铃薯农作物土地上的。",
			"比利时大奖赛—斯帕赛道:斯帕赛道常被形容为世界上设计最佳的赛道，因为它提供世界上最佳的赛车演出。车王迈克尔·舒马赫曾在此六次登顶。",
			"意大利大奖赛—蒙扎赛道:启用于1922年8月28日的意大利蒙扎(Monza)赛车场，是位于距离米兰东北30公里蒙扎森林地区中的皇家公园里，当时蒙扎赛道从破土动工到建成只花了100天的时间是F1赛事意大利站有史以来历届的主办地。",
			"日本大奖赛—富士山赛车场:1976年先是在富士赛道上比赛，后又在1987年有铃鹿赛道举行F1，这期间又由阿依达（Aida)赛道，1994年4月17日和1995年10月22日，这条赛道是以太平洋站的名义分别承办了两年的F1分站赛事。" };

	public boolean isCanUpdater = false;// 时间是否需要更新
	private long passTime;// 剩余秒数
	/**
	 * Absolute time in epoch milliseconds at which the current gold map's wait ends, set by
	 * calcEndTime.
	 */
	private long endTime;

	public Handler timerUpdater = new WheelHandler(this);

	/**
	 * Digit views of the countdown display, found by updateTimerThread; until then they stay null
	 * and updateDigits skips drawing.
	 */
	private ImageView hourDigit;
	private ImageView minuteTensDigit;
	private ImageView minuteOnesDigit;
	private ImageView secondTensDigit;
	private ImageView secondOnesDigit;

	public MapWheelAdapter(SelectMapActivity context, WheelView wheelView) {
		mContext = context;
		mWheelView = wheelView;
		viewCache = new MapSelectViews[imageId.length];
		curIndex = -1;
	}

	@Override
	public int getItemsCount() {
		return imageId.length;
	}

	public Object getItem(int index) {
		return index;
	}

	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getItem(final int index, View convertView, ViewGroup parent) {
		MapSelectViews cache = null;
		if (convertView == null) {
			// The inflated children are looked up once and stored in the tag, so a reused
			// convertView skips findViewById.
			convertView = LayoutInflater.from(mContext).inflate(
					layout_select_map_adapter, null);
			cache = new MapSelectViews();
			RelativeLayout test = (RelativeLayout) convertView
					.findViewById(id_testsss);
			cache.bgImage = test;
			ImageView img = (ImageView) convertView
					.findViewById(id_coverflow);
			cache.coverflow = img;
			cache.select_map_map_lock = (RelativeLayout) convertView
					.findViewById(id_select_map_map_lock);
			cache.select_map_gold_wenhao = (RelativeLayout) convertView
					.findViewById(id_select_map_gold_wenhao);
			cache.show_gold_time = (RelativeLayout) convertView
					.findViewById(id_show_gold_time);
			cache.select_map_ranking = (ImageView) convertView
					.findViewById(id_select_map_ranking);
			convertView.setTag(cache);
		}
		cache = (MapSelectViews) convertView.getTag();
		Log.e("TEST", "当前描画ID：" + index + ",当前焦点：" + mWheelView.getCurrentItem());
		// Rows drawn through the adapter pass sort=false, so redrawing the focused row does not
		// call updateInfo again; only updateCurIndex passes true.
		if (mWheelView.getCurrentItem() == index) {
			createFocus(cache, index, false);
		} else {
			createOther(cache, index);
		}
		return convertView;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public MapSelectViews[] getViewCache() {
		return viewCache;
	}

	public void setViewCache(MapSelectViews[] viewCache) {
		this.viewCache = viewCache;
	}

	public boolean isSpecial(int curIndex) {
		// The range check keeps an index of -1 from the wheel from reaching the array; with
		// imageId as given, only 1, 7 and 12 return true.
		return (curIndex < 17 && curIndex >= 0)
				&& imageId[curIndex] == drawable_map_gold;
	}

	public void updateCurIndex(int curIndex) {
		initTimer();
		// The previous index is unfocused first, if its row has been drawn; an undrawn row is styled
		// when getItem draws it.
		if (this.curIndex >= 0 && viewCache[this.curIndex] != null) {
			createOther(viewCache[this.curIndex], this.curIndex);
		}
		this.curIndex = curIndex;
		// The activity is told before the new row is focused, so state it sets in itemSelected is
		// already in place when the focus styling reads it.
		mContext.itemSelected(this.curIndex);
		if (this.curIndex >= 0) {
			if (viewCache[this.curIndex] != null) {
				createFocus(viewCache[this.curIndex], this.curIndex, true);
			}
		}
	}

	/**
	 * Unfocused style: transparent row background, map picture shown in the coverflow image, and
	 * every overlay hidden.
	 */
	public void createOther(MapSelectViews cache, int index) {
		cache.bgImage.setBackgroundColor(Color.TRANSPARENT);
		cache.coverflow.setBackgroundResource(imageId[index]);
		cache.coverflow.setVisibility(View.VISIBLE);
		cache.select_map_map_lock.setVisibility(View.INVISIBLE);
		cache.select_map_gold_wenhao.setVisibility(View.INVISIBLE);
		cache.show_gold_time.setVisibility(View.INVISIBLE);
		cache.select_map_ranking.setVisibility(View.INVISIBLE);
		viewCache[index] = cache;
	}

	/**
	 * Focused style puts the map picture on the row background and hides the coverflow image, then
	 * adds the lock, ranking or gold overlays.
	 */
	public void createFocus(MapSelectViews cache, int index, boolean sort) {
		cache.bgImage.setBackgroundResource(imageId[index]);
		cache.bgImage.setVisibility(View.VISIBLE);
		cache.coverflow.setVisibility(View.INVISIBLE);
		updateFocusView(cache, index, sort);
		viewCache[index] = cache;
	}

	protected void updateFocusView(MapSelectViews cache, int index, boolean sort) {
		if (isSpecial(index)) {
			createGoldFocus(cache, index, sort);
		} else {
			createNormalFocus(cache, sort);
		}
	}

	public void createGoldFocus(MapSelectViews cache, int index, boolean sort) {
		RelativeLayout select_map_gold_wenhao = cache.select_map_gold_wenhao;
		// Gold focus reads the state of GameState.MAP_ID, not of index. A locked map shows
		// only the question-mark layout.
		if (!ViewUtils.isMapUnlocked(GameState.MAP_ID)) {
			select_map_gold_wenhao.setVisibility(View.VISIBLE);
		} else {
			select_map_gold_wenhao.setVisibility(View.GONE);
			View select_map_gold_text = cache.show_gold_time
					.findViewById(id_select_map_gold_text);
			// 可进入
			if (ViewUtils.getMapTime(GameState.MAP_ID) == 0) {
				select_map_gold_text
						.setBackgroundResource(drawable_select_map_gold_text1);
			} else {
				// 不可进入计时
				select_map_gold_text
						.setBackgroundResource(drawable_select_map_gold_text2);
				LinearLayout map_gold_layout1 = (LinearLayout) cache.show_gold_time
						.findViewById(id_map_gold_layout1);
				// The digit views are nested two levels down, in map_gold_layout2 inside
				// map_gold_layout1, so they are looked up step by step.
				LinearLayout map_gold_layout2 = (LinearLayout) map_gold_layout1
						.findViewById(id_map_gold_layout2);
				updateTimerThread(map_gold_layout2, index);
			}
			RelativeLayout show_gold_time = cache.show_gold_time;
			show_gold_time.setVisibility(View.VISIBLE);
		}
		if (sort) {
			mContext.updateInfo();
		}
	}

	public void createNormalFocus(MapSelectViews cache, boolean sort) {
		log("正常赛道是否描画详情：" + sort);
		if (sort) {
			mContext.updateInfo();
		}
		updateLockState(cache);
		updateRankingState(cache);
	}

	public void updateLockState(MapSelectViews cache) {
		RelativeLayout select_map_map_lock = cache.select_map_map_lock;
		// A map time of -1 means locked, which shows the lock overlay.
		if (ViewUtils.getMapTime(GameState.MAP_ID) == -1) {
			select_map_map_lock.setVisibility(View.VISIBLE);
		} else {
			select_map_map_lock.setVisibility(View.GONE);
		}
	}

	public void updateRankingState(MapSelectViews cache) {
		// A locked map keeps status 0 and hides the ranking without reading it; only ranks 1 to 3
		// have a badge.
		int mapStatus = 0;
		if (ViewUtils.getMapTime(GameState.MAP_ID) != -1)
			mapStatus = ViewUtils.getRanking(GameState.MAP_ID);
		ImageView select_map_ranking = cache.select_map_ranking;
		switch (mapStatus) {
		case 0:
			select_map_ranking.setVisibility(View.GONE);
			break;
		case 1:
			select_map_ranking
					.setBackgroundResource(drawable_select_map_ranking1);
			select_map_ranking.setVisibility(View.VISIBLE);
			break;
		case 2:
			select_map_ranking
					.setBackgroundResource(drawable_select_map_ranking2);
			select_map_ranking.setVisibility(View.VISIBLE);
			break;
		case 3:
			select_map_ranking
					.setBackgroundResource(drawable_select_map_ranking3);
			select_map_ranking.setVisibility(View.VISIBLE);
			break;
		default:
			select_map_ranking.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Called at each selection change, so the new map's countdown is computed fresh instead of
	 * reusing passTime from the previous map.
	 */
	private void initTimer() {
		isCanUpdater = false;
		passTime = 0;
	}

	// 更新时间线程
	public void updateTimerThread(View view, int index) {
		try {
			log("设置时间UI");
			hourDigit = view.findViewById(id_map_gold_two);
			minuteTensDigit = view.findViewById(id_map_gold_three);
			minuteOnesDigit = view.findViewById(id_map_gold_four);
			secondTensDigit = view.findViewById(id_map_gold_five);
			secondOnesDigit = view.findViewById(id_map_gold_six);
			// A value left by refreshTime is shown at once, before the remaining time is
			// recomputed.
			if (passTime > 0) {
				updateDigits(passTime);
			}

			// The row index is mapped to the map's global id before the saved start time is looked
			// up.
			long isUpdate = getCurTimer(ViewUtils.getMapId(index));
			log("当前时间：" + passTime + "," + isUpdate);
			// The timer message is sent only when nothing has been computed yet or when the fresh
			// remaining time is larger than the stored one.
			if (passTime == 0 || passTime < isUpdate) {
				isCanUpdater = true;
				timerUpdater.sendEmptyMessage(1);
			}

		} catch (Exception e) {
			// Any failure, including a bad number in the saved map data, is printed and the
			// countdown is left as it was.
			e.printStackTrace();
		}
	}

	// 获取剩余秒数
	private long getRemainingSeconds() {
		long currentTime = System.currentTimeMillis();
		// Integer division truncates toward zero, and the result turns negative once endTime has
		// passed.
		return (endTime - currentTime) / 1000;
	}

	private void updateDigits(long seconds) {
		// 确保所有ImageView已初始化
		if (hourDigit != null && minuteTensDigit != null
				&& minuteOnesDigit != null && secondTensDigit != null
				&& secondOnesDigit != null) {
			log("更新时间完成：" + seconds);

			// 计算时分秒
			long hours = seconds / 3600;

			seconds %= 3600;
			long minutes = seconds / 60;
			seconds %= 60;
			long secs = seconds;
			// 分钟十位和个位
			minuteTensDigit.setBackgroundResource(ViewUtils
					.getDigitDrawable((int) (minutes / 10)));
			minuteOnesDigit.setBackgroundResource(ViewUtils
					.getDigitDrawable((int) (minutes % 10)));

			// 秒钟十位和个位
			secondTensDigit.setBackgroundResource(ViewUtils
					.getDigitDrawable((int) (secs / 10)));
			secondOnesDigit.setBackgroundResource(ViewUtils.getDigitDrawable((int) (secs % 10)));
			// Only one hour digit exists, so the hour count is passed whole to getDigitDrawable.
			hourDigit.setBackgroundResource(ViewUtils.getDigitDrawable((int) hours));
		} else {
			log("UI未准备好");
		}
	}

	private void notifyUI() {
		if (isSpecial(mWheelView.getCurrentItem())) {
			// The wheel is invalidated only while a gold map is focused, since only that row shows
			// the countdown.
			notifyDataInvalidatedEvent();
		}
	}

	// 执行中更新时间
	public void refreshTime(int globalid) {
		try {
			long timeRemaining = getCurTimer(globalid);
			log("更新的时间：" + endTime + "," + timeRemaining);
			passTime = timeRemaining;
			// The countdown ends when it reaches zero or exceeds five whole hours (21600 s or
			// more); either way the map time is set to 0, which makes the map enterable.
			if (passTime <= 0 || (timeRemaining / 3600) > 5) {
				ViewUtils.setMapTime(globalid, 0);
			}
			notifyUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 开始计算时间
	private void calcEndTime(int globalid) {
		long saveTimer = readSavedTime(globalid);
		// A missing or non-positive saved time triggers initTime and a second read.
		if (saveTimer <= 0) {
			log("时间读取错误，重新初始化：" + saveTimer);
			initTime();
			saveTimer = readSavedTime(globalid);
		}
		// The wait is six hours: 6 × 3600 × 1000 = 21,600,000 ms added to the saved time.
		endTime = saveTimer + (6 * 3600) * 1000;
	}

	private long getCurTimer(int globalid) {
		// Every call re-reads the saved time, so endTime always follows the latest GameState data.
		calcEndTime(globalid);
		return getRemainingSeconds();
	}

	// 读取数据库获取本地时间
	private long readSavedTime(int globalid) {
		long _time = 0;
		// Linear scan over the map records; the first record whose id equals globalid wins, and 0
		// is returned when none does.
		for (int i = 0; i < GameState.map.size(); i++) {
			if (Integer.parseInt(((HashMap) GameState.map.get(i)).get("id").toString()) == globalid) {
				_time = Long.parseLong(((HashMap) GameState.map.get(i)).get("time")
						.toString());
				log("DB保存的时间：" + _time);
				break;
			}
		}
		return _time;
	}

	public void initTime() {
	}

	/**
	 * All helpers log at error level under the tag TEST.
	 */
	public static void log(String text) {
		Log.e("TEST", text);
	}

	public static void log(int text) {
		Log.e("TEST", "整数：" + text);
	}

	public static void log(String text, int text2) {
		Log.e("TEST", text + text2);
	}

}
