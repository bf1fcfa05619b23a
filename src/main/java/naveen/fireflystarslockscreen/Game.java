/*
 * Draws an animated lock screen on a SurfaceView. init reads saved preferences to pick the
 * background, grass and unlock bitmaps, scales every bitmap to the display, and seeds drifting
 * stars and a pool of rising sprites. A new GPlay is created and started whenever the surface
 * appears, and stopped when it goes away; key and touch events are forwarded to it. Each onDraw
 * advances the sprites, stretches three light-trail bitmaps down to the current light heights (my,
 * my1, my2) when the static isTouch flags are set, then draws the scene plus the date and time.
 * Positions use a world space from -1 to 1, which getX, getY and getY1 convert to pixels.
 */
package naveen.fireflystarslockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Game extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Null until surfaceCreated runs, and replaced each time the surface is recreated; the key and
	 * touch handlers call it directly, so they expect the surface to exist.
	 */
	public GPlay mGPlay = null;
	public Context mContext = null;
	/**
	 * Set in init by casting the hosting context, so this view must be created inside a Base; any
	 * other context makes init throw ClassCastException.
	 */
	public Base mBase = null;

	public Paint paint = null;
	/**
	 * Three light images drawn by showc at world x 0, -0.6 and -0.3, at heights my, my2 and my1.
	 */
	Bitmap[] mImg_Light;
	/**
	 * Three animation frames: stars always use frame 2, and each Reason sprite uses its own
	 * img_no.
	 */
	Bitmap[] mImg_Ani;
	public Random mRand = new Random();
	Bitmap mImg_Source, mImg_UnLock, mImg_Move, mImg_Second;
	Bitmap mImg_Destination, mImg_Third;
	Bitmap mImg_Slide, mImg_One, mImg_Tree;
	Bitmap mImg_BG;
	ImageView img;

	/**
	 * Fixed pool of five sprites that gameLogic hides and respawns instead of allocating new ones.
	 */
	Reason[] mReason;
	Star[] mStar;

	int x1 = 10, y1 = 30, tempx = 0, tempy = 70;
	int x = 10, y = 30;
	/**
	 * Static, so the flags are shared by every instance; each one chooses which light trail is
	 * stretched and where the unlock image is drawn.
	 */
	public static boolean isTouch, isTouch1, isTouch2;
	/**
	 * counter counts gameLogic calls, and a hidden sprite is respawned only when it is a multiple
	 * of five.
	 */
	int counter = 0, j = 0, counter1 = 0, mTime = 10;
	/**
	 * my, my1 and my2 are the world y of the lights at x 0, -0.3 and -0.6; onDraw reads them each
	 * frame to place the lights and stretch their trails.
	 */
	float my = -0.15f, lastLightY = 0.0f, my1 = 0.33f, temp1 = 0;
	/**
	 * w and h keep the unstretched size of mImg_One so it can be restored; g1 is its current
	 * stretched height.
	 */
	float w, h, g1;
	float w1, h1, g2;
	float w2, h2, g3;
	float my2 = 0.10f;
	public Paint[] transparentpainthack;

	public static final int MISSING = 101;
	float mDistanceX;
	float mOriginalX;
	float mSpeed;
	float mPositionX;
	float mPositionY;
	/**
	 * mMaxX/mMaxY and sw/sh hold the same display size: the first pair bounds stars and text, the
	 * second drives the world-to-pixel mapping.
	 */
	int mMaxX;
	int mMaxY;
	int sw;
	int sh;
	boolean isSecond = false, isThird = false;

	public Game(Context context) {
		super(context);
		mContext = context;
		// init must follow the mContext assignment because it casts and queries mContext.
		init();
	}

	public Game(Context context, AttributeSet aSet) {
		super(context, aSet);
		mContext = context;
		init();
	}

	public Game(Context context, AttributeSet aSet, int defStyle) {
		super(context, aSet, defStyle);
		mContext = context;
		init();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Each new surface gets a fresh GPlay, and is_run is set before start so the run flag is
		// already true when it begins.
		mGPlay = new GPlay(this);
		mGPlay.is_run = true;
		mGPlay.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop body runs exactly once because retry is cleared unconditionally; is_run is
		// lowered before close is called.
		boolean retry = true;
		while (retry) {
			mGPlay.is_run = false;

			mGPlay.close();

			retry = false;
		}
	}

	void init() {
		mBase = (Base) mContext;

		WindowManager mWinMgr = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		// Painter object
		paint = new Paint();

		transparentpainthack = new Paint[50];
		for (int i = 0; i < transparentpainthack.length; i++)
			transparentpainthack[i] = new Paint();

		// Get screen params
		mMaxX = sw = mWinMgr.getDefaultDisplay().getWidth();
		mMaxY = sh = mWinMgr.getDefaultDisplay().getHeight();

		// Any exception here is swallowed: bitmaps loaded after it stay null and initClass is
		// skipped, yet the surface callback below is still registered.
		try {
			// Load images
			mImg_BG = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg);
			SharedPreferences sf = mContext.getSharedPreferences(
					AppWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sf.edit();

			// Preference keys with their defaults: background "1", needle "needle1", grass
			// "grass3".
			String bg = sf.getString("set_zip", "1");
			String unlock = sf.getString("set_needle", "needle1");
			String grass = sf.getString("set_grass", "grass3");

			// Values "1" through "10" select bg to bg10; any other value falls back to bg.
			if (bg.equals("1")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg);
			} else if (bg.equals("2")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg2);
			} else if (bg.equals("3")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg3);
			} else if (bg.equals("4")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg4);
			} else if (bg.equals("5")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg5);
			} else if (bg.equals("6")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg6);
			} else if (bg.equals("7")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg7);
			} else if (bg.equals("8")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg8);
			} else if (bg.equals("9")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg9);
			} else if (bg.equals("10")) {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg10);
			} else {
				mImg_BG = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg);
			}
			// The background is stretched to exactly the display size, so its aspect ratio is not
			// kept.
			mImg_BG = resizeImg(mImg_BG, mMaxX, mMaxY);

			mImg_Source = BitmapFactory.decodeResource(getResources(),
					R.drawable.un_lock_block);
			mImg_Source = scaleToActualAspectRatio(mImg_Source);

			mImg_Destination = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			mImg_Destination = scaleToActualAspectRatio(mImg_Destination);

			// Grass is decoded as the default first and then replaced when the preference matches
			// grass1 to grass6; an unknown value keeps the default.
			mImg_Slide = BitmapFactory.decodeResource(getResources(),
					R.drawable.grass);
			mImg_Slide = scaleToActualAspectRatio(mImg_Slide);

			if (grass.equals("grass1")) {
				mImg_Slide = BitmapFactory.decodeResource(getResources(),
						R.drawable.grass);
				mImg_Slide = scaleToActualAspectRatio(mImg_Slide);
			}
			if (grass.equals("grass2")) {
				mImg_Slide = BitmapFactory.decodeResource(getResources(),
						R.drawable.grass2);
				mImg_Slide = scaleToActualAspectRatio(mImg_Slide);
			}
			if (grass.equals("grass3")) {
				mImg_Slide = BitmapFactory.decodeResource(getResources(),
						R.drawable.grass3);
				mImg_Slide = scaleToActualAspectRatio(mImg_Slide);
			}
			if (grass.equals("grass4")) {
				mImg_Slide = BitmapFactory.decodeResource(getResources(),
						R.drawable.grass4);
				mImg_Slide = scaleToActualAspectRatio(mImg_Slide);
			}
			if (grass.equals("grass5")) {
				mImg_Slide = BitmapFactory.decodeResource(getResources(),
						R.drawable.grass5);
				mImg_Slide = scaleToActualAspectRatio(mImg_Slide);
			}
			if (grass.equals("grass6")) {
				mImg_Slide = BitmapFactory.decodeResource(getResources(),
						R.drawable.grass6);
				mImg_Slide = scaleToActualAspectRatio(mImg_Slide);
			}

			mImg_Move = BitmapFactory.decodeResource(getResources(),
					R.drawable.slide);
			mImg_Move = scaleToActualAspectRatio(mImg_Move);

			mImg_One = BitmapFactory.decodeResource(getResources(),
					R.drawable.onethread);
			mImg_One = scaleToActualAspectRatio(mImg_One);

			mImg_Second = BitmapFactory.decodeResource(getResources(),
					R.drawable.sec);
			mImg_Second = scaleToActualAspectRatio(mImg_Second);

			mImg_Third = BitmapFactory.decodeResource(getResources(),
					R.drawable.thires);
			mImg_Third = scaleToActualAspectRatio(mImg_Third);

			mImg_Tree = BitmapFactory.decodeResource(getResources(),
					R.drawable.tree);
			mImg_Tree = scaleToActualAspectRatio(mImg_Tree);

			mImg_Light = new Bitmap[3];
			mImg_Light[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.light_home);
			mImg_Light[0] = scaleToActualAspectRatio(mImg_Light[0]);
			mImg_Light[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.light_phone);
			mImg_Light[1] = scaleToActualAspectRatio(mImg_Light[1]);
			mImg_Light[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.light_sms);
			mImg_Light[2] = scaleToActualAspectRatio(mImg_Light[2]);

			mImg_UnLock = BitmapFactory.decodeResource(getResources(),
					R.drawable.unlock);
			mImg_UnLock = scaleToActualAspectRatio(mImg_UnLock);

			// Set needle
			se.putString("set_needle", "needle1");

			if (unlock.equals("needle1")) {
				mImg_UnLock = BitmapFactory.decodeResource(getResources(),
						R.drawable.unlock);
				mImg_UnLock = scaleToActualAspectRatio(mImg_UnLock);
			}
			if (unlock.equals("needle2")) {
				mImg_UnLock = BitmapFactory.decodeResource(getResources(),
						R.drawable.unlock2);
				mImg_UnLock = scaleToActualAspectRatio(mImg_UnLock);

			}
			if (unlock.equals("needle3")) {
				mImg_UnLock = BitmapFactory.decodeResource(getResources(),
						R.drawable.unlock3);
				mImg_UnLock = scaleToActualAspectRatio(mImg_UnLock);
			}
			// needle4 keeps the standard unlock image but replaces the home light image with
			// unlock4.
			if (unlock.equals("needle4")) {
				mImg_UnLock = BitmapFactory.decodeResource(getResources(),
						R.drawable.unlock);
				mImg_UnLock = scaleToActualAspectRatio(mImg_UnLock);

				mImg_Light[0] = BitmapFactory.decodeResource(getResources(),
						R.drawable.unlock4);
				mImg_Light[0] = scaleToActualAspectRatio(mImg_Light[0]);
			}
			if (unlock.equals("needle5")) {
				mImg_UnLock = BitmapFactory.decodeResource(getResources(),
						R.drawable.unlock5);
				mImg_UnLock = scaleToActualAspectRatio(mImg_UnLock);
			}
			if (unlock.equals("needle6")) {
				mImg_UnLock = BitmapFactory.decodeResource(getResources(),
						R.drawable.unlock6);
				mImg_UnLock = scaleToActualAspectRatio(mImg_UnLock);
			}

			// Load images
			mImg_Ani = new Bitmap[3];
			mImg_Ani[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.light_1);
			mImg_Ani[0] = scaleToActualAspectRatio(mImg_Ani[0]);

			mImg_Ani[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.light_2);
			mImg_Ani[1] = scaleToActualAspectRatio(mImg_Ani[1]);

			mImg_Ani[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.light_3);
			mImg_Ani[2] = scaleToActualAspectRatio(mImg_Ani[2]);

			// y places the centre of the source block on the vertical centre of the grass strip;
			// with mMaxY 800, grass height 100 and source height 60, y = 800 - 50 - 30 = 720.
			x1 = mMaxX - mImg_Destination.getWidth();
			x = mImg_Destination.getWidth();
			y1 = y = mMaxY - mImg_Slide.getHeight() / 2
					- mImg_Source.getHeight() / 2;
			// The sizes are captured after scaling, so each light trail starts at full height and
			// can be restored to it when released.
			w = mImg_One.getWidth();
			h = mImg_One.getHeight();
			g1 = h;

			w1 = mImg_Third.getWidth();
			h1 = mImg_Third.getHeight();
			g2 = h1;

			w2 = mImg_Second.getWidth();
			h2 = mImg_Second.getHeight();
			g3 = h2;

			tempx = x;
			tempy = y;

			initClass();
		} catch (Exception e) {
		}

		getHolder().addCallback(this);
		setFocusable(true);
	}

	/**
	 * Stars start at random points on screen. Each velocity component is 2 or 3 with a random
	 * sign, because randomBetween excludes its upper bound; the last argument is 0 or 1.
	 */
	public void initClass() {
		mReason = new Reason[5];
		for (int i = 0; i < mReason.length; i++)
			mReason[i] = new Reason();

		mStar = new Star[20];
		for (int i = 0; i < mStar.length; i++)
			mStar[i] = new Star();
		for (int i = 0; i < mStar.length; i++)
			mStar[i].set(randomBetween(0, mMaxX), randomBetween(0, mMaxY), i,
					(mRand.nextBoolean() ? randomBetween(2, 4)
							: -randomBetween(2, 4)),
					(mRand.nextBoolean() ? randomBetween(2, 4)
							: -randomBetween(2, 4)), randomBetween(0, 2));

	}

	void gameLogic() {

		// Each sprite moves by its vy and is hidden once its y passes -0.15, which frees it for
		// reuse.
		for (int i = 0; i < mReason.length; i++) {
			mReason[i].y += mReason[i].vy;
			if (mReason[i].y > -0.15f)
				mReason[i].isVisible = false;
		}

		// On every fifth call, only the first hidden sprite is respawned. Its x is the absolute
		// value of a float in (-0.05, 0.05), so it falls in [0, 0.05), and its y is -0.6.
		if (counter % 5 == 0) {
			for (int i = 0; i < mReason.length; i++) {
				if (!mReason[i].isVisible) {

					mReason[i].set(Math
							.abs(mRand.nextBoolean() ? (-mRand.nextFloat() % 0.05f)
									: (mRand.nextFloat() % 0.05f)), -0.6f);
					mReason[i].isVisible = true;
					break;
				}
			}
		}

		// The increment comes after the check, so the very first call already spawns a sprite.
		counter++;
	}

	public void onShake(float force) {

	}

	public void onAccelerationChanged(float x, float y, float z) {
	}

	public void onDraw(Canvas c) {

		if (c == null)
			return;

		// Logic advances exactly once per drawn frame, so sprite speed depends on the frame rate.
		gameLogic();
		c.drawColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		// This text size is replaced at the date drawing below, before any text is drawn.
		paint.setTextSize(TextView.getDefaultSize(1, 90));

		// The black fill is then covered by the full-screen background bitmap.
		c.drawPaint(paint); // draws background color

		paint.setAntiAlias(false);
		paint.setColor(Color.GREEN);

		c.drawBitmap(mImg_BG, 0, 0, paint);

		// The grass is drawn 15 px below its centred position and the tree near the top; both are
		// drawn before the trails and lights so those appear on top.
		showbtm(c, mImg_Slide, 0f, -0.7f);
		show(c, mImg_Tree, 0f, 0.8f);

		// One
		if (isTouch) {

			// All three branches share lastLightY, so it holds the last light y assigned. The
			// height is recomputed only when this light is lower than that. With sh 800,
			// getY1(0.77) is 92 and getY1(-0.15) is 460, so g1 is 368.
			if (lastLightY > my) {
				g1 = -getY1(0.77f, mImg_One)
						+ getY1(my, mImg_One);
			}
			lastLightY = my;
			// The bitmap is resized from its previous frame's result, not the original; width
			// stays w, and g1 keeps its last value whenever the light has not moved lower.
			mImg_One = resizeImg(mImg_One, w, g1);

		} else {
			// When released, the trail returns to the height captured in init.
			mImg_One = resizeImg(mImg_One, w, h);
		}
		// third
		if (isTouch1) {

			// Works like the first trail, but the trail's top is anchored at world y 0.83.
			if (lastLightY > my1) {
				g2 = -getY1(0.83f, mImg_Third)
						+ getY1(my1, mImg_Third);
			}
			lastLightY = my1;
			mImg_Third = resizeImg(mImg_Third, w1, g2);

		} else {
			mImg_Third = resizeImg(mImg_Third, w1, h1);
		}
		// second
		if (isTouch2) {
			if (lastLightY > my2) {
				g3 = -getY1(0.83f, mImg_Second)
						+ getY1(my2, mImg_Second);
			}
			lastLightY = my2;
			mImg_Second = resizeImg(mImg_Second, w2, g3);

		} else {
			mImg_Second = resizeImg(mImg_Second, w2, h2);
		}

		// One
		if (isTouch) {
			// Both branches draw the same thing: show1 anchors the trail's top edge, so stretching
			// grows it downward toward its light.
			show1(c, mImg_One, 0f, 0.77f);
		} else {
			show1(c, mImg_One, 0f, 0.77f);
		}

		// second
		if (isTouch2) {
			show1(c, mImg_Second, -0.6f, 0.83f);
		} else {
			show1(c, mImg_Second, -0.6f, 0.83f);
		}

		// third
		if (isTouch1) {
			show1(c, mImg_Third, -0.3f, 0.83f);
		} else {
			show1(c, mImg_Third, -0.3f, 0.83f);
		}

		// Each star is drawn before it moves, and it bounces after the move, so it can end up one
		// step past an edge. With mMaxX 480, x 479 and vx 3, x becomes 482 and vx becomes -3.
		for (int i = 0; i < mStar.length; i++) {

			c.drawBitmap(mImg_Ani[2], mStar[i].x, mStar[i].y, paint);

			// Move
			mStar[i].x += mStar[i].vx;
			mStar[i].y += mStar[i].vy;
			// Bounce
			if (mStar[i].x < 0 || mStar[i].x > mMaxX)
				mStar[i].vx = mStar[i].vx * (-1);
			if (mStar[i].y < 0 || mStar[i].y > mMaxY)
				mStar[i].vy = mStar[i].vy * (-1);
		}
		// Draw animations
		for (int i = 0; i < mReason.length; i++) {
			// Rising sprites are hidden while isTouch is set.
			if (mReason[i].isVisible && !isTouch)
				show(c, mImg_Ani[mReason[i].img_no], mReason[i].x, mReason[i].y);
		}

		// Lights are drawn 15 px above their centred positions, on top of the trails and sprites.
		showc(c, mImg_Light[0], 0f, my);
		showc(c, mImg_Light[1], -0.6f, my2);
		showc(c, mImg_Light[2], -0.3f, my1);

		// The unlock image sits at the centre when neither side flag is set; if both are set it is
		// drawn twice.
		if (!isTouch1 && !isTouch2) {
			show(c, mImg_UnLock, 0f, -0.7f);
		}
		if (isTouch1) {
			show(c, mImg_UnLock, -0.3f, -0.7f);
		}
		if (isTouch2) {
			show(c, mImg_UnLock, -0.6f, -0.7f);
		}

		try {
			// Integer division sets the text size; a height of 800 gives 26.
			paint.setTextSize(mMaxY / 30);
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"dd - MM - yyyy");
			String date = simpledateformat.format(new Date());
			c.drawText("  " + date, (mMaxX / 2) + 10, (mMaxY / 4) + 90, paint);
		} catch (Exception e) {}

		try {
			paint.setColor(Color.WHITE);
			paint.setTextSize(mMaxY / 25);

			String s1 = "";
			SimpleDateFormat simpledateformat;
			Calendar now;

			try {
				// Settings.System.getString returns null when the setting is absent; the resulting
				// exception is caught below, which falls back to the 24-hour format.
				String timeSetting = Settings.System.getString(
						mContext.getContentResolver(), Settings.System.TIME_12_24);
				if (timeSetting.equalsIgnoreCase("12")) {
					simpledateformat = new SimpleDateFormat("hh:mm aaa");
					now = Calendar.getInstance();
					s1 += simpledateformat.format(now.getTime());
					c.drawText("  " + s1, (mMaxX / 2) + 10, (mMaxY / 4) + 30,
							paint);
				} else {
					// The 24-hour pattern, for example "14:05".
					simpledateformat = new SimpleDateFormat("HH:mm");
					now = Calendar.getInstance();
					s1 += simpledateformat.format(now.getTime());
					c.drawText("  " + s1, (mMaxX / 2) + 10, (mMaxY / 4) + 30,
							paint);
				}
			} catch (Exception ne) {
				simpledateformat = new SimpleDateFormat("HH:mm");
				now = Calendar.getInstance();
				s1 += simpledateformat.format(now.getTime());
				c.drawText("  " + s1, (mMaxX / 2) + 10, (mMaxY / 4) + 30,
						paint);
			}

		} catch (Exception e) {
		}
		// Prints the display size on every frame.
		System.out.println("Mmax"+mMaxX+"mMaxy"+mMaxY);

	}

	class StateListener extends PhoneStateListener {
		/**
		 * Only the off-hook state acts: it finishes the Base activity and removes its wrapper view
		 * from the window manager, ignoring failures. Ringing, idle and other states do nothing.
		 */
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				try {
					mBase.finish();
					mBase.winMan.removeView(mBase.wrapperView);
				} catch (Exception e) {
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Key events go to mGPlay first, then to the default handling, whose result is returned.
	 */
	public boolean onKeyDown(int keyCh, KeyEvent msg) {
		mGPlay.doKeyDown(keyCh, msg);
		return super.onKeyDown(keyCh, msg);
	}

	public boolean onKeyUp(int keyCh, KeyEvent msg) {
		mGPlay.doKeyUp(keyCh, msg);
		return super.onKeyUp(keyCh, msg);
	}

	/**
	 * Returning true consumes every touch, so this view keeps receiving the rest of the gesture.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		mGPlay.doTouchEvent(event);
		return true;
	}

	/**
	 * Scale factors are target size over current size; 100x200 to 100x50 gives 1.0 and 0.25. The
	 * output pixel size comes from applying the matrix, so it can round.
	 */
	Bitmap resizeImg(Bitmap bitmapOrg, float newWidth, float newHeight) {
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;

		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);
		matrix.postRotate(0); // If you want to rotate it, put value in
		// degrees

		return Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);
	}

	/**
	 * A -1 x scale mirrors the bitmap left to right; createBitmap re-bases the result at the
	 * origin.
	 */
	Bitmap FlipHorizontal(Bitmap bitmapOrg) {
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		matrix.postRotate(0); // If you want to rotate it, put value in degrees
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg
				.getWidth(), bitmapOrg.getHeight(), matrix, true);
	}

	/*
	 * Loads a drawable resource by its name
	 */
	Bitmap ImageLoad(String entry) {
		// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws; the cast
		// also requires a bitmap drawable.
		int id = getResources().getIdentifier(entry, "drawable",
				mContext.getPackageName());
		Drawable drawable = getResources().getDrawable(id);

		return ((BitmapDrawable) drawable).getBitmap();
	}

	/*
	 * Random Number between High and Low
	 */
	int randomBetween(int low, int high) {
		return mRand.nextInt(high - low) + low;
	}

	/*
	 * Check whether x lies horizontally inside the rectangle
	 */
	boolean rectContainsX(int rectX, int rectY, int rectW, int rectH, int x,
			int y, int imgW, int imgH) {
		boolean is_inside = false;
		if ((x > rectX && x < (rectX + rectW))) {
			is_inside = true;
		}
		return is_inside;
	}

	/**
	 * With sw 480, x 120 gives (0.25 - 0.5) * 2 = -0.5.
	 */
	float screen2worldX(float x) // x goes from -1 to 1, l to r
	{
		return ((x / sw) - 0.5f) * 2;   }
	
	float screen2worldY(float y) // y goes from 1 to -1, top to bottom
	{
		return ((y / sh) - 0.5f) * -2;   }
		
	
		/**
		 * Maps world x to the left edge that centres the bitmap. With sw 480 and x -0.6: -0.6 *
		 * 240 + 240 = 96, minus half the bitmap width.
		 */
		int getX(float x, Bitmap m) {
		return (int) (x
				* (sw / 2) + sw / 2) - m.getWidth()/ 2 ;
	}   
	
	/**
	 * World y 1 is the top of the screen and -1 the bottom; the half height is subtracted so the
	 * bitmap is centred on that point.
	 */
	int getY(float y, Bitmap m) {
		return (int) (-1 * y
				* (sh / 2) + sh / 2) - m.getHeight()/ 2 ;
	}
	
	/**
	 * Same mapping as getY but without centring, so it gives the pixel row itself; with sh 800, y
	 * 0.83 maps to 68.
	 */
	int getY1(float y, Bitmap m) {
		return (int) (-1 * y
				* (sh / 2) + sh / 2);
	}	
	

	/**
	 * Draws m centred on the world point.
	 */
	void show(Canvas c, Bitmap m,float x,float y){
		c.drawBitmap(m,getX(x, m),getY(y, m), null);
	}   
	
	/**
	 * Centred like show, but 15 px higher.
	 */
	void showc(Canvas c, Bitmap m,float x,float y){
		c.drawBitmap(m,getX(x, m),getY(y, m)-15, null);
	}   	
	/**
	 * Centred like show, but 15 px lower.
	 */
	void showbtm(Canvas c, Bitmap m,float x,float y){
		c.drawBitmap(m,getX(x, m),getY(y, m)+15, null);
	}   
	

	/**
	 * Centred horizontally, with the top edge at the world y, so a taller bitmap extends downward.
	 */
	void show1(Canvas c, Bitmap m,float x,float y){
		c.drawBitmap(m,getX(x, m),getY1(y, m), null);
	}   



	/*
	 * Check circle collided with rectangle (bounding box test)
	 */
	boolean CircRectsOverlap(double x0, double y0, double w0, double h0,
			double cx, double cy, double r) {
		// w0 and h0 act as half extents around the centre (x0, y0); the test widens the box by r,
		// so circles near a corner count as overlapping.
		return Math.abs(cx - x0) <= w0 + r && Math.abs(cy - y0) <= h0 + r;
	}

	/**
	 * The first matching display class wins. An exact 720x1280 display is tested before the wider
	 * ranges. On 480x800, a 200x100 bitmap becomes 120x70. An 800x480 display fails the height-800
	 * checks and is halved, and anything below 240x320 stays unchanged. A null bitmap is returned
	 * as null.
	 */
	public Bitmap scaleToActualAspectRatio(Bitmap bitmap) {
		if (bitmap != null) {

			int deviceWidth = mBase.getWindowManager().getDefaultDisplay()
					.getWidth();
			int deviceHeight = mBase.getWindowManager().getDefaultDisplay()
					.getHeight();

			int bitmapHeight = bitmap.getHeight();
			int bitmapWidth = bitmap.getWidth();

			if (deviceWidth == 720 && deviceHeight == 1280) {
				bitmap = Bitmap.createScaledBitmap(bitmap, (bitmapWidth / 2 + 80),
						(bitmapHeight / 2 + 80), true);

			} else if (deviceWidth >= 1280 && deviceHeight >= 800) {
				bitmap = Bitmap.createScaledBitmap(bitmap, (bitmapWidth + bitmapWidth / 5),
						(bitmapHeight + bitmapHeight / 5), true);

			} else if (deviceWidth >= 480 && deviceHeight >= 800) {
				bitmap = Bitmap.createScaledBitmap(bitmap, (bitmapWidth / 2 + 20),
						(bitmapHeight / 2 + 20), true);

			} else if (deviceWidth >= 320 && deviceHeight >= 480) {
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth / 2,
						bitmapHeight / 2, true);

			} else if (deviceWidth >= 240 && deviceHeight >= 320) {
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth / 3,
						bitmapHeight / 3, true);
			}

		}

		return bitmap;
	}

}
