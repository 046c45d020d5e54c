/*
 * Vertical index strip that draws a list of letters in equal-height rows and reports which letter
 * the finger is over. The height from onSizeChanged is divided by the letter count to get
 * itemHeight, which onDraw uses to place each letter and the highlight circle behind
 * selectedIndex. Touch down and move pick a row and notify the listener with isFinalTouch false.
 * Lifting the finger reports the last picked letter with true.
 */
package com.common.vpn.ui.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtedex.wldl.R;

import java.util.ArrayList;
import java.util.List;

public class LetterNavigationView extends View {
    public static interface LetterTouchListener {
        public void onLetterTouched(String character, boolean isFinalTouch);
    }

    private LetterTouchListener listener;
    private Paint paint,circlePaint;
    /**
     * itemHeight stays 0 until both a size and a non-empty letter list are known. Either
     * onSizeChanged or setData can set it.
     */
    private int viewWidth,viewHeight,itemHeight,selectedIndex;
    private Context context;
    private List<String> letters;
    private Paint.FontMetrics fontMetrics;



    public LetterNavigationView(Context context) {
        this(context, null);
    }

    public LetterNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterNavigationView(Context context, AttributeSet attrs, int arg) {
        super(context, attrs, arg);
        init(context);
    }

    private void selectAt(int y) {
        if (letters.isEmpty()) {
            return;
        }
        // Integer division maps y to a row. With 520 px and 26 letters the rows are 20 px, so y =
        // 45 is row 2. A y past the bottom clamps to the last row, and a y above the top clamps to
        // row 0.
        selectedIndex = y / (viewHeight / letters.size());
        if (selectedIndex >= letters.size()) {
            selectedIndex = letters.size() - 1;
        } else if (selectedIndex <= 0) {
            selectedIndex = 0;
        }

        if (listener != null) {
            listener.onLetterTouched(letters.get(selectedIndex), false);
        }

        invalidate();
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        letters = new ArrayList<String>();
        selectedIndex = 0;

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#E7E7E7"));
    }

    private void updateItemHeight() {
        if (!letters.isEmpty()) {
            this.itemHeight = viewHeight / letters.size();
        }
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23.0, which
     * truncates to 23.
     */
    public int dpToPx(float densityDp){
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (densityDp * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.size(); ++i) {
            if (i == selectedIndex) {
                paint.setColor(context.getResources().getColor(R.color.route_check_txt));
                // The 8 dp circle is centered in the row and raised by 1 dp. It is drawn before
                // the text, so the letter sits on top of it.
                canvas.drawCircle(viewWidth / 2, itemHeight * i + itemHeight / 2 - dpToPx(1), dpToPx(8), circlePaint);
            } else {
                paint.setColor(context.getResources().getColor(R.color.route_default_txt));
            }

            paint.setTextSize(dpToPx(15));
            fontMetrics = paint.getFontMetrics();
            canvas.drawText(letters.get(i)
                    , viewWidth / 2
                    , itemHeight * i + itemHeight / 2 + fontMetrics.bottom
                    , paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        if (!letters.isEmpty()) {
            itemHeight = viewHeight / letters.size();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectAt(y);
                break;
            case MotionEvent.ACTION_MOVE:
                selectAt(y);
                break;
            case MotionEvent.ACTION_UP:
                // Reports the row chosen by the last down or move event; no new hit test is done
                // when the finger lifts.
                if (listener != null && !letters.isEmpty()) {
                    listener.onLetterTouched(letters.get(selectedIndex), true);
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true;
    }

    public void setData(List<String> data){
        // The list is kept by reference. Later edits to it show up on the next draw, but
        // itemHeight is only recalculated here and in onSizeChanged.
        this.letters = data;
        updateItemHeight();
        postInvalidate();
    }

    /**
     * This is an overload of View.setOnTouchListener with a different parameter type, and it only
     * sets the letter listener.
     */
    public void setOnTouchListener(LetterTouchListener listener) {
        this.listener = listener;
    }

    public void setSelectorPosition(int selectPos) {
        // Only moves the highlight; the listener is not called.
        selectedIndex = selectPos;
        invalidate();
    }
}
