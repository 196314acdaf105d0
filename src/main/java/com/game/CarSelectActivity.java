/*
 * Drives the car selection screen: onCreate may switch GameState.CAR_ID to an offered car, builds
 * one pager page per entry in GameDataManager.carList, then calls onPageSelected to bring price,
 * stat bars, arrows, buttons and badges in line with the selection. Every page change goes through
 * onPageSelected, which first writes the page into selectedIndex and GameState.CAR_ID. Buying
 * starts at showCarDialog, whose positive button leads to buyCar (gold) or showPurchaseDialog
 * (paid); PurchaseFinishCallback then calls back into deductCarPrice, unlockCar and
 * updateMoneyView. Navigation methods set GameDataManager.keepMusicOnSwitch before finishing so
 * that onPause leaves the music running.
 */
package com.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * Car selection screen. GameState.CAR_ID is the shared selection, and each pager page
 * position is treated as a car index.
 */
public class CarSelectActivity extends BaseActivity implements View.OnClickListener, PageSelectListener {

    /**
     * 标准价格
     */
    private static final int STANDARD_PRICE = 3000;

    /**
     * Pager whose child at position i is the page for car i; created in initCarPager and cleared
     * in onDestroy.
     */
    private HorizontalPager carPager;

    private LayoutInflater inflater;

    /**
     * One indicator per page; the single disabled one marks the current page.
     */
    private ImageView indicators[];

    /**
     * Page whose indicator is currently disabled, kept in step by selectPage.
     */
    private int currentPage;

    private int pageCount;

    /**
     * Mirror of GameState.CAR_ID written by setSelectedCar; several updates read this field
     * instead of the shared one.
     */
    private int selectedIndex;

