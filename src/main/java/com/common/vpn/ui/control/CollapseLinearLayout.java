/*
 * Layout that measures its natural height on its first layout, collapses itself to height 0, and
 * animates its height with a StretchAnimation built from that recorded height.
 * measuredOriginalHeight starts at -1 as an "unmeasured" marker. onLayout fills it once,
 * recordMeasuredHeight and setMeasuredOriginalHeight can refresh it, and the animation uses it as
 * its start size. When a stretch ends, the registered CollapseListener is told through
 * onStretchEnd.
 */
package com.common.vpn.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.common.vpn.common.util.LogUtils;
import com.common.vpn.ui.anim.StretchAnimation;

public class CollapseLinearLayout extends LinearLayout implements StretchAnimation.StretchListener {
    
	private CollapseListener collapseListener;
    /**
     * -1 means "not measured yet". Only a value above 0 lets an animation start.
     */
    private int measuredOriginalHeight = -1;
    private StretchAnimation stretchAnimation = null;

    public CollapseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CollapseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapseLinearLayout(Context context) {
        super(context);
    }

    /**
     * Passes false, so the zero-height guard is skipped and a collapsed view can still animate.
     */
    public void toggle() {
    	startCollapseAnimation(false);
    }
    
    
    /**
     * 重设测量的原始高度
     * 
     * @param measuredOriginalHeight
     */
    public void setMeasuredOriginalHeight(int measuredOriginalHeight) {
        if (measuredOriginalHeight <= 0) {
            LogUtils.log("Can not reset measured original height to height:"
                    + String.valueOf(measuredOriginalHeight) + " <= 0!");
            return;
        }
        this.measuredOriginalHeight = measuredOriginalHeight;
        if (stretchAnimation != null) {
			stretchAnimation.setStartSize(measuredOriginalHeight);
		}
    }
    
    @Override
    public void onStretchEnd(View view) {
    	if (collapseListener != null) {
    		collapseListener.collapseEnd(view);
    	}
    }

    /**
     * 执行伸缩动画
     * 
     * @param collapse
     *            true 时若当前高度不大于0则不执行动画
     */
    public void startCollapseAnimation(boolean collapse) {
        
        int time = 300;
        
        int height = getHeight();
        if(collapse && height <= 0){
       	 return;
        } 
        
         if(measuredOriginalHeight <= 0){
        	LogUtils.log("!!! beginCollapseLayoutAni measuredOriginalHeight:"
                    + String.valueOf(measuredOriginalHeight) + " <= 0!");
        	return;
        }
         
        // The duration scales at 300 ms per 500 px and is clamped to 50..300 ms. For example, 400
        // px gives 240 ms, 1000 px is capped at 300 ms, and 50 px is raised from 30 ms to 50 ms.
        int duration = (int)(measuredOriginalHeight * (double) time / 500.0);
        if (duration > time) {
            duration = time;
        }
        if (duration < 50) {
            duration = 50;
        }
        // The animation is built only once. Later calls reuse it and keep the first duration,
        // while setMeasuredOriginalHeight updates its start size.
        if (stretchAnimation == null) {
            stretchAnimation = new StretchAnimation(measuredOriginalHeight, 0,
                    StretchAnimation.TYPE.vertical, duration);
            stretchAnimation.setInterpolator(new LinearInterpolator());
            stretchAnimation.setStretchListener(this);
        }
        
        stretchAnimation.startAnimation(this);

    }

	public void recordMeasuredHeight() {
		// measure(0, 0) passes an UNSPECIFIED spec, so the layout reports its full content height
		// whatever its current height is.
		measure(0, 0);
		setMeasuredOriginalHeight(getMeasuredHeight());
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Runs only while the marker is still -1. A measured 0 is stored and logged, and because 0
        // is not below 0 the measurement is not retried here.
        if(measuredOriginalHeight < 0){

            measure(0, 0);

            measuredOriginalHeight = getMeasuredHeight();

            if(measuredOriginalHeight <= 0){
                LogUtils.log("!!! onLayout measuredOriginalHeight:" + String.valueOf(measuredOriginalHeight) + " <= 0!");
            }

            // Setting height 0 collapses the view right after its first layout.
            // setLayoutToMeasuredOriginalHeight brings the recorded height back.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = 0;
            setLayoutParams(lp);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	public void setCollapseLayoutListener(CollapseListener listener) {
		collapseListener = listener;
	}
	
    public static interface CollapseListener{
    	public void collapseEnd(View v);
    }

	public void setLayoutHide() {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = 0;
        setLayoutParams(layoutParams);
	}
	
	
	public void setLayoutToMeasuredOriginalHeight() {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The stored value is applied exactly as it is, so call this after a height has been
        // recorded.
        layoutParams.height = measuredOriginalHeight;
        setLayoutParams(layoutParams);
	}
}
