package com.google.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dream.ningbo81890.R;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Stand-in for the app's own QR scanner screen (not part of the zxing library).
 * 打开后置摄像头预览，逐帧（NV21）用 zxing core 识别二维码；识别成功后
 * 以 RESULT_OK 返回，extra "result" 为二维码文本。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private SurfaceHolder mHolder;
	private boolean mHasSurface;
	private Camera mCamera;
	private int mFrameWidth;
	private int mFrameHeight;
	private final QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_scan);
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mHasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
		closeCamera();
	}

	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			Camera.Size size = mCamera.getParameters().getPreviewSize();
			mFrameWidth = size.width;
			mFrameHeight = size.height;
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			// 没有摄像头或无法打开：关闭本页
			e.printStackTrace();
			closeCamera();
			finish();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// 整帧识别（二维码与方向无关，竖屏预览无需旋转）
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
				data, mFrameWidth, mFrameHeight, 0, 0, mFrameWidth, mFrameHeight, false)));
		Result result;
		try {
			result = mReader.decode(bitmap);
		} catch (ReaderException e) {
			return; // 本帧没有识别出来，等下一帧
		}
		closeCamera();
		setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
		finish();
	}
}
