/*
 * Lists poems parsed from the bundled poems.json asset in shuffled order and opens a detail screen
 * for the one tapped. initBaseView binds the views, runs the check on the "security" extra set by
 * startActivity, loads the data, then builds the adapter. A tap writes the chosen poem's four
 * fields to PreferenceUtil, and PoemsContentActivity reads them back under the same keys.
 */
package com.raldator.poems.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.poems.bean.Poems;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.module.poems.adapter.PoemAdapter;
import app.module.poems.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoemsActivity extends BFYBaseActivity {

    public TextView securityView;
    public RecyclerView poemsList;
    public ImageView backButton;


    public List<Poems> poems = new ArrayList<>();

    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, PoemsActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    /**
     * 加载数据
     */
    public final void loadPoems() {
        // 获取 json 数据
        String json = AppUtils.readAsset("poems.json", this);
        // TypeToken keeps the List<Poems> element type, which erasure would otherwise lose, so
        // each element is parsed as Poems.
        this.poems = new Gson().fromJson(json, new TypeToken<List<Poems>>() {
        }.getType());
        // The order differs on each load, so a given position maps to a different poem from one
        // launch to the next.
        Collections.shuffle(poems);   // 将集合重新排序
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_poems;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        securityView = findViewById(R.id.tvSecurity);
        poemsList = findViewById(R.id.rl_poems_1);
        backButton = findViewById(R.id.iv_back);


        // When the check returns false, tvSecurity is made visible; the rest of setup runs the
        // same way in both cases.
        if (!SecurityVerify.securityPackageName(
                getPackageName(),
                getIntent().getStringExtra("security"))) {
            securityView.setVisibility(View.VISIBLE);
        }
        AppUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));

        setBarForWhite();
        // This must come before the adapter is built, because loadPoems assigns a new list to
        // poems rather than filling the existing one, so an earlier adapter would get the initial
        // empty list.
        loadPoems(); // 加载古诗文数据

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        poemsList.setLayoutManager(layoutManager);
        PoemAdapter adapter = new PoemAdapter(poems);
        poemsList.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 数据被点击事件
        adapter.setOnItemClickListener(new PoemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<Poems> poems) {
                Log.e("gsxuyguysg", "11:" + position);
                // 跳转到数据详情界面
                Poems poem = poems.get(position);
                // All four values are written before startActivity so that PoemsContentActivity
                // finds them when it reads those keys.
                PreferenceUtil.put("title", poem.title);
                PreferenceUtil.put("dynasty", poem.dynasty);
                PreferenceUtil.put("author", poem.author);
                PreferenceUtil.put("content", poem.content);
                startActivity(new Intent(PoemsActivity.this, PoemsContentActivity.class));
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }


}
