/*
 * Draws the current PPT slide of a live channel onto this SurfaceView and can swap places with a
 * live video view, so that one of the two sits in a small draggable window. PPT events arrive
 * through the listener set in initParams. Each slide page is turned into an image URL through a
 * cached list of one-json entities, loaded with Glide, and painted straight onto the holder's
 * canvas. The drawPageLock flag and the onWaitSliceControls queue allow one page load at a time; a
 * page request that arrives during a load is queued and replayed when that load ends or fails.
 * Position swaps wait in doSwapLocation until the video view reports its measure has finished, and
 * they are skipped while paused unless forced.
 */
package com.easefun.polyvsdk.live.chat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.easefun.polyvsdk.ijk.widget.media.IRenderView;
import com.easefun.polyvsdk.ijk.widget.media.SurfaceRenderView;
import com.easefun.polyvsdk.live.PolyvLivePlayerScreenSize;
import com.easefun.polyvsdk.live.chat.ppt.PolyvLiveOnSliceControl;
import com.easefun.polyvsdk.live.chat.ppt.PolyvLiveOnSliceID;
import com.easefun.polyvsdk.live.chat.ppt.PolyvLiveOnSliceParent;
import com.easefun.polyvsdk.live.chat.ppt.PolyvLiveOnSliceStart;
import com.easefun.polyvsdk.live.chat.ppt.api.PolyvLiveOneJson;
import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveOneJsonEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveOneJsonListener;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;
import master.flame.danmaku.ui.widget.DanmakuTextureView;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Acts as the PPT view and also as the controller of the video/PPT layout swap. initParams (or the
 * two-argument setFirstLive) must run before touch handling, swaps or destroy, because those read
 * mChatManager and mVideoView.
 */
public class PolyvLiveSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback, IPolyvLivePPTView, IPolyvLiveInnerPPTView {

    private SurfaceHolder mHolder;
    /**
     * The most recently loaded slide bitmap. It is stored even while paused, so resume and
     * surfaceChanged can repaint it.
     */
    private Bitmap lastDrawPage;
    /**
     * A snapshot of lastDrawPage taken in pause. selectDrawPage repaints it while paused.
     */
    private Bitmap pauseDrawPage;
    private PolyvLivePPTLoadErrorListener mListener;
    private PolyvChatManager mChatManager;
    private Paint pptPagePaint;

    private boolean isDoPause;//是否处于暂停状态
    private boolean isDoStart;//是否执行了直播开始方法
    private boolean isDoDestroy;//是否执行了直播结束方法

    /**
     * The touch-down point in this view's coordinates. Drag offsets are measured from it.
     */
    private float lastX;
    private float lastY;
    /**
     * Parent margins saved before videoViewPPTLiveLayoutChange pins the window. -1 on either value
     * means nothing is saved.
     */
    private int layoutChange_left = -1;
    private int layoutChange_top = -1;
    /**
     * Parent margins recorded on the switch to landscape and reused on the return to portrait when
     * no layoutChange margins are saved.
     */
    private int portrait_left = 0;
    private int portrait_top = 0;

    /**
     * Holds the requested isPPTCanMove value of the last swap request, so resume, showView or
     * videoViewMeasureFinish can replay it.
     */
    private boolean waitViewCanMove;//用于等待布局变化回调完成
    private boolean isPPTViewCanMove;//ppt是否可游走
    private boolean hasChangeLocationMessage;//是否有位置交换消息等待中
    private boolean isVideoViewMeasureFinish;//videoviewMeasure是否完成

    private PolyvLiveVideoView mVideoView;
    private boolean lastFocus;//记录最后的焦点情况
    private boolean surfaceChangedNoDraw;//surfaceChanged时没有绘制
    private boolean isReInvalided;//是否已重新刷新过一次
    private boolean isFirstCreated;//是否是初次创建

    /**
     * Child index of the danmaku container in the PPT parent. -1 means there is no danmaku layer.
     */
    private int pptViewDanmakuIndex;
    private int videoViewDanmakuIndex;
    private int pptViewIndex;
    /**
     * The video parent's child indexes to move during a swap. Its length must equal that parent's
     * child count.
     */
    private int[] videoViewSwapIndex;

    private GlideRequestListener glideRequestListener;
    private List<PolyvLiveOnSliceParent> onWaitSliceControls;
    private int reloadBitmapCount;//图片下载错误次数
    private PolyvLiveOneJson mOneJson;
    private List<PolyvLiveOneJsonEntity> oneJsonEntities;
    private RequestManager requestManager;
    private boolean drawPageLock;//绘制锁

    public PolyvLiveSurfaceView(Context context) {
        this(context, null);
    }

    public PolyvLiveSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvLiveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts paused, so nothing is drawn until resume is called.
        isDoPause = true;

