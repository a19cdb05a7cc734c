/*
 * Wraps one lazily created Alibaba OSS client for uploads, size lookups and ranged downloads
 * against one fixed bucket. getInstance must run before any other method, because each of them
 * uses the static client without a null check. Upload and head requests are asynchronous, and
 * onMain reposts their results to the main looper. The ranged download blocks the calling thread
 * and returns its result directly.
 */
package aliyun.oss.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.zennovel.live.constants.ServerConfig;

/**
 * The app's one OSS client. Object keys are bare file names in the bucket "media-bucket", whose host
 * is ServerConfig.remotePath; the system property zennovel.oss.endpoint points it at another object
 * store. Completion callbacks arrive on the main thread.
 */
public class OSSClientFactory {
    public static final String ENDPOINT = System.getProperty("zennovel.oss.endpoint",
            ServerConfig.remotePath.substring(0, ServerConfig.remotePath.length() - 1));
    public static final String BUCKET = "media-bucket";

    /**
     * Null until the first getInstance call; uploadFile, getContentLength and asyncDownLoadRange
     * dereference it directly.
     */
    private static OSS oss;
    /**
     * Bound to the main looper, so every callback routed through onMain runs on the UI thread in
     * the order it was posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Creates the client on the first call; later calls hand it the new credentials.
     */
    public static synchronized OSS getInstance(Context context, OSSCredentialProvider provider) {
        if (oss == null) {
            // The application context keeps the static client from holding on to the caller's
            // context, such as an Activity. ENDPOINT is fixed at creation.
            oss = new OSSClient(context.getApplicationContext(), ENDPOINT, provider);
        } else {
            // Later calls keep the same client and endpoint and only swap the credentials, so
            // every holder of the returned instance sees the new provider.
            oss.updateCredentialProvider(provider);
        }
        return oss;
    }

    public static void uploadFile(String key, String localPath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // The SDK calls back on its own thread; onMain moves both outcomes to the main thread.
        oss.asyncPutObject(new PutObjectRequest(BUCKET, key, localPath), onMain(callback));
    }

    public static void getContentLength(String key, OSSCompletedCallback<HeadObjectRequest, HeadObjectResult> callback) {
        oss.asyncHeadObject(new HeadObjectRequest(BUCKET, key), onMain(callback));
    }

    /**
     * Fetches bytes start..end (both included) of the object, on the calling thread.
     */
    public static GetObjectResult asyncDownLoadRange(String key, long start, long end, OSSProgressCallback<GetObjectRequest> progress)
            throws ClientException, ServiceException {
        GetObjectRequest request = new GetObjectRequest(BUCKET, key);
        // Both ends are inclusive, so start 0 and end 1023 fetch 1024 bytes.
        request.setRange(new Range(start, end));
        request.setProgressListener(progress);
        // A synchronous call despite the method's name: it blocks until the bytes arrive and
        // throws instead of calling back, so it must not run on the main thread.
        return oss.getObject(request);
    }

    /**
     * Returns a delegate that captures the request, result and exceptions and posts the matching
     * call of the given callback to MAIN.
     */
    private static <R extends OSSRequest, T extends OSSResult> OSSCompletedCallback<R, T> onMain(final OSSCompletedCallback<R, T> callback) {
        return new OSSCompletedCallback<R, T>() {
            @Override
            public void onSuccess(final R request, final T result) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result);
                    }
                });
            }

            @Override
            public void onFailure(final R request, final ClientException clientException, final ServiceException serviceException) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, clientException, serviceException);
                    }
                });
            }
        };
    }
}
