/*
 * Manages the accounts bound to the user's phone number, shown in two lists (electricity accounts
 * of type 0, and broadcast-TV accounts of types 1 to 3), plus a second-step form for adding or
 * changing one account. initDatas loads both lists from LoginDao and asks the server through
 * checkBank which auto-pay choices to offer. A row click or an add link calls setStepTwoDetaile,
 * which fills the form and switches panels. The form button runs doNextStep, which validates,
 * sends the add or update request, records a success in LoginDao and, on success, ends in
 * reSetSuccess to reload both lists and go back to the list panel. Shared fields such as
 * bindingAccout, accountType, isAddOrUpdate and autoType carry the chosen row and mode from the
 * list into the form and the network callbacks, so they must be set before doNextStep runs.
 */
package com.zentezo.mqp.module.account.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Account;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.module.account.biz.AccountBiz;
import com.zentezo.mqp.module.electricity.biz.ElectricityNetBiz;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BindingAccountActivity extends AccountBaseActivity
{
	/**
	 * Sends the delete, bank-check, reset and auto-pay requests; it is created in initDatas, so
	 * every handler that uses it depends on initDatas having run.
	 */
	private AccountBiz accountBiz;
	private ElectricityNetBiz electricityNetBiz;
	/**
	 * lv_binding_account shows accoutsGD through accoutsGDAccountAdapter; lv_binding_account_elc
	 * shows accoutsDF through accoutsDFAccountAdapter.
	 */
	private ListView lv_binding_account, lv_binding_account_elc;
	private Button edit_button;

	private LinearLayout auto_elc_mes, add_gd_city;

	/**
	 * The list panel and the form panel; the display methods keep exactly one of them visible.
	 */
	private View stepOneV, stepTwoV;

	private TextView addelec, addtv;

	private Button bindingaccountBtn;

	private EditText bindingaccountEdt;

	private TextView bindingaccountnumTv, et;

	private Spinner auto_spinner, add_city;

	/**
	 * Holds the auto-pay labels in payType for auto_spinner, not cities; it stays null until the
	 * checkBank callback builds it, and setStepBindDetail reads its count to know whether the
	 * third (bank card) choice exists.
	 */
	private ArrayAdapter cityAdapter;

	BindingAccountAdapter accoutsDFAccountAdapter;

	BindingAccountAdapter accoutsGDAccountAdapter;

	/**
	 * Reassigned from LoginDao in initDatas and reSetSuccess, so reSetSuccess must also hand the
	 * new list to the adapter.
	 */
	private ArrayList<BindingAccout> accoutsGD = new ArrayList<BindingAccout>();

	private ArrayList<BindingAccout> accoutsDF = new ArrayList<BindingAccout>();

	/**
	 * The row last clicked; doNextStep compares its userNumber and autoPayType with the form, and
	 * uses its type and number as the old values in update requests.
	 */
	private BindingAccout bindingAccout = new BindingAccout();

	public String phoneNumber;

	public boolean isUpdateOrAdd = false;

	/**
	 * Static, so one value is shared by the whole class; initDatas resets it to false on every
	 * start.
	 */
	public static boolean isEdit = false;

	/**
	 * Toggled by row clicks in edit mode: the first click reveals the row's delete button, the
	 * next one refreshes both adapters and clears the flag.
	 */
	public boolean isPressDelete = false;

	public int accountType = 0;// 0为电力，1为广电

	public int isAddOrUpdate = 0;// 0为更新，1为添加

	/**
	 * Position chosen in auto_spinner; it is sent as payType and compared as text with the stored
	 * autoPayType, e.g. position 1 matches "1".
	 */
	public int autoType = 0;

	/**
	 * Two labels ("不自动", "话费") unless the server reports a bank code, then a third, "银行卡", is
	 * added.
	 */
	private String[] payType = null;

	private AccountBaseActivity<?> accountbase;

	private ArrayAdapter adapterCity;

	/**
	 * Choices for add_city; isHideAddGdButton clears and refills it.
	 */
	private ArrayList<String> city = null;

	private boolean isBinnBankCard = false;

	/**
	 * 1 while the list panel shows, 2 while the form shows; reSetSuccess only returns to the list
	 * when it is 2.
	 */
	private int isPage = 1;

	/**
	 * Service code picked in add_city; doNextStep uses it only when adding a TV account, and it
	 * stays empty until the spinner reports a selection.
	 */
	private String citySercode = "";

	@Override
	protected void initUI()
	{
		// Builds the page and finds the views; the page always starts on the list panel.
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.bindManager);
		setContentLayout(R.layout.account_binding_account);
		setHasLoginBtn();
		
		// 实例化
		lv_binding_account = (ListView) findViewById(R.id.lv_binding_account);
		lv_binding_account_elc = (ListView) findViewById(R.id.lv_binding_account_elc);
		edit_button = (Button) findViewById(R.id.edit_button);

		// Step one must be found first: initStepTowUI calls setCity, which reaches
		// isHideAddGdButton and changes addtv's visibility.
		initStepOneUI();
		initStepTowUI();

		stepTwoV.setVisibility(View.GONE);
		stepOneV.setVisibility(View.VISIBLE);

		// Lets the list itself take focus before its rows' child views.
		lv_binding_account_elc.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
	}

	private void initStepOneUI()
	{
		stepOneV = (LinearLayout) findViewById(R.id.ll_binding_account_lv);
		addelec = (TextView) findViewById(R.id.addelec);
		addtv = (TextView) findViewById(R.id.addtv);
	}

	/**
	 * 绑定账户
	 */
	private void initStepTowUI()
	{
		stepTwoV = (LinearLayout) findViewById(R.id.ll_update_binging_acount);
		bindingaccountBtn = (Button) findViewById(R.id.btn_binding_account);
		bindingaccountEdt = (EditText) findViewById(R.id.ed_binding_account);
		bindingaccountnumTv = (TextView) findViewById(R.id.tv_binding_account_num);
		auto_spinner = (Spinner) findViewById(R.id.auto_spinner);
		add_city = (Spinner) findViewById(R.id.add_city);
		auto_elc_mes = (LinearLayout) findViewById(R.id.auto_elc_mes);
		add_gd_city = (LinearLayout) findViewById(R.id.add_gd_l);
		setCity();

	}

	@Override
	protected void displayNextStepView()
	{
		// Hides the list, shows the form, titles it by isAddOrUpdate (1 gives the add title) and
		// records page 2 for reSetSuccess.
		super.displayNextStepView();
		stepOneV.setVisibility(View.GONE);
		stepTwoV.setVisibility(View.VISIBLE);
		if (isAddOrUpdate == 1)
		{
			setTitleValue(R.string.addBindingAccount);
		}
		else
		{
			setTitleValue(R.string.updateBindingAccount);
		}
		isPage = 2;
	}

	@Override
	protected void displayLastStepView()
	{
		// Reverses displayNextStepView and then moves focus off the number field to edit_button so
		// the soft keyboard opened for typing can be hidden.
		super.displayLastStepView();

		stepOneV.setVisibility(View.VISIBLE);
		stepTwoV.setVisibility(View.GONE);
		setTitleValue(R.string.bindManager);
		bindingaccountEdt.clearFocus();
		isPage = 1;
		edit_button.requestFocus();
		if (getCurrentFocus() != null)
		{
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void bindEvents()
	{
		lv_binding_account_elc.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
		// Clicking an electricity row records it in bindingAccout, wires that row's delete button,
		// toggles the delete state in edit mode, and otherwise opens the update form.
		lv_binding_account_elc.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
			{
				bindingAccout = accoutsDF.get(position);
				Log.i("jun", "==========1");
				// The delete listener is attached on each row click, so it acts on the row clicked
				// most recently.
				final Button dell = (Button) arg1.findViewById(R.id.del_acoount);
				dell.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Log.i("jun", "==========");
						RequestEntityFactory entityFactory = new RequestEntityFactory();
						entityFactory.phoneNumber = phoneNumber;
						// Read when the button is pressed, so the deleted number is that of
						// bindingAccout at that moment; the last argument 0 marks an electricity
						// account.
						entityFactory.userNumber = bindingAccout.userNumber;
						showSyncLoadingDialog();
						accountBiz.deleteAcoount(entityFactory, BindingAccountActivity.this, 0);
					}
				});
				final ImageView del = (ImageView) arg1.findViewById(R.id.del);
				if (isEdit)
				{
					if (isPressDelete)
					{
						accoutsGDAccountAdapter.notifyDataSetChanged();
						accoutsDFAccountAdapter.notifyDataSetChanged();
						isPressDelete = false;
					}
					else
					{
						isPressDelete = true;
						// A row with an empty number has nothing stored to delete, so its delete
						// button stays hidden.
						if ("".equals(bindingAccout.userNumber))
						{
							dell.setVisibility(View.GONE);
						}
						else
						{
							del.setBackgroundResource(R.drawable.account_0010_delete_icon3);
							dell.setVisibility(View.VISIBLE);
						}
					}
				}
				// Set after the edit-mode handling so the form opens in electricity mode.
				accountType = 0;
				if (isEdit == false)
				{
					setStepTwoDetaile(false, 0);
				}
			}
		});

		lv_binding_account.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
			{
				// Same flow as the electricity list, but for TV rows, which also need a service
				// code and may be empty placeholders.
				bindingAccout = accoutsGD.get(position);

				final Button dell = (Button) arg1.findViewById(R.id.del_acoount);
				dell.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Log.i("jun", "==========" + position);
						RequestEntityFactory entityFactory = new RequestEntityFactory();
						entityFactory.phoneNumber = phoneNumber;
						entityFactory.userNumber = bindingAccout.userNumber;
						// Types 1 and 2 map to "JNGD" and "LYGD"; any other type, including 3,
						// maps to "RZGD", the same mapping doNextStep uses.
						if (bindingAccout.type == 1)
						{
							entityFactory.serviceCode = "JNGD";
						}
						else if (bindingAccout.type == 2)
						{
							entityFactory.serviceCode = "LYGD";
						}
						else
						{
							entityFactory.serviceCode = "RZGD";
						}
						showSyncLoadingDialog();
						// The last argument 1 marks a TV account for deleteAcoount.
						accountBiz.deleteAcoount(entityFactory, BindingAccountActivity.this, 1);
					}
				});
				final ImageView del = (ImageView) arg1.findViewById(R.id.del);
				if (isEdit)
				{
					if (isPressDelete)
					{
						accoutsGDAccountAdapter.notifyDataSetChanged();
						accoutsDFAccountAdapter.notifyDataSetChanged();
						isPressDelete = false;
					}
					else
					{
						isPressDelete = true;

						if ("".equals(bindingAccout.userNumber))
						{
							dell.setVisibility(View.GONE);
						}
						else
						{
							del.setBackgroundResource(R.drawable.account_0010_delete_icon3);
							dell.setVisibility(View.VISIBLE);
						}
					}
				}
				accountType = 1;

				if (isEdit == false)
				{
					// A row with an empty number stands for an area with no account yet, so
					// clicking it opens the add form rather than the update form.
					if ("".equals(bindingAccout.userNumber))
					{
						setStepTwoDetaile(true, 1);
					}
					else
					{
						setStepTwoDetaile(false, 1);
					}
				}
			}
		});
		bindingaccountBtn.setOnClickListener(clickEvent);
		addelec.setOnClickListener(clickEvent);
		edit_button.setOnClickListener(clickEvent);
		addtv.setOnClickListener(clickEvent);
	}

	@Override
	protected void initDatas()
	{
		// Because isEdit is static it would otherwise keep the value from an earlier instance.
		isEdit = false;
		accountBiz = new AccountBiz();
		electricityNetBiz = new ElectricityNetBiz();
		phoneNumber = user.getString("phone", "");
		// Type 0 selects the electricity accounts for this phone number.
		accoutsDF = (ArrayList<BindingAccout>) LoginDao.getInstance().queryAccountByNumTypeAndPhone(this, phoneNumber, 0);
		accoutsGD = LoginDao.getInstance().queryGDAllAccountByPhone(this, phoneNumber);

		// The edit button is shown only when at least one account exists to edit.
		if (accoutsGD.size() == 0 && accoutsDF.size() == 0)
		{
			edit_button.setVisibility(View.GONE);
		}
		else
		{
			edit_button.setVisibility(View.VISIBLE);
		}

		accoutsDFAccountAdapter = new BindingAccountAdapter(this, accoutsDF);
		accoutsGDAccountAdapter = new BindingAccountAdapter(this, accoutsGD);

		// 初始化电力，广电元素列表
		lv_binding_account_elc.setAdapter(accoutsDFAccountAdapter);
		// Each list is sized to hold all its rows; the adapter must be set first because the
		// sizing returns early when there is none.
		setListViewHeightBasedOnChildren(lv_binding_account_elc);
		lv_binding_account.setAdapter(accoutsGDAccountAdapter);
		setListViewHeightBasedOnChildren(lv_binding_account);

		// Chooses the auto-pay labels from the bank-check reply: code 200 with a non-empty
		// bankCode gives three labels, code 200 with an empty or null bankCode gives two, and any
		// other code gives two.
		UICallBack checkBankBack = new UICallBack()
		{
			@Override
			public void callInMain(String result)
			{
				if (result != null)
				{
					Type type = new TypeToken<ResponseEntity<Account>>()
					{
					}.getType();
					ResponseEntity<Account> entity = JsonParser.json2Object(result, type);

					RespondHead response = entity != null ? entity.head : null;
					Log.i("jun", "22222" + (response != null ? response.msgCode : null));
					if (response != null)
					{
						if (200 == response.msgCode)
						{
							if (entity.body != null)
							{
								Account body = entity.body;
								String bankNum = body.bankCode;
								// The empty-string test cannot throw, and a null bankCode is
								// caught by the second test, so both null and "" give the
								// two-label list.
								if ("".equals(bankNum) || bankNum == null)
								{
									payType = new String[]
									{
										"不自动", "话费"
									};
								}
								else
								{
									payType = new String[]
									{
											"不自动", "话费", "银行卡"
									};
								}
							}
						}
						else
						{
							payType = new String[]
							{
									"不自动", "话费"
							};
						}
					}
				}
				// Covers a null reply, an unparsable reply, a missing head, and a 200 reply with
				// no body, which leave payType unset.
				if (payType == null)
				{
					payType = new String[]
					{
							"不自动", "话费"
					};
				}

				// The spinner is given its choices only here, after the reply arrives.
				cityAdapter = new ArrayAdapter(BindingAccountActivity.this, R.layout.spinner_style, payType);
				auto_spinner.setAdapter(cityAdapter);
			}
		};
		showSyncLoadingDialog();
		RequestEntityFactory entityFactory = new RequestEntityFactory();
		entityFactory.phoneNumber = phoneNumber;
		// The loading dialog is shown just before the request so the page waits for the auto-pay
		// choices.
		accountBiz.checkBank(entityFactory, this, checkBankBack);

	}

	@Override
	protected void onClickEvent(View v)
	{

		int id = v.getId();

		switch (id)
		{
		// Switches edit mode and its button look, then refreshes both adapters so every row is
		// redrawn for the new mode.
		case R.id.edit_button:
			if (isEdit == false)
			{
				isEdit = true;
				edit_button.setBackgroundResource(R.drawable.account_0012_edit_button_check);
				edit_button.setText(getString(R.string.done));
			}
			else
			{
				isEdit = false;
				edit_button.setBackgroundResource(R.drawable.account_0013_edit_button);
				edit_button.setText(getString(R.string.edit));
			}

			accoutsGDAccountAdapter.notifyDataSetChanged();
			accoutsDFAccountAdapter.notifyDataSetChanged();

			break;
		// The add links do nothing while in edit mode.
		case R.id.addelec:
			if (isEdit == false)
			{

				setStepTwoDetaile(true, 0);
			}
			break;
		case R.id.addtv:
			if (isEdit == false)
			{
				setStepTwoDetaile(true, 1);
			}

			break;

		case R.id.btn_binding_account:
			doNextStep();// 下一步
			break;
		}
		v.getId();

	}

	private void doNextStep()
	{
		// Validation runs first; checkNumberAvailable signals a bad number by throwing, and its
		// message is shown as the alert before returning.
		final String electrucittyNum = bindingaccountEdt.getText().toString().trim();

		try
		{
			AccountBiz.checkNumberAvailable(this, electrucittyNum, accountType);
		}
		catch (Exception e)
		{
			showAlertDialog1(e.getMessage());
			return;
		}

		final RequestEntityFactory entityFactory = new RequestEntityFactory();
		// 获得手机号码
		entityFactory.phoneNumber = user.getString("phone", "");
		entityFactory.userNumber = electrucittyNum;
		// Electricity branch: on a 200 reply the callback either renames the stored number
		// (update) or inserts a new type-0 row (add), then getAutoState queries the auto-pay state
		// of the new number.
		if (accountType == 0)
		{
			UICallBack eleAccountBack = new UICallBack()
			{
				@Override
				public void callInMain(String result)
				{
					if (result != null)
					{
						Type type = new TypeToken<ResponseEntity<Entity>>()
						{
						}.getType();
						ResponseEntity<Entity> entity = JsonParser.json2Object(result, type);
						RespondHead response = entity != null ? entity.head : null;
						Log.i("jun", "22222" + (response != null ? response.msgCode : null));
						if (response != null)
						{
							if (200 == response.msgCode)
							{
								if (isAddOrUpdate == 0)
								{
									// Uses the oldNumber captured in entityFactory when the
									// request was sent, i.e. the number of the row being edited.
									LoginDao.getInstance().updateUserNunByOldNumAnd(BindingAccountActivity.this,
											entityFactory.oldNumber, entityFactory.userNumber, entityFactory.phoneNumber, 0);
								}
								else
								{
									BindingAccout entity2 = new BindingAccout();
									entity2.userNumber = entityFactory.userNumber;
									entity2.type = 0;
									entity2.phoneNum = entityFactory.phoneNumber;
									LoginDao.getInstance().insertBindingAccout(BindingAccountActivity.this, entity2);
								}
								getAutoState(entityFactory.userNumber);

							}
							else
							{
								BindingAccountActivity.this.showAlertDialog(null, response.message, getString(R.string.ensure), new MyClickListener(), null, null);
							}
						}
					}
				}
			};
			// Update with the same number: if the spinner matches the stored pay type nothing
			// would change and an alert is shown (stored "1" with autoType 1 gives
			// "1".equals("1")); if only the pay type differs, setAutoType sends just that change.
			if (isAddOrUpdate == 0)
			{
				// 获取修改账户电力账户
				if (electrucittyNum.equals(bindingAccout.userNumber))
				{
					if (String.valueOf(autoType).equals(bindingAccout.autoPayType))
					{
						showAlertDialog1(getString(R.string.resetElcAccount));
						return;
					}
					// 不需要修改的电力账户。当改变自动交费方式
					setAutoType();
				}
				else
				{
					// A new number goes through resetElecAccount, with the old number so the
					// server and LoginDao can find the record to change.
					entityFactory.oldNumber = bindingAccout.userNumber;
					showSyncLoadingDialog();
					accountBiz.resetElecAccount(entityFactory, this, 0, eleAccountBack);
				}

			}
			else
			{
				showSyncLoadingDialog();
				// Adding an electricity account goes through setFreeMonthBill with type 1 instead
				// of the reset call.
				entityFactory.type = 1;
				electricityNetBiz.setFreeMonthBill(entityFactory, this, eleAccountBack);
			}
		}

		// TV branch; accountType is not changed within this method, so only one of the two
		// branches runs.
		if (accountType == 1)
		{// 广电账户
			entityFactory.number = electrucittyNum;// 新的账户号码
			// Service code taken from the chosen row's type; the add path below replaces it with
			// the city choice.
			if (bindingAccout.type == 1)
			{
				entityFactory.serviceCode = "JNGD";
			}
			else if (bindingAccout.type == 2)
			{
				entityFactory.serviceCode = "LYGD";
			}
			else
			{
				entityFactory.serviceCode = "RZGD";
			}
			// On a 200 reply the callback turns the service code back into a type (JNGD 1, LYGD 2,
			// otherwise 3), then updates the stored number when bindType is 2 or inserts a new
			// row, and finally calls reSetSuccess.
			UICallBack callBackReSetAccount = new UICallBack()
			{
				@Override
				public void callInMain(String result)
				{
					if (result != null)
					{
						Type type = new TypeToken<ResponseEntity<Entity>>()
						{
						}.getType();
						ResponseEntity<Entity> entity = JsonParser.json2Object(result, type);
						RespondHead response = entity != null ? entity.head : null;
						Log.i("jun", "22222" + (response != null ? response.msgCode : null));
						if (response != null)
						{
							if (200 == response.msgCode)
							{
								BindingAccout bba = new BindingAccout();
								bba.userNumber = entityFactory.number;
								if ("JNGD".equals(entityFactory.serviceCode))
								{
									bba.type = 1;
								}
								else if ("LYGD".equals(entityFactory.serviceCode))
								{
									bba.type = 2;
								}
								else
								{
									bba.type = 3;
								}
								if (entityFactory.bindType == 2)
								{
									LoginDao.getInstance().updateUserNunByOldNumAnd(BindingAccountActivity.this,
											entityFactory.oldNumber, entityFactory.userNumber, entityFactory.phoneNumber, bba.type);
								}
								else
								{

									bba.phoneNum = entityFactory.phoneNumber;
									LoginDao.getInstance().insertBindingAccout(BindingAccountActivity.this, bba);
								}
								reSetSuccess();
							}
							else
							{
								BindingAccountActivity.this.showAlertDialog(null, response.message, getString(R.string.ensure), new MyClickListener(), null, null);
							}
						}
					}
				}
			};
			if (isAddOrUpdate == 0)
			{
				// Updating a TV account to its current number is refused with an alert and no
				// request.
				if (electrucittyNum.equals(bindingAccout.userNumber))
				{
					showAlertDialog1(getString(R.string.resetTvAccount));
				}
				else
				{
					entityFactory.oldNumber = bindingAccout.userNumber;
					entityFactory.bindType = 2;// 为更新操作
					showSyncLoadingDialog();
					accountBiz.resetTvAccount(entityFactory, this, callBackReSetAccount);
				}

			}
			else
			{
				// Adding uses the city picked in add_city, so the new account's type follows that
				// choice rather than the clicked row.
				entityFactory.serviceCode = citySercode;
				entityFactory.bindType = 1;// 为添加操作
				showSyncLoadingDialog();
				accountBiz.resetTvAccount(entityFactory, this, callBackReSetAccount);
			}

		}
	}

	public void reSetSuccess()
	{
		// Reloads both lists from LoginDao after any successful change so the screen matches
		// stored data.
		isPressDelete = false;
		accoutsDF = (ArrayList<BindingAccout>) LoginDao.getInstance().queryAccountByNumTypeAndPhone(this, phoneNumber, 0);
		accoutsGD = LoginDao.getInstance().queryGDAllAccountByPhone(this, phoneNumber);
		if (accoutsGD.size() == 0 && accoutsDF.size() == 0)
		{

			// With no accounts left the edit button is hidden and edit mode is left, so the page
			// is not stuck in a mode it cannot exit.
			edit_button.setVisibility(View.GONE);
			if (isEdit)
			{
				isEdit = false;
				edit_button.setText(getString(R.string.edit));
				edit_button.setBackgroundResource(R.drawable.account_0013_edit_button);
			}

		}
		else
		{
			edit_button.setVisibility(View.VISIBLE);
		}
		if (accoutsDF != null)
		{
			// The adapters still hold the old lists, so the freshly loaded ones are handed over
			// before refreshing and resizing.
			accoutsDFAccountAdapter.list = accoutsDF;
			accoutsDFAccountAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(lv_binding_account_elc);
		}
		if (accoutsGD != null)
		{
			accoutsGDAccountAdapter.list = accoutsGD;
			accoutsGDAccountAdapter.notifyDataSetChanged();

			setListViewHeightBasedOnChildren(lv_binding_account);
		}
		// An added or removed TV account changes which cities can still be added.
		isHideAddGdButton();
		if (isEdit == false && isPage == 2)
		{

			// Returns to the list panel only when the form is showing and not in edit mode.
			displayLastStepView();

		}

	}

	@Override
	protected void loadData()
	{
	}

	static class ViewHolder
	{
		public LinearLayout rl_binding_account_item;

		public TextView binding_account_num, binding_account;

		public Button button;

		public ImageView isAutoImageView, del;

	}

	/**
	 * Sets the label, accountType and mode (add clears the field, update fills it from
	 * bindingAccout) before setStepBindDetail, which reads those fields, and before the panel
	 * switch.
	 */
	public void setStepTwoDetaile(boolean add, int tpye)
	{
		if (tpye == 0)
		{// 电力账户
			bindingaccountnumTv.setText(getString(R.string.electricityNum));
			accountType = 0;// 电力账户类型
			if (add)
			{
				bindingaccountEdt.setText("");
				isAddOrUpdate = 1;
			}
			else
			{
				isAddOrUpdate = 0;
				if (bindingAccout != null)
				{
					bindingaccountEdt.setText(bindingAccout.userNumber);
				}
			}
		}
		else
		{
			bindingaccountnumTv.setText(getString(R.string.tvbindNum));
			accountType = 1;
			if (add)
			{
				bindingaccountEdt.setText("");
				isAddOrUpdate = 1;
			}
			else
			{
				isAddOrUpdate = 0;
				if (bindingAccout != null)
				{
					bindingaccountEdt.setText(bindingAccout.userNumber);
				}
			}
		}

		setStepBindDetail();
		displayNextStepView();
	}

	/**
	 * For electricity, shows the auto-pay spinner and preselects the stored choice; for TV, hides
	 * it and shows the city picker only when adding.
	 */
	public void setStepBindDetail()
	{
		if (accountType == 0)
		{
			auto_elc_mes.setVisibility(View.VISIBLE);

			if (isAddOrUpdate == 0)// 0为更新，1为添加
			{
				if (bindingAccout != null)
				{
					Log.i("jun", bindingAccout.userNumber);
					if ("0".equals(bindingAccout.autoPayType))
					{
						auto_spinner.setSelection(0);

						Log.i("jun", "=====0");
					}
					else if ("1".equals(bindingAccout.autoPayType))
					{
						auto_spinner.setSelection(1);
						Log.i("jun", "=====1");
					}
					else if ("2".equals(bindingAccout.autoPayType))
					{
						// Position 2 exists only when the bank-card label was offered, i.e. the
						// adapter has three entries; otherwise the selection is left as it was.
						if (cityAdapter.getCount() >= 3)
						{
							auto_spinner.setSelection(2);
						}

						Log.i("jun", "=====2");
					}
					else
					{
						auto_spinner.setSelection(0);
					}
				}

			}
			else
			{
				auto_spinner.setSelection(0);
			}
			// Every change of the spinner is copied to autoType, which doNextStep and setAutoType
			// read later.
			auto_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					autoType = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});
			add_gd_city.setVisibility(View.GONE);
		}
		else
		{
			if (isAddOrUpdate == 0)
			{// 修改
				add_gd_city.setVisibility(View.GONE);
			}
			else
			{
				// Refreshes the city choices so only cities without an account are offered.
				isHideAddGdButton();
				add_gd_city.setVisibility(View.VISIBLE);
			}
			auto_elc_mes.setVisibility(View.GONE);
		}
	}

	public void setListViewHeightBasedOnChildren(ListView listView)
	{
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}

		int totalHeight = 0;
		// measure(0, 0) passes unspecified specs, so each row reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++)
		{ // listAdapter.getCount()
			// 返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 60 px with a 2 px divider give
		// 180 + 2 × 2 = 184; an empty list gives 0, as max keeps the divider count from being -1.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	public void setAutoType()
	{
		// Sends the spinner's pay type for the number in the form; on a 200 reply it stores the
		// type as text in LoginDao and refreshes the lists.
		final RequestEntityFactory autoEntityFactory = new RequestEntityFactory();
		autoEntityFactory.userNumber = bindingaccountEdt.getText().toString().trim();
		autoEntityFactory.payType = autoType;
		autoEntityFactory.phoneNumber = user.getString("phone", "");
		UICallBack autoPayBack = new UICallBack()
		{
			@Override
			public void callInMain(String result)
			{
				if (result != null)
				{
					Type type = new TypeToken<ResponseEntity<Entity>>()
					{
					}.getType();
					ResponseEntity<Entity> entity = JsonParser.json2Object(result, type);
					RespondHead response = entity != null ? entity.head : null;
					Log.i("jun", "22222" + (response != null ? response.msgCode : null));
					if (response != null)
					{
						if (200 == response.msgCode)
						{
							LoginDao.getInstance().updateAutoCharge(BindingAccountActivity.this, autoEntityFactory.userNumber,
									autoEntityFactory.phoneNumber, String.valueOf(autoEntityFactory.payType));
							reSetSuccess();
						}
						else
						{

							BindingAccountActivity.this.showAlertDialog(null, response.message, getString(R.string.ensure), new MyClickListener(), null, null);
						}

					}
				}

			}
		};
		// An update always sends the request; an add with position 0 ("不自动") skips it and only
		// refreshes.
		if (isAddOrUpdate == 0)
		{
			showSyncLoadingDialog();
			accountBiz.autoPaySet(autoEntityFactory, this, autoPayBack);

		}
		else
		{
			if (autoType != 0)
			{
				showSyncLoadingDialog();
				accountBiz.autoPaySet(autoEntityFactory, this, autoPayBack);
			}
			else
			{
				reSetSuccess();
			}

		}
	}

	/**
	 * Adds placeholder rows with an empty number to accoutsGD for types 1 and 3 when no account of
	 * that type is stored; clicking such a row opens the add form.
	 */
	public void getGDBindState()
	{
		ArrayList<BindingAccout> accoutsJN = (ArrayList<BindingAccout>) LoginDao.getInstance().queryAccountByNumTypeAndPhone(
				this,
				phoneNumber,
				1);
		ArrayList<BindingAccout> accoutsLY = (ArrayList<BindingAccout>) LoginDao.getInstance().queryAccountByNumTypeAndPhone(
				this,
				phoneNumber,
				2);
		ArrayList<BindingAccout> accoutsRZ = (ArrayList<BindingAccout>) LoginDao.getInstance().queryAccountByNumTypeAndPhone(
				this,
				phoneNumber,
				3);
		if (accoutsJN.size() == 0)
		{
			BindingAccout accoutJn = new BindingAccout();
			accoutJn.type = 1;
			accoutJn.userNumber = "";
			accoutsGD.add(accoutJn);
		}
		if (accoutsRZ.size() == 0)
		{
			BindingAccout accoutRz = new BindingAccout();
			accoutRz.type = 3;
			accoutRz.userNumber = "";
			accoutsGD.add(accoutRz);
		}
	}

	/**
	 * Asks getPaySetState about the new electricity number: code 20004 leads to setAutoType to
	 * apply the chosen pay type, while 200 and any other code only refresh the lists.
	 */
	public void getAutoState(String userNumber)
	{
		final RequestEntityFactory EntityFactory = new RequestEntityFactory();
		EntityFactory.phoneNumber = user.getString("phone", "");
		EntityFactory.userNumber = userNumber;
		EntityFactory.payType = 0;
		UICallBack getAutoStateBack = new UICallBack()
		{
			@Override
			public void callInMain(String result)
			{
				if (result != null)
				{
					Type type = new TypeToken<ResponseEntity<Account>>()
					{
					}.getType();
					ResponseEntity<Account> entity = JsonParser.json2Object(result, type);
					RespondHead response = null;
					Account body = null;
					if (entity != null)
					{
						response = entity.head;
						body = entity.body;
					}

					if (response != null)
					{
						if (200 == response.msgCode)
						{
							if (body != null && body.itemList != null)
							{
								for (int i = 0; i < body.itemList.size(); i++)
								{
									Account account = body.itemList.get(i);
									if (account.payType == 1 || account.payType == 2)
									{
										break;
									}

								}
							}
							reSetSuccess();
						}
						else if (20004 == response.msgCode)
						{
							setAutoType();
						} else {
							reSetSuccess();

						}
					}
				}
			}
		};
		showSyncLoadingDialog();
		electricityNetBiz.getPaySetState(EntityFactory, this, getAutoStateBack);
	}

	public void setCity()
	{

		// The list must exist before isHideAddGdButton, which clears and fills it.
		city = new ArrayList<String>();
		isHideAddGdButton();
		add_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				String city = add_city.getSelectedItem().toString();
				// "济南" maps to JNGD and any other city to RZGD.
				if ("济南".equals(city))
				{
					citySercode = "JNGD";
				}
				else
				{
					citySercode = "RZGD";
				}
				Log.i("jun", city);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

	}

	/**
	 * Hides the add-TV link when accounts of both type 1 and type 3 exist; otherwise offers the
	 * missing cities: only type 1 missing gives ["济南"], only type 3 missing gives ["日照"], both
	 * missing gives both.
	 */
	public void isHideAddGdButton()
	{
		ArrayList<BindingAccout> accoutsJN = (ArrayList<BindingAccout>) LoginDao.getInstance().queryAccountByNumTypeAndPhone(
				this,
				getUserPhoneNumber(),
				1);
		ArrayList<BindingAccout> accoutsLY = (ArrayList<BindingAccout>) LoginDao.getInstance().queryAccountByNumTypeAndPhone(
				this,
				getUserPhoneNumber(),
				2);
		ArrayList<BindingAccout> accoutsRZ = (ArrayList<BindingAccout>) LoginDao.getInstance().queryAccountByNumTypeAndPhone(
				this,
				getUserPhoneNumber(),
				3);
		if (accoutsJN.size() >= 1 && accoutsRZ.size() >= 1)
		{
			addtv.setVisibility(View.GONE);
		}
		else
		{
			if (accoutsJN.size() < 1)
			{
				city.clear();
				city.add("济南");
			}
			if (accoutsRZ.size() < 1)
			{
				city.clear();
				city.add("日照");
			}
			// Runs after the two single cases, so when both are missing it replaces their result
			// with both cities.
			if (accoutsJN.size() == 0 && accoutsRZ.size() == 0)
			{
				city.clear();
				city.add("济南");
				city.add("日照");
			}

			adapterCity = new ArrayAdapter(this, R.layout.spinner_style, city);
			add_city.setAdapter(adapterCity);
			addtv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing on click; the error dialogs pass it as their button handler.
	 */
	class MyClickListener implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
		}
	}
}
