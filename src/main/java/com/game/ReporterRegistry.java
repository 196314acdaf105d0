/*
 * Holds one shared reporter of each kind in static fields that other code calls through, as
 * CrashReporter does with eventReporter. init fills them once: the first call switches on
 * GameConfig.gameMode, and only TALKING_GAME is accepted, which installs the log-only
 * implementations. Any other mode throws before initialized is set, so a later call tries again,
 * and every field stays null until setup succeeds.
 */
package com.game;

/*
 * 数据统计注册表
 *
 * 注册程序所有的数据统计SDK代码，这样能轻松的注册或撤销所有的统计功能
 */
public final class ReporterRegistry {

    /**
     * 配置游戏数据统计SDK
     */
    public static EventReporter eventReporter;
    public static LevelReporter levelReporter;
    public static PaymentReporter paymentReporter;
    public static ItemReporter itemReporter;
    public static LifecycleListener lifecycleReporter;
    public static TaskReporter taskReporter;

    /**
     * 是否已经初始化
     */
    private static boolean initialized = false;

    public static void init() {
        if (initialized) {
            return;
        }

        initForSdk();
        initialized = true;
    }

    /*
     * 根据不同SDK，初始化统计数据平台
     */
    private static void initForSdk() {

        switch (GameConfig.gameMode) {
        case TALKING_GAME:
            createReporters();
            break;
        default:
            throw new RuntimeException("错误的数据分析SDK类型: " + GameConfig.gameMode);
        }
    }


    /**
     * Each field gets a new log-only reporter; init's flag keeps a second call from replacing
     * them.
     */
    private static void createReporters() {
        lifecycleReporter = new LifecycleLogger();

        levelReporter = new DefaultLevelReporter();

        paymentReporter = new LogPaymentReporter();

        itemReporter = new LogItemReporter();

        taskReporter = new LogTaskReporter();

        eventReporter = new LogEventReporter();
    }
}
