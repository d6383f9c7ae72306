/*
 * Parses a bank payment reply, read as UTF-8 XML, into one BankFeedbackData by walking pull-parser
 * events. An umspay start tag creates the object, and each known child tag copies its text into
 * the matching field. Unknown tags are ignored, and the result is null when no umspay tag appears.
 */
package com.veldebex.app.DataStructure;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//  功能描述：解析银行返回信息
//  备注：封装银行返回信息为对象
//

public class GetBankFeedback {

    public static BankFeedbackData getBankFeedback(InputStream xml)
            throws XmlPullParserException, IOException {

        BankFeedbackData bankFeedbackData = null;

        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

        parser.setInput(xml, "UTF-8"); // 设置输入流 并指明编码方式
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Field tags must follow an umspay start tag, because they write into the
                    // object made here; a second umspay tag starts a fresh object and discards
                    // fields already read.
                    if ("umspay".equals(name)) {
                        bankFeedbackData = new BankFeedbackData();
                    }

                    if ("transId".equals(name)) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, which the next() at the bottom of the loop then steps past.
                        bankFeedbackData.transId = parser.nextText();
                    }
                    if ("merchantId".equals(name)) {
                        bankFeedbackData.merchantId = parser.nextText();
                    }
                    if ("merchantOrderId".equals(name)) {
                        bankFeedbackData.merchantOrderId = parser.nextText();
                    }
                    if ("merchantOrderAmt".equals(name)) {
                        bankFeedbackData.merchantOrderAmt = parser.nextText();
                    }
                    if ("respCode".equals(name)) {
                        bankFeedbackData.respCode = parser.nextText();
                    }
                    if ("respDesc".equals(name)) {
                        bankFeedbackData.respDesc = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }

            eventType = parser.next();
        }
        return bankFeedbackData;
    }

}
