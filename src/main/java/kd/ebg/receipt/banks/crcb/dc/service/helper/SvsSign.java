/*
 * Gets a signature for a string from a signing server through the receipt framework's request
 * cycle. signData reads the bank parameter "charset" and wraps the data in an XML envelope whose
 * header names that charset and whose body records the data's byte length. comm4Sign then puts the
 * envelope into the context's running params under "requestStr" and runs doBiz on a new instance.
 * pack sends the envelope unchanged, and configFactory reads it back from the running params to
 * size the Content-Length header, so the params must be set before doBiz. parse cuts out the text
 * between the signed_data tags.
 */
package kd.ebg.receipt.banks.crcb.dc.service.helper;

import com.google.common.collect.Maps;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringLength;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

public class SvsSign extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SvsSign.class);

    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls build only
     * one instance.
     */
    private static SvsSign instance = null;

    private static String dataTag = "signed_data";

    /**
     * Envelope header template; the CHARSET_SIGN placeholder is replaced with the request charset
     * in composeData.
     */
    private static String sendHead = "<?xml version=\"1.0\"encoding=\"CHARSET_SIGN\"?><msg><msg_head><msg_type>0</msg_type><msg_id>1005</msg_id><msg_sn>0</msg_sn><version>1</version></msg_head>";

    private static String sendEnd = "</msg>";

    private SvsSign() {
    }

    public static synchronized SvsSign getInstance() {
        if (instance == null) {
            instance = new SvsSign();
        }
        return instance;
    }

    public String signData(String oriData) throws UnsupportedEncodingException {//拼文台报文的时候，报文头替换 charset
        String reqcharset = RequestContextUtils.getBankParameterValue("charset");
        oriData = composeData(oriData, reqcharset);
        return comm4Sign(oriData);
    }


    public static String composeData(String oriData, String reqcharset) throws UnsupportedEncodingException {//拼文台报文的时候，报文头替换 charset
        // origin_data_len counts bytes in reqcharset, not characters: "ab中" is 5 bytes in UTF-8
        // but 4 in GBK. An unknown charset name throws UnsupportedEncodingException.
        return sendHead.replace("CHARSET_SIGN", reqcharset) + "<msg_body><origin_data_len>" + oriData.getBytes(reqcharset).length + "</origin_data_len><origin_data>" + oriData + "</origin_data></msg_body>" + sendEnd;
    }

    private String comm4Sign(String rqstStr) {
        try {
            SvsSign svsSign = new SvsSign();
            BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder()
                    .requestStr(rqstStr).build();
            Map<String, String> runningParams = Maps.newHashMapWithExpectedSize(16);
            // Stored before doBiz because configFactory reads "requestStr" back from the context
            // to compute Content-Length.
            runningParams.put("requestStr", rqstStr);
            EBContext.getContext().setRunningParams(runningParams);
            BankReceiptResponseEB bankReceiptResponseEB = svsSign.doBiz(bankReceiptRequest);

            // The data is the signature string extracted by parse, or "-1" when the server
            // answered with nothing.
            return (String) bankReceiptResponseEB.getData();
        } catch (Exception e) {
            logger.error("签名过程发生异常", e);
            // Any failure in the exchange is logged and rethrown as a service exception wrapping
            // the cause.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        return bankReceiptRequest.getRequestStr();
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String rspStr) {
        // Returned unchanged when the reply is empty, so an empty reply still counts as success
        // with the value "-1".
        String signedData = "-1";
        if (!StringUtils.isEmpty(rspStr)) {
            try {
                // The start offset skips the tag text plus its two angle brackets: "signed_data"
                // has 11 characters, so 13 characters of "<signed_data>" are skipped. A missing
                // closing tag makes the end index -1 and substring throws, which is caught below.
                signedData = rspStr.substring(rspStr.indexOf("<" + dataTag + ">") + dataTag.length() + 2, rspStr.indexOf("</" + dataTag + ">"));
            } catch (Exception e) {
                logger.info("signData---error---Exception:" + e.getMessage(), e);
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，获取签名结果标签signed_data为空。", "SvsSign_0", "ebg-receipt-banks-crcb-dc", new Object[0]), e);
            }
            // Both CRLF and LF breaks are removed so the signature comes back as a single line.
            signedData = signedData.replaceAll("\r\n", "").replaceAll("\n", "");
        }
        return BankReceiptResponseEB.success(signedData);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);

        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String rqstStr = runningParams.get("requestStr");
        // The length is measured in the request-context charset, so the header matches the encoded
        // body rather than the character count.
        String encoding = RequestContextUtils.getCharset();
        String length = "" + StringLength.getLength4DataWithEncoding(rqstStr, encoding);
        factory.setHttpHeader("Content-Type", "INFOSEC_SIGN/1.0");
        factory.setHttpHeader("Content-Length", length);

    }
}
