/*
 * Builds a Hole from an SVG raw resource by streaming it through a SAX parser with a private
 * handler. The root svg element creates the Hole, sets its size and picks a localized message.
 * Each later path element becomes at most one course element, appended to the Hole's element
 * vector. The element's kind comes from its gg_type attribute, and other gg_ attributes configure
 * it; missing or malformed optional values fall back to defaults. An svg element must come before
 * any path, because path handling adds to the Hole that svg created, and parse returns whatever
 * Hole the handler holds when parsing ends.
 */
package net.aldaro.gravity_golf.course;

import android.content.Context;
import android.graphics.Color;

import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.course.animation.RotationAnimation;
import net.aldaro.gravity_golf.course.animation.ScaleAnimation;
import net.aldaro.gravity_golf.course.animation.TranslationAnimation;
import net.aldaro.gravity_golf.course.serializable_path.SerializablePath;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SvgParser {
	/**
	 * Returns null on any failure while setting up the parser, opening the resource or parsing,
	 * including runtime exceptions thrown inside the handler, so callers must check the result;
	 * the stack trace is printed first.
	 */
	public static Hole parse(Context ctxt, int svg_res_id) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the reader fill in localName, which the handler compares
		// against plain svg and path; without it localName may be empty and nothing would match.
		spf.setNamespaceAware(true);
		SvgHandler svg_handler = new SvgHandler();
		try {
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(svg_handler);
			xr.parse(new InputSource(ctxt.getResources().openRawResource(svg_res_id)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return svg_handler.getHole();
	}
	
	/**
	 * Keeps state across SAX callbacks: mHole is created by the first svg element and then filled
	 * by every path element that follows.
	 */
	static class SvgHandler extends DefaultHandler {
		Hole mHole = null;
		
		public SvgHandler() {
		}

		public Hole getHole() {
			return mHole;
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
				throws SAXException {
			
			// Only the first svg element creates the Hole; later svg elements are ignored, so
			// every path lands in that first Hole.
			if(localName.equals("svg") && mHole == null) {
				int bwidth;
				int bheight = 320;
				// The width is kept only if both numbers parse. For example, with width 600 and no
				// height, parsing the height throws, the catch resets width to 480, and height
				// keeps its initial 320.
				try {
					bwidth = Integer.parseInt(atts.getValue("width"));
					bheight = Integer.parseInt(atts.getValue("height"));
				} catch (Exception e) {
					bwidth = 480;
				}
				
				String message = null;
				try {
					// A French system language selects gg_message_fr, otherwise gg_message is
					// used; if the chosen attribute is absent, the message stays null.
					if(Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage())) {
						message = atts.getValue("gg_message_fr");
					} else {
						message = atts.getValue("gg_message");
					}
				} catch (Exception e) {}
				mHole = new Hole(bwidth, bheight, message);
			} else if(localName.equals("path")) {
				Vector<Element> elements = mHole.getElements();
				
				Element e = null;
				
				String d = atts.getValue("d");

				String type = atts.getValue("gg_type");
				// A path with no gg_type is treated as a wall.
				if(type==null) type = "wall";
				
				// Tokens are split on single spaces, so commands and points must be separate
				// tokens with points written as x,y, e.g. "M 10,20 L 30,40 z". Here op[1] is the
				// first point "10,20", which the point-like types use as their position.
				String[] op = d.split(" ");
				
				// A target also passes through the shape branch below, but none of the shape types
				// there matches "target", so e stays the Target.
				if("target".equals(type)) {
					String[] xy = op[1].split(",");
					e = new Target(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 12);
				}

				if("ball".equals(type)) {
					String[] xy = op[1].split(",");
					float ball_x;
					float ball_y = 50;
					// The position is kept only if both coordinates parse; a failure at either one
					// sets x to 50 and leaves y at its initial 50.
					try {
						ball_x = Float.parseFloat(xy[0]);
						ball_y = Float.parseFloat(xy[1]);
					} catch (Exception e1) {
						ball_x = 50;
					}
					
					float ball_radius = Ball.DEFAULT_RADIUS;
					try {
						ball_radius = Float.parseFloat(atts.getValue("gg_radius"));
					} catch (Exception e2) {}
					
					int ball_color = Color.WHITE;
					try {
						ball_color = Color.parseColor(atts.getValue("gg_color"));
					} catch (Exception e2) {}
					
					e = new Ball(ball_x, ball_y, ball_radius, ball_color);
				} else if(!"teleporter".equals(type)) {
					SerializablePath path = new SerializablePath();
					// z closes the path, M and L use the next token, and C uses the next three
					// tokens (two control points, then the end point). n then skips the tokens
					// already used. Any other token is passed over without effect.
					for(int n=0; n<op.length; n++) {
						if("z".equals(op[n])) {
							path.close();
						} else if("M".equals(op[n])) {
							String[] xy = op[n+1].split(",");
							path.moveTo(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
							n++;
						} else if("L".equals(op[n])) {
							String[] xy = op[n+1].split(",");
							path.lineTo(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
							n++;
						} else if("C".equals(op[n])) {
							String[] xy1 = op[n+1].split(",");
							String[] xy2 = op[n+2].split(",");
							String[] xy3 = op[n+3].split(",");
							path.cubicTo(Float.parseFloat(xy1[0]), Float.parseFloat(xy1[1]),
										 Float.parseFloat(xy2[0]), Float.parseFloat(xy2[1]),
										 Float.parseFloat(xy3[0]), Float.parseFloat(xy3[1]));
							n+=3;
						}
					}

					float slope_x = 0;
					float slope_y = 0;
					float slope_height = 0;
					
					// gg_slope is x,y,height, and only grass and solid planes use it. Parts parsed
					// before a failure are kept and the rest stay 0: for example, "1,0" gives
					// slope_x 1, slope_y 0 and slope_height 0.
					try {
						String slope = atts.getValue("gg_slope");
						if(slope!=null) {
							String[] el = slope.split(",");
							slope_x = Float.parseFloat(el[0]);
							slope_y = Float.parseFloat(el[1]);
							slope_height = Float.parseFloat(el[2]);
						}
					} catch (Exception e3) {}
					
					if("wall".equals(type)) {
						float height = Wall.MAX_HEIGHT;
						try {
							height = Float.parseFloat(atts.getValue("gg_height"));
						} catch (Exception e1) {}
						
						float width = Wall.DEFAULT_WIDTH;
						try {
							width = Float.parseFloat(atts.getValue("gg_width"));
						} catch (Exception e2) {}
						
						Wall.Material material;
						String m = atts.getValue("gg_material");
						if("electric".equals(m)) {
							material = Wall.Material.ELECTRIC;
						} else if("elastic".equals(m)) {
							material = Wall.Material.ELASTIC;
						} else {
							material = Wall.Material.NORMAL;
						}
						
						e = new Wall(path, height, width, material);
					} else if("grass".equals(type)) {
						e = new Plane(path, Plane.Material.GRASS, slope_x, slope_y, slope_height);
					} else if("jumper".equals(type)) {
						e = new Plane(path, Plane.Material.JUMPER);
					} else if("water".equals(type)) {
						e = new Plane(path, Plane.Material.WATER);
					} else if("sand".equals(type)) {
						e = new Plane(path, Plane.Material.SAND);
					} else if("solid".equals(type)) {
						e = new Plane(path, Plane.Material.SOLID, slope_x, slope_y, slope_height);
					} else if("time_bonus".equals(type)) {
						float radius = 15;
						try {
							radius = Float.parseFloat(atts.getValue("gg_radius"));
						} catch (Exception e1) {}
						
						int milli_seconds = 1000;
						try {
							milli_seconds = Integer.parseInt(atts.getValue("gg_milli_seconds"));
						} catch (Exception e2) {}
						
						// The time bonus sits at the path's first point; if that point fails to
						// parse, e stays null.
						try {
							String[] xy = op[1].split(",");
							float x = Float.parseFloat(xy[0]);
							float y = Float.parseFloat(xy[1]);
							
							e = new TimeBonus(x, y, radius, milli_seconds);
						} catch (Exception e2) {}
					}
					
				} else {
					// A teleporter sits at the path's first point, and its direction falls back to
					// IN_OUT when gg_direction is absent or is neither in nor out.
					String[] xy = op[1].split(",");

					int color = Color.RED;
					try {
						color = Color.parseColor(atts.getValue("gg_color"));
					} catch (Exception e1) {}
					
					float radius = 7;
					try {
						radius = Float.parseFloat(atts.getValue("gg_radius"));
					} catch (Exception e1) {}

					int id = 0;
					try {
						id = Integer.parseInt(atts.getValue("gg_id"));
					} catch (Exception e1) {}

					Teleporter.Direction direction;
					
					String dir = atts.getValue("gg_direction");
					
					if("in".equals(dir)) {
						direction = Teleporter.Direction.IN;
					} else if("out".equals(dir)) {
						direction = Teleporter.Direction.OUT;
					} else {
						direction = Teleporter.Direction.IN_OUT;
					}
					
					
					try {
						float x = Float.parseFloat(xy[0]);
						float y = Float.parseFloat(xy[1]);
						
						e = new Teleporter(radius, x, y, color, id, direction);
					} catch (Exception e1) {}
				}
				
				// animations
				for(int animation_index=0; animation_index<10; animation_index ++) {
					try {
						String anim = atts.getValue("gg_animation_"+animation_index);
						if(anim!=null) {
							String[] el = anim.split(",");
							String anim_type = el[0];
							if("translate".equals(anim_type)) {
								float dx = Float.parseFloat(el[1]);
								float dy = Float.parseFloat(el[2]);
								long duration = Long.parseLong(el[3]);
								// Any cycle word other than repeat, a misspelling included, yields
								// MIRROR.
								Animation.Cycle cycle;
								if(el[4].equals("repeat")) {
									cycle = Animation.Cycle.REPEAT;
								} else {
									cycle = Animation.Cycle.MIRROR;
								}
								long phase = Long.parseLong(el[5]);
								e.addAnimation(new TranslationAnimation(dx, dy, duration, cycle, phase));
							} else if("scale".equals(anim_type)) {
								float sx1 = Float.parseFloat(el[1]);
								float sy1 = Float.parseFloat(el[2]);
								float sx2 = Float.parseFloat(el[3]);
								float sy2 = Float.parseFloat(el[4]);
								long duration = Long.parseLong(el[5]);
								float pivot_x = Float.parseFloat(el[6]);
								float pivot_y = Float.parseFloat(el[7]);
								Animation.Cycle cycle;
								if(el[8].equals("repeat")) {
									cycle = Animation.Cycle.REPEAT;
								} else {
									cycle = Animation.Cycle.MIRROR;
								}
								long phase = Long.parseLong(el[9]);
								e.addAnimation(new ScaleAnimation(sx1, sy1, sx2, sy2, duration, pivot_x, pivot_y, cycle, phase));
							} else if("rotate".equals(anim_type)) {
								float start_angle = Float.parseFloat(el[1]);
								float end_angle = Float.parseFloat(el[2]);
								long duration = Long.parseLong(el[3]);
								float pivot_x = Float.parseFloat(el[4]);
								float pivot_y = Float.parseFloat(el[5]);
								Animation.Cycle cycle;
								if(el[6].equals("repeat")) {
									cycle = Animation.Cycle.REPEAT;
								} else {
									cycle = Animation.Cycle.MIRROR;
								}
								long phase = Long.parseLong(el[7]);
								e.addAnimation(new RotationAnimation(start_angle, end_angle, duration, pivot_x, pivot_y, cycle, phase));
							}
						}
					} catch (Exception e1) {
						break;
					}
				}
				
				
				
				// Paths that produce no element, such as those with an unknown gg_type, add
				// nothing to the Hole.
				if(e!=null) {
					elements.add(e);
				}
			}
		}
		
	}
}
