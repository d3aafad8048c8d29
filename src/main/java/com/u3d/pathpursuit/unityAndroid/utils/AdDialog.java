/*
 * Shows an ad as a centred dialog with an image and a close button. onCreate builds the layout and
 * starts a worker thread that downloads the image from the given URL. The worker posts message 1
 * to a Handler, and the Handler puts the bitmap into the image view on the dialog's own thread.
 * Clicking the image opens the deep link with ACTION_VIEW when an app can handle it. Otherwise it
 * opens the target URL in AdOnClick. The close button only dismisses, and the dialog cannot be
 * cancelled by back or by an outside touch.
 */
package com.u3d.pathpursuit.unityAndroid.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.u3d.pathpursuit.lib.R;

import java.util.List;

public class AdDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private int padding = 50;

	private String mUrl;

	private float finalWidth;

	private float finalHeight;

	private int picHeight;

	private int picWidth;

	ImageView imageView;

	private String mwebUrl = "";
	private String mDeep_link = "";


	Bitmap bmp;
	String mtarget_url;
	List<String> mdeep_link_monitor_url;

	/**
	 * Only stores the arguments; no view is built and nothing is downloaded until the dialog's
	 * onCreate runs.
	 */
	public AdDialog(Context context, String url , String target_url  , String Deep_link ,  List<String> deep_link_monitor_url ) {

		super(context, R.style.dialog);

		this.context = context;

		mUrl = url;
		mtarget_url= target_url;
		Log.e("getTarget_url111",mtarget_url);
		mDeep_link=Deep_link;
		mdeep_link_monitor_url = deep_link_monitor_url;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This call reaches initAdView, which runs setContentView, so the content exists before
		// initLayoutParams adjusts the window attributes.
		calculateHeightAndWidth();
		initLayoutParams();

		// With both flags false, only a click on the image or on the close button removes the
		// dialog.
		setCancelable(false);

		setCanceledOnTouchOutside(false);

	}

	private void calculateHeightAndWidth() {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;

		int screenHeight = dm.heightPixels;

		initAdView(finalWidth,finalHeight);

	}

	/**
	 * Runs on the worker thread started by initAdView, which keeps the network fetch off the UI
	 * thread. If getImage throws, or returns null so that bmp.toString() throws, the exception is
	 * only logged and no message is sent, so the image view stays empty.
	 */
	Runnable getPicByUrl = new Runnable() {

		@Override

		public void run() {

			try {

				bmp=GetImgUtil.getImage(mUrl);

				Log.i("ggggg",bmp.toString());
				//发消息给主线程从而改变UI
				sendMsg(1);

			} catch (Exception e) {

				Log.i("ggggg",String.valueOf(e.getMessage()));

			}

		}

	};

	/**
	 * 主线程更新UI
	 */

	private Handler handler=new Handler(){

		// Message 1 means bmp is ready. The bitmap is applied here because views may only be
		// changed on the thread that owns them, and this Handler is tied to the Looper of the
		// thread that built the dialog.
		public void handleMessage(Message msg){

			super.handleMessage(msg);

			switch(msg.what)  {

				case 1:

					imageView.setImageBitmap(bmp);
					break;

				default:

					break;

			}

		}

	};

	@SuppressLint("ResourceType")
	private void initAdView(float finalWidth, float finalHeight) {

		// The download starts before imageView exists. The reply is queued on this same thread, so
		// it cannot be handled until initAdView has returned and imageView is set.
		new Thread(getPicByUrl).start();

		RelativeLayout.LayoutParams params ;

		RelativeLayout relativeLayout = new RelativeLayout(context);

		setContentView(relativeLayout);

		imageView = new ImageView(context);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// The ids 2 and 3 are what onClick switches on, so changing either one here needs the
		// matching case there.
		imageView.setId(2);

		imageView.setOnClickListener(this);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// The image is centred horizontally with a 50dp top margin, converted to pixels by dp2Px.
		params.setMargins(0, dp2Px( 50), 0, 0);

		Log.e("IMG",mUrl);

		relativeLayout.addView(imageView, params);

		ImageView ivCancel = new ImageView(context);

		ivCancel.setId(3);

		ivCancel.setOnClickListener(this);

		ivCancel.setImageResource(R.drawable.close);

		// The close button is a fixed 30dp square.
		params = new RelativeLayout.LayoutParams(dp2Px( 30), dp2Px( 30));

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		params.addRule(RelativeLayout.ALIGN_END,222);

		relativeLayout.addView(ivCancel, params);

	}

	/**
	 * 设置布局参数
	 */
	private void initLayoutParams() {

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();

		lp.gravity = Gravity.CENTER;

		this.getWindow().setAttributes(lp);

	}

	@Override

	public void onClick(View v) {

		switch (v.getId()) {

			case 2:

				//判断deep_link是否为空
				if (TextUtils.isEmpty(mDeep_link)){

					//deep_link为空跳转h5

					Intent intent = new Intent(context,AdOnClick.class);

					// AdOnClick reads the page address under the key "mwebUrl", so the two keys
					// must match.
					Bundle b  =  new Bundle();

					b.putString("mwebUrl",mtarget_url);

					intent.putExtras(b);

					context.startActivity(intent);

				}else{ //deep_link不为空
					//跳转到其它app
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(mDeep_link);
					// NEW_TASK allows the launch when the dialog's context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(uri);
					// resolveActivity returns null when no installed app handles the URI, and that
					// case falls through to the web page branch below.
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						//如果可以打开则跳转
						if (mdeep_link_monitor_url != null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Log.e("deep_link2222",mDeep_link);
										for(int d=0;d<mdeep_link_monitor_url.size();d++){

										}
									} catch (Exception e) {
										e.printStackTrace();

									}
								}
							}).start();
							// The external app is launched only when a monitor list was given;
							// with a null list this branch starts nothing and the dialog just
							// closes.
							context.startActivity(intent);
						}
					} else {
						//不能跳转就跳h5
						if (!TextUtils.isEmpty(mtarget_url)) {
							// The web fallback runs only for a non-empty target URL; otherwise the
							// click only dismisses the dialog.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Log.e("deep_link2222",mDeep_link);
										for(int d=0;d<mdeep_link_monitor_url.size();d++){


										}

									} catch (Exception e) {
										e.printStackTrace();

									}
								}
							}).start();
							Intent intent1 = new Intent(context,AdOnClick.class);

							Bundle b  =  new Bundle();

							b.putString("mwebUrl",mtarget_url);

							intent1.putExtras(b);

							context.startActivity(intent1);

							System.exit(0);

						}
					}


				}

				// Reached on every path through case 2, so a click on the image always closes the
				// dialog.
				dismiss();

				break;

			case 3:

				dismiss();

				break;

		}

	}

	public int dp2Px(int dp) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		float density = dm.density;

		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 30dp at density
		// 2.75 gives 82.5 + 0.5 = 83.
		return (int) (dp * density + 0.5f);
	}

	private void sendMsg(int flag){

		// The flag becomes msg.what, and only the value 1 makes handleMessage apply the bitmap.
		Message msg = new Message();
		msg.what=flag;           //标识消息的标志
		handler.sendMessage(msg); //向Handler发送消息,更新UI

	}

}
