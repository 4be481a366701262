/*
 * Turns bank reply strings into simple results for the receipt flow. The CL0146 method gives a
 * list of JSON strings, one per receipt record. The CL0147 method gives one JSON string with the
 * download file name and verify code. Both first reject an empty reply or one starting with "-1",
 * then get the body as a map through JDOMHelper.getBodyData. They read the "res" list only when
 * "retCode" equals BankCode.CRCB_SUCCESS_CODE. Any exception while walking the map is logged and
 * rethrown as a service exception.
 */
package kd.ebg.receipt.banks.crcb.dc.service.helper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class ResponseParser {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ResponseParser.class);

    /**
     * CL0146解析回单信息
     * resDatas
     */
    public static List<String> parserReceiptMessage(String rspStr) {
        // rspStr must not be null, since equals is called on it; an empty or "-1" reply is not an
        // error here, and the caller just sees no receipts.
        if (rspStr.equals("") || rspStr.startsWith("-1")) {
            return new ArrayList<String>();
        }
        Map<String, Object> map = JDOMHelper.getBodyData(rspStr);
        logger.info("====map=======" + map.get("retCode") + "===" + map.size());
        List<Map<String, Object>> resList;
        List<Map<String, Object>> resDatas;
        List<String> infos = new ArrayList<>(16);
        if (map != null) {
            try {
                logger.info("====retCode=======" + map.get("retCode").toString());
                // A retCode other than the success code is not an error: nothing is added and the
                // empty list is returned.
                if (StringUtils.equals(BankCode.CRCB_SUCCESS_CODE, map.get("retCode").toString())) {
                    // "res" is read as a list of maps, and each element may carry its own
                    // "resDatas" list; records from all elements are flattened into one list in
                    // their original order.
                    resList = (List<Map<String, Object>>) map.get("res");
                    if (!resList.isEmpty()) {
                        for (Map<String, Object> r : resList) {
                            resDatas = (List<Map<String, Object>>) r.get("resDatas");
                            // Elements without "resDatas" are skipped quietly rather than failing
                            // the parse.
                            if (resDatas != null) {
                                for (int i = 0; i < resDatas.size(); i++) {
                                    Map<String, Object> receiptMap = resDatas.get(i);
                                    // Each record map is serialised with fastjson, keeping the
                                    // bank's own keys, so callers can rebuild it with
                                    // JSONObject.parseObject.
                                    JSONObject jsonObject = (JSONObject) JSONObject.toJSON(receiptMap);
                                    infos.add(jsonObject.toJSONString());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.info("解析CL0146报文出错", e);
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解析交易明细报文出错。",
                        "ResponseParser_0", "ebg-receipt-banks-crcb-dc", new Object[0]), e);
            }
        } else {
            logger.info("获取回单数据为空");
        }
        return infos;
    }

    /**
     * CL0147解析下载回单文件信息
     * verifyCode
     */
    public static String parserReceiptFileMessage(String rspStr) {
        // Unlike CL0146, an empty reply is an error here, because a file name is required to go
        // on.
        if (rspStr.equals("") || rspStr.startsWith("-1")) {
            throw new ReceiptException(ResManager.loadKDString("CL0147接口返回的数据为空。", "ResponseParser_1", "ebg-receipt-banks-crcb-dc", new Object[0]));
        }
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> map = JDOMHelper.getBodyData(rspStr);
        logger.info("====map=======" + map.get("retCode") + "===" + map.size());
        List<Map<String, Object>> resList;
        if (map != null) {
            try {
                logger.info("====retCode=======" + map.get("retCode").toString());
                if (StringUtils.equals(BankCode.CRCB_SUCCESS_CODE, map.get("retCode").toString())) {
                    resList = (List<Map<String, Object>>) map.get("res");
                    if (!resList.isEmpty()) {
                        for (Map<String, Object> r : resList) {
                            // The bank key "DownloadFileNme" is stored as "downloadFileNme", the
                            // key BankReceiptDownloadImpl reads from a file link; if several
                            // entries carry a key, the last one wins.
                            if (r.containsKey("DownloadFileNme")) {
                                jsonObject.put("downloadFileNme", r.get("DownloadFileNme"));
                            }
                            if (r.containsKey("verifyCode")) {
                                jsonObject.put("verifyCode", r.get("verifyCode"));
                            }
                        }
                    }
                }
                // A non-success retCode or an empty "res" still returns "{}" instead of throwing,
                // so the caller receives an object without the two keys.
                return jsonObject.toJSONString();
            } catch (Exception e) {
                logger.info("解析CL0147报文出错", e);
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解析CL0147报文出错。", "ResponseParser_2", "ebg-receipt-banks-crcb-dc", new Object[0]), e);
            }
        } else {
            logger.info("获取回单数据为空");
            throw new ReceiptException(ResManager.loadKDString("CL0147接口返回的回单文件名为空。", "ResponseParser_3", "ebg-receipt-banks-crcb-dc", new Object[0]));
        }
    }

}
