/*
 * Builds a small test course in code rather than from SVG files and returns it as an activity
 * result, the same way the built-in courses do. onStart makes a plain blue 32x32 picture and
 * creates the course with id 0. It adds the two holes, puts the course under "course", sets
 * RESULT_OK and finishes. Each hole method fills the element list of a 480x320 hole with shapes,
 * walls, animations and objects, in the order they are added.
 */
package net.aldaro.gravity_golf.builtin_courses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import java.util.Vector;

import net.aldaro.gravity_golf.course.Ball;
import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.Element;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.course.Plane;
import net.aldaro.gravity_golf.course.Target;
import net.aldaro.gravity_golf.course.Teleporter;
import net.aldaro.gravity_golf.course.TimeBonus;
import net.aldaro.gravity_golf.course.Wall;
import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.course.animation.RotationAnimation;
import net.aldaro.gravity_golf.course.animation.TranslationAnimation;
import net.aldaro.gravity_golf.course.serializable_path.SerializablePath;

public class Test extends Activity {
	public static final String VERSION="1";
	
	   @Override
	   public void onStart() {
	      super.onStart();
	      
	      // The course picture is a 32x32 bitmap filled opaque blue by drawARGB, so no drawable
	      // resource is needed.
	      Bitmap b=Bitmap.createBitmap(32,32,Bitmap.Config.ARGB_8888);
	      Canvas c=new Canvas(b);
	      c.drawARGB(255, 0, 0, 255);

		  Course course=new Course("test", "test comment", b, VERSION, 0);
	      
	      // hole2 is added before hole1, so it is played first.
	      course.getHoles().add(hole2());
	      course.getHoles().add(hole1());

	      Intent intent=new Intent();
	      intent.putExtra("course", course);
	      setResult(Activity.RESULT_OK, intent);
	      finish();
	   }
	   
	   /**
	    * Test layout: a grass floor, a wall around the edge, a water oval, an animated solid
	    * block, two angled walls, three red teleporters, a target and two balls.
	    */
	   Hole hole1() {
		   Hole hole=new Hole(480, 320, null);
		   Vector<Element> elements=hole.getElements();
		   SerializablePath p;
		   Element e, e1;
		   
	       p=new SerializablePath();
	       p.addRect(0, 0, 480, 320, Path.Direction.CW);
	       // A grass plane covering the whole 480x320 area, added first.
	       elements.add(new Plane(p, Plane.Material.GRASS));

	       p=new SerializablePath();
	       p.addRect(10, 10, 480-10, 320-10, Path.Direction.CW);
	       // A rectangle 10 units in from each edge, given to a Wall to enclose the play area.
	       elements.add(new Wall(p, 5, 6, Wall.Material.NORMAL));
	       
	       p=new SerializablePath();
	       p.addOval(300, 250, 350, 300, Path.Direction.CW);
	       elements.add(new Plane(p, Plane.Material.WATER));
	       
	       p=new SerializablePath();
	       // This oval path is built but never added, and the next line replaces it.
	       p.addOval(100, 200, 150, 300, Path.Direction.CW);
	       
	       p=new SerializablePath();
	       p.addRect(100, 80, 150, 150, Path.Direction.CW);
	       e=new Plane(p, Plane.Material.SOLID);
	       // The block gets two animations: a translation with MIRROR cycle and a rotation with
	       // REPEAT cycle. In the rotation the pair 125,115 is the centre of the 100..150 by
	       // 80..150 rectangle.
	       e.addAnimation(new TranslationAnimation(100, 0, 10000, Animation.Cycle.MIRROR, 0));
	       e.addAnimation(new RotationAnimation(0, 360, 4000, 125, 115, Animation.Cycle.REPEAT, 0));
	       elements.add(e);
	       
	       p=new SerializablePath();
	       p.moveTo(190, 100);
	       p.lineTo(10, 190);
	       p.lineTo(10, 220);
	       p.lineTo(190, 130);
	       e1=new Wall(p, 5, 6, Wall.Material.NORMAL);
	       elements.add(e1);
	       

	       p=new SerializablePath();
	       p.moveTo(150, 80);
	       p.lineTo(120, 110);
	       p.lineTo(120, 80);
	       e1=new Wall(p, 5, 6, Wall.Material.NORMAL);
	       elements.add(e1);
	       
	       // Two IN teleporters and one OUT teleporter share the leading argument 7 and the colour
	       // red.
	       elements.add(new Teleporter(7, 100, 240, Color.RED, 0, Teleporter.Direction.IN));
	       elements.add(new Teleporter(7, 50, 240, Color.RED, 0, Teleporter.Direction.IN));
	       elements.add(new Teleporter(7, 200, 240, Color.RED, 0, Teleporter.Direction.OUT));
	       
	       elements.add(new Target(400, 70, 8));
	       
	       // Two balls are placed in this hole: a white one and a blue one.
	       elements.add(new Ball(200, 115, 5, Color.WHITE));
	       elements.add(new Ball(50, 50, 5, Color.BLUE));

	       return hole;
	   }
	   
