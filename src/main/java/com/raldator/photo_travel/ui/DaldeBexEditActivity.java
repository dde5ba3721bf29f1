/*
 * Edit screen that shows the portrait from RawByteStore.secondBytes inside a background area sized
 * to the requested pixel aspect ratio, with a tab row of background types and a grid of background
 * choices. initBaseView reads the size extras, lays out the area, and may show a first-use guide.
 * It then builds fifteen BackgroundBean entries in three lists of five and attaches TypeTabAdapter
 * and BackgroundAdapter. The listeners each get this activity and work through its public fields,
 * such as currentBackgrounds, the adapters and the views. Closing and the back key both go through
 * showExitDialog instead of finishing directly.
 */
package com.raldator.photo_travel.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_travel.bean.BackgroundBean;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.photo.ui.BackgroundAdapter;
import app.daldebex.BackgroundSelectListener;
import app.daldebex.feature.util.DialogOnItemListener;
import app.daldebex.EditToDownloadListener;
import app.daldebex.EditTabListener;
import app.daldebex.ExitClickListener;
import app.daldebex.GuideDismissListener;
import app.daldebex.RawByteStore;
import app.daldebex.BottomAlphaAnimator;
import app.daldebex.PrefsHelper;
import app.daldebex.TypeTabAdapter;
import permission.view.ViewUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;

import per.goweii.anylayer.AnyLayer;

public class DaldeBexEditActivity extends BFYBaseActivity {

    public ImageView portraitView;
    public ImageView exportView;
    /**
     * Area holding the chosen background and the portrait; its proportions are set in initBaseView
     * from the pixel sizes.
     */
    public ConstraintLayout backgroundLayout;
    public RecyclerView backgroundTypeList;
    public RecyclerView backgroundList;
    public TextView knowButton;
    public ConstraintLayout editGuideLayout;

    public String title;
    /**
     * Value of the "background" extra; it can be null, since only "title" is checked before
     * reading it.
     */
    public String backgroundName;
    public byte[] bitmapBytes;
    public String selectedTitle;

    public int pixelWidth;
    public int pixelHeight;
    public int printWidth;
    public int printHeight;
    public int printStandard;

    public TypeTabAdapter typeAdapter;
    public BackgroundAdapter backgroundAdapter;

    /**
     * Backgrounds shown in the grid; initBaseView points it at standardBackgrounds, so it shares
     * that list rather than copying it.
     */
    public ArrayList<BackgroundBean> currentBackgrounds = new ArrayList<>();
    /**
     * Each group holds five entries whose select values run 0-4, 5-9 and 10-14, so a select value
     * is unique across all three groups.
     */
    public ArrayList<BackgroundBean> standardBackgrounds = new ArrayList<>();
    public ArrayList<BackgroundBean> colorBackgrounds = new ArrayList<>();
    public ArrayList<BackgroundBean> formalBackgrounds = new ArrayList<>();

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_travel_edit;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        View screenView = findViewById(R.id.iv_screen);
        ViewUtils.fitViewToBannerHeight(this, screenView);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        setBarForBlack();
        exportView = findViewById(R.id.iv_edit_export);
        backgroundLayout = findViewById(R.id.csl_photo_background);
        portraitView = findViewById(R.id.iv_portrait);
        backgroundTypeList = findViewById(R.id.rc_background_type);
        backgroundList = findViewById(R.id.rc_background);
        knowButton = findViewById(R.id.tv_i_know);
        editGuideLayout = findViewById(R.id.csl_edit_guide);
        ViewUtils.applyPressAnimation(exportView);
        ViewUtils.applyPressAnimation(knowButton);
        knowButton.setOnClickListener(new GuideDismissListener(this));
        exportView.setOnClickListener(new EditToDownloadListener(this));

        // Without a "title" extra the screen finishes, but finish() does not return from this
        // method, so the background lists and adapters below are still built.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            backgroundName = getIntent().getStringExtra("background");
            pixelWidth = getIntent().getIntExtra("pixelWidth",0);
            pixelHeight = getIntent().getIntExtra("pixelHeight",0);
            printWidth = getIntent().getIntExtra("printWidth",0);
            printHeight = getIntent().getIntExtra("printHeight",0);
            printStandard = getIntent().getIntExtra("printStandard",0);

