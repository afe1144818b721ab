/*
 * Game-side wrapper for a teleporter course element, adding no state.
 */
package net.aldaro.gravity_golf.game.element;

import net.aldaro.gravity_golf.course.Element;

public class GETeleporter extends GameElement {
	public GETeleporter(Element element) {
		super(element);
	}

}
