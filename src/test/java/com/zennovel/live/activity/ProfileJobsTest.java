/*
 * Completes a new user's profile on UserInfoActivity against the local server and checks the
 * result on the server, in the preferences and in the object store. A first sign-in leads to the
 * profile screen, where the test sets name, gender, region and a gallery avatar and saves. It then
 * reads the user back with the token and fetches the stored photo. Later it signs in again to
 * check that renaming keeps the region, and saves with an unknown token to check that nothing
 * changes. A second test takes the avatar from the camera, and the helpers choose a sheet item,
 * write a test picture and ask the store whether a key exists.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.widget.wheelview.wheelcity.CTWheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Job 4: completing the profile after a first sign-in (avatar from the gallery or camera, name, gender, region). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Test
    public void firstSignInCompletesTheProfileOnTheServer() throws Exception {
        AppHost.startServer();
        // For a number that has not signed in before, signIn yields an activity whose next started
        // activity is the profile screen.
        Intent next = shadowOf(AppHost.signIn("13912340002")).getNextStartedActivity();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        EditText name = info.findViewById(R.id.et_name_text);
        // The default name ends with the number's last four digits, 0002.
        assertEquals("用户0002", name.getText().toString());
        name.setText("莲友");

        info.findViewById(R.id.rl_gender).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        ((CTWheelView) sex.findViewById(R.id.sex)).setCurrentItem(1);
        // Confirming wheel item 1 sets the gender shown to 女.
        sex.findViewById(R.id.btn_pos).performClick();
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_gender)).getText().toString());

        info.findViewById(R.id.rl_area).performClick();
        // Submits the area picker as it opens, so the test reads back whatever region it shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        String address = ((TextView) info.findViewById(R.id.tv_address)).getText().toString();

        info.findViewById(R.id.rl_image).performClick();
        clickSheetItem("从手机相册选择");
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the 40 by 30 test picture as the pick result; the 1500 ms wait gives the avatar
        // time to be handled before saving.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        AppHost.waitFor(() -> false, 1500);
        info.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppHost.waitFor(() -> "莲友".equals(PreferencesUtils.getString(info, "nickName")), 10000));
        // A successful save opens HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        JSONObject me = new JSONObject(AppHost.backend("/user/getUserMessageInfo", "token",
                PreferencesUtils.getString(info, "token"))).getJSONObject("response");
        assertEquals("莲友", me.getString("nickName"));
        assertEquals("女", me.getString("gender"));
        // The avatar's URL names the gallery photo that went up to the object store.
        String key = me.getString("picUrl").replaceAll(".*/", "");
        // The key is 14 digits followed by .png.
        assertTrue(key, key.matches("\\d{14}\\.png"));
        // stored is polled until the object store answers for that key.
        assertTrue(AppHost.waitFor(() -> stored(key), 10000));
        // The profile and the me tab are given an address on this machine that answers with the photo (as JPEG).
        String picUrl = me.getString("picUrl");
        assertEquals(picUrl, PreferencesUtils.getString(info, "userImage"));
        assertTrue(picUrl, picUrl.startsWith(ServerConfig.BASE_IP + "/"));
        java.awt.image.BufferedImage photo = javax.imageio.ImageIO.read(new URL(picUrl));
        // Reads the centre pixel of the 40 by 30 picture; because the photo comes back as JPEG,
        // each channel may drift from 0x33, 0x66 and 0xCC, and only a summed difference under 8 is
        // required.
        int rgb = photo.getRGB(20, 15);
        assertEquals(40, photo.getWidth());
        assertTrue(Integer.toHexString(rgb), Math.abs((rgb >> 16 & 0xFF) - 0x33) + Math.abs((rgb >> 8 & 0xFF) - 0x66) + Math.abs((rgb & 0xFF) - 0xCC) < 8);
        // The address text starts with the stored provinceId followed by a space.
        assertTrue(address, address.startsWith(PreferencesUtils.getString(info, "provinceId") + " "));
        assertTrue(me.getString("areaId").length() > 0);

        // After a fresh sign-in the region shows as its names, and editing only the name keeps it.
        AppHost.signIn("13912340002");
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_name_text)).setText("莲友二");
        again.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppHost.waitFor(() -> "莲友二".equals(PreferencesUtils.getString(info, "nickName")), 10000));
        JSONObject renamed = new JSONObject(AppHost.backend("/user/getUserMessageInfo", "token",
                PreferencesUtils.getString(info, "token"))).getJSONObject("response");
        // Saving only a new name keeps the same areaId and shows the same address.
        assertEquals(me.getString("areaId"), renamed.getString("areaId"));
        assertEquals(address, ((TextView) again.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(address.startsWith(PreferencesUtils.getString(info, "provinceId") + " "));

        // A save the server rejects (a token it doesn't know) changes nothing stored and stays here.
        PreferencesUtils.putString(info, "token", "expired");
        UserInfoActivity rejected = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Drops the intents queued during setup, so only a start caused by the rejected save would
        // be seen.
        shadowOf(rejected).clearNextStartedActivities();
        ((EditText) rejected.findViewById(R.id.et_name_text)).setText("莲友三");
        rejected.findViewById(R.id.btn_sure).performClick();
        AppHost.waitFor(() -> false, 500);
        // The name stays 莲友二, and no screen is opened.
        assertEquals("莲友二", PreferencesUtils.getString(info, "nickName"));
        assertNull(shadowOf(rejected).getNextStartedActivity());
    }

    @Test
    public void cameraAvatarIsUploadedAndSavedToo() throws Exception {
        AppHost.startServer();
        Intent next = shadowOf(AppHost.signIn("13912340005")).getNextStartedActivity();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        // Marks external storage as mounted before the camera option is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.rl_image).performClick();
        clickSheetItem("拍照");
        Intent shoot = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        shadowOf(info).receiveResult(shoot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        AppHost.waitFor(() -> false, 1500);
        info.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppHost.waitFor(() -> PreferencesUtils.getString(info, "userImage").matches(".*/\\d{14}\\.png"), 10000));
        String key = PreferencesUtils.getString(info, "userImage").replaceAll(".*/", "");
        assertTrue(AppHost.waitFor(() -> stored(key), 10000));
    }

    /**
     * Clicks every row of the latest dialog's sheet whose text equals the given text; with no
     * match nothing is clicked, and every row must be a TextView.
     */
    static void clickSheetItem(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        android.view.ViewGroup items = sheet.findViewById(R.id.ll_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                items.getChildAt(i).performClick();
            }
        }
    }

    static File picture() throws Exception {
        // Writes a 40 by 30 PNG filled with opaque 0xFF3366CC to a temp file, giving the width and
        // colour the avatar check compares against.
        File file = File.createTempFile("pick", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static boolean stored(String key) {
        try {
            // Sends a HEAD request to the bucket path: only a 200 counts as stored, and any
            // exception counts as not stored, so a polling wait keeps trying.
            HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.BASE_IP + "/media-bucket/" + key).openConnection();
            c.setRequestMethod("HEAD");
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
