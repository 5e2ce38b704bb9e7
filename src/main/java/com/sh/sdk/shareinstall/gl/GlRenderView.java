/*
 * GLSurfaceView that installs GlInfoRenderer from both constructors, so creating and attaching the
 * view makes its GL driver strings appear in the log.
 */
package com.sh.sdk.shareinstall.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 创建 OpenGL view，用于打印 OpenGL 信息
 */

public class GlRenderView extends GLSurfaceView{

    private Context context;//--上下文

    GlInfoRenderer renderer;

    public GlRenderView(Context context) {
        this(context, null);
    }

    public GlRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initRenderer();
    }

    private void initRenderer() {
        // Requests 8-bit RGBA with no depth or stencil buffer. This call must come before
        // setRenderer, or GLSurfaceView throws IllegalStateException.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);

        renderer = new GlInfoRenderer();

        setRenderer(renderer);
    }
}
