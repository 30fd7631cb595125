/*
 * Checks the donation claim form's local checks. With a fund of id 1 in the intent, each submit
 * toasts the first empty field among name, phone and amount. No dialog appears because the form
 * stops before sending.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.PublicWelfareCrowdFund;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicWelfareCrowdFundingClaimActivityTest {

	/** 依次检查姓名、电话、金额，缺一项只提示该项，不提交 */
	@Test
	public void emptyFieldsToastInOrderAndDoNotSubmit() {
		PublicWelfareCrowdFund fund = new PublicWelfareCrowdFund();
		fund.setId("1");
		// The form reads its fund from the intent under the activity's own key, and only the id is
		// set here.
		Intent intent = new Intent().putExtra(PublicWelfareCrowdFundingClaimActivity.INTENT_KEY_VENTURE_PHILANTHROPY, fund);
		PublicWelfareCrowdFundingClaimActivity a = Robolectric
				.buildActivity(PublicWelfareCrowdFundingClaimActivity.class, intent).setup().get();
		a.findViewById(R.id.textview_submit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edittext_name)).setText("张三");
		a.findViewById(R.id.textview_submit).performClick();
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edittext_phone)).setText("13800000000");
		a.findViewById(R.id.textview_submit).performClick();
		assertEquals("请输入捐款金额", ShadowToast.getTextOfLatestToast());
		// Stopping at the missing amount leaves no dialog shown at all.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
