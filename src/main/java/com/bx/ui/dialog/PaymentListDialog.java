/*
 * Builds a payment-method picker dialog entirely in code, sizing every view by scaling fixed base
 * values with the ratios Env.w / Env.wb and Env.h / Env.hb. The caller must supply the pay-type
 * keys, the Fee and the callback Handler before the dialog is created. onCreate then picks the
 * landscape or portrait builder. Each builder fills the header layout from setHeadWindows with a
 * scroll view holding a title, one row plus divider per key, and a back button. A "wpay" or
 * "alipay" row is wired to notePayButtonListener or alipayButtonListener, while the back button
 * and the device back key both post message -11 carrying the Fee to the handler.
 */
package com.bx.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bx.sdk.Fee;
import com.bx.sdk.config.Env;
import com.bx.utils.ImgUtil;

import java.util.List;

public class PaymentListDialog extends WPUi implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Neither list view field is assigned or read by the builders below, which lay rows out as
	 * plain LinearLayouts.
	 */
	ListView listView;
	ListView mproductListView = null;
	/**
	 * Keys in display order; only "wpay" and "alipay" get a label, logo and listener. This must be
	 * set before onCreate runs, because a null list makes the builder's loop throw, which the
	 * builder's catch swallows before any content view is set.
	 */
	private List<String> payTypeList;
	/**
	 * Read by the builders to form the "wpay" logo file name and sent as the message object
	 * whenever the user backs out.
	 */
	private Fee fee;
	/**
	 * Must be assigned before the user presses back, since both the back key and
	 * backButtonListener call sendMessage on it without a null check.
	 */
	public Handler paycallBackDataHandler;

	public PaymentListDialog(Context context) {
		super(context);
	}


	public Fee getFee() {
		return fee;
	}


	public void setFee(Fee fee) {
		this.fee = fee;
	}


	/**
	 * Same as the one-argument constructor but forwards a theme resource id to WPUi.
	 */
	public PaymentListDialog(Context context, int theme) {
		super(context, theme);

	}

	/**
	 * Orientation is read only here, so the layout chosen reflects the configuration at the moment
	 * the dialog is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.initWindowsLandscape();
		} else {
			this.initWindows();
		}


	}

	/**
	 * Landscape layout: content area 150 by 460 base units, rows 65 base units high, back button
	 * 50 high with a fixed 80 px top margin.
	 */
	protected void initWindowsLandscape() {
		try {

			// Multiplication happens before the integer division to keep precision, e.g. Env.w =
			// 1080 and Env.wb = 480 give 1080 * 150 / 480 = 337 (337.5 truncated).
			int w = Env.w * 150 / Env.wb;
			int h = Env.h * 460 / Env.hb;

			// A 0.2% top gap for the title text, e.g. h = 800 gives (int) 1.6 = 1 px.
			int topmargin = (int) (h * 0.002);

			// The header layout returned by the base class is the root handed to setContentView at
			// the end, so everything built here hangs off it.
			LinearLayout dialogLinearLayout = super.setHeadWindows();
			LinearLayout mainLinearLayout = new LinearLayout(getContext());

			// 窗口主体 内容布局设置

			LinearLayout.LayoutParams mainLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mainLinearLayoutParams.topMargin = 2;
			mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
			
			// 标题布局设置

			LinearLayout titleLinearLayout = new LinearLayout(getContext());
			Drawable titledrw = new BitmapDrawable(
					ImgUtil.imgByName("pay_center_line_bg.png"));
			titleLinearLayout.setBackgroundDrawable(titledrw);
			// This one params object is used both for the inner text layout and for adding the
			// whole title bar to the main column.
			LinearLayout.LayoutParams titleLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			LinearLayout titletextLinearLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams titletextLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, Env.h * 40 / Env.hb);
			titletextLinearLayoutParams.leftMargin = 10;
			titletextLinearLayoutParams.topMargin = topmargin;
			TextView titleTextView = new TextView(getContext());
			titleTextView.setTextColor(Color.parseColor("#F0E68C"));
			titleTextView.setText("请选择支付方式:");
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			titletextLinearLayout.addView(titleTextView,
					titletextLinearLayoutParams);
			titleLinearLayout.addView(titletextLinearLayout,
					titleLinearLayoutParams);
			mainLinearLayout.addView(titleLinearLayout, titleLinearLayoutParams);
			// Each key appends two children to the vertical column, the row and then its divider,
			// so an empty list leaves only the title and the back button.
			for (String payType : payTypeList) {
				// 信息列表 列表项布局设置

				Drawable clpressedDrawable = new BitmapDrawable(
						ImgUtil.imgByName("bnt_pressed.png"));
				Drawable clfocusDrawable = new BitmapDrawable(
						ImgUtil.imgByName("bnt_focus.png"));

				// StateListDrawable picks the first entry whose states all match, so a view both
				// focused and pressed shows the focus image. With no default entry, an idle row
				// draws no background image.
				StateListDrawable clsd = new StateListDrawable();
				clsd.addState(new int[] { android.R.attr.state_enabled,
						android.R.attr.state_focused }, clfocusDrawable);
				clsd.addState(new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, clpressedDrawable);
				clsd.addState(new int[] { android.R.attr.state_focused },
						clfocusDrawable);
				clsd.addState(new int[] { android.R.attr.state_pressed },
						clpressedDrawable);

				LinearLayout noteLinearLayout = new LinearLayout(getContext()); // 信息列表
																				// 列表项
																				// 布局设置

				LinearLayout.LayoutParams noteButLinearLayoutParams = new LinearLayout.LayoutParams(
						w, Env.h * 65 / Env.hb);

				LinearLayout noteImgLinearLayout = new LinearLayout(getContext());
				// Logo cell takes 40% of the row width, e.g. w = 300 gives 120 px; the same params
				// are reused when the cell is added to the row.
				LinearLayout.LayoutParams noteImgLinearLayoutParams = new LinearLayout.LayoutParams(
						(int) (w * 0.4), Env.h * 65 / Env.hb);
				noteImgLinearLayoutParams.leftMargin = 5;

				ImageView payTypeimageView = new ImageView(getContext());
				noteImgLinearLayout.addView(payTypeimageView,
						noteImgLinearLayoutParams);

				LinearLayout notebutLinearLayout = new LinearLayout(
						getContext()); // 信息列表

				// Label width is what remains after the logo cell and 40 px, e.g. w = 300 leaves
				// 300 - 120 - 40 = 140 px; these params size both the text view and its container.
				LinearLayout.LayoutParams notebntlayoutParams = new LinearLayout.LayoutParams(
						w - noteImgLinearLayoutParams.width - 40,
						Env.h * 65 / Env.hb);

				TextView payButtonTextView = new TextView(getContext());
				payButtonTextView.setTextColor(Color.parseColor("#3B3B3B"));
				payButtonTextView.setGravity(Gravity.CENTER_VERTICAL);

				TextPaint tpwpay = payButtonTextView.getPaint();
				tpwpay.setFakeBoldText(true);
				payButtonTextView.setTextSize(16);
				payButtonTextView.setWidth(LayoutParams.FILL_PARENT);

				notebutLinearLayout.setGravity(Gravity.CENTER);
				notebutLinearLayout.addView(payButtonTextView,
						notebntlayoutParams);

				// Arrow cell uses FILL_PARENT width, so it takes whatever space the logo and label
				// cells leave.
				LinearLayout arrowImgLinearLayout = new LinearLayout(getContext());          
				LinearLayout.LayoutParams arrowImgLinearLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, Env.h * 65 / Env.hb);
				arrowImgLinearLayoutParams.rightMargin = 5;

				ImageView arrowView = new ImageView(getContext());
				arrowView.setImageBitmap(ImgUtil.imgByName("pay_right_arrow.png"));
				arrowView.setScaleType(ScaleType.CENTER);
				arrowImgLinearLayout.addView(arrowView,
						arrowImgLinearLayoutParams);

				// Any other key still produces a row and divider but with empty text, no logo and
				// no click listener.
				if ("wpay".equals(payType)) {
					payButtonTextView.setText("  短信支付");
					payTypeimageView
							.setImageBitmap(ImgUtil.imgByName(fee.getOperateType() + "-logo.png"));
					noteLinearLayout.setOnClickListener(notePayButtonListener);

				} else if ("alipay".equals(payType)) {
					payButtonTextView.setText("  支付宝支付");
					payTypeimageView
							.setImageBitmap(ImgUtil.imgByName("alipay-logo.png"));
					noteLinearLayout.setOnClickListener(alipayButtonListener);

				}
				// The row itself carries the pressed/focus drawable and the listener, so a tap
				// anywhere on the row, not just on the label, triggers the payment listener.
				noteLinearLayout.setBackgroundDrawable(clsd);
				noteLinearLayout.addView(noteImgLinearLayout,
						noteImgLinearLayoutParams);
				noteLinearLayout.addView(notebutLinearLayout,
						notebntlayoutParams);
				noteLinearLayout.addView(arrowImgLinearLayout,
						arrowImgLinearLayoutParams);
				mainLinearLayout.addView(noteLinearLayout,
						noteButLinearLayoutParams);
				// 每一项下面的线

				Drawable payHubDivid = new BitmapDrawable(
						ImgUtil.imgByName("pay_hub_divid.png"));

				LinearLayout pay_hub_dividLinearLayout = new LinearLayout(
						getContext());
				// Divider strip is 10 base units high with its image stretched to fill it.
				LinearLayout.LayoutParams pay_hub_dividLinearLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						Env.h * 10 / Env.hb);
				pay_hub_dividLinearLayoutParams.topMargin = 0;

				LinearLayout.LayoutParams logoImageViewLinearLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				logoImageViewLinearLayoutParams.leftMargin = 0;
				logoImageViewLinearLayoutParams.topMargin = 0;

				ImageView payHubDividImageView = new ImageView(getContext());
				payHubDividImageView.setImageDrawable(payHubDivid);

				pay_hub_dividLinearLayout.addView(payHubDividImageView,
						logoImageViewLinearLayoutParams);
				mainLinearLayout.addView(pay_hub_dividLinearLayout,
						pay_hub_dividLinearLayoutParams);

			}
			// 返回按钮

			Drawable normalDrawable = new BitmapDrawable(ImgUtil.imgByName("dg-net-bg.png"));

			Drawable pressedDrawable = new BitmapDrawable(
					ImgUtil.imgByName("bnt_pressed.png"));
			Drawable focusDrawable = new BitmapDrawable(ImgUtil.imgByName("bnt_focus.png"));

			// Unlike the row drawable, this one ends with enabled and empty-state entries, so the
			// back button shows dg-net-bg.png whenever it is neither focused nor pressed.
			StateListDrawable sd = new StateListDrawable();
			sd.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, focusDrawable);
			sd.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressedDrawable);
			sd.addState(new int[] { android.R.attr.state_focused }, focusDrawable);
			sd.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
			sd.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
			sd.addState(new int[] {}, normalDrawable);

			LinearLayout returnbutLinearLayout = new LinearLayout(getContext());

			LinearLayout.LayoutParams returnbutlayoutParams = new LinearLayout.LayoutParams(
					w, Env.h * 50 / Env.hb);

			returnbutlayoutParams.topMargin = 80;

			LinearLayout backbutLinearLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams backbutLinearLayoutParams = new LinearLayout.LayoutParams(
					w / 2, Env.h * 50 / Env.hb);

			TextView backTextView = new TextView(getContext());
			backTextView.setTextColor(Color.parseColor("#ff666666"));
			backTextView.setText("返  回");
			TextPaint tpback = backTextView.getPaint();
			
			tpback.setFakeBoldText(true);
			backTextView.setTextSize(16);
			backTextView.setWidth(LayoutParams.FILL_PARENT);
			backTextView.setGravity(Gravity.CENTER);

			backbutLinearLayout.setBackgroundDrawable(sd);
			// In landscape the listener sits on the text view, whereas the portrait builder
			// attaches it to the surrounding container.
			backTextView.setOnClickListener(backButtonListener);
			returnbutLinearLayout.setGravity(Gravity.CENTER);
			backbutLinearLayout.addView(backTextView, backbutLinearLayoutParams);
			returnbutLinearLayout.addView(backbutLinearLayout,
					backbutLinearLayoutParams);

			mainLinearLayout.addView(returnbutLinearLayout,
					returnbutlayoutParams);

			LinearLayout.LayoutParams showScrollLinearLayoutParams1 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			ScrollView scrollView1 = new ScrollView(getContext());
			// The column is wrapped in a scroll view so a long key list stays reachable inside the
			// fixed-height dialog; scrollbars are hidden.
			scrollView1.setVerticalScrollBarEnabled(false);
			scrollView1.setHorizontalScrollBarEnabled(false);
			scrollView1.addView(mainLinearLayout, mainLinearLayoutParams);

			dialogLinearLayout.addView(scrollView1,
					showScrollLinearLayoutParams1);

			// The content is sized to w by h pixels as computed at the top of the method.
			setContentView(dialogLinearLayout, new LinearLayout.LayoutParams(w,
					h));

			getWindow().setBackgroundDrawable(
					new BitmapDrawable(ImgUtil.imgByName("dg-message-bg.png")));
		} catch (Exception e) {
			// Any failure, including a null list, fee or image, is only printed, leaving the
			// dialog without the content built so far.
			e.printStackTrace();
		}

	}

	/**
	 * Portrait layout: content area 240 by 300 base units, rows 40 high, title 20 high, and back
	 * button 30 high with a top margin derived from the width.
	 */
	protected void initWindows() {

		try {
			// Same truncating scale as landscape, e.g. Env.w = 720 and Env.wb = 320 give 720 * 240
			// / 320 = 540 px.
			int w = Env.w * 240 / Env.wb;
			int h = Env.h * 300 / Env.hb;
			LinearLayout dialogLinearLayout = super.setHeadWindows();
			LinearLayout mainLinearLayout = new LinearLayout(getContext());
			// 窗口主体 内容布局设置

			LinearLayout.LayoutParams mainLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mainLinearLayoutParams.topMargin = 1;
			mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
			// 标题布局设置
			LinearLayout titleLinearLayout = new LinearLayout(getContext());

			Drawable titledrw = new BitmapDrawable(
					ImgUtil.imgByName("pay_center_line_bg.png"));
			titleLinearLayout.setBackgroundDrawable(titledrw);
			LinearLayout.LayoutParams titleLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			LinearLayout titletextLinearLayout = new LinearLayout(getContext());

			LinearLayout.LayoutParams titletextLinearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, Env.h * 20 / Env.hb);
			titletextLinearLayoutParams.leftMargin = 10;
			titletextLinearLayoutParams.topMargin = 0;
			TextView titleTextView = new TextView(getContext());
			titleTextView.setTextColor(Color.parseColor("#F0E68C"));
			titleTextView.setText("请选择支付方式:");
			// Portrait additionally renders the title in fake bold and centers it vertically
			// within its 20-unit strip.
			TextPaint tp = titleTextView.getPaint();
			tp.setFakeBoldText(true);
			titleTextView.setGravity(Gravity.CENTER_VERTICAL);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			titletextLinearLayout.addView(titleTextView,
					titletextLinearLayoutParams);
			titleLinearLayout.addView(titletextLinearLayout,
					titleLinearLayoutParams);
			mainLinearLayout.addView(titleLinearLayout, titleLinearLayoutParams);

			for (String payType : payTypeList) {
				// 信息列表 列表项布局设置

				Drawable clpressedDrawable = new BitmapDrawable(
						ImgUtil.imgByName("bnt_pressed.png"));
				Drawable clfocusDrawable = new BitmapDrawable(
						ImgUtil.imgByName("bnt_focus.png"));

				// Same state order as the landscape rows: focus wins over pressed, and an idle row
				// has no background image.
				StateListDrawable clsd = new StateListDrawable();
				clsd.addState(new int[] { android.R.attr.state_enabled,
						android.R.attr.state_focused }, clfocusDrawable);
				clsd.addState(new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, clpressedDrawable);
				clsd.addState(new int[] { android.R.attr.state_focused },
						clfocusDrawable);
				clsd.addState(new int[] { android.R.attr.state_pressed },
						clpressedDrawable);

				LinearLayout noteLinearLayout = new LinearLayout(getContext()); // 信息列表
																				// 列表项
																				// 布局设置

				LinearLayout.LayoutParams noteButLinearLayoutParams = new LinearLayout.LayoutParams(
						w, Env.h * 40 / Env.hb);

				LinearLayout noteImgLinearLayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams noteImgLinearLayoutParams = new LinearLayout.LayoutParams(
						(int) (w * 0.4), Env.h * 40 / Env.hb);
				noteImgLinearLayoutParams.leftMargin = 5;

				ImageView payTypeimageView = new ImageView(getContext());
				noteImgLinearLayout.addView(payTypeimageView,
						noteImgLinearLayoutParams);

				LinearLayout notebutLinearLayout = new LinearLayout(
						getContext()); // 信息列表

				// Label width follows the same rule as landscape, e.g. w = 540 gives a 216 px logo
				// cell and 540 - 216 - 40 = 284 px of label.
				LinearLayout.LayoutParams notebntlayoutParams = new LinearLayout.LayoutParams(
						w - noteImgLinearLayoutParams.width - 40,
						Env.h * 40 / Env.hb);

				TextView payButtonTextView = new TextView(getContext());
				payButtonTextView.setTextColor(Color.parseColor("#3B3B3B"));
				payButtonTextView.setGravity(Gravity.CENTER_VERTICAL);

				TextPaint tpwpay = payButtonTextView.getPaint();
				tpwpay.setFakeBoldText(true);
				payButtonTextView.setTextSize(16);
				payButtonTextView.setWidth(LayoutParams.FILL_PARENT);

				notebutLinearLayout.setGravity(Gravity.CENTER);
				notebutLinearLayout.addView(payButtonTextView,
						notebntlayoutParams);

				LinearLayout arrowImgLinearLayout = new LinearLayout(
						getContext());
				LinearLayout.LayoutParams arrowImgLinearLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, Env.h * 40 / Env.hb);
				arrowImgLinearLayoutParams.rightMargin = 5;

				ImageView arrowView = new ImageView(getContext());
				arrowView.setImageBitmap(ImgUtil.imgByName("pay_right_arrow.png"));
				arrowView.setScaleType(ScaleType.CENTER);
				arrowImgLinearLayout.addView(arrowView,
						arrowImgLinearLayoutParams);

				if ("wpay".equals(payType)) {
					// Portrait labels the "wpay" row 话费支付 while landscape labels it 短信支付, so a
					// text change has to be made in both builders.
					payButtonTextView.setText("  话费支付");
					payTypeimageView
							.setImageBitmap(ImgUtil.imgByName(fee.getOperateType() + "-logo.png"));
					noteLinearLayout.setOnClickListener(notePayButtonListener);

				} else if ("alipay".equals(payType)) {
					payButtonTextView.setText("  支付宝支付");
					payTypeimageView
							.setImageBitmap(ImgUtil.imgByName("alipay-logo.png"));
					noteLinearLayout.setOnClickListener(alipayButtonListener);

				}
				noteLinearLayout.setBackgroundDrawable(clsd);
				noteLinearLayout.addView(noteImgLinearLayout,
						noteImgLinearLayoutParams);
				noteLinearLayout.addView(notebutLinearLayout,
						notebntlayoutParams);
				noteLinearLayout.addView(arrowImgLinearLayout,
						arrowImgLinearLayoutParams);
				mainLinearLayout.addView(noteLinearLayout,
						noteButLinearLayoutParams);
				// 每一项下面的线

				Drawable payHubDivid = new BitmapDrawable(
						ImgUtil.imgByName("pay_hub_divid.png"));

				LinearLayout pay_hub_dividLinearLayout = new LinearLayout(
						getContext());
				LinearLayout.LayoutParams pay_hub_dividLinearLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						Env.h * 10 / Env.hb);
				pay_hub_dividLinearLayoutParams.topMargin = 0;

				LinearLayout.LayoutParams logoImageViewLinearLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				logoImageViewLinearLayoutParams.leftMargin = 0;
				logoImageViewLinearLayoutParams.topMargin = 0;

				ImageView payHubDividImageView = new ImageView(getContext());
				payHubDividImageView.setImageDrawable(payHubDivid);

				pay_hub_dividLinearLayout.addView(payHubDividImageView,
						logoImageViewLinearLayoutParams);
				mainLinearLayout.addView(pay_hub_dividLinearLayout,
						pay_hub_dividLinearLayoutParams);

			}
			// 返回按钮

			Drawable normalDrawable = new BitmapDrawable(ImgUtil.imgByName("dg-net-bg.png"));

			Drawable pressedDrawable = new BitmapDrawable(
					ImgUtil.imgByName("bnt_pressed.png"));
			Drawable focusDrawable = new BitmapDrawable(ImgUtil.imgByName("bnt_focus.png"));

			StateListDrawable sd = new StateListDrawable();
			sd.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, focusDrawable);
			sd.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressedDrawable);
			sd.addState(new int[] { android.R.attr.state_focused }, focusDrawable);
			sd.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
			sd.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
			sd.addState(new int[] {}, normalDrawable);

			LinearLayout returnbutLinearLayout = new LinearLayout(getContext());

			LinearLayout.LayoutParams returnbutlayoutParams = new LinearLayout.LayoutParams(
					w, Env.h * 30 / Env.hb);
			// The gap above the back button scales with width rather than height, e.g. w = 540
			// gives (int) 189.0 = 189 px.
			returnbutlayoutParams.topMargin = (int) (w * 0.35);

			LinearLayout backbutLinearLayout = new LinearLayout(getContext());

			LinearLayout.LayoutParams backbutLinearLayoutParams = new LinearLayout.LayoutParams(
					w / 2, Env.h * 30 / Env.hb);

			TextView backTextView = new TextView(getContext());
			backTextView.setTextColor(Color.parseColor("#ff666666"));
			backTextView.setText("返  回");
			TextPaint tpback = backTextView.getPaint();
						
			tpback.setFakeBoldText(true);
			// Portrait back text is 17 sp against 16 sp in landscape.
			backTextView.setTextSize(17);
			backTextView.setWidth(LayoutParams.FILL_PARENT);
			backTextView.setGravity(Gravity.CENTER);

			// Attaching the listener to the container makes the whole button area clickable, not
			// only the text.
			backbutLinearLayout.setOnClickListener(backButtonListener);
			backbutLinearLayout.setBackgroundDrawable(sd);
			returnbutLinearLayout.setGravity(Gravity.CENTER);
			backbutLinearLayout.addView(backTextView, backbutLinearLayoutParams);
			returnbutLinearLayout.addView(backbutLinearLayout,
					backbutLinearLayoutParams);

			mainLinearLayout.addView(returnbutLinearLayout,
					returnbutlayoutParams);

			LinearLayout.LayoutParams showScrollLinearLayoutParams1 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			ScrollView scrollView1 = new ScrollView(getContext());
			scrollView1.setVerticalScrollBarEnabled(false);
			scrollView1.setHorizontalScrollBarEnabled(false);
			scrollView1.addView(mainLinearLayout, mainLinearLayoutParams);

			dialogLinearLayout.addView(scrollView1,
					showScrollLinearLayoutParams1);

			setContentView(dialogLinearLayout, new LinearLayout.LayoutParams(w,
					h));

			getWindow().setBackgroundDrawable(
					new BitmapDrawable(ImgUtil.imgByName("dg-message-bg.png")));

		} catch (Exception e) {
			// Exceptions are printed and swallowed just as in the landscape builder.
			e.printStackTrace();
		}

	}


	/**
	 * Item taps get no handling here; the rows built above rely on their own click listeners
	 * instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	

	/**
	 * Intercepts the back key to report cancellation through the handler and defers every other
	 * key to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Posts what = -11 with the current fee (possibly null) as obj, the same message
			// backButtonListener sends.
			paycallBackDataHandler.sendMessage(Message.obtain(
					paycallBackDataHandler, -11, fee));
			// super.onKeyDown is not called for back, so whatever the base class does on a back
			// key-down is skipped, and false reports the key as not handled.
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

 

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes payTypeList directly, so any adapter using this listener must list
		// items in the same order.
		Toast.makeText(getContext(), payTypeList.get(position) + "", Toast.LENGTH_SHORT).show();
		// Returning false tells the AdapterView the long press was not consumed.
		return false;
	}


	/**
	 * Stores the caller's list object itself, so later changes to that list show up only if they
	 * happen before onCreate builds the rows.
	 */
	public void setPayTypeList(List<String> payTypeList) {
		this.payTypeList = payTypeList;
	}

	
	/**
	 * Posts the same -11 message as the back key. This listener does not dismiss the dialog, so
	 * closing it is left to whoever handles the message.
	 */
	public View.OnClickListener backButtonListener = new View.OnClickListener() { // 返回
		@Override
		public void onClick(View v) {
			paycallBackDataHandler.sendMessage(Message.obtain(
					paycallBackDataHandler, -11, fee));
		}
	};

}
