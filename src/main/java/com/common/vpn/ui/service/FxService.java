/*
 * Shows a single floating button in its own window while the service exists. The button follows
 * the finger by updating the window's layout params on each touch event, centred on the finger and
 * lifted a further 25 pixels. A click shows a toast. The window is added in onCreate and removed
 * in onDestroy.
 */
package com.common.vpn.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.vpn.common.util.LogUtils;
import com.galtedex.wldl.R;

public class FxService extends Service {
    LinearLayout rootView;
    WindowManager.LayoutParams layoutParams;

    WindowManager windowManager;

    Button floatButton;

    private void setupFloatView() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);

        LogUtils.info("FxServicemWindowManager--->" + windowManager);
        //设置window type
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        //设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        //调整悬浮窗显示的停靠位置为左侧置顶
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        layoutParams.x = 0;
        layoutParams.y = 0;

        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        rootView = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_window_fx, null);
        floatButton = (Button) rootView.findViewById(R.id.floatButton);
        //添加浮动窗口布局
        windowManager.addView(rootView, layoutParams);

        // Measuring with UNSPECIFIED specs right after adding gives the button a measured size
        // before any layout pass. The logging and the touch handler's centring both use that size.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        LogUtils.info("FxServiceWidth/2--->" + floatButton.getMeasuredWidth() / 2);
        LogUtils.info("FxServiceHeight/2--->" + floatButton.getMeasuredHeight() / 2);
        floatButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int rawX = (int) motionEvent.getRawX();
                // Centres the window on the finger: a raw x of 300 with a 120-wide button gives x
                // 240.
                layoutParams.x = rawX - floatButton.getMeasuredWidth() / 2;

                LogUtils.info("FxServiceRawX" + motionEvent.getRawX());
                LogUtils.info("FxServiceX" + motionEvent.getX());

                int rawY = (int) motionEvent.getRawY();
                // The extra 25 lifts the window further: a raw y of 800 with a 60-high button
                // gives 800-30-25 = 745.
                layoutParams.y = rawY - floatButton.getMeasuredHeight() / 2 - 25;

                LogUtils.info("FxServiceRawY" + motionEvent.getRawY());
                LogUtils.info("FxServiceY" + motionEvent.getY());

                //刷新
                windowManager.updateViewLayout(rootView, layoutParams);
                // Returning false lets the button's own handling run, so the click listener below
                // still fires.
                return false;
            }
        });

        //点击floatview的处理事件
        floatButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Toast.makeText(FxService.this, "onClick", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info("FxServiceoncreat");
        setupFloatView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the window added in setupFloatView. The null check covers a setup that stopped
        // before inflating.
        if(rootView!=null)
            windowManager.removeView(rootView);
    }
}
