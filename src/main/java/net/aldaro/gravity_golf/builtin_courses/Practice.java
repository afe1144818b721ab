/*
 * Builds the built-in 18-hole practice course and returns it to the caller as an activity result
 * without showing a screen. On start it decodes the course picture, creates a Course with version
 * "1" and numeric id 0, and parses all eighteen raw SVG hole resources into the course's hole list
 * in order. It then puts the course in the result intent under "course", sets RESULT_OK and
 * finishes.
 */
package net.aldaro.gravity_golf.builtin_courses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.SvgParser;
import net.aldaro.gravity_golf2.R;

public class Practice extends Activity {
	public static final String VERSION="1";
	public static final int NUMERIC_ID=0;
	
	   @Override
	   public void onStart() {
	      super.onStart();
	      
	      Bitmap b=BitmapFactory.decodeResource(getResources(), R.drawable.builtin_courses_practice);
	      Course course=new Course(getString(R.string.builtin_courses_practice_name), getString(R.string.builtin_courses_practice_comment), b, VERSION, NUMERIC_ID);
	      
	      // The order of these calls is the order of play. Each resource is parsed by
	      // SvgParser.parse with this activity as the context.
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_01));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_02));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_03));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_04));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_05));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_06));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_07));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_08));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_09));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_10));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_11));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_12));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_13));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_14));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_15));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_16));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_17));
	      course.getHoles().add(SvgParser.parse(this, R.raw.hole_practice_18));
	      
	      Intent intent=new Intent();
	      // Same "course" key and result flow as the other built-in courses, so the caller can
	      // read them all the same way.
	      intent.putExtra("course", course);
	      setResult(Activity.RESULT_OK, intent);
	      finish();
	   }
	}
