/*
 * One circular interest tag on the wheel. It holds its position, radius, colors, title and tag
 * data, plus a list of Animation2 objects that WheelController appends to. WheelView sets the
 * geometry and colors at layout, calls advance to step the queued animations and calls draw to
 * paint the item. Both steps skip items flagged done. isAnimating and isChosen delegate to the
 * item's own controller, so the controller's state decides how WheelView treats the item.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.view.widget.wheel.animator.Animation2;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择兴趣时用到的item
 */
public class WheelItem {
    private int centerX;

    private int centerY;

    private int radius;

    /**
     * item的填充颜色
     */
    private int fillColor;

    /**
     * 边框颜色，也用于选中时的填充和未选中时的文字
     */
    private int highlightColor;

    /**
     * 显示的文字
     */
    private String title;

    private Paint fillPaint;

    private Paint textPaint;

    private List<Animation2> animations;

    private int column;

    private int row;

    /**
     * 当前item是否已经处于animation播放完毕的状态
     */
    private boolean done;

    private InterestBasicTagInfo tagInfo;

    private boolean selected;

    /**
     * Set by WheelView.styleItem to the same value as the radius.
     */
    private int layer;

    private int anchorX;

    private int anchorY;

    /**
     * Created in the constructor around this item; isAnimating and isChosen call it without a null
     * check.
     */
    private WheelController controller;

    public WheelItem(){
        fillPaint = new Paint();
        textPaint = new Paint();
        animations = new ArrayList<Animation2>();
        controller = new WheelController(this);

        initPaints();
    }

    /**
     * 初始化
     */
    private void initPaints() {
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void addAnimation(Animation2 animation) {
        animations.add(animation);
    }

    public void removeAnimation(Animation2 animation) {
        animations.remove(animation);
    }

    /**
     * 在animation中播放动画
     */
    public void advance(float value) {
        // Each animation gets the same progress value and this item as its target, so several
        // queued animations can all move the item within one frame.
        if (animations != null && animations.size() > 0) {
            for (int i = 0; i < animations.size(); i++) {
                Animation2 animation = animations.get(i);
                if (animation != null) {
                    animation.advance(value, this);
                    // An animation is dropped only when it is both finished and removable; any
                    // other animation stays and keeps being advanced.
                    if (animation.isFinished() && animation.isRemovable()) {
                        removeAnimation(animation);
                    }
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        fillPaint.setColor(highlightColor);
        // The circle drawn first is 1dp larger and uses the highlight color, so it shows as a
        // border around the inner circle.
        canvas.drawCircle(centerX, centerY, radius + CommonUtils.dpToPx(1), fillPaint);

        // When selected, the inner fill also uses the highlight color, so the whole disc is solid.
        if (selected) {
            fillPaint.setColor(highlightColor);
        } else {
            fillPaint.setColor(fillColor);
        }

        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        if (selected) {
            if( AppConfig.nightMode ){
                textPaint.setColor(Color.parseColor(""));
            } else {
                textPaint.setColor(Color.WHITE);
            }
        } else {
            textPaint.setColor(highlightColor);
        }

        String textLabel = title;

        float fontSize = radius / 2.4f;
        if( !TextUtils.isEmpty(title) ){
            // ASCII letters and digits count as half a character for width. Example: "AB中文" has 2
            // such characters, giving length 2/2 + 2 = 3.
            int leftResult = countAlphanumeric(title);
            float length = leftResult / 2.0f + ( title.length() - leftResult );
            // The weighted length never exceeds title.length(), so the title has at least 8
            // characters here and substring(0, 7) is in range.
            if( length  > 7 ){
                // 最多显示7个字符
                textLabel = title.substring(0, 7) + "..";
                fontSize = radius / 4.2f;
            } else {
                // Example: radius 48 and length 3 give 96 / 4 = 24, which is capped at 48 / 2.4 =
                // 20.
                fontSize = radius * 2 / ( length + 1 );
                if( fontSize >= radius / 2.4f ){
                    fontSize = radius / 2.4f;
                }
            }
        }
        textPaint.setTextSize(fontSize);
        // Paint.Align.CENTER from initPaints centers the text horizontally. Adding half the font
        // size to the baseline drops the text to roughly the vertical middle.
        canvas.drawText(textLabel, centerX, centerY + fontSize / 2, textPaint);
    }

    private int countAlphanumeric(String str){
        int count = 0;
        if( str != null ){
            for( int i = 0; i < str.length(); i++ ){
                // Only ASCII letters count, but Character.isDigit accepts any Unicode digit.
                if( (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z')
                        || (str.charAt(i) >= 'a' && str.charAt(i) <= 'z') || Character.isDigit(str.charAt(i)) ){
                    count++;
                }
            }
        }
        return count;
    }

    public void setColumn( int column ){
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    /**
     * 是否已经播放完整的
     */
    public boolean isDone() {
        return done;
    }

    public void setDone( boolean done ){
        this.done = done;
    }

    /**
     * 绑定基本标签bean信息
     */
    public void setTagInfo(InterestBasicTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public InterestBasicTagInfo getTagInfo() {
        return tagInfo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected(){
        return selected;
    }

    public void setAnchorX(int anchorX) {
        this.anchorX = anchorX;
    }

    public void setAnchorY(int anchorY) {
        this.anchorY = anchorY;
    }

    public WheelController getController(){
        return controller;
    }

    public void setController( WheelController controller ){
        this.controller = controller;
    }

    public boolean isAnimating() {
        return controller.isMoving();
    }

    public boolean isChosen() {
        return controller.isChosen();
    }
}
