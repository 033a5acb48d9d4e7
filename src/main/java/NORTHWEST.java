/*
 * A full-screen Processing sketch plays a timed audiovisual sequence that starts on a mouse click:
 * each frame clears to black, spawnCheck reads the current scene from Time_Keeper and switches
 * spawn flags and rates on the effect generators, and renderAll draws every generator in a fixed
 * back-to-front order. Time_Keeper counts one tick per drawn frame and maps that count onto
 * half-step scene numbers, and the walking figures it draws serve as a progress bar whose exit
 * past the left edge ends or restarts the run. The generators share the sketch's drawing state,
 * noise and random sources and one Minim engine, and some set each other's flags (rain and
 * RGB_Chaos both drive ZipLine_Gen). load() must build the Minim engine before loadObjects,
 * because generator constructors load their audio through it, and reset() closes the engine and
 * log before calling load() again.
 */
import ddf.minim.AudioOutput;
import ddf.minim.AudioPlayer;
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;
import processing.video.Movie;

/**
 * Every generator is an inner class of this sketch, so each one calls the sketch's drawing,
 * color-mode and image functions directly and leaves that global state (colorMode, imageMode,
 * tint, stroke) set for whatever draws next.
 */
public class NORTHWEST extends PApplet {

    	/**
    	 * All of these are replaced by a fresh instance on every load(), so a reset restarts every
    	 * ramp, counter and list from its initial value.
    	 */
    	Title title;
	Cloud_Gen  cloud;
	Line_Gen line; 
	Rain_Producer rain;	
	Night_Scene night;
	Time_Keeper time;
	Firefly_Gen fly;
	Trunk_Maker tree;
	RGB_Chaos rgbchaos;
	Arrow_Gen arrow;
	ZipLine_Gen zipline; 
	Text_Gen text;
	Galaxy galaxy;
	Texture texture;
	
	/**
	 * Thirty title frames; Title picks one at random on every draw, so the title image flickers
	 * between them.
	 */
	PImage[] titlePics;
	
	GROUND ground;
	
	/**
	 * The single audio engine; every generator constructor that loads a sample or file uses it, so
	 * it has to exist before loadObjects runs.
	 */
	Minim minim; 
	AudioOutput out;
	
	AudioSample gong;

	
	/**
	 * False after each load() and set only by mousePressed; until then draw shows the prompt and
	 * no generator, including the clock, is updated.
	 */
	boolean okToRun;
	
	/**
	 * The travel log writer: Story appends each line it picks, and stop() appends a closing line
	 * before closing it.
	 */
	PrintWriter output;
	
	
	public void settings() {
		size(1440, 900, P2D);
	}

	/**
	 * Setup only delegates to load() so that reset() can rebuild the same state later.
	 */
	public void setup() {		
	      	
	load();
	
	}
	
	/**
	 * Because the whole canvas is cleared every frame, each effect exists only as long as its
	 * objects are redrawn; nothing persists on screen by itself.
	 */
	public void draw() { 
		noStroke();

		background(0);
		
		// Before the click the clock is not rendered, so Time_Keeper's tick count stays at 0 and
		// the sequence starts from scene 1 whenever the viewer clicks.
		if (!okToRun) {
			fill(255);
			textSize(24);
			textAlign(LEFT);
			text("Click to Embark", 20, height-20);
		}
		
		if (okToRun) {
			spawnCheck();		
			renderAll();
		}
		
	}
    
	/**
	 * Runs every frame, so a block re-applies its settings on every frame of its scene, which is
	 * harmless because they are plain assignments. The exact float comparisons hold because
	 * checkTime assigns only literals such as 1.5f; scenes 10 and 10.5 have no block, so the
	 * settings from 9.5 carry on until 11.
	 */
	public void spawnCheck() {
		
		if (time.scene == 1) {
			// The ground rises 150 pixels at 0.1 per frame, which takes 1500 frames while scene 1
			// lasts only 800 ticks; GROUND clears startup itself only on arrival, so the rise
			// continues into later scenes.
			ground.startup = true;
			rgbchaos.spawnRate = .01f;
		}
		
		if (time.scene == 1.5f) {			
			rgbchaos.spawnRate = .05f;
		}
		
		if (time.scene == 2) {
			rgbchaos.spawnRate = 0.05f;
		}
		
		
		if (time.scene == 2.5f) {
			// Starts the noise-driven lines and their looping wave sound.
			line.spawn = true;
						rgbchaos.spawnRate = 0.2f;

		}
		
		
		if (time.scene == 3) {

			rgbchaos.spawnRate = 0.4f;
	
		}
		
			
		if (time.scene == 3.5f) {
			
			// Line_Gen removes its oldest line every 100 frames from here on.
			line.shutdown = true;
			arrow.spawnRate = .1f;
			rgbchaos.spawnRate = 0.7f;
			
		}
		
		if (time.scene == 4) {
			zipline.shutdown = true;
			arrow.spawnRate = .2f;
			cloud.spawn = true;
			rgbchaos.spawnRate = 0.05f;
			tree.spawnRate = .05f;
		}
		
		if (time.scene == 4.5f) {
			// A rate of 0 stops new glitch effects, while those already on screen finish their
			// short lifespans.
			rgbchaos.spawnRate = 0;
			// Rain_Producer was built with startup set, so turning spawn on begins its slow
			// ramp-up rather than full rain.
			rain.spawn = true;
			arrow.spawnRate = .3f;
			tree.spawnRate = .1f;
		}
		

		if (time.scene == 5) {
			tree.spawnRate = .2f;
		}

		if (time.scene == 5.5f) {
			tree.spawnRate = .25f;
			
		}
		
		if (time.scene == 6) {
			tree.spawnRate = .5f;
			texture.spawn = true;
		}
	
		if (time.scene == 6.5f) {
			arrow.spawnRate = 0f;
			tree.spawnRate = .7f;
		}
		
		if (time.scene == 7) {
			tree.spawnRate = .2f;
			texture.shutdown = true;
			night.spawn = true;
			rain.shutdown = true;
			night.starfield.startup = true;
		}
		
		if (time.scene == 7.5f) {
			cloud.shutdown = true;
			tree.spawnRate = .05f;
		}
		
		if (time.scene == 8) {
			// Existing trunks keep rendering until their own lifespans end; only new spawns stop.
			tree.spawnRate = 0;
			night.moon.startup = true;
		}
		
		if (time.scene == 8.5f) {
			text.spawnRate = 0.1f;
		}
		
		if (time.scene == 9) {
			fly.spawn = true;
			galaxy.spawn = true;
		}
		
		if (time.scene == 9.5f) {
			galaxy.fractalSpawn = true;
		}
		
		// Scene 11 is set only once time passes maxTime, after the last timed scene.
		if (time.scene == 11) {
			text.spawnRate = 0;
		}
	}
	
	/**
	 * Each constructor loads its own images or sounds, and none reads another generator while
	 * being built, so their order here is free; all of them need minim and the window size to be
	 * set already.
	 */
	public void loadObjects() {
		
		
			ground = new GROUND();
			time = new Time_Keeper();
			fly = new Firefly_Gen(3);
			rain = new Rain_Producer();
			line = new Line_Gen(10);
			tree = new Trunk_Maker();
			rgbchaos = new RGB_Chaos(); 
			arrow = new Arrow_Gen(); 
			night = new Night_Scene();
			cloud = new Cloud_Gen(3);
			zipline = new ZipLine_Gen();
			text = new Text_Gen();
			galaxy = new Galaxy();
			texture = new Texture();
	
	}
	
	
	
	/**
	 * Later calls paint over earlier ones, so the texture overlay is furthest back and clouds are
	 * on top. renderTime also advances the clock, so spawnCheck in the next frame sees the scene
	 * chosen here; in the first frame after the click spawnCheck sees scene 0 and matches no
	 * block.
	 */
	public void renderAll() {	
		
		renderTexture();
		renderZipLine();
		renderNight();
		renderGalaxy();
		renderRGBChaos();
		renderArrow();
		renderTree();
		renderLines();
		renderTitle();
		renderGround();
		renderTime();
		renderFly(); 
		renderText();
		renderRain();
		renderCloud(); 
	
	}
	
	public void renderGround() {
		ground.render();
	}
	
	public void renderLines() {
		line.render();
	}

	public void renderRain() {
		rain.render();
	}
	
	public void renderFly(){
		fly.render();
	}
	
	public void renderTime() {
		time.render();
	}

	public void renderTree() {
		tree.render();
	}

	public void renderRGBChaos() {
		rgbchaos.render(); 
	}

	public void renderArrow() {
		arrow.render(); 
	}
	public void renderNight() {
		night.render(); 
	}
	public void renderCloud(){
		cloud.render(); 
	}
	public void renderZipLine() {
		zipline.render();
	}	
	public void renderText() {
		text.render(); 
	}
	
	public void renderGalaxy() {
		galaxy.render();
	}
	
	public void renderTexture() {
		texture.render(); 
	}
	
	/**
	 * The Processing video library calls this when a new frame of a playing Movie is available;
	 * read() loads that frame into m.
	 */
	public void movieEvent(Movie m) {
		m.read();
	}
	
	
	/**
	 * Prints only minutes and seconds of the clock time to the console.
	 */
	public void captureTime() {
	int min = minute();
	int s = second();	
	println("This game started at " + min +":" + s);
	}

	public void renderTitle() {
		title.render();
	}

	/**
	 * Shows the spinning title and fires the opening sounds once per run.
	 */
	class Title {

		boolean first = true;