    /**
     * Last dialog built by showCarDialog; checked there so only one shows at a time, and dismissed
     * in onDestroy.
     */
    private Dialog purchaseDialog;

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        // The tag is the page position stored in initIndicators.
        int position = (Integer) v.getTag();
        selectPage(position);
        carPager.scrollToPage(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.updateScene(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before initCarPager, which opens the pager on GameState.CAR_ID, so an offered
        // car is the first page shown.
        offerNextCar();
        initCarPager();
        // Runs before initCarViews, which builds pages and bars from GameDataManager.carList.
        GameDataManager.loadCarRecords(getApplicationContext());
        initCarViews();
        startGoLightBlink();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (carPager != null) {
            carPager.removeAllViews();
            carPager = null;
        }
        indicators = null;
        if (purchaseDialog != null) {
            // Dismissing here keeps the dialog from outliving the activity's window.
            purchaseDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // back, goShop and next set the flag just before finishing, so music carries into the next
        // screen; clearing it on every pause makes an ordinary pause stop the music.
        if (!GameDataManager.keepMusicOnSwitch)
            AudioPlayer.getInstance().pauseMusic();
        GameDataManager.keepMusicOnSwitch = false;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Restarts music paused in onPause when the screen regains focus.
            if (!AudioPlayer.getInstance().isPlaying())
                AudioPlayer.getInstance().resumeMusic();
            GameDataManager.keepMusicOnSwitch = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onPageSelected(int page) {
        SoundPlayer.getInstance().playSound(R.raw.scroller_2d);

        // Must come first, because every update below reads selectedIndex or
        // GameState.CAR_ID.
        setSelectedCar(page);
        updateStrengButton();
        updatePriceView(GameState.CAR_ID);
        updateArrows();
        updateDiscount();
        updateTipVisibility();
        // selectPage does nothing when the page is already current, as on the first call from
        // initCarViews.
        selectPage(page);
        updateCarBars();
        updateCarNameImage();
        updateGoButton();
    }

    private void updateGoButton() {
        View goBtn = findViewById(R.id.select_car_gogogo);
        // Owned cars offer "go" to continue; others show "buy", and next then opens the purchase
        // dialog instead.
        if (ViewUtils.isCarOwned(GameState.CAR_ID)) {
            goBtn.setBackgroundResource(R.drawable.selecter_car_gogogo);
            ((TextView) goBtn).setText("go");
        } else {
            goBtn.setBackgroundResource(R.drawable.selecter_car_buy);
            ((TextView) goBtn).setText("buy");
        }
    }

    private void startGoLightBlink() {
        ImageView light = findViewById(R.id.select_gogogo_light);
        // Fades the light from transparent to opaque over one second, restarting forever.
        Animation ani = new AlphaAnimation(0, 1);
        ani.setDuration(1000);
        ani.setRepeatCount(Animation.INFINITE);
        ani.setRepeatMode(Animation.RESTART);
        light.startAnimation(ani);
    }

    private void updateStrengButton() {
        ImageView streng = findViewById(R.id.select_car_streng);
        ImageView light = findViewById(R.id.select_streng_light);
        // Three states: not owned hides button and light; strengthened shows a disabled finished
        // badge with the light stopped; otherwise the button is enabled and its light blinks.
        if (!ViewUtils.isCarOwned(GameState.CAR_ID)) {
            streng.setVisibility(View.GONE);
            light.setVisibility(View.GONE);
        } else {
            if (ViewUtils.isCarStrengthened(GameState.CAR_ID)) {
                streng.setBackgroundResource(R.drawable.select_car_strenged);
                streng.setEnabled(false);
                streng.setVisibility(View.VISIBLE);
                light.clearAnimation();
                light.setVisibility(View.GONE);
            } else {
                Animation ani = new AlphaAnimation(0, 1f);
                ani.setDuration(1000);
                ani.setRepeatCount(Animation.INFINITE);
                ani.setRepeatMode(Animation.RESTART);
                streng.setBackgroundResource(R.drawable.selecter_car_streng);
                streng.setEnabled(true);
                streng.setVisibility(View.VISIBLE);
                light.setVisibility(View.VISIBLE);
                light.startAnimation(ani);
            }
        }
    }

    public void back(View v) {
        back();
    }

    public void goShop(View v) {
        GameDataManager.keepMusicOnSwitch = true;
        finish();
        startActivity(new Intent(getApplicationContext(), StoreActivity.class));
    }

    public static int dpToPx(Context c, int dp) {
        float d = c.getResources().getDisplayMetrics().density;
        // Adding ±0.5 before the cast, which truncates toward zero, rounds half away from zero;
        // e.g. dp -8 at density 1.33 gives -10.64 - 0.5 = -11.14, cast to -11.
        return (int) ((dp >= 0 ? 0.5f : -0.5f) + dp * d);
    }

    /**
     * Rebuilds one stat bar as filled cells over ten empty cells; it also clears and refills all
     * three background rows on each call, so each updateCarBars call redraws them.
     */
    private void buildProgressBar(ViewGroup group, int level) {
        group.removeAllViews();
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative right margin makes neighbouring cells overlap; the last cell of each row is
        // added without it.
        param.rightMargin = dpToPx(getApplicationContext(), -8);
        LinearLayout bg1_group = findViewById(R.id.select_car_bar_bg1);
        LinearLayout bg2_group = findViewById(R.id.select_car_bar_bg2);
        LinearLayout bg3_group = findViewById(R.id.select_car_bar_bg3);
        bg1_group.removeAllViews();
        bg2_group.removeAllViews();
        bg3_group.removeAllViews();
        int offs = 0;
        int maxV = 0;
        // A strengthened car gets two extra cells drawn with the second top image; selectedIndex
        // equals GameState.CAR_ID here because onPageSelected sets both first.
        if (ViewUtils.isCarStrengthened(selectedIndex)) {
            offs = 2;
            maxV = 1;
        }
        for (int i = 0; i < 10; i++) {
            ImageView iv = new ImageView(getApplicationContext());
            ImageView iv2 = new ImageView(getApplicationContext());
            ImageView iv3 = new ImageView(getApplicationContext());
            iv.setBackgroundResource(R.drawable.custom_progress_bottom);
            iv2.setBackgroundResource(R.drawable.custom_progress_bottom);
            iv3.setBackgroundResource(R.drawable.custom_progress_bottom);
            if (i == 9) {
                bg1_group.addView(iv);
                bg2_group.addView(iv2);
                bg3_group.addView(iv3);
            } else {
                bg1_group.addView(iv, param);
                bg2_group.addView(iv2, param);
                bg3_group.addView(iv3, param);
            }
        }
        for (int i = 0; i < level + offs; i++) {
            ImageView iv = new ImageView(getApplicationContext());
            iv.setBackgroundResource(R.drawable.custom_progress_top1);
            // Example, level 5 strengthened: i runs 0 to 6, cells 0 to 4 use top1, cell 5 uses
            // top2 with margin, cell 6 top2 without. Unstrengthened level 5 stops at i = 4, added
            // without margin.
            if (maxV == 1) {
                if (i == level + 1) {
                    ImageView iv2 = new ImageView(getApplicationContext());
                    iv2.setBackgroundResource(R.drawable.custom_progress_top2);
                    group.addView(iv2);
                } else if (i == level) {
                    ImageView iv2 = new ImageView(getApplicationContext());
                    iv2.setBackgroundResource(R.drawable.custom_progress_top2);
                    group.addView(iv2, param);
                } else {
                    group.addView(iv, param);
                }
            } else {
                if (i == level + offs - 1) {
                    group.addView(iv);
                } else {
                    group.addView(iv, param);
                }
            }
        }
    }

    /**
     * Index 3 also unlocks the map and reports the task.
     */
    final void unlockCar(int index) {

        if (index == 3) {
            ViewUtils.unlockAllMaps();
            ViewUtils.pendingUnlockAll = true;
            ReporterRegistry.taskReporter.onTaskStart("买车解锁地图");
            ReporterRegistry.taskReporter.onTaskSuccess("买车解锁地图");
        }
        // Relies on page position equalling car index, as fillCarList adds pages in carList order.
        View view = carPager.getChildAt(index);
        view.findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
        // Ownership is added before saving so the saved data includes the new car.
        GameState.car.add(index);
        GameDataManager.savePlayerData(this);
        updateLocks();
        // Re-runs every view update so the go button, strengthen button and discount badge reflect
        // the new ownership.
        onPageSelected(GameState.CAR_ID);
        // Reported after the car is added, so the count includes this purchase.
        ReporterRegistry.levelReporter.setLevel(GameState.getUnlockedCount());
    }

    /**
     * Returns true only when car index 1 is among the owned indices; owning any other car leaves
     * it false. getPurchasePrice depends on this.
     */
    public static boolean hasBoughtCar() {

        boolean hasBought = false;
        for (int i = 0; i < GameState.car.size(); i++) {
            int carIndex = GameState.car.get(i);
            if (carIndex == 1) {
                hasBought = true;
                break;
            }
        }
        return hasBought;
    }

    private void back() {
        Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
        startActivity(intent);
        // Lets onPause keep the music playing into the main menu.
        GameDataManager.keepMusicOnSwitch = true;
        finish();
    }

    // When started with extras, switch to the car offered for the current one and show its dialog
    private void offerNextCar() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Offer mapping: 0 → 2, 2 → 1, 1 → 3; car 3 or any other id keeps the selection and
            // shows no dialog.
            switch (GameState.CAR_ID) {
                case 1:
                    GameState.CAR_ID = 3;
                    showCarDialog(GameState.CAR_ID);
                    break;
                case 2:
                    GameState.CAR_ID = 1;
                    showCarDialog(GameState.CAR_ID);
                    break;
                case 0:
                    GameState.CAR_ID = 2;
                    showCarDialog(GameState.CAR_ID);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paid path used when gold is short. Cars 1 and 2 use fixed amounts and codes; car 3 takes
     * amount, code, message and title from getPurchasePrice. Any other index, 0 included, throws.
     */
    final void showPurchaseDialog(int index) {

        CarBillingSuccessCallback cb = new CarBillingSuccessCallback(this, index);
        switch (index) {
            case 1:
                PaySdk.getInstance().requestPay("车：兰博基尼", 5001, 1000, "U66", "购买兰博基尼需1008万金币，当前金币不足，支付10元即可直接购买，是否购买？", cb);
                break;
            case 2:
                PaySdk.getInstance().requestPay("车：宝马", 5001, 600, "U67", "购买宝马z4需608万金币，当前金币不足，支付6元即可直接购买，是否购买？", cb);
                break;
            case 3:
                // price is 3000, or 2300 when car 1 is owned; the three helpers below branch on
                // 2300 alone.
                int price = getPurchasePrice();
                String msg = getPurchaseMessage(price);
                String paycode = getPurchaseCode(price);
                String name = getCarTitle(price);
                PaySdk.getInstance().requestPay(name, 5001, price, paycode, msg, cb);
                break;
            default:
                throw new RuntimeException("购买车的索引错误!");
        }
    }

    private String getPurchaseCode(int price) {
        // Only 2300 and 3000 arrive here from getPurchasePrice, so 3000 gets the other code.
        return price == 2300 ? "U69" : "U68";
    }

    private void initCarPager() {
        int resolution = ViewUtils.getScreenType();
        // Each supported screen type gets the same layout and a pager starting on
        // GameState.CAR_ID; an unknown type throws, stopping onCreate.
        switch (resolution) {
            case 480:
                setContentView(R.layout.select_car_middle);
                carPager = new HorizontalPager(getApplicationContext(), null, 250, GameState.CAR_ID);
                break;
            case 640:
                setContentView(R.layout.select_car_middle);
                carPager = new HorizontalPager(getApplicationContext(), null, 250, GameState.CAR_ID);
                break;
            case 1040:
                setContentView(R.layout.select_car_middle);
                carPager = new HorizontalPager(getApplicationContext(), null, 250, GameState.CAR_ID);
                break;
            default:
                throw new RuntimeException("屏幕类型错误===" + resolution);
        }
        LinearLayout vg = findViewById(R.id.select_car_viewGroup);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vg.addView(carPager, param);
    }

    private String getPurchaseMessage(int price) {

        return price == 2300 ?
                "购买布加迪威龙需3088万金币，当前金币不足，原价30元，您拥有9折购车卡和4元抵用券，只需支付23元即可购买，是否购买？" :
                "购买布加迪威龙需3088万金币，当前金币不足，支付30元即可直接购买，是否购买？";
    }

    private void initCarViews() {
        // fillCarList must come before initIndicators, which sizes the indicators from the pager's
        // child count; the closing onPageSelected syncs every view with the starting car.
        updateMoneyView();
        fillCarList();
        initIndicators();
        onPageSelected(GameState.CAR_ID);
    }

    private String getCarTitle(int price) {
        return price == 2300 ? "打折车：布加迪威龙" : "车：布加迪威龙";
    }

    public void next(View v) {
        // Disabled during the check so a double tap can't start the next screen twice; re-enabled
        // at the end on both paths.
        v.setEnabled(false);
        // Runs before the ownership check, so a strengthened car gets applyStrength even when the
        // dialog opens instead.
        if (ViewUtils.isCarStrengthened(selectedIndex))
            CarCatalog.applyStrength(selectedIndex);
        boolean start = false;
        // Linear search of owned indices; an owned car goes to map selection with music kept.
        for (int i = 0; i < GameState.car.size(); i++) {
            if (GameState.car.get(i) == selectedIndex) {
                Intent intent = new Intent(getApplicationContext(), SelectMapActivity.class);
                startActivity(intent);
                GameDataManager.keepMusicOnSwitch = true;
                finish();
                start = true;
            }

        }
        // Not owned: offers the purchase dialog for the current car.
        if (!start) {
            showCarDialog(GameState.CAR_ID);
            v.setEnabled(true);
        }
        v.setEnabled(true);
    }

    private void initIndicators() {
        LinearLayout indicator = findViewById(R.id.llayout);
        pageCount = carPager.getChildCount();
        indicators = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // Indicators are every other child of the row; e.g. four pages read children 0, 2, 4,
            // 6, so the row needs at least 2·pageCount − 1 children.
            indicators[i] = (ImageView) indicator.getChildAt(i * 2);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        // GameState.CAR_ID must be a valid page, or the array access below throws.
        currentPage = GameState.CAR_ID;
        indicators[currentPage].setEnabled(false);
        // Attached last, after the indicators exist, since onPageSelected calls selectPage on
        // them.
        carPager.setPageListener(this);
    }

    private void updateCarBars() {
        ViewGroup progressBars = findViewById(R.id.select_car_bar1);
        ViewGroup progressBars2 = findViewById(R.id.select_car_bar2);
        ViewGroup progressBars3 = findViewById(R.id.select_car_bar3);
        // Top speed, acceleration and control bars, each looked up by the current car index in
        // carList.
        buildProgressBar(progressBars, GameDataManager.carList.get(GameState.CAR_ID).getMaxSpeed());
        buildProgressBar(progressBars2, GameDataManager.carList.get(GameState.CAR_ID).getAcceleration());
        buildProgressBar(progressBars3, GameDataManager.carList.get(GameState.CAR_ID).getControl());
    }

    private void selectPage(int page) {
        // Out-of-range or already-current pages are ignored, so exactly one indicator stays
        // disabled.
        if (page >= 0 && page <= pageCount - 1 && currentPage != page) {
            indicators[currentPage].setEnabled(true);
            indicators[page].setEnabled(false);
            currentPage = page;
        }
    }

    private void fillCarList() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Page i shows carList entry i; its lock overlay follows ownership of that entry's id.
        for (int i = 0; i < GameDataManager.carList.size(); i++) {
            View view = inflater.inflate(R.layout.select_car_item, null);
            view.findViewById(R.id.select_car_car_img).setBackgroundResource(GameDataManager.carList.get(i).getImg());
            int carIndex = GameDataManager.carList.get(i).getId();
            if (ViewUtils.isCarOwned(carIndex))
                view.findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
            else
                view.findViewById(R.id.select_car_car_lock).setVisibility(View.VISIBLE);
            // The click listener gets both the car id and the page position.
            view.findViewById(R.id.select_car_car_img).setOnClickListener(new ItemClickListener(this, carIndex, i));
            carPager.addView(view);
        }
    }

    private void setSelectedCar(int carIndex) {
        // Keeps the field and GameState.CAR_ID equal, since the view updates read either one.
        selectedIndex = carIndex;
        GameState.CAR_ID = selectedIndex;
    }

    /**
     * Hides the lock of each carList entry whose id is among the owned indices, checking cars ×
     * owned pairs; locks are never shown again here.
     */
    private void updateLocks() {
        for (int i = 0; i < GameDataManager.carList.size(); i++) {
            for (int j = 0; j < GameState.car.size(); j++) {
                int boughtCarIndex = GameState.car.get(j);
                int curCarIndex = GameDataManager.carList.get(i).getId();
                if (curCarIndex == boughtCarIndex) {
                    View view = carPager.getChildAt(i);
                    view.findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
                }
            }
        }
    }

    private void updatePriceView(int index) {
        LinearLayout priceView = findViewById(R.id.select_car_price);
        // index is a carList position, the same as the page position.
        int price = GameDataManager.carList.get(index).getPrice();
        ViewUtils.showNumber(priceView, getApplicationContext(), price, 2);
    }

    /**
     * Used by buyCar; indices other than 1 to 3 throw.
     */
    private String getCarName(int index) {
        switch (index) {
            case 1:
                return "车：兰博基尼";
            case 2:
                return "车：宝马";
            case 3:
                return "车：布加迪威龙";
            default:
                throw new RuntimeException("错误的车辆索引：" + index);
        }
    }

    final void updateMoneyView() {
        LinearLayout moneyView = findViewById(R.id.select_car_money);
        ViewUtils.showNumber(moneyView, getApplicationContext(), GameState.money, 1);
    }

    private int getPurchasePrice() {
        boolean hasBoughtCar = CarSelectActivity.hasBoughtCar();
        // Example: with car 1 owned, 3000 − 700 = 2300.
        return hasBoughtCar ? (STANDARD_PRICE - 700) : STANDARD_PRICE;
    }

    /**
     * Gold path: the carList price is scaled by 10000, e.g. price 300 costs 3,000,000 gold; the
     * int product overflows for prices above 214748. On success PurchaseFinishCallback deducts,
     * unlocks and refreshes money.
     */
    final void buyCar(final int index) {

        int price = GameDataManager.carList.get(index).getPrice();
        int gold = price * 10000;
        CheckablePayCallback payCallback = new PurchaseFinishCallback(this, index);
        PaySdk.getInstance().payInterstitial(getCarName(index), 1, gold, payCallback);
    }

    private void updateTipVisibility() {
        View tips = findViewById(R.id.select_car_ts);
        // Only car 1 shows the tip view.
        if (GameState.CAR_ID == 1) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the selected index to the strengthen screen; keepMusicOnSwitch isn't set, so onPause
     * pauses the music.
     */
    public void streng(View v) {
        Intent intent = new Intent(getApplicationContext(), CarStrengthActivity.class);
        intent.putExtra("index", selectedIndex);
        startActivity(intent);
        finish();
    }

    public void zheKou(View v) {
        // A tap on the discount badge opens the same dialog as the buy button.
        showCarDialog(GameState.CAR_ID);
    }

    final void showCarDialog(int carIndex) {

        // A dialog already showing blocks a second one; a dismissed one is replaced by a fresh
        // build.
        if (purchaseDialog == null || !purchaseDialog.isShowing()) {

            CarDialogBuilder carDialogBuilder = new CarDialogBuilder(this);
            // The positive button buys with gold or falls back to paid purchase; the negative one
            // only dismisses.
            carDialogBuilder.setPositiveListener(new CarBuyDialogClickListener(this, carIndex));
            carDialogBuilder.setNegativeListener(new DialogCancelListener(this));
            purchaseDialog = carDialogBuilder.create(carIndex);
            purchaseDialog.show();
        }
    }

    private void updateCarNameImage() {
        // Only car ids 0 to 3 have name images; any other id throws on every onPageSelected call.
        switch (GameState.CAR_ID) {
            case 0:
                findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car1_name);
                break;
            case 1:
                findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car2_name);
                break;
            case 2:
                findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car3_name);
                break;
            case 3:
                findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car4_name);
                break;
            default:
                throw new RuntimeException("车的索引错误！");
        }
    }

