/*
 * Map selection screen built around a WheelView fed by MapWheelAdapter. Each selection writes
 * GameState.GALLERY_ID and the derived GameState.MAP_ID, and every panel method reads them.
 * ViewUtils.getMapTime sets the state: -1 means locked, 0 on a gold map means gold time is open,
 * and a positive value means a running countdown. next and onEnterClick route from that state to
 * entering RaceActivity, to a map purchase, or to a gold ticket or unlock dialog through PaySdk.
 * The PaySdk callbacks call back into unlockMap and enterGame.
 */
package com.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * 选择地图界面
 */
public class SelectMapActivity extends BaseActivity implements TouchStateListener {
	private CoverflowGallery coverflow;
	/**
	 * View hidden while the gallery is dragged and shown again on release; null turns that hiding
	 * off.
	 */
	private View statusView;// 当前显示的界面

	/** 进入活动所需要的购买 */
	private Dialog purchaseDialog;
	/** 需要先花钱的对话框 */
	private Dialog confirmDialog;
	
	WheelView mList;
	MapWheelAdapter mAdapter;
	 /**
	  * Set when the screen is left; once true, itemSelected ignores further selections.
	  */
	 boolean finished;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records must load before unlockAllMaps and before any view reads a map time.
		GameDataManager.loadMapRecords(getApplicationContext());
		if(ViewUtils.pendingUnlockAll){
			ViewUtils.unlockAllMaps();
		}
		setContentView(R.layout.select_map_middle);
		// GALLERY_ID indexes the adapter's arrays, so a negative leftover value is reset to the
		// first map.
		if(GameState.GALLERY_ID<0){
			GameState.GALLERY_ID = 0;
		}
		
		// A bundle without a state value reads 0 and reaches the throwing default case.
		handleIntentState();
		showMoneyInfo();
		
		
		mList = findViewById(R.id.maplist);
		// Runs before the adapter exists, so MAP_ID is set before initTime and updateInfo read it.
		itemSelected(GameState.GALLERY_ID);
		mAdapter = new MapWheelAdapter(this,mList);
		mAdapter.initTime();
		 mList.setVisibleItems(5);
		 mList.setViewAdapter(mAdapter);
		
		mList.addScrollingListener(new WheelScrollListener(this));
		mList.setCurrentItem(GameState.GALLERY_ID);
		// Must follow setCurrentItem, since updateInfo reads the wheel's current item.
		updateInfo();
		
