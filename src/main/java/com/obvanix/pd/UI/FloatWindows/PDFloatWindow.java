/*
 * Draws a draggable floating ball over the host activity by adding a small view straight to the
 * WindowManager and moving it through one shared LayoutParams (wmParams). The constructor reads
 * the screen size, places the ball and adds it hidden; showFloatWindows or addFloatWindow make it
 * visible once the player is logged in and has not turned it off. Every interaction first calls
 * removeAllRunnable, which cancels the tracked handler runnables and animators. After that, new
 * delayed steps are queued: idle fade to 0.4 alpha, then slide two thirds off the nearest edge,
 * with a pop bubble, hint icons and a drag-to-hide target layered on top. FloatWindow_Location,
 * isShow and isHint are the state these steps read and write, so their order of updates matters.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;

public class PDFloatWindow {

    private Context myContext;
    private Activity myActivity;
    // 窗口管理器
    private WindowManager mWindowManager = null;
    // 窗口管理器参数设置
    private WindowManager.LayoutParams wmParams = null;
    //布局装载器
    private LayoutInflater mlayoutInflater = null;
    // 窗口对应的布局视图
    private LinearLayout mFloatView = null;
    //悬浮球图标
    private static ImageView mImageview = null;
    //悬浮球布局
    private RelativeLayout mFloatLayout = null;
    //屏幕宽度
    private int mScreenWidth;
    //屏幕高度（包含状态栏）
    private int mScreenHeight;
    //屏幕高度（不含状态栏）
    private int mScreenHeight_Nobar;
    //悬浮窗图片尺寸
    private int mImageViewwidth;
    //显示对象
    private Display myDisplay = null;
    //状态栏高度
    private int State_Bar_Height = 0;
    //属性动画（透明度）
    private ObjectAnimator objectAnimator;
    //横向滑动动画
    private ValueAnimator myvalueAnimator;
    //拖拽隐藏区域窗口
    private PDFloatHideWindow mPDFloatHideWindow;
    //游戏信息
    private PDGanmeInfo myPDGameInfo;
    //悬浮球位置 （左=0，中=1，右=2）
    private int FloatWindow_Location = 0;


    /**
     * Raw screen coordinates at ACTION_DOWN, compared with those at ACTION_UP to tell a tap from a
     * drag.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private float mTouchEndX;
    private float mTouchEndY;
    /**
     * Touch offset inside the ball (event.getX/getY). ACTION_MOVE subtracts it from the raw
     * position so the ball keeps the same point under the finger instead of jumping its corner
     * there.
     */
    private float StartX;
    private float StartY;
    /**
     * Raw screen coordinates of the latest touch event, refreshed at the start of every onTouch
     * call.
     */
    private int x;
    private int y;
    /**
     * True when the ball's left edge is at or past the screen middle, kept in step with
     * FloatWindow_Location 2.
     */
    private boolean mIsRight;
    /**
     * True when the ball sits fully on screen so a tap opens the web page; false once it is tucked
     * to the side, where a tap only brings it back and re-arms this flag after 50 ms.
     */
    private boolean isShow = false;
    /**
     * Set while PopWindowRun has shown the bubble; the next ACTION_DOWN closes the bubble,
     * restores the plain icon and clears it.
     */
    private boolean isPoping = false;
    /**
     * Marks a pending hint, so checkUserIntent keeps the left or right hint icon after a drag;
     * cleared when a tap opens the page.
     */
    private boolean isHint = false;
    /**
     * Every runnable posted to mhandler is recorded here so removeAllRunnable can pull it back out
     * of the queue; the list is emptied there.
     */
    private ArrayList<Runnable> runnables = new ArrayList<>();
    /**
     * Text handed to the pop window, set by callPopWinows before the delayed PopWindowRun reads
     * it.
     */
    private String PopMsg = "";

    private PDFloatPopWindow mPDFloatPopWindow;

    /**
     * When the bubble finishes, pending steps are cancelled and a fresh fade is queued 500 ms
     * later, restarting the idle fade-and-slide chain.
     */
    private PDPopCallback myPDPopCallback = new PDPopCallback() {
        @Override
        public void Onstart() {
            PDLog.d("Pop框弹出");
        }

        @Override
        public void OnFinished() {
            PDLog.d("Pop框结束");
            removeAllRunnable();
            if (mFloatView != null) {
                addFadeout(500l);
            }

        }
    };
    /**
     * All delayed steps run on the looper of the thread that builds this object, and they update
     * views, so it has to be built on the UI thread.
     */
    private Handler mhandler = new Handler(Looper.myLooper());

    /**
     * Offset is a percentage of the height below the status bar; zero or positive places the ball
     * on the left, negative on the right. The helper windows are created first because the screen
     * setup and view creation below only use the already built objects.
     */
    public PDFloatWindow(Activity activity, int offset) {
        myContext = activity.getApplicationContext();
        myActivity = activity;
        mPDFloatHideWindow = new PDFloatHideWindow(activity);
        mPDFloatPopWindow = new PDFloatPopWindow(activity, myPDPopCallback);
        createFloatWindows(offset);
        CreateView();
    }

    /**
     * Keeps the default placement from createFloatWindows: left edge, one third down the full
     * screen height.
     */
    public PDFloatWindow(Activity activity) {
        myContext = activity.getApplicationContext();
        myActivity = activity;
        mPDFloatHideWindow = new PDFloatHideWindow(activity);
        mPDFloatPopWindow = new PDFloatPopWindow(activity, myPDPopCallback);
        createFloatWindows();
        CreateView();
    }

    /**
     * Example with a 2000 px usable height and a 150 px ball: offset 30 gives y=600 on the left;
     * offset -70 gives x=width-150 and y=1400-150=1250. A magnitude above 100 keeps the defaults,
     * and so does Integer.MIN_VALUE, whose Math.abs stays negative.
     */
    private void createFloatWindows(int offset) {
        createFloatWindows();
        int mathoffset = Math.abs(offset);
        if (mathoffset >= 0 && mathoffset <= 100) {
            if (offset >= 0) {
                PDLog.d("在左边显示县浮球");
                if (mathoffset >= 50) {
                    // From 50 percent down, the ball's top goes one ball size above the line, so
                    // at 100 the ball ends flush with the bottom instead of below it.
                    wmParams.y = (mScreenHeight_Nobar * offset / 100) - mImageViewwidth;
                } else {
                    wmParams.y = mScreenHeight_Nobar * offset / 100;
                }
            } else {
                PDLog.d("在右边显示县浮球");
                wmParams.x = mScreenWidth - mImageViewwidth;
                if (mathoffset >= 50) {
                    wmParams.y = (mScreenHeight_Nobar * mathoffset / 100) - mImageViewwidth;
                } else {
                    wmParams.y = mScreenHeight_Nobar * mathoffset / 100;
                }
            }
        }
    }


    /**
     * 获取屏幕参数
     */
    public void createFloatWindows() {
        mWindowManager = (WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE);
        myDisplay = mWindowManager.getDefaultDisplay();
        final Point mPoint = new Point();
        // From API 17, getRealSize includes system bars, so the width and height are the full
        // physical screen; older levels fall back to getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            myDisplay.getRealSize(mPoint);
        } else {
            myDisplay.getSize(mPoint);
        }
        //获取屏幕的宽
        mScreenWidth = mPoint.x;
        //获取状态栏高度
        State_Bar_Height = PDFloatUtils.getStatusBarHeight(myActivity);
        //获取屏幕的高
        mScreenHeight = mPoint.y;
        // Usable height, used to clamp vertical dragging so the ball cannot leave the bottom.
        mScreenHeight_Nobar = mScreenHeight - State_Bar_Height;

        // 初始化windowManager
        wmParams = new WindowManager.LayoutParams();
        // 根据权限获取悬浮窗类型
        wmParams.type = PDFloatUtils.checkPemission(myActivity);
        // 设置背景图片为透明
        wmParams.format = PixelFormat.TRANSPARENT;
        // 设置悬浮窗的Touch属性 设置之后可以放在任何位置，不需要获取用户焦点
        // 也不需要用户相应他的点击事件但是他绝不会获得焦点
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // START|TOP gravity makes wmParams.x and y plain offsets from the top-left corner, which
        // all the snapping and clamping arithmetic assumes.
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.height = LayoutParams.WRAP_CONTENT;
        wmParams.width = LayoutParams.WRAP_CONTENT;
        //距离顶部偏移量
        wmParams.y = mScreenHeight / 3;
        wmParams.x = 0;
        // Only the initial placement uses this resource size; snapping later uses the measured
        // mImageview.getWidth().
        mImageViewwidth = myContext.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_floatwindows_size"));
    }

    /**
     * 获取悬浮球具体ui
     */
    public void CreateView() {
        // Pending steps are cleared first, and an already inflated view is reused; the view is
        // attached with GONE so nothing shows until a show call.
        removeAllRunnable();
        if (mFloatView == null) {
            //获取浮动窗口视图所在布局
            mFloatView = (LinearLayout) View.inflate(myContext, ResourcesUtil.getLayout("pd_sdk_floatwindow_small", myActivity), null);
        }
        mFloatView.setVisibility(View.GONE);
        mImageview = (ImageView) mFloatView.findViewById(ResourcesUtil.getId("pd_sdk_floatwindow_small_imageView"));
        mImageview.setImageResource(ResourcesUtil.getDrawable("pd_floatball"));
        //设置监听浮动窗口的触摸移动
        mImageview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PDLog.d("长点击触发");
                // Returning false leaves the long press unconsumed, so a click can still fire when
                // the finger lifts.
                return false;
            }
        });

        // The touch listener returns false for taps, letting the view's own handling deliver this
        // click; after a drag ACTION_UP returns true, so no click follows.
        mImageview.setOnClickListener(onClickListener);

        mImageview.setOnTouchListener(lastlistner);
        // 添加悬浮球到窗口
        mWindowManager.addView(mFloatView, wmParams);
        // Derives the side from the initial x so the first tap or fade snaps toward the correct
        // edge.
        checkfirstLocation();
    }

    /**
     * 判断 悬浮球 是在左侧  中间  还是  右侧
     */
    private void checkfirstLocation() {
        // Only left (0) or right (2) is ever chosen, by comparing the ball's left edge with half
        // the screen width.
        if (wmParams.x >= mScreenWidth / 2) {
            mIsRight = true;
            FloatWindow_Location = 2;
        } else {
            mIsRight = false;
            FloatWindow_Location = 0;
        }
    }

    /**
     * 悬浮球拖拽至隐藏
     */
    private void showHideDialog() {
        // The ball is hidden while the dialog is open. Cancel or back shows it again; confirming
        // keeps it hidden and stores false in the per-game setting that isFloatWindowNeedShow
        // reads.
        mFloatView.setVisibility(View.GONE);
        AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(myActivity);
        DialogBuilder.setTitle(myActivity.getString(ResourcesUtil.getString("Pd_floatWindow_hide_title")))
                .setMessage(ResourcesUtil.getString("Pd_floatWindow_hide_hint"))
                .setNegativeButton(ResourcesUtil.getString("Pd_floatWindow_hide_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mFloatView.setVisibility(View.VISIBLE);
                            }
                        })
                .setPositiveButton(ResourcesUtil.getString("Pd_floatWindow_hide_press"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mFloatView.setVisibility(View.GONE);
                                // Uses myPDGameInfo as loaded by an earlier isUserLogin call, as
                                // happens on the showFloatWindows path.
                                PDFloatUtils.setUserFloatWindowType(myContext, myPDGameInfo.getGameUid(), false);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mFloatView.setVisibility(View.VISIBLE);
                    }
                })
                .show();
    }

    /**
     * 这个方法是用来判断 两个View 的位置是否是有交集的 即是否重合
     */
    private Boolean CheckOverlap() {
        // Overlap only counts while the hide target is on screen. Both views are turned into
        // screen rectangles and any non-empty intersection returns true. Example: a 150 px ball at
        // (0,500) and a target whose rectangle starts at (100,600) intersect.
        int[] location = new int[2];
        int[] location_two = new int[2];
        //判断现在漂浮窗是否存在，不存在则返回不重合
        if (PDFloatHideWindow.mImageview.isShown()) {
            mImageview.getLocationOnScreen(location);
            //获取控件宽和高
            if (mImageview.getWidth() <= 0 || mImageview.getHeight() <= 0) {
                return false;
            }
            //获取当前控件的位置 view_One_Left,view_One_Top,view_One_Right,view_One_Bottom
            //分别是左、上、右、下四个点的坐标
            int view_One_Left = location[0];
            int view_One_Top = location[1];
            int view_One_Right = location[0] + mImageview.getWidth();
            int view_One_Bottom = location[1] + mImageview.getHeight();

            Rect mRect_One = new Rect(view_One_Left, view_One_Top, view_One_Right, view_One_Bottom);
            if (PDFloatHideWindow.mImageview == null ||
                    PDFloatHideWindow.mImageview.getWidth() <= 0 ||
                    PDFloatHideWindow.mImageview.getHeight() <= 0) {
                return false;
            }
            PDFloatHideWindow.mImageview.getLocationOnScreen(location_two);
            //获取当前控件的位置 view_Two_Left,view_Two_Top,view_Two_Right,view_Two_Bottom
            //分别是左、上、右、下四个点的坐标
            int view_Two_Left = location_two[0];
            int view_Two_Top = location_two[1];
            int view_Two_Right = location_two[0] + PDFloatHideWindow.mImageview.getWidth();
            int view_Two_Bottom = location_two[1] + PDFloatHideWindow.mImageview.getHeight();

            Rect mRect_Two = new Rect(view_Two_Left, view_Two_Top, view_Two_Right, view_Two_Bottom);
            //返回两个矩形是否相交
            return mRect_One.intersect(mRect_Two);
        }
        return false;
    }

    /**
     * 点击时将悬浮球贴边显示
     */
    private void checkFisrtClick() {
        // For a tap, the ball is snapped flush to its edge at once without animation; this is how
        // a tap pulls a tucked ball back into view.
        switch (FloatWindow_Location) {
            case 0:
                wmParams.x = 0;
                mWindowManager.updateViewLayout(mFloatView, wmParams);
                break;
            case 1:
                // The middle zone only logs, since nothing in this class assigns location 1.
                if (wmParams.y > mScreenHeight) {
                    PDLog.d("1 ,玩家点击悬浮窗进行展示");
                }
                break;
            case 2:
                PDLog.d("2 区域 ,玩家手动吸附");
                wmParams.x = mScreenWidth - mImageview.getWidth();
                mWindowManager.updateViewLayout(mFloatView, wmParams);
                break;
            default:
                break;
        }
    }

    /**
     * After a drag the ball either tucks or docks. If its left edge ended off screen, it slides to
     * -(w/3)*2 and isShow becomes false; otherwise it slides to x=0 over 300 ms and isShow becomes
     * true.
     */
    private void checkUserIntent() {
        switch (FloatWindow_Location) {
            case 0:
                if (isHint) {
                    mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_left"));
                }
                PDLog.d("0 区域 ,玩家手动吸附");
                if (wmParams.x < 0) {
                    PDLog.d("移动到屏幕外,直接吸附");
                    isShow = false;
                    // Integer division: a 150 px ball gives (150/3)*2=100, leaving 50 px visible;
                    // a 100 px ball gives 33*2=66.
                    changeAnimation(wmParams.x, -(mImageview.getWidth() / 3) * 2, 200l, new AccelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            wmParams.x = value;
                            mWindowManager.updateViewLayout(mFloatView, wmParams);
                        }
                    });
                } else {
                    PDLog.d("移动到屏幕内,贴边吸附");
                    isShow = true;
                    changeAnimation(wmParams.x, 0, 300l, new AccelerateDecelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            wmParams.x = value;
                            mWindowManager.updateViewLayout(mFloatView, wmParams);
                        }
                    });
                }
                break;
            case 2:
                PDLog.d("右 区域 ,玩家手动吸附");
                if (isHint) {
                    mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_right"));
                }
                // Right side: if the right edge passed the screen, the ball tucks to width-w/3.
                // Example: width 1080 and a 150 px ball give x=1030, leaving 50 px visible;
                // otherwise it docks at 1080-150=930.
                if ((wmParams.x +
                        mImageview.getWidth()) > mScreenWidth) {
                    PDLog.d("移动到屏幕外,直接吸附");
                    isShow = false;
                    changeAnimation(wmParams.x, mScreenWidth - (mImageview.getWidth() / 3), 200l, new AccelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            wmParams.x = value;
                            mWindowManager.updateViewLayout(mFloatView, wmParams);
                        }
                    });
                } else {
                    PDLog.d("移动到屏幕内,贴边吸附");
                    isShow = true;
                    changeAnimation(wmParams.x, (mScreenWidth - mImageview.getWidth()), 300l, new AccelerateDecelerateInterpolator(), new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            wmParams.x = value;
                            mWindowManager.updateViewLayout(mFloatView, wmParams);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tucks the ball to the same partly hidden positions as an off-screen drop, with an overshoot
     * interpolator; this is the last step of the idle chain started by FadeAni.
     */
    public class SideAni implements Runnable {
        Long mllitime;
        View mview;

        SideAni(Long time) {
            mllitime = time;
        }

        @Override
        public void run() {
            switch (FloatWindow_Location) {
                case 0:
                    changeAnimation(wmParams.x, -(mImageview.getWidth() / 3) * 2, 200l,
                            new OvershootInterpolator(),
                            new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    wmParams.x = value;
                                    mWindowManager.updateViewLayout(mFloatView, wmParams);
                                }
                            }
                    );
                    break;
                case 2:
                    changeAnimation(wmParams.x, mScreenWidth - (mImageview.getWidth() / 3), 200l,
                            new OvershootInterpolator(),
                            new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    wmParams.x = value;
                                    mWindowManager.updateViewLayout(mFloatView, wmParams);
                                }
                            }
                    );
                    break;
                default:
                    break;
            }
            // Cleared at once, not at animation end, so a tap during the slide only brings the
            // ball back instead of opening the page.
            isShow = false;
        }
    }

    /**
     * Fades the icon to the given alpha and, when the fade ends, queues a tracked SideAni.
     * addFadeout's delay, then this fade, then the slide, make up the idle sequence.
     */
    public class FadeAni implements Runnable {
        Long mllitime;
        Float myFadeType;

        FadeAni(Long time, Float endAlpha) {
            mllitime = time;
            myFadeType = endAlpha;
        }

        @Override
        public void run() {
            // Always starts from fully opaque, so a dim ball jumps to 1 before fading;
            // FirstFadeAni starts from the current alpha instead.
            Float alpha = 1f;
            addAnimator(mImageview, "alpha", alpha, myFadeType, mllitime,
                    new AccelerateInterpolator(),
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            SideAni sideAni = new SideAni(200l);
                            // Tracked so that a later interaction cancels the slide before it
                            // runs.
                            addRunnable(sideAni);
                            mhandler.post(sideAni);
                        }
                    });
        }
    }

    public class FirstFadeAni implements Runnable {
        Long mllitime;
        Float myFadeType;

        FirstFadeAni(Long time, Float endAlpha) {
            mllitime = time;
            myFadeType = endAlpha;
        }

        @Override
        public void run() {
            // Starting from the current alpha avoids the jump to opaque on the first appearance
            // after showFloatWindows.
            Float alpha = mImageview.getAlpha();
            addAnimator(mImageview, "alpha", alpha, myFadeType, mllitime,
                    new AccelerateInterpolator(),
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            SideAni sideAni = new SideAni(200l);
                            addRunnable(sideAni);
                            mhandler.post(sideAni);
                        }
                    });
        }
    }

    public class PopWindowRun implements Runnable {

        PopWindowRun() {
        }

        @Override
        public void run() {
            // Pops only while the ball is visible. Pending fades and slides are cancelled so the
            // ball stays opaque under the bubble; the bubble's OnFinished callback restarts the
            // fade.
            if (isShowing()) {
                isPoping = true;
                removeAllRunnable();
                mImageview.setAlpha(1f);
                switch (FloatWindow_Location) {
                    case 0:
                        mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_left"));
                        break;
                    case 2:
                        mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_right"));
                        break;
                    default:
                        break;
                }


                // Passes the ball's position and measured width to the pop window for its own
                // placement.
                mPDFloatPopWindow.showPopWindow(wmParams.x, wmParams.y, mImageview.getWidth(), PopMsg);
            } else {
                PDLog.d("悬浮窗气泡不用展现");
            }
        }
    }

    /**
     * True between the first ACTION_MOVE and ACTION_UP or CANCEL; the delayed hide-target runnable
     * checks it so a short drag never shows the target.
     */
    private Boolean isDraging = false;

    /**
     * Re-arms tapping: after a tap on a tucked ball it runs 50 ms later, so only the next tap
     * opens the page.
     */
    public class canShow implements Runnable {
        @Override
        public void run() {
            isShow = true;
        }
    }

    // 按钮移动
    private View.OnTouchListener lastlistner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            x = (int) event.getRawX();
            y = (int) event.getRawY();

            switch (event.getAction()) {
                // 点下
                case MotionEvent.ACTION_DOWN:
                    //清除所有Runable
                    removeAllRunnable();
                    // Cancels everything and makes the ball opaque so it neither fades nor slides
                    // while held.
                    mImageview.setAlpha(1f);
                    if (isPoping) {
                        mImageview.setImageResource(ResourcesUtil.getDrawable("pd_floatball"));
                        mPDFloatPopWindow.ClosePopWindow();
                        isPoping = false;
                    }
                    // 获取按下时的（相对于小球的）坐标
                    PDLog.d("start  wmParams.x " + wmParams.x + "wmParams.y " + wmParams.y);
                    mTouchStartX = event.getRawX();
                    mTouchStartY = event.getRawY();
                    StartX = event.getX();
                    StartY = event.getY();
                    break;
                // 抬起
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A cancelled gesture is handled like a lift, so the drag state and hide
                    // target are always reset.
                    isDraging = false;
                    // 当拖动至隐藏区域的时候 则 隐藏当前view
                    if (CheckOverlap()) {
                        PDLog.d("重合了,触发隐藏事件");
                        showHideDialog();
                    }
                    mPDFloatHideWindow.hideHideView();
                    // 获取手指抬起时的坐标
                    PDLog.d("end   wmParams.x " + wmParams.x + "wmParams.y " + wmParams.y);
                    mTouchEndX = event.getRawX();
                    mTouchEndY = event.getRawY();
                    // 移动距离过小视为点击
                    if (Math.abs(mTouchEndX - mTouchStartX) < PDFloatUtils.dip2px(myContext, 3) &&
                            Math.abs(mTouchEndY - mTouchStartY) < PDFloatUtils.dip2px(myContext, 3)) {
                        PDLog.d("mTouchEndX " + mTouchEndX + "mTouchStartX " + mTouchStartX);
                        PDLog.d("mTouchEndY " + mTouchEndY + "mTouchStartY " + mTouchStartY);
                        PDLog.d("这次点击移动的距离不够移动悬浮窗");
                        checkFisrtClick();
                    } else {
                        // The side is decided by the left edge: with a 1080 px screen, x=540
                        // counts as right and x=539 as left.
                        if (wmParams.x >= mScreenWidth / 2) {
                            mIsRight = true;
                            FloatWindow_Location = 2;
                        } else {
                            mIsRight = false;
                            FloatWindow_Location = 0;
                        }
                        checkUserIntent();
                        addFadeout(1000l);
                        // Consuming the lift after a drag stops a click from following it.
                        return true;
                    }

                    return false;
                // 拖动
                case MotionEvent.ACTION_MOVE:
                    // Each move event queues one more tracked delayed runnable; all of them only
                    // show the target if dragging is still going on 208 ms later.
                    addWaitHideShow();
                    isDraging = true;
                    // 根据触摸点计算悬浮球位置，纵向减去状态栏高度并限制在屏幕内
                    wmParams.x = (int) (x - StartX);
                    int moveY = (int) (y - StartY - State_Bar_Height);
                    if (moveY < 0) {
                        wmParams.y = 0;
                    } else if (moveY > mScreenHeight_Nobar - mImageview.getHeight()) {
                        wmParams.y = mScreenHeight_Nobar - mImageview.getHeight();
                    } else {
                        wmParams.y = (int) (y - StartY - State_Bar_Height);
                    }
                    // 更新悬浮球控件位置
                    mWindowManager.updateViewLayout(mFloatView, wmParams);

                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Runs after the current touch dispatch, once the ACTION_UP handling (snapping) has
            // finished.
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    removeAllRunnable();
                    // A docked ball opens the page and clears the hint; a tucked ball was just
                    // snapped out by the tap path and only becomes tappable through canShow.
                    // Either way it fades and tucks again after one second unless touched.
                    if (isShow) {
                        PDLog.d("触发点击事件");
                        mImageview.setImageResource(ResourcesUtil.getDrawable("pd_floatball"));
                        doSmallFloatWindowClick();
                        isHint = false;
                        isShow = false;
                    } else {
                        canShow mCanshow = new canShow();
                        addRunnable(mCanshow);
                        mhandler.postDelayed(mCanshow, 50);
                    }
                    addFadeout(1000l);
                }
            });
        }
    };


    /**
     * Queues an immediate tuck, tracked so it can be cancelled.
     */
    private void addSideAni() {
        SideAni sideAni = new SideAni(0l);
        addRunnable(sideAni);
        mhandler.post(sideAni);
    }

    /**
     * 拖动时延迟显示隐藏区域
     */
    private void addWaitHideShow() {
        // Shows the drag-to-hide target only if the drag is still going on after 208 ms.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isDraging) {
                    mPDFloatHideWindow.showHideView();
                }
            }
        };
        addRunnable(runnable);
        mhandler.postDelayed(runnable, 208l);
    }

    /**
     * 增加悬浮球消失的Runnable
     */
    private void addFadeout(Long delaytime) {
        // Fade lasts 500 ms down to 0.4 alpha and starts after delaytime; its end then queues the
        // slide.
        FadeAni fadeAni = new FadeAni(500l, 0.4f);//500 0.4f
        addRunnable(fadeAni);
        mhandler.postDelayed(fadeAni, delaytime);
    }


    private void addFirstFadeout(Long delaytime) {
        // Same timing as addFadeout, but built with FirstFadeAni so the fade begins from the
        // current alpha.
        FirstFadeAni fadeAni = new FirstFadeAni(500l, 0.4f);//500 0.4f
        addRunnable(fadeAni);
        mhandler.postDelayed(fadeAni, delaytime);
    }

    private void checkPopWindow() {
        // Sets the hint flag now; PopWindowRun runs 500 ms later and shows the bubble only if the
        // ball is visible then.
        isHint = true;
        PopWindowRun popWindowRun = new PopWindowRun();
        addRunnable(popWindowRun);
        mhandler.postDelayed(popWindowRun, 500l);
    }


    /**
     * 清除所有的Runnable和动画
     */
    private void removeAllRunnable() {
        PDLog.d("清除所有的Runnable");
        // Handler callbacks are removed first, then animators. Listeners are dropped before cancel
        // and end, so a fade's end listener cannot queue a new slide while it is being cleared.
        for (Runnable localRunnable : runnables) {
            mhandler.removeCallbacks(localRunnable);
        }
        runnables.clear();
        for (ObjectAnimator objectAnimator : objectAnimatorList) {
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
            objectAnimator.end();
        }
        objectAnimatorList.clear();
        for (ValueAnimator valueAnimator : valueAnimatorList) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
            valueAnimator.end();
        }
        valueAnimatorList.clear();
    }

    private void addRunnable(Runnable runnable) {
        PDLog.d("添加Runnable");
        // Recorded even when created inside other runnables, so one removeAllRunnable call stops
        // the whole chain.
        if (runnables != null) {
            runnables.add(runnable);
        }
    }


    /**
     * Every animator started through addAnimator or changeAnimation is kept here so
     * removeAllRunnable can stop it; the lists are emptied there.
     */
    private ArrayList<ObjectAnimator> objectAnimatorList = new ArrayList<>();
    private ArrayList<ValueAnimator> valueAnimatorList = new ArrayList<>();

    public void addAnimator(Object object, String propertyName, float f, float f1, long duration, TimeInterpolator timeInterpolator, AnimatorListenerAdapter animatorListener) {
        // At API 11 or below nothing animates and the end listener never runs, so the slide after
        // a fade does not happen either.
        if (Build.VERSION.SDK_INT > 11) {
            objectAnimator = ObjectAnimator.ofFloat(object, propertyName, f, f1);
            objectAnimator.setDuration(duration).setInterpolator(timeInterpolator);
            if (animatorListener != null) {
                objectAnimator.addListener(animatorListener);
            }
            objectAnimatorList.add(objectAnimator);
            objectAnimator.start();
        }
    }

    /**
     * Reads the top of the visible window frame. If that is 0, it falls back to the platform
     * "status_bar_height" dimension, and returns 0 when neither gives a value.
     */
    public int getStatusBarHeight() {
        Rect frame = new Rect();
        myActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int titleBarHeight = frame.top;
        if (titleBarHeight == 0) {
            int resourceId = 0;
            int result = 0;
            resourceId = myContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = myContext.getResources().getDimensionPixelSize(resourceId);
            }
            if (result > 0) {
                titleBarHeight = result;
            }
        }
        return titleBarHeight;
    }


    /**
     * Animates between two integer x positions; the caller's listener writes each value into
     * wmParams.x and updates the layout. A new animation does not stop an earlier one unless
     * removeAllRunnable ran first.
     */
    public void changeAnimation(int star, int end, long Duration, TimeInterpolator timeInterpolator, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        myvalueAnimator = ValueAnimator.ofInt(star, end).setDuration(Duration);
        myvalueAnimator.setInterpolator(timeInterpolator);
        myvalueAnimator.addUpdateListener(animatorUpdateListener);
        valueAnimatorList.add(myvalueAnimator);
        myvalueAnimator.start();
    }

    /**
     * Shown only for a logged-in player whose stored per-game setting allows the ball.
     */
    private Boolean isFloatWindowNeedShow() {
        if (isUserLogin()) {
            return PDFloatUtils.getUserFloatWindowType(myContext, myPDGameInfo.getGameUid());
        } else {
            return false;
        }
    }

    private Boolean isUserLogin() {
        // Also refreshes myPDGameInfo from PDManager, which the hide dialog and the setting lookup
        // use later.
        myPDGameInfo = PDManager.getInstance().getPdGameInfo();
        if (myPDGameInfo == null || TextUtils.isEmpty(myPDGameInfo.getGameUid())) {
            PDLog.e("玩家还未登录");
            return false;
        } else {
            return true;
        }
    }

    /**
     * With isForceShow the ball is made visible first. Without it a hidden ball stays hidden, and
     * PopWindowRun, queued 500 ms later, skips the bubble.
     */
    public void callPopWinows(String msg, Boolean isForceShow) {
        PopMsg = msg;
        if (!isUserLogin()) {
            PDLog.d("玩家尚未登录,不展示气泡通知");
        } else {
            if (isForceShow) {
                addFloatWindow();
            }
            checkPopWindow();
        }
    }

    /**
     * 隐藏悬浮球气泡(红点)
     */
    public void hideTipsPoint() {
        if (!isUserLogin()) {
            PDLog.d("玩家尚未登录,不展示气泡通知");
        } else {
            // Restores the plain icon only while the ball is visible; isHint is left as it was.
            if (isShowing()) {
                mImageview.setImageResource(ResourcesUtil.getDrawable("pd_floatball"));
            }
        }
    }

    /**
     * 弹出悬浮球气泡(红点)
     */
    public void callTipsPoint() {
        if (!isUserLogin()) {
            PDLog.d("玩家尚未登录,不展示气泡通知");
        } else {
            if (isShowing()) {
                // Shows the side-specific hint icon fully opaque, then fades 3 s later. Pending
                // runnables are not cancelled here, so a fade queued earlier can still run first.
                isHint = true;
                mImageview.setAlpha(1f);
                switch (FloatWindow_Location) {
                    case 0:
                        mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_left"));
                        break;
                    case 2:
                        mImageview.setImageResource(ResourcesUtil.getDrawable("pdfloatimage_hint_right"));
                        break;
                    default:
                        break;
                }
                addFadeout(3000l);
            }
        }
    }


    private void addFloatWindow() {
        // Posted to the UI thread, so it can be called from other threads; the fade is queued from
        // there.
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.VISIBLE);
                    addFadeout(3000l);
                }
            }
        });
    }

    private void firstAddFloatWindow() {
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.VISIBLE);
                    // First appearance: fade after 2 s starting from the current alpha.
                    addFirstFadeout(2000l);
                }
            }
        });
    }


    public void showFloatWindows(Activity activity) {
        // isShow is set right away so a tap on the newly shown ball opens the page instead of only
        // re-arming.
        if (isFloatWindowNeedShow()) {
            firstAddFloatWindow();
            isShow = true;
        }
    }

    /**
     * 触发小悬浮球点击事件
     */
    private void doSmallFloatWindowClick() {
        // Opens the web page as a new activity started from the host activity.
        Intent intent = new Intent(myActivity, PDFloatWebActivity.class);
        myActivity.startActivity(intent);
    }

    /**
     * 隐藏悬浮窗
     *
     * @param activity
     */
    public void hideFloatWindow(Activity activity) {
        // Closes the bubble, hides the ball and the target, and cancels all pending steps. The
        // view stays attached to the WindowManager, so showing it again only changes its
        // visibility.
        if (mFloatView != null) {
            mPDFloatPopWindow.ClosePopWindow();
            mFloatView.setVisibility(View.GONE);
            mPDFloatHideWindow.hideHideView();
            removeAllRunnable();
        }
    }

    /**
     * Visible means the view exists and is VISIBLE; a ball tucked to the side still counts as
     * showing.
     */
    public Boolean isShowing() {
        return (mFloatView != null && mFloatView.getVisibility() == View.VISIBLE) ?
                true : false;
    }

}
