// Stand-in for the AnyLayer dialog library (per.goweii.anylayer, not served): a layer laid over
// the activity's content, with a background that dismisses it on touch when cancelable, a content
// view placed by gravity, data binders run on show, and click hooks on the content's views.
package per.goweii.anylayer;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {

    private final Activity activity;
    private final FrameLayout container;
    private View content;
    private int contentLayoutId;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private LayerManager.IAnim contentAnim;
    private final List<LayerManager.IDataBinder> binders = new ArrayList<>();
    private final List<Object[]> clicks = new ArrayList<>();

    private AnyLayer(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setClickable(true);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
    }

    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayoutId = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public AnyLayer backgroundResource(int resId) {
        container.setBackgroundResource(resId);
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    /**
     * The flag is ignored in this stub, so the back key never closes the layer, unlike the
     * AnyLayer library, which dismisses the layer on back press when this is set.
     */
    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        binders.add(binder);
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            clicks.add(new Object[]{id, listener});
        }
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        return onClick(listener, viewId);
    }

    public AnyLayer onClickToDismiss(int... viewIds) {
        return onClick((layer, v) -> layer.dismiss(), viewIds);
    }

    public void show() {
        if (isShow()) {
            return;
        }
        content = LayoutInflater.from(activity).inflate(contentLayoutId, container, false);
        content.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(content.getLayoutParams());
        params.gravity = gravity;
        container.addView(content, params);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (LayerManager.IDataBinder binder : binders) {
            binder.bind(this);
        }
        for (Object[] click : clicks) {
            View view = getView((Integer) click[0]);
            LayerManager.OnLayerClickListener listener = (LayerManager.OnLayerClickListener) click[1];
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(this, v));
            }
        }
        if (contentAnim != null) {
            Animator in = contentAnim.inAnim(content);
            if (in != null) {
                in.start();
            }
        }
    }

    /**
     * The layer is removed at once in this stub, and contentAnim's outAnim is never run, unlike
     * the AnyLayer library, which plays the out animation before taking the layer off the screen.
     */
    public void dismiss() {
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
            container.removeAllViews();
        }
    }

    public boolean isShow() {
        return container.getParent() != null;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }
}
