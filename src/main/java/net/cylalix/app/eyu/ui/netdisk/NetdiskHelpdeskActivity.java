/*
 * Shows one full-screen help image in a swipe-back screen and closes on any tap. The boolean
 * intent extra "ishowtocollectweb" picks which drawable ImageLoader puts into the view.
 */
package net.cylalix.app.eyu.ui.netdisk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.photoview.PhotoViewAttacher;
import net.cylalix.app.eyu.widget.swipeback.SwipeBackActivity;

public class NetdiskHelpdeskActivity extends SwipeBackActivity{
	
	private PhotoViewAttacher mAttacher;
	private ImageView imageView;
	private boolean ishowtocollectweb = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netdisk_helpdesk_activity);
		imageView = (ImageView) findViewById(R.id.howtoclass);
		// A missing extra reads as false, so the "howtoclass" image is the default.
		ishowtocollectweb = getIntent().getBooleanExtra("ishowtocollectweb", false);
		mAttacher = new PhotoViewAttacher(imageView);
		
		UmengEvent.addNetdiskEvent(this, "action_person_resource_helpdesk");
		if(ishowtocollectweb){
			ImageLoader.getInstance().displayImage("drawable://howtocollectweb", imageView, EyuApplication.defaultOptions());
		}else{
			ImageLoader.getInstance().displayImage("drawable://howtoclass", imageView, EyuApplication.defaultOptions());
		}
		
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The PhotoViewAttacher takes the touch events on this ImageView, so a tap on the photo is
		// caught through its tap listener. The plain click listener below covers clicks that reach
		// the view directly, and both paths close the screen.
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				finish();
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	};
}
