/*
 * Draws a number as a row of digit quads taken from one texture strip of ten glyphs. update builds
 * the texture, a single quad one digit in size, and ten texture-coordinate buffers, one per digit,
 * so it must run before onDraw. onDraw reads mDuration and mStartOffset, set through the setters,
 * and draws the digits from the least significant one leftward.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.game.view.Designer;

public class DurationSprite extends Sprite {
	long mDuration;
	float mStartOffset;
	int mDigitWidth;
	int mDigitHeight;
	IntBuffer[] mTexCoordBuffers;
	
	public void setDuration(long duration) {
		mDuration = duration;
	}
	
	public void setStartOffset(float so) {
		mStartOffset = so;
	}
	@Override
	public void update(GL10 gl, float scale_factor) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
		// An unpack alignment of 1 reads the pixel rows packed tightly, with no row padding.
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);

		// Use clamp to edge, and use Linear so it doesn't look too jaggy.
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		
		
		// The glyph strip is 35% of the view width and a tenth of its height.
		Bitmap digits = Designer.drawDigits(mViewWidth*35/100, mViewHeight/10);
		// Pads the strip to power-of-two sizes; the new bitmap starts transparent, so the padding
		// stays empty.
		Bitmap b = Bitmap.createBitmap(getNextPow2(digits.getWidth()), getNextPow2(digits.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.drawBitmap(digits, 0, 0, new Paint());

		// Four bytes per ARGB_8888 pixel.
		int size = b.getWidth() * b.getHeight() * 4;
		ByteBuffer bb = ByteBuffer.allocate(size);
		b.copyPixelsToBuffer(bb);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, b.getWidth(), b.getHeight(), 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
		b.recycle();
		
		// Assumes ten equal cells: a 350-pixel strip gives 35-pixel digits.
		mDigitWidth = digits.getWidth()/10;
		mDigitHeight = digits.getHeight();
		
		
		int[] vertices = new int[3 * 4];
		int i = 0;
		int l=0;
		int b2=0;
		// GL_FIXED coordinates are 16.16 fixed point, hence the shift by 16. The quad spans from 0
		// up to the digit height.
		int r=mDigitWidth<<16;
		int t=mDigitHeight<<16;
		int z=0;
		vertices[i++] = l;  vertices[i++] = t; vertices[i++] = z; // top left
		vertices[i++] = r;  vertices[i++] = t; vertices[i++] = z; // top right
		vertices[i++] = l;  vertices[i++] = b2; vertices[i++] = z; // bottom left
		vertices[i++] = r; vertices[i++] = b2; vertices[i++] = z; // bottom right
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);
		
		// Two triangles that cover the quad.
		byte indices[] = {0, 1, 2,  1, 3, 2};
		mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
		mIndexBuffer.put(indices);
		mIndexBuffer.position(0);

		
		
		
		mTexCoordBuffers = new IntBuffer[10];
		for(int d=0; d<10; d++) {
			// A digit's share of the padded texture in fixed point: 0x10000*35/512 = 4480 for
			// 35-pixel digits in a 512-wide texture. Digit d spans d*w to (d+1)*w.
			int w = (int)(0x10000f*mDigitWidth/b.getWidth());
			int h = (int)(0x10000f*mDigitHeight/b.getHeight());
			int[] text_coords = {d*w,h, (d+1)*w,h, d*w,0, (d+1)*w,0};
			ByteBuffer tbb = ByteBuffer.allocateDirect(text_coords.length * 4);
			tbb.order(ByteOrder.nativeOrder());
			mTexCoordBuffers[d] = tbb.asIntBuffer();
			mTexCoordBuffers[d].put(text_coords);
			mTexCoordBuffers[d].position(0);
		}
	}

	@Override
	public void onDraw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
		setGLColor(gl);		
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		
		gl.glPushMatrix();
		// Starts near the bottom-right corner: the view width minus the start offset minus 40,
		// with the quad sitting on the bottom edge.
		gl.glTranslatef(mViewWidth-mStartOffset-40, mViewHeight-mDigitHeight, 0);
		long d = mDuration;
		// The do-while draws at least one digit, so 0 shows as "0". It draws d%10, steps one digit
		// left and divides by 10: 307 draws 7, 0 and 3 from right to left.
		do {
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexCoordBuffers[(int)(d%10)]);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
			gl.glTranslatef(-mDigitWidth, 0, 0);
			d/=10;
		} while(d>0);
		gl.glPopMatrix();
	}

	public void onDrawBitmap(Canvas canvas) {
	}
}
