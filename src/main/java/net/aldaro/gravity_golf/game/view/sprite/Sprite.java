/*
 * Draws a 2D image as a textured quad using OpenGL ES 1.0 fixed-point calls. build reserves a
 * texture name. update binds it, lets the subclass paint a power-of-two Bitmap through
 * onDrawBitmap, uploads the pixels, and rebuilds the vertex, index and texture-coordinate buffers.
 * onDraw then draws that quad in the stored color. Call build before update, and update before the
 * first onDraw, because onDraw reads the texture and buffers those two create.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/* Rendering a view can be done in 2 steps:
 * - create a Bitmap with its content and upload it to the texture object
 * - call gl.glDrawElements with a vertex buffer and a texture buffer 
 */
public abstract class Sprite {
	/**
	 * Sprite size in unscaled units. update multiplies it by the scale factor to size the bitmap,
	 * and shifts it into 16.16 fixed point to size the quad.
	 */
	int mWidth;
	int mHeight;
	
	int mViewWidth;
	int mViewHeight;
	
	/**
	 * Color channels in 16.16 fixed point, as glColor4x expects, where 0x10000 is full intensity.
	 * setAlpha takes a value on that same scale.
	 */
	int mColR;
	int mColG;
	int mColB;
	int mColA;
	
	IntBuffer mVertexBuffer;
	ByteBuffer mIndexBuffer;
	IntBuffer mTexCoordBuffer;
	int mTexture;
	
	public Sprite() {
		setColor(0xffffffff);
	}
	
	public Sprite(int width, int height) {
		setSize(width, height);
		setColor(0xffffffff);
	}
	
	public void setViewSize(int width, int height) {
		mViewWidth = width;
		mViewHeight = height;
	}
	
	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
	
	public void setColor(int c) {
		// Shifting an 8-bit channel left by 8 turns 0xff into 0xff00, which is just under 1.0 in
		// 16.16.
		mColR = Color.red(c) << 8;
		mColG = Color.green(c) << 8;
		mColB = Color.blue(c) << 8;
		mColA = Color.alpha(c) << 8;
	}
	
	public void setAlpha(int a) {
		mColA = a;
	}
	
	/**
	 * Returns the smallest power of two that is not below n. For example, 100 gives 128, and any n
	 * of 1 or less gives 1.
	 */
	static int getNextPow2(int n) {
		int p = 1;
		while(p<n) p *= 2;
		return p;
	}
	
	public void build(GL10 gl) {
		int[] t = new int[1];
	    gl.glGenTextures(1, t, 0);
		mTexture = t [0];
	}
	
	public void update(GL10 gl, float scale_factor) {
		// generate the texture
	    gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
	    
	    gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);
	    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
	    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	    
	    // Example: mWidth 50 at scale 1.5 gives a 75-pixel bitmap inside a 128-pixel texture. Only
	    // the top-left 75 pixels get painted.
	    int bitmap_width = (int) (mWidth * scale_factor);
	    int bitmap_height = (int) (mHeight * scale_factor);
	    int texture_width = getNextPow2(bitmap_width);
	    int texture_height = getNextPow2(bitmap_height);
	    
	    Bitmap b = Bitmap.createBitmap(texture_width, texture_height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(b);
	    canvas.scale(scale_factor, scale_factor);
	    
	    onDrawBitmap(canvas);
	    
	    // upload the bitmap
	    ByteBuffer bb = ByteBuffer.allocate(b.getWidth() * b.getHeight() * 4);
        b.copyPixelsToBuffer(bb);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, b.getWidth(), b.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
        b.recycle();
	    
        // set vertex and texture buffers (16.16 fixed point)
        int w = mWidth << 16;
        int h = mHeight << 16;
        int x = 0;
        int y = 0;
        int z = 0;
        
        // Vertex 0 at (0,h) pairs with texture coordinate (0,v), and vertex 2 at (0,0) pairs with
        // (0,0), so the first bitmap row lands at y=0 of the quad.
        int[] vertices = new int[] {x    , y + h, z,
        							x + w, y + h, z,
        						    x    , y     , z,
        							x + w, y     , z};
	    ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asIntBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);

        // Two triangles that share the edge between vertices 1 and 2 cover the quad.
        byte[] indices = new byte[]{0, 1, 2, 1, 3, 2};
        mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
        mIndexBuffer.put(indices);
        mIndexBuffer.position(0);
            
        // Limits sampling to the painted part of the texture. For the example above, 65536*75/128
        // = 38400.
        int u = (int) (65536f * bitmap_width / texture_width);
        int v = (int) (65536f * bitmap_height / texture_height);
        
        int[] text_coords = new int[] {
        	    0, v,
        	    u, v,
        	    0, 0,
        	    u, 0};
        
        ByteBuffer tbb = ByteBuffer.allocateDirect(text_coords.length*4);
        tbb.order(ByteOrder.nativeOrder());
        mTexCoordBuffer = tbb.asIntBuffer();
        mTexCoordBuffer.put(text_coords);
        mTexCoordBuffer.position(0);
	}
	
	public void onDraw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
		setGLColor(gl);
		
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
	    gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexCoordBuffer);
	    gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
	}
	
	/**
	 * The canvas is already scaled, so subclasses draw in sprite units from (0,0) to
	 * (mWidth,mHeight).
	 */
	public abstract void onDrawBitmap(Canvas canvas);
	
	void setGLColor(GL10 gl) {
		gl.glColor4x(mColR, mColG, mColB, mColA);
	}
}
