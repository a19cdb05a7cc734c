/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and a province, city and
 * area address. On start it fills the form from cached preferences and builds three-level picker
 * lists from a bundled address JSON. Picking a photo compresses it into a cache file, asks the
 * server for temporary OSS credentials, uploads the file and keeps its public URL in mRemotePath.
 * Saving posts the form, with the picked address names turned back into ids. Both server requests
 * share mStringCallback and are told apart by request id, and the save sends whatever mRemotePath
 * holds at that moment, so a new avatar goes out only after its upload has succeeded.
 */
package com.zennovel.live.activity;

import aliyun.oss.oss.OSSClientFactory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.bean.AreaBean;
import com.zennovel.live.bean.BaseResult;
import com.zennovel.live.bean.Chine;
import com.zennovel.live.bean.CityBean;
import com.zennovel.live.bean.Province;
import com.zennovel.live.bean.ProvinceBean;
import com.zennovel.live.bean.ResultForAliyun;
import com.zennovel.live.bean.event.UpdateInfo;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.FileUtil;
import com.zennovel.live.utils.ImageCompressUtil;
import com.zennovel.live.utils.JsonFileReader;
import com.zennovel.live.widget.pickerview.OptionsPickerView;
import com.zennovel.live.widget.searchview.SearchView;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSActionSheetDialog;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSAlertDialog;
import com.zennovel.live.widget.wheelview.wheeldialog.WheelSexPickerMain;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class InfoActivity extends BaseActivity {

    private static final String TAG = "InfoActivity";

    /**
     * The views below are injected by ButterKnife.bind in onCreate. They are null before that call
     * and are released through unbinder in onDestroy.
     */
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.iv_litte_title)
    TextView litteTitle;
    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;
    @BindView(R.id.tv_id_text)
    TextView tvId;
    @BindView(R.id.et_name_text)
    EditText etUserName;
    @BindView(R.id.tv_gender)
    TextView mGender;
    @BindView(R.id.tv_address)
    TextView mTextAddress;
    @BindView(R.id.rl_image)
    RelativeLayout rlImage;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.btn_sure)
    Button btSure;

    private Unbinder unbinder;
    private WheelSexPickerMain wheelSexMain;

    /**
     * Starts empty and is overwritten from the "userImage" preference, whose default is also
     * empty. The upload callback replaces it, requestForUpdateUserInfo sends it as "head", and a
     * successful update caches it again.
     */
    private  String mRemotePath = "";
   /**
    * These are parallel lists. Index i of provinceBeanList matches cityList.get(i) and
    * districtList.get(i), and cityList.get(i).get(j) matches districtList.get(i).get(j).
    */
   ArrayList<ProvinceBean> provinceBeanList = new ArrayList<ProvinceBean>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    /**
     * parseJson reassigns these scratch references for each province and city; once parsing ends
     * they point at the last lists it built.
     */
    ArrayList<String> cities;
    ArrayList<String> district;
    ArrayList<List<List<String>>> districtList = new ArrayList<List<List<String>>>();
    ArrayList<List<String>> districts;
    /**
     * The raw parse result, which the three id lookups walk to turn picked names back into ids.
     */
    List<Province> provinces;
    /**
     * province, city and area hold display names, not ids.
     */
    private String province;//地址_省份
    private String city;
    private String area;
    /**
     * Both are set in onActivityResult before requestForAliYunKey is called, and are read later
     * when the credential response starts the upload.
     */
    private String mFileName;
    private String mFilePath;
    private String mGenderType;

    /**
     * Request ids that route responses inside mStringCallback, so the two values must stay
     * distinct.
     */
    private int update = 0;
    private int aliyun_2 = 1;
    private OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, and bind must run before initView, because initView
        // uses the bound views.
        setContentView(R.layout.activity_info);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText("个人资料");

        mBackView.setOnClickListener(listener);
        rlImage.setOnClickListener(listener);
        rlGender.setOnClickListener(listener);
        rlArea.setOnClickListener(listener);
        btSure.setOnClickListener(listener);

        if (mIsLogin) {
            String aliasId = PreferencesUtils.getString(this, "aliasId");
            String nickName = PreferencesUtils.getString(this, "nickName");
            mRemotePath = PreferencesUtils.getString(this,"userImage", "");
            province = PreferencesUtils.getString(this,"provinceId");
            city = PreferencesUtils.getString(this,"cityId");
            area = PreferencesUtils.getString(this,"areaId");
            mGenderType = PreferencesUtils.getString(this, "gender");
            // The address text is shown only when all three cached names are non-null. For
            // example, a cached province with no cached city leaves the text empty.
            if (province != null && city != null && area != null) {
                mTextAddress.setText(province + "  " + city + " " + area);
            } else {
                mTextAddress.setText("");
            }
            tvId.setText(aliasId);
            ivImage.setImageURI(Uri.parse(mRemotePath));
            etUserName.setText(nickName);
            if (mGenderType != null)
                mGender.setText(mGenderType);
        }

        //初始化地址
        String province_data_json = JsonFileReader.getJson(this, "address.json");
        parseJson(province_data_json);
    }

    /**
     * A single listener serves every clickable row and dispatches on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    hideInputManager();
                    finish();
                    break;
                case R.id.rl_image:
                    // Only the avatar row checks login here; the gender and area pickers open
                    // either way, and the save path checks login on its own.
                    if (mIsLogin) {
                        selectImage();
                    } else {
                        startToLogin();
                    }
                    break;
                case R.id.rl_gender:
                    initGenderSelect();
                    break;
                case R.id.rl_area:
                  initAreaSelect();
                    break;
                case R.id.btn_sure:
                    requestForUpdateUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(InfoActivity.this, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            // the OSS key response carries credentials, so its body is not logged
            Log.i(TAG, "id---" + id + "--" + "onResponse--->" + (id == aliyun_2 ? "" : response.toString()));
            // An update answered with code 200 caches what was just sent. The "provinceId",
            // "cityId" and "areaId" keys hold the names shown in the picker, not the ids from
            // getProvinceId and the others, because initView reads them back as display text.
            if (id == update && Integer.parseInt(new Gson().fromJson(response, BaseResult.class).getCode()) == 200) {
                String nickName = etUserName.getText().toString().trim();
                String gender = mGender.getText().toString().trim();
                PreferencesUtils.putString(InfoActivity.this, "userImage", mRemotePath);
                PreferencesUtils.putString(InfoActivity.this, "nickName", nickName);
                PreferencesUtils.putString(InfoActivity.this, "gender", gender);
                PreferencesUtils.putString(InfoActivity.this, "provinceId", province);
                PreferencesUtils.putString(InfoActivity.this, "cityId", city);
                PreferencesUtils.putString(InfoActivity.this, "areaId", area);
                // Subscribers are told through EventBus before HomeActivity is started; this
                // activity does not finish itself here.
                EventBus.getDefault().post(new UpdateInfo(0));
                Intent intent = new Intent(InfoActivity.this, HomeActivity.class);
                startActivity(intent);
            } else if (id == aliyun_2) {
                //通过客户端直接向OSS上传数据。
                Gson gson = new Gson();
                // The parsed response is final so the anonymous provider below can capture it.
                final ResultForAliyun aliyun1 = gson.fromJson(response.toString(), ResultForAliyun.class);
                // The provider builds a token from the parsed response each time it is asked. Any
                // exception, such as a missing response object, is printed, and null is returned
                // instead.
                OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        OSSFederationToken token = null;
                        try {
                            String ak = aliyun1.getResponse().getAccessKeyId();
                            String sk = aliyun1.getResponse().getAccessKeySecret();
                            String token1 = aliyun1.getResponse().getSecurityToken();
                            String expiration = aliyun1.getResponse().getExpiration();
                            token = new OSSFederationToken(ak, sk, token1, expiration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return token;
                    }
                };
                // The factory is given this provider before uploadFile runs, and the upload
                // depends on that order.
                OSSClientFactory.getInstance(context, credetialProvider);
                    try {
                        /**
                         * file-name将要上传的文件名称
                         * filePath文件路径
                         * callback 上传的回调
                         */
                        OSSClientFactory.uploadFile(mFileName, mFilePath, callback);
                        // mRemotePath is assigned by the callback below only once the upload
                        // succeeds, built from the same file name the upload uses, so the "head"
                        // field of the next update names that object key.
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    };

    /**
     * Upload result handler passed to uploadFile.
     */
    private OSSCompletedCallback callback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            Log.i(TAG, "成功");
            // The public URL is a base taken from the "zennovel.oss.public" system property, or
            // its default, joined to the uploaded file's name only. The directory is dropped, so
            // ".../cache/X.png" becomes base + "X.png".
            mRemotePath = System.getProperty("zennovel.oss.public", "http://media-bucket.example/").concat(new File(request.getUploadFilePath()).getName());
            Log.i(TAG,"remoteFilePath--->"+ mRemotePath);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            // 请求异常
            Log.e("task", "request：" + request + "clientExcepion" + clientExcepion + "serviceException" + serviceException);
            // A failure leaves mRemotePath unchanged, so the next save sends the previous avatar
            // URL.
            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace();
            }
        }
    };

    private void selectImage() {
        // The two sheet items map to request codes that onActivityResult matches: the camera uses
        // 1005 and the gallery uses 1001.
        new IOSActionSheetDialog(InfoActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", IOSActionSheetDialog.SheetItemColor.Black, new IOSActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                startCamera();
            }
        }).addSheetItem("从手机相册选择", IOSActionSheetDialog.SheetItemColor.Black, new IOSActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1001);
            }
        }).show();
    }

    private void startCamera() {
        // No output URI is supplied, so the photo is read back from the returned intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1005);
    }

    private void loadImage(File file) {
        ivImage.setImageURI(Uri.parse("file:///" + file.getAbsolutePath()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches end the same way: they save a timestamped PNG in the image cache, preview
        // it and request OSS credentials. The upload itself starts only when that credential
        // response arrives.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                try {
                    final Uri imageUri = data.getData();
                    // The gallery URI is resolved to a file path, which getSmallBitmap then
                    // decodes in downscaled form.
                    String https = FileUtil.getInstance().getRealFilePath(InfoActivity.this, imageUri);
                    // The name is 14 digits of local time plus ".png", so two picks within the
                    // same second produce the same name and path.
                    mFileName = TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)).concat(".png");
                    Bitmap smallBitmap = ImageCompressUtil.getSmallBitmap(https);
                    String tempPath = FileUtil.getInstance().ImgCachePath.getAbsolutePath();
                    mFilePath = tempPath.concat(File.separator).concat(mFileName);
                    FileUtil.getInstance().newFileWithPath(mFilePath);
                    Log.i(TAG, "地址----->" + mFilePath);
                    ImageCompressUtil.saveBimap(smallBitmap, mFilePath);
                    loadImage(new File(mFilePath));
                    requestForAliYunKey();

                } catch (Exception e) {
                    // Any failure in this branch is only printed, and no credential request is
                    // made.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1005) {
            Log.i(TAG, "-----requestCode---->" + requestCode + "====" + "RESULT_OK--->" + RESULT_OK);
            if (resultCode == RESULT_OK) {
                // The camera branch needs mounted external storage; otherwise it returns without
                // saving or uploading.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Log.i(TAG, "sd不可用");
                    return;
                } else {
                    Bitmap bitmap = null;
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // It first tries to decode the returned URI's path, passing 1600 by
                            // 1600 as limits, and falls back to the "data" extra when that gives
                            // null.
                            bitmap = ImageCompressUtil.getBitmapByPath(
                                    uri.getPath(), 1600, 1600, false);
                        }
                        if (bitmap == null) {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        }

                        mFileName = TimeUtils.getCurrentTimeInString(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)).concat(".png");
                        String tempPath = FileUtil.getInstance().ImgCachePath.getAbsolutePath();
                        mFilePath = tempPath.concat(File.separator).concat(mFileName);
                        Log.i(TAG, "地址----->" + mFilePath);

                        FileUtil.getInstance().newFileWithPath(mFilePath);
                        ImageCompressUtil.savePngBimap(bitmap, mFilePath);
                        loadImage(new File(mFilePath));
                        requestForAliYunKey();

                    } else {
                        // With no returned intent, nothing is saved or uploaded.
                        Log.i(TAG, "data为空");
                    }
                }
            }
        }
    }

    private void initGenderSelect() {
        // A fresh picker view and wheel are built on every open, so the wheel does not start at
        // the previous choice.
        View setPickerView = LayoutInflater.from(this).inflate(R.layout.ios_pick_sex,
                null);
        wheelSexMain = new WheelSexPickerMain(setPickerView);
        wheelSexMain.initSexPicker();
        // The cancel button does nothing, so the shown gender stays as it was.
        final IOSAlertDialog dialog = new IOSAlertDialog(this).builder().setView(setPickerView)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel item 0 sets 男 and item 1 sets 女. Any other index leaves both the label and
                // mGenderType unchanged.
                if (wheelSexMain.getCurrentItem() == 0) {
                    mGender.setText("男");
                    mGenderType = "男";
                } else if (wheelSexMain.getCurrentItem() == 1) {
                    mGender.setText("女");
                    mGenderType = "女";
                }
            }
        });
        dialog.show();
    }



    /**
     * Sends an empty form under id aliyun_2. The response handler uploads mFileName and mFilePath,
     * so both must already be set, as onActivityResult does before calling this.
     */
    private void requestForAliYunKey() {
        Map<String, String> map = new HashMap<>();
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/findAliyun"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .id(aliyun_2)
                .build();
        call.execute(InfoActivity.this, false, false, mStringCallback);
    }

    /**
     * Save the profile. Without login it starts the login flow and sends nothing.
     */
    private void requestForUpdateUserInfo() {
        if (!mIsLogin) {
            startToLogin();
        } else {
            String token = PreferencesUtils.getString(this, "token");
            String userName = etUserName.getText().toString().trim();

            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            // An empty string is sent when no gender was stored or picked.
            map.put("gender", mGenderType == null ? "" : mGenderType);
            map.put("nickname", userName);
            map.put("head",  mRemotePath);
            // Each lookup returns an empty string when its name is null or not found, so an
            // unpicked or unmatched address is sent as empty ids.
            map.put("provinceId", getProvinceId());
            map.put("cityId", getCityId());
            map.put("areaId", getAreaId());

            PostStringBuilder stringBuilder = OkHttpUtils.postString();
            RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/updateUserInfo"))
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .content(map)
                    .id(update)
                    .build();
            call.execute(InfoActivity.this, false, false, mStringCallback);
        }
    }



    /**
     * Builds the picker lists from the address JSON. For example, a province with two cities, the
     * first with three areas, adds a cityList entry of size 2 and a districtList entry holding two
     * lists, the first of size 3. An exception stops the loop, and the provinces already added
     * stay in the lists.
     */
    private void parseJson(String json) {
        try {
            Gson gson = new Gson();
            Chine chine = gson.fromJson(json, Chine.class);
            provinces = chine.getProvinces();
            for (int i = 0; i < provinces.size(); i++) {
                //遍历省份
                String provinceName = provinces.get(i).getProvince();
                ProvinceBean provinceBean = new ProvinceBean(provinceName);
                Log.i(TAG, "----->" + provinceBean.getPickerViewText());
                // The province is added before its cities are read, so if parsing fails partway,
                // provinceBeanList can hold one more entry than cityList.
                provinceBeanList.add(provinceBean)    ;
                //该省的城市列表（第二级）
                List<CityBean> cityBeens = provinces.get(i).getList();
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityBeens.size(); j++) {
                    //遍历该省份的所有城市
                    CityBean cityBean = cityBeens.get(j);
                    String cityName = cityBean.getCity();
                    //将城市添加到city
                    cities.add(cityName);
                    //该城市的所有地区列表
                    district = new ArrayList<>();
                    List<AreaBean> areaBeens = cityBean.getList();

                     for (int k = 0; k < areaBeens.size(); k++) {
                        String areaName = areaBeens.get(k).getArea();
                        district.add(areaName);
                    }
                    districts.add(district);
                }
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAreaSelect() {
        hideInputManager();
        // A new picker is built on each open, starting from the wheel positions passed to
        // setSelectOptions rather than from the last pick.
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(1, 1, 1);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the province, option2 the city and options3 the area. For an
                // index below 31, for example 0, 1, 2, the text becomes "P C A", taken from
                // cityList.get(0).get(1) and districtList.get(0).get(1).get(2).
                StringBuffer sb = new StringBuffer(provinceBeanList.get(options1).getPickerViewText());
                province = provinceBeanList.get(options1).getPickerViewText();
                if (options1 < 31) {
                    sb.append(" ")
                            .append(cityList.get(options1).get(option2))
                            .append(" ")
                            .append(districtList.get(options1).get(option2).get(options3));
                    city = cityList.get(options1).get(option2);
                    area = districtList.get(options1).get(option2).get(options3);
                } else {
                    // For province index 31 or above, only the province name is shown. City and
                    // area become empty strings, which match no entry in the id lookups unless
                    // some entry is named by an empty string, so empty ids are sent.
                    city = "";
                    area = "";
                }

                String tx = sb.toString();
                mTextAddress.setText(tx);
            }
        });
        pvOptions.show();
    }

    /**
     * Linear search by province name. The first match wins, and an empty string is returned when
     * the name is null or not found.
     */
    private String getProvinceId() {
        if (province != null) {
            for (Province bean : provinces) {
                if (province.equals(bean.getProvince())) {
                    return bean.getId();
                }
            }
            return "";
        } else
            return "";
    }
    /**
     * Cities are searched only inside provinces whose name matches, and the id is turned into text
     * with String.valueOf.
     */
    private String getCityId() {
        if (province != null
                && city != null) {
            for (Province bean : provinces) {
                if (bean.getProvince().equals(province)) {
                    for (CityBean cityBean : bean.getList()) {
                        if (cityBean.getCity().equals(city)) {
                            return String.valueOf(cityBean.getId());
                        }
                    }
                }
            }
            return "";
        } else
            return "";
    }

    /**
     * Same nested walk as getCityId, going one level deeper to match the area name inside the
     * matching city.
     */
    private String getAreaId() {
        if (province != null
                && city != null
                && area != null) {
            for (Province bean : provinces) {
                if (bean.getProvince().equals(province)) {
                    for (CityBean cityBean : bean.getList()) {
                        if (cityBean.getCity().equals(city)) {
                            for (AreaBean areaBean : cityBean.getList()) {
                                if (areaBean.getArea().equals(area)) {
                                    return String.valueOf(areaBean.getId());
                                }
                            }
                        }
                    }
                }
            }
            return "";
        } else
            return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding runs after super.onDestroy, and the bound views must not be used after this
        // call.
        unbinder.unbind();
    }
}
