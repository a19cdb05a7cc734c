/*
 * Live-publishing view that owns a camera view and drives it through inherited calls. The
 * constructor creates a PolyvCameraView, initializes it, adds it as a child and installs it
 * through initIPolyvCameraLivingView, and then creates the executor, the denoiser and both
 * effects. setConfiguration does the real setup: it checks for a camera and a network, picks a
 * VideoDefinition, and pushes camera, audio, packer and callback objects to the parent. capture
 * shows the buffering indicator and then either re-verifies the login or calls startCapture, which
 * submits one publish task to a single-thread executor; stop and dispose cancel that task.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import com.easefun.polyvrtmp.PublishClient;
import com.easefun.polyvrtmp.audioaec.AudioAEC;
import com.easefun.polyvsdk.rtmp.core.login.PolyvRTMPLoginVerify;
import com.easefun.polyvsdk.rtmp.core.util.PolyvRTMPSDKUtil;
import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;
import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.Sender;
import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp.BitrateListener;
import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp.RtmpSender;
import com.easefun.polyvsdk.rtmp.sopcast.utils.RtmpLog;
import com.easefun.polyvsdk.rtmp.sopcast.video.effect.BeautyEffect;
import com.easefun.polyvsdk.rtmp.sopcast.video.effect.NullEffect;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 直播控件
 */
public class PolyvRTMPView extends ListenerDispatchView implements IPolyvRTMPView {

	// <editor-fold defaultstate="collapsed" desc="变量">

	static final String TAG = PolyvRTMPView.class.getSimpleName();

	/**
	 * Used for the camera-feature and network checks and for login re-verification; dispose sets
	 * it to null, so setConfiguration must not run after dispose.
	 */
	private Context context = null;
	/**
	 * A single worker thread, so publish tasks run one at a time in submission order; dispose
	 * shuts it down and nulls it, after which startCapture cannot submit.
	 */
	private ExecutorService executorService = null;
	/**
	 * Handle of the latest publish task; cancelFuture acts only on this one.
	 */
	private Future future = null;

	BitrateListener mSenderListener = new SenderCallback(this);
	RtmpSender mRtmpSender;
	GestureDetector mGestureDetector;

	boolean isRecording;
	int mCurrentBps;
	/**
	 * Preset chosen in setConfiguration; the fps and bitrate getters return 0 while it is null.
	 */
	VideoDefinition mDefinitionVO = null;
	View playerBufferingView = null;

	AudioAEC audioAEC = null;

	/**
	 * Read only in setConfiguration, so setDefaultCamera must be called before that to take
	 * effect.
	 */
	private com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraFacing facing = com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraFacing.BACK;
	/**
	 * Created on the thread that builds the view, so posted visibility changes run on that
	 * thread's Looper even when the executor requests them.
	 */
	private Handler handler = new Handler();

	/**
	 * Both effects are built once in init; isBeautyEffect tracks which one is active and starts
	 * false, so the first switchEffect applies the beauty effect.
	 */
	private BeautyEffect beautyEffect;
	private NullEffect nullEffect;
	private boolean isBeautyEffect;

	/**
	 * No method here assigns it except dispose, which clears it; the size and GOP getters return 0
	 * while it is null.
	 */
	com.easefun.polyvsdk.rtmp.sopcast.configuration.VideoConfiguration mVideoConfiguration;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="初始化">

	public PolyvRTMPView(Context context) {
		this(context, null);
	}

	public PolyvRTMPView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Passes attrs and style to the inner camera view as well, initializes that view before adding
	 * it as a child, and then installs it as the delegate.
	 */
	public PolyvRTMPView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		PolyvCameraView polyvCameraView = new PolyvCameraView(context, attrs, defStyleAttr);
		polyvCameraView.init();
		addView(polyvCameraView);

