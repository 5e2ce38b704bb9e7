/*
 * A GridView that measures itself tall enough to show every row, so it can sit inside a scrolling
 * parent without a fixed layout_height.
 */
package aym.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 该GridView 会展开到显示全部内容的高度（可以避免设置 layout_height）
 * 
 */
public class FixedGridView extends GridView {

	public FixedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets GridView measure all its rows. The value is
		// shifted right by two because the top two bits of a measure spec hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
