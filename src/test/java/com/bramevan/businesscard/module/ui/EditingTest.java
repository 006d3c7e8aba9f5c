/*
 * Exercises the card and enterprise editing screens end to end against the test server. Data is
 * seeded with SERVER.call, screens are reached by clicking from the main card page, and each next
 * screen is built from the intent the previous one started. Screens started for a result are
 * finished by the test, and their result is handed back by hand. pick() does this for the picker,
 * camera and crop screens. RecyclerView rows are read after forcing a layout, and checks cover
 * both the UI and the data the server holds afterwards.
 */
package com.bramevan.businesscard.module.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.module.ui.more.RedPacketSetActivity;
import com.bramevan.businesscard.module.web.SimpleWebActivity;
import com.bramevan.businesscard.module.web.WebConfig;
import com.zt.baseapp.rxpicture.ui.RxCameraActivity;
import com.zt.baseapp.rxpicture.ui.RxCropActivity;
import com.zt.baseapp.rxpicture.ui.RxPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.bramevan.businesscard.TestSupport.SERVER;
import static com.bramevan.businesscard.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditingTest extends TestSupport {

    @Test
    public void editCardChecksAndSavesRowsThatMyCardShows() {
        String phone = "13800060001";
        SERVER.userId(phone);
        SERVER.call(phone, "user/updateUser", "name=张三&job=经理&department=销售部");
        // Seeds two phone rows and one email row; the edit list adds the name row and one empty
        // value, hence five value fields.
        SERVER.call(phone, "user/amCardInfoItem", "data=[{\"type\":1,\"name\":\"手机\",\"value\":\"13911112222\"},"
                + "{\"type\":1,\"name\":\"手机\",\"value\":\"13922223333\"},{\"type\":4,\"name\":\"邮箱\",\"value\":\"a@b.cn\"}]");
        ActivityController<MainActivity> main = openMain(phone);
        myCard(main.get()).getView().findViewById(R.id.btn_settings).performClick();
        EditCardActivity edit = start(EditCardActivity.class, TestSupport.nextStartedActivity());
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        // values() skips rows without a value_edit view, while field() and rows() count every row.
        // That is why the email is value 4 but row 5, whose field has the email input type.
        waitFor(() -> values(list, R.id.value_edit).size() == 5);
        assertEquals("[张三, 13911112222, 13922223333, , a@b.cn]", values(list, R.id.value_edit).toString());
        assertEquals("经理", shown(edit, R.id.job_edit));
        assertEquals("销售部", shown(edit, R.id.department_edit));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field(list, 5).getInputType());

        // Adds a row at row 1 and deletes row 3; the card checked at the end no longer holds the
        // second seeded phone.
        rows(list).get(1).findViewById(R.id.add_btn).performClick();
        rows(list).get(3).findViewById(R.id.delete_btn).performClick();
        text(edit, R.id.job_edit).setText("总监");
        // A five-digit phone stops the save with the phone-format toast. The server still holds
        // the old job, so nothing was sent.
        field(list, 2).setText("12345");
        edit.findViewById(R.id.tvRight).performClick();
        waitFor(() -> "请输入正确的手机号码".equals(TestSupport.lastToast()));
        assertTrue(SERVER.call(phone, "user/getUser", "friendID=0").contains("\"job\":\"经理\""));
        field(list, 2).setText("13700001111");
        // A value without an at sign is refused with the email-format toast.
        field(list, 5).setText("ab.cn");
        edit.findViewById(R.id.tvRight).performClick();
        waitFor(() -> "请输入正确的邮箱".equals(TestSupport.lastToast()));

        field(list, 5).setText("zs@example.cn");
        edit.findViewById(R.id.add_custom_field).performClick();
        // The custom-field screen is started for request code 1. Its result carries the typed
        // title back, and the list gains row 6.
        Intent ask = startedForResult(edit, 1);
        EditActivity custom = start(EditActivity.class, ask);
        text(custom, R.id.dialog_input_et).setText("网址");
        custom.findViewById(R.id.dialog_posi_btn).performClick();
        returnResult(edit, ask, custom);
        field(list, 6).setText("www.example.cn");
        edit.findViewById(R.id.tvRight).performClick();
        waitFor(edit::isFinishing);
        assertEquals("保存成功", TestSupport.lastToast());

        // Pausing and resuming the main screen makes the card page load again, which brings in the
        // saved rows.
        main.pause().resume();
        Fragment card = myCard(main.get());
        waitFor(() -> values(card.getView().findViewById(R.id.recyclerview), R.id.et_content).contains("网址:www.example.cn"));
        // Card rows have a title, so values() leaves out rows with an empty value. Only the four
        // filled rows remain, in saved order.
        assertEquals("[手机:13911112222, 邮箱:zs@example.cn, 手机:13700001111, 网址:www.example.cn]",
                values(card.getView().findViewById(R.id.recyclerview), R.id.et_content).toString());
        assertEquals("总监", shown(card, R.id.tv_job));
    }

    @Test
    public void editEnterpriseSavesFieldsAndCroppedImages() throws Exception {
        String phone = "13800060002";
        SERVER.userId(phone);
        grantPhotoPermissions();
        SERVER.call(phone, "user/updateUser", "companyName=旧公司&cityName=深圳市");
        EditEnterpriseActivity edit = openEnterprise(phone);
        // The area shows province plus city, derived from the seeded city name alone.
        assertEquals("广东省深圳市", shown(edit, R.id.et_area));
        assertEquals("深圳市", edit.getPresenter().getUserInfo().mCityName);
        text(edit, R.id.et_company).setText("星河科技");
        text(edit, R.id.et_industry).setText("软件开发");
        // 230 characters are typed but the counter reads 200/200, so at most 200 are kept.
        text(edit, R.id.et_profile).setText(new String(new char[230]).replace('\0', '名'));
        assertEquals("200/200", shown(edit, R.id.tv_word_count));
        text(edit, R.id.et_profile).setText("专注名片");
        // The album holds a 300x200 image, and its logo crop is served back as 200x200. The
        // camera's 320x240 photo becomes a 320x180 profile image.
        addToAlbum("logo.png", 300, 200);
        edit.findViewById(R.id.rl_logo).performClick();
        pick(edit, 0);
        // An image counts as uploaded once the presenter's path begins with upload/, the prefix
        // the server's stored files use.
        waitFor(() -> edit.getPresenter().getUserInfo().mLogo.startsWith("upload/"));
        edit.findViewById(R.id.iv_profile).performClick();
        pick(edit, 1);
        waitFor(() -> edit.getPresenter().getUserInfo().mProfileImg.startsWith("upload/"));
        edit.findViewById(R.id.tvRight).performClick();
        waitFor(edit::isFinishing);

        String user = SERVER.call(phone, "user/getUser", "friendID=0");
        assertTrue(user, user.contains("\"companyName\":\"星河科技\"") && user.contains("\"cityName\":\"深圳市\""));
        assertEquals("200x200", served(user, "logo"));
        assertEquals("320x180", served(user, "profileImg"));
        // A new main screen is built so the card page loads the saved enterprise data from the
        // server.
        Fragment card = myCard(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> "星河科技".equals(shown(card, R.id.tv_company)));
        assertEquals("广东省深圳市", shown(card, R.id.tv_location));
        assertEquals("专注名片", shown(card, R.id.tv_profile));
    }

    @Test
    public void identificationCodeShowsDefaultAndSavesNewOne() {
        String phone = "13800060003";
        EditEnterpriseActivity enterprise = openEnterprise(phone);
        enterprise.findViewById(R.id.tv_identify).performClick();
        EnterpriseIdentifyActivity identify = start(EnterpriseIdentifyActivity.class, TestSupport.nextStartedActivity());
        TextView code = identify.findViewById(R.id.codeEdit);
        // The expected code is the server's default for this user.
        String current = json(SERVER.call(phone, "user/getCompanyIDCodeDefaults", ""), "data");
        waitFor(() -> code.getText().toString().replace(" ", "").equals(current));
        // The field groups the code with spaces, two of them after the first four characters, so
        // comparisons strip spaces.
        assertTrue(code.getText().toString().startsWith(current.substring(0, 4) + "  "));
        // Submitting a four-character code brings the field back to the default.
        code.setText("1234");
        identify.findViewById(R.id.submitButton).performClick();
        waitFor(() -> code.getText().toString().replace(" ", "").equals(current));

        // Typed spaces are not stored: the server keeps the code without them.
        code.setText("9144 0300 MA5F");
        identify.findViewById(R.id.tvRight).performClick();
        waitFor(() -> true);
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(identify::isFinishing);
        assertEquals("91440300MA5F", json(SERVER.call(phone, "user/getCompanyIDCode", ""), "data"));
        Intent back = TestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Leaving returns to the main screen with CLEAR_TOP, so screens above it close.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void companyProfileShowsTextOrOpensTheLink() {
        String phone = "13800060004";
        SERVER.userId(phone);
        SERVER.call(phone, "user/updateUser", "companyName=星河科技&companyProfile=专注名片&industryName=软件开发&cityName=杭州市");
        ActivityController<MainActivity> main = openMain(phone);
        myCard(main.get()).getView().findViewById(R.id.ll_profile).performClick();
        EnterpriseProfileActivity profile = start(EnterpriseProfileActivity.class, TestSupport.nextStartedActivity());
        assertEquals("专注名片", shown(profile, R.id.tvCompanyProfile));
        // The info line joins province and city with a comma, then adds the industry after a bar
        // padded by three spaces on each side.
        assertEquals("浙江省,杭州市   |   软件开发", shown(profile, R.id.tvCompanyInfo));

        // Once the user has a link, the same row opens the web screen for that address instead of
        // the text screen.
        SERVER.call(phone, "user/updateUser", "link=http://www.example.cn/");
        Fragment card = myCard(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> "http://www.example.cn/".equals(((MainMyCardFragment) card).getPresenter().getUserInfo().mLink));
        card.getView().findViewById(R.id.ll_profile).performClick();
        Intent web = TestSupport.nextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.cn/", ((WebConfig) web.getSerializableExtra("config")).url);
    }

    @Test
    public void redPacketAddressLoadsAndSaves() {
        String phone = "13800060005";
        SERVER.userId(phone);
        SERVER.call(phone, "user/updateRedEnvelopesAddr", "redEnvelopesAddr=http://hb.example.cn/1");
        EditEnterpriseActivity enterprise = openEnterprise(phone);
        enterprise.findViewById(R.id.tv_red_pack).performClick();
        RedPacketSetActivity red = start(RedPacketSetActivity.class, TestSupport.nextStartedActivity());
        EditText amount = red.findViewById(R.id.amount);
        // The address seeded on the server is loaded into the amount field.
        waitFor(() -> "http://hb.example.cn/1".equals(amount.getText().toString()));
        amount.setText("http://hb.example.cn/2");
        red.findViewById(R.id.tvRight).performClick();
        waitFor(red::isFinishing);
        assertEquals("http://hb.example.cn/2", json(SERVER.call(phone, "user/getRedEnvelopesAddr", ""), "data"));
    }

    @Test
    public void photoPickAsksPermissionsThenUploadsTheCroppedImage() throws Exception {
        ActivityController<MainActivity> main = openMain("13800060006");
        myCard(main.get()).getView().findViewById(R.id.btn_settings).performClick();
        EditCardActivity edit = start(EditCardActivity.class, TestSupport.nextStartedActivity());
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list).size() > 2);
        // Without photo permissions the pick first shows a dialog naming camera or storage;
        // button2 declines it.
        rows(list).get(2).findViewById(R.id.add_btn_field).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("相机或存储"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        // An interrupted storage request gives the album no results: it says so and closes.
        RxPickerActivity album = Robolectric.buildActivity(RxPickerActivity.class).setup().get();
        // Empty permission arrays stand for an interrupted request.
        album.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertTrue(album.isFinishing());

        grantPhotoPermissions();
        addToAlbum("qr.png", 120, 160);
        rows(list).get(2).findViewById(R.id.add_btn_field).performClick();
        // With permissions granted and an image in the album, picking from the album ends with the
        // row's image view shown.
        pick(edit, 0);
        waitFor(() -> rows(list).get(2).findViewById(R.id.wechat_img).getVisibility() == View.VISIBLE);
    }

    // ---------------------------------------------------------------- the pick and crop screens

    static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Plays the user after a pick was asked for: choice 0 album (its newest image), 1 camera (takes a 320x240 photo); confirms the crop. */
    static void pick(Activity host, int choice) throws Exception {
        // Waits for the choice dialog with its list; row 0 is the album and row 1 the camera.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.selections_list) != null);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.selections_list);
        rows(choices).get(choice).findViewById(R.id.text).performClick();
        // Both the source screen and the crop screen are started with request code 256.
        Intent ask = startedForResult(host, 256);
        Activity source;
        if (choice == 0) {
            source = start(RxPickerActivity.class, ask);
            RecyclerView grid = source.findViewById(R.id.rxpicker_recycler);
            waitFor(() -> grid.getAdapter().getItemCount() > 0);
            rows(grid).get(0).performClick();
        } else {
            source = start(RxCameraActivity.class, ask);
            // The camera screen asks for a capture with request code 1 and an output URI. The test
            // writes a 320x240 PNG there and delivers RESULT_OK, as a camera app would.
            Intent capture = startedForResult(source, 1);
            try (OutputStream out = source.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(source).receiveResult(capture, Activity.RESULT_OK, null);
        }
        returnResult(host, ask, source);
        // After the source result the host starts the crop. Its image must be loaded before
        // tvRight confirms it.
        Intent cropAsk = startedForResult(host, 256);
        RxCropActivity crop = start(RxCropActivity.class, cropAsk);
        waitFor(() -> ((android.widget.ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        crop.findViewById(R.id.tvRight).performClick();
        waitFor(crop::isFinishing);
        returnResult(host, cropAsk, crop);
    }

    /** An image as the gallery of a phone keeps it: a media-store row and the file it names. */
    static void addToAlbum(String name, int width, int height) throws Exception {
        // Each test has new storage folders; a phone's process keeps the provider's first ones.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The media-store insert returns the row's URI. The PNG is written through that URI, so
        // the album finds both the row and its file.
        Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(image)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---------------------------------------------------------------- screens

    static ActivityController<MainActivity> openMain(String phone) {
        // Logs in first, then waits until the card page has the user info and at least one card
        // item, so callers get a loaded page.
        TestSupport.login(phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainMyCardFragment card = (MainMyCardFragment) myCard(main.get());
        waitFor(() -> card.getPresenter().getUserInfo() != null && !card.getPresenter().getCardItems().isEmpty());
        return main;
    }

    static EditEnterpriseActivity openEnterprise(String phone) {
        ActivityController<MainActivity> main = openMain(phone);
        // The location icon on the card page opens the enterprise editor.
        myCard(main.get()).getView().findViewById(R.id.iv_location).performClick();
        return start(EditEnterpriseActivity.class, TestSupport.nextStartedActivity());
    }

    static Fragment myCard(MainActivity main) {
        // Looks for the card page among the attached fragments and fails the test if none is
        // there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMyCardFragment) {
                return f;
            }
        }
        throw new AssertionError("no card page");
    }

    /** Starts the screen as the platform would, with the extras passed through a parcel. */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Writing the intent to a parcel and reading it back sends the extras through the same
        // serialisation as a real start. The class assert catches a click that opened another
        // screen.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(cls.getName(), copy.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, copy).setup().get();
        // setup runs create, start and resume; the extra idle lets work posted during them run.
        waitFor(() -> true);
        return activity;
    }

    /** The next screen started for the result code, as the screens' own starts are skipped. */
    static Intent startedForResult(Activity host, int requestCode) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Every polled entry is removed from the queue, so entries with another request code are
        // dropped while waiting for the wanted one.
        waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivityForResult()) != null && next[0].requestCode == requestCode);
        return next[0].intent;
    }

    static void returnResult(Activity host, Intent asked, Activity done) {
        assertTrue(done.isFinishing());
        // Hands the finished screen's own result code and data to the host's onActivityResult.
        shadowOf(host).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        waitFor(() -> true);
    }

    static List<View> rows(RecyclerView list) {
        // The list gets an exact 1080-pixel width and unlimited height before layout, so its items
        // get child views even though the list has no real size in the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** The texts of one view of each row; with a title, "title:text" for rows that have text. */
    static List<String> values(RecyclerView list, int id) {
        // A row with title X and value Y gives X:Y, and the same row with an empty value gives
        // nothing. An empty value in a row without tv_title gives an empty string.
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            TextView value = row.findViewById(id);
            if (value == null) {
                continue;
            }
            String text = value.getText().toString();
            TextView title = row.findViewById(R.id.tv_title);
            if (title == null) {
                out.add(text);
            } else if (!text.isEmpty()) {
                out.add(title.getText() + ":" + text);
            }
        }
        return out;
    }

    static EditText field(RecyclerView list, int row) {
        return rows(list).get(row).findViewById(R.id.value_edit);
    }

    static String shown(Object screen, int id) {
        return text(screen, id).getText().toString();
    }

    static TextView text(Object screen, int id) {
        // An Activity is searched from its decor view; anything else is taken to be a Fragment and
        // searched from its view.
        return (screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Fragment) screen).getView()).findViewById(id);
    }

    static String json(String envelope, String key) {
        // Reads one top-level key of a response envelope as a string.
        return new com.google.gson.JsonParser().parse(envelope).getAsJsonObject().get(key).getAsString();
    }

    /** The size of the image the user's field names, as the server serves it back. */
    static String served(String userEnvelope, String field) throws Exception {
        // The path comes from data.list[0] of the getUser response. Putting it in place of webAPI/
        // in the base URL gives the served address, and only the image bounds are decoded.
        String path = new com.google.gson.JsonParser().parse(userEnvelope).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get(field).getAsString();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new URL(SERVER.baseUrl().replace("webAPI/", path)).openStream(), null, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }
}
