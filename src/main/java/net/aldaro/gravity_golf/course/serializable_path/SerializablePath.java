/*
 * Extends the Android Path so that each overridden drawing call is also logged as a PathOperation,
 * which lets the shape travel through a Parcel. Each override appends an operation to mOperations
 * and then calls the matching Path method. The parcel constructor reads kind names and data and
 * applies each operation, rebuilding the list and the geometry together in the original order.
 */
package net.aldaro.gravity_golf.course.serializable_path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.util.Log;

import java.util.LinkedList;

import net.aldaro.gravity_golf.course.Course;

public class SerializablePath extends Path { 
			
	/**
	 * Holds the operations in the order they were applied, which is the order writeToParcel emits
	 * them.
	 */
	protected LinkedList<PathOperation> mOperations;

	public SerializablePath() {
		super();
		mOperations = new LinkedList<PathOperation>();
	}
	
	public SerializablePath(Course course, Parcel in) {
		super();
		mOperations = new LinkedList<PathOperation>();
		
		// The format is a count, then for each operation its Kind name followed by that
		// operation's own fields.
		int n = in.readInt();
		for(int i=0; i<n; i++) {
			String s = in.readString();
			// valueOf throws IllegalArgumentException for any name that is not a Kind constant.
			PathOperation.Kind k = PathOperation.Kind.valueOf(s);
			PathOperation op;
			switch(k) {
			case MOVE_TO:
				op = new MoveToOperation(course, in);
				break;
			case LINE_TO:
				op = new LineToOperation(course, in);
				break;
			case CLOSE:
				op = new CloseOperation(course, in);
				break;
			case ADD_RECT:
				op = new AddRectOperation(course, in);
				break;
			case ADD_OVAL:
				op = new AddOvalOperation(course, in);
				break;
			case CUBIC_TO:
				op = new CubicToOperation(course, in);
				break;
			case QUAD_TO:
				op = new QuadToOperation(course, in);
				break;
			default:
				Log.e("MGOID", "bad path operation");
				return;
			}
			// Applying an operation both appends it to mOperations and updates the geometry, so
			// the list refills without being added to here.
			op.apply(this);
		}
	}

	public void writeToParcel(Parcel out, int flags) {
	    out.writeInt(mOperations.size());
		
	    for(PathOperation op:mOperations) {
	    	out.writeString(op.kind().toString());
	    	op.writeToParcel(out, flags);
	    }
	}

	// step 1: always add to the operation stack
	// step 2: call original implementation
	
	@Override
	public void moveTo(float x, float y) {
		moveTo(x, y, new MoveToOperation(x, y));
	}
	
	public void moveTo(float x, float y, PathOperation op) {
		mOperations.add(op);
		super.moveTo(x, y);
	}
	
	@Override
	public void lineTo(float x, float y) {
		lineTo(x, y, new LineToOperation(x, y));
	}
	
	public void lineTo(float x, float y, PathOperation op) {
		mOperations.add(op);
		super.lineTo(x, y);
	}
	
	@Override
	public void close() {
		close(new CloseOperation());
	}
	
	public void close(PathOperation op) {
		mOperations.add(op);
		super.close();
	}

	@Override
	public void addRect(float left, float top, float right, float bottom, Direction dir) {
		RectF r = new RectF(left, top, right, bottom);
		// Both float overloads route through the RectF form, so each call is recorded once as an
		// AddRectOperation.
		addRect(r, dir);
	}

	@Override
	public void addRect(RectF rect, Direction dir) {
		addRect(rect, dir, new AddRectOperation(rect, dir));
	}
	
	public void addRect(RectF rect, Direction dir, PathOperation op) {
		mOperations.add(op);
		// The operation keeps the RectF by reference. Later changes to that RectF alter what gets
		// written, not the geometry already drawn.
		super.addRect(rect.left, rect.top, rect.right, rect.bottom, dir);
	}
	
	@Override
	public void addOval(float left, float top, float right, float bottom, Direction dir) {
		RectF r = new RectF(left, top, right, bottom);
		addOval(r, dir);
	}
	
	@Override
	public void addOval(RectF oval, Direction dir) {
		addOval(oval, dir, new AddOvalOperation(oval, dir));
	}
	
	public void addOval(RectF oval, Direction dir, PathOperation op) {
		mOperations.add(op);
		super.addOval(oval.left, oval.top, oval.right, oval.bottom, dir);
	}
	
	@Override
	public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		// No overload here takes an operation, so a replayed cubic segment lands here and adds a
		// fresh record.
		mOperations.add(new CubicToOperation(x1, y1, x2, y2, x3, y3));
		super.cubicTo(x1, y1, x2, y2, x3, y3);
	}
	
	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		mOperations.add(new QuadToOperation(x1, y1, x2, y2));
		super.quadTo(x1, y1, x2, y2);
	}
}