	   /**
	    * Test layout for animated walls, time bonuses and the three wall materials, on the same
	    * bordered grass field as hole1.
	    */
	   Hole hole2() {
		   Hole hole=new Hole(480, 320, null);
		   Vector<Element> elements=hole.getElements();
		   SerializablePath p;
		   Element e, e1;
		   
	       p=new SerializablePath();
	       p.addRect(0, 0, 480, 320, Path.Direction.CW);
	       elements.add(new Plane(p, Plane.Material.GRASS));

	       p=new SerializablePath();
	       p.addRect(10, 10, 480-10, 320-10, Path.Direction.CW);
	       elements.add(new Wall(p, 5, 6, Wall.Material.NORMAL));
	       
	       // Two time bonuses side by side, one with +2000 and one with -2000 as the last
	       // argument.
	       elements.add(new TimeBonus(240, 160, 20, 2000));
	       elements.add(new TimeBonus(290, 160, 10, -2000));
	       
	       p=new SerializablePath();
	       p.addRect(100, 80, 150, 150, Path.Direction.CW);
	       e=new Plane(p, Plane.Material.SOLID);
	       e.addAnimation(new TranslationAnimation(100, 0, 10000, Animation.Cycle.MIRROR, 0));
	       e.addAnimation(new RotationAnimation(0, 360, 4000, 125, 115, Animation.Cycle.REPEAT, 0));
	       elements.add(e);
	       
	       p=new SerializablePath();
	       p.moveTo(100, 160);
	       p.lineTo(160, 160);
	       // A 60-unit segment from (100,160) to (160,160). Its rotation pair 130,160 is the
	       // segment's midpoint.
	       e1=new Wall(p, 1, 50, Wall.Material.NORMAL);
	       e1.addAnimation(new RotationAnimation(0, 360, 4000, 130, 160, Animation.Cycle.REPEAT, 0));
	       elements.add(e1);
	       
	       
	       p=new SerializablePath();
	       p.moveTo(100, 80);
	       p.lineTo(200, 80);
	       e1=new Wall(p, 1, 6, Wall.Material.NORMAL);
	       // Three 100-unit horizontal walls at y 80, 160 and 240 with NORMAL, ELECTRIC and
	       // ELASTIC material, so the materials can be compared side by side.
	       elements.add(e1);
	       
	       p=new SerializablePath();
	       p.moveTo(100, 160);
	       p.lineTo(200, 160);
	       e1=new Wall(p, 1, 6, Wall.Material.ELECTRIC);
	       elements.add(e1);
	       
	       p=new SerializablePath();
	       p.moveTo(100, 240);
	       p.lineTo(200, 240);
	       e1=new Wall(p, 1, 6, Wall.Material.ELASTIC);
	       elements.add(e1);

	       elements.add(new Target(430, 130, 12));
	       
	       // A single white ball starts at the left, level with the middle wall.
	       elements.add(new Ball(50,160, 5, Color.WHITE));

	       return hole;
	   }

	}
