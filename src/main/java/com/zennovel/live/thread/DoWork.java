package com.zennovel.live.thread;

import aliyun.oss.oss.OSSClientFactory;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderSpeedListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.inter.IDownInfo;
import com.zennovel.live.system.service.QueueService;
import com.zennovel.live.utils.QueueUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

/**
 * Worker loop for the download queue: it takes the head item, downloads music in ranged chunks or
 * hands video to the Polyv downloader, and posts each state change to the handler. While paused it
 * polls the flag once a second.
 */
public class DoWork implements Runnable{
	private String TAG="DoWork";

	private long partSize = 0;

	private volatile boolean isDowning = true;
	private volatile boolean isPause=true;
	private volatile boolean isRunning=true;


	private DecimalFormat df=new DecimalFormat("0.00");

	private PolyvDownloader polyvDownloader;
	private IDownInfo bean;
	private Context context;
	private Handler mHandler;

	public DoWork(Handler handler,Context context){
		mHandler=handler;
		this.context=context;
	}
	@Override
	public void run() {
		while(isRunning){
			// isPause starts true, so the thread idles here until resume() or reStart() clears it.
			while(isPause){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isDowning = true;

			//文件具体内容
			//1-取出队列集合的一个数据
			bean = (IDownInfo) QueueUtil.getInstance().peek();
			if (bean == null) {
				mySuspend();
				continue;
			}
			if (bean.getFileType() == QueueService.MUSIC) {
				Log.i(TAG,"开始下载音频======>fileName="+bean.getFileName()+" | size="+bean.getFileSize()+" | localFilePath="+bean.getLocalFilePath());
				//2-取出数据内容
				bean.setDownState(QueueDbHelper.DOWNLOAD_START);
				mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOAD_START,bean));
				// The file is fetched in about 30 ranges. For example, 3,000,000 bytes gives
				// 100,000 bytes per request.
				partSize=bean.getFileSize()/30;
				while (isDowning) {
					while (isPause) {// 当暂停的时候！让当前线程阻塞
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The progress count is checked before each request, so a finished file never
					// asks for a range past its end.
					if (bean.getCurrentFileSize() >= bean.getFileSize()) {
						//文件下载完成
						Log.i(TAG, "单个文件下载完成,队列长度是:" + QueueUtil.getInstance().size());
						isDowning = false;
						//移除完成项
						if(QueueUtil.getInstance().size()<=0){
							isPause=true;
						}else{
							QueueUtil.getInstance().remove();
						}
						bean.setDownState(QueueDbHelper.DOWNLOADED_FINISH);
						bean.setCurrentFileSize(bean.getFileSize());
						mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOADED_FINISH,bean));
						// isDowning is now false, so this leaves the chunk loop for the queue
						// check below.
						continue;
					}else{
						//开始边读边写模式
						executeDownFile();
					}
				}
			} else if (bean.getFileType() == QueueService.VIDEO) {
				boolean isDownFile=false;
				Log.i(TAG,"开始下载视频======>vId:"+bean.getVid());
				bean.setDownState(QueueDbHelper.DOWNLOAD_START);
				mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOAD_START,bean));
				while (isDowning) {
					while (isPause || isDownFile && isDowning) {// 当暂停的时候！让当前线程阻塞
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The downloader is created and started only once per item. After that the
					// loop sleeps a second at a time until a Polyv callback or a delete clears isDowning.
					if(!isDownFile){
						polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(bean.getVid(), bean.getBitrate());
						polyvDownloader.setPolyvDownloadProressListener(new VideoDownloadListener(bean));
						polyvDownloader.setPolyvDownloadStartListener(new VideoDownloaderStartListener());
						polyvDownloader.setPolyvDownloadSpeedListener(new VideoDownloadSpeedListener(bean));
						// 开始下载
						polyvDownloader.start();
						isDownFile=true;
					}
				}
			}
			// Once the queue is empty, the thread parks in the outer pause loop until resume() is
			// called.
			if(QueueUtil.getInstance().size()<=0){
				mySuspend();
			}
		}
	}

	private String getLocalFilePath(String vid) {
		return null;
	}

	public void resume(){
		// The thread is only unpaused when there is an item for peek to return.
		if(QueueUtil.getInstance().size()>0){
			isPause=false;
			Log.i(TAG,"下载线程开始工作======>队列长度是:size="+QueueUtil.getInstance().size());
			Log.i(TAG,"isRunning="+isRunning+" |  isDowning="+isDowning+" | isPause="+isPause);
		}

	}
	/**
	 * 重新开始
	 */
	public void reStart(){
		resume();
	}
	public void pause(){
		isPause=true;
	}
	public boolean isPause(){
		return isPause;
	}
	//暂停当前线程
	public void mySuspend(){
		Log.i(TAG,"下载线程暂停工作======>");
		isPause=true;
		isDowning=false;
	}
	public void removeTaskAfterFinish(int itemId){
		if(bean!=null&&bean.getItemId()==itemId){
			isDowning=false;
			// The pause is also cleared so a paused thread can leave its sleep loop and see that
			// isDowning is false.
			isPause=false;
		}
	}
	public void setIsRunning(boolean is){
		isRunning=is;
	}

	private void executeDownFile(){
		//边读边写模式
		try {
			long oldTime = System.currentTimeMillis();
			//异步下载文件
			GetObjectResult result =  OSSClientFactory.asyncDownLoadRange(bean.getFileName(), bean.getCurrentFileSize() ,bean.getCurrentFileSize()+partSize,new OSSProgressCallback() {
				@Override
				public void onProgress(Object request, long currentSize, long totalSize) {

				}
            });
			RandomAccessFile raf = null;
			InputStream inputStream = null;
			try {
				raf = new RandomAccessFile(bean.getLocalFilePath(),"rw");
				// 获得下载流 ，读写操作
				inputStream = result.getObjectContent();
				// Writing starts at the current size, so each chunk appends after the bytes
				// already on disk.
				raf.seek(bean.getCurrentFileSize());// 指定了文件流的开始位置
				byte[] bytes = new byte[1024 * 2];
				int len;
				while ((len = inputStream.read(bytes)) != -1) {
					raf.write(bytes, 0, len);
					bean.setCurrentFileSize(bean.getCurrentFileSize() + len);
					if(bean.getCurrentFileSize()>=bean.getFileSize()){
						return;
					}
				}
				long newTime =  System.currentTimeMillis();
				bean.setDownState(QueueDbHelper.DOWNLOADING);
				// This is bytes per second of the request and the reading of its body. For example,
				// 100,000 bytes in 50 ms gives 2,000,000, shown as 2000000/1024/1024 = 1.91 "MB/S".
				long s=(partSize*1000)/Math.max(1,newTime-oldTime);
				String strSpeed;
				if(s>1024*1024){
					strSpeed=df.format(s/1048576.0).concat("MB/S");
				}else{
					strSpeed=df.format(s/1024.0).concat("KB/S");
				}
				bean.setSpeed(strSpeed);
				mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOADING,bean));
				inputStream.close();
				Log.i(TAG,"分段下载完成"+"|totalSize="+bean.getFileSize()+" | endPos="+bean.getCurrentFileSize());
			} catch (IOException e) {
				downFail();
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (raf != null) {
						raf.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (ClientException e) {
			downFail();
			e.printStackTrace();
		} catch (ServiceException e) {
			downFail();
			e.printStackTrace();
		}
	}

	// The failed item stays the head and the thread parks, so a tap of its row (RESTART) fetches it again.
	private void downFail(){
		bean.setDownState(QueueDbHelper.DOWNLOAD_FAIL);
		mySuspend();
		mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOAD_FAIL,bean));
	}

	private class VideoDownloadListener implements IPolyvDownloaderProgressListener {
		private IDownInfo mInfo;
		private long total;
		VideoDownloadListener(IDownInfo info){
			mInfo=info;
		}
		/**
		 * 下载过程中回调此方法
		 * <p>
		 * Invoked frequently during the downloading process
		 * @param current 下载的进度
		 * @param total 文件总大小
		 **/
		@Override
		public void onDownload(long current, long total) {
			mInfo.setDownState(QueueDbHelper.DOWNLOADING);
			mInfo.setCurrentFileSize(current);
			mInfo.setFileSize(total);

			mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOADING,mInfo));
			Log.i(TAG,"onDownload--- 文件-------->"+ "current=" + current + "| total=" + total);
		}

		/**
		 * 下载成功回调
		 * <p>
		 * Invoked when the download succeeds
		 */
		@Override
		public void onDownloadSuccess() {
			Log.i(TAG,"----------->"+"文件下载成功");
			if(total==0){
				total=1;
			}
			// The worker's item is the head of the queue. A failed video restarted from its row is
			// no longer in the queue, so its end leaves the queue and the worker alone.
			if(QueueUtil.getInstance().peek()==mInfo){
                Log.e(TAG, "onDownloadSuccess: 视频下载成功，现执行移除操作");
				QueueUtil.getInstance().remove();
				isDowning=false;
			}
			mInfo.setDownState(QueueDbHelper.DOWNLOADED_FINISH);
			mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOADED_FINISH,mInfo));
		}

		/**
		 * 下载失败回调
		 * <p>
		 * Invoked when the download fails
		 * @param errorReason 下载失败的原因
		 */
		@Override
		public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
			// On failure the failed item is dropped from the head, and the worker moves on to the
			// following item; a restarted video that is not the head leaves both alone.
			mInfo.setDownState(QueueDbHelper.DOWNLOAD_FAIL);
			mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOAD_FAIL,mInfo));
			if(QueueUtil.getInstance().peek()==mInfo){
				QueueUtil.getInstance().remove();
				isDowning=false;
			}
		}
	}

	private class VideoDownloaderStartListener implements IPolyvDownloaderStartListener {
		public VideoDownloaderStartListener() {}

		@Override
		public void onStart() {
			System.out.println("开始下载视频============>");
		}
	}
	// 用于更新速度的显示
	private class VideoDownloadSpeedListener implements IPolyvDownloaderSpeedListener {
		private IDownInfo infoEvent;
		public VideoDownloadSpeedListener(IDownInfo info) {this.infoEvent=info;}

		@Override
		public void onSpeed(int speed) {
			Log.i(TAG,"speed---->"+speed);
			infoEvent.setDownState(QueueDbHelper.DOWNLOADING);
			infoEvent.setSpeed(Formatter.formatShortFileSize(context, speed).concat("/S"));
			mHandler.sendMessage(mHandler.obtainMessage(QueueDbHelper.DOWNLOADING,infoEvent));

		}
	}

	/**
	 * polyvDownloader is null until a video item has started; before that these do nothing.
	 */
	public void stopVideo(){
		if (polyvDownloader != null) polyvDownloader.stop();
	}
	public void startVideo(){
		if (polyvDownloader != null) polyvDownloader.start();
	}
	public void deleteVideo(){
		if (polyvDownloader != null) polyvDownloader.deleteVideo();
	}

}