        mHolder = this.getHolder();
        mHolder.addCallback(this);
        setZOrderMediaOverlay(false);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        // Painting goes through the holder's canvas rather than onDraw, so the normal draw pass is
        // switched off.
        setWillNotDraw(true);
        requestManager = Glide.with(getContext());
        mOneJson = new PolyvLiveOneJson();
        oneJsonEntities = new ArrayList<>();
        glideRequestListener = new GlideRequestListener();
        onWaitSliceControls = new ArrayList<>();
        pptPagePaint = new Paint();
    }

    @Override
    public void pause() {
        // Keeps the page that was showing at pause time. Later loads update only lastDrawPage.
        isDoPause = true;
        pauseDrawPage = lastDrawPage;
    }

    @Override
    public void resume() {
        // Acts only on a paused to running transition. It repaints the last page and then replays
        // any swap that was held back while paused.
        if (isDoPause) {
            isDoPause = false;
            drawLastPage();
            doSwapLocation(waitViewCanMove);
        }
    }

    private void drawLastPage() {
        // Clears the no-draw flag set by a focus-less surfaceChanged, because this call paints
        // now.
        surfaceChangedNoDraw = false;
        // Skips painting while a page load holds the lock, when there is no bitmap yet, or when
        // paused.
        if (!drawPageLock && lastDrawPage != null && !isDoPause) {
            drawPageLock = true;
            // lockCanvas returns null when the surface is not ready; the frame is then simply not
            // drawn.
            Canvas canvas = mHolder.lockCanvas();
            if (canvas != null) {
                // A null source rect with a destination of the full measured size stretches the
                // bitmap to fill the view.
                canvas.drawBitmap(lastDrawPage, null,
                        new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                        pptPagePaint);
                mHolder.unlockCanvasAndPost(canvas);
            }
            drawPageLock = false;

            // The lock was just released, so the oldest queued page request can run.
            onDrawWaitPageFrame();
        }
    }

    /**
     * Chooses a repaint for surfaceChanged. When running, it paints the last page. When paused
     * with focus, it paints the pause snapshot. When focus is lost, it only sets a flag so the
     * paused repaint is skipped until drawLastPage clears it.
     */
    private void selectDrawPage() {
        if (!isDoPause) {
            //直播的时候，如果没画过就画最后一帧
            drawLastPage();
        } else if (pauseDrawPage != null && lastFocus && !surfaceChangedNoDraw) {
            //用于画面游动效果时到暂停画面，需要更新一次
            Canvas canvas = mHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(pauseDrawPage, null,
                        new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                        pptPagePaint);
                mHolder.unlockCanvasAndPost(canvas);
            }
        } else if (!lastFocus) {
            //失去焦点时，surfaceChanged不进行绘制
            surfaceChangedNoDraw = true;
        }
    }

    @Override
    public void destroy() {//销毁
        // Marks the view destroyed so Glide callbacks that arrive later are ignored.
        isDoPause = true;
        isDoDestroy = true;

        //activity销毁是需要防止回调的内存泄漏
        mListener = null;
        glideRequestListener = null;
        lastDrawPage = null;
        pauseDrawPage = null;

        // Stops one-json fetching and Glide requests, disconnects chat and detaches its listeners
        // before clearing Glide's memory cache.
        mOneJson.shutdown();
        requestManager.onDestroy();
        mChatManager.disconnect();
        mChatManager.setOnChatManagerListener(null);
        mChatManager.setPptDataListener(null);

        Glide.get(getContext().getApplicationContext()).clearMemory();
    }

    private void callonError(String failTips, int code) {
        if (mListener != null) {
            mListener.onError(failTips, code);
        }
    }

    //*****************************播放ppt**********************************************************
    private int isExistOneJsonEntity(long autoId) {
        if (oneJsonEntities.size() > 0) {
            for (int i = 0; i < oneJsonEntities.size(); i++) {
                if (oneJsonEntities.get(i).autoId == autoId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Posts to the UI thread. The first frame of a session clears any queued page requests and
     * releases the lock before loading this page, so older switch-page messages are dropped.
     */
    private void onDrawFirstFrame(final PolyvLiveOnSliceParent onSliceParent, final long autoId, final int pageId) {
        post(new Runnable() {
            @Override
            public void run() {
                clearWaitPageFrame();

                // Checks the lock and starts the load under the same monitor as the synchronized
                // queue methods, so a request is either queued or started, never both.
                synchronized (PolyvLiveSurfaceView.this) {
                    if (drawPageLock) {
                        onWaitSliceControls.add(onSliceParent);
                    } else {
                        getPPTPicturesAndDraw(autoId, pageId);
                    }
                }
            }
        });
    }

    private void getPPTPicturesAndDraw(long autoId, final int pageId) {
        // Takes the lock before any load starts. GlideRequestListener releases it on success or
        // final failure, and fail below releases it when the one-json fetch fails.
        drawPageLock = true;
        int i = isExistOneJsonEntity(autoId);
        if (i > -1) {
            // pageId is used as a zero-based index into the entity's image URL list.
            String picturesUrl = oneJsonEntities.get(i).images.imageUrls.get(pageId);
            // Loads a bitmap sized to the view with no disk caching. The result goes only to
            // glideRequestListener, which paints it.
            requestManager.load(picturesUrl)
                    .asBitmap()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(glideRequestListener)
                    .into(getMeasuredWidth(), getMeasuredHeight());
        } else {
            // On a cache miss the entity is fetched first. On success it is cached, so later pages
            // of the same autoId skip this fetch.
            mOneJson.getPPTPictures(autoId, new PolyvLiveOneJsonListener() {
                @Override
                public void success(PolyvLiveOneJsonEntity entity) {
                    oneJsonEntities.add(entity);
                    String picturesUrl = entity.images.imageUrls.get(pageId);
                    requestManager.load(picturesUrl)
                            .asBitmap()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(glideRequestListener)
                            .into(getMeasuredWidth(), getMeasuredHeight());
                }

                @Override
                public void fail(String failTips, int code) {
                    drawPageLock = false;
                    callonError(failTips, code);
                }
            });
        }
    }

    /**
     * Page switches do not clear the queue. A switch that arrives during a load waits its turn in
     * arrival order.
     */
    private synchronized void onDrawSwitchPageFrame(PolyvLiveOnSliceControl onSliceControl) {
        if (drawPageLock) {
            onWaitSliceControls.add(onSliceControl);
        } else {
            getPPTPicturesAndDraw(onSliceControl.data.autoId, onSliceControl.data.pageId);
        }
    }

    @Override
    public boolean isPPTViewCanMove() {
        return isPPTViewCanMove;
    }

    @Override
    public boolean isResumeStatus() {
        // Running means resume has been called since the last pause, destroy or setNextLive.
        return !isDoPause;
    }

    //**************************视频游走视图变化*****************************************************

    //根据父布局的宽度把device元素移到右上角，并记录之前的left,top
    @Override
    public void videoViewPPTLiveLayoutChange() {
        //只有device可以游走才需要处理
        if (isPPTViewCanMove) {
            ((View) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams rlp;
                    if (getParent().getParent() instanceof RelativeLayout) {
                        rlp = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof LinearLayout) {
                        rlp = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof FrameLayout) {
                        rlp = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else {
                        return;
                    }

                    //布局变化之前记录位置
                    layoutChange_left = rlp.leftMargin;
                    layoutChange_top = rlp.topMargin;

                    rlp.topMargin = 0;
                    // Pins the window to the top-right corner. For example, a grandparent 1080
                    // wide and a window 360 wide give a left margin of 720.
                    rlp.leftMargin = ((View) getParent().getParent()).getMeasuredWidth() - rlp.width;
                    ((View) getParent()).setLayoutParams(rlp);
                }
            });
        }
    }

    @Override
    public void videoViewPPTLiveLayoutResume() {
        //只有device可以游走才需要处理
        if (isPPTViewCanMove && layoutChange_top > -1 && layoutChange_left > -1) {
            ((View) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams rlp;
                    if (getParent().getParent() instanceof RelativeLayout) {
                        rlp = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof LinearLayout) {
                        rlp = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof FrameLayout) {
                        rlp = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else {
                        return;
                    }

                    //恢复布局变化之前的位置
                    rlp.topMargin = Math.min(layoutChange_top, ((View) getParent().getParent()).getMeasuredHeight() - rlp.height);
                    rlp.leftMargin = Math.min(layoutChange_left, ((View) getParent().getParent()).getMeasuredWidth() - rlp.width);
                    ((View) getParent()).setLayoutParams(rlp);

                    // Resets to -1, so a second call without a new layout change does nothing.
                    layoutChange_left = -1;
                    layoutChange_top = -1;
                }
            });
        }
    }

    //*******************************旋转屏幕时的偏移处理***********************************************
    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        // Only the movable PPT window is repositioned. The move is posted so it runs after the
        // parent has been re-measured for the new orientation.
        super.onConfigurationChanged(newConfig);

        if (isPPTViewCanMove) {
            ((View) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams rlp;
                    if (getParent().getParent() instanceof RelativeLayout) {
                        rlp = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof LinearLayout) {
                        rlp = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else if (getParent().getParent() instanceof FrameLayout) {
                        rlp = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
                    } else {
                        return;
                    }

                    int measuredHeight = ((View) getParent().getParent()).getMeasuredHeight();
                    int measuredWidth = ((View) getParent().getParent()).getMeasuredWidth();
                    // The longer side of the grandparent is taken as the portrait height and the
                    // shorter as the portrait width, so the clamp does not depend on whether the
                    // measured size has swapped yet.
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                        // Prefers the margins saved by a layout change, and falls back to the
                        // portrait margins recorded when landscape was entered.
                        rlp.topMargin = Math.min(layoutChange_top > -1 ? layoutChange_top : portrait_top,
                                Math.max(measuredHeight, measuredWidth) - rlp.height);
                        rlp.leftMargin = Math.min(layoutChange_left > -1 ? layoutChange_left : portrait_left,
                                Math.min(measuredHeight, measuredWidth) - rlp.width);
                        ((View) getParent()).setLayoutParams(rlp);
                    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                        // Records the portrait position, then pins the window top-right along the
                        // longer side. For example, on a 1920x1080 grandparent the left margin
                        // becomes 1920 minus the window width.
                        portrait_left = rlp.leftMargin;
                        portrait_top = rlp.topMargin;
                        rlp.topMargin = 0;
                        rlp.leftMargin = Math.max(measuredHeight, measuredWidth) - rlp.width;
                        ((View) getParent()).setLayoutParams(rlp);
                    }
                }
            });
        }
    }

    /**
     * These accessors expose the saved margins. -1 layoutChange values make
     * videoViewPPTLiveLayoutResume do nothing and make portrait restore use the portrait margins.
     */
    @Override
    public int getLayoutChange_left() {
        return layoutChange_left;
    }

    @Override
    public void setLayoutChange_left(int layoutChange_left) {
        this.layoutChange_left = layoutChange_left;
    }

    @Override
    public int getLayoutChange_top() {
        return layoutChange_top;
    }

    @Override
    public void setLayoutChange_top(int layoutChange_top) {
        this.layoutChange_top = layoutChange_top;
    }

    @Override
    public int getPortrait_left() {
        return portrait_left;
    }

    @Override
    public void setPortrait_left(int portrait_left) {
        this.portrait_left = portrait_left;
    }

    @Override
    public int getPortrait_top() {
        return portrait_top;
    }

    @Override
    public void setPortrait_top(int portrait_top) {
        this.portrait_top = portrait_top;
    }

    @Override
    public void videoViewMeasureFinish() {
        // The flag stays true until setNextLive resets it, so later swap requests run at once. A
        // swap that was held back is replayed once here.
        isVideoViewMeasureFinish = true;
        if (hasChangeLocationMessage) {
            hasChangeLocationMessage = !hasChangeLocationMessage;
            doSwapLocation(waitViewCanMove);
        }
    }

    //******************************切换弹幕与视图的显示隐藏********************************************
    private void setDanmakuVisibility(final int visibility) {
        post(new Runnable() {
            @Override
            public void run()
            {
                if (isPPTViewCanMove && videoViewDanmakuIndex != -1 && mVideoView != null) {
                    ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
                    ViewGroup dmViewParent = (ViewGroup) videoViewParent.getChildAt(videoViewDanmakuIndex);
                    View dmView = dmViewParent.getChildAt(0);
                    if (dmView != null) {
                        if (dmView instanceof DanmakuSurfaceView) {
                            ((DanmakuSurfaceView) dmView).clearDanmakusOnScreen();
                        } else if (dmView instanceof DanmakuTextureView) {
                            ((DanmakuTextureView) dmView).clearDanmakusOnScreen();
                        } else if (dmView instanceof DanmakuView) {
                            ((DanmakuView) dmView).clearDanmakusOnScreen();
                        }
                        dmView.setVisibility(visibility);
                    }
                } else if (!isPPTViewCanMove && pptViewDanmakuIndex != -1) {
                    ViewGroup videoViewParent = (ViewGroup) getParent();
                    ViewGroup dmViewParent = (ViewGroup) videoViewParent.getChildAt(pptViewDanmakuIndex);
                    View dmView = dmViewParent.getChildAt(0);
                    if (dmView != null) {
                        if (dmView instanceof DanmakuSurfaceView) {
                            ((DanmakuSurfaceView) dmView).clearDanmakusOnScreen();
                        } else if (dmView instanceof DanmakuTextureView) {
                            ((DanmakuTextureView) dmView).clearDanmakusOnScreen();
                        } else if (dmView instanceof DanmakuView) {
                            ((DanmakuView) dmView).clearDanmakusOnScreen();
                        }
                        dmView.setVisibility(visibility);
                    }
                }
            }
        });
    }

    /**
     * While the PPT view is the movable window, hiding it hides its parent window instead. While
     * the video can move, hiding the video hides the video's parent. Null views are skipped.
     */
    private void setViewVisibility(final int visibility, final View... views) {
        post(new Runnable() {
            @Override
            public void run()
            {
                for (View view : views) {
                    if (view != null) {
                        if (isPPTViewCanMove) {//影藏的时PPTView or mVideoView
                            if (view.equals(PolyvLiveSurfaceView.this)) {
                                ((View) getParent()).setVisibility(visibility);
                            } else {
                                view.setVisibility(visibility);
                            }
                        } else {
                            if (view.equals(mVideoView)) {
                                ((View) mVideoView.getParent()).setVisibility(visibility);
                            } else {
                                view.setVisibility(visibility);
                            }
                        }
                    }
                }
            }
        });

        //显示view后，执行等待中的位置交换
        if (visibility == View.VISIBLE) {
            doSwapLocation(waitViewCanMove);
        }
    }

    private void setViewVisibility(final int visibility, final int visibility_danmaku_type, final View... views) {
        // Type 4 changes only the danmaku, type 5 changes the danmaku and the views, and any other
        // type changes only the views.
        switch (visibility_danmaku_type) {
            case 4://弹幕
                setDanmakuVisibility(visibility);
                break;
            case 5://弹幕和视图
                setDanmakuVisibility(visibility);
                setViewVisibility(visibility, views);
                break;
            default:
                setViewVisibility(visibility, views);
                break;
        }
    }

    @Override
    public void hideView(int visibilityViewType) {
        // Type 1 hides this view, 2 the video, 3 both, 4 the danmaku only, and 5 both views with
        // the danmaku. Other values are ignored.
        switch (visibilityViewType) {
            case 1:
                setViewVisibility(View.INVISIBLE, 1, PolyvLiveSurfaceView.this);
                break;
            case 2:
                setViewVisibility(View.INVISIBLE, 2, mVideoView);
                break;
            case 3:
                setViewVisibility(View.INVISIBLE, 3, PolyvLiveSurfaceView.this, mVideoView);
                break;
            case 4:
                setViewVisibility(View.INVISIBLE, 4);
                break;
            case 5:
                setViewVisibility(View.INVISIBLE, 5, PolyvLiveSurfaceView.this, mVideoView);
                break;
            default:
                break;
        }
    }

    @Override
    public void showView(int visibilityViewType) {
        // Uses the same type codes as hideView. Showing views also replays any pending swap.
        switch (visibilityViewType) {
            case 1:
                setViewVisibility(View.VISIBLE, 1, PolyvLiveSurfaceView.this);
                break;
            case 2:
                setViewVisibility(View.VISIBLE, 2, mVideoView);
                break;
            case 3:
                setViewVisibility(View.VISIBLE, 3, PolyvLiveSurfaceView.this, mVideoView);
                break;
            case 4:
                setViewVisibility(View.VISIBLE, 4);
                break;
            case 5:
                setViewVisibility(View.VISIBLE, 5, PolyvLiveSurfaceView.this, mVideoView);
                break;
            default:
                break;
        }
    }

    @Override
    public void setVideoViewSwapToLayoutIndex(int[] allChildIndex, int videoviewDanmakuIndex) {
        // allChildIndex gives, for each child of the video's parent, its target index in the PPT
        // parent. A length that differs from that parent's child count fails the swap with code
        // 2002.
        this.videoViewSwapIndex = allChildIndex;
        this.videoViewDanmakuIndex = videoviewDanmakuIndex;
    }

    @Override
    public void setPPTViewDefaultIndex(int pptviewIndex, int pptviewDanmakuIndex) {
        // pptviewIndex is this view's slot in its default parent. It offsets the video children's
        // insert positions during a swap.
        this.pptViewIndex = pptviewIndex;
        this.pptViewDanmakuIndex = pptviewDanmakuIndex;
    }

    //**********************PPTView可以拖动位置**********************************************
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drags the parent window only when it is movable and the video view allows gestures. In
        // that case every event is consumed.
        if (isPPTViewCanMove && mVideoView.getNeedGestureDetector()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float x = event.getX();
                float y = event.getY();
                // getX/getY are relative to this view, which moves with its parent, so each move
                // offset is measured against the fixed touch-down point.
                int offX = (int) (x - lastX);
                int offY = (int) (y - lastY);
                View view = (View) getParent();
                int left = view.getLeft() + offX;
                int top = view.getTop() + offY;

                int parentWidth = ((View) view.getParent()).getMeasuredWidth();
                int parentHeight = ((View) view.getParent()).getMeasuredHeight();
                // Clamps at the left and top edges. Example: a left of 10 with an offset of -30
                // gives -20, which becomes 0.
                if (offX < 0 && left < 0) {
                    left = 0;
                }
                if (offY < 0 && top < 0) {
                    top = 0;
                }
                // Clamps at the right and bottom edges. Example: with a parent 1080 wide, a right
                // of 1070 and an offset of 30, left moves by only 10.
                if (offX > 0 && view.getRight() + offX > parentWidth) {
                    left = view.getLeft() + (parentWidth - view.getRight());
                }
                if (offY > 0 && view.getBottom() + offY > parentHeight) {
                    top = view.getTop() + (parentHeight - view.getBottom());
                }

                ViewGroup.MarginLayoutParams rlp;
                if (getParent().getParent() instanceof RelativeLayout) {
                    rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                } else if (getParent().getParent() instanceof LinearLayout) {
                    rlp = (LinearLayout.LayoutParams) view.getLayoutParams();
                } else if (getParent().getParent() instanceof FrameLayout) {
                    rlp = (FrameLayout.LayoutParams) view.getLayoutParams();
                } else {
                    // With an unknown grandparent type the event is still consumed but nothing
                    // moves.
                    return true;
                }

                rlp.leftMargin = left;
                rlp.topMargin = top;
                view.setLayoutParams(rlp);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                lastX = 0;
                lastY = 0;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    //********************************PPTView和VideoView交换位置*************************************
    private void swapLocation(final boolean isPPTCanMove, final boolean isInorePause) {
        post(new Runnable() {
            @Override
            public void run()
            {
                // Does nothing when the layout already matches the request or when this view, the
                // video or either parent is not visible.
                if (!(isPPTViewCanMove == isPPTCanMove ||
                        getVisibility() != View.VISIBLE ||
                        ((View) getParent()).getVisibility() != View.VISIBLE ||
                        mVideoView.getVisibility() != View.VISIBLE ||
                        ((View) mVideoView.getParent()).getVisibility() != View.VISIBLE)) {

                    if (videoViewSwapIndex == null) {
                        // Each error exit sets the wait target to the current state, so later
                        // replays do not retry a swap that cannot be done.
                        waitViewCanMove = isPPTViewCanMove;
                        callonError(String.format("videoView交换索引不能为空(%s)", "videoViewSwapIndex is " + videoViewSwapIndex), 2001);
                        return;
                    }

                    ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
                    ViewGroup pptParent = (ViewGroup) getParent();
                    if (isPPTCanMove) {//PPTView 可以移动（隐藏白板的正常交换），videoview再back中
                        int count = videoViewParent.getChildCount();
                        if (count != videoViewSwapIndex.length) {
                            waitViewCanMove = isPPTViewCanMove;
                            callonError(String.format("videoView交换索引设置错误(%s)", "videoView parent getChildCount is " + count + ", but swapIndexCount is " + videoViewSwapIndex.length), 2002);
                            return;
                        }
                        // A paused swap leaves waitViewCanMove at the target, so resume replays
                        // it.
                        if (isDoPause && !isInorePause) {//暂停时不交换位置
                            return;
                        }

                        // Always removes child 0, so the children move in their original order.
                        // Each is inserted one slot later when its target index is past
                        // pptViewIndex, because this view still occupies that slot. Example:
                        // pptViewIndex 0 and indexes [0,1,2] insert at 1, 2 and 3.
                        for (int i = 0; i < count; i++) {
                            View child = videoViewParent.getChildAt(0);
                            videoViewParent.removeView(child);
                            if (child == mVideoView) {
                                //video拿到背景border上的view时，需要强制的让video在底下。
                                IRenderView iRenderView = mVideoView.getRenderView();
                                if (iRenderView instanceof SurfaceRenderView) {
                                    ((SurfaceRenderView) iRenderView).setZOrderMediaOverlay(false);
                                }
                            }
                            pptParent.addView(child, videoViewSwapIndex[i] > pptViewIndex ? videoViewSwapIndex[i] + 1 : videoViewSwapIndex[i]);
                        }

                        mVideoView.setAspectRatio(PolyvLivePlayerScreenSize.AR_ASPECT_FIT_PARENT);//手动设置视频显示类型

                        pptParent.removeView(PolyvLiveSurfaceView.this);
                        // The PPT surface goes to index 0 of the small window. The media overlay
                        // flag puts its surface above the video surface, which was set below.
                        setZOrderMediaOverlay(true);
                        videoViewParent.addView(PolyvLiveSurfaceView.this, 0);

                        reInvalidatePptDanmaku(pptParent);
                    } else {//VideoView可以移动（ppt正常），ppt在back中
                        if (isDoPause && !isInorePause) {//暂停时不交换位置
                            return;
                        }

                        // Collects the children before this view is inserted at pptViewIndex,
                        // because that insertion would shift the stored indexes.
                        List<View> childs = new ArrayList<>();
                        for (int i = 0; i < videoViewSwapIndex.length; i++) {
                            View child = videoViewParent.getChildAt(videoViewSwapIndex[i]);
                            childs.add(child);
                        }

                        pptParent.removeView(PolyvLiveSurfaceView.this);
                        setZOrderMediaOverlay(false);
                        videoViewParent.addView(PolyvLiveSurfaceView.this, pptViewIndex);

                        for (int i = 0; i < childs.size(); i++) {
                            View child = childs.get(i);
                            videoViewParent.removeView(child);
                            if (child == mVideoView) {
                                //video移到可游走的布局时，需要让video显示在ppt上层。
                                IRenderView iRenderView = mVideoView.getRenderView();
                                if (iRenderView instanceof SurfaceRenderView) {
                                    ((SurfaceRenderView) iRenderView).setZOrderMediaOverlay(true);
                                }
                            }
                            // Moved children fill positions 0 to n-1 of the PPT's old parent, in
                            // swap-index order.
                            pptParent.addView(child, i);
                        }

                        mVideoView.setAspectRatio(PolyvLivePlayerScreenSize.AR_ASPECT_FILL_PARENT);//手动设置视频显示类型

                        reInvalidateVideoViewDanmaku(videoViewParent);
                    }

                    // Recorded only after a completed swap. The early returns leave the layout
                    // state unchanged.
                    isPPTViewCanMove = isPPTCanMove;
                }
            }
        });
    }

    private void swapLocation(boolean isPPTCanMove) {
        swapLocation(isPPTCanMove, false);
    }


    private void doSwapLocation(boolean isPPTCanMove) {//确保在view已经处理完布局再进行view位置布局的交换
        waitViewCanMove = isPPTCanMove;
        if (isVideoViewMeasureFinish) {
            swapLocation(waitViewCanMove);
        } else {
            hasChangeLocationMessage = true;
        }
    }

    //***********************************接收ppt数据*************************************************
    @Override
    public void initParams(@NonNull PolyvChatManager chatManager, @NonNull PolyvLiveVideoView videoView) {//初始化必要的参数
        this.mChatManager = chatManager;
        this.mVideoView = videoView;

        // Events are dispatched by name. Unknown events and the drawing or open events are
        // ignored.
        chatManager.setPptDataListener(new PolyvChatManager.PPTDataListener() {
            @Override
            public void onData(String channelId, String event, String data) {
                try {
                    if ("onSliceID".equals(event)) {//初始化查看ppt
                        PolyvLiveOnSliceID onSliceID = PolyvLiveOnSliceID.jsonToObject(data);
                        //根据屏幕分享状态交换位置
                        doSwapLocation(onSliceID.data.isShareOpen == 1);
                        //收到ppt页面进行画面绘制
                        onDrawFirstFrame(onSliceID, onSliceID.data.autoId, onSliceID.data.pageId);
                    } else if ("onSliceStart".equals(event)) {//终端直接查看ppt屏幕分享开关信息
                        PolyvLiveOnSliceStart onSliceStart = PolyvLiveOnSliceStart.jsonToObject(data);
                        // An autoId of -1 carries no slide, so nothing is drawn.
                        if (onSliceStart.data.autoId != -1) {
                            onDrawFirstFrame(onSliceStart, onSliceStart.data.autoId, onSliceStart.data.pageId);
                        }
                    } else if ("onSliceDraw".equals(event)) {//ppt画笔
                    } else if ("onSliceControl".equals(event)) {
                        PolyvLiveOnSliceControl onSliceControl = PolyvLiveOnSliceControl.jsonToObject(data);
                        if ("switchpage".equals(onSliceControl.data.type)) {//ppt切页实时通信
                            onDrawSwitchPageFrame(onSliceControl);
                        } else if ("ScreenShare".equals(onSliceControl.data.type)) {//直播中（实时）
                            doSwapLocation(onSliceControl.data.isShareOpen == 1);
                        }
                    } else if ("onSliceOpen".equals(event)) {

                    }
                } catch (Exception e) {
                    // Any parse or handling exception is reported with code 2003 and its message.
                    callonError(String.format("数据异常(%s)", e.getMessage()), 2003);
                }
            }
        });
    }

    @Override
    public void setFirstLive() {
        // Login needs both a created surface and a started live. It runs from whichever of this
        // method and surfaceCreated happens second.
        if (isFirstCreated) {
            mChatManager.delayLogin();
        }
        isDoStart = true;
    }

    @Override
    public void setFirstLive(@NonNull PolyvChatManager chatManager, @NonNull PolyvLiveVideoView videoView) {
        initParams(chatManager, videoView);
        setFirstLive();
    }

    @Override
    public void setLoadErrorListener(PolyvLivePPTLoadErrorListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setNextLive(String userId, String channelId, String nickName) {
        // Delegates with a fixed default image URL.
        setNextLive(userId, channelId, nickName, "http://www.sdk-vendor.example/images/effect/effect-device.png");
    }

    private synchronized void clearWaitPageFrame() {
        // Clears the Glide requests tracked by this manager, empties the page queue and releases
        // the lock, so the next load starts fresh.
        requestManager.onDestroy();
        onWaitSliceControls.removeAll(onWaitSliceControls);

        drawPageLock = false;//清除绘制锁
    }

    @Override
    public void setNextLive(final String userId, final String channelId, final String nickName, final String imageUrl) {
        // Resets the state synchronously so the next session waits for a new measure and starts
        // paused with no cached page.
        isVideoViewMeasureFinish = false;
        hasChangeLocationMessage = false;
        lastDrawPage = null;
        pauseDrawPage = null;
        isDoPause = true;
        post(new Runnable() {
            @Override
            public void run() {
                clearWaitPageFrame();

                //清除绘制
                Canvas canvas = mHolder.lockCanvas();
                if (canvas != null) {
                    // Clears the surface to transparent so the previous channel's slide is not
                    // left on screen.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    mHolder.unlockCanvasAndPost(canvas);
                }

                mChatManager.disconnect();

                if (isPPTViewCanMove) {
                    // Forces the PPT back to its main position. isDoPause was just set, so without
                    // the force flag swapLocation would skip the swap.
                    swapLocation(false, true);//先将ppt图层返回原位置
                }

                mChatManager.login(userId, channelId, nickName, imageUrl);
            }
        });
    }

    //**************************获得焦点后重新刷新图层**************************
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Read by selectDrawPage to decide whether a paused repaint may run.
        lastFocus = hasWindowFocus;

        // Re-layers the surfaces only on the first focus gain.
        if (!isReInvalided && hasWindowFocus) {
            isReInvalided = true;
            reInvalidate();
        }
    }

    private void reInvalidatePptDanmaku(ViewGroup pptParent) {
        // Removes the danmaku view and adds it back at index 0 so its z-order is applied again. A
        // DanmakuSurfaceView is forced on top of both media surfaces.
        if (pptViewDanmakuIndex != -1) {
            //重新设置弹幕图层（如果有）
            ViewGroup dmViewParent = (ViewGroup) pptParent.getChildAt(pptViewDanmakuIndex);
            View dmView = dmViewParent.getChildAt(0);
            if (dmView != null) {
                dmViewParent.removeView(dmView);
                //弹幕是danmakuSurfaceView，但是仍然要强制的变到顶端
                if (dmView instanceof DanmakuSurfaceView) {
                    ((DanmakuSurfaceView) dmView).setZOrderOnTop(true);
                }
                dmViewParent.addView(dmView, 0);
            }
        }
    }

    private void reInvalidateVideoViewDanmaku(ViewGroup videoViewParent) {
        if (videoViewDanmakuIndex != -1) {
            ViewGroup dmViewParent = (ViewGroup) videoViewParent.getChildAt(videoViewDanmakuIndex);
            View dmView = dmViewParent.getChildAt(0);
            if (dmView != null) {
                dmViewParent.removeView(dmView);
                if (dmView instanceof DanmakuSurfaceView) {
                    ((DanmakuSurfaceView) dmView).setZOrderOnTop(true);
                }
                dmViewParent.addView(dmView, 0);
            }
        }
    }

    /**
     * Detaches and reattaches both surfaces at their same indexes so their z-order flags are
     * applied again. The view in the main area gets overlay false and the one in the small window
     * gets overlay true, matching the state swapLocation leaves.
     */
    private void reInvalidate() {
        if (!isPPTViewCanMove) {//刷新ppt与video
            ViewGroup pptParent = (ViewGroup) getParent();
            int pptIndex = pptParent.indexOfChild(PolyvLiveSurfaceView.this);
            pptParent.removeView(PolyvLiveSurfaceView.this);
            setZOrderMediaOverlay(false);
            pptParent.addView(PolyvLiveSurfaceView.this, pptIndex);

            ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
            int index = videoViewParent.indexOfChild(mVideoView);
            videoViewParent.removeView(mVideoView);
            //video可游走时，需要让video显示在ppt上层。
            IRenderView iRenderView = mVideoView.getRenderView();
            if (iRenderView instanceof SurfaceRenderView) {
                ((SurfaceRenderView) iRenderView).setZOrderMediaOverlay(true);
            }
            videoViewParent.addView(mVideoView, index);

            reInvalidatePptDanmaku(pptParent);
        } else {//刷新videoView的弹幕与video
            ViewGroup videoViewParent = (ViewGroup) mVideoView.getParent();
            int index = videoViewParent.indexOfChild(mVideoView);
            videoViewParent.removeView(mVideoView);
            //video拿到背景border上的view时，需要强制的让video在底下。
            IRenderView iRenderView = mVideoView.getRenderView();
            if (iRenderView instanceof SurfaceRenderView) {
                ((SurfaceRenderView) iRenderView).setZOrderMediaOverlay(false);
            }
            videoViewParent.addView(mVideoView, index);

            ViewGroup pptParent = (ViewGroup) getParent();
            int pptIndex = pptParent.indexOfChild(PolyvLiveSurfaceView.this);
            pptParent.removeView(PolyvLiveSurfaceView.this);
            setZOrderMediaOverlay(true);
            pptParent.addView(PolyvLiveSurfaceView.this, pptIndex);

            reInvalidateVideoViewDanmaku(videoViewParent);
        }
    }

    //************************Activity状态通知*********************
    @Override
    public void notiActivityPause() {

    }

    @Override
    public void notiActivityStop() {

    }

    //****************************监听surface变化**********************************************
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Acts only on the first creation. Login runs here only if setFirstLive already ran.
        if (!isFirstCreated) {
            isFirstCreated = !isFirstCreated;
            if (isDoStart) {
                mChatManager.delayLogin();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each size or format change repaints according to the pause and focus state.
        selectDrawPage();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Receives every slide load started by getPPTPicturesAndDraw. It paints or retries the load,
     * releases the lock and drives the queue.
     */
    private class GlideRequestListener implements RequestListener<String, Bitmap> {

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            if (!isDoDestroy) {
                // With no queued requests, the same request is retried. The counter is incremented
                // first, so attempts 1 to 12 retry, and the 13th failure resets it and reports
                // code 2004.
                if (onWaitSliceControls.size() <= 0) {
                    if (++reloadBitmapCount < 13) {
                        target.getRequest().begin();
                    } else {
                        reloadBitmapCount = 0;
                        drawPageLock = false;
                        callonError(String.format("ppt图片加载失败(%s)", e == null ? "null" : e.getMessage()), 2004);
                    }
                } else {
                    // When newer pages are waiting, this page is dropped and the oldest queued
                    // request runs.
                    reloadBitmapCount = 0;
                    drawPageLock = false;
                    onDrawWaitPageFrame();
                }
            }
            // Returning true marks the failure handled, so Glide does not pass it on to the
            // target.
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (!isDoDestroy) {
                reloadBitmapCount = 0;
                // The bitmap is kept even while paused, so resume can paint it.
                lastDrawPage = resource;

                if (!isDoPause) {//暂停时不绘制
                    Canvas canvas = mHolder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawBitmap(resource, null,
                                new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                                pptPagePaint);
                        mHolder.unlockCanvasAndPost(canvas);
                    }
                }
                drawPageLock = false;

                onDrawWaitPageFrame();
            }
            // Returning true keeps Glide from passing the bitmap to the sized target, because this
            // listener has already painted it.
            return true;
        }
    }

    /**
     * Takes the oldest queued message (first in, first out) once the lock is free. First-frame
     * types go through onDrawFirstFrame, which clears the rest of the queue before loading.
     */
    private synchronized void onDrawWaitPageFrame() {
        if (!drawPageLock && onWaitSliceControls.size() > 0) {
            PolyvLiveOnSliceParent onSliceParent = onWaitSliceControls.remove(0);//取出最早的一条等待绘制消息
            if (onSliceParent instanceof PolyvLiveOnSliceControl) {
                onDrawSwitchPageFrame((PolyvLiveOnSliceControl) onSliceParent);
            } else if (onSliceParent instanceof PolyvLiveOnSliceID) {
                PolyvLiveOnSliceID onSliceID = (PolyvLiveOnSliceID) onSliceParent;
                onDrawFirstFrame(onSliceID, onSliceID.data.autoId, onSliceID.data.pageId);
            } else if (onSliceParent instanceof PolyvLiveOnSliceStart) {
                PolyvLiveOnSliceStart onSliceStart = (PolyvLiveOnSliceStart) onSliceParent;
                onDrawFirstFrame(onSliceStart, onSliceStart.data.autoId, onSliceStart.data.pageId);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
