/*
 * Contract the game uses to drive a board display: attach a board, switch holes, follow pause and
 * resume, and let a listener see touches first.
 */
package net.aldaro.gravity_golf.game.view;

import android.view.MotionEvent;

import net.aldaro.gravity_golf.game.Board;

public interface BoardView {
	abstract public void setBoardViewListener(BoardViewListener viewListener);
	abstract public void render();
	abstract public void onResume();
	abstract public void onPause();
	abstract public void setBoard(Board board);
	abstract public void nextHole(int hole_number, int num_holes);
	
	public interface BoardViewListener {
		abstract public boolean onTouchEvent(MotionEvent event);
	}
}
