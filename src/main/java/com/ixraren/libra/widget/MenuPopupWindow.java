/*
 * Popup with one tappable entry: a vertical, centered layout with an optional icon above a title,
 * spanning the full width and as tall as its content. The whole layout receives the clicks, and
 * setItemClickListener replaces the listener given to the constructor.
 */
package com.ixraren.libra.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraren.libra.util.DisplayUtils;

public class MenuPopupWindow extends PopupWindow {
    
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView titleView;
    
    /**
     * txtColor and bgColor are color resource IDs, not color values. animationStyle is a style
     * resource, and iconId 0 means no icon.
     */
    public MenuPopupWindow(Context context, View.OnClickListener listener, int iconId, 
            String title, int txtSize, int txtColor, int bgColor, int animationStyle) {
        super(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(10, 10, 10, 10);
        
        titleView = new TextView(context);
        // setTextSize takes scaled pixels, so txtSize is in sp. The paddings here are raw pixels,
        // while the minimum height of 48 is converted from dp.
        titleView.setTextSize(txtSize);
        titleView.setTextColor(context.getResources().getColor(txtColor));
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(5, 5, 5, 5);
        titleView.setMinHeight((int)DisplayUtils.dipToPx(context, 48));
        
        iconView = new ImageView(context);
        if(iconId != 0){
            iconView.setBackgroundResource(iconId);
        }
        // The icon wraps its content; its size comes from its background drawable.
        contentLayout.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(titleView);
        // The listener sits on the container. Because neither the icon nor the title is clickable,
        // taps on either one reach it.
        contentLayout.setOnClickListener(listener);
        setContentView(contentLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(bgColor)));
        setAnimationStyle(animationStyle);
        // Focusable, so the popup takes focus and key input while it is shown.
        setFocusable(true);
    }
    
    public void setItemClickListener(View.OnClickListener listener){
        contentLayout.setOnClickListener(listener);
    }


}