		init(context, polyvCameraView);
	}

	/**
	 * 初始化
	 */
	public void init(Context context, IPolyvCameraLivingView polyvCameraLivingView) {
		this.context = context;
		initIPolyvCameraLivingView(polyvCameraLivingView);
		executorService = Executors.newSingleThreadExecutor();
		audioAEC = new AudioAEC();
		nullEffect = new NullEffect(this.context);
		beautyEffect = new BeautyEffect(this.context);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="生命周期">

	@Override
	public void dispose() {
		// stop cancels the pending publish task before release and before the listeners are
		// cleared.
		stop();
		release();

		clearListener();

		context = null;
		future = null;
		if (executorService != null) {
			// shutdown accepts no new tasks but lets tasks already queued finish; stop has already
			// cancelled the current one.
			executorService.shutdown();
			executorService = null;
		}
		mDefinitionVO = null;
		playerBufferingView = null;
		mVideoConfiguration = null;
		mGestureDetector = null;
		mRtmpSender = null;
		audioAEC.ExitAudioDeNose();
	}

	@Override
	public void release() {
		super.release();
	}

	/**
	 * 取消任务
	 */
	private void cancelFuture() {
		// cancel(true) interrupts a running task; if cancel fails, usually because the task has
		// just completed, get() waits for the task and discards its outcome, swallowing
		// interruption and task failure.
		if (future != null && !future.isDone()) {
			if (!future.cancel(true)) {
				try {
					future.get();
				} catch (InterruptedException e) {

				} catch (ExecutionException e) {

				}
			}
		}
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="初始化播放器">

	/**
	 * 是否是华为手机
	 */
	final boolean isHuaWei() {
		// Exact, case-sensitive match of Build.MANUFACTURER against the constant; setConfiguration
		// skips the preview size on such devices.
		return "HUAWEI".equals(Build.MANUFACTURER);
	}

	/**
	 * 设置播放器缓冲指示器显示
	 *
	 * @param visibility 可见状态
	 */
	final void setPlayerBufferingViewVisibility(int visibility) {
		if (playerBufferingView != null && handler != null) {
			// Posting lets callbacks on worker threads change the indicator; the task receives the
			// view and the visibility value.
			handler.post(new BufferingVisibilityTask(this, visibility));
		}
	}

	/**
	 * 开始推流
	 */
	final void startCapture() {
		// Requires a completed login: without the publish data an error is reported, and that
		// error also hides the buffering indicator.
		PolyvPublishVO polyvPublishVO = PolyvRTMPLoginVerify.getPolyvPublishVO();
		if (polyvPublishVO == null) {
			callOnErrorListener(new PolyvRTMPErrorReason(PolyvRTMPErrorReason.NOT_LOGIN));
		} else {
			// Cancels any earlier publish task so that only one is ever tracked.
			cancelFuture();
			StringBuilder stringBuilder = new StringBuilder();
			// The stream address is the URL and the publish name joined with no separator, so "a/"
			// plus "b" gives "a/b"; only the NgbUrlFetcher path uses it.
			stringBuilder.append(polyvPublishVO.getUrl()).append(polyvPublishVO.getPublishName());
			if (polyvPublishVO.isNgbEnabled()) {
				future = executorService.submit(new NgbUrlFetcher(this, stringBuilder.toString()));
			} else {
				future = executorService.submit(new PublishTask(this, polyvPublishVO));
			}
		}
	}

	@Override
	protected void callOnErrorListener(PolyvRTMPErrorReason reason) {
		super.callOnErrorListener(reason);
		// Every error reported through this view also hides the buffering indicator.
		setPlayerBufferingViewVisibility(View.GONE);
	}

	/**
	 * 供内部监听器调用父类方法
	 */
	boolean superSetVideoBps(int bps) {
		return super.setVideoBps(bps);
	}

	/**
	 * Bypasses this class's empty setVideoConfiguration and setSender overrides, so callbacks in
	 * the package can reach the parent's working versions.
	 */
	void superSetVideoConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.VideoConfiguration videoConfiguration) {
		super.setVideoConfiguration(videoConfiguration);
	}

	void superSetSender(Sender sender) {
		super.setSender(sender);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="IPolyvRTMPView">

	@Override
	@Deprecated
	public void init() {
	}

	@Override
	public void setPlayerBufferingIndicator(@NonNull View bufferingView) {
		playerBufferingView = bufferingView;
	}

	@Override
	public int getVGOP() {
		return mVideoConfiguration == null ? 0 : mVideoConfiguration.gop;
	}

	/**
	 * These setters are empty because GOP, width, fps and bitrate come from the configuration and
	 * the preset.
	 */
	@Override
	public void setVGOP(int VGOP) {
	}

	@Override
	public int getVHEIGHT() {
		return mVideoConfiguration == null ? 0 : mVideoConfiguration.height;
	}

	@Override
	public int getVWIDTH() {
		return mVideoConfiguration == null ? 0 : mVideoConfiguration.width;
	}

	@Override
	public void setVWIDTH(int VWIDTH) {
	}

	@Override
	public int getVFPS() {
		return mDefinitionVO == null ? 0 : mDefinitionVO.getFps();
	}

	@Override
	public void setVFPS(int VFPS) {
	}

	@Override
	public int getVbitrate_kbps() {
		return getVbitrateKBPS();
	}

	@Override
	public void setVbitrate_kbps(int bitrate_kps) {
	}

	@Override
	public int getVbitrateKBPS() {
		// Bitrate of the chosen preset, for example 600 for GAO_QING.
		return mDefinitionVO == null ? 0 : mDefinitionVO.getVideoBitrate();
	}

	@Override
	public void capture(String publishNumber) {
		// The publish number is ignored.
		capture();
	}

	@Override
	public void capture() {
		setPlayerBufferingViewVisibility(View.VISIBLE);
		if (PolyvRTMPLoginVerify.getPolyvPublishVO() == null) {
			// When not logged in, re-verification runs with a callback that holds this view, and
			// nothing is published yet.
			PolyvRTMPLoginVerify.reverify(new RtmpLoginCallback(this), context);
		} else {
			startCapture();
		}
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public void stop() {
		super.stop();
		// Also cancels the pending publish task, and waits for it if it has just completed.
		cancelFuture();
	}

	@Override
	public void destroy() {
		dispose();
	}

	@Override
	@Deprecated
	public void setAspectRatio(int type) {
		setRenderScreenSize(type);
	}

	@Override
	public void switchCamera() {
		super.switchCamera();
	}

	@Override
	public void toggleFrontBackCamera() {
		switchCamera();
	}

	@Override
	public boolean isBackCamera() {
		// Reads the parent's camera data because this class's getCameraData returns null; it is
		// true only when cameraFacing equals 2.
		return super.getCameraData().cameraFacing == 2;
	}

	@Override
	public void switchEffect() {
		if (isBeautyEffect) {
			super.setEffect(nullEffect);
		} else {
			super.setEffect(beautyEffect);
		}
		isBeautyEffect = !isBeautyEffect;
	}

	/**
	 * The deprecated setters here do nothing; setConfiguration builds the configuration and passes
	 * it through super instead.
	 */
	@Override
	@Deprecated
	public void setCameraConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraConfiguration cameraConfiguration) {

	}

	@Override
	@Deprecated
	public void setCameraOpenListener(com.easefun.polyvsdk.rtmp.sopcast.camera.CameraOpenListener listener) {

	}

	@Override
	@Deprecated
	public void setVideoConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.VideoConfiguration videoConfiguration) {

	}

	@Override
	@Deprecated
	public void setAudioConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfiguration audioConfiguration) {

	}

	@Override
	@Deprecated
	public void setSender(Sender sender) {

	}

	@Override
	public void setConfiguration(int livingSolution, int orientation) {
		// The camera is checked before the network, so at most one error is reported, and nothing
		// is configured after a failure.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			callOnErrorListener(new PolyvRTMPErrorReason(PolyvRTMPErrorReason.NOT_CAMERA));
		} else if (!PolyvRTMPSDKUtil.isOpenNetwork(context)) {
			callOnErrorListener(new PolyvRTMPErrorReason(PolyvRTMPErrorReason.NETWORK_DENIED));
		} else {
			mDefinitionVO = VideoDefinition.forLevel(livingSolution);
			// The first argument is sampleRate / 100 * 2 in integer math, so 44100 gives 441 * 2 =
			// 882 and 16000 gives 320; the last argument 1 matches the mono channel count.
			audioAEC.InitAudioDeNose(mDefinitionVO.getAudioSampleRate() / 100 * 2, mDefinitionVO.getAudioSampleRate(), 1);
			RtmpLog.setEnabled(true);
			super.init();

			com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraConfigurationBuilder cameraConfiguration = new com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraConfigurationBuilder();
			switch (orientation) {
			// Any other value keeps the builder's default orientation.
			case PolyvRTMPOrientation.SCREEN_ORIENTATION_LANDSCAPE:
				cameraConfiguration.setOrientation(com.easefun.polyvsdk.rtmp.sopcast.configuration.Orientation.LANDSCAPE);
				break;
			case PolyvRTMPOrientation.SCREEN_ORIENTATION_PORTRAIT:
				cameraConfiguration.setOrientation(com.easefun.polyvsdk.rtmp.sopcast.configuration.Orientation.PORTRAIT);
				break;
			default:
				break;
			}
			// On such devices no preview size is set, so the builder's default stays.
			if (!isHuaWei()) {
				cameraConfiguration.setPreview(mDefinitionVO.getResolution().getWidth(), mDefinitionVO.getResolution().getHeight());
			}
			cameraConfiguration.setFacing(facing);
			cameraConfiguration.setFps(mDefinitionVO.getFps());
			super.setCameraConfiguration(cameraConfiguration.build());

			com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfigurationBuilder audioConfiguration = new com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfigurationBuilder();
			audioConfiguration.setBps(mDefinitionVO.getAudioBitrate(), mDefinitionVO.getAudioBufferSize());
			audioConfiguration.setFrequency(mDefinitionVO.getAudioSampleRate());
			super.setAudioConfiguration(audioConfiguration.build());

			super.setCameraOpenListener(new CameraOpenCallback(this, orientation, livingSolution));
			mGestureDetector = new GestureDetector(context, new FlingGestureListener(this));
			// Touch events go to a listener that holds this view, with the fling detector created
			// on the line above.
			super.setOnTouchListener(new GestureTouchListener(this));

			com.easefun.polyvsdk.rtmp.sopcast.stream.packer.rtmp.RtmpPacker packer = new com.easefun.polyvsdk.rtmp.sopcast.stream.packer.rtmp.RtmpPacker();
			packer.initAudioParams(mDefinitionVO.getAudioSampleRate(), 16, false);
			super.setPacker(packer);
			super.setLivingStartListener(new LivingStartCallback(this));
			super.setOnAudioDenoiseListener(new AudioDenoiseCallback(this));
			super.setTakePictureListener(new PictureTakenCallback(this));
		}
	}

	@Override
	public void setClient(PublishClient publishClient) {

	}

	@Override
	public void setRenderScreenSize(int renderScreenSize) {
		super.setAspectRatio(renderScreenSize);
	}

	@Override
	public void setDefaultCamera(boolean isUseBackCamera) {
		facing = isUseBackCamera ? com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraFacing.BACK : com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraFacing.FRONT;
	}

	@Override
	@Deprecated
	public com.easefun.polyvsdk.rtmp.sopcast.camera.CameraData getCameraData() {
		return null;
	}

	@Override
	@Deprecated
	public void setOnAudioDenoiseListener(com.easefun.polyvsdk.rtmp.sopcast.audio.OnAudioDenoiseListener audioDenoiseListener) {

	}

	@Override
	@Deprecated
	public void setLivingStartListener(com.easefun.polyvsdk.rtmp.sopcast.ui.LivingStartListener livingStartListener) {

	}

	@Override
	@Deprecated
	public void setTakePictureListener(com.easefun.polyvsdk.rtmp.sopcast.video.PictureListener takePictureListener) {

	}

	@Override
	@Deprecated
	public void setPacker(com.easefun.polyvsdk.rtmp.sopcast.stream.packer.Packer packer) {

	}

	@Override
	public void setEffect(com.easefun.polyvsdk.rtmp.sopcast.video.effect.Effect effect) {
		super.setEffect(effect);
		// Keeps isBeautyEffect in step, so any non-beauty effect counts as off and the next
		// switchEffect applies beauty.
		if (effect instanceof BeautyEffect) {
			isBeautyEffect = true;
		} else {
			isBeautyEffect = false;
		}
	}

	// </editor-fold>
}
