/*
 * Lets the signed-in user edit their nickname, gender, avatar and region, then posts the profile
 * to the server. On start it fills the form from stored preferences and builds three parallel
 * picker lists from the bundled address.json. A camera or gallery picture is compressed into a
 * timestamped PNG in the image cache and shown. The activity then asks the server for temporary
 * storage credentials, and that reply starts the upload whose success callback replaces
 * mRemotePath. The confirm button posts the form with region names turned back into ids, and both
 * requests share one StringCallback that tells them apart by request id.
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

/**
 * All state shared between the pickers, the image flow and the final submit lives in the fields
 * below. The field values at the moment btn_sure is pressed are what gets sent.
 */
public class UserInfoActivity extends BaseActivity {
    private static final String TAG = "UserInfoActivity";

    @BindView(R.id.iv_back)
    ImageView mBackView;

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;

    @BindView(R.id.iv_message)
    ImageView mMessage;

    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.tv_edit)
    TextView mEdit;

    @BindView(R.id.tv_address)
    TextView mTextAddress;

    @BindView(R.id.tv_gender)
    TextView mGender;

    @BindView(R.id.iv_user_image)
    SimpleDraweeView ivUserImage;

    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;

    @BindView(R.id.rl_area)
    RelativeLayout mArea;

    @BindView(R.id.btn_sure)
    Button btnSure;

    @BindView(R.id.et_name_text)
    EditText etUserName;

    @BindView(R.id.iv_litte_title)
    TextView ivLitteTitle;

    @BindView(R.id.rl_image)
    RelativeLayout rlImage;

    Unbinder unbinder;
    //修改用户数据的请求 id
    private int update = 0;
    /**
     * Request id of the credential request. It must differ from update (0), because onResponse
     * picks its branch by id alone.
     */
    private int aliyun_2 = 1;
    private int OPEN_CAMERA_CODE = 0;
    // 拍照
    private static final int CAMERA_WITH_DATA = 1005;
    // 本地相册
    private static final int PHOTO_PHOTOLITHRAPY = 1001;
    /**
     * Avatar URL sent as "head". initView seeds it with the stored userImage, and only a
     * successful upload replaces it.
     */
    private String mRemotePath = "";
    private Gson mGson;

    /**
     * Province tree parsed from address.json. The three id lookups search it by name, and it is
     * assigned before the loop that fills the picker lists.
     */
    List<Province> provinces;

    /**
     * The three lists are parallel and indexed by province position: cityList.get(p) holds the
     * city names of province p, and districtList.get(p).get(c) holds the districts of city c.
     * Picker positions (2,0,3) map to provinceBeanList[2], cityList[2][0] and
     * districtList[2][0][3].
     */
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Scratch lists that parseJson allocates fresh on each pass. Each one is stored by reference
     * in the lists above, so clearing one for reuse would empty an earlier province's entries.
     */
    ArrayList<String> cities;
    ArrayList<List<String>> districts;
    ArrayList<String> district;
    private WheelSexPickerMain wheelSexMain;

    /**
     * mGenderType is the gender text sent and saved. mFilePath is the compressed local file that
     * the upload reads, and fileRemotePath is its timestamped name, used as the object key.
     * userName is the trimmed nickname that was sent, which onResponse saves on success.
     */
    private String mGenderType, mFilePath, fileRemotePath, province, city, area, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must come before initView, which touches every bound view.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Of the header views only back and title stay visible, and the small subtitle is hidden
        // below.
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);

        // All five clickable views share one listener that branches on view id.
        rlGender.setOnClickListener(listener);
        mArea.setOnClickListener(listener);
        btnSure.setOnClickListener(listener);
        mBackView.setOnClickListener(listener);
        rlImage.setOnClickListener(listener);

        ivLitteTitle.setVisibility(View.GONE);
        mTitleView.setText("完善资料");

        // These keys are the values a previous successful update saved in onResponse.
        String imagePath = PreferencesUtils.getString(this, "userImage", "");
        String nickName = PreferencesUtils.getString(this, "nickName");
        String gender = PreferencesUtils.getString(this, "gender");
        // The stored region goes into the fields, which the area picker overwrites.
        province = PreferencesUtils.getString(this, "provinceId","");
        city =PreferencesUtils.getString(this, "cityId","");
        area = PreferencesUtils.getString(this, "areaId","");

        mTextAddress.setText(province+" "+city+" "+area);
        // Seeding mGenderType and mRemotePath from storage means a submit that skips the gender
        // picker or the photo step resends the stored values.
        mGenderType = gender;
        mRemotePath = imagePath;
        mGender.setText(gender);
        etUserName.setText(nickName);
        ivUserImage.setImageURI(Uri.parse(imagePath));


        // Parsed once per creation. parseJson only appends, so parsing again would duplicate every
        // picker entry.
        String province_data_json = JsonFileReader.getJson(this, "address.json");
        parseJson(province_data_json);

    }

    /**
     * The camera item's result comes back with CAMERA_WITH_DATA and the gallery item's with
     * PHOTO_PHOTOLITHRAPY, and both are handled in onActivityResult.
     */
    private void selectImage() {
        new IOSActionSheetDialog(this).builder()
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
                                Intent intent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, PHOTO_PHOTOLITHRAPY);
                            }
                        }).show();
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        // No output URI is passed, so the camera app reports through the returned Intent, either
        // as a URI or as a thumbnail in the extras. onActivityResult tries both.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    private void loadImage(File file) {
        ivUserImage.setImageURI(Uri.parse("file:///" + file.getAbsolutePath()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery branch: resolve the picked content URI to a file path, shrink it and write a PNG
        // copy into the image cache.
        if (requestCode == PHOTO_PHOTOLITHRAPY) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri imageUri = data.getData();
                    String cutImagePath = FileUtil.getInstance().getRealFilePath(UserInfoActivity.this, imageUri);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                    // The name is a 14-digit second-resolution timestamp plus ".png". It serves as
                    // both the local file name and the object key, so two pictures in the same
                    // second share one name.
                    fileRemotePath = TimeUtils.getCurrentTimeInString(formatter).concat(".png");

                    Bitmap bitmap = ImageCompressUtil.getSmallBitmap(cutImagePath);
                    String cache = FileUtil.getInstance().ImgCachePath.getAbsolutePath();
                    mFilePath = cache + File.separator + fileRemotePath;
                    // The file is created first, then the bitmap is written into it; mFilePath is
                    // the path the later upload reads.
                    FileUtil.getInstance().newFileWithPath(mFilePath);
                    ImageCompressUtil.saveBimap(bitmap, mFilePath);
                    File file = new File(mFilePath);
                    loadImage(file);
                    // Credentials are fetched only once the file exists, because the upload itself
                    // starts in the reply to this request.
                    requestForAliYunKey();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == CAMERA_WITH_DATA) {
            Log.i(TAG, "-----requestCode---->" + requestCode + "====RESULT_OK--->" + RESULT_OK);
            if (resultCode == RESULT_OK) {
                // Without mounted external storage the photo is dropped after a log line.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Log.i(TAG, "sd不可用");
                } else {
                    Bitmap bitmap = null;
                    if (data != null) {
                        Uri uri = data.getData();
                        // The returned URI is tried first. The thumbnail stored under the "data"
                        // extra is the fallback.
                        if (uri != null) {
                            bitmap = ImageCompressUtil.getBitmapByPath(
                                    FileUtil.getInstance().getRealFilePath(UserInfoActivity.this, uri),
                                    1600, 1600, false);
                        }
                        if (bitmap == null && data.getExtras() != null) {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        }
                        // When neither source yields a bitmap, the method returns before any file
                        // is written or any request is sent.
                        if (bitmap == null) {
                            Log.i(TAG, "data为空");
                            return;
                        }
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        String fileName = TimeUtils.getCurrentTimeInString(formatter).concat(".png");
                        String filePath = FileUtil.getInstance().ImgCachePath.getAbsolutePath();
                        mFilePath = filePath + File.separator + fileName;
                        Log.i(TAG, "地址----->" + mFilePath);
                        FileUtil.getInstance().newFileWithPath(mFilePath);
                        ImageCompressUtil.savePngBimap(bitmap, mFilePath);
                        File file = new File(mFilePath);
                        loadImage(file);
                        // Same naming scheme as the gallery branch: the object key equals the
                        // cache file name.
                        fileRemotePath = fileName;
                        requestForAliYunKey();
                    } else {
                        Log.i(TAG, "data为空");
                    }
                }
            }
        }
    }

    /**
     * Posts an empty form. The reply comes back to mStringCallback with id aliyun_2 and is parsed
     * there as ResultForAliyun.
     */
    private void requestForAliYunKey() {
        Map<String, String> params = new HashMap<>();
        PostStringBuilder stringBuilder = OkHttpUtils
                .postString();
        RequestCall call = stringBuilder
                .url(ServerConfig.IP + "/user/findAliyun")
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(params)
                .id(aliyun_2)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    private void requestForUpdateUserInfo() {
        // mIsLogin and startToLogin come from BaseActivity. A user who is not logged in is sent to
        // login and nothing is posted.
        if (!mIsLogin) {
            startToLogin();
        } else {
            String token = PreferencesUtils.getString(this, "token");
            // Kept in a field so that onResponse stores exactly the nickname that was sent.
            userName = etUserName.getText().toString().trim();

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("gender", mGenderType);
            params.put("nickname", userName);
            Log.e("m5", "requestForUpdateUserInfo: "+mRemotePath );
            // If an upload is still running, the previous URL is sent, because onSuccess has not
            // yet replaced mRemotePath.
            params.put("head", mRemotePath);
            // province, city and area hold the stored region or the area picker's pick; a name
            // not found in address.json is sent as an empty string.
            params.put("provinceId", getProvinceId());
            params.put("cityId", getCityId());
            params.put("areaId", getAreaId());
            PostStringBuilder stringBuilder = OkHttpUtils
                    .postString();
            RequestCall call = stringBuilder
                    .url(ServerConfig.IP + "/user/updateUserInfo")
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                    .content(params)
                    .id(update)
                    .build();
            call.execute(this, false, false, mStringCallback);
        }
    }

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error only shows a toast. No field or preference changes, so the user can
            // press confirm again.
            ToastUtil.showShortToast(UserInfoActivity.this, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id---" + id + "--onResponse--->" + response.toString());
            // Only an update answered with code 200 overwrites the stored profile and opens
            // HomeActivity; any other answer leaves both as they are.
            if (id == update && Integer.parseInt(new Gson().fromJson(response, BaseResult.class).getCode()) == 200) {
                // These keys hold the province, city and district names (picked or kept), not ids.
                // initView reads them back and shows them as the address text.
                PreferencesUtils.putString(UserInfoActivity.this, "provinceId", province);
                PreferencesUtils.putString(UserInfoActivity.this, "cityId", city);
                PreferencesUtils.putString(UserInfoActivity.this, "areaId", area);
                Log.e("m5", "onResponse: "+mRemotePath);
                PreferencesUtils.putString(UserInfoActivity.this, "userImage", mRemotePath);
                PreferencesUtils.putString(UserInfoActivity.this, "nickName", userName);
                PreferencesUtils.putString(UserInfoActivity.this, "gender", mGenderType);
                // HomeActivity is started without finishing this activity.
                Intent intent = new Intent(UserInfoActivity.this, HomeActivity.class);
                startActivity(intent);
            }else if (id == aliyun_2){
                mGson = new Gson();
                ResultForAliyun aliyun1 = mGson.fromJson(response.toString(), ResultForAliyun.class);
                // The provider builds its token from the four fields of this one reply. If a field
                // access throws, the exception is printed and null is returned.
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
                // The factory receives the credential provider before uploadFile is called on it.
                OSSClientFactory.getInstance(context, credetialProvider);
                try {
                    // Uploads the local file mFilePath under the key fileRemotePath and reports to
                    // callback below.
                    OSSClientFactory.uploadFile(fileRemotePath, mFilePath, callback);
                    // mRemotePath is set in the callback's onSuccess, once the file is stored.
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private OSSCompletedCallback callback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            Log.i("UserInfoActivity","成功");
            // The URL ends with the key of the object just stored, so the two name the same file.
            mRemotePath = System.getProperty("zennovel.oss.public", "http://oss-bucket.example/") + request.getObjectKey();
            Log.e("m5", "remoteFilePath--->"+mRemotePath);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            Log.e("task", "request：" + request + "clientExcepion" + clientExcepion + "serviceException" + serviceException);
            if (clientExcepion != null) {
                clientExcepion.printStackTrace();
            }
        }
    };

    /**
     * 初始化所在地
     */
    private void parseJson(String str) {
        // The whole parse sits in one try. An exception midway leaves the picker lists holding
        // only the provinces finished so far.
        try {
            Gson gson = new Gson();
            Chine chine = gson.fromJson(str, Chine.class);
            provinces = chine.getProvinces();
            // Each province pass appends exactly one entry to provinceBeanList, cityList and
            // districtList, which keeps index i aligned across all three.
            for (int i = 0; i < provinces.size(); i++) {
                String pickerViewText = provinces.get(i).getProvince();
                ProvinceBean provinceBean=new ProvinceBean(pickerViewText);
                Log.i(TAG,"----->"+provinceBean.getPickerViewText());
                provinceBeanList.add(provinceBean);
                List<CityBean> cityBeens = provinces.get(i).getList();
                cities = new ArrayList<>();
                districts =  new ArrayList<>();
                for (int j = 0; j < cityBeens.size(); j++) {
                    //取出对应城市的地点数据源
                    CityBean cityBean = cityBeens.get(j);
                    String cityName = cityBean.getCity();
                    cities.add(cityName);
                    // A new district list is made per city so that each city keeps its own list
                    // inside districts.
                    district = new ArrayList<>();
                    //取出区域数据源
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

    private OptionsPickerView pvOptions;
    /**
     * 地址选择器
     */
    private void initAreaSelect() {
        // A new picker is built on every tap, fed with the lists filled once by parseJson.
        hideInputManager();
        pvOptions = new OptionsPickerView<>(this);
        //三级联动效果
        pvOptions.setPicker(provinceBeanList, cityList, districtList,true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(1,1,1);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                StringBuffer sb=new StringBuffer(provinceBeanList.get(options1).getPickerViewText());
                province=provinceBeanList.get(options1).getPickerViewText();
                //前 31 项才带市、区
                if (options1<31){
                    sb.append(" ").append(cityList.get(options1).get(option2))
                            .append(" ").append(districtList.get(options1).get(option2).get(options3));
                    city=cityList.get(options1).get(option2);
                    area=districtList.get(options1).get(option2).get(options3);
                }else{
                    // For positions 31 and above, city and area become empty strings, so getCityId
                    // and getAreaId search for empty names. The address text then shows only the
                    // province.
                    city="";
                    area="";
                }
                String tx = sb.toString();
                mTextAddress.setText(tx);
            }
        });
        pvOptions.show();
    }

    /**
     * Linear search by name that returns the id of the first province with an equal name. It
     * returns an empty string when province is null or nothing matches.
     */
    private  String getProvinceId(){
        if (province != null){
            for (Province bean : provinces) {
                if (province.equals(bean.getProvince())){
                    return bean.getId();
                }
            }
            return "";
        }else{
            return "";
        }
    }

    /**
     * The city is searched only inside provinces whose name equals province. For province "A" and
     * city "B", the result is B's id under A, converted with String.valueOf.
     */
    private String getCityId(){
        if (province != null && city != null){
            for (Province bean : provinces) {
                if (bean.getProvince().equals(province)){
                    for (CityBean cityBean : bean.getList()){
                        if (cityBean.getCity().equals(city)){
                            return String.valueOf(cityBean.getId());
                        }
                    }
                }
            }
            return "";
        }else{
            return "";
        }
    }

    /**
     * Same nested search as getCityId, one level deeper. A city and district must both match
     * within the named province, and any miss falls through to an empty string.
     */
    private String getAreaId(){
        if (province != null && city != null && area != null){
            for (Province bean : provinces) {
                if (bean.getProvince().equals(province)){
                    for (CityBean cityBean : bean.getList()){
                        if (cityBean.getCity().equals(city)){
                            for (AreaBean areaBean : cityBean.getList()){
                                if (areaBean.getArea().equals(area)){
                                    return String.valueOf(areaBean.getId());
                                }
                            }
                        }
                    }
                }
            }
            return "";
        }else{
            return "";
        }
    }

    private void initGenderSelect() {
        // The wheel view is inflated without a parent because the dialog supplies the container.
        View sexView = LayoutInflater.from(this).inflate(
                R.layout.ios_pick_sex, null);
        wheelSexMain = new WheelSexPickerMain(sexView);
        wheelSexMain.initSexPicker();
        IOSAlertDialog alertDialog = new IOSAlertDialog(this)
                .builder()
                .setView(sexView)
                .setNegativeButton("取消",
                        new View.OnClickListener() {
                            // The cancel handler is empty, so mGender and mGenderType keep their
                            // previous values.
                            @Override
                            public void onClick(View v) {

                            }
                        });
        alertDialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel index 0 means 男 and index 1 means 女. Any other index leaves the gender
                // unchanged.
                if (wheelSexMain.getCurrentItem() == 0) {
                    mGender.setText("男");
                    mGenderType="男";
                } else if (wheelSexMain.getCurrentItem() == 1) {
                    mGender.setText("女");
                    mGenderType="女";
                }
            }
        });
        alertDialog.show();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    // The keyboard is hidden before finish.
                    hideInputManager();

                    finish();
                    break;
                case R.id.rl_image:
                    selectImage();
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
            }
        }
    };

    /**
     * Drops the click listeners from four of the bound views as the activity is destroyed.
     */
    private void removeListener() {
        rlGender.setOnClickListener(null);
        mArea.setOnClickListener(null);
        mBackView.setOnClickListener(null);
        btnSure.setOnClickListener(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeListener must run before unbind, because ButterKnife's unbind clears the bound
        // view fields that removeListener dereferences.
        removeListener();
        unbinder.unbind();
    }
}