		startLightAnimation();
	}
	/**
	 * 开始动画，也就是选中地图灯光效果
	 */
	private void startLightAnimation() {
		ImageView animeView = findViewById(R.id.select_map_light);

		// 动画效果
		AlphaAnimation al = new AlphaAnimation(0.0f, 1.0f);
		al.setDuration(1000);
		// RESTART fades in from transparent again every second.
		al.setRepeatCount(Animation.INFINITE);
		al.setRepeatMode(Animation.RESTART);
		// 开始动画
		animeView.startAnimation(al);
	}

	/**
	 * 显示玩家金币
	 */
	private void showMoneyInfo() {
		ViewUtils.showNumber((ViewGroup) findViewById(R.id.select_map_money), getApplicationContext(),
				GameState.money, 1);
	}

	/**
	 * 显示普通地图的中间区域，隐藏黄金地图相关控件
	 */
	private void showNormalCenter() {
		View centerGoldView = findViewById(R.id.gold_center);
		ViewGroup normalCenter = findViewById(R.id.normal_center);
		View goldQustionView = findViewById(R.id.select_map_gold_wenhao);
		View goldTimeView = findViewById(R.id.show_gold_time);
		findViewById(R.id.gold_num).setVisibility(View.GONE);
		goldTimeView.setVisibility(View.GONE);

		centerGoldView.setVisibility(View.GONE);
		goldQustionView.setVisibility(View.GONE);
		normalCenter.setVisibility(View.VISIBLE);
	}
	
	public void createNormal(){
		// Refreshes time and prize numbers only; lock and ranking views are left as they are.
		showTimeDigits();
		showOneMoney();
		showTwoMoney();
		showThreeMoney();
	}
	
	public void createSpecial(){
		showGoldCenter();
	}
	
	
	public void itemSelected(int itemId){
		Log.e("TEST", "log");
		Log.e("TEST", this.finished+"");
		Log.e("TEST", itemId+"");
		if (!this.finished) {
			SoundPlayer.getInstance().playSound(R.raw.scroller_2d);
			
			Log.e("TEST", "log3");
			GameState.GALLERY_ID = itemId;
			// Every later lookup goes through MAP_ID, so it must be updated together with
			// GALLERY_ID.
			GameState.MAP_ID = ViewUtils.getMapId(GameState.GALLERY_ID);
			Log.e("TEST", "log4");
			showInfo();
		}
		Log.e("TEST", "log2");
	}

	public void startTime(){
	}
	
	public void showInfo(){
		
		// The panel is chosen by the drawable at the gallery index, not by ViewUtils.isGoldMap.
		if (MapWheelAdapter.imageId[GameState.GALLERY_ID]==R.drawable.map_gold) {
			RelativeLayout layout = findViewById(R.id.special_center);
			RelativeLayout layout2 = findViewById(R.id.normal_center);
			layout.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.INVISIBLE);
		}else {
			RelativeLayout layout = findViewById(R.id.special_center);
			RelativeLayout layout2 = findViewById(R.id.normal_center);
			layout.setVisibility(View.INVISIBLE);
			layout2.setVisibility(View.VISIBLE);
		}
	}
	
	
	public boolean isEnd() {
		return finished;
	}
	
	public void updateInfo(){
		
		if (MapWheelAdapter.imageId[GameState.GALLERY_ID]==R.drawable.map_gold) {
			createSpecial();
		}else {
			createNormal();
		}
		TextView intro = findViewById(R.id.select_map_detail);
		intro.setTextColor(Color.WHITE);
		// The intro text is indexed by the wheel's current item, while the branch above uses
		// GALLERY_ID.
		intro.setText(MapWheelAdapter.map_detail_infos[mList.getCurrentItem()]);
	}
	
	
	private void showGoldCenter() {
		View centerGoldView = findViewById(R.id.gold_center);
		ViewGroup normalCenter = findViewById(R.id.normal_center);
		// 如果不隐藏，消息会覆盖在上面
		normalCenter.setVisibility(View.GONE);

		// A gold map that is not yet unlocked shows the locked text and hides the gold count.
		if (!ViewUtils.isMapUnlocked(GameState.MAP_ID)) {
			centerGoldView
					.setBackgroundResource(R.drawable.gold_center_text_2);
			findViewById(R.id.gold_num).setVisibility(View.GONE);
		} else {
			// 显示金子数目
			showGoldNum();
			centerGoldView
					.setBackgroundResource(R.drawable.select_map_gold_center);
			findViewById(R.id.gold_num).setVisibility(View.VISIBLE);
		}
		centerGoldView.setVisibility(View.VISIBLE);

	}

	/**
	 * 一些简单的界面在这改
	 */
	protected void refreshMapView() {
		if (ViewUtils.isGoldMap(GameState.MAP_ID)) {
			updateGoldView();
		} else {
			refreshAll();
		}
	}

	/**
	 * 刷新所有，主要是隐藏掉其它控件
	 */
	private void refreshAll() {
		showTimeDigits();
		showOneMoney();
		showTwoMoney();
		showThreeMoney();

		updateLockView();
		updateRanking();
		showNormalCenter();
	}

	@SuppressLint("UseValueOf")
	private void showTimeDigits() {
		long mapTime = ViewUtils.getMapTime(GameState.MAP_ID);
		ImageView timeT1 = findViewById(R.id.select_map_map_time_1);
		ImageView timeT2 = findViewById(R.id.select_map_map_time_2);
		ImageView timeT3 = findViewById(R.id.select_map_map_time_3);
		ImageView timeT4 = findViewById(R.id.select_map_map_time_4);
		// A locked map (-1) shows a time of 0.
		if (mapTime != -1) {
			ViewUtils
					.showTime(timeT1, timeT2, timeT3, timeT4, mapTime, 2);
		} else {
			ViewUtils.showTime(timeT1, timeT2, timeT3, timeT4, 0, 2);
		}

	}

	/**
	 * 显示一星钱
	 */
	private void showOneMoney() {
		ViewGroup box = findViewById(R.id.select_map_one_money);
		int money = ViewUtils.getStarMoney(GameState.MAP_ID, 1);
		// A negative prize is treated as a bad map index and throws.
		if (money < 0) {
			throw new RuntimeException("地图索引错误！");
		}
		Log.e("TEST", "p():"+money+box.getChildCount());
		ViewUtils.showNumber(box, getApplicationContext(),
				money, 1);
		if (box.getVisibility() != View.VISIBLE) {
			/**
			 * 默认第一个是隐藏的，应该先显示，不然的话，因为层级关系，新创建的会在之前创建的下面
			 */
			box.setVisibility(View.VISIBLE);
		}
		Log.e("TEST", "p():创建成功:"+money+box.getChildCount());
	}

	@Override
	protected void onPause() {
		// back sets this flag so music keeps playing into the next screen; it is reset here, so it
		// covers only one pause.
		if (!GameDataManager.keepMusicOnSwitch) {
			AudioPlayer.getInstance().pauseMusic();
		}
		GameDataManager.keepMusicOnSwitch = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The track starts only when nothing is playing, which avoids restarting music kept alive
		// by back.
		if (!AudioPlayer.getInstance().isPlaying()) {
			AudioPlayer.getInstance().playMusic(R.raw.game_2d, true);
			AudioPlayer.getInstance().resumeMusic();
		}
		super.onResume();
		GameState.updateScene(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing isCanUpdater stops the wheel's refresh loop, and removeMessages drops any
		// refresh already queued.
		this.finished = true;
		mAdapter.isCanUpdater = false;
		mAdapter.timerUpdater.removeMessages(1);
	}

	/**
	 * 显示两星钱数
	 */
	private void showTwoMoney() {
		ViewGroup box = findViewById(R.id.select_map_two_money);
		int money = ViewUtils.getStarMoney(GameState.MAP_ID, 2);
		if (money < 0) {
			throw new RuntimeException("地图索引错误！");
		}
		ViewUtils.showNumber(box, getApplicationContext(),
				money, 1);
	}

	/**
	 * 显示三星钱数
	 */
	private void showThreeMoney() {
		ViewGroup box = findViewById(R.id.select_map_three_money);
		int money = ViewUtils.getStarMoney(GameState.MAP_ID, 3);
		if (money < 0) {
			throw new RuntimeException("地图索引错误！");
		}
		ViewUtils.showNumber(box, getApplicationContext(),
				money, 1);
	}

	/**
	 * 显示排名图片
	 */
	private void updateRanking() {
		// Locked maps keep ranking 0 and so fall to the hidden default.
		int ranking = 0;
		if (ViewUtils.getMapTime(GameState.MAP_ID) != -1) {
			ranking = ViewUtils.getRanking(GameState.MAP_ID);
		}

		View view = findViewById(R.id.select_map_ranking);
		// Assigned first and cleared in the default case, so statusView is null when no ranking is
		// shown.
		statusView = view;
		switch (ranking) {
		case 1:
			view.setBackgroundResource(R.drawable.select_map_ranking_first);
			view.setVisibility(View.VISIBLE);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.select_map_ranking_second);
			view.setVisibility(View.VISIBLE);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.select_map_ranking_third);
			view.setVisibility(View.VISIBLE);
			break;
		default:
			view.setVisibility(View.GONE);
			statusView = null;
			break;
		}
	}

	/**
	 * 刷新锁显示界面
	 */
	private void updateLockView() {
		View view = findViewById(R.id.select_map_map_lock);
		// On a locked map the lock icon becomes the view hidden during drags.
		if (ViewUtils.getMapTime(GameState.MAP_ID) == -1) {
			view.setVisibility(View.VISIBLE);
			statusView = view;
		} else {
			view.setVisibility(View.GONE);
			statusView = null;
		}
	}

	@Override
	public void onTouchStateChanged(int status) {
		// 滑动时隐藏当前状态控件，松开后再显示
		if (statusView == null){
			return;
		}
		
		// Any status other than 1 or 2 leaves the view unchanged.
		if (status == 2) {
			statusView.setVisibility(View.GONE);
		}
		if (status == 1) {
			statusView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 进入游戏
	 */
	final void enterGame() {
		// Set before the activity starts so late selection events are ignored; CLEAR_TOP drops
		// activities above RaceActivity.
		finished = true;
		Intent next = new Intent(this.getApplicationContext(),
				RaceActivity.class);
		next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(next);
		finish();
	}

	/**
	 * 返回按钮
	 * 
	 * @param v
	 */
	public void back(View v) {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * 返回上一个界面，将会结束当前活动
	 */
	private void back() {
		finished = true;
		Intent next = new Intent(this.getApplicationContext(),
				CarSelectActivity.class);
		startActivity(next);
		// Set after startActivity so the onPause that follows keeps the music running.
		GameDataManager.keepMusicOnSwitch = true;
		finish();
	}

	public void next(View v) {
		// Example: an unlocked gold map with time 0 enters at once; with time above 0 it offers
		// the ticket; a gold map not yet unlocked offers unlocking; a locked map (-1) starts a
		// purchase.
		if (ViewUtils.getMapTime(GameState.MAP_ID) != -1) {// 已经解锁

			if (ViewUtils.isGoldMap(GameState.MAP_ID)) {// 黄金
				if (ViewUtils.isMapUnlocked(GameState.MAP_ID)) {// 黄金时间，
					if (ViewUtils.getMapTime(GameState.MAP_ID) == 0) {// 可以使用黄金时间
						// mGoldGuide makes the race start with the big gold bonus; otherwise it
						// starts without it.
						boolean isFree = GameState.mGoldGuide;
						if (isFree) {
							GoldRaceState.bigGoldAtStart = true;
						} else {
							// 使用门票
							GoldRaceState.bigGoldAtStart = false;
						}
						enterGame();
					} else {// 黄金时间未到
						showGoldTicketPrompt();
					}
				} else { // 黄金锁定时间
					showUnlockConfirm();
				}
			} else {
				enterGame();
			}
		} else {// 地图系统上锁状态，需要先进行购买
			tryBuyMap(GameState.MAP_ID);
		}
	}

	/**
	 * 购买地图
	 * @param index
	 */
	private void tryBuyMap(int index) {
		if (purchaseDialog == null || !purchaseDialog.isShowing()) {
			showBuyDialog(index);
		}
	}
	
	/**
	 * 显示黄金时间确认对话框
	 */
	private void showGoldTicketPrompt() {
		if (confirmDialog == null || !confirmDialog.isShowing()) {
			showGoldTicketDialog();
		}
	}

	/**
	 * 显示花钱解锁对话框
	 */
	private void showUnlockConfirm() {
		if (confirmDialog == null || !confirmDialog.isShowing()) {
			// 花钱对话框
			MapGoldDialogBuilder mapDialogBuilder = new MapGoldDialogBuilder(
					SelectMapActivity.this);
			mapDialogBuilder
					.setNegativeListener(new DismissDialogListener(this));

			// Kept so showGoldTicketPrompt and showUnlockConfirm can avoid opening a second copy
			// while one is showing.
			confirmDialog = mapDialogBuilder.create();
			confirmDialog.show();
		}
	}

	/**
	 * 刷新黄金地图的显示
	 */
	@SuppressLint("UseValueOf")
	private void updateGoldView() {
		View goldWenHao = findViewById(R.id.select_map_gold_wenhao);
		// The question mark, or the countdown when unlocked, becomes the view hidden during drags.
		if (!ViewUtils.isMapUnlocked(GameState.MAP_ID)) {// 未到时间
			goldWenHao.setVisibility(View.VISIBLE);
			statusView = goldWenHao;
		} else {
			goldWenHao.setVisibility(View.GONE);
			View goldText = findViewById(R.id.select_map_gold_text);
			if (ViewUtils.getMapTime(GameState.MAP_ID) == 0) {// 已到
				goldText
						.setBackgroundResource(R.drawable.select_map_can_gold_text);
			} else {
				goldText
						.setBackgroundResource(R.drawable.select_map_gold_counddown_text);
			}
			View showGoldTime = findViewById(R.id.show_gold_time);
			showGoldTime.setVisibility(View.VISIBLE);
			statusView = showGoldTime;
		}
		showGoldCenter();
	}

	/**
	 * 显示地图中需要用的金币
	 */
	private void showGoldNum() {
		ViewGroup box = findViewById(R.id.gold_num);
		long gold = 0;
		// Only maps 50, 51 and 52 have a stored gold amount; any other id shows 0.
		switch (GameState.MAP_ID) {
		case 50:
			gold = GameState.mLastGetGoldNumRack50;
			break;
		case 51:
			gold = GameState.mLastGetGoldNumRack51;
			break;
		case 52:
			gold = GameState.mLastGetGoldNumRack52;
			break;
		}
		ViewUtils.showNumber(box, getApplicationContext(), gold, 1);
	}

	/**
	 * 获取当前地图状态，进入后，除非有错误，处理方式都一样
	 */
	final void onEnterClick() {
		// A non-gold map only starts a purchase when locked. An unlocked one does nothing here,
		// because entering goes through next.
		if (!ViewUtils.isGoldMap(GameState.MAP_ID)) {
			// 锁定状态，显示花钱对话框
			handleLockedMap();
		} else {
			handleMapEnter();
		}
	}

	/**
	 * 解锁，同时可玩
	 * 
	 * @param index
	 */
	final void unlockMap(int index) {
		// Runs only when unlockAllMaps returns true; then it adds the 1,500,000 coin bonus, saves,
		// and refreshes the lock, money and wheel.
		if (ViewUtils.unlockAllMaps()) {
			GameState.money += 1500000;
			GameDataManager.savePlayerData(getApplicationContext());
			updateLockView();
			showMoneyInfo();
			mAdapter.notifyDataInvalidatedEvent();
		}
	}

	/**
	 * 选择的是一个已经锁定的地图
	 */
	private void handleLockedMap() {
		if (ViewUtils.getMapTime(GameState.MAP_ID) == -1) {// 锁定,购买界面
			tryBuyMap(GameState.MAP_ID);
		}
	}

	/**
	 * 尝试进入黄金地图，这里包含了不可进入情况
	 */
	private void handleMapEnter() {
		if (ViewUtils.isMapUnlocked(GameState.MAP_ID)) {
			// A positive time offers the ticket; at 0 nothing happens here.
			if (ViewUtils.getMapTime(GameState.MAP_ID) > 0) {// 未到黄金时间
				showGoldTicketPrompt();
			}
		} else {
			showUnlockConfirm();
		}
	}

	/**
	 * 购买地图
	 * @param mapIndex 地图索引
	 */
	private void showBuyDialog(final int mapIndex) {
		ReporterRegistry.taskReporter.onTaskStart("购买地图");
		
		// The task report starts here; BuyMapCallback later reports success or failure under the
		// same task name.
		PaySdk.getInstance().requestPay("解锁地图", 5001, 500, "U74","开启全部赛道，体验华丽飙车乐趣！同时赠送150万金币大礼包，仅需5元！",
				new BuyMapCallback(this,mapIndex));
	}
     
	private void showGoldTicketDialog() {
		// On success UnlockEnterCallback enters the game with the big gold bonus on.
		PaySdk.getInstance().requestPay("黄金赛具：门票", 5001, 200, "U79","时间未到，花费2元即可直接进入！",
				new UnlockEnterCallback(this));
	}
	
	private void setCoverflowSpacing() {
		// Resets the content view and sets spacing per screen type; any other type throws.
		int screenType = ViewUtils.getScreenType();
		switch (screenType) {
			case 480 :
				setContentView(R.layout.select_map_middle);
					coverflow = findViewById(R.id.coverflow);
					coverflow.setSpacing(40);
					break;
			case 640 :
				setContentView(R.layout.select_map_middle);
					coverflow = findViewById(R.id.coverflow);
					coverflow.setSpacing(150);
					break;
			case 1040 :
				setContentView(R.layout.select_map_middle);
					coverflow = findViewById(R.id.coverflow);
					coverflow.setSpacing(280);
					break;
			default :
				throw new RuntimeException("screenType is error" + screenType);
		}
	}
	
	/**
	 * 处理intent请求
	 */
	private void handleIntentState() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// -2 offers the gold ticket, -1 the gold unlock and 1 a map purchase; any other value
			// throws.
			int state = bundle.getInt("state");
			switch (state) {
				//黄金时间倒计时
			case -2:
				showGoldTicketPrompt();
				break;
				//黄金锁定，花钱解锁
			case -1:
				showUnlockConfirm();
				break;
				//购买地图
			case 1:
				tryBuyMap(GameState.MAP_ID);
				break;
			default:
				throw new RuntimeException("编号错误====" + state);
			}
		}
	}
}
