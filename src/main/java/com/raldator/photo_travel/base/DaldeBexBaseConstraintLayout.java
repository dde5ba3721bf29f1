/*
 * Inflates the layout a subclass names in getLayout() into this ConstraintLayout, then binds the
 * subclass's annotated views with ButterKnife. getLayout() is called from the superclass
 * constructor, before subclass field initializers have run, so it must return a constant and not
 * read subclass fields.
 */
package com.raldator.photo_travel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class DaldeBexBaseConstraintLayout extends ConstraintLayout {

    public DaldeBexBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because ButterKnife.bind looks up the child views that this
        // call adds.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();
}
