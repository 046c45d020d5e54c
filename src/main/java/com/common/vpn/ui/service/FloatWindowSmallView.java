/*
 * Builds the small floating window that shows memory use. The user drags it by moving the window's
 * layout params with the finger, and the big window opens when a touch ends where it began. Its
 * width and height go into static fields that FloatWindowHelper reads when it creates the shared
 * params.
 */
package com.common.vpn.ui.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.wldl.R;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout {
    public static int width;
    public static int height;
    /**
     * 0 means the height has not been found yet. A failed lookup leaves it at 0, so the lookup is
     * tried again on the next call.
     */
    private static int statusBarHeight;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private float rawX;
    private float rawY;
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    public FloatWindowSmallView(Context context){
        super(context);
        windowManager =  (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small,this);
        View view= findViewById(R.id.small_window_layout);
        width=view.getLayoutParams().width;
        height=view.getLayoutParams().height;
        TextView textView=(TextView)findViewById(R.id.percent);
        textView.setText(FloatWindowHelper.getMemoryPercent(context));
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // getX and getY give the grab point inside the view. Subtracting it later keeps
                // that point under the finger while dragging.
                touchOffsetX=event.getX();
                touchOffsetY=event.getY();
                downRawX=event.getRawX();
                // Raw y is shifted by the status-bar height. The down position is kept so that a
                // tap can be told from a drag on release.
                downRawY=event.getRawY()-getStatusBarHeight();
                rawX=event.getRawX();
                rawY=event.getRawY()-getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX=event.getRawX();
                rawY=event.getRawY()-getStatusBarHeight();
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release with no move that changed the stored position since
                // ACTION_DOWN. Any change, even of one pixel, keeps the small view.
                if(downRawX==rawX&&downRawY==rawY)
                {
                    switchToBigView();
                }
                break;
        }
        // Returning true for every action keeps the move and up events coming to this view.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params){
        layoutParams = params;
    }
    private void updatePosition(){
        // With the finger at raw 500,700 and grabbed at 40,30 inside the view, the window moves to
        // 460,670.
        layoutParams.x=(int)(rawX-touchOffsetX);
        layoutParams.y=(int)(rawY-touchOffsetY);
        windowManager.updateViewLayout(this,layoutParams);
    }

    private void switchToBigView(){
        FloatWindowHelper.showBigView(getContext());
        FloatWindowHelper.hideSmallView(getContext());
    }


    private int getStatusBarHeight(){
        if(statusBarHeight==0)
        {
            try{
                // Reads the id of the platform's status_bar_height dimension by reflection, then
                // converts it to pixels.
                Class<?> c=Class.forName("com.android.internal.R$dimen");
                Object o=c.newInstance();
                Field field=c.getField("status_bar_height");
                int statusBarHeightResId=(Integer)field.get(o);
                statusBarHeight=getResources().getDimensionPixelSize(statusBarHeightResId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