		public void render() {
			// Scene 1 covers ticks 0 to 799, so the title shows from tick 401 through 799 and then
			// disappears when the scene changes.
			if (time.time > 400 && time.scene==1) {
				
				// first makes the gong and soundtrack trigger only on the first qualifying frame,
				// not on every frame of the title window.
				if (first) {
					gong.trigger();
					time.soundtrack.trigger();
					night.moon.shutdown= false;
					night.starfield.shutdown = false;
					first = false;
				}
				pushMatrix();
				imageMode(CENTER);
				translate(width/2, height/2);
				rotate(-radians(time.time/22) +45);
				tint(255);				
				// The cast of random(0,30) yields 0 to 29, matching the thirty loaded frames.
				image(titlePics[(int) random(0,30)], 0, 0);
				popMatrix();
				
			}
		}

	}

	/**
	 * A dark noise ridge along the bottom of the screen that scrolls sideways and can slide in
	 * from below.
	 */
	class GROUND {

		float t = 0.f;
		/**
		 * offset starts at 900, the window height, so the ground begins fully off screen and baseY
		 * is where it comes to rest.
		 */
		float baseY = 750.f;
		float offset = 900.f;
		boolean startup = false;
		boolean shutdown = false;

		GROUND() {
			smooth();
		}

		public void transitions() {

			// Lowers the ground 0.1 pixel per frame and clamps it at baseY, clearing startup once
			// it arrives.
			if (startup) {
				if (offset > baseY) {
					offset -= 0.1f;
				} else if (offset <= baseY) {
					offset = baseY;
					startup = false;
				}
			}

			// While shutdown is set and the ground is at or below its resting height, it sinks 0.1
			// pixel per frame.
			if (shutdown) {
				if (offset >= baseY) {
					offset += 0.1f;
				} else if (offset > 1200) {
					shutdown = false;
				}
			}
		}

		/**
		 * Each screen column samples noise 0.001 further along, so 1440 columns cover 1.44 noise
		 * units and peaks reach up to height/5 = 180 pixels.
		 */
		public void display() {
			noStroke();
			colorMode(RGB); 
			fill(0,15,15);
			float xoff = t;

			pushMatrix();
			translate(0, offset);
			beginShape();
			for (int x = 0; x < width; x++) {
				float y = noise(xoff) * (height / 5);
				vertex(x, y);
				xoff += 0.001f;
			}
			// The two bottom corners close the outline so the fill covers everything under the
			// ridge; in the translated frame they lie below the window.
			vertex(width, height);
			vertex(0, height);
			endShape(CLOSE);

			// Lowering t by 0.0005 makes every noise value appear half a column further right next
			// frame, so the ridge scrolls right at half a pixel per frame.
			this.t += -0.0005f;
			popMatrix();
		}

		public void render() {
			transitions(); 
			display();
		}

	}

	/**
	 * White rings grow from the screen center, a new one every 200 frames, with a recursive
	 * branching figure added once fractalSpawn is set.
	 */
	class Galaxy {

		ArrayList<Circle> circles;
		int numC;
		int count;
		int MaxAmount = 6;
		boolean spawn = false;
		boolean fractalSpawn = false;
		Fractal fractal;

		Galaxy() {
			circles = new ArrayList<Circle>();
			fractal = new Fractal();
		}

		/**
		 * count starts at 0, so the first call adds a ring at once; after that the modulo test
		 * passes every 200 calls.
		 */
		public void manageSpawn() {
			if (count % 200 == 0) {
				
				circles.add(new Circle());
				numC += 1;
				count = 0;
			}
			count += 1;
		}

		public void display() {
			// Iterating from the end lets remove(i) drop a finished ring without skipping the next
			// element.
			for (int i = circles.size() - 1; i >= 0; i--) {
				Circle circle = circles.get(i);
				circle.render();
				if (circle.finished()) {
					circles.remove(i);
					numC -= 1;
				}
			}
		}

		public void render() {
			if (spawn) {
				manageSpawn();
				display();
				if(fractalSpawn) {
					fractal.render();
					}
			}

		}

		/**
		 * A ring grows one pixel per frame and, past size 700, loses 2 alpha per frame; starting
		 * at 255 it goes negative 128 frames later, so each ring lives about 828 frames and four
		 * or five overlap.
		 */
		class Circle {

			float size;
			float rot;
			float alph;
			PVector loc;

			Circle() {
				loc = new PVector(width / 2, height / 2);
				rot = radians(random(360));
				alph = 255;

			}

			public void step() {
				size += 1;
				translate(loc.x, loc.y);
				rotate(rot);
			}

			public void display() {

				ellipseMode(CENTER);
				noFill();
				colorMode(HSB); 
				// In HSB with saturation 0 and full brightness this is white, with the ring's
				// fading alpha.
				stroke(0,0,255,alph);
				if (size > 700) {
					alph -= 2;
				}
				ellipse(0, 0, size, size);

			}

			public void render() {
				if (spawn){
				pushMatrix();
				step();
				display();
				popMatrix(); 
			}

			}

			public boolean finished() {
				if (alph < 0) {
					return true;
				}
				return false;
			}
		}
	}

	/**
	 * Builds a branching tree of 3 children per branch over 4 levels (1 + 3 + 9 + 27 = 40
	 * branches) and, each frame, moves and redraws it from the screen center.
	 */
	class Fractal
	{
	  int _numChildren = 3;
	  int _maxLevels = 4;   
	  Branch _trunk;  
	float tx; 
	float ty;   
	PVector baseloc;
	  
	  Fractal()
	  {
	  newTree();
	 baseloc = new PVector(width/2, height/2);  
	  tx= random(1000);
	  ty= random(1000);
	    
	  }
	  public void newTree()
	  {
	    // The trunk is built with alpha 0, so its own alph is 0, while every child is built with
	    // alpha 1.
	    _trunk = new Branch(1, 0, (width/2), (height/2), 0);
	    _trunk.drawMe();      
	  }
	    
	  class Branch
	  {
	    float level;
	    float index;
	    float x;        
	    float y;
	    float endx;
	    float endy;
	    float strokeW;
	    float alph; 
	    float len;
	    float lenChange;
	    float rot;
	    float rotChange;
	    Branch[] children = new Branch[0];
	    
	    Branch(float levelIn, float indexIn, float xIn, float yIn, float alpha)
	    {
	      level = levelIn;
	      index = indexIn;
	      strokeW = (1/level) * 100;
	      // level is a float, so this is float division: level 2 gives 127.5, level 4 gives 63.75,
	      // dimmer toward the tips.
	      alph = (255/level) * alpha;
	      
	      // Deeper branches start shorter: a level-3 branch gets a third of a random 0 to 200
	      // length.
	      len = (1/level) * random(200);
	      rot = random(360);
	      // Each branch drifts by its own constant: length changes by up to 5 and angle by up to 1
	      // degree per update.
	      lenChange = (random(10) - 5);
	      rotChange = (random(2) - 1);
	      
	      updateMe(xIn, yIn);  
	      
	      // Recursion stops at level 4, whose branches keep the empty children array, which also
	      // ends updateMe and drawMe.
	      if(level < _maxLevels)
	      {
	        children = new Branch[_numChildren]; 
	        
	        for(int i = 0; i < _numChildren; i++)
	        {                    
	          children[i] = new Branch((level+1), i, endx, endy, 1);
	        }    
	      }
	    }
	    
	    /**
	     * Called every frame from the trunk: advances this branch's angle and length, computes its
	     * end point and passes that end point down as the children's base, so moving any branch
	     * moves everything above it.
	     */
	    public void updateMe(float xIn, float yIn)
	    {        
	      PVector base = new PVector(xIn, yIn);    
	      PVector branchDir = new PVector(0, 40);
	      
	      x = base.x;
	      y = base.y;
	      
	      rot += rotChange;
	      // rot is in degrees and wraps around the 0 to 360 range.
	      if(rot > 360) rot = 0;
	      else if(rot < 0) rot = 360;
	      
	      len = len - lenChange;
	      // Flipping lenChange's sign makes the length bounce between 0 and 500 instead of running
	      // away.
	      if(len < 0) lenChange *= -1;
	      else if(len > 500) lenChange *= -1;
	      
	      float rad = radians(rot);     
	      endx = x + len * cos(rad);
	      endy = y + len * sin (rad);
	      
	      for(int i = 0; i < children.length; i++)
	      {
	        children[i].updateMe(endx, endy);
	      }    
	    }
	    
	    public void drawMe()
	    {   
	    // Line weight goes from 4 at the trunk down to 1 at level 4.
	    strokeWeight(_maxLevels - level + 1);
	     colorMode(HSB);
	       stroke(0,0,255,alph);   
	      line(x, y, endx, endy); 
	      ellipse(x, y, 3, 3);  
	      
	      for(int i = 0; i < children.length; i++)
	      {
	        children[i].drawMe();
	      }        
	    }    
	  }
	  
	  /**
	   * Keeps baseloc at the screen center and advances tx and ty; the tree itself is anchored by
	   * the center passed to updateMe in render.
	   */
	  public void updateLoc(){
	  baseloc.x = width/2;
	  baseloc.y = height/2; 
	  tx+=.001f;
	  ty+=.001f;
	  }
	  
	  public void render(){
	  updateLoc();
	  _trunk.updateMe(width/2,height/2);
	  _trunk.drawMe(); 
	  }
	}


	/**
	 * Rain runs as a state machine: startup ramps the drop rate up, a full phase holds it at 1
	 * with large batches and growing wind, and shutdown ramps it down until spawn turns itself
	 * off.
	 */
	class Rain_Producer {

		boolean startup;
		boolean shutdown;
		boolean full;
		/**
		 * Per-frame probability that a batch of drops is created.
		 */
		float dropRate;
		ArrayList<Drop> drops;
		AudioSample[] dropSound;
		Window_Flash window;
		AudioSample[] thunder;
		boolean spawn = false;
		/**
		 * Upper bound for the batch size used in create().
		 */
		int dropGrp;
		/**
		 * Shared by every drop, which adds it to its own acceleration each frame, so wind slants
		 * the whole rain.
		 */
		PVector wind;

