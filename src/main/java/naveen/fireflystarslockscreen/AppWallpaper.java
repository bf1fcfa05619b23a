/*
 * Runs an animated live wallpaper: each engine paints a background picture chosen in settings, a
 * short looping intro, drifting firefly sprites that react to taps, and a sparkle sprite under a
 * dragging finger. A Handler reposts a drawing Runnable every 62 ms while the wallpaper is
 * visible, and the visibility, surface and destroy callbacks stop or restart that chain.
 * Preference changes and surface changes start an AsyncTask that rescales the background bitmaps
 * to the surface size and restarts the intro. Touches set fields that the drawing code reads, and
 * they feed a GestureDetector whose onDown marks nearby bubbles as touched.
 */
package naveen.fireflystarslockscreen;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

/**
 * Hands out a fresh CubeEngine for each onCreateEngine call and receives the Shaker callbacks; the
 * fields declared directly on this class are shared by every engine it creates.
 */
public class AppWallpaper extends  WallpaperService  implements Shaker.Callback  {

    /**
     * Selects which of icon1 to icon12 drawTouchPoint paints once the intro has ended; nothing in
     * the shown code changes it from 1.
     */
    int iconIndex=1;
    /**
     * Full-screen bitmap painted at the start of every drawTouchPoint pass and again over the
     * selected icon. It lives on the service rather than the engine, so each DownloadFileAsync
     * run, from any engine, rescales the same bitmap.
     */
    Bitmap icong;

    /**
     * Name of the preferences file the engine opens with MODE_PRIVATE and listens on for changes.
     */
    public static final String SHARED_PREFS_NAME="cube2settings";

    /*
     * When using touch with live wallpapers, we must use a subclass of
     * WallpaperService.Engine so we can override the onTouchEvent method.
     */
    class CubeEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener ,GestureDetector.OnGestureListener  {
    	
    	/**
    	 * Decodes every sprite up front, so later frames only draw and never decode. Field
    	 * initializers such as mPaint, mHandler and mDrawCube run before this body even though
    	 * they are declared further down, so mPaint is already usable here. The body ends by
    	 * applying the stored settings, which also starts a DownloadFileAsync before the surface
    	 * has a size.
    	 */
    	CubeEngine()
    	{
    		icong = BitmapFactory.decodeResource(getResources(), R.drawable.bgpng);
    		l1= BitmapFactory.decodeResource(getResources(), R.drawable.r1);
    		l2= BitmapFactory.decodeResource(getResources(), R.drawable.r2);
    		l3= BitmapFactory.decodeResource(getResources(), R.drawable.r3);
    		l4= BitmapFactory.decodeResource(getResources(), R.drawable.r4);
    		icon1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg4);
    		// All twelve icon slots and icon22 point to the one bg4 bitmap object until
    		// DownloadFileAsync swaps in the scaled background.
    		icon22=icon1;
    		icon2=icon1;
    		icon3=icon1;
    		icon4=icon1;
    		icon5=icon1;
    		icon6=icon1;
    		icon7=icon1;
    		icon8=icon1;
    		icon9=icon1;
    		icon10=icon1;
    		icon11=icon1;
    		icon12=icon1;
    		   
    		
    		
    		mBmFingerprint = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg);
    		
    		  mBmFingerprint2 = BitmapFactory.decodeResource(getResources(),
                      R.drawable.r2);
      		
