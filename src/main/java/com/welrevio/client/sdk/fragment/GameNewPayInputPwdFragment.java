/*
 * Confirms payment of the current product with the user's point balance. initDatas fills the
 * balance label and the price label, where the price appears both as is and multiplied by 100.
 * Confirm opens a dialog, and accepting it runs doResume. doResume reuses a stored order id or
 * creates an order first, then calls doResumeEGPoint. payCallBack reports the final result to
 * SGPayMgr and finishes the activity on success, or after repeated 2007 statuses. onDestroy clears
 * the stored order id.
 */
package com.welrevio.client.sdk.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import sdk.common.pay.config.PayConstants;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.SafeClickListener;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.core.entity.CreateOrderResponse;
import com.welrevio.client.core.service.OrderCallBack;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.SGPayMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class GameNewPayInputPwdFragment extends BaseFragment {

	private static String TAG = "GameNewPayInputPwdFragment";
	private TextView amountMoney;
	private Button confirmBtn;
	private TextView egpointTv;
	private String pwd;
	private ImageButton closeBtn;
	private View view;
	/**
	 * Counts 2007 responses for this fragment instance; it is never reset here.
	 */
	private int numberFlag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity activity = context;
		view = View
				.inflate(
						activity,
						RIdUtils.INSTANCE
								.getLayoutId(activity,
										"eg_new_pay_egpay_input_fragment_layout"),
						null);
		amountMoney = (TextView) getView(view,
				"eg_new_pay_input_orderid_number_tv");
		confirmBtn = (Button) this.getView(view,
				"eg_new_pay_input_ensure_buy_btn");
		egpointTv = (TextView) this.getView(view,
				"eg_new_pay_egpoint_remainder_tv");
		closeBtn = (ImageButton) this.getView(view, "eg_new_egpay_close_img");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDatas();
		initListeners();
	}

	/**
	 * eg点初始化
	 */
	private void initDatas() {
		String egpointString = RIdUtils.INSTANCE.getString(context,
						"eg_new_pay_tv_eg_dian");
		// "+++" in the resource string is replaced by the balance text held by NetWorkMgr.
		egpointString = egpointString.replace("+++", NetWorkMgr.getInstance().egpoint);
		egpointTv.setText(egpointString);

		PayInfo mPayInfo = SGPayMgr.getInstance().mPayInfo;
		// getServerPrice is called when the unit price is zero or less, but the price is read
		// again right below, so the label shows whatever mPayInfo holds at this moment.
		if (mPayInfo.getProductUnitPrice() <= 0) {
			SGHwSDKImpl.getInstance().getServerPrice("only");
		}
		String payCountStr = String.valueOf(mPayInfo.getProductUnitPrice());
		String sOrder_Id_Str = RIdUtils.INSTANCE.getString(context,
						"eg_new_pay_choose_orderId_number");
		sOrder_Id_Str = sOrder_Id_Str.replace("+++", payCountStr);
		// The pattern "######" has no fraction digits, so the product is rounded to a whole
		// number: a price of 0.29 gives 28.999999999999996, formatted as "29", while "+++" gets
		// "0.29".
		BigDecimal bd = new BigDecimal(payCountStr);
		DecimalFormat df = new DecimalFormat("######");
		double sOrderIdNumber = bd.doubleValue() * 100;
		sOrder_Id_Str = sOrder_Id_Str.replace("---", df.format(sOrderIdNumber));
		amountMoney.setText(sOrder_Id_Str);
		SGHwUtil.log(TAG,"sOrderIdNumber = " + sOrder_Id_Str);

	}

	private void initListeners() {
		confirmBtn.setOnClickListener(new SafeClickListener() {

			@Override
			public void onSafeClick(View v) {
				showAlertDialog();
			}
		});

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WELREVIOMgr.getInstance().showPayviewByBack(getActivity());
			}
		});
	}

	/**
	 * The resource text is used as a format string with one string argument; any exception here is
	 * only printed, so the user sees no dialog.
	 */
	private void showAlertDialog(){
		try {
			String content = RIdUtils.INSTANCE.getString(context,
					"ks_string_resume_sgpoint_tips");
			PayInfo mPayInfo = SGPayMgr.getInstance().mPayInfo;
			double payCountStr = mPayInfo.getProductUnitPrice();
			// Same times-100 rounding as in initDatas, but built from the double directly, so the
			// dialog shows the same whole number as the label.
			BigDecimal bd = new BigDecimal(payCountStr);
			DecimalFormat df = new DecimalFormat("######");
			double sOrderIdNumber = bd.doubleValue() * 100;
			String showMsg = String.format(content, df.format(sOrderIdNumber));
			UiUtil.showAlertDialogWithSureAndCancle(
					context,
					showMsg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doResume();
						}
					});
		}catch (NullPointerException e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loading is shown here and dismissed in callback or payCallBack; an empty stored id means no
	 * order exists yet, so one is created first.
	 */
	private void doResume(){
		UiUtil.showLoading(context);
		String orderId = StorageMgr.getOrderid(context);
		SGHwUtil.log(TAG, "orderId " + orderId);
		if (TextUtils.isEmpty(orderId)) {
			SGPayMgr.getInstance().createOrder(context,
					PayConstants.PAY_TYPE, callback);
		} else {
			NetWorkMgr.getInstance().doResumeEGPoint(orderId, payCallBack);
		}
	}


	private OrderCallBack callback = new OrderCallBack() {

		@Override
		public void onOrderCreated(PayInfo payInfo,
								   CreateOrderResponse createOrderResponse) {
			int resultCode = Integer.valueOf(createOrderResponse
					.getCode());
			if (resultCode == 0) {
				String tradeNo = createOrderResponse.getTradeNo();
				// Saving the trade number means a later retry takes the stored-id branch of
				// doResume instead of creating another order.
				StorageMgr.saveOrderId(context, tradeNo);
				NetWorkMgr.getInstance().doResumeEGPoint(tradeNo,
						payCallBack);
			} else {
				// Loading is dismissed only on failure here, because on success payCallBack
				// dismisses it after the point request.
				UiUtil.dissmissLoading(context);
				UiUtil.showToast(context,
						StateCodeUtil.getStringByCode(context, resultCode));
			}
		}
	};

	private NetWorkMgr.EGNetCallBack payCallBack = new NetWorkMgr.EGNetCallBack() {
		@Override
		public void onResult(int statusCode, NetWorkMgr.NetworkResult obj) {
			SGLog.d(TAG + "   doResumeEGPoint ");
			UiUtil.dissmissLoading(context);
			if (statusCode == 0) {
				SGPayMgr.getInstance().notifyPayFinalResult(statusCode);
				context.finish();
			} else {
				// The first two 2007 responses only show a toast; the third makes numberFlag 3,
				// reports result 2 and finishes the activity, and the toast is still shown.
				if (statusCode == 2007) {
					numberFlag++;
					if (numberFlag > 2) {
						SGPayMgr.getInstance().notifyPayFinalResult(2);
						context.finish();
					}
				}
				UiUtil.showToast(context,
						StateCodeUtil.getStringByCode(context, statusCode));
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the id on destroy makes the next payment screen's doResume create a fresh
		// order.
		StorageMgr.saveOrderId(context, "");
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
