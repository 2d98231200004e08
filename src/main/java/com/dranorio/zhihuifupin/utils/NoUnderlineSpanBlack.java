/*
 * Draws the text it covers in black and removes the underline that its parent span would add.
 */
package com.dranorio.zhihuifupin.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 黑色、无下划线的文字样式，用于电话号码
 */
public class NoUnderlineSpanBlack extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(false);
    }
}