		Rain_Producer() {
			dropSound = new AudioSample[5];
			for (int i = 0; i <= 4; i++) {

				String filename = "drip" + i + ".aiff";
				dropSound[i] = minim.loadSample(filename, 512);
			}
			
			thunder = new AudioSample[3];
			for(int i =0; i< 3;i++){
				String filename = "t" + i + ".aif";
				thunder[i] = minim.loadSample(filename, 512); 
			}
			
			window = new Window_Flash();
			// Rain begins in startup, so turning spawn on fades the rain in.
			startup = true;
			shutdown = false;
			dropRate = 0;
			drops = new ArrayList();
			wind = new PVector(0, 0);
		}

		public void create() {
			// random(1, dropGrp) is cast and the loop is inclusive, so a batch holds index + 1
			// drops: 2 or 3 while ramping slowly, and up to 59 in full rain.
			if (random(0, 1) < dropRate) {
				int index = (int) random(1, dropGrp);
				for (int i = 0; i <= index; i++) {
					drops.add(new Drop());
				}
			}
		}

		public void display() {
			// finished() paints the splash and plays a drip, so it runs before render; a removed
			// drop is still drawn once more through the local reference.
			for (int i = drops.size() - 1; i >= 0; i--) {
				Drop drop = drops.get(i);
				if (drop.finished()) {
					drops.remove(i);
				}
				drop.render();
			}
		}

		public void render() {
			if (spawn) {
				changeRates();
				create();
				display();
				// Lightning flashes happen only in heavy rain: late in the ramp-up, through the
				// full phase and early in shutdown.
				if(dropRate > 0.7f) {
					window.render(); 
				}
			}
		}

		/**
		 * Runs every frame. While either ramp is active, ZipLine_Gen's shutdown flag is set each
		 * frame. Only when both ramps are off is the rain full: rate 1, batches of 30 to 59,
		 * growing wind, and ZipLine_Gen asked to start with the rain theme.
		 */
		public void changeRates() {
			
			if (startup) {
				full= false;
				startup();
			}

			if (shutdown) {
				full= false;
				shutdown();
			}

			// check if rain is full
			if (!startup && !shutdown) {

				full= true ;
				dropGrp = (int) random(30, 60);
				dropRate = 1;
				zipline.theme = "rain";
				zipline.startup = true;
				windChange();
				
			} else
				zipline.shutdown = true;
		}

		/**
		 * From rate 1 down to 0.1 at 0.001 per frame takes 900 frames, then to below -0.01 at
		 * 0.0005 per frame takes about 220 more, after which spawn goes off and the remaining
		 * drops are no longer drawn.
		 */
		public void shutdown() {

			if (dropRate < 0.1f) {
				dropGrp = (int) random(1, 3);
				dropRate -= 0.0005f;
			} else {
				dropGrp = (int) random(5, 15);
				dropRate -= 0.001f;
			}

			if (dropRate < -0.01f) {
				spawn = false;
			}
			windChange();
		}

		/**
		 * Below 0.1 the rate climbs 0.0001 per frame (1000 frames), then 0.002 per frame (about
		 * 450 frames) until it passes 1, so the ramp-up takes roughly 1450 frames.
		 */
		public void startup() {

			if (dropRate < 0.1f) {
				dropRate += 0.0001f;
				dropGrp = (int) random(1, 3);
			} else {
				dropRate += 0.002f;
				dropGrp = (int) random(5, 15);
			}

			if (dropRate > 1) {
				startup = false;
			}
		}

		/**
		 * In full rain the wind grows by 0.00005 per frame, reaching 0.05 after 1000 frames;
		 * during shutdown it shrinks 0.001 per frame but only while still positive.
		 */
		public void windChange() {

			if(!shutdown) {
				PVector change = new PVector(.00005f, 0); 
				wind.add(change);

			} else if (shutdown) {
				PVector change = new PVector(-.001f, 0); 
				
				if(wind.x > 0)
				wind.add(change);

			}
		}

		/**
		 * A single streak that accelerates downward and is pushed sideways by the shared wind.
		 */
		class Drop {
			
			PVector loc;
			PVector ploc;
			PVector vel;
			PVector accel;
			
			float tx;

			Drop() {
				
				// In full rain drops can start up to 500 pixels left of the screen, so the
				// wind-slanted rain still covers the left edge.
				int offset = -41;
				if (full) { 
					offset = -500;
				}
				
				// Starting 40 to 1000 pixels above the screen staggers when drops enter.
				loc = new PVector(random(offset, width), random(-1000, -40));
				ploc = new PVector(loc.x, loc.y);
				vel = new PVector(0, .4f);	
				// With 3 added to the vertical speed each frame, a drop that starts at y = -40
				// falls 0.4n + 1.5n(n + 1) pixels in n frames, so it reaches the bottom of a
				// 900-pixel screen after about 25 frames.
				accel = new PVector(.009f, 3);
			}

			/**
			 * Keeping the previous position lets render draw a streak whose length equals the
			 * current speed.
			 */
			public void math() {
				ploc.x = loc.x;
				ploc.y = loc.y;
				accel.add(wind);
				vel.add(accel); 
				loc.add(vel);		
				tx++;
			}

			public void render() {
				math();
				strokeWeight(2);
				colorMode(RGB, 255);
				stroke(46, 93, 142);		
				line(ploc.x, ploc.y, loc.x, loc.y);
			}

			/**
			 * Once past the bottom edge, this draws a small white half-ellipse splash and plays
			 * one of the five drips (the cast of random(0,5) yields 0 to 4) before reporting the
			 * drop as finished.
			 */
			public boolean finished() {
				if (loc.y > height) { 
					noStroke();
					
					colorMode(RGB);
					fill(255,255,255);
					
					arc(loc.x, height, random(6, 13), random(6, 13), PI, TWO_PI, OPEN);
					int index = (int) random(0,5);
					dropSound[index].trigger();
					return true;
				}
				return false;
			} 
		}

		/**
		 * Counts frames only while it is rendered; every 100 frames there is a 15% chance of
		 * thunder plus a flash, about one flash per 667 frames of heavy rain.
		 */
		class Window_Flash {
			
			int count;
			int delay = 100;
			ArrayList<Flash> flashes = new ArrayList<Flash>();
			PImage[] img;
			
			Window_Flash() {
				img = new PImage[10]; 
				for(int i =0; i< 10; i++) {
					String name = "g" + i + ".png";
					img[i] = loadImage(name);	
				}
			}
			
			public void manageSpawn() {
				if(count==delay) {
					if (random(0, 1) < 0.15f) {
					// The cast gives 0..2, matching the three thunder samples.
					thunder[(int) random(0,3)].trigger();
					 flashes.add(new Flash());
						}
					count = 0;	
					}
			}
			
			public void display() {
				for (int i = flashes.size() - 1; i >= 0; i--) {
					Flash flash = flashes.get(i);
					flash.render();
					if (flash.finished()) {
						flashes.remove(i);
					}
				}
			}
			
			public void render() {
				manageSpawn();
				display(); 
				count++; 
				
			}
			
			class Flash{
				
				int age;
				int lifespan;
				
				Flash() {
			// A flash lasts 30 to 44 frames.
			lifespan = (int) random(30, 45);
				}
				
				public void render(){
					display();
					age++; 
				}
				
				public void display(){
					// The first two bounds reduce to 0 to 200 and the size bounds are equal, so
					// each frame draws one random image at a size of width - 200 by height - 200
					// (1240 by 700 on this window) at a random offset of under 200 pixels, always
					// inside the screen.
					image(img[(int)random(0,10)], random(0, width - (width - 200)), random(0, height - (height - 200)),
							random(width - 200, width - 200), random(height - 200, height - 200));
				}
				
				public boolean finished(){
					if(age <lifespan)
					return false;
					else{
						return true;
					}
				}
				
			}
		}
	}

	/**
	 * Draws the starfield and then the moon over it, only after spawn is set at scene 7.
	 */
	class Night_Scene {

		Moon moon;
		Starfield starfield;
		boolean spawn = false;
		boolean first = true;

		Night_Scene() {
			moon = new Moon();
			starfield = new Starfield(5);
		}

		public void display() {
			if (spawn) {
				starfield.render();
				moon.render();
			}
		}
		
		public void pyramidMoon(){ 
		}
		

		public void render() {
			display();
		}

		/**
		 * A moon at a fixed spot whose size grows from 0 once startup is set.
		 */
		class Moon {
			
			PImage[] moonpics;
			boolean startup = false;
			boolean shutdown = false;
			int count;
			PVector loc;
			float size;
			int maxsize = 200;

			Moon() {
				moonpics = new PImage[6];
				for (int i = 0; i < 6; i++) {
					String filename = "moonImages" + i + ".png";
					moonpics[i] = loadImage(filename);
				}
				size = 0;
				loc = new PVector(200, 200);
			}

			public void transition() {
				if (startup) {

					// Growing 0.05 per frame, the moon needs 4000 frames to reach 200; started at
					// scene 8 (tick 11200), it reaches full size only around tick 15200.
					size += .05f;

					if (size > maxsize) {
						size = maxsize;
						startup = false;
					}
				}

				// Shutdown collapses the moon to size 0 at once rather than shrinking it.
				if (shutdown) {
					size = 0;
				}
			}

			public void step() {
				translate(loc.x, loc.y);
				count++;
			}

