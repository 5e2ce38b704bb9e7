/*
 * Lays out a grid of WheelItems on a ring and shows one row of it at a time. Rows come from data,
 * and the column count comes from row 0's size. layout must run first, since it fills the static
 * items array that every WheelView instance shares and places each column at its slot. The host
 * then calls advance and draw per frame. beginRound locks the wheel, deselects the rows that are
 * free and, 500 ms later, the main-thread handler moves selectedIndex to the next row and starts
 * that row's select animations. The last column's animation end unlocks the wheel. handleTouch
 * toggles selection on the shown row, with at most 5 items selected.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.view.widget.InterestWaveView;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 团子转盘
 */
public class WheelView {
    private static final int MSG_ROTATE = 0;

    public int centerX;

    public int centerY;

    /**
     * 加载数据源
     */
    private List<List<InterestBasicTagInfo>> data;

    /**
     * 转盘中所有的选项
     */
    public static WheelItem[][] items;

    /**
     * fillColors
     */
    private int[] fillColors = {};

    /**
     * 夜间模式下的高亮颜色
     */
    private int[] colors = new int[]{
            Color.argb(255, 79, 157, 152),
            Color.argb(255, 83, 125, 188),
            Color.argb(255, 188, 110, 46),
            Color.argb(255, 188, 151, 38),
            Color.argb(255, 138, 121, 168),
            Color.argb(255, 71, 143, 65),
            Color.argb(255, 159, 107, 144)};

    /**
     * In degrees. A value of 90 puts column 0 at the top of the ring, because getItemPosition
     * subtracts the sine term from centerY.
     */
    private float startAngle = 90;

    private int layoutMode = 3;

    /**
     * Bound to the main looper, so the delayed rotation runs on the UI thread. It first moves
     * selectedIndex to the next row, then starts that row's select animations.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage(msg);

            switch( msg.what ){
                case MSG_ROTATE:
                    advanceSelection();
                    rotateToSelected();
                    break;
                default:
                    break;
            }
        }
    };

    private float ringRadius;

    private int itemSize;

    /**
     * Starts at 0, matching layout, which leaves only row 0 not done.
     */
    private int selectedIndex;

    /**
     * Set by beginRound and cleared through setLocked by the last column's controller. While it is
     * set, handleTouch and beginRound do nothing.
     */
    private boolean locked;

    public WheelView( List<List<InterestBasicTagInfo>> data ){
        this.data = data;
    }

    /**
     * 根据位置缩放 item 的半径
     */
    private int scaledSize( int row ){
        // Index 0 keeps the full size; 1 and 2 scale by 140/150 and 3 by 130/150. Example:
        // itemSize 150 gives 150, 140, 140 and 130, and index 4 or above gives 150 again.
        int size = itemSize;
        if( row == 1 || row == 2 ){
            size = (int) (itemSize * 140.f / 150.f);
        } else if(row == 3){
            size  = (int)(itemSize * 130.f / 150.f);
        }
        return size;
    }

    private int getRowCount(){
        return data != null ? data.size() : 0;
    }

    /**
     * 根据位置，初始化 item 中的一些信息
     */
    private void styleItem( WheelItem item, int row ){
        int columnCount = getColumnCount();
        if( item != null && columnCount > 0 ){
            int anchor[] = getItemPosition(row);
            int anchorX = anchor[0];
            int anchorY = anchor[1];
            // The palette entry is chosen by the index passed in; outside the palette's range the
            // first entry of fillColors is kept.
            int color = fillColors[0];
            if( AppConfig.nightMode ){
                if( row >= 0 && row < colors.length ){
                    color = colors[row];
                }
                item.setFillColor(InterestWaveView.NIGHT_COLOR);
            } else {
                if( row >= 0 && row < fillColors.length ){
                    color = fillColors[row];
                }
                item.setFillColor(Color.WHITE);
            }
            item.setHighlightColor(color);
            // The anchor and the current center both start at the ring slot; animations later move
            // only the center.
            item.setAnchorX(anchorX);
            item.setAnchorY(anchorY);
            item.setCenterX(anchorX);
            item.setCenterY(anchorY);

            // 设置 item 的大小
            int itemRadius = scaledSize(row);
            item.setRadius(itemRadius);
            // Layer is set equal to the scaled radius.
            item.setLayer(itemRadius);
        }
    }

