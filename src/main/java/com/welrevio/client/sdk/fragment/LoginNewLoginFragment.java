/*
 * Shows the account login screen inside the dialog activity. The user types a name and password or
 * picks a saved account from a drop-down popup. onCreateView inflates the layout and finds the
 * widgets, onActivityCreated wires their listeners, and onResume fills the inputs from the default
 * saved account. Pressing login runs loginOperator, which builds item_login and passes the name
 * and hashed password to getTokenByAcc. LoginTokenCallback receives the token reply and then asks
 * for user info through LoginResultCallback. Both callbacks read and update this fragment's
 * item_login and count fields.
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.OnViewClickListener;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.mgr.AccountMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.UiUtil;

import java.util.List;

@SuppressLint("NewApi")
public class LoginNewLoginFragment extends BaseFragment {

	/**
	 * Read by ClearPasswordRunnable, which empties it after a rejected login; any edit to the
	 * username field also empties it.
	 */
	EditText account_pwd;

	private final static String TAG = "LoginNewLoginFragment";

	private View view;
	private Activity mActivity;
	private Button forgetPwd, egLogin;
	private LinearLayout list_ll;
	/**
	 * Account being logged in. loginOperator sets it, and the token callbacks read it. On success
	 * it is saved as the default and set back to null.
	 */
	AccountMgr.Account item_login;
	private EditText account_username;
	private ImageButton backBtn;
	private PopupWindow popupWindow;
	private RelativeLayout popList;

	/**
	 * Makes the two header tabs act as a toggle. Tapping one clears its own background and gives
	 * its text the selected color. The other tab gets the selected background drawable and the
	 * unselected color. The dialog activity then shows the Login or Reg fragment.
	 */
	@SuppressLint("NewApi")
	private void changeHeaderListeners() {

		final LinearLayout leftButton = (LinearLayout) getView(view,
				"eg_new_fragment_header_left_btn");
		final ImageView leftImage = (ImageView) getView(view,
				"eg_new_fragment_header_left_image");
		final TextView leftText = (TextView) getView(view,
				"eg_new_fragment_header_left_tv");

		final LinearLayout rightButton = (LinearLayout) getView(view,
				"eg_new_fragment_header_right_btn");
		final ImageView rightImage = (ImageView) getView(view,
				"eg_new_fragment_header_right_image");
		final TextView rightText = (TextView) getView(view,
				"eg_new_fragment_header_right_tv");

		// The colors and the drawable are resolved by name once and shared by both click
		// listeners.
		final int selectedColor = RIdUtils.INSTANCE.getColor(context,
				"eg_new_fragment_header_right_tv_selected");
		final int unselectedColor = RIdUtils.INSTANCE.getColor(context,
				"eg_new_fragment_header_right_tv_unselected");

		final Drawable selectedBackground = RIdUtils.INSTANCE.getDrawable(context,
				"eg_new_login_header_selected");

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				leftButton.setBackground(null);
				leftText.setTextColor(selectedColor);

				rightButton.setBackground(selectedBackground);
				rightText.setTextColor(unselectedColor);

				NewMainDialogActivity.getInstance().createFragmentForDialog(
						"Login");
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				rightButton.setBackground(null);
				rightText.setTextColor(selectedColor);

				leftButton.setBackground(selectedBackground);
				leftText.setTextColor(unselectedColor);

				NewMainDialogActivity.getInstance().createFragmentForDialog(
						"Reg");
			}
		});
	}

	private String loginType = "eg";
	/**
	 * Time of the last accepted login tap, in milliseconds; it is not updated by taps that are
	 * dropped.
	 */
	private long lastClick;

	/**
	 * The callback keeps the name and password so that a retry can repeat the same request. Called
	 * from loginOperator, and again from LoginResultCallback on state code -4.
	 */
	final void getTokenByAcc(final String accountName, final String password) {
		NetWorkMgr.getInstance().getTokenAccount(accountName, password,
				new LoginTokenCallback(this, accountName, password));
	}

	/**
	 * Turns auto-login off while this screen is set up. It then attaches handlers to the buttons,
	 * the username field, the account list toggle and the back button.
	 */
	private void initListeners() {
		SGHwUtil.log(TAG, "LoginNewLoginFragment--------->initListeners");
		WELREVIOMgr.getInstance().setAutoLogin(false);
		RIdUtils.INSTANCE.getDrawable(context,
				"eg_new_account_otherlogin_none");
		RIdUtils.INSTANCE.getDrawable(context,
				"eg_new_account_otherlogin_other");

		forgetPwd.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(View view) {
				Log.i(TAG, "LoginNewLoginFragment----> forget password btn");
				NewMainDialogActivity.getInstance().createFragmentForDialog(
						"Phone");
			}
		});

		egLogin.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(View v) {
				// Drops a tap that comes within 1000 ms of the last accepted one. For example,
				// taps at 5000 and 5800 ms run login once. A third tap at 6100 ms runs it again,
				// because 6100 - 5000 = 1100 > 1000.
				if (System.currentTimeMillis() - lastClick <= 1000) {
					return;
				}
				lastClick = System.currentTimeMillis();
				SGHwUtil.log(TAG, "eg login");
				loginType = "eg";
				loginOperator();
			}
		});



		account_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Editing the name drops the password and the saved-account tag, so the masked
				// placeholder is never sent with a name it was not loaded for. This also fires
				// when the code itself sets the name.
				account_pwd.setText("");
				account_username.setTag(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		popList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Builds a new list and popup on every tap. The adapter gets AccountMgr's own
				// account list, so rows removed in the popup are removed from that list.
				ListView listView = new ListView(context);
				listView.setBackgroundResource(RIdUtils.INSTANCE.getDrawableId(context,
						"eg_new_account_list_unselected"));
				listView.setVerticalScrollBarEnabled(false);

				List<AccountMgr.Account> accounts = AccountMgr.getInstance().mAccounts;
				listView.setAdapter(new AccountListAdapter(accounts));

				// The popup matches the input row's width and is 3.5 rows tall; for example, a 100
				// px row gives a 350 px popup.
				popupWindow = new PopupWindow(listView, list_ll.getWidth(),
						(int) (list_ll.getHeight() * 3.5));

				// Because the popup is outside-touchable and has a background drawable, a touch
				// outside it closes it.
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);

				popupWindow.showAsDropDown(list_ll,0,0);
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WELREVIOMgr.getInstance().loginBackFlag) {
					NewMainDialogActivity.getInstance().createFragmentForDialog("SwitchHad");
				} else {
					NewMainDialogActivity.getInstance().createFragmentForDialog("Loginentry");
				}
			}
		});

	}

	/**
	 * Without a default account that has a name, the fields are left as they are. A stored
	 * password shows as the masked placeholder, and the account is kept as the username tag for
	 * loginOperator.
	 */
	private void initLoginInput() {
		AccountMgr.Account account = AccountMgr.getInstance().getDefault();
		if (account != null && !TextUtils.isEmpty(account.account)) {
			// The name must be set first, because its text watcher clears the password and the
			// tag; both are filled in after it.
			account_username.setText(account.account);

			if (!TextUtils.isEmpty(account.new_pwd)) {
				account_pwd.setText("********");
			} else {
				account_pwd.setText(null);
			}
			account_username.setTag(account);
		}
	}

	/**
	 * Each row shows an account name that fills the login inputs when tapped, plus a close button
	 * that removes the account from the backing list.
	 */
	class AccountListAdapter extends BaseAdapter {

		private List<AccountMgr.Account> accounts = null;

		public AccountListAdapter(List<AccountMgr.Account> accounts) {
			this.accounts = accounts;
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public AccountMgr.Account getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View rowView = convertView;
			// A row is inflated only when no recycled view is given. The ViewHolder stored in its
			// tag keeps the two child views, so a reused row skips findViewById.
			if (rowView == null) {
				viewHolder = new ViewHolder();

				rowView = View.inflate(context,
						RIdUtils.INSTANCE.getLayoutId(context, "eg_new_login_list_app_item"), null);

				LinearLayout accountLL = (LinearLayout) rowView
						.findViewById(RIdUtils.INSTANCE.getId(context, "eg_new_login_list_account_ll"));//整个ll布局
				// Each row is sized to the input row's current width and height.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						list_ll.getWidth(),list_ll.getHeight());
				accountLL.setLayoutParams(params);

				viewHolder.accountText = (TextView) rowView
						.findViewById(RIdUtils.INSTANCE.getId(context, "eg_new_login_list_account_tv"));//item的账号
				viewHolder.closeButton = (RelativeLayout) rowView
						.findViewById(RIdUtils.INSTANCE.getId(context, "eg_new_login_list_close_ib"));//item的清除按钮
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}
			final AccountMgr.Account account = getItem(position);

			viewHolder.accountText.setText(account.account);
			viewHolder.accountText.setTag(account);
			// The listeners are set again on every bind, so they use this row's current position
			// and account.
			viewHolder.accountText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Same order as initLoginInput: the name goes first because the text watcher
					// clears the password and the tag.
					account_username.setText(account.account);
					account_username.setTag(account);
					if (!TextUtils.isEmpty(account.new_pwd)) {
						account_pwd.setText("********");
					} else {
						account_pwd.setText(null);
					}
					// The list index is valid for AccountMgr because the adapter holds
					// AccountMgr's own list.
					AccountMgr.getInstance().setDefault(position);
					popupWindow.dismiss();
				}
			});


			viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the item from the shared AccountMgr list and redraws the rows; the
					// popup closes once no accounts are left.
					accounts.remove(position);
					notifyDataSetChanged();
					if(accounts.size() == 0) {
						popupWindow.dismiss();
					}
				}
			});

			return rowView;
		}

		class ViewHolder {
			TextView accountText;
			RelativeLayout closeButton;
		}
	}
	

	/**
	 * The name and password are trimmed first. If the password is the placeholder, the tagged
	 * saved account is reused. Otherwise checkLoginNamePwd must return null, or its message is
	 * shown and no request is made. When it passes, a new Account is built with the MD5 of the
	 * password and the MD5 of the password plus the name.
	 */
	private void loginOperator() {
		final String account = account_username.getText().toString().trim();
		final String pwd = account_pwd.getText().toString().trim();
		// the masked placeholder means the saved account's credentials are used
		if ("********".equals(pwd)) {
			item_login = (AccountMgr.Account) account_username.getTag();
			SGHwUtil
					.log(TAG, "item_login " + item_login);
		} else {
			String check = SGHwUtil.checkLoginNamePwd(context, account, pwd);
			if (check != null) {
				UiUtil.showToast(context, check);
				return;
			} else {
				item_login = new AccountMgr.Account();
				item_login.account = account;
				item_login.new_pwd = SGHwUtil.md5(pwd);
				item_login.old_pwd = SGHwUtil.md5(pwd + account);
			}
		}
		// The loading indicator is dismissed later by LoginTokenCallback on failure, or by
		// LoginResultCallback.
		UiUtil.showLoading(context);

		// Only the name and the new_pwd hash are sent; old_pwd is kept on item_login only.
		getTokenByAcc(item_login.account, item_login.new_pwd);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The listeners need the widgets found in onCreateView, which runs before this.
		initListeners();

		changeHeaderListeners();
		// this will be run after creating view.
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Counts token attempts for state code -4 and starts at 1. LoginResultCallback raises it and
	 * sets it back to 1 when it gives up; onDestroy also sets it back to 1.
	 */
	int count = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// Inflated with no parent. The widgets found below are kept in fields because the
		// listeners and callbacks use them later.
		view = View.inflate(
				context,
				RIdUtils.INSTANCE.getLayoutId(context, "eg_new_account_login_fragment_layout"),
				null);

		account_username = (EditText) getView(view, "eg_new_account_login_username");
		account_pwd = (EditText) getView(view, "eg_new_account_login_pwd");
		egLogin = (Button) getView(view, "eg_new_account_login_eglogin");
		forgetPwd = (Button) getView(view, "eg_new_account_login_forgetpwd");

		list_ll = (LinearLayout) getView(view, "eg_new_login_list_ll");
		popList = (RelativeLayout) getView(view, "eg_new_egaccount_list_image_btn");

		backBtn = (ImageButton) getView(view, "eg_new_login_back_btn");

		return view;
	}

	@Override
	public void onDestroy() {
		count = 1;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (view != null) {
			view = null;
		}
		super.onDestroyView();
	}
	@Override
	public void onResume() {

		// Runs on every resume, so the default account shows again when the user comes back to
		// this screen.
		initLoginInput();

		super.onResume();
	}

}