            // The MATCH_CONSTRAINT height comes from dimensionRatio within the space between
            // cl_top and csl_edit_alp.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.topToBottom = R.id.cl_top;
            layoutParams.bottomToTop = R.id.csl_edit_alp;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // With 50dp margins on both sides, the area's width is the parent width minus 100dp.
            layoutParams.leftMargin = SizeUtils.dp2px(50.0F);
            layoutParams.rightMargin = SizeUtils.dp2px(50.0F);
            // The ratio is written as 1 to height over width: pixelWidth 295 and pixelHeight 413
            // give 413/295 = 1.4, so "1:1.4" makes the height 1.4 times the width. Float division
            // means zero sizes yield "1:NaN" or "1:Infinity" rather than an exception.
            layoutParams.dimensionRatio = "1:"+((float)pixelHeight/(float)pixelWidth);
            backgroundLayout.setLayoutParams(layoutParams);
            bitmapBytes = RawByteStore.secondBytes;
            // If secondBytes is null, the portrait view stays empty and the rest of setup
            // continues.
            if (bitmapBytes!=null) {
                portraitView.setImageBitmap(BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length));
            }

            // An absent key counts as true, so the guide shows on first entry; knowButton already
            // has GuideDismissListener attached above.
            if (PrefsHelper.getBoolean("firstIntoEditDaldeBex",true)){
                editGuideLayout.setVisibility(View.VISIBLE);
            }

        } else {
            finish();
        }

        // select is the global index i, not the position within the group; each branch pairs a
        // title string, a thumbnail mipmap passed to setColor, and the full background image for
        // setOriginSrc.
        for (int i = 0; i<5;i++){
            BackgroundBean backgroundBean = new BackgroundBean();
            backgroundBean.setSelect(i);
            if (i==0){
                backgroundBean.setTitle(getResources().getString(R.string.standard_blue));
                backgroundBean.setColor(R.mipmap.icon_certificate_fresh);
                backgroundBean.setOriginSrc(R.mipmap.bg_blue);
            }else if (i==1){
                backgroundBean.setTitle(getResources().getString(R.string.standard_white));
                backgroundBean.setColor(R.mipmap.icon_certificate_deep);
                backgroundBean.setOriginSrc(R.mipmap.bg_white);
            }else if (i==2){
                backgroundBean.setTitle(getResources().getString(R.string.standard_red));
                backgroundBean.setColor(R.mipmap.icon_certificate_formal);
                backgroundBean.setOriginSrc(R.mipmap.bg_red);
            }else if (i==3){
                backgroundBean.setTitle(getResources().getString(R.string.standard_blue_white));
                backgroundBean.setColor(R.mipmap.icon_certificate_lively);
                backgroundBean.setOriginSrc(R.mipmap.bg_gradient);
            }else {
                backgroundBean.setTitle(getResources().getString(R.string.standard_gray_white));
                backgroundBean.setColor(R.mipmap.icon_certificate_cute);
                backgroundBean.setOriginSrc(R.mipmap.bg_gray);
            }
            standardBackgrounds.add(backgroundBean);
        }
        // Colour group, indices 5 to 9; the final else covers i == 9.
        for (int i = 5; i<10;i++){
            BackgroundBean backgroundBean = new BackgroundBean();
            backgroundBean.setSelect(i);
            if (i==5){
                backgroundBean.setTitle(getResources().getString(R.string.bg_subai));
                backgroundBean.setColor(R.mipmap.icon_image_subai);
                backgroundBean.setOriginSrc(R.mipmap.bg_subai);
            }else if (i==6){
                backgroundBean.setTitle(getResources().getString(R.string.bg_runhuang));
                backgroundBean.setColor(R.mipmap.icon_image_runhuang);
                backgroundBean.setOriginSrc(R.mipmap.bg_runhuang);
            }else if (i==7){
                backgroundBean.setTitle(getResources().getString(R.string.bg_taihui));
                backgroundBean.setColor(R.mipmap.icon_image_tanhui);
                backgroundBean.setOriginSrc(R.mipmap.bg_tanhui);
            }else if (i==8){
                backgroundBean.setTitle(getResources().getString(R.string.bg_hailan));
                backgroundBean.setColor(R.mipmap.icon_image_hailan);
                backgroundBean.setOriginSrc(R.mipmap.bg_hailan);
            }else {
                backgroundBean.setTitle(getResources().getString(R.string.bg_lenghui));
                backgroundBean.setColor(R.mipmap.icon_image_lenghui);
                backgroundBean.setOriginSrc(R.mipmap.bg_lenghui);
            }
            colorBackgrounds.add(backgroundBean);
        }
        // Formal group, indices 10 to 14; the final else covers i == 14.
        for (int i = 10; i<15;i++){
            BackgroundBean backgroundBean = new BackgroundBean();
            backgroundBean.setSelect(i);
            if (i==10){
                backgroundBean.setTitle(getResources().getString(R.string.bg_yahong));
                backgroundBean.setColor(R.mipmap.icon_formal_yahong);
                backgroundBean.setOriginSrc(R.mipmap.bg_yahong);
            }else if (i==11){
                backgroundBean.setTitle(getResources().getString(R.string.bg_chunlan));
                backgroundBean.setColor(R.mipmap.icon_formal_chunlan);
                backgroundBean.setOriginSrc(R.mipmap.bg_chunlan);
            }else if (i==12){
                backgroundBean.setTitle(getResources().getString(R.string.bg_jiaohei));
                backgroundBean.setColor(R.mipmap.icon_formal_jiaohei);
                backgroundBean.setOriginSrc(R.mipmap.bg_jiaohei);
            }else if (i==13){
                backgroundBean.setTitle(getResources().getString(R.string.bg_shelv));
                backgroundBean.setColor(R.mipmap.icon_formal_shelv);
                backgroundBean.setOriginSrc(R.mipmap.bg_shelv);
            }else {
                backgroundBean.setTitle(getResources().getString(R.string.bg_lengzi));
                backgroundBean.setColor(R.mipmap.icon_formal_lengzi);
                backgroundBean.setOriginSrc(R.mipmap.bg_lengzi);
            }
            formalBackgrounds.add(backgroundBean);
        }

        // Plain reference assignment: the grid starts on the standard group, and
        // currentBackgrounds and standardBackgrounds now name the same list.
        currentBackgrounds = standardBackgrounds;

        typeAdapter = new TypeTabAdapter(this, new EditTabListener(this));
        // Three columns for the type tabs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        backgroundTypeList.setLayoutManager(gridLayoutManager);
        backgroundTypeList.setAdapter(typeAdapter);

        backgroundAdapter = new BackgroundAdapter(this, currentBackgrounds, new BackgroundSelectListener(this));
        // Five columns, one per entry of a background group.
        GridLayoutManager backgroundLayoutManager = new GridLayoutManager(this,5);
        backgroundList.setLayoutManager(backgroundLayoutManager);
        backgroundList.setAdapter(backgroundAdapter);


    }

    @Override
    public void onPrepareCreate() {

    }

    private void onCloseClick(View view) {
        showExitDialog();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The dialog can't be dismissed by touching outside or pressing back; tv_sure only dismisses
     * it, and tv_cancle is handled by ExitClickListener.
     */
    public final void showExitDialog(){
        // An anonymous subclass with an empty body compiles only if DialogOnItemListener declares
        // no abstract methods, so it adds no behaviour of its own.
        DialogOnItemListener alphaDialogOnItemListener = new DialogOnItemListener() {
        };
        AnyLayer.with(this).contentView(R.layout.dialog_sure_photo_travel).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(getResources().getColor(R.color.cl_90000_photo_travel)).gravity(Gravity.CENTER).contentAnim(new BottomAlphaAnimator()).onClickToDismiss(R.id.tv_sure).onClick(R.id.tv_cancle, new ExitClickListener(alphaDialogOnItemListener)).show();
    }

}
