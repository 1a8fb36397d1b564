/*
 * Extends the JiaoZi standard video player with three extra controls: star and balloon buttons
 * that run animations on the BalloonRelativeLayout with id video_container for three seconds, and
 * a next-video button. Two Runnables repost themselves every 50 ms on animationHandler, and a
 * delayed message to stopHandler removes both of them. onMeasure shows the extra controls and the
 * banner only when the view is landscape and as tall as the display. onClick carries its own copy
 * of the player's click handling, with an added analytics event and "ExitFullScreen" broadcasts.
 * Both the next button and auto-completion step currentUrlMapIndex cyclically and announce the new
 * index with a "nextVideo" broadcast.
 */
package custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.libTJ.DataTJManagerNative;
import com.wb.erge.mi.R;

public class MyJCVideoView extends JZVideoPlayerStandard {

	private BalloonRelativeLayout balloonLayout;
	private ImageView startStarView;
	private ImageView startBalloonView;
	private ImageView nextVideoView;
	private LinearLayout bannerLayout;

	private int viewWidth;
	private int viewHeight;
	private boolean starActive =false;
	private int animationIntervalMs = 50;
	private Handler animationHandler =new Handler();
	/**
	 * Reposts itself before adding a star, so once run it fires every animationIntervalMs (50 ms)
	 * until removeCallbacks drops it. A throw from addStar, such as nextInt on a zero width, is
	 * caught after the repost, so the chain goes on.
	 */
	private Runnable starTask = new Runnable() {
		public void run() {
			try {
				animationHandler.postDelayed(this, animationIntervalMs);
				// 在此处添加执行的代码
				balloonLayout.addStar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Same self-reposting loop as starTask, driving addBalloon.
	 */
	private Runnable balloonTask=new Runnable() {
		@Override
		public void run() {
			animationHandler.postDelayed(this, animationIntervalMs);
			// 在此处添加执行的代码
			balloonLayout.addBalloon();
		}
	};

	/**
	 * what == 3000 is the stop signal. removeCallbacks removes every pending post of each task, so
	 * one message ends both loops, including chains started by earlier taps.
	 */
	private Handler stopHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==3000) {
				// 定时器周期执行，不关闭，就一直执行
				animationHandler.removeCallbacks(starTask);
				animationHandler.removeCallbacks(balloonTask);
			}
		}
	};

	
	public MyJCVideoView(Context context) {
		super(context);
	}
	
