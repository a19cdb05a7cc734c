/*
 * Collects a feedback message, a phone number and optional images, uploads each image to Aliyun
 * OSS and then posts the feedback with the uploaded image URLs. Tapping the adapter's item opens a
 * camera/gallery sheet; each result is compressed into the image cache, shown in the grid, queued
 * in mPendingUploads, and triggers a request for temporary OSS credentials. Both server calls
 * share mStringCallback and are told apart by request id: a credentials response uploads the
 * oldest queued image, and the OSS callback appends its public URL to mRemotePaths. Uploads finish
 * asynchronously, so the submit button sends only the URLs recorded by the time it is pressed.
 */
package com.zennovel.live.activity;

import aliyun.oss.oss.OSSClientFactory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.TimeUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.adapter.FeedBackAdapter;
import com.zennovel.live.bean.BaseResult;
import com.zennovel.live.bean.FeedBean;
import com.zennovel.live.bean.ResultForAliyun;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.FileUtil;
import com.zennovel.live.utils.ImageCompressUtil;
import com.zennovel.live.utils.ValidateUtil;
import com.zennovel.live.widget.searchview.SearchView;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSActionSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Both server requests go through one string callback and are routed by id, so aliyun_2 and submit
 * must stay distinct.
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @BindView(R.id.tv_edit)
    TextView mEdit;

    @BindView(R.id.iv_message)
    ImageView mMessage;

    @BindView(R.id.iv_litte_title)
    TextView litteTitle;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Grid of image tiles; it starts with one add item and gains one item per picked or captured
     * image.
     */
    private FeedBackAdapter mAdapter;

    private Unbinder unbinder;

    private String TAG = "FeedBackActivity";


    /**
     * Request id marking the credentials call, checked in mStringCallback.onResponse.
     */
    private int aliyun_2 = 1;
    /**
     * Request id marking the feedback post; a response with this id is parsed as a BaseResult.
     */
    private int submit = 0;

    /**
     * Name and path of the most recent image only; each new image overwrites them, so the queue
     * carries per-image values instead.
     */
    private String mFileName;
    private String mFilePath;
    /**
     * Last uploaded URL; the full set is kept in mRemotePaths in upload-completion order.
     */
    private String mRemotePath = "";
    private List<String> mRemotePaths = new ArrayList<>();
    /**
     * Comma-joined URL string sent as the "imgs" field; with URLs a and b it becomes ",a,b", with
     * a leading comma.
     */
    private String remoteImages = "";
    /**
     * Each entry is {file name, local path}; entries are removed oldest first by credentials
     * responses.
     */
    private final List<String[]> mPendingUploads = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        unbinder = ButterKnife.bind(this);
        initView();
        // The adapter calls feedListener.onClick, which opens the image source sheet.
        mAdapter = new FeedBackAdapter(feedListener);
        // Four tiles per row.
        rv_list.setLayoutManager(new GridLayoutManager(this, 4));
        rv_list.setAdapter(mAdapter);
        // The first item is type 0 with the add icon; images added later are type 1 and carry a
        // local file path.
        FeedBean bean = new FeedBean();
        bean.setRes(R.drawable.icon_add_default);
        bean.setType(0);
        mAdapter.addItem(bean);
    }

    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);

        mTitleView.setText("意见反馈");
        mBackView.setOnClickListener(listener);
        btnSubmit.setOnClickListener(listener);
    }

    /**
     * Bridges adapter clicks to the picker sheet; the adapter does not pass which item was tapped.
     */
    FeedBackAdapter.OnClickListener feedListener = new FeedBackAdapter.OnClickListener() {
        @Override
        public void onClick() {
            selectImage();
        }
    };


    /**
     * Handles the back arrow, which closes the screen, and the submit button.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_submit:
                    // rebuild the image list on every submit so earlier attempts don't duplicate entries
                    remoteImages = "";
                    for (int i = 0; i < mRemotePaths.size(); i++) {
                        try {
                            Log.i(TAG, "remoteFilePath--->" + mRemotePaths.get(i));
                            remoteImages = remoteImages.concat(",".concat(mRemotePaths.get(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    // Both fields are required after trimming; whitespace-only input counts as
                    // empty.
                    String content = etInput.getText().toString().trim();
                    String phone = etPhoneNumber.getText().toString().trim();
                    if (content == null || content.isEmpty() || phone == null || phone.isEmpty()) {
                        Toast.makeText(FeedBackActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
                    } else {

                        // The phone must pass ValidateUtil; on failure the joined image string is
                        // cleared and nothing is sent.
                        if (ValidateUtil.isValidMobileNo(phone)) {

                            // Uploads still in progress are not waited for; their URLs are left
                            // out of this submission.
                            requestForSubmit(remoteImages, content, phone);
                        } else {
                            Toast.makeText(FeedBackActivity.this, "联系方式格式错误", Toast.LENGTH_SHORT).show();
                            remoteImages = "";
                        }

                    }

                    break;
            }
        }
    };

    /**
     * Two-item sheet: the first starts the camera (request 1005), the second opens the gallery
     * picker (request 1001).
     */
    private void selectImage() {
        new IOSActionSheetDialog(FeedBackActivity.this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", IOSActionSheetDialog.SheetItemColor.Black,
                        new IOSActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                startCamera();

                            }
                        })
                .addSheetItem("从手机相册选择", IOSActionSheetDialog.SheetItemColor.Black,
                        new IOSActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 1001);
                            }
                        })
                .show();
    }


    /**
     * No output file is passed, so the camera result comes back in the returned Intent, which
     * onActivityResult reads.
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1001 (gallery) and 1005 (camera) must match those passed to
        // startActivityForResult; other codes are ignored.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    Uri imageUri = data.getData();
                    String localFilePath = FileUtil.getRealFilePath(this, imageUri);
                    // The name is a 14-digit local timestamp with one-second resolution plus
                    // ".png", and it later becomes the OSS object key.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                    String currentTimeInString = TimeUtils.getCurrentTimeInString(format);
                    mFileName = currentTimeInString.concat(".png");
                    // The gallery image is downscaled before being written to the app's image
                    // cache, so the cached copy, not the original, is shown and uploaded.
                    Bitmap mBitmap = ImageCompressUtil.getSmallBitmap(localFilePath);
                    mFilePath = FileUtil.getInstance().ImgCachePath.getAbsolutePath().concat(java.io.File.separator).concat(mFileName);
                    FileUtil.newFileWithPath(mFilePath);
                    ImageCompressUtil.saveBimap(mBitmap, mFilePath);
                    FeedBean bean = new FeedBean();
                    bean.setType(1);
                    bean.setLocalFilePath(mFilePath);
                    mAdapter.addItem(bean);
                    // Each image's name and path are queued; each credentials response uploads
                    // the oldest queued image.
                    mPendingUploads.add(new String[]{mFileName, mFilePath});
                    requestForAliYunKey();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1005) {// 拍摄
            Log.i(TAG, "-----requestCode---->" + requestCode + "====RESULT_OK--->" + Activity.RESULT_OK);
            if (resultCode == Activity.RESULT_OK) {// 拍照上传处理
                // 检查SD卡是否可用
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Log.i(TAG, "sd不可用");
                    return;
                }

                // 生成bitmap
                Bitmap bitmap = null;
                if (data != null) {
                    // The returned URI's path is tried first; if it gives no bitmap, the small
                    // bitmap the camera places in the "data" extra is used.
                    Uri uri = data.getData();
                    if (uri != null) {
                        bitmap = ImageCompressUtil.getBitmapByPath(uri.getPath(), 1600, 1600, false);
                    }
                    if (bitmap == null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                    }

                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                    String currentTimeInString = TimeUtils.getCurrentTimeInString(format);
                    mFileName = currentTimeInString.concat(".png");
                    mFilePath = FileUtil.getInstance().ImgCachePath.getAbsolutePath().concat(java.io.File.separator).concat(mFileName);
                    Log.i(TAG, "地址----->" + mFilePath);
                    FileUtil.newFileWithPath(mFilePath);
                    // The camera bitmap is width-compressed and saved as PNG under the same
                    // timestamp naming as gallery images.
                    bitmap = ImageCompressUtil.compBitmapByWidth(bitmap);
                    ImageCompressUtil.savePngBimap(bitmap, mFilePath);

                    FeedBean bean = new FeedBean();
                    bean.setType(1);
                    bean.setLocalFilePath(mFilePath);
                    mAdapter.addItem(bean);
                    mPendingUploads.add(new String[]{mFileName, mFilePath});
                    requestForAliYunKey();

                } else {
                    // A camera result with no Intent data is logged and discarded.
                    Log.i(TAG, "data为空");
                    return;
                }
            }
        }
    }

    /**
     * Shared response handler for the credentials and feedback requests; onError shows one
     * network-error toast for either.
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(FeedBackActivity.this, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Gson mGson = new Gson();
            // the credentials response carries access keys and must not be logged
            Log.i(TAG, "id---" + id + "--onResponse--->" + (id == aliyun_2 ? "" : response.toString()));
            if (id == aliyun_2) {
                final ResultForAliyun aliyun = mGson.fromJson(response.toString(), ResultForAliyun.class);
                // The provider reads the keys from this parsed response whenever the SDK asks; if
                // any part is missing, the exception is printed and a null token is returned.
                OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {

                    @Override
                    public OSSFederationToken getFederationToken() {
                        OSSFederationToken token = null;
                        try {
                            String ak = aliyun.getResponse().getAccessKeyId();
                            String sk = aliyun.getResponse().getAccessKeySecret();
                            String token1 = aliyun.getResponse().getSecurityToken();
                            String expiration = aliyun.getResponse().getExpiration();
                            token = new OSSFederationToken(ak, sk, token1, expiration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return token;
                    }
                };
                // The provider built from this response is handed to the client factory before the
                // upload starts, so the upload uses these credentials.
                OSSClientFactory.getInstance(context, credetialProvider);

                try {
                    // The object key is the queued file name. onSuccess records the URL, which
                    // ends with the same key, so the two stay in step.
                    String[] pending = mPendingUploads.remove(0);
                    // Any exception here, including an empty queue, is only printed and the image
                    // is not uploaded.
                    OSSClientFactory.uploadFile(pending[0], pending[1], callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == submit) {
                Gson gson = new Gson();
                BaseResult result = gson.fromJson(response.toString(), BaseResult.class);
                // Only code 200 shows the success toast and closes the screen; any other code
                // leaves the form open without a message.
                if (Integer.parseInt(result.getCode()) == 200) {

                    Toast.makeText(FeedBackActivity.this, "反馈成功!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    };

    /**
     * Runs when an OSS upload completes; only successes add to mRemotePaths.
     */
    private OSSCompletedCallback callback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            Log.i(TAG, "成功:" + request.getUploadFilePath());
            // The public URL is a base taken from the "zennovel.oss.public" system property, with
            // a built-in default, followed by the object key.
            mRemotePath = System.getProperty("zennovel.oss.public", "http://oss-bucket.example/").concat(request.getObjectKey());
            mRemotePaths.add(mRemotePath);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                              ServiceException serviceException) {
            // A failed upload is only logged, so its tile stays in the grid but its URL is never
            // sent.
            Log.e("task", "request：" + request + "clientExcepion" + clientExcepion + "serviceException" + serviceException);
            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace();
            }
        }
    };


    /**
     * 发起意见反馈(POST)
     */
    private void requestForSubmit(String images, String content, String phone) {
        // mIsLogin comes from BaseActivity; when false the user is sent to login and the feedback
        // is not posted.
        if (!mIsLogin) {
            startToLogin();
        } else {
            Log.e("m5", "requestForSubmit: " + images + "   " + content);
            Map<String, String> map = new HashMap<String, String>();
            // The saved login token is read from preferences under "token" and sent with the form.
            map.put("token", PreferencesUtils.getString(this, "token"));
            map.put("feedbackContent", content);
            map.put("feedbackPhone", phone);
            map.put("imgs", images);
            PostStringBuilder stringBuilder = OkHttpUtils.postString();
            RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/feedback"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .content(map)
                    .id(submit)
                    .build();
            call.execute(this, false, false, mStringCallback);
        }
    }

    /**
     * 发起获取阿里云key(POST)
     */
    private void requestForAliYunKey() {
        // The form body is empty; the response supplies temporary keys, security token and
        // expiration in ResultForAliyun.
        Map<String, String> map = new HashMap<String, String>();
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/findAliyun"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .id(aliyun_2)
                .build();
        // The response arrives in mStringCallback with id aliyun_2, which dequeues and uploads one
        // pending image.
        call.execute(this, false, false, mStringCallback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }
}
