/*
 * Compound button that inflates an icon-and-label layout into itself and forwards the text, color,
 * size and image setters to the two inner views.
 */
package com.common.vpn.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.wldl.R;

public class ImageTextButton extends RelativeLayout {
	private ImageView icon;
	private TextView content;
	
	public ImageTextButton(Context context) {
		// The code-only constructor takes no text or icon from attributes and does not set
		// clickable or focusable.
		super(context, null);
		LayoutInflater.from(context).inflate(R.layout.aai_img_text_button, this, true);
		icon = (ImageView) findViewById(R.id.imgIcon);
		content = (TextView) findViewById(R.id.txtContent);
	}
	
	public ImageTextButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.aai_img_text_button, this, true);
		icon = (ImageView) findViewById(R.id.imgIcon);
		content = (TextView) findViewById(R.id.txtContent);
		
        // 读取 android 命名空间中的 text 和 src 属性
		String mNamespace="http://schemas.android.com/apk/res/android";
        content.setText(attrs.getAttributeValue(mNamespace, "text"));
        
        icon.setImageResource(attrs.getAttributeResourceValue(mNamespace, "src", R.drawable.but_search));

        // Makes the whole layout, rather than a child view, take clicks and focus.
        setClickable(true);
        setFocusable(true);  
	}
	
	public void setImgResource(int id){
		icon.setImageResource(id);
	}
	
	public void setText(String text)
	{
		content.setText(text);
	}
	
	public void setTextColor(int color)
	{
		content.setTextColor(color);
	}	
	
	public void setTextSize(float size)
	{
		content.setTextSize(size);
	}	
}
