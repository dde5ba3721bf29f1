/*
 * Card-generation screen built on CardActivity that differs only in its card image; startActivity
 * passes this class, the security string and the requester to CardActivity.start.
 */
package com.raldator.business_card_generation.ui;

import android.content.Context;

import com.vr9.cv62.tvl.R;

import permission.view.CardActivity;
import permission.view.PermissionRequester;

public class BusinessCardGenerationActivity extends CardActivity {

    public static void startActivity(Context context, String security, PermissionRequester requester) {
        start(context, BusinessCardGenerationActivity.class, security, requester);
    }

    @Override
    public int getCardImage() {
        return R.mipmap.ic_business_card;
    }
}
