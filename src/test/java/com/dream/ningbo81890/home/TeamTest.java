package com.dream.ningbo81890.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ListView;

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
        // The popup starts the login for a result. The same intent builds the login screen and
        // later matches its result to that request.
        Intent in = shadowOf(main).getNextStartedActivityForResult().intent;
        TeamManagerLoginActivity login = Robolectric.buildActivity(TeamManagerLoginActivity.class, in).setup().get();
        type(login, R.id.edittext_account, account);
        type(login, R.id.edittext_password, password);
        login.findViewById(R.id.textview_login).performClick();
        await(login::isFinishing);
        // Robolectric does not pass results between activities. Delivering it here is what makes
        // MainActivity open the team center.
        shadowOf(main).receiveResult(in, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return open(main, TeamManagerCenterActivity.class);
    }

    /** The screen of the team center's grid cell i. */
    static <T extends Activity> T cell(TeamManagerCenterActivity center, int i, Class<T> cls) {
        GridView grid = center.findViewById(R.id.gridview);
        // The grid is never laid out, so the cell view comes straight from the adapter.
        grid.getAdapter().getView(i, null, grid).performClick();
        return open(center, cls);
    }

    /** Hands the finished screen's result back to caller, as for the request it was started with. */
    static void back(Activity caller, Activity done) {
        // Takes the caller's next started-for-result intent. Every start the caller made after the
        // screen being closed must already be consumed, or the result is paired with the wrong
        // request.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    static ListView list(Activity a, int id) {
        // The id names the pull-to-refresh wrapper, and its rows live in the inner ListView.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Clicks the view that opens FullTimePickerCustomActivity, picks today at hour:00 there and returns it. */
    static void pickTime(Activity caller, int id, int hour) throws InterruptedException {
        caller.findViewById(id).performClick();
        FullTimePickerCustomActivity picker = open(caller, FullTimePickerCustomActivity.class);
        AbstractWheel day = picker.findViewById(R.id.day);
        // Waits up to 200 × 10 ms = 2 s for the day wheel to fill, running the looper between
        // sleeps.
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
        // The fake holder never creates a surface itself, and calling surfaceCreated is what makes
        // the capture screen open its camera.
        for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) c.surfaceCreated(holder);
        // Read by field name, so renaming mCamera breaks this helper.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // A 4:2:0 YUV frame is width×height luminance bytes plus half as many colour bytes. For
        // 640×480 that is 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luminance 0xFF is white, so only the code's modules are dark.
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // The code is drawn 20 pixels in from the top-left corner, so the preview must be
                // at least 220 pixels each way.
                if (qr.get(x, y)) frame[(y + 20) * size.width + x + 20] = 0;
            }
        }
        // Delivers the frame as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(frame);
        back(caller, capture);
    }
}
