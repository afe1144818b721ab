/*
 * Builds the built-in 18-hole medium course and hands it back to the caller as an activity result,
 * with no screen of its own. On start it decodes the course picture, creates a Course with a fixed
 * version and numeric id, parses each hole from its raw SVG resource and adds the holes in order.
 * It then puts the course in the result intent under "course" and finishes.
 */
package net.aldaro.gravity_golf.builtin_courses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.SvgParser;
import net.aldaro.gravity_golf2.R;

public class Medium extends Activity {
	/**
	 * Passed to the Course together with the numeric id. The practice course uses the same
	 * version, while its id is 0 rather than 1.
	 */
	public static final String VERSION="1";
	public static final int NUMERIC_ID=1;
	
	   @Override
	   public void onStart() {
	      super.onStart();
	      
	      Bitmap b=BitmapFactory.decodeResource(getResources(), R.drawable.builtin_courses_medium);
	      Course course=new Course(getString(R.string.builtin_courses_medium_name), getString(R.string.builtin_courses_medium_comment), b, VERSION, NUMERIC_ID);
	      
	      // Holes are added in order, so list position n holds hole n+1. Each SVG is parsed at
	      // this point, before the result is returned.
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_01));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_02));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_03));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_04));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_05));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_06));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_07));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_08));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_09));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_10));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_11));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_12));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_13));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_14));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_15));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_16));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_17));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_medium_18));
	      
	      Intent intent=new Intent();
	      // The caller reads the course back from the "course" extra of the result intent.
	      intent.putExtra("course", course);
	      setResult(Activity.RESULT_OK, intent);
	      // Finishing straight after setResult returns the course at once.
	      finish();
	   }
	}
