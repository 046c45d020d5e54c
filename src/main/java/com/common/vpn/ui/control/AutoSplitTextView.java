/*
 * Text view that inserts explicit line breaks so that every line fits the usable width, measuring
 * with the view's own paint. onMeasure runs splitText only when both measure modes are exact and
 * an earlier layout has already given the view a positive size. Lines that fit pass through
 * unchanged, so splitting text that was already split leaves it as it is. Lines are wrapped per
 * character, not per word.
 */
package com.common.vpn.ui.control;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends  TextView{

    private boolean autoSplitEnabled = true;
    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // 自动分割文本
    private String splitText(final TextView tv) {
        final String rawText = tv.getText().toString(); // 原始文本
        final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        // The width excludes padding. Before the first layout it is 0 or negative, which is why
        // onMeasure waits for a positive size.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度

        // 将原始文本按行拆分
        String [] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines)
        {
            if (tvPaint.measureText(rawTextLine) <= tvWidth)
            {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            }
            else
            {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt)
                {
                    char ch = rawTextLine.charAt(cnt);
                    float charWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    // a character wider than the whole line still stands alone on its own line
                    if (lineWidth <= tvWidth || lineWidth == charWidth)
                    {
                        sbNewText.append(ch);
                    }
                    else
                    {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Example with a usable width of 100 and characters 30 px wide: 30, 60 and
                        // 90 are appended, and the fourth character reaches 120. A break is added,
                        // the width resets, and cnt steps back so the loop retries that character
                        // on the new line, where it fits at 30.
                        --cnt;
                    }
                }
            }

            sbNewText.append("\n");
        }

        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n"))
        {
            // Every line was given a trailing \n, and the last one is dropped unless the input
            // ended with one. Empty input comes out as "", which onMeasure skips.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 监听onMeasure事件
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && getWidth() > 0 && getHeight() > 0)
        {
            // 仅在允许自动拆分时处理
            if (autoSplitEnabled)
            {
            String newText = splitText(this);
            if (!TextUtils.isEmpty(newText)) // 拆分结果为空时不更新
            {
                setText(newText);
            }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 代码中控制自动拆分的地方
    public void setAutoSplitEnabled(boolean enable) {
        autoSplitEnabled = enable;
    }

}
