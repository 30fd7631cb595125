/*
 * Lets a subclass get a square picture from the gallery or the camera, crop it and display it. A
 * REQUEST_CHANGE_ICON result carrying the "changeicon" extra picks the source. A gallery pick is
 * copied to a timestamped file under PHOTO_DIR, a camera shot lands in mCurrentPhotoFile, and
 * either file is then sent to the system crop activity. The crop writes to mTempFile, which
 * onActivityResult decodes into mBitmap and shows in the view given to setImageView.
 */
package com.dream.ningbo81890;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dream.ningbo81890.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseChoosePictureActivity extends BaseActivity {
	public static final int REQUEST_CHANGE_ICON = 102;
	public static final int PHOTO_PICKED_WITH_DATA = 3021;// 调用图库返回
	public static final int PHOTO_PICKED_WITH_CAMERA_DATA = 3022;// 调用相机获取
	public static final int CAMERA_WITH_DATA = 3023;// 照相机拍照
	public static final int PHOTO_CROP_REQUEST = 3024;// 剪切头像
	/**
	 * This action string differs from BaseActivity.BROADCAST_ACTION_FINISH, so this activity
	 * finishes on either broadcast.
	 */
	public static String ACTION_FINISH = BaseChoosePictureActivity.class.getPackage().getName()+".action_finish";
	private ImageView circleImageView;
	public Bitmap mBitmap;
	/**
	 * Static so the path survives from doTakePhoto until the CAMERA_WITH_DATA result comes back.
	 */
	public static File mCurrentPhotoFile;// 照相机拍照照片缓存文件
    /**
     * Reassigned by getCropImageIntent, so once a crop has been started it names the crop output
     * that the result handlers decode.
     */
    public static File mTempFile;
    public static String STORE_CACHE_PATH = Environment.getExternalStorageDirectory().toString()+"/teams360/storecache/";
	public static String STORE_CACHE_IMAGE_PATH = STORE_CACHE_PATH + "/.images/";
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(ACTION_FINISH);
		registerReceiver(broadcastReceiverLogout, filter);
	}

	private BroadcastReceiver broadcastReceiverLogout = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (ACTION_FINISH.equals(intent.getAction())) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiverLogout != null) {
			unregisterReceiver(broadcastReceiverLogout);
		}
	}

	/**
	 * Must be called before a result arrives if the decoded bitmap is to be shown. Without a view,
	 * mBitmap is still filled.
	 */
	public void setImageView(ImageView imageView) {
		this.circleImageView = imageView;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (RESULT_OK == resultCode) {
				switch (requestCode) {
				case REQUEST_CHANGE_ICON:
					// ChangeIconActivity supplies these values: 1 for its gallery button and 2 for
					// its camera button. Any other value does nothing, and an exception from a
					// null data is swallowed by the outer catch.
					int returnresult = data.getExtras().getInt("changeicon");
					if (returnresult == 1) {
						doPickPhotoFromGallery();
					} else if (returnresult == 2) {
						doTakePhoto();
					}
					break;
				case PHOTO_PICKED_WITH_DATA: {
					if (resultCode == RESULT_OK && data != null) {

						try {
							Uri mTempUri = data.getData();
							if (mTempUri != null) {
								// The gallery's content Uri is copied to a local file, so the crop
								// is given a file Uri. The millisecond timestamp keeps successive
								// copies distinct.
								mTempFile = new File(PHOTO_DIR + "/"
										+ System.currentTimeMillis() + ".jpg");
								// 确保目录己存在
								File mParentFile = new File(mTempFile
										.getParent());
								if (!mParentFile.exists()) {
									mParentFile.mkdirs();
								}
								if (mTempFile.exists()) {
									mTempFile.delete();
								}
								mTempFile.createNewFile();
								Uri mUri = Uri.fromFile(mTempFile);
								savaPhotoFromUriToUri(this, mTempUri, mUri,
										false);
								// doCropPhoto reassigns mTempFile to the crop output, so the
								// copy's path is no longer held after this call.
								doCropPhoto(mUri);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case PHOTO_PICKED_WITH_CAMERA_DATA:
					try {
						// Decodes mTempFile directly without a crop step, so the path must already
						// have been set by an earlier pick or crop.
						mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
						if (circleImageView != null) {
							circleImageView.setImageBitmap(mBitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case CAMERA_WITH_DATA: // 拍照返回
					if (resultCode == RESULT_OK) {
						try {
							// doTakePhoto set mCurrentPhotoFile before starting the camera, which
							// was told through EXTRA_OUTPUT to write the shot there.
							LogUtils.logDebug("*****camera with data-current photo file exit=" + mCurrentPhotoFile.exists());
							doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case PHOTO_CROP_REQUEST:
					if (resultCode == RESULT_OK && data != null) {
						// Reads the file named in the crop intent's output extra, not any bitmap
						// carried in the result intent. The branch still requires a non-null data.
						mBitmap = BitmapFactory.decodeFile(mTempFile.toString());
						if (circleImageView != null) {
							circleImageView.setImageBitmap(mBitmap);
						}
					}
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 调用拍照功能
	 *
	 */
	protected void doTakePhoto() {
		try {
			// mkdirs returns false when the directory already exists, so its result is not
			// checked.
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			// The empty file is created up front so the Uri handed to the camera names an existing
			// file.
			mCurrentPhotoFile.createNewFile();
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
			LogUtils.logDebug("****do take photo--mcurrent photo file="+mCurrentPhotoFile.exists());
			LogUtils.logDebug("****paht="+mCurrentPhotoFile.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * EXTRA_OUTPUT asks the camera app to save the full image to f instead of returning a small
	 * bitmap in the result.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 用当前时间给取得的图片命名
	 *
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The name is a 14-digit year-to-second stamp plus ".jpg", so it is unique only to the
		// second. A second shot within the same second reuses the existing file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}


	/**
	 * 调用图库功能
	 *
	 */
	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = getPhotoPickIntent();
			// ActivityNotFoundException is caught, so a device with no handler for image
			// ACTION_GET_CONTENT just does nothing.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 封装请求Gallery的intent
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 将inputToFile的内容复制到outputToFile，deleteSrcFile为true时复制后删除源文件
	 */
	public static boolean savaPhotoFromUriToUri(Context context, Uri inputToFile,
			Uri outputToFile, boolean deleteSrcFile) {
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		boolean isSuccess = false;
		try {
			// Opens the destination through the content resolver in read-write mode, so
			// outputToFile is resolved like any other Uri rather than as a plain path.
			fileOutputStream = (FileOutputStream) context
					.getContentResolver()
					.openAssetFileDescriptor(outputToFile, "rw")
					.createOutputStream();
			inputStream = context.getContentResolver().openInputStream(
					inputToFile);
			byte[] buffer = new byte[16 * 1024];
			int length;
			int totle = 0;
			// Copies in 16 KiB chunks until read stops returning bytes. For example, a 40000-byte
			// image is written as 16384 + 16384 + 7232, with totle ending at 40000.
			while ((length = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, length);
				totle += length;
			}
			// Reached only after the whole stream was copied. Any IOException leaves the result
			// false.
			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This runs in finally, so with deleteSrcFile true the source is deleted even when the
			// copy failed.
			if (deleteSrcFile) {
				context.getContentResolver().delete(inputToFile, null, null);
			}
		}
		return isSuccess;
	}

	/**
	 * 剪切头像的方法
	 *
	 */
	public void doCropPhoto(Uri uri) {

		try {
			Intent intent = getCropImageIntent(uri);
			startActivityForResult(intent, PHOTO_CROP_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Intent getCropImageIntent(Uri photoUri) {
        Intent intent = null;
		try {
			// A single fixed name is used, so each crop deletes and replaces the previous crop
			// output.
			mTempFile = new File(STORE_CACHE_IMAGE_PATH +  "crop" + ".jpg");
			// 确保目录己存在
			File mParentFile = new File(mTempFile.getParent());
			if (!mParentFile.exists()) {
				mParentFile.mkdirs();
			}
			if (mTempFile.exists()) {
				mTempFile.delete();
			}
			mTempFile.createNewFile();
			// The extras set a 1:1 aspect, a 300 by 300 output with scaling allowed, face
			// detection off, and a JPEG result written to mTempFile.
			intent = new Intent("com.android.camera.action.CROP", null);
	        intent.setDataAndType(photoUri, "image/*");
	        intent.putExtra("crop", "true");
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", 300);
	        intent.putExtra("outputY", 300);
	        intent.putExtra("scale", true);
	        intent.putExtra("nofacedetection", true);
	        intent.putExtra("output", Uri.fromFile(mTempFile));
	        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
       // Null when preparing the output file threw before the intent was built.
       return intent;
    }
}
