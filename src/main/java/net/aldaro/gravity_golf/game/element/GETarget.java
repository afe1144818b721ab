/*
 * Game-side wrapper for a target course element, adding no state.
 */
package net.aldaro.gravity_golf.game.element;

import net.aldaro.gravity_golf.course.Element;

public class GETarget extends GameElement {
	public GETarget(Element element) {
		super(element);
	}

}
