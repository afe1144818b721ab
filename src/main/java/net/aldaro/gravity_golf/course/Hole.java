/*
 * A hole stores its size, a message and its board elements, and moves them through a parcel.
 * writeToParcel emits width, height, message and an element count, then for each element its kind
 * name followed by the element's own data. The parcel constructor reads that exact order and
 * builds each element with the subclass matching its kind, passing the course along.
 */
package net.aldaro.gravity_golf.course;

import android.os.Parcel;
import android.util.Log;

import java.util.Vector;

/**
 * A hole.
 */
public class Hole {

	protected int mWidth;
	protected int mHeight;

	/**
	 * All the board elements.
	 */
	protected Vector<Element> mElements;
	
	protected String mMessage;

	/**
	 * Create an initial empty hole.
	 */
	public Hole(int width, int height, String message) {
		mWidth = width;
		mHeight = height;
		
		mElements = new Vector<Element>();
		mMessage = message;
	}
	
	/**
	 * Store all the hole attributes.
	 * @param p
	 */
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(mWidth);
		p.writeInt(mHeight);
		p.writeString(mMessage);
		
		p.writeInt(mElements.size());
		for(Element e: mElements) {
			// The kind name is what lets the reader choose which element class to construct.
			p.writeString(e.kind().toString());
			e.writeToParcel(p, flags);
		}
	}

	/**
	 * Reconstruct a hole from its Parcel.
	 * @param p
	 */
	public Hole(Course course, Parcel p) {
		mWidth = p.readInt();
		mHeight = p.readInt();
		mMessage = p.readString();
		
		int elements_num = p.readInt();
		// Sized to the stored count so the adds below need no regrowth.
		mElements = new Vector<Element>(elements_num);
		for(int i=0; i<elements_num; i++) {
			Element e = null;
			Element.Kind kind = Element.Kind.valueOf(p.readString());
			switch (kind) {
			case BALL:
				e = new Ball(course, p);
				break;
			case PLANE:
				e = new Plane(course, p);
				break;
			case WALL:
				e = new Wall(course, p);
				break;
			case DOME:
				e = new Dome(course, p);
				break;
			case TARGET:
				e = new Target(course, p);
				break;
			case TELEPORTER:
				e = new Teleporter(course, p);
				break;
			case TIME_BONUS:
				e = new TimeBonus(course, p);
				break;
			default:
				Log.e("GG", "bad element type");
				return;
			}
			mElements.add(e);
		}
	}
	
	
	public Vector<Element> getElements() {
		return mElements;
	}
	
	public int getWidth() {
		return mWidth;
	}
	
	public int getHeight() {
		return mHeight;
	}
	
	public String getMessage() {
		return mMessage;
	}
}
