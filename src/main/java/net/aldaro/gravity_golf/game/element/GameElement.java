/*
 * Base for runtime game elements: wraps a course Element and forwards its kind, leaving play state
 * to subclasses.
 */
package net.aldaro.gravity_golf.game.element;

import net.aldaro.gravity_golf.course.Element;

public class GameElement {
	public Element mElement;
	
	public long mCurrentDate;
	
	public GameElement(Element element) {
		mElement=element;
	}
	
	public Element getElement() {
		return mElement;
	}
	
	public Element.Kind kind() {
		return mElement.kind();
	}
}
