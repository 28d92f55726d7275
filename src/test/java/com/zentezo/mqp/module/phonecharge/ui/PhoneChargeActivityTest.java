package com.zentezo.mqp.module.phonecharge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhoneChargeActivityTest extends AppTest {

	/**
	 * Reads whichever alert dialog was shown last, not a field of the screen.
	 */
	private static String latestDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void cardTopsUpThePhoneAndShowsTheResult() {
		PhoneChargeActivity charge = open(PhoneChargeActivity.class);
		android.graphics.drawable.BitmapDrawable picture = (android.graphics.drawable.BitmapDrawable)
				((ImageView) charge.findViewById(R.id.phone_charge_verify_code)).getDrawable();
		// The picture code is drawn as an 80-pixel-wide bitmap.
		assertEquals(80, picture.getBitmap().getWidth());
		// Disabled until the phone number, card code and picture code are all filled.
		assertFalse(charge.findViewById(R.id.go_charge_btn).isEnabled());

		type(charge, R.id.phone_charge_phone_number_input, "13900139000");
		type(charge, R.id.phone_charge_code_input, "123456789012345678");
		type(charge, R.id.phone_charge_verify_code_input, server.pictureCode());
		assertTrue(charge.findViewById(R.id.go_charge_btn).isEnabled());
		click(charge, R.id.go_charge_btn);
		assertTrue(shown(charge, R.id.fragmeng_charge_result));
		assertEquals("13900139000", text(charge, R.id.phone_charge_result_phone_number_txt));

		click(charge, R.id.phone_charge_confirm_btn);
		assertTrue(shown(charge, R.id.fragmeng_charge_apply));
		// A card number already used must be refused on its second use, with the server's message.
		type(charge, R.id.phone_charge_code_input, "123456789012345678");
		type(charge, R.id.phone_charge_verify_code_input, server.pictureCode());
		click(charge, R.id.go_charge_btn);
		assertEquals("该充值卡已使用", latestDialog());
	}

	@Test
	public void ownNumberIsFilledWithItsBalance() {
		login("13800138000", "abc123");
		PhoneChargeActivity charge = open(PhoneChargeActivity.class);
		assertEquals("13800138000", text(charge, R.id.phone_charge_phone_number_input));
		assertEquals("13800138000", text(charge, R.id.phone_charge_hit_phonenumber));
		// The own phone's balance of 200 is formatted into the hint as "200.0".
		assertEquals(charge.getString(R.string.phone_mony_val, "200.0"), text(charge, R.id.warm_hint_money_usable_left));
	}

	@Test
	public void wrongInputShowsEveryHint() {
		PhoneChargeActivity charge = open(PhoneChargeActivity.class);
		String first = server.pictureCode();
		// Refreshing the picture may issue a new code.
		click(charge, R.id.phone_charge_get_verify_btn);
		type(charge, R.id.phone_charge_phone_number_input, "12345");
		type(charge, R.id.phone_charge_code_input, "1234");
		// Either way the typed code is wrong. It is the old code if the refresh issued a new one,
		// and "x" if the code stayed the same.
		type(charge, R.id.phone_charge_verify_code_input, first.equals(server.pictureCode()) ? "x" : first);
		click(charge, R.id.go_charge_btn);
		// Every failed check is listed in one dialog, one per line, in this order: phone, card
		// code, picture code.
		assertEquals(charge.getString(R.string.phone_phone_number_validate_hint) + "\n"
				+ charge.getString(R.string.phone_charge_code_validate_hint) + "\n"
				+ charge.getString(R.string.phone_charge_validate_verify_code_hint), latestDialog());
	}

	@Test
	public void contactWithSeveralNumbersOffersAChoice() {
		// Serves the Contacts provider below under the contacts authority, so the screen's lookup
		// reaches it.
		org.robolectric.Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
		PhoneChargeActivity charge = open(PhoneChargeActivity.class);
		click(charge, R.id.phone_charge_choice_contact_btn);
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(charge).getNextStartedActivityForResult();
		assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());

		android.net.Uri contact = android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7");
		// Fed back by hand, as Robolectric does not return a picked contact on its own.
		shadowOf(charge).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(contact));
		idle();
		android.app.AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Contact 7 has two numbers, so the user is offered a list of two.
		assertEquals(2, choice.getListView().getAdapter().getCount());
		shadowOf(choice).clickOnItem(1);
		// The second number, "139 0013 9000", is filled with its spaces removed.
		assertEquals("13900139000", text(charge, R.id.phone_charge_phone_number_input));
	}

	/** The phone's contacts: contact 7 has two numbers. */
	public static class Contacts extends android.content.ContentProvider {
		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The projection must have exactly one column, since each row below carries one value.
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
			// Only contact 7 has numbers, and every other id gets an empty cursor. The id is read
			// from the first selection argument, so a query with no arguments would fail here.
			if ("7".equals(args[0])) {
				cursor.addRow(new Object[] { "+86 138 0013 8000" });
				cursor.addRow(new Object[] { "139 0013 9000" });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
