/*
 * Single-method callback through which a selected list row's int position is delivered.
 */
package com.example.luneng.base;

//List的点击监听器
public interface OnHeadlineSelectedListener {
    public void onArticleSelected(int position);
}