	public MyJCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(Context context) {
		super.init(context);
		// The cast requires video_container in the layout to be a BalloonRelativeLayout. The extra
		// controls and the library's start_layout all send their clicks to onClick below.
		balloonLayout=(BalloonRelativeLayout)findViewById(R.id.video_container);
		startStarView=(ImageView)findViewById(R.id.start_star);
		startBalloonView =(ImageView)findViewById(R.id.start_balloon);
		nextVideoView=(ImageView)findViewById(R.id.next_video);
		startStarView.setOnClickListener(this);
		startBalloonView.setOnClickListener(this);
		nextVideoView.setOnClickListener(this);
		findViewById(cn.jzvd.R.id.start_layout).setOnClickListener(this);
		bannerLayout=(LinearLayout)findViewById(R.id.video_banner);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获取测量后的宽度
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// 获取测量后的高度
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The sizes come from the incoming MeasureSpecs. Controls show only when width exceeds
		// height and height equals the display's heightPixels, e.g. a 1920×1080 landscape display
		// with the view given the full 1080 px. In portrait, or as a smaller embedded player, they
		// are GONE.
		DisplayMetrics dm=getResources().getDisplayMetrics();
		if(viewHeight<viewWidth&&viewHeight== dm.heightPixels) {
			startStarView.setVisibility(VISIBLE);
			startBalloonView.setVisibility(VISIBLE);
			bannerLayout.setVisibility(VISIBLE);
			nextVideoView.setVisibility(VISIBLE);
		}else{
			startStarView.setVisibility(GONE);
			startBalloonView.setVisibility(GONE);
			bannerLayout.setVisibility(GONE);
			nextVideoView.setVisibility(GONE);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouch(v, event);
	}


	@Override
	public void onClick(View v) {
		// A star or balloon tap starts its loop at once and sends the stop message after 3000 ms,
		// giving about 3000 / 50 = 60 spawns. The early return skips the player's click handling
		// below.
		if(v.getId()==R.id.start_star){
			//仅操作3秒
			starTask.run();
			stopHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					stopHandler.sendEmptyMessage(3000);
				}
			},3000);
			return;
		}else if(v.getId()==R.id.start_balloon){
			balloonTask.run();
			//仅操作3秒
			stopHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					stopHandler.sendEmptyMessage(3000);
				}
			},3000);
			return;
		}else if(v.getId()==R.id.next_video){
			// Wraps to 0 past the last entry: with three URLs, index 2 becomes 3 and then 0.
			// setState on the first-floor player with CURRENT_STATE_PREPARING_CHANGING_URL and 0
			// switches it to that entry from the start, and the broadcast carries the new index.
			int size=urlMap.size();
			currentUrlMapIndex++;
			if(currentUrlMapIndex>=size) currentUrlMapIndex=0;
			JZVideoPlayerManager.getFirstFloor().setState(CURRENT_STATE_PREPARING_CHANGING_URL, currentUrlMapIndex, 0);
			Intent intent =new Intent("nextVideo");
			intent.putExtra("position",currentUrlMapIndex);
			getContext().sendBroadcast(intent);
		}
		// A start_layout click only reports the "play" event with the title; the else-if chain
		// keeps it out of every branch below.
		if (v.getId() == cn.jzvd.R.id.start_layout) {
			DataTJManagerNative.event("play",titleTextView.getText().toString());
		} else if (v.getId() == R.id.start) {
			Log.i("JiaoZiVideoPlayer", "onClick start [" + this.hashCode() + "] ");
			if (urlMap == null || TextUtils.isEmpty(JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex))) {
				Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
				return;
			}
			// Playback goes on without calling showWifiDialog when the URL starts with "file" or
			// "/", or either of the other two tests holds. Only when all four fail does it call
			// showWifiDialog and return.
			if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
				if (!JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex).startsWith("file") &&
						!JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex).startsWith("/") &&
						!JZUtils.isWifiConnected(getContext()) &&
						!WIFI_TIP_DIALOG_SHOWED) {
					showWifiDialog(JZUserAction.ON_CLICK_START_ICON);
					return;
				}
				startVideo();
				onEvent(currentState == CURRENT_STATE_ERROR ? JZUserAction.ON_CLICK_START_ERROR : JZUserAction.ON_CLICK_START_ICON);
			} else if (currentState == CURRENT_STATE_PLAYING) {
				// Pause and resume drive the shared media player directly, then update the UI
				// state.
				onEvent(JZUserAction.ON_CLICK_PAUSE);
				Log.d("JiaoZiVideoPlayer", "pauseVideo [" + this.hashCode() + "] ");
				JZMediaManager.instance().mediaPlayer.pause();
				onStatePause();
			} else if (currentState == CURRENT_STATE_PAUSE) {
				onEvent(JZUserAction.ON_CLICK_RESUME);
				JZMediaManager.instance().mediaPlayer.start();
				onStatePlaying();
			} else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
				onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
				startVideo();
			}
		} else if (v.getId() == R.id.fullscreen) {
			Log.i("JiaoZiVideoPlayer", "onClick fullscreen [" + this.hashCode() + "] ");
			// Fullscreen toggling is ignored after playback completes. Otherwise the tap leaves
			// fullscreen through backPress, or forces landscape before opening the fullscreen
			// window.
			if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
				return;
			}
			if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
				backPress();
			} else {
				Log.d("JiaoZiVideoPlayer", "toFullscreenActivity [" + this.hashCode() + "] ");
				JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				onEvent(JZUserAction.ON_ENTER_FULLSCREEN);
				startWindowFullscreen();
			}
		} else if (v.getId() == R.id.surface_container && currentState == CURRENT_STATE_ERROR) {
			// This error-state branch must stay before the plain surface_container branch below,
			// or a tap on an errored player would only restart the dismiss timer.
			Log.i("JiaoZiVideoPlayer", "onClick surfaceContainer State=Error [" + this.hashCode() + "] ");
			startVideo();
		} else if (v.getId() == R.id.thumb) {
			// Applies the same URL and Wi-Fi checks as the start button, but starts only from
			// CURRENT_STATE_NORMAL; after completion a tap just toggles the controls.
			if (urlMap == null || TextUtils.isEmpty(JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex))) {
				Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
				return;
			}
			if (currentState == CURRENT_STATE_NORMAL) {
				if (!JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex).startsWith("file") &&
						!JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex).startsWith("/") &&
						!JZUtils.isWifiConnected(getContext()) &&
						!WIFI_TIP_DIALOG_SHOWED) {
					showWifiDialog(JZUserActionStandard.ON_CLICK_START_THUMB);
					return;
				}
				onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
				startVideo();
			} else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
				onClickUiToggle();
			}
		} else if (v.getId() == R.id.surface_container) {
			startDismissControlViewTimer();
		} else if (v.getId() == R.id.back) {
			// Both back buttons broadcast "ExitFullScreen" after the player's own handling;
			// back_tiny resets to CURRENT_STATE_NORMAL instead of calling backPress().
			backPress();
			Intent intent = new Intent("ExitFullScreen");
			getContext().sendBroadcast(intent);
		} else if (v.getId() == R.id.back_tiny) {
			setState(CURRENT_STATE_NORMAL);
			Intent intent = new Intent("ExitFullScreen");
			getContext().sendBroadcast(intent);
		} else if (v.getId() == R.id.clarity) {
			// Builds the clarity menu from urlMap with one TextView per entry, tagged with its
			// index, so the listener reads the target entry from getTag(). The current entry is
			// tinted.
			final LinearLayout layout = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.jz_layout_clarity, null);
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					// Passing getCurrentPositionWhenPlaying() makes the switch keep the playback
					// position; the clarity label then shows the new entry's key.
					onStatePreparingChangingUrl(index, getCurrentPositionWhenPlaying());
					clarity.setText(JZUtils.getKeyFromLinkedMap(urlMap, currentUrlMapIndex));
					// Child i is the item for index i. The highlight follows currentUrlMapIndex as it
					// stands after onStatePreparingChangingUrl(...) returns.
					for (int i = 0; i < layout.getChildCount(); i++) {
						if (i == currentUrlMapIndex) {
							((TextView) layout.getChildAt(i)).setTextColor(Color.parseColor("#fff85959"));
						} else {
							((TextView) layout.getChildAt(i)).setTextColor(Color.parseColor("#ffffff"));
						}
					}
					if (clarityPopWindow != null) {
						clarityPopWindow.dismiss();
					}
				}
			};
			for (int i = 0; i < urlMap.size(); i++) {
				String name = JZUtils.getKeyFromLinkedMap(urlMap, i);
				TextView clarityItem = (TextView) View.inflate(getContext(), R.layout.jz_layout_clarity_item, null);
				clarityItem.setText(name);
				clarityItem.setTag(i);
				layout.addView(clarityItem, i);
				clarityItem.setOnClickListener(listener);
				if (i == currentUrlMapIndex) {
					clarityItem.setTextColor(Color.parseColor("#fff85959"));
				}
			}
			clarityPopWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			clarityPopWindow.setContentView(layout);
			clarityPopWindow.showAsDropDown(clarity);
			// measure(0, 0) is an UNSPECIFIED spec, which yields the menu's natural size. update
			// then offsets the popup by (-40, 46) from clarity and doubles its width.
			layout.measure(0, 0);
			clarityPopWindow.update(clarity, -40, 46, layout.getMeasuredWidth() * 2, layout.getMeasuredHeight());
		} 
	}

	@Override
	public void startVideo() {
		super.startVideo();

	}

	/**
	 * Exposes the base release() under another name.
	 */
	public void releasePlayback() {
		super.release();
	}

	@Override
	public void onAutoCompletion() {
		// onAutoCompletion() advances exactly as onStateAutoComplete() does.
		onStateAutoComplete();
	}
	@Override
	public void onStateAutoComplete() {
		// Steps cyclically: with three URLs, index 0 → 1, 1 → 2 and 2 → 0; a one-entry map stays
		// at 0. The player then loads that entry from position 0, and the broadcast carries the
		// new index.
		if(currentUrlMapIndex >= (urlMap.size()-1)) {
			currentUrlMapIndex = 0;
		}else{
			currentUrlMapIndex++;
		}
		JZVideoPlayerManager.getFirstFloor().setState(CURRENT_STATE_PREPARING_CHANGING_URL, currentUrlMapIndex, 0);
		Intent intent =new Intent("nextVideo");
		intent.putExtra("position",currentUrlMapIndex);
		getContext().sendBroadcast(intent);
	}

	@Override
	public int getLayoutId() {
		// The inflated layout must supply every id that init looks up.
		return R.layout.video_layout;
	}

}