    /**
     * 抽离自由 row
     */
    private int[] collectFreeRows() {
        List<Integer> rows = new ArrayList<Integer>();
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        for (int row = 0; row < rowCount; row++) {
            // Each row is judged by its last-column item alone. The row is free when that item is
            // visible and not moving. If no row is free, null is returned rather than an empty
            // array.
            WheelItem item = items[row][columnCount - 1];
            if (item != null && !item.isDone() && !item.isAnimating()) {
                rows.add(row);
            }
        }

        if (rows != null && rows.size() > 0) {
            int[] rowArray = new int[rows.size()];
            for (int i = 0; i < rows.size(); i++) {
                rowArray[i] = rows.get(i);
            }
            return rowArray;
        }
        return null;
    }

    /**
     * 判断完毕
     */
    private boolean isFinished() {
        if (countRemaining() == 1) {
            int rowCount = getRowCount();
            int columnCount = getColumnCount();
            boolean finished = true;
            for (int row = 0; row < rowCount; row++) {
                WheelItem item = items[row][columnCount - 1];
                if (item != null) {
                    if( !(item.isDone() && item.isChosen()) ) {
                        finished = false;
                    }
                }
            }
            return finished;
        }
        return false;
    }

    /**
     * 统计剩下的 row 个数
     */
    private int countRemaining() {
        // Counts the rows whose last-column item is not done.
        int count = 0;
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        for (int row = 0; row < rowCount; row++) {
            WheelItem item = items[row][columnCount - 1];
            if (item != null && !item.isDone()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 转动先提前走一步
     */
    private void advanceSelection() {
        int rowCount = getRowCount();
        // Wraps around. Example: with 3 rows, index 2 moves to 0.
        selectedIndex = selectedIndex >= rowCount - 1 ? 0 : selectedIndex + 1;
    }

    private boolean isSettled( int row ){
        int rowCount = getRowCount();
        int columnCount = getColumnCount();

        if( items != null && row >= 0 && row < rowCount ){
            if( columnCount >= 1 ){
                WheelItem item = items[row][0];
                if( item != null ){
                    // Only the first-column item is consulted; it reports true once past half of
                    // its enter animation.
                    return item.getController().isSettling(this);
                }
            }
        }

        return false;
    }

    /**
     * 转到选中的 row
     */
    private void rotateToSelected() {
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        if (items != null && selectedIndex >= 0 && selectedIndex < rowCount) {
            for (int column = 0; column < columnCount; column++) {
                WheelItem item = items[selectedIndex][column];
                if (item != null) {
                    // Clearing done makes the row drawable and touchable again before its select
                    // animations start.
                    item.setDone(false);
                    item.getController().select(this);
                }
            }
        }
    }

    /**
     * 让选中的 row 消失
     */
    private void deselectRow(int row) {
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        if (items != null && row >= 0 && row < rowCount) {
            for (int column = 0; column < columnCount; column++) {
                WheelItem item = items[row][column];
                if (item != null) {
                    // Starts the shrink animation on every item in the row; each item ends up
                    // done.
                    item.getController().deselect(this);
                }
            }
        }
    }

    /**
     * 统计选中item的个数
     */
    private int countSelected(){
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        int count = 0;
        for( int row = 0; row < rowCount; row++ ){
            // Counts across every row, not just the shown one, so the cap in handleTouch applies
            // to the whole wheel.
            List<InterestBasicTagInfo> list = data.get(row);
            if( list != null ){
                for( int column = 0; column < columnCount; column++ ){
                    WheelItem item = items[row][column];
                    if( item != null && item.isSelected() ){
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 运行选中事件
     */
    public void handleTouch( float moveX, float moveY ){
        if( !locked ){
            int rowCount = getRowCount();
            int columnCount = getColumnCount();
            if (selectedIndex >= 0 && selectedIndex < rowCount) {
                for (int column = 0; column < columnCount; column++) {
                    WheelItem item = items[selectedIndex][column];
                    if (item != null && !item.isDone()) {
                        // Only visible items in the shown row are hit-tested, using each item's
                        // current animated center.
                        boolean inside = InterestWaveView.isInsideCircle(moveX, moveY, item.getCenterX(),
                                item.getCenterY(), item.getRadius());
                        if (inside) {
                            // rotate is called before the cap is checked, so its animation plays
                            // even when the selection is refused.
                            item.getController().rotate(this);
                            if( item.isSelected() ){
                                item.setSelected(false);
                            } else {
                                // Example: with 5 items already selected, touching an unselected
                                // item shows the hint, and the item stays unselected. Items that
                                // are already selected can still be toggled off.
                                if( countSelected() >= 5 ){
                                    CommonUtils.showToast(CommonUtils.getString5(R.string.interest_hint_too_much));
                                    return;
                                } else {
                                    item.setSelected(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始这次转动
     */
    public void beginRound() {
        // A wheel with one row or none never starts a round.
        boolean b = getRowCount() > 1;
        if (b) {
            if (!locked) {
                StatisticsReporter.report("242", null);
                // The lock is set before free rows are looked up.
                locked = true;
                int[] freeRows = collectFreeRows();
                if (freeRows == null || freeRows.length == 0) {
                    return;
                }

                if (freeRows.length != 0) {
                    for (int i = 0; i < freeRows.length; i++) {
                        deselectRow(freeRows[i]);
                    }
                }
                // Pending rotations are removed first, so only one rotation is queued, and it
                // fires 500 ms later.
                handler.removeMessages(MSG_ROTATE);
                handler.sendEmptyMessageDelayed(MSG_ROTATE, 500);
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 获取选中内容，名字间用逗号分隔
     */
    public String getSelectedNames(){
        // Every name is followed by a comma, including the last. Example: tags a and b give
        // "a,b,". With nothing selected, the result is empty.
        String names = "";
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        for( int row = 0; row < rowCount; row++ ){
            List<InterestBasicTagInfo> list = data.get(row);
            if( list != null ){
                for( int column = 0; column < columnCount; column++ ){
                    WheelItem item = items[row][column];
                    if( item != null && item.isSelected() ){
                        InterestBasicTagInfo tag = item.getTagInfo();
                        if( tag != null && !TextUtils.isEmpty(tag.getReal_name()) ){
                            names += tag.getReal_name() + ",";
                        }
                    }
                }
            }
        }

        return names;
    }

    /**
     *
     * @param w
     *            宽
     * @param h
     *            高
     * @param radius
     *            item的半径
     */
    public void layout( int w, int h, int centerX, int centerY, int radius ){
        this.centerX = centerX;
        this.centerY = centerY;

        this.itemSize = radius;
        // Example: w 1080 and h 1600 give a ringRadius of 1080 × 0.33 = 356.4.
        this.ringRadius = Math.min(w, h) * 3.3f / 10;

        int rowCount = getRowCount();
        int columnCount = getColumnCount();

        if( rowCount <= 2 ){
            this.layoutMode = 1;
        } else {
            this.layoutMode = 2;
        }

        // Sized from the row count and from row 0's length, as returned by getColumnCount.
        items = new WheelItem[rowCount][columnCount];
        if( data != null ){
            for( int i = 0; i < rowCount; i++ ){
                List<InterestBasicTagInfo> list = data.get(i);
                if( list != null ){
                    for( int j = 0; j < list.size(); j++ ){
                        WheelItem item = new WheelItem();
                        item.setColumn(j);
                        item.setRow(i);
                        InterestBasicTagInfo tagInfo = list.get(j);
                        if( tagInfo != null ){
                            item.setTitle(tagInfo.getTitle());
                            item.setTagInfo(tagInfo);
                        }

                        // 初始化一些基本信息
                        styleItem(item, j);

                        // Only row 0 starts visible; the other rows stay done until
                        // rotateToSelected clears them.
                        if( i != 0 ){
                            // 只显示第一行
                            item.setDone(true);
                        }

                        items[i][j] = item;
                    }
                }
            }
        }
    }

    /**
     * 获取列数
     */
    public int getColumnCount(){
        // Row 0's size sets the column count for every row; without data the count is 0.
        if( data != null && data.size() > 0 ){
            List<InterestBasicTagInfo> list = data.get(0);
            if( list != null ){
                return list.size();
            }
        }
        return 0;
    }

    /**
     * 获取当前 item 的位置
     */
    public int[] getItemPosition( int index ){
        int anchor[] = new int[2];

        int columnCount = getColumnCount();
        if( columnCount > 0 ){
            // Computed in integer arithmetic. Example: 4 columns give 90 degrees per step, and 7
            // columns give 51.
            float degree = 360 / columnCount;
            float angle = (float) Math.toRadians(startAngle - degree * index);
            int x = (int) (Math.cos(angle) * ringRadius) + centerX;
            // Screen y grows downward, so the sine term is subtracted. With 4 columns, index 0
            // lands at the top and index 1 at (centerX + ringRadius, centerY), going clockwise.
            int y = centerY - (int) (Math.sin(angle) * ringRadius);
            anchor[0] = x;
            anchor[1] = y;
        }

        return anchor;
    }

    public float getRingRadius(){
        return ringRadius;
    }

    public float getStartAngle(){
        return startAngle;
    }

    /**
     * 获取标签的位置
     */
    public int[] getLabelPosition( int index ){
        int anchor[] = new int[2];

        int columnCount = getColumnCount();
        if( columnCount > 0 ){
            float degree = 360 / columnCount;
            // The label sits halfway between two slots, 40dp further out. Example: with 4 columns,
            // index 0 gets middle = 45, which is 45 degrees clockwise from the top.
            float middle = index * degree + degree / 2.0f;
            float angle = (float) Math.toRadians(startAngle - middle);

            float labelRadius = ringRadius + CommonUtils.dpToPx(40);

            int x = (int)(Math.cos(angle) * labelRadius) + centerX;
            int y = centerY - (int)(Math.sin(angle) * labelRadius);
            anchor[0] = x;
            anchor[1] = y;
        }

        return anchor;
    }

    /**
     * 根据画布，绘制转盘
     */
    public void draw( Canvas canvas ){
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        if( items != null ){
            for( int i = 0; i < rowCount; i++ ){
                for( int j = 0; j < columnCount; j++ ){
                    WheelItem item = items[i][j];
                    if (item != null) {
                        // Done items are skipped, which hides every row except the one being shown
                        // or animated.
                        if (!item.isDone()) {
                            item.draw(canvas);
                        }

                    }

                }
            }
        }
    }

    /**
     * 推进 item 的一帧
     * @param animationProgress 动画进行的点
     */
    public void advance( float animationProgress ){
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        if( items != null ){
            for( int i = 0; i < rowCount; i++ ){
                for( int j = 0; j < columnCount; j++ ){
                    WheelItem item = items[i][j];
                    if( item != null ){
                        // Every item, done or not, steps through its queued animations.
                        item.advance(animationProgress);
                    }
                }
            }
        }
    }

    public void setLocked( boolean locked ){
        // WheelController passes false here when the last column's select animation ends.
        this.locked = locked;
    }
}