			public void display() {

				imageMode(CENTER);
				colorMode(HSB); 
				fill(0, 0, random(240,255)); 
				noStroke();
				
				// A random one of the six moon frames on every draw makes it flicker.
				int index = (int) random(0, 6);
				
				
				
				tint(255);
				image(moonpics[index], 0, 0, size, size);
			}

			public void render() {
				pushMatrix();
				transition();
				step();
				display();
				popMatrix();
			}

		}

	}

	/**
	 * Several layers of stars drifting right at different speeds; startup, shutdown and count
	 * belong to the starfield and are read by every layer.
	 */
	class Starfield {
		
		Layer[] layers;
		boolean startup;
		boolean shutdown;
		int amount;
		int count;
		int countC; 

		Starfield(int amount) {
			this.amount = amount;
			startup = true;
			layers = new Layer[amount];
			for (int i = 0; i < amount; i++) {
				layers[i] = new Layer(random(.05f, 0.4f));
			}
		}

		public void render() {

			for (int i = 0; i < amount; i++) {
				layers[i].render();
			}
		}

		class Layer {
			
			PVector drift;
			float msize;
			ArrayList<Star> stars;
			float maxDensity = 70;
			float density;
			
			Layer(float speed) {
				// Faster layers get bigger stars: speed 0.05 maps to size 0.8 and 0.4 maps to 4,
				// giving a parallax look.
				msize = map(speed, .05f, .4f, .8f, 4);
				stars = new ArrayList();
				drift = new PVector(speed, 0); 
			}
			
			
			/**
			 * Density climbs 0.005 per frame up to 15 (3000 frames) and then 0.05 per frame up to
			 * 70 (1100 more frames); the shared startup flag is cleared by whichever layer reaches
			 * 70 first.
			 */
			public void transitions(){ 

				if (startup) {				
					if (density < maxDensity) {
					if(density < 15) {
						density += 0.005f;
					}
					else if (density >= 15) {
						density+= .05f; 
					}
				}							
					if (density >= maxDensity) {
						startup = false;
					}
				} 
				
				if(shutdown) {
					density = 0; 
					
					for (int i = stars.size() - 1; i >= 0; i--) {
					
						stars.remove(i);
						
					}
				}
				
			}
			
			/**
			 * count belongs to the starfield and every layer increments it, so with five layers
			 * one batch appears every 31 layer calls, about 6 frames, and since 31 is one more
			 * than a multiple of five the spawning layer moves on by one each time.
			 */
			public void manageSpawn() {
	
				if (count > 30) {
				// While density is below 30 the lower bound is negative; the cast truncates toward
				// zero, and a count of 0 or less adds no stars. At density 70 a batch has 40 to 69
				// stars.
				int index = (int)random(density-30, density); 
					for(int i =0; i< index; i++){
					stars.add(new Star(msize));
					}
					count = 0; 
				}
			count++; 
			
			}
			
			public void display() {
		
				for (int i = stars.size() - 1; i >= 0; i--) {
					Star star = stars.get(i);
					star.render(); 
					
					// Only the star at index 9 is checked, and only once there are more than 10
					// stars, so each layer has a 1% chance per frame of drawing one colored line
					// to its neighbor at index 8.
					if(stars.size()>10){
					if(i == 9) { 
					Star neighbour = stars.get(i-1);
					colorMode(HSB);
					stroke(random(255),255, 255);
					strokeWeight(1);					
					if(random(0,1) < 0.01f)
					line(star.loc.x, star.loc.y, neighbour.loc.x, neighbour.loc.y);
					}
					}
										
					if (star.finished()) {
						stars.remove(i);
					}

				}
			}
			public void render() {
				transitions();
				manageSpawn();
				display();
			}
			
			class Star {
				int lifespan;
				int age; 
				float size;
				PVector loc;

				Star(float size) {
					this.size = size;
					// Stars appear anywhere on screen and drift without wrapping; they vanish when
					// their 60 to 139 frame lifespan ends.
					loc = new PVector(random(0, width), random(0, height));
					this.lifespan = (int) random(60, 140);
				}
				
				public void step(){ 
					loc.add(drift);
				}
				
				public void display(){ 
					noStroke();
					fill(255);
					ellipse(loc.x, loc.y, size, size);
				}
				
				public void render(){ 
					 step();
					 display();
					 age++;
				}

				public boolean finished() {
					if (age < lifespan) {
						return false;
					} else {
						return true;
					}
				}

			}

		}

	}

	/**
	 * Three clouds near the top edge, each made of many short-lived gray strokes, with a
	 * white-noise track that loops while spawn is set and pauses otherwise.
	 */
	class Cloud_Gen {

		AudioPlayer whitenoise;
		boolean spawn = false;
		Cloud[] clouds;
		int amount;
		Random generator;
		boolean startup;
		boolean shutdown;
		boolean first;
		
		Cloud_Gen(int amount) {
			whitenoise = minim.loadFile("whitenoise.aiff", 512);
			first = true;
			this.amount = amount;
			clouds = new Cloud[this.amount];
			generator = new Random();
			for (int i = 0; i < this.amount; i++) {
				// width/3 is integer division (480 here), placing the clouds at x = 250, 730 and
				// 1210; y is at most height * 0.005, 4.5 pixels, so the clouds hug the top edge.
				clouds[i] = new Cloud((i * (width/3))+250 , random(0, height *.005f));
			}
		}

		public void render() {
			if(spawn) {	
				whitenoise.loop();
				// first lets spawn start the thickness ramp only once; startup and shutdown belong
				// to the generator and are read by each cloud.
				if(first) {
					startup = true;
					first = false;
				}
		for (int i = 0; i < amount; i++) {
			clouds[i].render();
		}
		} 
			if(!spawn)
				whitenoise.pause();
	}
	
	
	/**
	 * A cloud adds a batch of strokes on 90% of frames, with the batch size set by thickness.
	 */
	class Cloud {
			ArrayList<Line> lines;
			PVector base;
			float spawnRate = 0.90f;
			float count;
			float thickness;
			
			 

			Cloud(float x, float y) {				
				lines = new ArrayList();
				base = new PVector(x, y);
				base.x = x;
				base.y = y;
			}

			public void manageSpawn() {
				if (random(0, 1) < spawnRate) {
					// thickness is a float, so the loop adds ceil(thickness) strokes: 20 at full
					// thickness.
					for (int i = 0; i < thickness; i++) {
						lines.add(new Line());
					}

				}
			}


			public void display() {
				for (int i = lines.size() - 1; i >= 0; i--) {
					Line line = lines.get(i);
					line.render();
					if (line.finished()) {
						lines.remove(i);
					}
				}
			}

			public void render() {
				PVector target = new PVector(random(0,10), random(0,5));
				int limit = 20;  
				changeParams();
				manageSpawn();
				display();
			}
		
			/**
			 * Startup thickens by 0.1 per frame, taking 200 frames to reach 20; shutdown thins by
			 * 0.1 per frame over about 200 frames.
			 */
			public void changeParams() {
				if(startup) {
				if (thickness < 20) {
					float rate = .1f;
					thickness += rate;
				} else {
					startup = false;
				}
				}
				if(shutdown) {
					
					
					
					float rate = .1f;
					
					if(thickness > 20) {
					} else if (thickness  <= 20)
						thickness -= rate; 
					if (thickness < 0) {
						shutdown= false;
						// Once thickness drops below 0, spawn goes off, which also pauses the
						// white-noise loop.
						spawn = false;
}				
			}
			
				// Outside both ramps thickness is held at 20, the same value startup ends on.
				if(!shutdown && !startup)
				thickness = 20;
			}
						
			class Line {
				PVector loc1;
				PVector loc2;
				
				int lineFill;
				int age;
				int lifespan;
				
				

				/**
				 * Endpoints are Gaussian around the cloud base, standard deviation 200 across and
				 * 50 up and down; with the base near y = 0, about half the strokes land above the
				 * screen.
				 */
				Line() {
					loc1 = new PVector(gaus(base.x,200), gaus(base.y,50));
					loc2 = new PVector(gaus(base.x,200), gaus(base.y,50));
					
					lifespan = (int) random(3,10);
				}
				

				public void step() {
				}

				public void display() {		
					
					colorMode(HSB); 
					// Brightness and alpha are re-rolled on every frame, so each stroke shimmers
					// during its 3 to 9 frame life.
					lineFill = color(0,0,random(0,255),random(0,255));
					strokeWeight(1);
					stroke(lineFill);
					line (loc1.x, loc1.y, loc2.x, loc2.y);
				}

				public void render() {
					step();
					display();
					age++;
				}

				public boolean finished() {
					if (age < lifespan) {
						return false;
					} else {
						return true;
					}
				}
				
				/**
				 * Scales a standard normal sample: mean plus std times a draw from N(0, 1).
				 */
				public float gaus(float mean, int std) {

					  return (float)generator.nextGaussian()*std + mean;
					}

			}

		}

	}

	/**
	 * Three swarms placed at random x positions 30 pixels above the bottom edge, each emitting
	 * flickering dots.
	 */
	class Firefly_Gen {
		
		AudioPlayer buzz; 
		boolean spawn = false;
		Swarm[] swarms ; 
		int amount;
		Random generator;
		boolean first = true;

		Firefly_Gen(int amount) {

			this.amount = amount;
			swarms = new Swarm[this.amount];
			generator = new Random();
			for (int i = 0; i < this.amount; i++) {
				swarms[i] = new Swarm(random(0, width), height - 30);
			}
		}

		public void render() {
			if(spawn) {	
			
				if(first) {
				first = false;
				}
		for (int i = 0; i < amount; i++) {
			swarms[i].render();
		}
		} 
	}
	
	
	/**
	 * On 5% of frames a swarm adds three flies, one per unit of thickness.
	 */
	class Swarm {
			ArrayList<Fly> flies;
			PVector base;
			float spawnRate = 0.05f;
			float count;
			float thickness;

