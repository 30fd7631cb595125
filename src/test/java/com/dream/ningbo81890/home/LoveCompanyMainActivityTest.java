/*
 * Runs the love-company screens against the replacement server under Robolectric. Each test
 * reaches the menu through the sixth home cell, then covers one path: the company query with its
 * three linked type spinners, picking a type from a paged list, manager login, recording a service
 * after a synthesized QR scan, statistics over a date range, or the order notice. Server answers
 * arrive through worker threads, so checks that depend on them go through await, which idles the
 * main looper until the condition holds. Screens started for a result are built by hand, and their
 * result is handed back with receiveResult. Stored records are read back with ApiServer.rows.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.net.HttpUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoveCompanyMainActivityTest extends AppTest {

    /** 首页第六格 -> 爱心企业 */
    private static LoveCompanyMainActivity loveCompany() {
        // The home screen is the tab activity registered as "one" in MainActivity's
        // LocalActivityManager, and its grid cells are drawn fresh from the adapter.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHomeActivity home = (TabHomeActivity) main.getLocalActivityManager().getActivity("one");
        GridView grid = home.findViewById(R.id.gridview);
        // Position 5 is the sixth cell. The click starts the next screen from the home activity,
        // not from MainActivity, so the intent is read from home's queue below.
        grid.getAdapter().getView(5, null, grid).performClick();
        return open(home, LoveCompanyMainActivity.class);
    }

    private static boolean started(Intent i, Class<?> cls) {
        // Null-safe, because await polls this before the login answer has started anything.
        return i != null && cls.getName().equals(i.getComponent().getClassName());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void select(Spinner s, int position) {
        // setSelection alone does not run the selection listener. The await idles the looper until
        // the position is reported, which also lets listeners that fill the dependent spinners
        // run.
        s.setSelection(position);
        await(() -> s.getSelectedItemPosition() == position);
    }

    /**
     * Counts every adapter item, since spinners have no header or footer views. Gives 0 before an
     * adapter is set, so an await on the count simply keeps polling.
     */
    private static int count(Spinner s) {
        return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    private static void awaitToast(String text) {
        // Polls because toasts that follow a server answer are only shown once the looper has run
        // the posted result.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Manager login from the love-company menu: button 管理 (from 0) or 服务统计 (from 1). */
    private static Activity login(LoveCompanyMainActivity menu, int button, Class<? extends Activity> next) {
        click(menu, button);
        LoveCompanyManagerLoginActivity login = open(menu, LoveCompanyManagerLoginActivity.class);
        type(login, R.id.edittext_account, "jiajie");
        type(login, R.id.edittext_password, "123456");
        click(login, R.id.textview_login);
        // Uses peek, not get, so the started intent stays queued for open(login, next), which
        // takes it and checks its class.
        await(() -> started(shadowOf(login).peekNextStartedActivity(), next));
        return open(login, next);
    }

    /** The scanner decodes a camera preview frame (NV21) that holds the QR code of text. */
    private static Intent scan(Activity manager, String text) throws Exception {
        // Takes the intent that 扫码 started for a result, so the caller must have clicked it just
        // before.
        Intent start = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), start.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
        // Calls each registered surfaceCreated directly on the fake holder. After these calls the
        // activity holds the camera that the test reads from mCamera.
        for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
                .getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is drawn as a square whose side is the shorter preview edge, placed at the
        // top-left corner.
        int w = size.width, h = size.height, side = Math.min(w, h);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a w*h luma plane followed by w*h/2 bytes of interleaved chroma. For a
        // 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // A value of 128 in the chroma bytes means no colour. Only the luma plane is overwritten
        // below, so the frame is a grey image.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean dark = x < side && y < side && qr.get(x, y);
                // Dark modules become luma 0 and everything else 255, including the area outside
                // the QR square.
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame goes through the preview callback. The assertions that follow at once require
        // the decode and finish() to happen within this call.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent();
    }

    /** Price 50 and the first service type typed in, 扫码 clicked, and the scanner answering text. */
    private static void scanned(LoveCompanyManagerActivity manager, String text) {
        // 扫码 refuses to start without a price and a chosen type, as the recording test shows, so
        // both are set before the click.
        type(manager, R.id.edittext_yjmoney, "50");
        select((Spinner) manager.findViewById(R.id.spinner_server_type), 1);
        click(manager, R.id.textview_scan_qr);
        // Skips the camera by answering the started scanner with a "result" extra holding the
        // text.
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", text));
    }

    @Test
    public void queryByTypeSpinnersAndKeyShowsACompanyAndDialsIt() {
        LoveCompanyMainActivity menu = loveCompany();
        click(menu, R.id.textview_love_company_query);
        LoveCompanyQueryListActivity query = open(menu, LoveCompanyQueryListActivity.class);
        await(() -> count(rows(query)) == 5); // first page of the 7 companies
        // The spinners cascade. Each lower spinner is filled only after the level above is chosen,
        // so every select is followed by a wait on the next spinner's count.
        Spinner s1 = query.findViewById(R.id.spinner_server_type_1), s2 = query.findViewById(R.id.spinner_server_type_2),
                s3 = query.findViewById(R.id.spinner_server_type_3);
        await(() -> count(s1) == 4);
        select(s1, 1); // 生活服务
        await(() -> count(s2) == 3);
        select(s2, 1); // 家政服务
        await(() -> count(s3) == 3);
        assertEquals("月嫂护理", s3.getAdapter().getItem(2));
        select(s3, 1); // 日常保洁
        // A search on all three levels leaves 2 companies. Adding the keyword to a second search
        // narrows that to 1.
        click(query, R.id.textview_search);
        await(() -> count(rows(query)) == 2);
        type(query, R.id.edittext_keywords, "洁家");
        click(query, R.id.textview_search);
        await(() -> count(rows(query)) == 1);

        row(rows(query), 0).performClick();
        LoveCompanyQueryDetailActivity detail = open(query, LoveCompanyQueryDetailActivity.class);
        await(() -> "日常保洁、深度保洁、月嫂护理".equals(text(detail, R.id.textview_serverintro)));
        assertEquals("宁波洁家家政服务有限公司", text(detail, R.id.textview_volunteer_title));
        assertEquals("8.5折", text(detail, R.id.textview_starthree));
        assertEquals("7.5折", text(detail, R.id.textview_starseven));
        assertEquals("专业家政服务十年，持证上岗。", text(detail, R.id.textview_intro).trim());
        assertEquals("0574-87100001", text(detail, R.id.textview_linkphone));
        // The company button starts an intent whose data is the tel: URI built from the shown
        // phone. The 81890 button uses ACTION_DIAL.
        click(detail, R.id.textview_call_company);
        assertEquals("tel:0574-87100001", shadowOf(detail).getNextStartedActivity().getData().toString());
        click(detail, R.id.textview_call_81890);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:81890", dial.getData().toString());
    }

    @Test
    public void aTypePickedFromThePagedListSetsTheSpinnersAndFiltersTheCompanies() {
        LoveCompanyMainActivity menu = loveCompany();
        click(menu, R.id.textview_love_company_query);
        LoveCompanyQueryListActivity query = open(menu, LoveCompanyQueryListActivity.class);
        Spinner s1 = query.findViewById(R.id.spinner_server_type_1);
        await(() -> count(s1) == 4 && count(rows(query)) == 5);
        click(query, R.id.textview_type_query);
        // The type list is started for a result. The test builds it from that intent and later
        // passes its result code and intent back to the query screen.
        Intent pick = shadowOf(query).getNextStartedActivityForResult().intent;
        LoveCompanyServerTypeQueryListActivity types =
                Robolectric.buildActivity(LoveCompanyServerTypeQueryListActivity.class, pick).setup().get();
        // Searching 维修 narrows the type list to 3 rows, and row 1 is a third-level type.
        await(() -> count(rows(types)) == 5); // first page of 15 types
        type(types, R.id.edittext_keywords, "维修");
        click(types, R.id.textview_search);
        await(() -> count(rows(types)) == 3);
        row(rows(types), 1).performClick(); // 家电维修 001002001
        // The picked third-level type fills all three spinners, including the two levels above it.
        shadowOf(query).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        Spinner s3 = query.findViewById(R.id.spinner_server_type_3);
        await(() -> count(s3) == 3 && "家电维修".equals(s3.getSelectedItem()));
        assertEquals("生活服务", s1.getSelectedItem());
        assertEquals("维修服务", ((Spinner) query.findViewById(R.id.spinner_server_type_2)).getSelectedItem());
        click(query, R.id.textview_search);
        await(() -> count(rows(query)) == 1);
        assertEquals("甬城家电维修中心", ((TextView) row(rows(query), 0).findViewById(R.id.item_textview_title)).getText());
        // its detail: tag "N" hides the six-star row; without a company phone the contact's is shown and dialled
        row(rows(query), 0).performClick();
        LoveCompanyQueryDetailActivity detail = open(query, LoveCompanyQueryDetailActivity.class);
        await(() -> "家电维修老字号。".equals(text(detail, R.id.textview_intro).trim()));
        assertEquals(View.GONE, detail.findViewById(R.id.linearlayout_startsix).getVisibility());
        assertEquals("13900000002", text(detail, R.id.textview_linkphone));
        click(detail, R.id.textview_call_company);
        assertEquals("tel:13900000002", shadowOf(detail).getNextStartedActivity().getData().toString());

        // a top type chosen by hand afterwards leaves the picked lower levels behind
        Spinner s2 = query.findViewById(R.id.spinner_server_type_2);
        select(s1, 2); // 医疗健康
        await(() -> count(s2) == 3 && "体检服务".equals(s2.getAdapter().getItem(1)));
        click(query, R.id.textview_search);
        await(() -> count(rows(query)) == 2);
        assertEquals("康宁体检中心", text(row(rows(query), 0), R.id.item_textview_title));
        // and so does a top type picked from the list
        click(query, R.id.textview_type_query);
        Intent again = shadowOf(query).getNextStartedActivityForResult().intent;
        LoveCompanyServerTypeQueryListActivity top =
                Robolectric.buildActivity(LoveCompanyServerTypeQueryListActivity.class, again).setup().get();
        await(() -> count(rows(top)) == 5);
        row(rows(top), 0).performClick(); // 生活服务 001
        shadowOf(query).receiveResult(again, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        // Picking the top-level type restores its own second level and clears the lower picks. The
        // search then returns 4 companies, compared with 2 for the three-level pick.
        await(() -> "生活服务".equals(s1.getSelectedItem()) && count(s2) == 3 && "家政服务".equals(s2.getAdapter().getItem(1)));
        click(query, R.id.textview_search);
        await(() -> count(rows(query)) == 4);
        assertEquals("宁波洁家家政服务有限公司", text(row(rows(query), 0), R.id.item_textview_title));
    }

    @Test
    public void managerLoginLeadsToTheButtonsScreenAndRefusesAWrongPassword() {
        LoveCompanyMainActivity menu = loveCompany();
        click(menu, R.id.textview_love_company_manager);
        LoveCompanyManagerLoginActivity login = open(menu, LoveCompanyManagerLoginActivity.class);
        // Empty fields are checked on the click itself, before any request, so these toasts are
        // read without await.
        click(login, R.id.textview_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edittext_account, "jiajie");
        click(login, R.id.textview_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edittext_password, "000000");
        click(login, R.id.textview_login);
        // A wrong password is only known from the server's answer, so this toast is awaited.
        awaitToast("用户名或密码错误");
        type(login, R.id.edittext_password, "123456");
        click(login, R.id.textview_login);
        await(() -> started(shadowOf(login).peekNextStartedActivity(), LoveCompanyManagerActivity.class));
        LoveCompanyManagerActivity manager = open(login, LoveCompanyManagerActivity.class);
        assertEquals("宁波洁家家政服务有限公司", text(manager, R.id.textview_enterprisename));
        assertEquals("陈店长", text(manager, R.id.textview_workername));

        // 服务统计 opens the same login (now prefilled) and leads on to the statistics settings
        assertEquals(CompanyServerTongjiSetActivity.class,
                login(menu, R.id.textview_company_server_statistic, CompanyServerTongjiSetActivity.class).getClass());
    }

    @Test
    public void recordingAServiceScansTheVolunteerAndStoresTheDiscountedPrice() throws Exception {
        LoveCompanyManagerActivity manager = (LoveCompanyManagerActivity) login(loveCompany(),
                R.id.textview_love_company_manager, LoveCompanyManagerActivity.class);
        Spinner types = manager.findViewById(R.id.spinner_server_type);
        await(() -> count(types) == 4);
        // The checks run in order: price, then service type on 扫码, and a scanned volunteer before
        // 保存.
        click(manager, R.id.textview_scan_qr);
        assertEquals("请输入原价", ShadowToast.getTextOfLatestToast());
        type(manager, R.id.edittext_yjmoney, "200");
        click(manager, R.id.textview_scan_qr);
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        select(types, 1);
        type(manager, R.id.edittext_servercontent, "新居深度保洁4小时");
        click(manager, R.id.textview_add_zh);
        assertEquals("请先扫描二维码", ShadowToast.getTextOfLatestToast());

        click(manager, R.id.textview_scan_qr);
        // Peeks so that scan() can still take the same intent off the queue. The decoded result is
        // then handed back to the manager as if the scanner had returned.
        Intent started = shadowOf(manager).peekNextStartedActivityForResult().intent;
        shadowOf(manager).receiveResult(started, Activity.RESULT_OK, scan(manager, "http://www.81890.gov.cn/vol/?ID=V0002"));
        await(() -> "李四".equals(text(manager, R.id.textview_volname)));
        assertEquals("1", text(manager, R.id.textview_volstar));
        // This volunteer has an open request, so its panel is shown and the request's service type
        // replaces the type chosen by hand.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_qiuzhu).getVisibility());
        assertEquals("搬家后深度保洁", text(manager, R.id.textview_qiuzhu_content));
        await(() -> types.getSelectedItemPosition() == 2); // the request's service type, 深度保洁
        click(manager, R.id.textview_add_zh);
        assertEquals("请选择折扣", ShadowToast.getTextOfLatestToast());
        Spinner discount = manager.findViewById(R.id.spinner_discount);
        assertEquals(2, count(discount)); // a one-star volunteer: 9.5折 only
        select(discount, 1);
        // Choosing 9.5折 on a price of 200 gives 200 × 0.95 = 190.0 discounted and 200 − 190 = 10.0
        // given up. The screen shows one decimal place.
        await(() -> "190.0".equals(text(manager, R.id.textview_zhmoney)));
        assertEquals("10.0", text(manager, R.id.textview_rlmoney));

        click(manager, R.id.textview_add_zh);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirmation comes from a dialog. Only its positive button submits the record.
        assertEquals("您本次享受折扣: 9.5折, 让利金额: 10.0元, 折扣金额: 190.0元", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("服务记录已保存");
        // A successful save clears the volunteer, which is why the later scan starts from an empty
        // screen.
        await(() -> text(manager, R.id.textview_volname).isEmpty());
        List<Map<String, Object>> records = ApiServer.rows("records");
        Map<String, Object> stored = records.get(records.size() - 1);
        // The server row holds the amounts without decimals ("190", "10"). Type "02" is the
        // service type that the request set.
        assertEquals(Arrays.asList("V0002", "02", "新居深度保洁4小时", "200", "9.5折", "190", "10", "T1003"),
                Arrays.asList(stored.get("vid"), stored.get("type"), stored.get("content"), stored.get("yjmoney"),
                        stored.get("discount"), stored.get("zhmoney"), stored.get("rlmoney"), stored.get("tid")));

        // the next scan finds no volunteer: nothing of the saved one's offer is submitted
        scanned(manager, "http://www.81890.gov.cn/leader/");
        awaitToast("没有编号为10042的志愿者");
        click(manager, R.id.textview_add_zh);
        assertEquals("请重新扫描二维码，获取优惠信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalOpenRequestsArePickedFromTheListAndReadAgain() {
        LoveCompanyManagerActivity manager = (LoveCompanyManagerActivity) login(loveCompany(),
                R.id.textview_love_company_manager, LoveCompanyManagerActivity.class);
        Spinner types = manager.findViewById(R.id.spinner_server_type);
        await(() -> count(types) == 4);
        scanned(manager, "V0001"); // no "ID=": the whole text
        // A volunteer with several open requests makes the manager start a request list for a
        // result instead of filling the panel. The test waits for that start.
        await(() -> shadowOf(manager).peekNextStartedActivityForResult() != null && started(
                shadowOf(manager).peekNextStartedActivityForResult().intent, LoveCompanyManagerServerListActivity.class));
        Intent pick = shadowOf(manager).getNextStartedActivityForResult().intent;
        LoveCompanyManagerServerListActivity requests =
                Robolectric.buildActivity(LoveCompanyManagerServerListActivity.class, pick).setup().get();
        assertEquals(2, count(rows(requests)));
        assertEquals("需要月嫂护理一周", ((TextView) row(rows(requests), 1).findViewById(R.id.item_textview_content)).getText());
        // Picking row 1 returns that request. The manager then shows its content and switches the
        // type spinner to match.
        row(rows(requests), 1).performClick();
        shadowOf(manager).receiveResult(pick, shadowOf(requests).getResultCode(), shadowOf(requests).getResultIntent());
        await(() -> "张三".equals(text(manager, R.id.textview_volname)));
        assertEquals("需要月嫂护理一周", text(manager, R.id.textview_qiuzhu_content));
        assertEquals(4, count((Spinner) manager.findViewById(R.id.spinner_discount))); // three-star: 9.5, 9, 8.5
        await(() -> types.getSelectedItemPosition() == 3); // 月嫂护理
    }

    @Test
    public void scannedTextGivesTheVolunteerIdByTheCodesRules() {
        LoveCompanyManagerActivity manager = (LoveCompanyManagerActivity) login(loveCompany(),
                R.id.textview_love_company_manager, LoveCompanyManagerActivity.class);
        Spinner types = manager.findViewById(R.id.spinner_server_type);
        await(() -> count(types) == 4);
        // "ID=" followed by nothing is rejected on the spot, with no server lookup, so the toast
        // is checked at once.
        scanned(manager, "http://x/?ID=");
        assertEquals("二维码不对，请重新扫描", ShadowToast.getTextOfLatestToast());
        // This text has no "ID=", so the whole text is looked up on the server. The lookup fails
        // and leaves no offer, so 保存 asks for a fresh scan.
        scanned(manager, "http://www.81890.gov.cn/leader/");
        awaitToast("没有编号为10042的志愿者");
        click(manager, R.id.textview_add_zh);
        assertEquals("请重新扫描二维码，获取优惠信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statisticsListTheManagersRecordsInTheRangeWithTheirDetail() {
        // a service recorded today through the app's API
        HttpUtils.submitDiscountRecord("jiajie", "123456", "01", "今日日常保洁", "100", "9", "V0001", "",
                new JsonHttpResponseHandler());
        CompanyServerTongjiSetActivity set = (CompanyServerTongjiSetActivity) login(loveCompany(),
                R.id.textview_company_server_statistic, CompanyServerTongjiSetActivity.class);
        Spinner types = set.findViewById(R.id.spinner_server_type);
        await(() -> count(types) == 4);
        select(types, 1); // 日常保洁
        pickDate(set, R.id.edittext_start_time, 2024, 5, 9);
        // An end date before the start date is refused on the query click with a toast, without
        // starting the list.
        pickDate(set, R.id.edittext_end_time, 2024, 5, 8);
        click(set, R.id.textview_query);
        assertEquals("起始时间不能早于结束时间", ShadowToast.getTextOfLatestToast());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, while pickDate takes months from 1.
        pickDate(set, R.id.edittext_end_time, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        click(set, R.id.textview_query);
        CompanyServerTongjiListActivity list = open(set, CompanyServerTongjiListActivity.class);
        await(() -> count(rows(list)) == 2); // 2024-05-09 and today's; not 2024-04-28, not another type or company
        // Today's record is 100 at 9折, giving up 10. The totals of 200 and 15 leave 100 and 5 for
        // the 2024-05-09 record in the range.
        assertEquals("共2次服务，原价合计200元，让利合计15元", text(list, R.id.textview_report));
        assertEquals("今日日常保洁", ((TextView) row(rows(list), 1).findViewById(R.id.item_textview_content)).getText());
        row(rows(list), 1).performClick();
        CompanyServerTongjiDetailActivity detail = open(list, CompanyServerTongjiDetailActivity.class);
        await(() -> "张三".equals(text(detail, R.id.textview_volname)));
        // The detail shows the discounted price as 90 (100 × 0.9) and the amount given up as 10,
        // without decimals.
        assertEquals(Arrays.asList("宁波洁家家政服务有限公司", "日常保洁", "100", "9折", "90", "10"),
                Arrays.asList(text(detail, R.id.textview_enterprisename), text(detail, R.id.textview_servertype),
                        text(detail, R.id.textview_yjmoney), text(detail, R.id.textview_discount),
                        text(detail, R.id.textview_zhmoney), text(detail, R.id.textview_rlmoney)));
    }

    @Test
    public void rangeCheckOrdersDatesByTheCalendar() {
        CompanyServerTongjiSetActivity set = (CompanyServerTongjiSetActivity) login(loveCompany(),
                R.id.textview_company_server_statistic, CompanyServerTongjiSetActivity.class);
        pickDate(set, R.id.edittext_start_time, 2024, 5, 9);
        // Compared as text, "2024-5-10" would sort before "2024-5-9". The query still goes ahead,
        // so the range check compares the dates as dates.
        pickDate(set, R.id.edittext_end_time, 2024, 5, 10);
        ShadowToast.reset();
        click(set, R.id.textview_query);
        Intent next = shadowOf(set).getNextStartedActivity();
        // The dates travel to the list exactly as the fields show them: year-month-day with no
        // zero padding.
        assertEquals("2024-5-9", next.getStringExtra(CompanyServerTongjiListActivity.INTENT_KEY_START_TIME));
        assertEquals("2024-5-10", next.getStringExtra(CompanyServerTongjiListActivity.INTENT_KEY_END_TIME));
    }

    private static void pickDate(Activity a, int field, int year, int month, int day) {
        click(a, field);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the 1-based month is lowered by one.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field's text is set through the dialog's listener. The wait checks it ends up as
        // year-month-day without zero padding.
        await(() -> (year + "-" + month + "-" + day).equals(text(a, field)));
    }

    @Test
    public void orderNoticeOpensInTheBrowser() throws Exception {
        LoveCompanyMainActivity menu = loveCompany();
        click(menu, R.id.textview_server_order_notify);
        MyBrowserAcitivty browser = open(menu, MyBrowserAcitivty.class);
        String url = "http://www.service-portal.example/MobilePage/EnterpriseServiceNotice.aspx";
        assertEquals("服务下单须知", text(browser, R.id.textview_title));
        // The notice opens in the in-app browser with a fixed title and URL. The test then
        // requests the same URL itself and expects status 200 with a page containing the title.
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("服务下单须知"));
        }
    }
}
