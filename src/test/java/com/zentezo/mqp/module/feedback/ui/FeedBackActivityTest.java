package com.zentezo.mqp.module.feedback.ui;

import static org.junit.Assert.assertEquals;

import com.zentezo.mqp.R;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

public class FeedBackActivityTest extends AppTest {

	@Test
	public void opinionIsRequiredThenSentWithThanks() {
		FeedBackActivity feedback = open(FeedBackActivity.class);
		click(feedback, R.id.btn_opinion);
		assertEquals(feedback.getString(R.string.opinionIsEmptyError), dialogMessage(feedback));
		feedback.alertDialog.dismiss();

		type(feedback, R.id.ed_opinion_input, "缴费很方便");
		type(feedback, R.id.ed_opinion_phone_num, "13800138000");
		type(feedback, R.id.ed_opinion_mail, "me@example.com");
		click(feedback, R.id.btn_opinion);
		assertEquals(feedback.getString(R.string.setOpinionIsSucceed), dialogMessage(feedback));
		assertEquals("缴费很方便", server.feedback().get(0).getAsJsonObject().get("content").getAsString());
		assertEquals("me@example.com", server.feedback().get(0).getAsJsonObject().get("email").getAsString());
	}

	@Test
	public void counterShowsWhatIsLeftAndTooLongIsRefused() {
		FeedBackActivity feedback = open(FeedBackActivity.class);
		StringBuilder opinion = new StringBuilder();
		for (int i = 0; i < 201; i++) {
			opinion.append('字');
		}
		type(feedback, R.id.ed_opinion_input, opinion.substring(0, 150));
		assertEquals("50x", text(feedback, R.id.feed_count));
		type(feedback, R.id.ed_opinion_input, opinion.toString());
		click(feedback, R.id.btn_opinion);
		assertEquals(feedback.getString(R.string.feedmore), dialogMessage(feedback));
	}
}
