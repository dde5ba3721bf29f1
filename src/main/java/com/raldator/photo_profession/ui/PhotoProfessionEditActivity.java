/*
 * Sets up the screen where a cut-out portrait is placed over a chosen background and then
 * exported. initBaseView reads the photo's pixel and print sizes from the intent, shapes the
 * background box to the pixel aspect ratio, and shows the portrait bytes held in
 * RawByteStore.secondBytes. It then builds three lists of five background beans each. A
 * three-column category grid and a five-column background grid are wired to listener objects, each
 * constructed with this activity. The close button and the back key both go through showExitDialog
 * instead of finishing directly.
 */
package com.raldator.photo_profession.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_travel.bean.BackgroundBean;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.photo.ui.BackgroundAdapter;
import app.daldebex.ExitClickListener;
import app.daldebex.feature.util.DialogOnItemListener;
import app.photo.ui.EditTabListener;
import app.photo.ui.RawByteStore;
import app.photo.ui.TypeTabAdapter;
import app.photo.ui.DownloadClickListener;
import app.photo.ui.BackgroundSelectListener;
import app.photo.ui.BottomAlphaAnim;
import app.photo.ui.GuideDismissClickListener;
import app.photo.ui.PreferenceStore;
import permission.view.ViewUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;

import per.goweii.anylayer.AnyLayer;

/**
 * Every view and list field is public; initBaseView fills them, and the click and selection
 * listeners it creates are each handed this activity.
 */
public class PhotoProfessionEditActivity extends BFYBaseActivity {


    public ImageView exportView;//导出
    public ConstraintLayout backgroundLayout;//背景区域
    public ImageView portraitView;//放照片的区域
    public RecyclerView typeRecycler;//类别
    public RecyclerView backgroundRecycler;//底色
    public TextView knowView;//知道了
    public ConstraintLayout guideLayout;//新手引导区域


    public TypeTabAdapter typeAdapter;
    /**
     * Starts as an empty list, but initBaseView points it at standardList before passing it to
     * BackgroundAdapter.
     */
    public ArrayList<BackgroundBean> bgList = new ArrayList<>();//应该可以显示出的背景列表
    /**
     * Holds the beans whose select index is 0 to 4; natureImageList holds 5 to 9 and myFormalList
     * 10 to 14, so each index is unique across the three lists.
     */
    public ArrayList<BackgroundBean> standardList = new ArrayList<>();//标准证件照
    public ArrayList<BackgroundBean> natureImageList = new ArrayList<>();//风景底色的
    public ArrayList<BackgroundBean> myFormalList = new ArrayList<>();//正装区域的
    public BackgroundAdapter backgroundAdapter;

