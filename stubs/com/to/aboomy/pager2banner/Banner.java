// Stand-in for the Pager2Banner library's Banner (com.to.aboomy.pager2banner, not served): a
// ViewPager2 showing the adapter's pages with the side pages peeking in.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends FrameLayout {

    private final ViewPager2 viewPager;
    private final CompositePageTransformer transformers = new CompositePageTransformer();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(transformers);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Side pages show sideWidth px on each edge, pageMargin px apart. */
    public Banner setPageMargin(int sideWidth, int pageMargin) {
        RecyclerView pages = (RecyclerView) viewPager.getChildAt(0);
        pages.setPadding(sideWidth + pageMargin, 0, sideWidth + pageMargin, 0);
        pages.setClipToPadding(false);
        transformers.addTransformer(new MarginPageTransformer(pageMargin));
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        return this;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }
}
