package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.wheel.FullTimePickerCustomActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The team manager's screens as the app reaches them: "My" popup -> team login -> team center -> its cells. */
abstract class TeamTest extends AppTest {

    /** Logs in through the login screen that the "My" popup starts; returns the team center MainActivity opens. */
    static TeamManagerCenterActivity login(String account, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageview_tab_my).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_team).performClick();
        Intent in = shadowOf(main).getNextStartedActivityForResult().intent;
        TeamManagerLoginActivity login = Robolectric.buildActivity(TeamManagerLoginActivity.class, in).setup().get();
        type(login, R.id.edittext_account, account);
        type(login, R.id.edittext_password, password);
        login.findViewById(R.id.textview_login).performClick();
        await(login::isFinishing);
        shadowOf(main).receiveResult(in, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return open(main, TeamManagerCenterActivity.class);
    }

    /** The screen of the team center's grid cell i. */
    static <T extends Activity> T cell(TeamManagerCenterActivity center, int i, Class<T> cls) {
        GridView grid = center.findViewById(R.id.gridview);
        grid.getAdapter().getView(i, null, grid).performClick();
        return open(center, cls);
    }

    /** Builds the screen that caller started last (checking its class). */
    static <T extends Activity> T open(Activity caller, Class<T> cls) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Hands the finished screen's result back to caller, as for the request it was started with. */
    static void back(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Clicks the view that opens FullTimePickerCustomActivity, picks today at hour:00 there and returns it. */
    static void pickTime(Activity caller, int id, int hour) throws InterruptedException {
        caller.findViewById(id).performClick();
        FullTimePickerCustomActivity picker = open(caller, FullTimePickerCustomActivity.class);
        AbstractWheel day = picker.findViewById(R.id.day);
        for (int i = 0; i < 200 && day.getChildCount() == 0; i++) {
            Thread.sleep(10);
            await(() -> true);
        }
        ((AbstractWheel) picker.findViewById(R.id.hour)).setCurrentItem(hour);
        ((AbstractWheel) picker.findViewById(R.id.mins)).setCurrentItem(0);
        picker.findViewById(R.id.textview_next).performClick();
        back(caller, picker);
    }

    /** Clicks the view that opens the scanner and shows it a preview frame holding the QR code of text. */
    static void scan(Activity caller, int id, String text) throws Exception {
        caller.findViewById(id).performClick();
        CaptureActivity capture = open(caller, CaptureActivity.class);
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
        for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) c.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (qr.get(x, y)) frame[(y + 20) * size.width + x + 20] = 0;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        back(caller, capture);
    }
}