      		  mBmFingerprint3 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.r3);
      		mBmFingerprint4 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r4);
      		mBmFingerprint5 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r1);
      		mBmFingerprint6 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r3);
      		mBmFingerprint7 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r4);
      		mBmFingerprint8 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r2);
      		mBmFingerprint9 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r3);
      		mBmFingerprint10 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg4);
      		mBmFingerprint11 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r2);
      		mBmFingerprint12 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r4);
      		mBmFingerprint13 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.r1);
      		
      		
      		// The six sparkle frames that drawTouchPoint cycles through by ap while a finger is
      		// dragging.
      		kch = BitmapFactory.decodeResource(getResources(),
      				R.drawable.r1);
      		
      		
      		kchb = BitmapFactory.decodeResource(getResources(),
      				R.drawable.r2);
      		kchc = BitmapFactory.decodeResource(getResources(),
      				R.drawable.r3);
      		kchd = BitmapFactory.decodeResource(getResources(),
      				R.drawable.r4);
      		kche = BitmapFactory.decodeResource(getResources(),
      				R.drawable.r1);
      		kchf = BitmapFactory.decodeResource(getResources(),
      				R.drawable.r2);
      		
            /*
             * Create a Paint for making our preview on the screen
             */
            Paint paint = mPaint;
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE); 

            /*
             * Remember the time we were instantiated - this gives the animation
             * a zero point.
             */
            mStartTime = SystemClock.elapsedRealtime();

            /*
             * Load the preferences now so they are ready if we need them
             */
            mPrefs = AppWallpaper.this.getSharedPreferences(SHARED_PREFS_NAME,
                    MODE_PRIVATE);
            // Registering first and then calling the listener with a null key loads every setting
            // once. The null key is harmless because the listener ignores key and rereads all
            // preferences.
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            onSharedPreferenceChanged(mPrefs, null);
    	}

        /*
         * Runnable that draws the next frame
         */
        private final Runnable mDrawCube = new Runnable() {
            public void run() {
                drawFrame();
            }
        };

        /*
         * Get the preferences of the parent class and bind the preferences
         * changed callback to this class, then trigger a call to load the
         * preferences now.
         */
        private SharedPreferences mPrefs;

        /**
         * Both are zero until onSurfaceChanged sets them to 20 and 80. amount caps how many
         * bubbles onDown tests against the touch.
         */
        private int interval, amount;
        /*
         * (non-Javadoc)
         * 
         * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener
         * #onSharedPreferenceChanged(android.content.SharedPreferences,
         * java.lang.String)
         */
        private boolean fallingDown = true;
        /**
         * bg takes the set_zip preference. drawLines reads it as a colour string, and
         * DownloadFileAsync reads it as a background number ("2" to "10", with anything else
         * picking R.drawable.bg).
         */
        String bg="#FF0000",kiss="lips12",sound="kiss",ownkis="no",ownkis1="no",ownkis2="no",ownkis3="no",Dear="Dear";
        /**
         * With "enable" the bubbles are drawn; any other value hides them, but they are still
         * created and moved.
         */
        private String FallsEnable="enable";
        /**
         * Rereads every preference regardless of key. It then restarts the background rescaling
         * and intro through startDownload and reloads the wire-frame model, so a change to any one
         * setting repeats all of this work.
         */
        public void onSharedPreferenceChanged(SharedPreferences prefs,
                String key) {
        	
        	 final String shape = prefs.getString("cube2_shape", "lipsch1");
        	 final String background= prefs.getString("set_zip", "1");
        	 final String soundkiss= prefs.getString("set_sound", "Mute");
        	 final String ownshape= prefs.getString("ownkiss", "cube");
        	 final String name= prefs.getString("name", "Darling");
        	 final String falldown = prefs.getString("falldown", "up");
                // Only the exact string "down" selects falling; the default "up" and any other
                // value give false.
                if (falldown.equals("down")) {
                    fallingDown = true;
                } else {
                    fallingDown = false;
                }
        	 
        	 FallsEnable=prefs.getString("falls", "enable");
	

			// Each guard tests the field's current value, not the value just read. Every field
			// starts non-empty and the preference defaults are non-empty, so in practice the
			// stored values are copied over.
			if (bg.length() > 0) {
				
				bg=background;
			}

			if (sound.length() > 0) {
				sound = soundkiss;

			}
			
			if (shape.length() > 0) {
				kiss= shape;

			}
			if (ownshape.length() > 0) {
				ownkis= ownshape;

			}
			if (name.length() > 0) {
				Dear= name;

			}
			
			
			
			// startDownload sets mystart to 0, so the intro animation plays again after every
			// settings change.
			move = 0;
			startDownload() ;
        	
        	readModel("cube");
        	
        }

        /**
         * Runs an 80-call zoom cycle on my_count. Calls 0 to 39 zoom out and calls 40 to 79 zoom
         * in; call 80 resets the count and flips both flags back to zoom-out. Opacity starts at
         * 254 and, in steps of 6, falls to 254 - 40*6 = 14 and then climbs back to 254. Img_Size
         * is reset to 0 at each switch and then moves 0.1 per call, so it ranges over about ±4.
         */
        void gameLogic()
        {
        	//update style1 logic
        	if(  my_count==40)
        	{
        		Img_Size   =0.0f;
        		ZoomOut=false;
        		zoomIn=true;
        	}
			if(  my_count==0)
			{
				
				ZoomOut=true;
				zoomIn=false;

			}
        	
        	 
        	// The my_count==0 check above has already run on this call, so the flags are flipped
        	// here instead. They leave zoom-in true, which makes them zoom-out again.
        	if(my_count==80)
        	{
             	my_count=0;
             	Img_Size=0.0f;
             	zoomIn=!zoomIn;
             	ZoomOut=!ZoomOut;

        	  
        	}
            
            
            if(zoomIn)
            {
     		 Opacity=Opacity+fix_opacity;
     	 	
     	         
     	 	Img_Size =  Img_Size +.1f; 
            }
         		        
             
            if(ZoomOut)
            {
         		 Opacity=Opacity-fix_opacity;
         		 
         		 Img_Size =  Img_Size -.1f;
         		}
         	
         	my_count++;
        	
        }
        
        
        /**
         * Scales through a Matrix using float ratios. For example, a 100x50 bitmap asked for
         * 200x100 gets a scale of 2.0 on both axes, and filtering is on. A bitmap with zero width
         * or height would divide by zero.
         */
        Bitmap resizeImg(Bitmap bitmapOrg, float newWidth, float newHeight) {

    		int width = bitmapOrg.getWidth();
    		int height = bitmapOrg.getHeight();

    		float scaleWidth = newWidth / width;
    		float scaleHeight = newHeight / height;

    		Matrix matrix = new Matrix();
    		matrix.postScale(scaleWidth, scaleHeight);
    		// Rotating by 0 degrees leaves the matrix unchanged.
    		matrix.postRotate(0);

    		return Bitmap.createBitmap(bitmapOrg, 0, 0, width,
    				height, matrix, true);

    	}
        /*
         * Builds the set of points and lines from the "points" and "lines"
         * string-array resources named after the given prefix.
         */
       
        private void readModel(String in) {
            // Looks up resources by name, so "cube" resolves to the arrays named cubepoints and
            // cubelines. A missing name gives id 0, and getStringArray then throws
            // Resources.NotFoundException, which propagates out of onSharedPreferenceChanged and
            // the constructor.
            int pid = getResources().getIdentifier(
					in + "points", "array",
					getPackageName());
			int lid = getResources().getIdentifier(
					in + "lines", "array",
					getPackageName());
           
            String[] p = getResources().getStringArray(pid);
			
			int numpoints = p.length;

			// Both arrays are reallocated at the same length, which rotateAndProjectPoints relies
			// on when it indexes mRotatedPoints with the same i as mOriginalPoints.
			mOriginalPoints = new ThreeDPoint[numpoints];
			mRotatedPoints = new ThreeDPoint[numpoints];

			for (int i = 0; i < numpoints; i++) {
				mOriginalPoints[i] = new ThreeDPoint();
				mRotatedPoints[i] = new ThreeDPoint();

				// Each entry must be exactly "x y z" separated by single spaces. A double space
				// yields an empty token, and Float.valueOf then throws NumberFormatException.
				String[] coord = p[i].split(" ");

				mOriginalPoints[i].x = Float.valueOf(coord[0]);
				mOriginalPoints[i].y = Float.valueOf(coord[1]);
				mOriginalPoints[i].z = Float.valueOf(coord[2]);
			}

			String[] l = getResources().getStringArray(lid);

			int numlines = l.length;

			mLines = new ThreeDLine[numlines];

			for (int i = 0; i < numlines; i++) {
				mLines[i] = new ThreeDLine();

				// Each entry is "start end", giving two indices into the points array. They are
				// not range-checked here.
				String[] idx = l[i].split(" ");

				mLines[i].startPoint = Integer.valueOf(idx[0]);
				mLines[i].endPoint = Integer.valueOf(idx[1]);
			}
           
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            /*
             * By default we don't get touch events, so enable them.
             */
            setTouchEventsEnabled(true);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.service.wallpaper.WallpaperService.Engine#onDestroy()
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
           
            // Cancels any pending frame so the Handler does not call drawFrame on a destroyed
            // engine.
            mHandler.removeCallbacks(mDrawCube);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * android.service.wallpaper.WallpaperService.Engine#onVisibilityChanged
         * (boolean)
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            // drawFrame reads this flag to decide whether to schedule the next frame.
            mVisible = visible;
            /*
             * When the wallpaper becomes visible, we have to start the animation
             * (if appropriate). When it becomes invisible, we also have to clean
             * up.
             */
            if (visible) {
                // Draws immediately, and drawFrame then keeps reposting itself for as long as
                // mVisible stays true.
                drawFrame();
            } else {
                mHandler.removeCallbacks(mDrawCube);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.service.wallpaper.WallpaperService.Engine#onSurfaceChanged
         * (android.view.SurfaceHolder, int, int, int)
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            super.onSurfaceChanged(holder, format, width, height);

            /*
             * Get the center for the display so we know our rotation center
             */
            mCenterX = width / 2.0f;
            // mCenterX and mCenterY drive the translate in drawCube; x and y are the integer
            // surface size used by drawTouchPoint and DownloadFileAsync.
            mCenterY = height / 2.0f;
            x=width;
            y=height;
            mMaxX = x;
			mMaxY = y;
			
			

      		try {
      		// Passes this service twice, and the service implements Shaker.Callback, whose two
      		// methods here do nothing. Any construction failure is swallowed, leaving shaker null.
      		shaker = new Shaker(AppWallpaper.this, 1.25d, 500, AppWallpaper.this);
      		} catch (Exception ex) {

      		}

  			
  			
			try {
				firefly = BitmapFactory.decodeResource(getResources(), R.drawable.firefly);
				// Each surface change replaces the list, so all existing bubbles are discarded and
				// new ones start spawning again.
				myleafList = new ArrayList<Bubble>();
			} catch (Exception ex) {

			}

  			// The engine itself is the listener, so onDown and the other gesture callbacks below
  			// receive the events that onTouchEvent forwards.
  			detector = new GestureDetector(this);
  			interval = 20;
  			amount = 80;
  			


            // Runs the rescale again now that x and y hold the real surface size. Earlier runs
            // from the constructor fail inside createScaledBitmap on a 0x0 target, and their
            // exception is swallowed.
            startDownload() ;
            /*
             * Trigger a draw
             */
            drawFrame();
        }
      
        
        /**
         * Resets the intro counter and starts DownloadFileAsync on the AsyncTask executor. The URL
         * argument is passed on, but doInBackground never reads it.
         */
        private void startDownload() {
			 mystart=0;
			String URL = " ";

			new DownloadFileAsync().execute(URL);

		}
        
        /*
         * (non-Javadoc)
         * 
         * @see
         * android.service.wallpaper.WallpaperService.Engine#onSurfaceCreated(android
         * .view.SurfaceHolder)
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see
         * android.service.wallpaper.WallpaperService.Engine#onSurfaceDestroyed
         * (android.view.SurfaceHolder)
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing mVisible as well as the callback stops any drawFrame already running from
            // scheduling another frame on a surface that is gone.
            mVisible = false;
            mHandler.removeCallbacks(mDrawCube);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.service.wallpaper.WallpaperService.Engine#onOffsetsChanged
         * (float, float, float, float, int, int)
         */
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                float xOffsetStep, float yOffsetStep, int xPixelOffset,
                int yPixelOffset) {
            // drawCube turns this offset into the y-axis rotation of the model.
            mOffset = xOffset;
            drawFrame();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.service.wallpaper.WallpaperService.Engine#onTouchEvent(android
         * .view.MotionEvent)
         */
        @Override
        public void onTouchEvent(MotionEvent event) {
			// Only a move event records a position. Down, up and every other action reset it to
			// -1, so the sparkle shows only while a finger drags, and a point exactly at x or y =
			// 0 also counts as no touch.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				mTouchX = event.getX();
				mTouchY = event.getY();

			} else {
				mTouchX = -1;
				mTouchY = -1;
			}

			// The detector still sees every event, so taps reach onDown even though they cleared
			// mTouchX.
			detector.onTouchEvent(event);
			super.onTouchEvent(event);
        }

        boolean  reverseBackroundFirst;
        int     dBgrY, bgrScroll;
        
       
        Shaker   shaker;
        
        
		private ArrayList<Bubble> myleafList;
	
        /**
         * Spawning stops once the list holds this many bubbles, because new ones are added only
         * while size < 101.
         */
        private static final int MAX_SIZE = 101;

        private static final int DRAW_MSG = 0;

       
        private Bitmap firefly;
            	
    	 /**
    	  * Position of the last onDown, handed to touched bubbles. It is separate from
    	  * mTouchX/mTouchY, which follow drag moves.
    	  */
    	 private float touchX;
    	 private float  touchY;
    	
 
    	 private GestureDetector detector;
    	 
    	 int x,y,ballW,ballH,bgrW,bgrH;
  		 Bitmap bgr,bgrReverse;
  		Bitmap ball;
  		 boolean ballFingerMove;
  		 
  		float acc;
  		int angle;
        
  		 private boolean soundplay;
  		 int mMaxX, mMaxY;
  		 
      	MediaPlayer player;
      	
		private String backgroundFlag;
      	
	/**
	 * mystart counts drawCube calls since the last startDownload; ap picks the sparkle frame and
	 * bp cycles 0 to 2.
	 */
	int mystart=0,ap=0,bp=0;
        

        /**
         * Draws one frame and schedules the next. drawTouchPoint runs twice per frame, once inside
         * drawCube through drawLines (with the canvas translated) and once here, so its own
         * counters and bubble updates advance twice per frame.
         */
        void drawFrame() {
            /*
             * Do all of this in a try/finally so that if something goes wrong we
             * don't miss the end when the WallpaperEngine ceases to be visible
             * (hopefully)
             */
            final SurfaceHolder holder = getSurfaceHolder();
            	
            Canvas c = null;

            try {
	    		
	    		
                // lockCanvas can return null when the surface is not ready, in which case the
                // frame is skipped but the next one is still scheduled.
                c = holder.lockCanvas();
                if (c != null) {
                    drawCube(c);
                    drawTouchPoint(c);

                   
                    }
                
            } finally {
                if (c != null)
                    holder.unlockCanvasAndPost(c);
            }

            /*
             * Do this outside of the loop in case an exception is thrown by the
             * drawing portion
             */
            mHandler.removeCallbacks(mDrawCube);
            // Removing before posting keeps at most one pending Runnable even when drawFrame is
            // also called from onOffsetsChanged or onVisibilityChanged. A 62 ms delay gives
            // roughly 16 frames a second.
            if (mVisible) {
            	mHandler.postDelayed(mDrawCube, 62);
            }
        }

        /*
         * Draw one frame of the animation. This method gets called repeatedly by
         * posting a delayed Runnable.
         */
        void drawCube(Canvas c) {
            // Everything drawn until the restore at the end is shifted by the surface centre,
            // including the drawTouchPoint pass made from drawLines.
            c.save();
            c.translate(mCenterX, mCenterY);
            // drawColor ignores the translation and fills the whole canvas.
            c.drawColor(Color.BLACK);

            long now = SystemClock.elapsedRealtime();
            
            // Rotation angle in radians equals the seconds since construction, so the model turns
            // once every 2π ≈ 6.3 seconds.
            float xrot = ((float) (now - mStartTime)) / 1000;
            // A wallpaper offset of 0 gives 1.0, 0.5 gives 0 and 1 gives -1 radian.
            float yrot = (0.5f - mOffset) * 2.0f;
            
            

            /*
             * Draw the lines representing the image.
             */
            drawLines(c);

            /*
             * rotate and project all the three-dimensional points of the cube.
             */
            rotateAndProjectPoints(xrot, yrot);

            // count cycles 1 to 39, after starting from 0 on the first frame.
            count++;
            if(count==40)
            {
            	count=1;
            }
            phase++;/* Counter for animations */
            if(phase==3)
            {
            	phase=0;
            }
            
            bp++;
            if(bp==3)
            {
            	bp=0;
            }
            // adcount cycles 1 to 12. Each group of three values picks one intro layer in
            // drawTouchPoint, so a full intro loop takes 12 frames.
            adcount++;
            if(adcount==13)
            {
            	adcount=1;
            }
            // It is never wrapped and only compared with 30, so it stays above 30 from the 31st
            // frame after startDownload onward.
            mystart++;
            // ap cycles 1 to 6, so only the ap checks 1 to 6 in drawTouchPoint select a sparkle
            // frame.
            ap++;
            if(ap==7)
            {
            	ap=1;
            }
            c.restore();
        }

       
       int count=0,countf=0,phase=0,adcount=0,mTime=10;
       
        /*
         * Rotate the three-dimensional wire-frame and then project it on the
         * surface. The wire-frame will be rotated around its center on the x-axis
         * and the y-axis as specified by the input parameters, and it will be
         * projected on the two-dimensional surface using a simple projection.
         */
        void rotateAndProjectPoints(float xrot, float yrot) {
            // The inputs are the original points, so the rotation never accumulates between
            // frames. Each call fully rewrites mRotatedPoints from scratch.
            int n = mOriginalPoints.length;
            for (int i = 0; i < n; i++) {
                ThreeDPoint p = mOriginalPoints[i];

                float px = p.x;
                float py = p.y;
                float pz = p.z;

                /*
                 * Rotate around the x-axis
                 */
                float newy = (float) ((py * Math.cos(xrot)) + (pz * Math.sin(xrot)));
                float newz = (float) ((py * -Math.sin(xrot)) + (pz * Math.cos(xrot)));
                py = newy;
                pz = newz;

                /*
                 * Rotate around the y-axis
                 */
                float newx = (float) ((pz * Math.sin(yrot)) + (px * Math.cos(yrot)));
                newz = (float) ((pz * Math.cos(yrot)) + (px * -Math.sin(yrot)));
                px = newx;
                pz = newz;

                /*
                 * A special version of the very simple projection. Instead of just
                 * stripping the Z coordinate out, take Z into account when scaling.
                 * The bigger it is, the more towards the center the points get.
                 */
                float newX = px / (4 - pz / 400);
                // The divisor is 4 at pz = 0 and 3 at pz = 400, so points with larger z move away
                // from the centre. At pz = 1600 the divisor reaches 0 and the coordinates become
                // infinite.
                float newY = py / (4 - pz / 400);

                /*
                 * Just stick the resulting coordinate in the rotated points array.
                 */
                mRotatedPoints[i].x = newX;
                mRotatedPoints[i].y = newY;
                // The projected points are flat, so z is set to 0 for every point.
                mRotatedPoints[i].z = 0;
            }
        }

        /*
         * Fills the canvas with the configured background colour once per
         * model line, then draws the touch point.
         */
        

        void drawLines(Canvas c) {

			// Fills once per model line. Each fill covers the whole canvas, so only the last one
			// shows, and with no lines there is no fill.
			int n = mLines.length;

			

			for (int i = 0; i < n; i++) {
				try {
					if (bg.length() > 0) {
						
						// parseColor throws IllegalArgumentException for strings it cannot read as
						// a colour, such as the numeric background choices that set_zip stores.
						// The catch then skips that fill.
						c.drawColor(Color.parseColor((bg)));
						
					}
				} catch (Exception ex) {

				}

			}
		

            // This call runs while drawCube's translation is still in effect, so its bitmaps land
            // shifted by the surface centre.
            drawTouchPoint(c);
        }

        boolean zoomIn=false,ZoomOut=false;
        int my_count=0;
        int timecounter=0;
        float Img_Size=0;
        int Img_no=0,Bg_Img_no=0;
        /**
         * Opacity changes by this step on every gameLogic call, in either direction.
         */
        float fix_opacity=6;   // opacity step per frame
        
        float Opacity=254;

      
        /*
         * Draws the background, the animated overlay, the fireflies and the
         * touch sparkle.
         */
        void drawTouchPoint(Canvas c)
        {
      	  
      	  
      	  // x1/y1 keep the last drag position, so the sparkle stays where the finger last moved.
      	  if(mTouchX > 0 && mTouchY> 0 )
      	  {
      	  
      		  x1=mTouchX;
      		  y1=mTouchY;

      	  }
      	   
      	  // Every centred bitmap is offset by icon1's size. Once icon1 is scaled to the surface
      	  // this gives 0, which places full-screen bitmaps at the top-left corner.
      	  int halfHeight = icon1.getHeight() / 2; 
          
          int halfWidth = icon1.getWidth() / 2;
          int centerX=x/2;
          int centerY=y/2;
          

          // Painted first so that everything drawn later in this pass sits on top of it.
          c.drawBitmap(icong, centerX - halfWidth, centerY - halfHeight , mPaint);
        

            	  /*DRAWING PREDEFINED IMAGES*/
          try{
       // Until 31 drawCube frames have passed since startDownload, the intro layers are drawn
       // instead of the icon and gameLogic.
       if(mystart>30)
        {
        	
        
    	gameLogic();  
    	// Exactly one of these checks matches when iconIndex is between 1 and 12; any other value
    	// draws no icon.
    	if(iconIndex==1)
    	{
    		c.drawBitmap(icon1, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==2)
    	{
    		c.drawBitmap(icon2, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==3)
    	{
    		c.drawBitmap(icon3, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==4)
    	{
    		c.drawBitmap(icon4, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==5)
    	{
    		c.drawBitmap(icon5, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==6)
    	{
    		c.drawBitmap(icon6, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==7)
    	{
    		c.drawBitmap(icon7, centerX- halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==8)
    	{
    		c.drawBitmap(icon8, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==9)
    	{
    		c.drawBitmap(icon9, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==10)
    	{
    		c.drawBitmap(icon10, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==11)
    	{
    		c.drawBitmap(icon11, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
    	if(iconIndex==12)
    	{
    		c.drawBitmap(icon12, centerX - halfWidth, centerY - halfHeight, mPaint);
    		
    	}
            
    	
        	// icong is drawn again after the icon, so it covers the icon wherever it is opaque.
        	c.drawBitmap(icong, centerX - halfWidth, centerY - halfHeight , mPaint);
        	 
        	
        }
       else
       {
    	   c.drawBitmap(icon1, centerX - halfWidth, centerY - halfHeight, mPaint);
    	   // adcount values 1-3, 4-6, 7-9 and 10-12 show l1, l2, l3 and l4 in turn. All four are
    	   // centred using l1's dimensions.
    	   if(adcount==1||adcount==2||adcount==3)
    	     {
    		   c.drawBitmap(l1, centerX - l1.getWidth()/2, centerY - l1.getHeight()/2, mPaint);
    		 
    	     }
    	   
    	   if(adcount==4||adcount==5||adcount==6)
    	     {
    		   c.drawBitmap(l2, centerX - l1.getWidth()/2, centerY - l1.getHeight()/2, mPaint);
    		 
    	     }
    	   
    	   if(adcount==7||adcount==8||adcount==9)
    	     {
    		   c.drawBitmap(l3, centerX - l1.getWidth()/2, centerY - l1.getHeight()/2, mPaint);
    		 
    	     }
    	   
    	   
    	   if(adcount==10||adcount==11||adcount==12)
    	     {
    		   c.drawBitmap(l4, centerX - l1.getWidth()/2, centerY - l1.getHeight()/2, mPaint);
    		
    	     }
       }
        }
          catch(Exception ex){}
        
        try{
        // Wrapping at 10000 keeps the counter bounded, and since 10000 is a multiple of 5 the
        // spawn rhythm is unaffected.
        countf++;

        if (countf >= 10000) {
          countf = 0;
        }

        // Adds one bubble every fifth call. With two calls per frame that is about one bubble
        // every 2.5 frames, up to 101. The constructor receives the surface height before the
        // width. A null myleafList before onSurfaceChanged throws here and is swallowed by the
        // catch.
        if (countf % 5 == 0&& myleafList.size() < MAX_SIZE) {
          Bubble l =
              new Bubble(firefly, y, x);
          myleafList.add(l);
        }

        // Only the first 50 bubbles are updated and drawn; later ones stay in the list untouched
        // by this loop.
        int size = Math.min(50, myleafList.size());
        for (int i = 0; i < size; i++) {
          Bubble l = myleafList.get(i);
          if (l.isTouched()) {
            l.handleTouched(touchX,touchY);
          } else {
            l.handleFalling(fallingDown);
          }
          // This if has no braces, so it guards only drawLeaf; movement above still runs when
          // falls are disabled.
          if(FallsEnable.equals("enable"))
        	  
          l.drawLeaf(c, mPaint);
        }
        }
         catch(Exception ex){}
      	  
        if(mTouchX > 0 && mTouchY> 0  && (sound.equals("kiss1")))
   		 {
 			
   			
   		 }
         /*
          * DRAW TOUCH POINTS
          */
          
         try{
        	 
  	  // The sprite's top-left corner, not its centre, sits at the touch point.
  	  if(mTouchX > 0 && mTouchY> 0)
      	   {
      		  
      
      		  
		 	{
				if (ap == 1)
          	 	 {
				
				
            	 c.drawBitmap(kch, x1 , y1 , mPaint);

          	 	 }
          	  
          	  
          	  if (ap == 2)
            	 	 {
              
              
              	 c.drawBitmap(kchb,  x1 , y1 , mPaint);
            	 	 }
          	  
          	  if (ap == 3)
            	 	 {
              
              
              	 c.drawBitmap(kchc,  x1 , y1 , mPaint);
              
              
            	 	 }
          	  
          	  if (ap == 4)
            	 	 {
              
              
              	 c.drawBitmap(kchd,  x1 , y1, mPaint);
              
              
            	 	 }
          	  if (ap == 5)
            	 	 {
              
              
              	 c.drawBitmap(kche,  x1 , y1 , mPaint);
              
              
            	 	 }
          	  
          	  
          	  if (ap == 6)
            	 	 {
              
              
              	 c.drawBitmap(kchf,  x1 , y1 , mPaint);
              
              
              }
          	  
          	  if (ap == 7)
         	 {
           
           	c.drawBitmap(kch,  x1 , y1 , mPaint);
         }
       if (ap == 8)
     	 {
        
        	c.drawBitmap(kchb,  x1 , y1 , mPaint);
      }
      
       if (ap == 9)
     	 {
        
        	c.drawBitmap(kchc,  x1 , y1 , mPaint);
      }
       if (ap == 10)
     	 {
        
        	c.drawBitmap(kchd,  x1 , y1 , mPaint);
      }
       if (ap == 11)
     	 {
        
        	c.drawBitmap(kche,  x1 , y1 , mPaint);
      }
       
       if (ap == 12)
     	 {
        
        	c.drawBitmap(kchf,  x1 , y1 , mPaint);
      }
       }
      	  
      		 
      	   }
     
         }

         catch(Exception ex){}
         
       
            if(mTouchX > 0 && mTouchY> 0 ) 
        	  {
        		  
        		  x1=mTouchX;
        		  y1=mTouchY;

        	  }
     try{
  	  if(mTouchX > 0 && mTouchY> 0 ) 
      	  {
      		  
      		  x1=mTouchX;
      		  y1=mTouchY;

      	  }
      	  /*
          * DRAW TOUCH POINTS
          */
         
                 
  	  if(mTouchX > 0 && mTouchY> 0)
         	   {
    
         		  
				{
       	// This block repeats the one above, so the same sparkle frame is drawn a second time at
       	// the same point in this pass.
       	if (ap == 1)
       	 {
      
         c.drawBitmap(kch,  x1 , y1 , mPaint);

       }
     
     
     if (ap == 2)
       	 {
         
         
       	 c.drawBitmap(kchb,  x1 , y1 , mPaint);
       }
     
     if (ap == 3)
       	 {
         
         
       	 c.drawBitmap(kchc,  x1 , y1 , mPaint);
         
         
       }
     
     if (ap == 4)
       	 {
         
         
       	 c.drawBitmap(kchd,  x1 , y1, mPaint);
         
         
       }
     if (ap == 5)
       	 {
         
         
       	 c.drawBitmap(kche,  x1 , y1 , mPaint);
         
         
       }
     
     
     if (ap == 6)
       	 {
         
         
       	 c.drawBitmap(kchf,  x1 , y1 , mPaint);
         
         
     }
     
     if (ap == 7)
    	 {
      
      	c.drawBitmap(kch,  x1, y1 , mPaint);
    }
  if (ap == 8)
	 {
    
    	c.drawBitmap(kchb,  x1 , y1 , mPaint);
 }
  
  if (ap == 9)
	 {
    
    	c.drawBitmap(kchc,  x1 , y1 , mPaint);
 }
  if (ap == 10)
	 {
    
    	c.drawBitmap(kchd,  x1 , y1 , mPaint);
 }
  if (ap == 11)
	 {
    
    	c.drawBitmap(kche,  x1 , y1 , mPaint);
 }
  
  if (ap == 12)
	 {
    
    	c.drawBitmap(kchf,  x1, y1 , mPaint);
 }
  }
     	  
     		 
      	   }
     
         }

         catch(Exception ex){}

  	  
        
        }
        
        /**
         * Marks a bubble as touched when its bitmap centre lies within 80 px of the press on both
         * axes. For example, a bubble at (100,200) with a 20x20 bitmap has centre (110,210); a
         * press at (150,260) is 40 and 50 px away, so it is marked. A centre whose x equals touchX
         * exactly is skipped.
         */
        public boolean onDown(MotionEvent e) {
		
			touchX = e.getX();
			touchY = e.getY();

		
			if(soundplay)
			{
				
			}
			
			 int size = Math.min(amount, myleafList.size());
		        for (int i = 0; i < size; i++) {
		          Bubble l = myleafList.get(i);
		          float x = l.getX() + l.getBitmap().getWidth() / 2.0f;
		          float y = l.getY() + l.getBitmap().getHeight() / 2.0f;
		          if (!l.isTouched() 
		              && Math.abs(x - touchX) <= 80
		              && Math.abs(y - touchY) <= 80 && x != touchX) {
		            l.setTouched(true);
		          }
		        }
			
			
			
			
			// Returning true tells the GestureDetector the down was consumed, so it keeps tracking
			// the rest of the gesture.
			return true;

		}

        /**
         * The remaining gesture callbacks ignore their events; returning false reports them
         * unhandled.
         */
        public void onShowPress(MotionEvent e) {
		
		}

        public boolean onSingleTapUp(MotionEvent e) {
		
			return false;
		}

        public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
		

			return false;
		}

        public void onLongPress(MotionEvent e) {
		
		}
        public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			return false;
		}
		/**
		 * Despite taking a URL argument, this task only rebuilds bitmaps from local resources off
		 * the main thread. Its results are written straight into the engine's and service's bitmap
		 * fields, which drawFrame reads on the next frame.
		 */
		class DownloadFileAsync extends AsyncTask<String, String, String> {

			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... aurl) {

				try {
				
					// Rescales the current icong to the surface size. Each run starts from the
					// already scaled bitmap, and a 0x0 target throws IllegalArgumentException,
					// which leaves every bitmap as it was.
					icong = Bitmap.createScaledBitmap(icong,x,y,true);
					
					

					// Values "2" to "10" map to bg2 to bg10, and any other value, including the
					// default "1", falls back to R.drawable.bg. Each choice is decoded and then
					// scaled to exactly x by y.
					if (bg.equals("2")) { //DRAWING ALL IMAGES
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg2),x,y,true);

					} else if (bg.equals("3")) { 
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg3),x,y,true);

					} else if (bg.equals("4")) {
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg4),x,y,true);

					} else if (bg.equals("5")) {
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg5),x,y,true);

					} else if (bg.equals("6")) {
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg6),x,y,true);

					} else if (bg.equals("7")) {
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg7),x,y,true);

					} else if (bg.equals("8")) {
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg8),x,y,true);

					} else if (bg.equals("9")) {
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg9),x,y,true);

					} else if (bg.equals("10")) {
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg10),x,y,true);

					} else {
						icon1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							    R.drawable.bg),x,y,true);
				}
					
					
					
					  // Every icon slot shares the one freshly scaled bitmap, so whatever
					  // iconIndex selects draws the same background.
					  icon22 =  icon1;
						icon2=  icon1;
						
						icon3=  icon1;
						icon4=  icon1;
						
						icon5=  icon1;
						icon6=  icon1;
						
						icon7=  icon1;
						icon8=  icon1;
						
						icon9=  icon1;
						icon10=  icon1;
						
						icon11=  icon1;
						icon12=  icon1;

				} catch (Exception e) {
					
				}

				// The result is unused, because onPostExecute does nothing.
				return null;

			}

			@Override
			protected void onProgressUpdate(String... progress) {
				Log.d("ANDRO_ASYNC",progress[0]);
			}

			

			@Override
			protected void onPostExecute(String unused) {
				
			}

		}
		private  final Paint mPaint2 = new Paint();
		Bitmap l1,l2,l3,l4,icon1,icon2,icon3,icon4,icon5,icon6,icon7,icon8,icon9,icon10,icon11,icon12,icon22;
		int ic1=20,ic2=20,ic3=20,ic4=20,ic5=20,ic6=20,ic7=20,ic8=20,ic9=20,ic10=20,ic11=20,ic12=20,ic13,ic14,ic15,ic16,ic17,ic18,
		ic19,ic20,ic21,ic22,ic23,ic24,ic25,ic26,ic27,ic28,ic29,ic30;
		 Bitmap mBmFingerprint,mBmFingerprint2,mBmFingerprint3,mBmFingerprint4,mBmFingerprint5,mBmFingerprint6,
			mBmFingerprint7,mBmFingerprint8,mBmFingerprint9,mBmFingerprint10,mBmFingerprint11,mBmFingerprint12,mBmFingerprint13;	
		private float bgX=0;
	
		int 	sky=0;
		float y1=150,y2=-150,y3=-150,y4=-150,y5=-150,y6=-150,y7=-150,y8=-150,y9=-150,y10=-150,y11=-150,y12=-150;
		Bitmap kch,kchb,kchc,kchd,kche,kchf;
	       
	
	Random rand = new Random();
	
		/**
		 * x1/y1 is the sparkle's drawing position, starting at (150,150) and following drag moves
		 * after that.
		 */
		float x1=150,x2=-150,x3=-150,x4=-150,x5=-150,x6=-150,x7=-150,x8=-150,x9=-150,x10=-150,x11=-150,x12=-150;
		
		
		
		int move=0;
		
		
		
		  /**
		   * Binds to the Looper of the thread that constructs the engine, so every reposted frame
		   * runs on that thread.
		   */
		  private final Handler mHandler = new Handler();

       /*
        * Instance variables for our simple cube example.
        */
       private float mOffset;
       /**
        * A value of -1 on either axis means no drag is in progress; drawTouchPoint requires both
        * to be above 0.
        */
       private float mTouchX = -1;
       private float mTouchY = -1;
       private long mStartTime;
       private float mCenterX;
       private float mCenterY;
       
       private final Paint mPaint = new Paint();
       private boolean mVisible;

       /**
        * Filled by readModel and read by rotateAndProjectPoints. The rotated array is rewritten
        * every frame.
        */
       ThreeDPoint[] mOriginalPoints;
       ThreeDPoint[] mRotatedPoints;
       ThreeDLine[] mLines;
        
    }

    /*
     * This method has to be implemented from WallpaperService
     */
    @Override
    public Engine onCreateEngine() {
        // Each request gets a new engine, while iconIndex and icong remain shared through the
        // enclosing service.
        return new CubeEngine();
    }

	@Override
	public void shakingStarted() {
		
	}

	@Override
	public void shakingStopped() {
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * Custom type used by the sample to represent a three-dimensional point.
	 */
	static class ThreeDPoint {
		/**
		 * In mOriginalPoints these are model coordinates parsed by readModel; in mRotatedPoints x
		 * and y hold projected offsets and z is always 0.
		 */
		float x;
		float y;
		float z;
	}

	/*
	 * Custom type used by the sample to represent a three-dimensional line.
	 */
	static class ThreeDLine {
		/**
		 * Index into mOriginalPoints
		 */
		int startPoint;

		/**
		 * Also an index into mOriginalPoints
		 */
		int endPoint;
	}
	
}
