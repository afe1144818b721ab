/*
 * Runtime state of a time bonus: whether and when the ball reached it, plus a done flag.
 */
package net.aldaro.gravity_golf.game.element;

import net.aldaro.gravity_golf.course.Element;

public class GETimeBonus extends GameElement {
	public boolean mReached=false;
	public long mDateReached;
	public boolean mDone=false;
	
	public GETimeBonus(Element element) {
		super(element);
	}
	
}
