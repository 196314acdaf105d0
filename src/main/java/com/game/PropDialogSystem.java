/*
 * Drives the paid prompts at the end of a gold race. When the timer reaches zero, onTick pauses
 * the sync monitor and queues a request for the time-up dialog. Its buttons lead either to the
 * extra-time payment or to the double-gold dialog, and that dialog's buttons lead to the
 * double-gold payment or straight to finishing. Dialogs are built here and shown through the main
 * handler, while follow-up work goes back to the game view's event queue. endRace reports the task
 * names and sets the race to FINISH.
 */
package com.game;

import android.app.AlertDialog;

public class PropDialogSystem extends ContextModule {

	private Race scene;
	private GameBonus propSystem;
	private RaceTimer raceTimer;
	private String title = null;
    private String rewardText;

    public PropDialogSystem(Race r, RaceTimer timer, GameBonus p) {
		super(r.getGameContext());
		propSystem = p;
		raceTimer = timer;
		scene = r;
        rewardText = Race.getCurrentRaceName();

		if (scene.isFirstRace()) {
			// Only the first race reports this extra task name when it finishes.
			title = "第一次" + rewardText;
		}
	}

    final void offerExtraTime() {
        PaySdk.getInstance().requestPay("黄金赛道具：加时",
                5001, 200, "U76",
                "续光阴！让你拥有两倍的比赛时间！仅需2元！",
                new ExtraTimeCallback(this));
    }

    final void offerDoubleGold() {
        PaySdk.getInstance().requestPay("黄金赛道具：双倍",
                5001, 200, "U77",
                "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！",
                new DoubleGoldCallback(this));
    }

    final void buyExtraTime() {
        propSystem.onMessage(3700, null);
        Analytics.report();
    }

	final void endRace() {
		if (title != null) {
			ReporterRegistry.taskReporter.onTaskSuccess(title);
		}
		ReporterRegistry.taskReporter.onTaskSuccess(rewardText);

		// Cleared so that the first-race task is reported at most once.
		title = null;
		scene.setState(RaceState.FINISH);
		Notifier.dismissAll();
	}

    /**
     * The paid offer at time-up, on the main thread while the race is paused: the gold won becomes
     * the value the offer promised, prizeValue times the raised multiplier.
     */
    final void doubleGold() {
        PrizeComponent prize = (PrizeComponent) scene.getPlayer().getComponent(ComponentType.PRIZE);
        prize.prizeValue *= GoldRaceState.multiplier;
        GameViewManager.getInstance().setGoldCollected(prize.prizeValue);
    }

    final void scheduleFinish() {
		getGameContext().getView().queueEvent(new FinishRaceTask(this));
	}

	final void showDoubleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				RaceActivity.instance);
		PrizeComponent prize = (PrizeComponent) scene.getPlayer().getComponent(
				ComponentType.PRIZE);
		builder.setMessage("当前所得金币" + prize.prizeValue
				+ "，购买翻倍道具，即可翻倍，价值"
				+ (prize.prizeValue * (GoldRaceState.multiplier + 1))
				+ "，机不可失，是否立刻翻倍?");
		builder.setPositiveButton("确认", new ConfirmDoubleListener(this));
		builder.setNegativeButton("取消", new CancelDoubleListener(this));
		SharedState.handler.post(new ShowDoubleDialogTask(this, builder));
	}

	final void showTimeUpDialog() {
		DebugUtil.assertNotNull(RaceActivity.instance);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				RaceActivity.instance);
		builder.setMessage("比赛时间到，购买加时道具便可继续比赛，更可获得价值数百万的巨额金币！是否继续？");
		builder.setPositiveButton("确认", new ConfirmTimeListener(this));
		builder.setNegativeButton("取消", new CancelTimeListener(this));
		SharedState.handler.post(new ShowTimeUpDialogTask(this, builder));
	}

	public void onTick(long delta) {
		if (isEnabled()) {
			long left = raceTimer.getRemainingTime();
			// Fires on each enabled tick once the remaining time has reached 0.
			if (left <= 0) {
                getGameContext().getSyncMonitor().onPause();
                getGameContext().getView().queueEvent(new RequestTimeUpDialogTask(this));
			}
		}
	}

	@Override
	public void onRaceDestroyed() {
		super.onRaceDestroyed();

		scene = null;
		raceTimer = null;
		propSystem = null;
	}

	@Override
	public void onRaceReset() {
		super.onRaceReset();
		// Re-enables the module, so the time-up check works again in the next race.
		enable();
	}
}
