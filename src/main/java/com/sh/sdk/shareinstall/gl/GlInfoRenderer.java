/*
 * Renderer that, once the GL surface is created, logs the OpenGL context's renderer, vendor,
 * version and extension strings at error level under the tag SystemInfo. Surface resizing and
 * frame drawing do nothing.
 */
package com.sh.sdk.shareinstall.gl;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 打印 OpenGL 信息的类
 */

public class GlInfoRenderer implements GLSurfaceView.Renderer {
    private final static String TAG = GlInfoRenderer.class.getSimpleName();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        //将 OpenGL 相关信息打印出来

        Log.e("SystemInfo", "GL_RENDERER = " + gl.glGetString(GL10.GL_RENDERER));
        Log.e("SystemInfo", "GL_VENDOR = " + gl.glGetString(GL10.GL_VENDOR));
        Log.e("SystemInfo", "GL_VERSION = " + gl.glGetString(GL10.GL_VERSION));
        Log.e("SystemInfo", "GL_EXTENSIONS = " + gl.glGetString(GL10.GL_EXTENSIONS));
    }

    /**
     * Left empty because only the creation-time query matters.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
