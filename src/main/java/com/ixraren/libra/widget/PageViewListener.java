/*
 * Callbacks a PageView host receives when pages attach or detach, when a page is selected, or when
 * a page scrolls.
 */
package com.ixraren.libra.widget;

public interface PageViewListener {
    
    public void onPageAttached(PageView pageView);
    
    public void onPageDetached(PageView pageView);
    
    public void onPageSelected(int position);
    
    public void onPageScrolled(PageView pageView, int offsetX, int offsetY);
}