    public String title;
    /**
     * Same array reference as RawByteStore.secondBytes when a title extra was present; stays null
     * otherwise or when that store is null.
     */
    public byte[] bytes;
    public String backgroundName;
    /**
     * Read from the pixelWidth, pixelHeight, printWidth and printHeight extras; each is 0 when its
     * extra is missing.
     */
    public int width, height, mmWidth, mmHeight;
    public int printStandard;
    public String selectedBackgroundName;


    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_profession_edit;
    }

    @Override
    public void initBaseView(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        // Closing asks for confirmation through the exit dialog rather than finishing at once.
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        setBarForBlack();

        exportView = findViewById(R.id.iv_edit_export);//导出
        backgroundLayout = findViewById(R.id.csl_photo_background);//背景
        portraitView = findViewById(R.id.iv_portrait);//头像
        typeRecycler = findViewById(R.id.rc_background_type);//背景类型
        backgroundRecycler = findViewById(R.id.rc_background);
        knowView = findViewById(R.id.tv_i_know);//知道了
        guideLayout = findViewById(R.id.csl_edit_guide);//引导区域


        ViewUtils.applyPressAnimation(exportView);
        ViewUtils.applyPressAnimation(knowView);
        //点击【知道了】按钮
        knowView.setOnClickListener(new GuideDismissClickListener(this));
        //导出
        exportView.setOnClickListener(new DownloadClickListener(this));

        // A non-null title extra is the entry condition. finish() does not return from this
        // method, so the list and grid setup below runs on both branches.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            backgroundName = getIntent().getStringExtra("background");
            width = getIntent().getIntExtra("pixelWidth", 0);
            height = getIntent().getIntExtra("pixelHeight", 0);
            mmWidth = getIntent().getIntExtra("printWidth", 0);
            mmHeight = getIntent().getIntExtra("printHeight", 0);
            printStandard = getIntent().getIntExtra("printStandard", 0);
            // A MATCH_CONSTRAINT height with both vertical constraints lets the box span from the
            // top bar to the bottom panel. The dimensionRatio then fixes its shape inside that
            // space.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.topToBottom = R.id.cl_top;
            layoutParams.bottomToTop = R.id.csl_edit_alp;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // The 50 dp margins on each side narrow the box width, and the ratio then turns that
            // width into a height.
            layoutParams.leftMargin = SizeUtils.dp2px(50.0F);
            layoutParams.rightMargin = SizeUtils.dp2px(50.0F);
            // Example: pixelWidth 295 and pixelHeight 413 give 1.4, so the ratio string is "1:1.4"
            // and the box is 1.4 times as tall as it is wide.
            float scale = (float) height / width;
            layoutParams.dimensionRatio = "1:" + scale;//尺寸比例
            backgroundLayout.setLayoutParams(layoutParams);

            // The array is shared, not copied; BitmapFactory.decodeByteArray returns null for
            // bytes it cannot decode, which leaves the portrait view empty.
            bytes = RawByteStore.secondBytes;
            if (bytes != null)
                portraitView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));

            // The default of true makes the guide appear when the key has never been stored; this
            // method only reads the key and never writes it.
            if (PreferenceStore.getBoolean("firstIntoEditPhotoProfession", true)) {
                guideLayout.setVisibility(View.VISIBLE);
            }

        } else finish();


        //标准证件照
        for (int i = 0; i < 5; i++) {
            BackgroundBean bean = new BackgroundBean();
            bean.setSelect(i);
            if (i == 0) {
                bean.setTitle(getResources().getString(R.string.standard_blue));
                bean.setColor(R.mipmap.icon_certificate_fresh);
                bean.setOriginSrc(R.mipmap.bg_blue);
            } else if (i == 1) {
                bean.setTitle(getResources().getString(R.string.standard_white));
                bean.setColor(R.mipmap.icon_certificate_deep);
                bean.setOriginSrc(R.mipmap.bg_white);
            } else if (i == 2) {
                bean.setTitle(getResources().getString(R.string.standard_red));
                bean.setColor(R.mipmap.icon_certificate_formal);
                bean.setOriginSrc(R.mipmap.bg_red);
            } else if (i == 3) {
                bean.setTitle(getResources().getString(R.string.standard_blue_white));
                bean.setColor(R.mipmap.icon_certificate_lively);
                bean.setOriginSrc(R.mipmap.bg_gradient);
            } else {
                bean.setTitle(getResources().getString(R.string.standard_gray_white));
                bean.setColor(R.mipmap.icon_certificate_cute);
                bean.setOriginSrc(R.mipmap.bg_gray);
            }
            standardList.add(bean);
        }
        //风景底色
        for (int i = 5; i < 10; i++) {
            BackgroundBean bean = new BackgroundBean();
            bean.setSelect(i);
            if (i == 5) {
                bean.setTitle(getResources().getString(R.string.bg_subai));
                bean.setColor(R.mipmap.icon_image_subai);
                bean.setOriginSrc(R.mipmap.bg_subai);
            } else if (i == 6) {
                bean.setTitle(getResources().getString(R.string.bg_runhuang));
                bean.setColor(R.mipmap.icon_image_runhuang);
                bean.setOriginSrc(R.mipmap.bg_runhuang);
            } else if (i == 7) {
                bean.setTitle(getResources().getString(R.string.bg_taihui));
                bean.setColor(R.mipmap.icon_image_tanhui);
                bean.setOriginSrc(R.mipmap.bg_tanhui);
            } else if (i == 8) {
                bean.setTitle(getResources().getString(R.string.bg_hailan));
                bean.setColor(R.mipmap.icon_image_hailan);
                bean.setOriginSrc(R.mipmap.bg_hailan);
            } else {
                bean.setTitle(getResources().getString(R.string.bg_lenghui));
                bean.setColor(R.mipmap.icon_image_lenghui);
                bean.setOriginSrc(R.mipmap.bg_lenghui);
            }
            natureImageList.add(bean);
        }
        //商务正装区域
        for (int i = 10; i < 15; i++) {
            BackgroundBean bean = new BackgroundBean();
            bean.setSelect(i);
            if (i == 10) {
                bean.setTitle(getResources().getString(R.string.bg_yahong));
                bean.setColor(R.mipmap.icon_formal_yahong);
                bean.setOriginSrc(R.mipmap.bg_yahong);
            } else if (i == 11) {
                bean.setTitle(getResources().getString(R.string.bg_chunlan));
                bean.setColor(R.mipmap.icon_formal_chunlan);
                bean.setOriginSrc(R.mipmap.bg_chunlan);
            } else if (i == 12) {
                bean.setTitle(getResources().getString(R.string.bg_jiaohei));
                bean.setColor(R.mipmap.icon_formal_jiaohei);
                bean.setOriginSrc(R.mipmap.bg_jiaohei);
            } else if (i == 13) {
                bean.setTitle(getResources().getString(R.string.bg_shelv));
                bean.setColor(R.mipmap.icon_formal_shelv);
                bean.setOriginSrc(R.mipmap.bg_shelv);
            } else {
                bean.setTitle(getResources().getString(R.string.bg_lengzi));
                bean.setColor(R.mipmap.icon_formal_lengzi);
                bean.setOriginSrc(R.mipmap.bg_lengzi);
            }
            myFormalList.add(bean);
        }
        //标准证件照背景下面的列表
        // This assigns the same list object, not a copy, so the bottom grid starts on the standard
        // backgrounds. A change made through either reference shows in both.
        bgList = standardList;
        // The category grid has 3 columns, and selections are handled by EditTabListener
        // with this activity.
        typeAdapter = new TypeTabAdapter(this, new EditTabListener(this));
        GridLayoutManager typeManager = new GridLayoutManager(this, 3);
        typeRecycler.setLayoutManager(typeManager);
        typeRecycler.setAdapter(typeAdapter);

        //底下底色
        backgroundAdapter = new BackgroundAdapter(this, bgList, new BackgroundSelectListener(this));
        // Five columns let each five-item list fill exactly one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        backgroundRecycler.setLayoutManager(layoutManager);
        backgroundRecycler.setAdapter(backgroundAdapter);

    }

    private void onCloseClicked(View v) {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Outside touches and the back key are both disabled on this dialog, so it closes only through
     * its buttons. tv_sure only dismisses it, and tv_cancle leaves the screen through
     * ExitClickListener.
     */
    public final void showExitDialog() {
        DialogOnItemListener callback = new DialogOnItemListener() {
        };
        // The dim backdrop colour comes from a resource through getColor(int), which resolves it
        // without a theme.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_sure_photo_profession)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.cl_90000_photo_profession))
                .gravity(Gravity.CENTER)
                .contentAnim(new BottomAlphaAnim())
                .onClickToDismiss(R.id.tv_sure)
                .onClick(R.id.tv_cancle, new ExitClickListener(callback))
                .show();

    }

    /**
     * Left empty; this class does nothing extra at this base-class hook or at onPrepareCreate.
     */
    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {
    }


}