			Swarm(float x, float y) {

				flies = new ArrayList();
				base = new PVector(x, y);

				thickness = 3;
			}

			public void manageSpawn() {
				if (random(0, 1) < spawnRate) {
					for (int i = 0; i < thickness; i++) {
						flies.add(new Fly(base));
					}

				}
			}

			public void display() {
				for (int i = flies.size() - 1; i >= 0; i--) {
					Fly fly = flies.get(i);
					fly.render();
					if (fly.finished()) {
						flies.remove(i);
					}
				}
			}

			public void render() {

				manageSpawn();
				display();
			}

			class Fly {
				PVector loc;
				PVector vel; 
			 
				int age= 0;
				int lifespan;

				/**
				 * Flies start within 200 pixels sideways and 30 pixels vertically of the swarm
				 * base and live 10 to 29 frames.
				 */
				Fly(PVector baseLoc) {
					lifespan = (int) random(10,30);
					loc = new PVector(random(baseLoc.x-200, baseLoc.x+200), random(baseLoc.y-30, baseLoc.y+30));

				
				}

				public void render() {
					step();
					display();
					age++;
				}

				public void step() {
					// A fresh random step of up to 6 pixels each way every frame gives the jittery
					// flight.
					vel = new PVector(random(-6,6),random(-6,6));
				loc.add(vel); 
				}

				public void display() {
					noStroke();
					colorMode(HSB); 
					fill(random(60,70),125,255);
					// Diameter grows 0.2 pixel per frame of age, so a fly reaches at most about 6
					// pixels before it is removed.
					ellipse(loc.x, loc.y, age * .2f, age * .2f );

				}



				public boolean finished() {
					if (age < lifespan) {
						return false;
					} else {
						return true;
					}
				}
			}
		}
	}

	/**
	 * Adds noise-driven lines one every 200 frames up to MaxAmount, plays a wave sound while spawn
	 * is set, and after shutdown removes the oldest line every 100 frames.
	 */
	class Line_Gen {

		AudioPlayer wave1;
		int MaxAmount;
		ArrayList<Line> lines;
		int age;
		int lifespan;
		int lncnt;
		int count;
		boolean startup;
		boolean shutdown;
		boolean first = true;
		boolean spawn = false;
		
		
		Line_Gen(int Amnt) {
			startup = true;
			wave1 = minim.loadFile("wave1.aif", 2048);
			MaxAmount = Amnt;
			lines = new ArrayList();
			lifespan = (int) random(400, 600);
		}

		public void render() {
			if (spawn) {
				wave1.play();
				transition();
				display();
			}
			
			if (!spawn)
				wave1.pause();
		}

		public void transition() {
			if (startup) {

				// Lines are due at count 0, 200, 400 and so on, so the tenth would need count
				// 1800, but scene 2.5 to 3.5 lasts 1600 ticks and shutdown stops further adds.
				if (lncnt != MaxAmount) {
					if (count % 200 == 0) {
						lines.add(new Line());
						lncnt++;
					}
				}
			}
			if(shutdown) {
				startup = false; 
				// Removal takes the oldest line first (index 0) and stops when the count reaches
				// 0.
				if(lncnt <= MaxAmount && lncnt > 0) {
					if(count % 100 == 0) {
						lines.remove(0);
						lncnt--; 
					}
				}
			}
			count++;
		}

		public void display() {
			for (int i = lines.size() - 1; i >= 0; i--) {
				Line line = lines.get(i);
				line.render();
			}
		}

		/**
		 * Each endpoint follows its own noise seed, mapped to 200 pixels beyond every edge, so a
		 * line often reaches past the screen; steps of 0.01 per frame keep the motion smooth.
		 */
		class Line {		
			PVector aloc1;
			PVector aloc2;
			PVector bloc1;
			PVector bloc2;
			float ax;
			float ay;
			float bx;
			float by;
			float tx;
			float ty;
			float tx1;
			float ty1;
			
			Line() {
				tx = random(0, 100000);
				ty = random(0, 100000);
				tx1 = random(0, 100000);
				ty1 = random(0, 100000);
			}
			

			public void render() {
				step();
				colorMode(HSB);		
				stroke(random(360), 360, 360);
				strokeWeight(2);
				line(ax, ay, bx, by);
			}

			public void step() {
					
				ax = map(noise(tx), 0, 1,-200, width+200);
				ay = map(noise(ty), 0, 1, -200, height+200);
				bx = map(noise(tx1), 0, 1, -200, width+200);
				by = map(noise(ty1), 0, 1,  -200, height+200);
				
				tx += .01f; 
				ty += .01f;
				tx1 += .01f;
				ty1 += .01f;
			}

		}