    private void updateDiscount() {
        View discount = findViewById(R.id.select_car_zhekou);
        // Owned cars hide the badge; unowned cars 1 to 3 each get their own discount image, and
        // any other id hides it again.
        if (ViewUtils.isCarOwned(GameState.CAR_ID)) {
            discount.setVisibility(View.GONE);
        } else {
            discount.setVisibility(View.VISIBLE);
            switch (selectedIndex) {
                case 1:
                    findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou1);
                    break;
                case 2:
                    findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou2);
                    break;
                case 3:
                    findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou3);
                    break;
                default:
                    discount.setVisibility(View.GONE);
                    break;
            }
            startDiscountBlink();
        }
    }

    private void startDiscountBlink() {
        View discountLight = findViewById(R.id.select_car_zhekou_light);
        // Starts at 0.3 alpha, so the light dims but never vanishes.
        Animation ani = new AlphaAnimation(0.3f, 1f);
        ani.setDuration(1000);
        ani.setRepeatCount(Animation.INFINITE);
        ani.setRepeatMode(Animation.RESTART);
        discountLight.startAnimation(ani);

    }

    private void updateArrows() {
        // The first page hides the left arrow and the last hides the right; with a single car only
        // the first branch applies, leaving the right arrow visible.
        if (selectedIndex == 0) {
            findViewById(R.id.select_car_left).setVisibility(View.INVISIBLE);
            findViewById(R.id.select_car_right).setVisibility(View.VISIBLE);
        } else if (selectedIndex == (GameDataManager.carList.size() - 1)) {
            findViewById(R.id.select_car_left).setVisibility(View.VISIBLE);
            findViewById(R.id.select_car_right).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.select_car_left).setVisibility(View.VISIBLE);
            findViewById(R.id.select_car_right).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GameState.CAR_ID, so the selection must not change between the pay request and
     * success. No lower bound is applied to gold.
     */
    final void deductCarPrice() {
        int price;
        int carIndex = GameState.CAR_ID;
        // Same scale as buyCar; e.g. price 300 removes 3,000,000 from money.
        price = GameDataManager.carList.get(carIndex).getPrice() * 10000;
        GameState.money -= price;
    }
}
