/*
 * Tests the payment paths through the NDK bridge and the payment helper classes: UnionPay replies,
 * order info built from a reply, the outcome message sent to the game, RSA signing, and the bank
 * feedback XML parser. Each test starts from a fresh veldebex activity built in setUp.
 */
package com.veldebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.util.Base64;

import com.alipay.AliPayClient;
import com.alipay.SignUtils;
import com.alipay.sdk.app.PayTask;
import com.veldebex.app.DataStructure.BankFeedbackData;
import com.veldebex.app.DataStructure.GetBankFeedback;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private veldebex activity;

	@Before
	public void setUp() {
		activity = Game.start();
	}

	/**
	 * Waits through Game.await until a toast with exactly this text has been shown.
	 */
	private static void awaitToast(final String text) throws Exception {
		Game.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/**
	 * Waits until the game has received a message equal to this one, in the form "name params".
	 */
	private static void awaitMessage(final String message) throws Exception {
		Game.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Game.received().contains(message);
			}
		});
	}

	@Test
	public void unionPayErrorCodeToastsAfterTheProgressDialog() throws Exception {
		// Reply fields are separated by "=@#@="; here the first field is -1.
		Game.send("UnionPay", "{\"szOrderStr\":\"-1=@#@=order failed\"}");
		// Right after send, the latest dialog is the progress dialog; the toast and the dismissal
		// come only after polling.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		awaitToast("ttttttttttt");
		// Once the toast is up, the progress dialog must already be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unionPayOrderWithoutTransIdToasts() throws Exception {
		// The third field holds pipe-separated parts, one of them empty, and the toast the test
		// waits for has nothing after "TransId===".
		Game.send("UnionPay", "{\"szOrderStr\":\"0=@#@=ok=@#@=898|201501||20150101\"}");
		awaitToast("TransId===");
	}

	@Test
	public void orderInfoCarriesTheReplyFields() {
		AliPayClient client = new AliPayClient(activity);
		// Traced through: field 2, "NO123", becomes out_trade_no; field 4 becomes subject; field 5
		// becomes body; field 3, "0.01", becomes total_fee; field 6 becomes notify_url. Each value
		// is quoted.
		client.setOrderID("1=@#@=ok=@#@=NO123=@#@=0.01=@#@=洗车=@#@=洗车一次=@#@=http://n.example/notify");
		String info = client.getOrderInfo();
		assertTrue(info, info.contains("&out_trade_no=\"NO123\"&subject=\"洗车\"&body=\"洗车一次\""
				+ "&total_fee=\"0.01\"&notify_url=\"http://n.example/notify\""));
	}

	@Test
	public void aliPayOutcomeGoesToTheGame() throws Exception {
		String order = "{\"szOrderStr\":\"1=@#@=ok=@#@=NO1=@#@=0.01=@#@=a=@#@=b=@#@=http://n.example\"}";
		Game.send("startAliPay", order);
		// Without a preset status, the payment counts as failed and the game gets payReturn false.
		awaitMessage("PayCallBack {\"payReturn\":\"false\"}");
		// With status 9000 preset, the next payment reports payReturn true.
		PayTask.setNextResultStatus("9000");
		Game.send("startAliPay", order);
		awaitMessage("PayCallBack {\"payReturn\":\"true\"}");
	}

	@Test
	public void signatureVerifiesWithThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit pair is made on each run; the private key's encoded form is the PKCS#8
		// form that SignUtils expects.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
		String sign = SignUtils.sign("partner=\"1\"&subject=\"洗车\"", privateKey);

		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update("partner=\"1\"&subject=\"洗车\"".getBytes("UTF-8"));
		// Verification uses the same algorithm and the same UTF-8 bytes as SignUtils.sign, so true
		// means the signature matches the signed text.
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
		// The empty string is what sign returns when any step throws.
		assertEquals("", SignUtils.sign("a", AliPayClient.RSA_PRIVATE));
	}

	@Test
	public void aliPayClientHelpers() throws Exception {
		AliPayClient client = new AliPayClient(activity);
		// The expected form is ten digits, an optional hyphen, then four or five digits.
		assertTrue(client.getOutTradeNo().matches("\\d{10}-?\\d{4,5}"));
		client.getSDKVersion();
		// getSDKVersion shows the PayTask version as a toast rather than returning it.
		assertEquals(new PayTask(activity).getVersion(), ShadowToast.getTextOfLatestToast());
		client.check(null);
		// check reports its outcome as a toast; with null the text is "false".
		awaitToast("false");
	}

	@Test
	public void bankFeedbackReadsAllSixFields() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><umspay><transId>T1</transId>"
				+ "<merchantId>M2</merchantId><merchantOrderId>O3</merchantOrderId>"
				+ "<merchantOrderAmt>100</merchantOrderAmt><respCode>0000</respCode><respDesc>成功</respDesc></umspay>";
		// Each of the six elements under umspay lands in the BankFeedbackData field of the same
		// name, including the non-ASCII respDesc, which is read as UTF-8.
		BankFeedbackData data = GetBankFeedback.getBankFeedback(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("T1", data.transId);
		assertEquals("M2", data.merchantId);
		assertEquals("O3", data.merchantOrderId);
		assertEquals("100", data.merchantOrderAmt);
		assertEquals("0000", data.respCode);
		assertEquals("成功", data.respDesc);
	}
}