		public boolean finished() {
			if (age < lifespan) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Every 101 frames there is a spawnRate chance of a new trunk at a random x between 10% and
	 * 90% of the width, rooted at the bottom edge; at rate 0.5 that is about one trunk per 202
	 * frames.
	 */
	class Trunk_Maker {
		
		PImage[] textures;
		
		float spawnRate;
		ArrayList<Tree_Trunk> trees = new ArrayList();
		int count; 
		
		Trunk_Maker() {
			textures = new PImage[4]; 
			for(int i = 0; i < 4; i++) {
				String name = "bark" + i + ".jpg"; 
				textures[i] = loadImage(name); 
			}
		}
		
		public void manageSpawn() {
			float possibility = random(0, 1);
			
			if (count >100) {
				
				if (possibility < this.spawnRate) {
					trees.add(new Tree_Trunk(random(width * .1f, width * .9f) , height));
				}
				count = 0;
			}
			count++;
		}
		
		public void render() { 
			manageSpawn();
			display();
			}
		
		public void display() {
			for (int i = trees.size()-1; i >=0; i--) {
				Tree_Trunk trunk = trees.get(i);
				trunk.render();
			
				if (trunk.finished()) {
					trees.remove(i);
				}
			}
		}
		
		
		
		/**
		 * A trunk lives 200 to 399 frames, drifts right 0.1 pixel per frame and adds a textured
		 * plane every 5 frames; planes live 10 to 29 frames, so between 2 and 6 overlap at any
		 * time and the bark shimmers.
		 */
		class Tree_Trunk {
			
			ArrayList<Plane> planes; 
			
			float baseX;
			float baseY;
			int cnt;
			
			int age;
			int lifespan; 
			
			Tree_Trunk(float x, float y) {
				baseX = x;
				baseY = y;
				planes = new ArrayList();
				lifespan =(int)random(200,400); 
				}
			
			public void manage(){ 
				baseX+=.1f;
				if(cnt % 5 == 0) {
				planes.add(new Plane(textures[(int)random(0,4)]));
				}
				cnt++; 
			}
			
			public void render(){ 
				manage();
				display();
				age++;
			}
			
			public void display(){ 
				for(int i = planes.size() -1; i >=0;i--) {
					Plane plane = planes.get(i);
				plane.render();
				if(plane.finished()){ 
					planes.remove(i);
				}
				}
			}
			
			public boolean finished() {
				if(age < lifespan){ 
					return false;
				} 
				else {
					return true;
				}
				
			}
			
			class Plane {
				float offsetX;
				float offsetY;
				int lifeSpan;
				int age;
				PImage tex;
				PVector size; 
				Plane(PImage tex){ 
					this.tex = tex; 
					lifeSpan = (int) random(10,30); 
					age =0;
					offsetX = random(-10, 10);
					offsetY = random(-10, 20); 
					// Heights of 400 to 1200 can exceed the 900-pixel window; both sizes are
					// negative, so image() flips the texture on both axes.
					size = new PVector(-1f*random(80,100), -1f*random(400, 1200)); 
				}
				
				public void render(){ 
					colorMode(RGB); 
					// A random greenish tint at alpha 140, re-rolled every frame; noTint afterward
					// keeps it off the images drawn later.
					tint(random(100,140),random(150,180),random(120,160), 140);
						image(tex, baseX+offsetX,baseY+offsetY,size.x,size.y);
					noTint(); 
						age++;
				}
				public boolean finished(){ 
					if(age < lifeSpan)
					return false; 
					else return true;
				}
			}
			
			
		}
		
	}
	
	/**
	 * A full-screen texture overlay at low opacity with a circle image wandering by noise, fading
	 * in when spawned and fading out on shutdown.
	 */
	class Texture {
		
		boolean spawn;
		boolean startup;
		boolean shutdown;
		PImage[] imgs = new PImage[20];
		PImage[] circs = new PImage[10]; 
		float alph;
		float maxAlph;
		PVector loc;
		float cx;
		float cy;
		
		Texture(){ 
			for(int i = 0; i< imgs.length; i ++){
				String filename = "tex"+ i +".png";
				imgs[i] = loadImage(filename); 
			}
			for(int i = 0; i < circs.length; i ++){ 
				String filename = "c"+i+".png";
				circs[i] = loadImage(filename);  
			}
			startup = true;
			// Alpha climbs 1 per frame up to 50, so the fade-in takes 50 frames; the circle is
			// drawn at five times that alpha, up to 250.
			maxAlph = 50;
			loc = new PVector(random(250, width-250),random(250, height-250)); 
			cx = random(1000000);
			cy = random(1000000);
		}
		
		public void transitions(){ 
			
			
			if(startup) {
				if(alph < maxAlph){ 
					alph += 1;
				}
				else if(alph > maxAlph) {
					alph = maxAlph; 
					startup = false;
				}
			}
			
			// Fading out 1 per frame from 50 takes 50 frames, after which spawn turns itself off.
			if(shutdown) {
				startup = false;
			 if(alph >0){ 
			alph -=1; 
			 }
			 else if(alph <= 0 ){ 
				 alph = 0; 
				 shutdown = false; 
				 spawn = false;
				 } 
			}
		}
		
		public void display() {
			
			 
			// Noise steps of 0.1 per frame move the circle quickly, always keeping it 250 pixels
			// inside the edges.
			loc.x = map(noise(cx),0,1,250,width-250); 
			loc.y = map(noise(cy),0,1,250,height-250);
			
			int index = (int)random(imgs.length);
			int index2 = (int)random(circs.length); 
			tint(255,alph*5);  
			imageMode(CENTER); 
			image(circs[index2],loc.x,loc.y); 
			tint(255,alph);
			// The texture fills the screen from the top-left corner.
			imageMode(CORNER);
			image(imgs[index],0,0,width,height);
				cx+=.1f;
				cy+=.1f; 
		}

		public void render(){ 
			if(spawn) {
			transitions(); 
			display();
			}
		}
	}
	
	/**
	 * Cursor images that wander along noise paths, with a clicking sound that loops while any
	 * arrow exists.
	 */
	class Arrow_Gen {

		AudioPlayer clicking;
		float spawnRate;
		ArrayList<Arrow> arrows;
		int count;

		Arrow_Gen() {
			clicking = minim.loadFile("clicking.wav", 2048);
			arrows = new ArrayList();
		}

		public void manageSpawn() {

			float chance = random(0, 1);

			// An attempt every 31 frames; at spawnRate 0.3 that is about one arrow per 103 frames.
			if (count > 30) {
				if (chance < spawnRate) {
					
					arrows.add(new Arrow());
					
				}
				count = 0;
			}
			count++;
		}

		public void render() {
			manageSpawn();
			display();
			// With no arrow left to loop it, the clicking is paused.
			if (arrows.size() == 0)
				clicking.pause();
		}

		public void display() {
			
			for (int i = arrows.size() - 1; i >= 0; i--) {
				Arrow arrow = arrows.get(i);
				arrow.render();
				if (arrow.finished()) {
					arrows.remove(i);
				}
			}
		}

		class Arrow {

			PVector loc;
			PVector ploc;
			PImage arrow;

			float tx;
			float ty;

			int age;
			int lifespan;

			Arrow() {


				// The corner start is never drawn, since step moves the arrow to its noise
				// position before the first display.
				loc = new PVector(width,height);
				ploc = new PVector(width, height);
				tx = random(0, 100000);
				ty = random(0, 100000);
				// Each new arrow loads the cursor image from disk again.
				arrow = loadImage("mac-cursor.png");
				lifespan = (int) random(300, 400);
			}

			public void render() {
				// Every live arrow calls loop() each frame, so the clicking plays as long as at
				// least one arrow is rendered.
				clicking.loop();
				
				step();
				display();
				age++;
			}

			public void display() {
				stroke(255);
				strokeWeight(4);
				image(arrow, loc.x, loc.y);
			}

			public void step() {
				ploc.x = loc.x;
				ploc.y = loc.y;

				loc.x = map(noise(tx), 0, 1, -200, width + 200);
				loc.y = map(noise(ty), 0, 1, -200, height + 200);

				float step = .01f;

				tx += step;
				ty += step;
			}

			public boolean finished() {
				if (age < lifespan) {
					return false;
				} else {
					return true;
				}
			}
		}

	}	

	/**
	 * Shoots short horizontal dashes across the screen; spawnRate ramps between 0 and 1, and theme
	 * is copied into each new dash.
	 */
	class ZipLine_Gen {
		float spawnRate;
		ArrayList<Line> lines;
		int density;
		String theme;
		boolean startup = false;
		boolean shutdown = false; 

		ZipLine_Gen() {
			theme = "rgb";
			lines = new ArrayList();
			density = 5;
		}

		/**
		 * At full rate 5 dashes are added every frame, and each lives 50 to 199 frames.
		 */
		public void manageSpawn() {
			if (random(0, 1) < spawnRate) {
				for (int i = 0; i < density; i++) {
					lines.add(new Line(theme));
				}
			}
		}

		public void display() {
			for (int i = lines.size() - 1; i >= 0; i--) {
				Line line = lines.get(i);
				line.render();
				if (line.finished()) {
					lines.remove(i);
				}
			}
		}
		
		public void transitions() {
			
			if(startup) { 
				
				if(spawnRate <1) {
					// The rain theme ramps ten times slower, 1000 frames to full instead of 100.
					if(theme=="rain") {
						spawnRate += 0.001f;
					} 
					else {
					spawnRate += 0.01f; 
				}
				 } else if(spawnRate >= 1) {
					 spawnRate = 1;
					 startup = false;
				 }
			}
			
			if(shutdown) { 
				
				if(spawnRate >0) { 
					spawnRate -= 0.01f;
				}
				else if(spawnRate <=0) { 
					
					spawnRate=0; 
					shutdown = false; 
					
				} 
			}
		}

		public void render() {
			
			transitions();
			manageSpawn();
			display();
		}
	}

	/**
	 * A dash that starts at the left edge and moves 100 pixels per frame, so it crosses a
	 * 1440-pixel screen in about 15 frames and then keeps moving off screen until its lifespan
	 * ends.
	 */
	class Line {

		PVector loc1;
		PVector loc2;
		PVector vel;
		
		
		float size;

		int age;
		int lifespan;

		String theme;

		Line(String theme) {
			
			this.theme = theme;		
			lifespan = (int) random(50,200);			
			size = random(50, 120);
			float x = 0; 
			// The nested random lowers the top of the range by up to 50 pixels.
			float y =random(0,height-random(50)); 
			vel = new PVector(100, 0);
			loc1 = new PVector(x, y);
			loc2 = new PVector(x + size, y);
		}

		public void step() {
			
		 loc1.add(vel);
		 loc2.add(vel); 
		}

		/**
		 * The rgb theme gives thick strokes of any hue; the rain theme gives thinner strokes in a
		 * narrow hue band at lower saturation and brightness.
		 */
		public void colorize() {

			if (theme == "rgb") {
				colorMode(HSB, 255);
				strokeWeight(4);
				stroke(random(255), 255, 255);
			}
			if (theme == "rain") {
				colorMode(HSB, 255);
				strokeWeight(2);
				stroke(random(222, 252), 100, random(60, 80));

			}

		}

		public void display() {

			line(loc1.x, loc1.y, loc2.x, loc2.y);

		}

		/**
		 * Drawing before stepping shows each dash once at its starting position.
		 */
		public void render() {
			colorize();
			display();
			step();
			age++;
		}

		public boolean finished() {
			if (age < lifespan) {
				return false;
			} else {
				return true;
			}

		}
	}

	/**
	 * Full-screen glitch effects whose mix depends on the spawnRate set by scene: bands always,
	 * border stacks above 0.2, scattered points above 0.4 and nested rectangles at 0.7 or more.
	 */
	class RGB_Chaos {
		
		float spawnRate;
		ArrayList<Band> bands;
		ArrayList<Border_Lines> borders;
		ArrayList<Pixel> pixel;
		ArrayList<Hole> hole;
		AudioSample[] glitches = new AudioSample[20];
		int lineBuff;
		int it;
		
		RGB_Chaos() {
			for (int i = 0; i < 20; i++) {
				String filename = "glitch" + i + ".aif";				
				glitches[i] = minim.loadSample(filename, 512);
				bands = new ArrayList();
				borders = new ArrayList();
				pixel = new ArrayList();
				hole = new ArrayList(); 

			}
		}
		
		public void override(){ 
			hole.add(new Hole()); 

		}

		public void manageSpawn() {

			// At the highest tiers it also keeps asking ZipLine_Gen to start with the rgb theme,
			// every frame.
			if (spawnRate >= 0.70f) {
				zipline.startup = true;
				zipline.theme = "rgb"; 
				}
			// A new random threshold each frame makes an attempt happen every 3 to 10 frames, and
			// spawnRate is the chance that an attempt spawns anything.
			if (lineBuff > random(2, 10)) {
				if (random(0, 1) < spawnRate) {
					if(it>25 && spawnRate >= 0.70f) {
						hole.add(new Hole());
						it = 0; 
					}
					if (spawnRate > 0.4f) {
						pixel.add(new Pixel());
					}
					if (spawnRate > 0.2f) {
						borders.add(new Border_Lines());
					}
					bands.add(new Band());  
					glitches[(int) random(0, 20)].trigger();
				}
				lineBuff = 0; 
				// it counts attempts, successful or not, so at rate 0.7 rectangles appear at most
				// once per 26 attempts.
				it++; 
			}
			lineBuff++;
		}
		
		public void render() {
			manageSpawn(); 
			display();
		}
	
		public void display() {
			
			// Rectangles are drawn first, so bands, borders and points show over them.
			for (int i = hole.size() -1; i>=0; i--) {
				
				Hole hole = this.hole.get(i);
				hole.render();
				if(hole.finished()) {
					this.hole.remove(i);
				}
				
			}
			for (int i = bands.size() - 1; i >= 0; i--) {
				Band band = bands.get(i);
				band.render();
				if (band.finished()) {
					bands.remove(i);
				}
			}
			for (int i = borders.size() - 1; i >= 0; i--) {
				Border_Lines border = borders.get(i);
				border.render();
				if (border.finished()) {
					borders.remove(i);
				}
			}
			for (int i = pixel.size() - 1; i >= 0; i--) {
				Pixel pix = pixel.get(i);
				pix.render();
				if (pix.finished()) {
					pixel.remove(i);
				}
			}  
		}

		/**
		 * A single full-length line, vertical or horizontal with equal odds, whose hue is
		 * re-rolled every frame for 10 to 14 frames.
		 */
		class Band {
			PVector loc;
			int lifespan;
			int age;
			float h;

			Band() {
				h = random(0,1);

				loc = new PVector(random(0,width), random(0,height));

				this.lifespan = (int) random(10, 15);
			}

			public void display() {
				colorMode(HSB);
				strokeWeight(1);
				stroke(random(255), 255, 255);
				// Vertical lines use loc.x and horizontal ones use loc.y, so only one coordinate
				// matters for each band.
				if(h< 0.5f) {
					line(loc.x,height,loc.x,0);
				}
				else {			
				line(0, loc.y, width, loc.y);
				}
			}

			public void render() {
				display();
				age++;
			}

			public boolean finished() {
				if (age < lifespan) {
					return false;
				} else {
					return true;
				}
			}
		}

		class Border_Lines {
			int side;
			int age;
			int lifespan;

			Border_Lines() {
				// 0: vertical lines from the right edge, 1: horizontal lines from the top, 2: vertical lines from the left edge
				this.side = (int) random(0, 3);
				this.lifespan = (int) random(10, 20);
			}

			public void display() {

				if (side == 0)
					for (int i = 0; i < age; i++) {
						colorMode(HSB);
						strokeWeight(2);
						stroke(random(255), 255, 255);
						line(width - (i * 4), 0, width - (i * 4), height);
					}

				if (side == 1) {
					for (int i = 0; i < age; i++) {
						colorMode(HSB);
						strokeWeight(2);
						stroke(random(255), 255, 255);
						line(0, 0 + (i * 4), width, 0 + (i * 4));
					}
				}
				if (side == 2) {
					for (int i = 0; i < age; i++) {
						colorMode(HSB);
						strokeWeight(2);
						stroke(random(255), 255, 255);
						line(0 + (i * 4), 0, 0 + (i * 4), height);
					}
				}
			}

			public void render() {
				display();
				age++;
			}

			public boolean finished() {
				if (age < lifespan) {
					return false;
				} else {
					return true;
				}
			}
		}

		class Pixel {

			int age;
			int lifespan;

			Pixel() {
				
				this.lifespan = (int) random(5, 10);
			}

			public void render() {
				// The bound random(200, 1000) is drawn again on every pass, so the point count
				// varies; points use whatever stroke was set last.
				for (int i = 0; i < random(200, 1000); i++) {
					point(random(0, width), random(0, height));
				}
				age++;
			}

			public boolean finished() {
				if (age < lifespan) {
					return false;
				} else {
					return true;
				}
			}
		}
		
		/**
		 * Nested rectangles inset by 25 pixels per ring, one more ring each frame for 16 to 29
		 * frames.
		 */
		class Hole{ 
			
			int age; 
			int lifespan;
			int hue;
	
			Hole() { 
			this.lifespan = (int) random(16, 30);
			this.hue = (int) random(0, 255);
			}
			
			public void display() {

				// Ring i runs from (25(i-1), 25(i-1)) to (width - 25(i-1), height - 25(i-1)); for
				// i = 3 on this window that is (50, 50) to (1390, 850). Brightness drops by 10 per
				// ring.
				for (int i = 1; i <age; i++) {
					colorMode(HSB);
					fill(random(255), 255, 255 - (i*10));
					int rectWidth = width - ((i-1) *25);
					int rectHeight = height - ((i-1) *25); 
					rectMode(CORNERS);
					rect((i*25)-25,(i*25)-25, rectWidth, rectHeight);
				}
			}

			public void render() {
				display();
				age++;
			}

			public boolean finished() {
				if (age < lifespan) {
					return false;
				} else {
					return true;
				}
			}
			
		} 

	}
	
	/**
	 * Narration lines shown one at a time and never repeated within a run; each chosen line is
	 * also written to the travel log.
	 */
	class Story { 
		
		int part;
		ArrayList<String> words;
		int life = 0;
		/**
		 * Holds the current size of words, used as the range for the random pick.
		 */
		int tCnt = 23; 
		int opac; 
		PFont font;
		String chapter;
		
		Story(){ 
			
			font = loadFont("story.vlw");
			words = new ArrayList(); 
			
			words.add("Rainy forests, we can hike there.");
			words.add("I want to go to Northwest.");
			words.add("We don't need to stay in the city.");
			words.add("There's real nature there. Mud to stick on boots.");
			words.add("We can find a great view to make a habit.");
			words.add("We will feel less alone in the forest.");
			words.add("I imagine it is a lot like home.");
			words.add("When will we get there? It's a long way.");
			words.add("I'm sorry, I forgot you.");
			words.add("It rains there a lot.");
			words.add("I heard it is green.");
			words.add("My childhood neighbor, I forgot.");
			words.add("My work, I forgot.");
			words.add("A small enough city to make a home.");
			words.add("My home, I forgot.");
			words.add("It does not exist.");
			words.add("But look at the sky!");
			words.add("Will we be creative there?");
			words.add("You told me to enter it for myself.");
			words.add("A self similar pattern of recursion."); 
			words.add("The air was too clear for comfort."); 
			words.add("We walked across a screen.");
			words.add("We."); 
		
		}
		
		public void render(){ 
			
			
	// Time_Keeper sets life to 500 to start a line: a random remaining line is picked and removed
	// so it cannot come back, and the opacity restarts from 0.
	if(life==500){ 
		
		int index = (int) random(0, tCnt);
		
		chapter = words.get(index); 
		words.remove(index);
		tCnt--;
		
		// Flushing right away keeps the log up to date even if the program stops abruptly.
		output.println(chapter);
		output.flush();  

		opac = 0;
	}
		// Opacity rises 1 per frame while life runs from 500 to 351, reaching 150, holds until
		// life 250, then falls 1 per frame and is back at 0 around life 100.
		changeOpacity();
			if(life!=0)	
		display();
			
			life--;
		}
		
		public void changeOpacity(){ 
			if(life<=500 && life> 350)
				opac+=1;
			if(life< 250)
				opac-=1;
			
			
		}
		
		public void display(){
			fill(255,opac);
			textAlign(CENTER);
			textFont(font,36);
			text(chapter,width/2,215);
		}
		
		public void reset(){ 
			for(int i = words.size()-1; i>=0; i--) {
				words.remove(i); 
			}
			
			words.add("Rainy forests, we can hike there."); 
			words.add("I want to go to Northwest."); 
			words.add("We don't need to stay in the city."); 
			words.add("There's real nature there. Mud to stick on boots."); 
			words.add("We can find a great view to make a habit."); 
			words.add("We will feel less alone in the forest."); 
			words.add("I imagine it is a lot like home."); 
			words.add("When will we get there? It's a long way.");
			words.add("I'm sorry, I forgot you.");
			words.add("It rains there a lot."); 
			words.add("I heard it is green.");
			words.add("My childhood neighbor, I forgot.");
			words.add("My work, I forgot.");
			words.add("A small enough city to make a home."); 
			words.add("My home, I forgot.");
			words.add("It does not exist.");
			words.add("But look at the sky!"); 
			words.add("Will we be creative there?");
			words.add("You told me to enter it for myself.");
			words.add("A self similar pattern of recursion."); 
			words.add("The air was too clear for comfort."); 
			words.add("We walked across a screen.");
			words.add("We."); 
		
			tCnt = 23;
		}
		
		
	}

	/**
	 * Single words that appear at random spots, drift right, fade in and are spoken aloud once
	 * through the system speech command.
	 */
	class Text_Gen {

		float spawnRate;

		String sourceText;
		String[] splitText;
		ArrayList<Text> words;
		int count;
		PFont font;

		Text_Gen() {
			
			font = loadFont("starFont.vlw");
			loadText();
			words = new ArrayList();
		}

		public void manageSpawn() {
			// count resets only when a word is added, so once past 300 every frame gets a
			// spawnRate chance; at 0.1 a word follows about 10 frames after the gate opens.
			if (count > 300 && random(0, 1) < spawnRate) {
				
				words.add(new Text());
				count = 0;
				
			}
			count++;
		}

		public void display() {
			for (int i = words.size() - 1; i >= 0; i--) {
				Text text = words.get(i);
				text.render();
				if (text.finished()) {
					words.remove(i);
				}
			}
		}

		public void render() {
			
			manageSpawn();
			display();
		}

		class Text {

			String script = "";
			
			int age;
			int lifespan;
			int rand;
			int opac;
			int voiceIndex;

			PVector loc;
			PVector vel;

			String word;
			boolean first = true;
			

			Text() {

				// The cast gives 0..voices.length-1.
				voiceIndex = (int) random(TextToSpeech.voices.length);
				lifespan = (int) random(200, 300);
				// splitText holds 39 words, and indices 21 to 23 repeat the words at 3 to 5, so
				// those three words come up twice as often as the others.
				rand = (int) random(0,24);

				word = splitText[rand];
	
				script = word;

				loc = new PVector(random(0, width -50), random(0, height -50));
				// Words drift right at 0.4 to 1 pixel per frame while fading in.
				vel = new PVector(random(0.4f, 1), 0);
			}

			public void fadeIn() {
				loc.add(vel);
				if (opac != 255)
					opac++;
			}
			public void display() {
				// opac grows by one from 0 and is never reset, so it equals 10 on exactly one
				// frame and each word is spoken once.
				if (opac == 10) {
					TextToSpeech.say(script, TextToSpeech.voices[voiceIndex],90);
					first= false;
				}
				fill(255,opac);
				textFont(font,32);
				text(word, loc.x, loc.y); 
			}

			public void render() {
				fadeIn();
				display();
				age++;
			}

			public boolean finished() {
			if (age < lifespan) {
					return false;
				} else {
					return true;
				}

			}
		}

		public void loadText() {
			sourceText = "rain forests hike feel alone Northwest stay city nature boots great sky trees forgotten left clouds storm inside use useful recall feel alone Northwest stay city nature boots great sky trees forgotten left clouds storm inside use useful recall";
			splitText = split(sourceText, " ");
		}

	}

	/**
	 * The clock: one tick per rendered frame, mapped onto scenes, driving the walking figures, the
	 * fade-out and the story lines.
	 */
	class Time_Keeper {
		AudioSample soundtrack;
		float time;
		float scene; 
		float prevScene;
		int maxTime;
		int startTime;
		PImage[] walk;
		int walkCnt;
		Story story; 
		boolean second;
		
		Time_Keeper() {
			walk = new PImage[10]; 
			for(int i = 0; i < 10; i++) {
				String name = "walk" + i + ".png";
				walk[i] = loadImage(name);
			}
			soundtrack = minim.loadSample("soundtrack.aif");
			
			time = 0;
			// Each scene lasts 5% of maxTime, 800 ticks, so the 20 timed scenes take 16000 frames,
			// about 4.4 minutes at Processing's default 60 frames per second.
			maxTime = 16000;
			story = new Story(); 
			
			
		}

		/**
		 * checkTime reads time before the increment, so the tick that starts a scene is handled on
		 * the same frame.
		 */
		public void render() {
			checkTime();
			display();
			story.render(); 
			
			
			time += 1;
			

		}

		/**
		 * Each range is half-open, so exactly one assignment matches for every tick below maxTime.
		 */
		public void checkTime() {
			
			if( time >= 0 && time < maxTime*0.05f)
				scene = 1;
			if( time >= maxTime*0.05f && time < maxTime*0.1f)
				scene = 1.5f;
			if( time >= maxTime*0.1f && time < maxTime*0.15f)
				scene = 2;
			if( time >= maxTime*0.15f && time < maxTime*0.2f)
				scene = 2.5f;
			if( time >= maxTime*0.2f && time < maxTime*0.25f)
				scene = 3;
			if( time >= maxTime*0.25f && time < maxTime*0.3f)
				scene = 3.5f;
			if( time >= maxTime*0.3f && time < maxTime*0.35f)
				scene = 4;
			if( time >= maxTime*0.35f && time < maxTime*0.4f)
				scene = 4.5f;
			if( time >= maxTime*0.4f && time < maxTime*0.45f)
				scene = 5;
			if( time >= maxTime*0.45f && time < maxTime*0.5f)
				scene = 5.5f;
			if( time >= maxTime*0.5f && time < maxTime*0.55f)
				scene = 6;
			if( time >= maxTime*0.55f && time < maxTime*0.6f)
				scene = 6.5f;
			if( time >= maxTime*0.6f && time < maxTime*0.65f)
				scene = 7;
			if( time >= maxTime*0.65f && time < maxTime*0.7f)
				scene = 7.5f;
			if( time >= maxTime*0.7f && time < maxTime*0.75f)
				scene = 8;
			if( time >= maxTime*0.75f && time < maxTime*0.8f)
				scene = 8.5f;
			if( time >= maxTime*0.8f && time < maxTime*0.85f)
				scene = 9;
			if( time >= maxTime*0.85f && time < maxTime*0.9f)
				scene = 9.5f;
			if( time >= maxTime*0.9f && time < maxTime*0.95f)
				scene = 10;
			if( time >= maxTime*0.95f && time < maxTime)
				scene = 10.5f;
			if( time > maxTime)
				scene = 11; 
			
			// a new story line starts on every second scene change
			if(scene!=prevScene){ 
				// The first check compares against a prevScene of 0 and counts as a change, so
				// lines start on the 1st, 3rd, 5th and later changes, every 1600 ticks; the 21
				// scene values give eleven picks per run, fewer than the 23 lines.
				if(!second){
					story.life = 500;
				}
				second = !second; 
			}
			
			
			prevScene = scene; 
		}

		public void display() {
			
			// The figures move from the right edge to the left as time runs to maxTime; at tick
			// 8000 step is 720, putting the leading figure at x = 719.
			float step = map(time, 0,  maxTime, 0, width);
			float y = sin(time/30); 
			float y2 = sin(time/28);
			// sin ranges over -1 to 1, so the mapped y bobs between height - 2 and height + 2; the
			// negative heights below draw the figures upward from that line.
			float ymap = map(y,0,1,height,height+2); 
			float ymap2 = map(y2,0, 1, height, height+2);
			

			imageMode(CORNER);
			tint(255);
			// walkCnt advances every frame through the ten walk frames, and the three figures
			// share the same frame with different sizes, offsets and tints.
			image(walk[walkCnt],width-step-1,ymap , 80, -100);
			tint (230); 
			image(walk[walkCnt],width-step+35,ymap2, 70, -90);
			tint(140); 
			image(walk[walkCnt],width-step+55,ymap ,80,-110);
			
			
				walkCnt++ ; 
				if(walkCnt ==10) { 
					walkCnt = 0; 
				}
			
			// The run ends once step exceeds width + 110, around tick 17222: with looping on,
			// reset() restarts it, otherwise the sketch exits.
			if(width-step < -110) {
				if(looping)
					reset();

				else
				exit();
			}
			// plotAlph grows from 0 at step = width + 50 and reaches 255 near width + 92.5, so the
			// black rectangle fades the whole frame out before the run ends.
			if(width-step < -50) {	
				float plotAlph = (step - width - 50f) * 6f;	
				fill(255,plotAlph);
				textSize(24);
				textAlign(LEFT);
				text("Music was made by Oneohtrix Point Never and used without permission. ", 20, height-20);
				fill(0,plotAlph);
				rect(0,0,width,height); 
				}
			
			// From step past width + 80 a second caption is drawn at full opacity over the fade.
			if(width-step < -80) { 
				textAlign(RIGHT);
				float plotAlph = 255; 
				fill(255,plotAlph); 
				text("Sam Corrigan 2013",width-20,height-20);
			}
		}

	}

		/**
		 * Speaks text through the system say command with a chosen voice and a speaking rate.
		 */
		static class TextToSpeech {
			static final String ALEX = "Alex";
			static final String BRUCE = "Bruce";
			static final String FRED = "Fred";
			static final String JUNIOR = "Junior";
			static final String RALPH = "Ralph";
			static final String AGNES = "Agnes";
			static final String KATHY = "Kathy";
			static final String PRINCESS = "Princess";
			static final String VICKI = "Vicki";
			static final String VICTORIA = "Victoria";

			static String[] voices = new String[] { ALEX, BRUCE, FRED, RALPH, AGNES, KATHY, PRINCESS, VICKI, VICTORIA };

			static public void say(String text, String voice, int rate) {
				try {
					// The array form passes the text as one argument without shell parsing; the
					// rate is embedded as an inline [[rate N]] command, and exec returns at once
					// while speech runs in its own process.
					java.lang.Runtime.getRuntime().exec(new String[] { "say", "-v", voice, "[[rate " + rate + "]]" + text });
				} catch (IOException e) {
					System.err.println("IOException");
				}
			}

			static public void say(String text) {
				say(text, ALEX, 200);
			}
		}

	/**
	 * Toggled with the l key before the run starts; decides whether the end of the timeline
	 * restarts the sketch or exits.
	 */
	boolean looping = false;

	public void reset() {

	// The old engine with all its sounds, and the old log, are closed before load() makes new ones.
	minim.stop();
	output.close();
	load();
	
	}

	/**
	 * Any click starts the run; after a reset, another click is needed because load() sets okToRun
	 * back to false.
	 */
	public void mousePressed() {
		okToRun = true;
		
		
	}
	
	public void keyPressed() {
		
		// press r to reset
		if(key=='r') {
			// The black screen and message show only until the next draw clears the canvas.
			fill(0);
			rect(0,0,width,height);
			textAlign(CENTER);
			text("Resetting", width/2, height/2);
			reset();
	}
		
		//change looping off/on
		if(!okToRun && key=='l') {
		// Each press of l before the run starts flips looping and prints its new state.
		if(!looping)
		{ 
			text("Looping", 20, 40);
		looping = true;}
		else if(looping) {
		 text("Not Looping", 20, 40);
			looping = false; 
		}
	}
	}

	/**
	 * Builds everything a run needs, in order: the log writer, the audio engine, the title, its
	 * gong and images, and then all generators, which load their audio through the engine just
	 * created.
	 */
	public void load(){

		// createWriter starts a new file, so each load() replaces the previous run's travel log.
		output= createWriter("travelLog.txt");
	minim = new Minim(this);
	title = new Title(); 
	gong = minim.loadSample("gong.aif");
	titlePics= new PImage[30]; 
	
	for(int i=0; i < 30; i++) { 
		
		String name = "title" + i + ".png";
		titlePics[i] = loadImage(name);

	}
	size(1440, 900, P2D);		
	noCursor();
	loadObjects();
	okToRun = false;
	captureTime();
	
	
	}

	/**
	 * Shuts down the audio engine, then appends a closing line to the travel log and closes it.
	 */
	@Override
	public void stop(){
		minim.stop();
		super.stop();	
		output.println("You wil never go to Northwest.");
		output.flush();  
		output.close();
 	}

	// Processing ends a sketch through dispose() (exit(), Esc, closing the window), never through stop().
	@Override
	public void dispose() {
		stop();
		super.dispose();
	}
	
	/**
	 * Starts the sketch full screen on a black background, with any command-line arguments
	 * appended after the default options.
	 */
	public static void main(String[] args) {

		String[] a = { "--full-screen", "--bgcolor=#000000", "--hide-stop", "NORTHWEST" };
		if (args != null) {
			PApplet.main(concat(a, args));
		} else {
			PApplet.main(a);
		}
	}
}
