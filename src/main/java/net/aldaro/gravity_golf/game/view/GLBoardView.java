/*
 * GLSurfaceView implementation of BoardView that forwards board and hole changes to a
 * BoardRenderer, registered once in the constructor. Drawing runs on the GL thread the view
 * manages. The onResume and onPause required by BoardView are met by GLSurfaceView's own public
 * methods.
 */
package net.aldaro.gravity_golf.game.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import net.aldaro.gravity_golf.game.Board;

public class GLBoardView extends GLSurfaceView implements BoardView {
	BoardRenderer mBoardRenderer;
	BoardViewListener mBoardViewListener;
	
	public GLBoardView(Context context) {
		super(context);
		mBoardRenderer=new BoardRenderer();
		setRenderer(mBoardRenderer);
	}

	@Override
	public void setBoardViewListener(BoardViewListener l) {
		mBoardViewListener=l;
	}

	@Override
	public void setBoard(Board board) {
		mBoardRenderer.setBoard(board);
	}

	@Override
	public void render() {
	}

	@Override
	public void nextHole(int hole_number, int num_holes) {
		mBoardRenderer.nextHole(hole_number, num_holes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener sees each touch first; default handling runs only when there is no listener
		// or it returns false.
		if(mBoardViewListener!=null && mBoardViewListener.onTouchEvent(event)) return true;
		return super.onTouchEvent(event);
	}
}
