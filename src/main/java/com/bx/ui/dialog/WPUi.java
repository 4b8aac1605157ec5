/*
 * Builds a payment-style dialog whose content is a header, picked by the current orientation, with
 * caller-supplied views stacked below it. setContentUnderHead calls setHeadWindows, which updates
 * the public portrait flag and delegates to the landscape or portrait builder, then appends the
 * given views and installs the result as the dialog content. Both builders stack a background
 * layout over a title bar holding two logo images side by side. Four public click handlers start
 * out only dismissing the dialog and can be replaced through their setters, and the back key skips
 * the default Dialog handling.
 */
package com.bx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.sdk.config.Env;
import com.bx.utils.ImgUtil;

public class WPUi extends Dialog{
	/**
	 * Rewritten each time setHeadWindows runs: false only when the configuration reports
	 * landscape, true for every other orientation value.
	 */
	public boolean portrait = true; //true：竖屏、false：横屏
	
    private String msg;
   
	/**
	 * Default handler only dismisses the dialog; the setter below replaces it, and since the field
	 * is public it can also be assigned directly.
	 */
	public android.view.View.OnClickListener buttonYesListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
        	
            dismiss();
		}
    };
    public android.view.View.OnClickListener buttonNoListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
        	
            dismiss();
		}
    };
	
    /**
     * Same dismiss-only default as the yes and no handlers, kept until setNotePayButtonListener or
     * setAlipayButtonListener stores another one.
     */
    public android.view.View.OnClickListener notePayButtonListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
		}
    };
    public android.view.View.OnClickListener alipayButtonListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
		}
    };

	public WPUi(Context context) {
		super(context);
	}

	// 构造函数
    public WPUi(Context context, int theme) {
		super(context,theme);
    }

   
    //-------------------确定和取消按钮回调----------
    public void setButtonYesListener(
			android.view.View.OnClickListener buttonYesListener) {
				// Stores the argument as is, null included, in place of the dismiss-only default.
				this.buttonYesListener = buttonYesListener;
			}

	public void setButtonNoListener(
			android.view.View.OnClickListener buttonNoListener) {
		this.buttonNoListener = buttonNoListener;
	}

	//--------------------支付反馈接口----------
	public void setNotePayButtonListener(
			android.view.View.OnClickListener notePayButtonListener) {
		this.notePayButtonListener = notePayButtonListener;
	}

	public void setAlipayButtonListener(
			android.view.View.OnClickListener alipayButtonListener) {
		this.alipayButtonListener = alipayButtonListener;
	}

	//-----------------~支付反馈接口----------
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }
    
    //p1:增加头部界面
		public LinearLayout setHeadWindows(){
			
			LinearLayout linearLayout;
			
			//判断横竖屏
			if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				// Only ORIENTATION_LANDSCAPE takes this branch; portrait, square and undefined
				// configurations all get the portrait header.
				portrait = false;
				linearLayout = setHeadWindowsLandscape();
			} else {
				portrait = true;
				linearLayout = setHeadWindowsPortrait();
			}
			
			return linearLayout;
		}
	
    //p2:支付横屏
	public LinearLayout setHeadWindowsLandscape () {
		LinearLayout dialogLinearLayout = new LinearLayout(getContext());
		
		// The multiplication runs before the integer division, so little is lost to rounding: with
		// Env.w 480 and Env.wb 320, w is 150*480/320 = 225, and each logo below gets 225/2 = 112
		// px.
		int w = 150*Env.w/Env.wb;
		
		// 标题图
		Drawable logo = new BitmapDrawable(ImgUtil.imgByName("logo.gif"));
		Drawable logokh = new BitmapDrawable(ImgUtil.imgByName("logo-kh.png"));
		
		// background
		dialogLinearLayout.setBackgroundDrawable(new BitmapDrawable(ImgUtil.imgByName("dg_bg.png")));
		dialogLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		
		// top logo ...
		LinearLayout logoLinearLayout = new LinearLayout(getContext());
		logoLinearLayout.setBackgroundDrawable(new BitmapDrawable(ImgUtil.imgByName("pay_title_bg.png")));
		
		// Title bar fills the width and is Env.h*60/Env.hb tall, against the portrait builder's
		// factor of 40.
		LinearLayout.LayoutParams logoLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,Env.h*60/Env.hb);
		logoLinearLayoutParams.topMargin = 0;
		
		LinearLayout.LayoutParams logoImageViewLinearLayoutParams = new LinearLayout.LayoutParams(
			w/2,LinearLayout.LayoutParams.FILL_PARENT);
		logoImageViewLinearLayoutParams.leftMargin = 0;
		logoImageViewLinearLayoutParams.topMargin = 2;
		ImageView logoImageView = new ImageView(getContext());
		
		logoImageView.setImageDrawable(logo);
		
		// 右侧标志图
		LinearLayout.LayoutParams logoKHImageViewLinearLayoutParams = new LinearLayout.LayoutParams(
			w/2,LinearLayout.LayoutParams.FILL_PARENT);
		logoKHImageViewLinearLayoutParams.leftMargin = 0;
		ImageView logoKhImageView = new ImageView(getContext());
		logoKhImageView.setImageDrawable(logokh);
		
		
		// The bar keeps LinearLayout's default horizontal orientation, so the two logos sit side
		// by side with the main logo on the left.
		logoLinearLayout.addView(logoImageView,logoImageViewLinearLayoutParams);
		logoLinearLayout.addView(logoKhImageView,logoKHImageViewLinearLayoutParams);
		

		dialogLinearLayout.addView(logoLinearLayout,logoLinearLayoutParams);
		

		return dialogLinearLayout;
	}
    public LinearLayout setHeadWindowsPortrait () {
	LinearLayout dialogLinearLayout = new LinearLayout(getContext());
	//top layout
	int w = 240*Env.w/Env.wb;
	
	// 标题图
	Drawable logo = new BitmapDrawable(ImgUtil.imgByName("logo.gif"));
	Drawable logokh = new BitmapDrawable(ImgUtil.imgByName("logo-kh.png"));
	
	// background
	dialogLinearLayout.setBackgroundDrawable(new BitmapDrawable(ImgUtil.imgByName("dg_bg.png")));
	dialogLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	dialogLinearLayout.setOrientation(LinearLayout.VERTICAL);
	
	
	// top logo ...
	LinearLayout logoLinearLayout = new LinearLayout(getContext());
	
	LinearLayout.LayoutParams logoLinearLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,Env.h*40/Env.hb);
	logoLinearLayoutParams.topMargin = 0;
	logoLinearLayout.setBackgroundDrawable(new BitmapDrawable(ImgUtil.imgByName("pay_title_bg.png")));
	
	LinearLayout.LayoutParams logoImageViewLinearLayoutParams = new LinearLayout.LayoutParams(
		w/2,LinearLayout.LayoutParams.FILL_PARENT);
	// Logos pack from the left edge, and the first one is pushed 5 px in.
	logoLinearLayout.setGravity(Gravity.LEFT);
	logoImageViewLinearLayoutParams.leftMargin = 5;
	
	
	LinearLayout.LayoutParams logoKHImageViewLinearLayoutParams = new LinearLayout.LayoutParams(
		w/2,LinearLayout.LayoutParams.FILL_PARENT);
	logoKHImageViewLinearLayoutParams.leftMargin = 0;
	
	ImageView logoImageView = new ImageView(getContext());
	logoImageView.setImageDrawable(logo);
	
	ImageView logoKhImageView = new ImageView(getContext());
	logoKhImageView.setImageDrawable(logokh);
	
	logoLinearLayout.addView(logoImageView,logoImageViewLinearLayoutParams);
	logoLinearLayout.addView(logoKhImageView,logoKHImageViewLinearLayoutParams);
	

	dialogLinearLayout.addView(logoLinearLayout,logoLinearLayoutParams);
	

	return dialogLinearLayout;
}
	
	
	//p3:头部下面的内容
	protected void setContentUnderHead(View... views) {
		// A new header is built on every call, so calling again replaces all content and re-reads
		// the orientation. Views go under the title bar in argument order and must not already
		// have a parent, or addView throws IllegalStateException.
		LinearLayout dialogLinearLayout = setHeadWindows();
		for (View view : views) {
			dialogLinearLayout.addView(view);
		}
		// Width uses the factor 240 in both orientations, so the landscape header's narrower
		// logos, based on 150, leave spare room. Height wraps the header plus the added views.
		setContentView(dialogLinearLayout, new LinearLayout.LayoutParams(Env.w * 240 / Env.wb,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	protected TextView messageTextView(String msg) {
		TextView msgTextView = new TextView(getContext());
		// Dark grey text; the padding of 20 is in pixels on every side, so it does not scale with
		// screen density.
		msgTextView.setTextColor(Color.parseColor("#3B3B3B"));
		msgTextView.setPadding(20, 20, 20, 20);
		msgTextView.setText(msg);
		return msgTextView;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning false without calling super.onKeyDown skips Dialog's own back-key handling
			// for this press; every other key still goes to the superclass.
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
