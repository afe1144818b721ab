/*
 * Draws a Board with OpenGL ES on the GL thread. nextHole rebuilds the sprite list for the current
 * hole, onSurfaceCreated builds each sprite's GL resources, and onSurfaceChanged sets a pixel-unit
 * orthographic projection. Both nextHole and onSurfaceChanged mark the layout stale, so the next
 * onDrawFrame first runs update to fit the hole into the screen. It then draws every sprite in
 * list order between the board's lock and unlock calls.
 */
package net.aldaro.gravity_golf.game.view;

import android.opengl.GLSurfaceView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.course.Element;
import net.aldaro.gravity_golf.game.Board;
import net.aldaro.gravity_golf.game.element.GEBall;
import net.aldaro.gravity_golf.game.element.GETimeBonus;
import net.aldaro.gravity_golf.game.element.GameElement;
import net.aldaro.gravity_golf.game.view.sprite.AnimatedElementSprite;
import net.aldaro.gravity_golf.game.view.sprite.BackgroundSprite;
import net.aldaro.gravity_golf.game.view.sprite.BallShadowSprite;
import net.aldaro.gravity_golf.game.view.sprite.BallSprite;
import net.aldaro.gravity_golf.game.view.sprite.DurationSprite;
import net.aldaro.gravity_golf.game.view.sprite.LeftStateSprite;
import net.aldaro.gravity_golf.game.view.sprite.RightStateSprite;
import net.aldaro.gravity_golf.game.view.sprite.Sprite;
import net.aldaro.gravity_golf.game.view.sprite.TimeBonusSprite;

class BoardRenderer implements GLSurfaceView.Renderer {
	Board mBoard;
	/**
	 * Draw order is list order, so later sprites paint over earlier ones.
	 */
	LinkedList<Sprite> mSprites=new LinkedList<Sprite>();
	
	DurationSprite mSpriteDuration;
	Sprite mSpriteBackground;
	Sprite mSpriteBallShadow;
	Sprite mSpriteBall;
	LeftStateSprite mSpriteLeftState;
	RightStateSprite mSpriteRightState;
	
	int mWidth;
	int mHeight;
	int mMarginX;
	int mMarginY;
	float mScaleFactor;
	
	/**
	 * Set by nextHole and onSurfaceChanged; update recomputes scale and margins only while it is
	 * set.
	 */
	boolean mNeedUpdate=false;
	
	public BoardRenderer() {
		
	}
	
	public void setBoard(Board board) {
		mBoard=board;
	}
	
	/**
	 * Background goes first, then course elements, then each ball's shadow before the ball, and
	 * the state and duration sprites last so they sit on top. Elements that are not time bonuses
	 * and have no animations get no sprite.
	 */
	public void nextHole(int hole_number, int num_holes) {
		mSprites=new LinkedList<Sprite>();
		
		mSprites.add(new BackgroundSprite(mBoard.mHole));
		
		for(GameElement ge:mBoard.mGameElements) {
			if(ge.kind()==Element.Kind.TIME_BONUS) {
				mSprites.add(new TimeBonusSprite((GETimeBonus)ge));
			} else {
				if(ge.getElement().getAnimations()!=null) {
					mSprites.add(new AnimatedElementSprite(ge));
				}
			}
		}
		
		for(GEBall b:mBoard.mBalls) {
			mSprites.add(new BallShadowSprite(b));
			mSprites.add(new BallSprite(b));
		}
		
		mSpriteLeftState=new LeftStateSprite();
		mSpriteLeftState.setHoleData(hole_number, num_holes);
		mSprites.add(mSpriteLeftState);
		
		mSpriteRightState=new RightStateSprite();
		mSprites.add(mSpriteRightState);
		
		mSpriteDuration=new DurationSprite();
		mSprites.add(mSpriteDuration);
		
		for(Sprite s:mSprites) {
			// Sprites get the hole's size in course units, not the screen size; update later
			// passes the scale.
			s.setViewSize(mBoard.mHole.getWidth(), mBoard.mHole.getHeight());
		}
		
		mNeedUpdate=true;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColorx(0, 0, 0, 0);
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_BLEND);
		
		for(Sprite s:mSprites) {
			s.build(gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mWidth=width;
		mHeight=height;
		
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// glOrthox takes 16.16 fixed-point values, so width<<16 is width pixels and ±65536 is a
		// depth range of -1 to 1; one unit equals one pixel.
		gl.glOrthox(0, width<<16, 0, height<<16, -65536, 65536);
		mNeedUpdate=true;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if(!update(gl)) return;
		
		Board board=mBoard;
		if(board==null) return;
		
		// The lock is taken only after both early returns, and all drawing happens before the
		// unlock at the end.
		board.lock();
		
		mSpriteDuration.setDuration(board.getPlayDuration());
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// The margin is already fixed point, hence glTranslatex; the scale after it maps course
		// units to pixels inside the centered area.
		gl.glTranslatex(mMarginX, mMarginY, 0);
		gl.glScalef(mScaleFactor, mScaleFactor, 1);

		// convert our own coordinate system (0.0 at top) to the opengl one (0.0 at bottom)
		gl.glTranslatef(0, mBoard.mHole.getHeight(), 0);
		gl.glScalef(1, -1, 1);

		// Opaque white in 16.16 fixed point, so textures are drawn with their own colours.
		gl.glColor4x(1<<16, 1<<16, 1<<16, 1<<16);
		
		for(Sprite s: mSprites) {
			s.onDraw(gl);
		}
		
		board.unlock();
	}
	
	/**
	 * Returns false while no board is set, which makes onDrawFrame skip the frame. Example: an
	 * 800x480 surface and a 400x300 hole give rw 2.0 and rh 1.6, so scale 1.6, a 640x480 drawn
	 * area and a horizontal margin of 80 pixels.
	 */
	boolean update(GL10 gl) {
		Board board=mBoard;
		if(board==null) return false;
		
		if(mNeedUpdate) {
			float rw=(float)mWidth/board.mHole.getWidth();
			float rh=(float)mHeight/board.mHole.getHeight();
			mScaleFactor=Math.min(rw, rh);

			int max_w=(int)(mScaleFactor*board.mHole.getWidth());
			int max_h=(int)(mScaleFactor*board.mHole.getHeight());
			
			// half of the remaining space, as 16.16 fixed point
			mMarginX=(mWidth-max_w)<<15;
			mMarginY=(mHeight-max_h)<<15;

			for(Sprite s: mSprites) {
				s.update(gl, mScaleFactor);
			}
			
			// Read only after every sprite's update has run for the new scale.
			mSpriteDuration.setStartOffset(mSpriteRightState.getStartOffset());
			
			mNeedUpdate=false;
		}
		
		return true;
	}
}
